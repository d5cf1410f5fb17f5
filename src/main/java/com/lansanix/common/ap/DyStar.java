package com.lansanix.common.ap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.lansanix.common.ap.inter.InitCallBack;
import com.lansanix.common.util.AppUtil;
import com.lansanix.common.util.Util;
import com.lansanix.common.util.UtilJson;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * The app's settings: the defaults shipped in the asset dystar.json, overlaid by the values that
 * were set and saved on this device.
 */
public class DyStar {

    private static final String SETTINGS_FILE = "dystar.json";
    private static final String PREFS = "dystar";
    private static final String PREFS_KEY = "saved";

    private static final DyStar instance = new DyStar();

    private Application app;
    private JSONObject settings = new JSONObject();
    private JSONObject saved = new JSONObject();

    public static DyStar get() {
        return instance;
    }

    /**
     * Keeps the application and reads the settings: the shipped defaults first, then the saved
     * values over them.
     */
    public void setApps(Application application) {
        app = application;
        byte[] defaults = AppUtil.readFile(application, SETTINGS_FILE);
        JSONObject loaded = defaults == null ? null : UtilJson.parseJSONObject(new String(defaults));
        settings = loaded == null ? new JSONObject() : loaded;
        JSONObject stored = UtilJson.parseJSONObject(prefs(application).getString(PREFS_KEY, "{}"));
        saved = stored == null ? new JSONObject() : stored;
        Iterator<String> keys = saved.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Util.putIfChanged(settings, key, UtilJson.get(saved, key));
        }
    }

    public Application getApp() {
        return app;
    }

    /**
     * The setting's text, or "" when it is absent.
     */
    public String gother(String key) {
        return Util.getString(key, "", settings);
    }

    /**
     * Changes a setting for this run; save keeps it for later runs.
     */
    public void set(String key, String value) {
        Util.putIfChanged(settings, key, value);
        Util.putIfChanged(saved, key, value);
    }

    public void save(Context context) {
        prefs(context).edit().putString(PREFS_KEY, saved.toString()).apply();
    }

    public boolean isad() {
        return Util.getBoolean("isad", false, settings);
    }

    public boolean isDebug() {
        return Util.getBoolean("debug", false, settings);
    }

    /**
     * Answers with whether a splash ad is to be shown, which follows the ad switch.
     */
    public void start(Activity activity, InitCallBack callBack) {
        callBack.initBack(isad());
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
