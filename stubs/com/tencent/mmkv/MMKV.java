package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

/**
 * Replacement for Tencent's MMKV (the served build is native only): the default store keeps
 * every value as text in the SharedPreferences file "mmkv" of the context given to
 * {@link #initialize(Context)}, so values survive an app restart.
 */
public class MMKV {
    private static Context sContext;
    private final String mmapID;

    private MMKV(String mmapID) {
        this.mmapID = mmapID;
    }

    /** Returns the directory the values are kept under, like the real call. */
    public static String initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // MMKV keeps its files under this directory, but this stub only returns the path: the
        // values go to the SharedPreferences file named mmkv, not under it.
        return sContext.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    public static MMKV defaultMMKV() {
        if (sContext == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        return new MMKV("mmkv");
    }

    // The context is read on each call, so a new initialize (a restarted app) is followed.
    private SharedPreferences prefs() {
        if (sContext == null) throw new IllegalStateException("You should Call MMKV.initialize() first.");
        return sContext.getSharedPreferences(mmapID, Context.MODE_PRIVATE);
    }

    private boolean put(String key, String value) {
        if (key == null) return false;
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) editor.remove(key); else editor.putString(key, value);
        editor.commit();
        return true;
    }

    private String get(String key) {
        if (key == null) return null;
        Object value = prefs().getAll().get(key);
        return value == null ? null : value.toString();
    }

    public boolean encode(String key, String value) { return put(key, value); }
    public boolean encode(String key, int value) { return put(key, Integer.toString(value)); }
    public boolean encode(String key, boolean value) { return put(key, Boolean.toString(value)); }
    public boolean encode(String key, float value) { return put(key, Float.toString(value)); }
    public boolean encode(String key, long value) { return put(key, Long.toString(value)); }
    public boolean encode(String key, double value) { return put(key, Double.toString(value)); }

    public boolean encode(String key, byte[] value) {
        return put(key, value == null ? null : Base64.encodeToString(value, Base64.NO_WRAP));
    }

    /** A Parcelable is stored as its marshalled parcel, written with its class name. */
    public boolean encode(String key, Parcelable value) {
        if (value == null) return put(key, null);
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(value, 0);
            return encode(key, parcel.marshall());
        } finally {
            parcel.recycle();
        }
    }

    public int decodeInt(String key, int defaultValue) {
        try { return Integer.parseInt(get(key)); } catch (RuntimeException e) { return defaultValue; }
    }

    public long decodeLong(String key, long defaultValue) {
        try { return Long.parseLong(get(key)); } catch (RuntimeException e) { return defaultValue; }
    }

    public float decodeFloat(String key, float defaultValue) {
        try { return Float.parseFloat(get(key)); } catch (RuntimeException e) { return defaultValue; }
    }

    public double decodeDouble(String key, double defaultValue) {
        try { return Double.parseDouble(get(key)); } catch (RuntimeException e) { return defaultValue; }
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        String value = get(key);
        if ("true".equals(value)) return true;
        if ("false".equals(value)) return false;
        return defaultValue;
    }

    public String decodeString(String key) {
        return get(key);
    }

    public String decodeString(String key, String defaultValue) {
        String value = get(key);
        return value == null ? defaultValue : value;
    }

    public byte[] decodeBytes(String key) {
        String value = get(key);
        if (value == null) return null;
        try { return Base64.decode(value, Base64.NO_WRAP); } catch (IllegalArgumentException e) { return null; }
    }

    /** tClass may be null: the class is found from the name stored with the parcel. */
    @SuppressWarnings("unchecked")
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        byte[] bytes = decodeBytes(key);
        if (bytes == null) return null;
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            // MMKV writes only the object's own fields and reads them back through tClass's
            // CREATOR, giving the default when tClass is null; this stub stores the class name
            // with the parcel, so a null tClass still decodes here.
            ClassLoader loader = tClass != null ? tClass.getClassLoader() : MMKV.class.getClassLoader();
            Parcelable value = parcel.readParcelable(loader);
            return tClass == null || tClass.isInstance(value) ? (T) value : null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            parcel.recycle();
        }
    }

    public void removeValueForKey(String key) {
        if (key != null) prefs().edit().remove(key).commit();
    }

    public void clearAll() {
        prefs().edit().clear().commit();
    }
}
