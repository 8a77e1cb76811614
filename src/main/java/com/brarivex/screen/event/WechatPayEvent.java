/*
 * Carries the WeChat pay request fields as an EventBusUtils event, together with the payment
 * callback data that is parsed from JSON when the event is built.
 */
package com.brarivex.screen.event;

import com.google.gson.Gson;
import com.brarivex.screen.bean.CallbackInfo;
import com.brarivex.screen.util.EventBusUtils;

/**
 * @description 微信支付
 */

public class WechatPayEvent implements EventBusUtils.IEvent {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
    public CallbackInfo callbackInfo;

    public WechatPayEvent(String appId, String partnerId, String prepayId, String packageValue, String nonceStr, String timeStamp, String sign, String callback) {
        this.appId = appId;
        this.partnerId = partnerId;
        this.prepayId = prepayId;
        this.packageValue = packageValue;
        this.nonceStr = nonceStr;
        this.timeStamp = timeStamp;
        this.sign = sign;
        // Gson parses the callback here, so malformed JSON throws JsonSyntaxException out of the
        // constructor, and a null callback leaves callbackInfo null.
        this.callbackInfo = new Gson().fromJson(callback, CallbackInfo.class);
    }
}
