/*
 * Event telling subscribers which third-party login was requested.
 */
package com.brarivex.screen.event;

import com.brarivex.screen.util.EventBusUtils;

/**
 * @description 第三方登录触发事件
 */

public class LoginEvent implements EventBusUtils.IEvent {

    public static final int LOGIN_TYPE_WEIBO = 0x01;

    public static final int LOGIN_TYPE_WECHAT = 0x02;

    public static final int LOGIN_TYPE_QQ = 0x03;

    /* 类型，取值为 LOGIN_TYPE_* 常量，决定是哪种第三方登陆 */
    public int type;

    /**
     * The constructor accepts any int; values other than 1, 2 or 3 match no constant.
     */
    public LoginEvent(int type) {
        this.type = type;
    }

}
