/*
 * Holds base server addresses for web pages, image upload, video info, the API, search and login.
 */
package com.belnelia.base.net;

public class BaseConstants {

    public static final String SHARE_URL = "http://www.squaredance.example/";
    public static final String UPLOAD_IMAGE = "http://upload.squaredance.example/";
    public static final String VIDEO_INFO = "http://media-manage.squaredance.example/";
    /**
     * From here on the fields are not final, so code can reassign these addresses at run time.
     */
    public static String H5_URL = "http://www.squaredance.example/";
    public static String SERVER_URL = "http://api.sd.squaredance-cn.example/";
    public static String SEARCH_SERVER_URL = "http://search.squaredance.example/";
    public static String LOGIN_REGISTER_URL = "http://api.squaredance.example/";
}
