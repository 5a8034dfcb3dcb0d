package storage;

import android.content.Context;

public class PreferenceStore {

    /** Stores a string in the named private preferences file. */
    public static void putString(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
