/*
 * Holds only a success flag from the server, which stays false when the reply does not set it.
 */
package me.jerry.mymenuofwechat.djkj.model;

import java.io.Serializable;

/**
 * 只有结果的应答。
 */
public class ResultEntity implements Serializable {
    private boolean result;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
