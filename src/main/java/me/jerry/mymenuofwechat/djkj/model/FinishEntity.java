/*
 * Wraps one String, needFinish, which stays null until setNeedFinish is called; the class is
 * Serializable.
 */
package me.jerry.mymenuofwechat.djkj.model;

import java.io.Serializable;

public class FinishEntity implements Serializable {
    String needFinish;

    public String getNeedFinish() {
        return needFinish;
    }

    public void setNeedFinish(String needFinish) {
        this.needFinish = needFinish;
    }
}
