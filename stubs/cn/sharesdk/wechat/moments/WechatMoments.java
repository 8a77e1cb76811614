package cn.sharesdk.wechat.moments;

/**
 * ShareSDK 的替身（stubs/）：微信朋友圈平台的名字。
 */
public class WechatMoments {

    public static final String NAME = "WechatMoments";
}
