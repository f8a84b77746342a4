/*
 * Carries one item for an outgoing request: an id, a sale price and a quantity, all Strings and
 * set together by the three-argument constructor. Every field has Gson's @Expose, so it is kept
 * when Gson excludes unannotated fields.
 */
package me.jerry.mymenuofwechat.djkj.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class ToNetMedMsgEntity implements Serializable {
    @Expose
    String medId;
    @Expose
    String medPrice;//商品的售价
    @Expose
    String medCount;//要购买的数量

    public String getMedId() {
        return medId;
    }

    public void setMedId(String medId) {
        this.medId = medId;
    }

    public String getMedPrice() {
        return medPrice;
    }

    public void setMedPrice(String medPrice) {
        this.medPrice = medPrice;
    }

    public String getMedCount() {
        return medCount;
    }

    public void setMedCount(String medCount) {
        this.medCount = medCount;
    }

    /**
     * Being the only constructor, it removes the default no-argument one.
     */
    public ToNetMedMsgEntity(String medId, String medPrice, String medCount) {
        this.medId = medId;
        this.medPrice = medPrice;
        this.medCount = medCount;
    }
}
