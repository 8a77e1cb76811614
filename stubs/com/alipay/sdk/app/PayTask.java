package com.alipay.sdk.app;

import android.app.Activity;

/**
 * 支付宝 SDK 的替身（stubs/）：支付服务不在此重建。
 * pay 总是回答未支付（6001，用户取消），格式与支付宝的结果字符串相同。
 */
public class PayTask {

    private static final String RESULT_CANCELED = "resultStatus={6001};memo={用户中途取消};result={}";

    public PayTask(Activity activity) {
    }

    /**
     * payInfo and isShowPayLoading are ignored.
     */
    public String pay(String payInfo, boolean isShowPayLoading) {
        return RESULT_CANCELED;
    }
}
