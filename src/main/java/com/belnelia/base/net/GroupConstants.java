/*
 * Holds three string keys and a cap of nine images.
 */
package com.belnelia.base.net;

public class GroupConstants {
    public final static String OTHER_KEY = "other";
    public final static String OTHER_KEY1 = "other1";
    public final static String OTHER_KEY2 = "other2";

    public final static int MAX_IMG_COUNT = 9;

}
