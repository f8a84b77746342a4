/*
 * Carries one status string on the event bus, which order lists read to decide whether to reload.
 */
package me.jerry.mymenuofwechat.djkj.model;

import java.io.Serializable;

/**
 * EventBus 事件："refreshDate" 让订单列表重新加载。
 */
public class MyOrderEevent implements Serializable {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
