/*
 * Carries one order's data as Strings: card and cash amounts, cashback and return amounts, points
 * deducted, a deduction count, the order number and time, the purchase method, and the unlock and
 * callback states. Every field is a String, so an amount or count must be parsed before
 * arithmetic, and an unset field reads as null rather than zero. The class is Serializable, so a
 * whole order can be passed as one object.
 */
package me.jerry.mymenuofwechat.djkj.model;

import java.io.Serializable;

public class OrderEntity implements Serializable {
    private String cardamount;//使用卡的余额支付金额
    private String cashConsumption;//本单的现金消费金额
    private String ckzt;
    /**
     * Held as text, so a missing count is null, and Integer.parseInt on null or a blank string
     * throws NumberFormatException.
     */
    private String count;//本单应扣次数
    private String createTime; //下单时间
    private String fxMoney;//本单的返现金额
    private String id;
    private String integral;//本单扣积分
    private String isReturn;//是否返还
    /**
     * Its accessors are getoState and setoState; renaming them to getOState would make
     * JavaBeans-style tools derive the property name OState instead of oState, since a name whose
     * first two letters are capitals is kept as is.
     */
    private String oState;//开锁状态
    private String payState;//回调状态
    /**
     * A String, so compare it with cardamount or cashConsumption only after parsing: as text "10"
     * sorts before "9".
     */
    private String payment;//订单总金额
    private String realReturnMoney;//本单的返还金额
    private String rttao;
    private String salesNo;//订单号
    private String salesType;//购买方式
    private String samount;
    private String spayamount;
    private String status;
    private String ttno;

    public String getCardamount() {
        return cardamount;
    }

    public void setCardamount(String cardamount) {
        this.cardamount = cardamount;
    }

    public String getCashConsumption() {
        return cashConsumption;
    }

    public void setCashConsumption(String cashConsumption) {
        this.cashConsumption = cashConsumption;
    }

    public String getCkzt() {
        return ckzt;
    }

    public void setCkzt(String ckzt) {
        this.ckzt = ckzt;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFxMoney() {
        return fxMoney;
    }

    public void setFxMoney(String fxMoney) {
        this.fxMoney = fxMoney;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getIsReturn() {
        return isReturn;
    }

    public void setIsReturn(String isReturn) {
        this.isReturn = isReturn;
    }

    public String getoState() {
        return oState;
    }

    public void setoState(String oState) {
        this.oState = oState;
    }

    public String getPayState() {
        return payState;
    }

    public void setPayState(String payState) {
        this.payState = payState;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getRealReturnMoney() {
        return realReturnMoney;
    }

    public void setRealReturnMoney(String realReturnMoney) {
        this.realReturnMoney = realReturnMoney;
    }

    public String getRttao() {
        return rttao;
    }

    public void setRttao(String rttao) {
        this.rttao = rttao;
    }

    public String getSalesNo() {
        return salesNo;
    }

    public void setSalesNo(String salesNo) {
        this.salesNo = salesNo;
    }

    public String getSalesType() {
        return salesType;
    }

    public void setSalesType(String salesType) {
        this.salesType = salesType;
    }

    public String getSamount() {
        return samount;
    }

    public void setSamount(String samount) {
        this.samount = samount;
    }

    public String getSpayamount() {
        return spayamount;
    }

    public void setSpayamount(String spayamount) {
        this.spayamount = spayamount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTtno() {
        return ttno;
    }

    public void setTtno(String ttno) {
        this.ttno = ttno;
    }
}
