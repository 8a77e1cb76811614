/*
 * Payment callback data filled by Gson from the JSON keys named in the annotations.
 */
package com.brarivex.screen.bean;

import com.google.gson.annotations.SerializedName;

/**
 * WebView html 页面回调对象
 */
public class CallbackInfo {

    @SerializedName("order_id")
    public String orderId;

    @SerializedName("trade_no")
    public String tradeNo;

    @SerializedName("pay_price")
    public float payPrice;

    /**
     * With orderId A1, tradeNo T9 and payPrice 12.5 this returns
     * trade_status=TRADE_SUCCESS&order_id=A1&trade_no=T9&pay_price=12.5.
     */
    public String getParams() {
        return "trade_status=TRADE_SUCCESS&order_id=" + orderId + "&trade_no=" + tradeNo + "&pay_price=" + payPrice;
    }
}
