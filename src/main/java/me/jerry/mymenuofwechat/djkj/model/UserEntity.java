/*
 * Holds the server's answer to a change of user info: a success flag and a message text, with
 * plain accessors.
 */
package me.jerry.mymenuofwechat.djkj.model;

import java.io.Serializable;

/**
 * 修改用户信息的应答。
 */
public class UserEntity implements Serializable {
    private boolean result;
    private String message;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
