/*
 * Holds one delivery address as four strings, with a plain getter and setter for each and no
 * validation.
 */
package me.jerry.mymenuofwechat.djkj.model;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AddressEntity implements Serializable {
    /**
     * The id is text here, unlike the int ids of the product models.
     */
    private String id;
    private String userName;
    private String userPhone;
    private String address;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
