/*
 * Wraps a single count as a String that is null until set, so callers must parse it for
 * arithmetic.
 */
package me.jerry.mymenuofwechat.djkj.model;

import java.io.Serializable;

public class PushUncountEntity implements Serializable {
    String count;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
