/*
 * Process-wide singleton for user settings. The first-launch flag, language code and country index
 * are loaded from the private "appPersistence" SharedPreferences on the first getInstance call and
 * written back only by commit. Category and technology detail are held in memory only and are lost
 * on restart. Setting the language also changes the default Locale and the app resources'
 * configuration.
 */
package com.cyteren.cyteren.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.cyteren.cyteren.CyteRen;

import java.util.Locale;

import org.json.JSONObject;

public class SettingsPersistence {
    private CyteRen cyteRen;
    private static Context mContext;
    private static SettingsPersistence mInstance = null;
    public static final String PREFS_NAME = "appPersistence";
    private boolean firstTimeOpened;
    private String currentLocale;
    private int country;
    private int category;
    private JSONObject technologyDetail;

    protected SettingsPersistence() {
        // init reads mContext, so mContext has to be set here first; getInstance keeps that order
        // by building the object before calling init.
        this.cyteRen = (CyteRen) CyteRen.getAppContext();
        mContext = CyteRen.getAppContext();
    }

    public static synchronized SettingsPersistence getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SettingsPersistence();
            mInstance.init();
        }
        return mInstance;
    }

    public void init() {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // On a fresh install the defaults are: first launch true, language "pt" and country 0.
        boolean firstTimeOpened = settings.getBoolean("firstTime", true);
        String currentLocale = settings.getString("currentLocale", "pt");
        int country = settings.getInt("country", 0);

        // Going through setCurrentLocale instead of the field also reapplies the stored language
        // to the resources at startup.
        setFirstTimeOpened(firstTimeOpened);
        setCurrentLocale(currentLocale);
        setCountry(country);
    }

    public void commit() {
        SharedPreferences settings = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("firstTime", firstTimeOpened);
        editor.putString("currentLocale", currentLocale);
        editor.putInt("country", country);
        // apply updates the in-memory preferences at once and writes to disk in the background
        // without reporting failure.
        editor.apply();
    }

    public boolean isFirstTimeOpened() {
        return firstTimeOpened;
    }

    public void setFirstTimeOpened(boolean firstTimeOpened) {
        this.firstTimeOpened = firstTimeOpened;
    }

    // Returns a one-letter code for the current language (I, E or P), or null if none matches.
    public String getCurrentLocale() {
        Locale language;
        String locale = null;

        if (currentLocale != null) {
            language = new Locale(currentLocale);
        } else {
            language = new Locale(cyteRen.mLocale);
        }

        // getDisplayLanguage names the language in the default locale. After
        // setCurrentLocale("es") that default is Spanish, so the name is "español" and "E" is
        // returned. A code such as "fr" matches none of the three names and leaves null.
        if (language.getDisplayLanguage().toLowerCase().equals("english")) {
            locale = "I";
        }

        if (language.getDisplayLanguage().toLowerCase().equals("español")) {
            locale = "E";
        }

        if (language.getDisplayLanguage().toLowerCase().equals("português")) {
            locale = "P";
        }

        return locale;
    }

    public void setCurrentLocale(String currentLocale) {
        this.currentLocale = currentLocale;

        Configuration cfg = new Configuration();
        // A null or empty code keeps the current default locale instead of building a locale from
        // an empty code.
        if (!TextUtils.isEmpty(currentLocale)) {
            cfg.locale = new Locale(currentLocale);
        } else {
            cfg.locale = Locale.getDefault();
        }

        Locale.setDefault(cfg.locale);
        // Strings loaded from resources after this come from the chosen language, while text
        // already shown in views stays as it is.
        mContext.getResources().updateConfiguration(cfg, null);
    }

    public int getCountry() {
        return country;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public JSONObject getTechnologyDetail() {
        return technologyDetail;
    }

    public void setTechnologyDetail(JSONObject technologyDetail) {
        this.technologyDetail = technologyDetail;
    }
}
