package com.tencent.smtt.sdk;

import android.net.Uri;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;

/**
 * 腾讯 X5 内核 SDK 的替身（stubs/）：浏览器界面回调，由 WebView 从系统 WebChromeClient 转来。
 */
public class WebChromeClient {

    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
    }

    /**
     * Params here are empty; X5's offer accept types and createIntent.
     */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return false;
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    /**
     * 文件选择参数
     */
    public static abstract class FileChooserParams {
    }
}
