package cn.sharesdk.wechat.friends;

/**
 * ShareSDK 的替身（stubs/）：微信好友平台的名字。
 */
public class Wechat {

    public static final String NAME = "Wechat";
}
