/*
 * Wraps the one string sent on the event bus to ask the main screen to switch tabs.
 */
package me.jerry.mymenuofwechat.djkj.model;

import java.io.Serializable;

/**
 * EventBus 事件："1" 显示首页，"2" 显示购物车。
 */
public class FragmentEntity implements Serializable {
    private String anyString;

    public String getAnyString() {
        return anyString;
    }

    public void setAnyString(String anyString) {
        this.anyString = anyString;
    }
}
