/*
 * Carries the server's reply to a saved cash order: a success flag plus the order's id, number,
 * time and total, all kept as text except the flag.
 */
package me.jerry.mymenuofwechat.djkj.model;

import java.io.Serializable;

/**
 * 现金订单提交的应答。
 */
public class CashPaySavedEntity implements Serializable {
    /**
     * Stays false when the reply does not set it, since false is the boolean default.
     */
    private boolean result;
    private String orderId;
    private String orderNo; //订单号
    private String orderTime; //下单时间
    /**
     * Kept as text, so no numeric rounding happens in this class.
     */
    private String totalPrice; //总价

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
