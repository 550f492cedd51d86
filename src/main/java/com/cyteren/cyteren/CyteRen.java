/*
 * Stores the running Application in a static field during onCreate, so code without a Context
 * reaches it through getAppContext, which gives null before onCreate has run; it also holds the
 * default content-language letter and locale.
 */
package com.cyteren.cyteren;

import android.app.Application;
import android.content.Context;

/**
 * The application, with the state that lives for one process.
 */
public class CyteRen extends Application {
    private static CyteRen instance;

    public boolean countryLoaded = false;
    // One-letter language code for the content server, matching the locale "pt".
    public String mLanguage = "P";
    public String mLocale = "pt";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getAppContext() {
        return instance;
    }
}
