package com.tencent.smtt.sdk;

/**
 * 腾讯 X5 内核 SDK 的替身（stubs/）：与系统 WebView 的 ValueCallback 相同。
 */
public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
