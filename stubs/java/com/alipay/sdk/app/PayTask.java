// 替身：支付宝支付 SDK（com.alipay.sdk.app.PayTask）的替代实现。支付不在本项目重建：
// 它总是回答“未支付”；只有测试自己调用 setTestAnswerPaid(true) 才会回答已支付。
// Stand-in for the Alipay payment SDK. Billing is not rebuilt; this stand-in always answers
// not paid; only a test's own call may make it answer paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean testAnswerPaid;

    public PayTask(Activity activity) {
    }

    /** 仅供测试：true 时 pay 回答已支付（resultStatus 9000）。 */
    public static void setTestAnswerPaid(boolean paid) {
        testAnswerPaid = paid;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (testAnswerPaid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={未支付};result={}";
    }
}
