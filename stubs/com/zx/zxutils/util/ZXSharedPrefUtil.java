// Stand-in for the ZXUtils library (com.zx.zxutils), written for this project: only the members the app calls.
package com.zx.zxutils.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.zx.zxutils.ZXApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Strings, ints and booleans are stored as they are; lists and objects are Java-serialised
 * (their elements must be Serializable) and kept as Base64 strings.
 */
public class ZXSharedPrefUtil {

    private SharedPreferences mSharedPreferences;

    public ZXSharedPrefUtil() {
        this(ZXApp.getContext().getPackageName() + "_preferences");
    }

    public ZXSharedPrefUtil(String spName) {
        mSharedPreferences = ZXApp.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String def) {
        return mSharedPreferences.getString(key, def);
    }

    public int getInt(String key, int def) {
        return mSharedPreferences.getInt(key, def);
    }

    public boolean getBool(String key, boolean def) {
        return mSharedPreferences.getBoolean(key, def);
    }

    /**
     * @return the stored list, or null when nothing is stored under the key
     */
    public List getList(String key) {
        return (List) getObject(key);
    }

    /**
     * @return the stored object, or null when nothing is stored under the key
     */
    public Object getObject(String key) {
        String value = mSharedPreferences.getString(key, null);
        if (value == null) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.DEFAULT)))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public void putString(String key, String value) {
        mSharedPreferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        mSharedPreferences.edit().putInt(key, value).apply();
    }

    public void putBool(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    public void putList(String key, List<?> list) {
        putObject(key, list == null ? null : new ArrayList<>(list));
    }

    /**
     * Null removes the key.
     */
    public void putObject(String key, Object value) {
        if (value == null) {
            mSharedPreferences.edit().remove(key).apply();
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot store " + key + ": " + e);
        }
        mSharedPreferences.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).apply();
    }
}
