/*
 * Holds one product category as a numeric id and a display name, with plain accessors.
 */
package me.jerry.mymenuofwechat.djkj.model;

import java.io.Serializable;

/**
 * 商品分类
 */
public class ProductSorts implements Serializable {
    private int id;
    private String name;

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
}
