/*
 * Receives the WeChat pay result. onCreate hands the launching intent to the WeChat API, which
 * calls back onResp. onResp turns a pay response into a WechatPayResultEvent delivered on the main
 * thread, and then closes the activity.
 */
package com.brarivex.screen.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.brarivex.screen.event.WechatPayResultEvent;
import com.brarivex.screen.pay.Constants;
import com.brarivex.screen.util.EventBusUtils;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * @description 微信支付结果回调页面，把结果转成 WechatPayResultEvent
 */

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, Constants.WechatPay.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types post nothing, but the activity still finishes, so it never
        // stays on screen.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // 0 成功，-2 用户取消，其他为错误
            int result = resp.errCode == 0 ? WechatPayResultEvent.SUCCESS
                    : resp.errCode == -2 ? WechatPayResultEvent.CANLEL : WechatPayResultEvent.ERROR;
            // For example, errCode -1 maps to ERROR. Because EventBusUtils defers the post,
            // subscribers run after this method has returned.
            EventBusUtils.post(new WechatPayResultEvent(result));
        }
        finish();
    }
}
