package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * ShareSDK 的替身（stubs/）：平台操作的结果回调。
 */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
