package unnamed;

// Stand-in for the host app's preferences.
public class bpl {
    public static String getString(String key, String def) {
        return bpk.prefs().getString(key, def);
    }

    public static void set(String key, String value) {
        bpk.prefs().edit().putString(key, value).apply();
    }
}
