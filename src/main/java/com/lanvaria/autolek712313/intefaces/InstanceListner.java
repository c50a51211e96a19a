/*
 * A generic callback that hands one result of type T to its receiver.
 */
package com.lanvaria.autolek712313.intefaces;

public interface InstanceListner<T> {
    void getResult(T result);
}
