/*
 * A callback for a tap on a list item, reporting its view and position.
 */
package com.lanvaria.autolek712313.intefaces;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, int position);
}
