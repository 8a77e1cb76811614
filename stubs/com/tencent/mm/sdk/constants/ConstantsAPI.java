package com.tencent.mm.sdk.constants;

/**
 * 微信 SDK 的替身（stubs/）：请求类型。
 */
public final class ConstantsAPI {

    public static final int COMMAND_PAY_BY_WX = 5;
}
