/*
 * Holds shared constants: a success code and the URI prefix for local files.
 */
package com.belnelia.squaredance.util;

public class Constants {
    public static final int SUCCESS_CODE = 0;
    //返回本机文件地址前缀,如:file:///mnt/sdcard/DropBox/DIP_lab2/photor3f12m.pgm,前缀为file://
    public static final String LOCAL_FILE_PREFIX = "file://";
}
