package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

/**
 * 腾讯 X5 内核 SDK 的替身（stubs/）：页面加载回调，由 WebView 从系统 WebViewClient 转来。
 */
public class WebViewClient {

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }
}
