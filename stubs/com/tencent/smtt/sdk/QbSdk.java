package com.tencent.smtt.sdk;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 腾讯 X5 内核 SDK 的替身（stubs/）：X5 内核不在此重建，页面由系统 WebView 显示。
 * “安装内核”是在应用数据目录里分段写下一个内核文件，canLoadX5 看它在不在。
 */
public class QbSdk {

    private static final int DOWNLOAD_SUCCESS = 100;
    private static final int INSTALL_SUCCESS = 200;
    private static final int CORE_PARTS = 10;

    private static TbsListener sTbsListener;

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }

    public static boolean canLoadX5(Context context) {
        return coreFile(context).exists();
    }

    public static void reset(Context context) {
        coreFile(context).delete();
    }

    public static void setTbsListener(TbsListener listener) {
        sTbsListener = listener;
    }

    public static void setDownloadWithoutWifi(boolean enable) {
        // 替身的内核不经网络下载，无论哪种网络都一样安装
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        // Install runs synchronously on the caller's thread, while X5's initX5Environment loads
        // and reports in the background.
        if (!canLoadX5(context)) {
            install(context);
        }
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(canLoadX5(context));
        }
    }

    private static void install(Context context) {
        File core = coreFile(context);
        File part = new File(core.getPath() + ".part");
        try {
            FileOutputStream out = new FileOutputStream(part);
            try {
                for (int i = 0; i < CORE_PARTS; i++) {
                    if (sTbsListener != null) {
                        sTbsListener.onDownloadProgress(i * 100 / CORE_PARTS);
                    }
                    out.write(new byte[1024]);
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return;
        }
        if (sTbsListener != null) {
            sTbsListener.onDownloadFinish(DOWNLOAD_SUCCESS);
        }
        if (part.renameTo(core) && sTbsListener != null) {
            sTbsListener.onInstallFinish(INSTALL_SUCCESS);
        }
    }

    private static File coreFile(Context context) {
        return new File(context.getDir("tbs", Context.MODE_PRIVATE), "x5.core");
    }
}
