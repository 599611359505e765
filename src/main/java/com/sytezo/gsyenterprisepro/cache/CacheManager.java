/*
 * Keeps app values in one private SharedPreferences file, storing strings as they are and any
 * other object as Gson JSON. init must run first. preferences() opens the file lazily from the
 * saved application context and throws IllegalStateException if none was set. All reads and writes
 * go through the single instance from getInstance.
 */
package com.sytezo.gsyenterprisepro.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 *    desc   : 本地缓存（SharedPreferences），对象按 JSON 保存
 */
public final class CacheManager {

    private static final String NAME = "app_cache";

    private static volatile CacheManager sInstance;

    private static Context sContext;

    private final Gson mGson = new Gson();

    private SharedPreferences mPreferences;

    private CacheManager() {}

    /**
     * 初始化，需要在 Application 创建时调用
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
        // 换了 Context 时重新取 SharedPreferences
        if (sInstance != null) {
            sInstance.mPreferences = null;
        }
    }

    public static CacheManager getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (sInstance == null) {
            synchronized (CacheManager.class) {
                if (sInstance == null) {
                    sInstance = new CacheManager();
                }
            }
        }
        return sInstance;
    }

    private SharedPreferences preferences() {
        if (mPreferences == null) {
            if (sContext == null) {
                throw new IllegalStateException("CacheManager has not been initialized");
            }
            mPreferences = sContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }
        return mPreferences;
    }

    /**
     * 保存：字符串原样保存，其他对象转成 JSON
     */
    public void put(String key, Object value) {
        // null means delete, so later reads return null or the default.
        if (value == null) {
            remove(key);
            return;
        }
        String text = value instanceof String ? (String) value : mGson.toJson(value);
        // apply writes asynchronously and reports no failure.
        preferences().edit().putString(key, text).apply();
    }

    /**
     * 读取对象，没有则返回 null
     */
    public <T> T getObject(String key, Class<T> clazz) {
        String text = preferences().getString(key, null);
        if (text == null) {
            return null;
        }
        // Strings were stored raw, so they come back without parsing.
        if (clazz == String.class) {
            return clazz.cast(text);
        }
        return mGson.fromJson(text, clazz);
    }

    public <T> T get(String key, Class<T> clazz) {
        return getObject(key, clazz);
    }

    /**
     * 读取保存的文本，没有则返回默认值
     */
    public Object get(String key, Object defaultValue) {
        // Returns the raw stored text, never a parsed object. After put("n", 5) the text is "5",
        // so get("n", 0) returns the String "5", not an Integer; only a missing key yields the
        // default.
        String text = preferences().getString(key, null);
        return text == null ? defaultValue : text;
    }

    public void remove(String key) {
        preferences().edit().remove(key).apply();
    }
}
