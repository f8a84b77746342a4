/*
 * Holds one cart line, with every value kept as text, including price, total and quantity. The
 * empty constructor and the setters serve parsing. The six-argument constructor builds a line in
 * code.
 */
package me.jerry.mymenuofwechat.djkj.model;

import java.io.Serializable;

/**
 * 购物车中的一项，整个购物车以 JSON 数组存于 SPUtils 的 "bangNongShangCheng_shopping"。
 */
public class ShoppingEntity implements Serializable {
    private String id; //商品id
    private String name; //商品名字
    private String imageURL; //图片路径
    private String price; //单价
    /**
     * Nothing in this class keeps the total in step with price times num, so a caller that changes
     * num must also set a new totalPrice.
     */
    private String totalPrice; //总价
    private String num; //数量
    private boolean checked; //是否选中

    public ShoppingEntity() {
    }

    /**
     * Leaves checked at its default false, so a newly built line starts unselected.
     */
    public ShoppingEntity(String id, String name, String imageURL, String price, String totalPrice, String num) {
        this.id = id;
        this.name = name;
        this.imageURL = imageURL;
        this.price = price;
        this.totalPrice = totalPrice;
        this.num = num;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
