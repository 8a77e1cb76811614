package cn.sharesdk.sina.weibo;

/**
 * ShareSDK 的替身（stubs/）：新浪微博平台的名字。
 */
public class SinaWeibo {

    public static final String NAME = "SinaWeibo";
}
