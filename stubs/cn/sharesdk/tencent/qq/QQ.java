package cn.sharesdk.tencent.qq;

/**
 * ShareSDK 的替身（stubs/）：QQ平台的名字。
 */
public class QQ {

    public static final String NAME = "QQ";
}
