/*
 * Describes one product line of an order: quantities, unit price, amount and returned count. The
 * product itself is kept as a JSON string, to be parsed into ProductsJSONEntity. The checked flag
 * holds selection state and is not part of the product data.
 */
package me.jerry.mymenuofwechat.djkj.model;

import java.io.Serializable;

/**
 * 订单中的一行商品。
 */
public class OrderDetailsEntity implements Serializable {
    private String count; //数量
    /**
     * Stays a JSON string after the outer object is read, so it needs a second parse to reach the
     * product fields.
     */
    private String productsJSON; //商品的 JSON 文本
    private String tnorootl; //数量
    /**
     * Unit price and amount are floats, while the quantity fields are a string and an int.
     */
    private float outPrice; //单价
    private float amount; //金额
    private int hanod; //已退数量
    /**
     * Starts false for every parsed line.
     */
    private boolean checked; //是否选中

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getProductsJSON() {
        return productsJSON;
    }

    public void setProductsJSON(String productsJSON) {
        this.productsJSON = productsJSON;
    }

    public String getTnorootl() {
        return tnorootl;
    }

    public void setTnorootl(String tnorootl) {
        this.tnorootl = tnorootl;
    }

    public float getOutPrice() {
        return outPrice;
    }

    public void setOutPrice(float outPrice) {
        this.outPrice = outPrice;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public int getHanod() {
        return hanod;
    }

    public void setHanod(int hanod) {
        this.hanod = hanod;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
