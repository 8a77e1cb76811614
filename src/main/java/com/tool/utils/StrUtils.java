/*
 * Returns true for any non-null string of length one or more, including one made only of spaces.
 */
package com.tool.utils;

/**
 * 功能：字符串工具
 */
public class StrUtils {

    /**
     * 功能：判断字符串不为空
     */
    public static boolean isNotEmpty(String s) {
        return s != null && s.length() > 0;
    }
}
