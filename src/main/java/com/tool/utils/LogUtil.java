package com.tool.utils;

/**
 * 功能：日志工具
 */
public class LogUtil {

    /* 日志开关 */
    public static boolean LogFlag = true;
}
