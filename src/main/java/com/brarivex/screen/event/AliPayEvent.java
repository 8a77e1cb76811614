/*
 * Event carrying the parts of an Alipay payment request to its subscriber; the callback JSON is
 * parsed eagerly into a CallbackInfo when the event is built.
 */
package com.brarivex.screen.event;

import com.google.gson.Gson;
import com.brarivex.screen.bean.CallbackInfo;
import com.brarivex.screen.util.EventBusUtils;

/**
 * @description 支付宝支付
 */

public class AliPayEvent implements EventBusUtils.IEvent {
    public String orderInfo;
    public String sign;
    public String signType;
    public CallbackInfo callbackInfo;

    /**
     * 支付宝创建订单字符串
     */
    public AliPayEvent(String orderInfo, String sign, String signType, String callback) {
        this.orderInfo = orderInfo;
        this.sign = sign;
        this.signType = signType;
        // A null callback string gives a null callbackInfo; invalid JSON throws from this
        // constructor.
        this.callbackInfo = new Gson().fromJson(callback, CallbackInfo.class);
    }
}
