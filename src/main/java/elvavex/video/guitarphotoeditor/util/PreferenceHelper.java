/*
 * Singleton that reads and writes strings in one private SharedPreferences file named by the
 * app_name string resource. Each getInstance call replaces the static Context and file name, so
 * later calls use the newest Context; getString returns an empty string when no Context was set or
 * the key is absent.
 */
package elvavex.video.guitarphotoeditor.util;

import android.content.Context;
import android.content.SharedPreferences;

import elvavex.video.guitarphotoeditor.R;

public class PreferenceHelper {

    private static Context context;
    private static PreferenceHelper instance;

    public static String appName;

    public static PreferenceHelper getInstance(Context ctx) {
        context = ctx;
        appName = context.getString(R.string.app_name);
        if (instance == null) {
            instance = new PreferenceHelper();
        }
        return instance;
    }

    public String getString(String key) {
        return context != null ? context.getSharedPreferences(appName, Context.MODE_PRIVATE).getString(key, "") : "";
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(appName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

}
