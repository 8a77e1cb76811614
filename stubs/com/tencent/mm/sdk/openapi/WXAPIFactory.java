package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * 微信 SDK 的替身（stubs/）：微信支付不在此重建。
 * sendReq 像微信客户端那样把结果交给应用的 <包名>.wxapi.WXPayEntryActivity，结果总是未支付（-2，用户取消）。
 */
public class WXAPIFactory {

    private static final String EXTRA_TYPE = "wxapi_type";
    private static final String EXTRA_ERR_CODE = "wxapi_err_code";
    private static final int ERR_USER_CANCEL = -2;

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Unlike WeChat's SDK, no WeChat app opens and the request's fields go unread; the
                // app's entry activity is started directly.
                Intent intent = new Intent()
                        .setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity")
                        .putExtra(EXTRA_TYPE, req.getType())
                        .putExtra(EXTRA_ERR_CODE, ERR_USER_CANCEL)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(EXTRA_TYPE)) {
                    return false;
                }
                handler.onResp(new BaseResp(intent.getIntExtra(EXTRA_TYPE, 0), intent.getIntExtra(EXTRA_ERR_CODE, 0)));
                return true;
            }
        };
    }
}
