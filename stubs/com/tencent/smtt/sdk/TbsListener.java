package com.tencent.smtt.sdk;

/**
 * 腾讯 X5 内核 SDK 的替身（stubs/）：内核下载、安装进度的回调。
 */
public interface TbsListener {

    void onDownloadFinish(int code);

    void onInstallFinish(int code);

    void onDownloadProgress(int progress);
}
