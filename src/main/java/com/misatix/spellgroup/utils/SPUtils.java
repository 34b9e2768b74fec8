/*
 * Stores and reads values in the private preference file "spellgroup", choosing the typed editor
 * or getter by runtime type: put goes by the value and get by the default. Boolean, Integer, Long
 * and Float use their own typed slots, while anything else, including null, goes through the
 * string methods. A read must pass a default of the stored value's type, because
 * SharedPreferences' typed getters throw ClassCastException on a mismatch.
 */
package com.misatix.spellgroup.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存取，按值（取时按默认值）的类型存取
 */
public class SPUtils {
    private static final String FILE_NAME = "spellgroup";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Other types such as Double are kept as their toString text, so they read back as a
            // String; a null value removes the key, as putString(null) does.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply commits in memory at once and writes to disk in the background.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // A null or non-primitive default reads a string; for example get(ctx, key, "") returns
        // the stored text, or "" if the key is absent.
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }
}
