package com.belnelia.base;

import android.app.Application;

import com.belnelia.squaredance.util.ImageUtils;

import org.litepal.LitePal;
import org.xutils.x;

/**
 * Sets up the libraries the app's subclass does not: xUtils (x.http() and x.getDb()), the global
 * Universal Image Loader configuration and the LitePal database.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // x.Ext.init must run before any x.http() or x.getDb() call, including those HttpUtil
        // makes.
        x.Ext.init(this);
        ImageUtils.initImageLoader(this);
        LitePal.initialize(this);
    }
}
