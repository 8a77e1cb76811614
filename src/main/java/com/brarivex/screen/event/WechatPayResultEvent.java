/*
 * Event reporting a WeChat payment outcome as an int: 1 success, -1 error, 0 cancel.
 */
package com.brarivex.screen.event;

import com.brarivex.screen.util.EventBusUtils;

/**
 * @description 微信支付结果事件
 */

public class WechatPayResultEvent implements EventBusUtils.IEvent {

    public static final int SUCCESS = 1;

    public static final int ERROR = -1;

    public static final int CANLEL = 0;

    /* 支付结果，取值为 SUCCESS / ERROR / CANLEL */
    public int result;

    /**
     * No range check; any other value passes through unchanged.
     */
    public WechatPayResultEvent(int result) {
        this.result = result;
    }
}
