package com.lanvaria.autolek712313.models;

/**
 * Plain holder for one dealer notification: the "remark" text of the reply.
 */
public class Noti {
    private String remark;

    public Noti(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }
}
