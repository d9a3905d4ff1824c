/*
 * Null-tolerant typed getters over org.json objects and arrays. Each method returns null when the
 * key is absent, the index is at or past the end, or the stored value is JSON null. Otherwise it
 * hands off to the matching library getter. The key and index variants of each type mirror each
 * other and share no state. A present value of an unsuitable type still reaches the library
 * getter, which throws JSONException when it cannot convert it.
 */
package com.bralania.batterysaver.model.wrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectWrapper {

    /**
     * Returns the value as stored, with no conversion, except that JSON null comes back as Java
     * null rather than as the library's NULL marker.
     */
    public static Object get(JSONObject jsonObject, String key) throws JSONException {
        if (!jsonObject.has(key) || jsonObject.isNull(key)) {
            return null;
        }

        return jsonObject.get(key);
    }

    public static Object get(JSONArray jsonArray, int index) throws JSONException {
        // Only the upper bound is checked here: for an array of length 3, index 3 returns null
        // instead of reaching the library getter.
        if (index >= jsonArray.length() || jsonArray.isNull(index)) {
            return null;
        }

        return jsonArray.get(index);
    }

    /**
     * The boxed return type lets callers tell a missing or JSON-null value, returned as null,
     * apart from a stored 0.
     */
    public static Integer getInteger(JSONObject jsonObject, String key) throws JSONException {
        if (!jsonObject.has(key) || jsonObject.isNull(key)) {
            return null;
        }

        // Reached only for a present, non-null value; a value that cannot be read as an int, such
        // as an object, makes the library throw JSONException.
        return jsonObject.getInt(key);
    }

    public static Integer getInteger(JSONArray jsonArray, int index) throws JSONException {
        if (index >= jsonArray.length() || jsonArray.isNull(index)) {
            return null;
        }

        return jsonArray.getInt(index);
    }

    public static Long getLong(JSONObject jsonObject, String key) throws JSONException {
        if (!jsonObject.has(key) || jsonObject.isNull(key)) {
            return null;
        }

        return jsonObject.getLong(key);
    }

    public static Long getLong(JSONArray jsonArray, int index) throws JSONException {
        if (index >= jsonArray.length() || jsonArray.isNull(index)) {
            return null;
        }

        return jsonArray.getLong(index);
    }

    public static Double getDouble(JSONObject jsonObject, String key) throws JSONException {
        if (!jsonObject.has(key) || jsonObject.isNull(key)) {
            return null;
        }

        return jsonObject.getDouble(key);
    }

    public static Double getDouble(JSONArray jsonArray, int index) throws JSONException {
        if (index >= jsonArray.length() || jsonArray.isNull(index)) {
            return null;
        }

        return jsonArray.getDouble(index);
    }

    public static Boolean getBoolean(JSONObject jsonObject, String key) throws JSONException {
        if (!jsonObject.has(key) || jsonObject.isNull(key)) {
            return null;
        }

        return jsonObject.getBoolean(key);
    }

    public static Boolean getBoolean(JSONArray jsonArray, int index) throws JSONException {
        if (index >= jsonArray.length() || jsonArray.isNull(index)) {
            return null;
        }

        return jsonArray.getBoolean(index);
    }

    public static String getString(JSONObject jsonObject, String key) throws JSONException {
        if (!jsonObject.has(key) || jsonObject.isNull(key)) {
            return null;
        }

        return jsonObject.getString(key);
    }

    public static String getString(JSONArray jsonArray, int index) throws JSONException {
        if (index >= jsonArray.length() || jsonArray.isNull(index)) {
            return null;
        }

        return jsonArray.getString(index);
    }

    /**
     * The key check only guards absence and JSON null; a key holding a string or number still
     * throws JSONException from getJSONObject.
     */
    public static JSONObject getJSONObject(JSONObject jsonObject, String key) throws JSONException {
        if (!jsonObject.has(key) || jsonObject.isNull(key)) {
            return null;
        }

        return jsonObject.getJSONObject(key);
    }

    /**
     * Same bounds rule as the other array getters: an index at or past length() yields null
     * instead of an exception.
     */
    public static JSONObject getJSONObject(JSONArray jsonArray, int index) throws JSONException {
        if (index >= jsonArray.length() || jsonArray.isNull(index)) {
            return null;
        }

        return jsonArray.getJSONObject(index);
    }

    public static JSONArray getJSONArray(JSONObject jsonObject, String key) throws JSONException {
        if (!jsonObject.has(key) || jsonObject.isNull(key)) {
            return null;
        }

        return jsonObject.getJSONArray(key);
    }

    public static JSONArray getJSONArray(JSONArray jsonArray, int index) throws JSONException {
        if (index >= jsonArray.length() || jsonArray.isNull(index)) {
            return null;
        }

        return jsonArray.getJSONArray(index);
    }

}
