package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * 微信 SDK 的替身（stubs/）：接收微信回传的结果。
 */
public interface IWXAPIEventHandler {

    /**
     * WeChat's interface also declares onReq; this stub has only onResp.
     */
    void onResp(BaseResp resp);
}
