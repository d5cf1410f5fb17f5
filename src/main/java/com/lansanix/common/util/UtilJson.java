/*
 * Wraps org.json reads and writes so that none of them throws. Each getter checks for a null
 * object and for the key, then fetches or parses the value. On any failure it falls back to a
 * default, an empty string or array, false, or null.
 */
package com.lansanix.common.util;

import org.json.JSONArray;
import org.json.JSONObject;

public class UtilJson {


    /**
     * Errors from put, including a null jo, are swallowed.
     */
    public static void put(JSONObject jo, String name, Object value) {
        try {
            jo.put(name, value);
        } catch (Exception e) {

        }
    }

    /**
     * Returns null when the key is absent, jo is null, or the lookup fails.
     */
    public static Object get(JSONObject jo, String name) {
        Object value = null;
        try {
            if (jo.has(name)) {
                value = jo.get(name);
            }
        } catch (Exception e) {
            return null;
        }
        return value;
    }

    /**
     * Returns null for null or malformed text instead of throwing.
     */
    public static JSONObject parseJSONObject(String json) {
        JSONObject jo = null;
        try {
            jo = new JSONObject(json);
        } catch (Exception e) {
        }

        return jo;
    }

    public static long getLong(JSONObject jo, String key, long def) {

        if (jo == null) {
            return def;
        }

        try {
            if (jo.has(key)) {
                // Parses the value's text, so 42 and "42" both give 42. Values like 4.2 or "x"
                // fall through to def.
                return Long.parseLong(jo.get(key).toString());
            }
        } catch (Exception e) {

        }
        return def;
    }

    public static int getInt(JSONObject jo, String key) {
        return getInt(jo, key, 0);
    }

    public static int getInt(JSONObject jo, String key, int def) {

        if (jo == null) {
            return def;
        }

        try {
            if (jo.has(key)) {
                // Same text-then-parse route as getLong. A value such as 3000000000 overflows int,
                // fails to parse and gives def.
                return Integer.parseInt(jo.get(key).toString());
            }
        } catch (Exception e) {

        }
        return def;
    }

    public static String getString(JSONObject jo, String key) {

        if (jo == null) {
            return "";
        }

        try {
            if (jo.has(key)) {
                return jo.getString(key);
            }
        } catch (Exception e) {

        }
        return "";
    }

    public static String getString(JSONObject jo, String key, String def) {

        if (jo == null) {
            return def;
        }

        try {
            if (jo.has(key)) {
                return jo.getString(key);
            }
        } catch (Exception e) {

        }
        return def;
    }


    public static boolean getBoolean(JSONObject jo, String key) {

        if (jo == null) {
            return false;
        }

        try {
            if (jo.has(key)) {
                return jo.getBoolean(key);
            }
        } catch (Exception e) {

        }
        return false;
    }


    /**
     * Returns a fresh empty array rather than null, so callers can loop without a null check. A
     * value that is not an array also yields an empty one.
     */
    public static JSONArray getJSONArray(JSONObject jo, String key) {

        if (jo == null) {
            return new JSONArray();
        }


        try {
            if (jo.has(key)) {
                return jo.getJSONArray(key);
            }
        } catch (Exception e) {

        }
        return new JSONArray();
    }


    /**
     * Returns null for a null or empty array, an index out of range, or an element that is not an
     * object.
     */
    public static JSONObject getJson(JSONArray array, int idx) {
        JSONObject jo = null;

        if (array == null || array.length() <= 0) {
            return null;
        }

        try {
            jo = array.getJSONObject(idx);
        } catch (Exception ex) {
            jo = null;
        }
        return jo;
    }

    /**
     * Walks jo[array][idx][key]. Any missing step, a null jo, or an empty string at the end gives
     * def.
     */
    public static String getString(JSONObject jo, String array, int idx, String key, String def) {
        String temp = def;
        try {
            JSONArray ja = jo.getJSONArray(array);
            JSONObject jo2 = ja.getJSONObject(idx);
            temp = jo2.getString(key);
            if (temp == null || temp.equals("")) {
                temp = def;
            }
        } catch (Exception e) {

        }

        return temp;
    }

}
