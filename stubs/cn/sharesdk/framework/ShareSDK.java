package cn.sharesdk.framework;

import android.content.Context;

/**
 * ShareSDK 的替身（stubs/）：第三方登录、分享服务不在此重建。
 */
public class ShareSDK {

    public static void initSDK(Context context) {
        // 替身没有要读的平台配置
    }

    public static Platform getPlatform(Context context, String name) {
        return new Platform(name, new PlatformDb(context, name));
    }
}
