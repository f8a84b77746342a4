/*
 * Holds the user fields returned after registering or logging in; the login screen copies each one
 * into SPUtils. All six are strings, including the ids.
 */
package me.jerry.mymenuofwechat.djkj.model;

import java.io.Serializable;

/**
 * 注册或登录成功时返回的用户。
 */
public class RegisterReturnEntity implements Serializable {
    private String id;
    private String loginId;
    /**
     * Name, id card and region fields stay null when the reply omits them, which is why the login
     * screen checks them before storing.
     */
    private String name;
    private String idCard;
    private String regionId;
    private String regionName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getRegionId() {
        return regionId;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }
}
