/*
 * Holds a registration result: a success flag, an order number and time, an amount and a count,
 * each with a getter and setter.
 */
package me.jerry.mymenuofwechat.djkj.model;

import java.io.Serializable;

public class RegisterResultEntity implements Serializable {

    /**
     * A boxed Integer, so it stays null until set, and unboxing it to int before then throws
     * NullPointerException.
     */
    Integer counts;
    String orderNo;
    String orderTime;
    boolean result;

    /**
     * A float, unlike the String amounts in OrderEntity, so a value such as 0.1 is stored only
     * approximately.
     */
    float samount;

    public float getSamount() {
        return samount;
    }

    public void setSamount(float samount) {
        this.samount = samount;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public Integer getCounts() {
        return counts;
    }

    public void setCounts(Integer counts) {
        this.counts = counts;
    }
}
