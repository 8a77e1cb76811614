/*
 * Groups fixed payment configuration strings in one nested class per provider, read as static
 * constants without creating any instance.
 */
package com.brarivex.screen.pay;

/**
 * 支付相关参数信息类
 */
public class Constants {

    /**
     * 支付宝支付所需参数
     */
    public static class Alipay {
        public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";
        public static final String RSA_PUBLIC = "";
    }

    /**
     * 微信支付所需参数
     */
    public static class WechatPay {
        public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    }
}
