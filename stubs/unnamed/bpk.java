package unnamed;

import android.content.SharedPreferences;

// Stand-in for the host app's preferences.
public class bpk {
    static SharedPreferences prefs() {
        return zy.b().getSharedPreferences("tuya_widget", 0);
    }

    public static void a(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void a(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static int c(String key) {
        return prefs().getInt(key, 0);
    }

    public static String a(String key) {
        return prefs().getString(key, null);
    }
}
