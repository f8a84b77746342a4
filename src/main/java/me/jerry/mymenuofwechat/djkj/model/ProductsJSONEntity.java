/*
 * Holds the id, name and image path of the product embedded as text in an order line, filled when
 * that text is parsed.
 */
package me.jerry.mymenuofwechat.djkj.model;

import java.io.Serializable;

/**
 * OrderDetailsEntity.productsJSON 中的商品。
 */
public class ProductsJSONEntity implements Serializable {
    private int id;
    private String name;
    private String imageURL;

    public int getId() {
        return id;
    }

    public void setId(int id) {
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
}
