/*
 * Holds two boolean flags, payState and validateCodeResult, each with a plain getter and setter;
 * both read false until set, and the class is Serializable so it can be passed whole.
 */
package me.jerry.mymenuofwechat.djkj.model;

import java.io.Serializable;

public class CashPayIsOkEntity implements Serializable{
    private boolean payState;
    private boolean validateCodeResult;

    public boolean isPayState() {
        return payState;
    }

    public void setPayState(boolean payState) {
        this.payState = payState;
    }

    public boolean isValidateCodeResult() {
        return validateCodeResult;
    }

    public void setValidateCodeResult(boolean validateCodeResult) {
        this.validateCodeResult = validateCodeResult;
    }
}
