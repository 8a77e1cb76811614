package com.tencent.mm.sdk.modelbase;

/**
 * 微信 SDK 的替身（stubs/）：微信回给应用的结果，errCode 0 成功，-2 用户取消，其他为错误。
 */
public class BaseResp {

    public int errCode;

    private final int mType;

    /**
     * Type comes from this constructor here; WeChat's own subclasses override getType instead.
     */
    public BaseResp(int type, int errCode) {
        mType = type;
        this.errCode = errCode;
    }

    public int getType() {
        return mType;
    }
}
