/*
 * Three static logging calls, each taking a tag and a message, beside a fixed false print-all
 * flag.
 */
package com.belnelia.base.util;

public class LogUtil {

    /**
     * 是否全部打印log
     */
    private static final boolean ISALlLOG = false;

    public static void i(String tag, String msg){
    }

    public static void d(String tag, String msg){
    }

    public static void e(String tag, String msg){
    }

}
