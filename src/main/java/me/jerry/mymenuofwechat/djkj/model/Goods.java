/*
 * Holds one product as parsed from the server, with prices as text and the rest as ids, codes and
 * descriptions. Being Serializable lets the whole object travel as one Intent extra. Each field
 * has a plain getter and setter with no checks or conversions.
 */
package me.jerry.mymenuofwechat.djkj.model;

import java.io.Serializable;

/**
 * 商品，字段同 HomePageEntity.ProductsListEntity，价格为文本。作为 Intent 的 "goods" 传递。
 */
public class Goods implements Serializable {
    private String barcode;
    /**
     * Stored as a raw int with no check, so any value the server sends is kept.
     */
    private int belonging; //商品归属 0-供应商 1-自营
    private String code;
    /**
     * Typed as Object, so its runtime type is whatever the JSON parser produced for that value.
     */
    private Object createTime;
    private int id; //商品id
    private String imageURL; //图片路径
    private String name; //商品名字
    /**
     * Both prices are strings, so any code that compares or adds them must parse them first.
     */
    private String originalPrice; //原价
    private String presentPrice; //现价
    /**
     * A boolean, so it can express only the two product kinds.
     */
    private boolean productType; //商品类型 true-团购 false-普通
    private String remark; //商品描述
    /**
     * The property name is stardard, taken from its getter and setter.
     */
    private String stardard; //规格
    private String subtitle; //副标题
    private int villageDistributionCommission;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public int getBelonging() {
        return belonging;
    }

    public void setBelonging(int belonging) {
        this.belonging = belonging;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Object getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Object createTime) {
        this.createTime = createTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getPresentPrice() {
        return presentPrice;
    }

    public void setPresentPrice(String presentPrice) {
        this.presentPrice = presentPrice;
    }

    public boolean isProductType() {
        return productType;
    }

    public void setProductType(boolean productType) {
        this.productType = productType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStardard() {
        return stardard;
    }

    public void setStardard(String stardard) {
        this.stardard = stardard;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public int getVillageDistributionCommission() {
        return villageDistributionCommission;
    }

    public void setVillageDistributionCommission(int villageDistributionCommission) {
        this.villageDistributionCommission = villageDistributionCommission;
    }
}
