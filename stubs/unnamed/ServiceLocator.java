package unnamed;

import android.content.Context;

import java.util.*;

// Stand-in for the host app's service locator.
public class ServiceLocator {
    private static final Map<String, Object> sServices = new HashMap<>();
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        sServices.clear();
    }

    public static void register(String name, Object service) {
        sServices.put(name, service);
    }

    public static Object getService(String name) {
        return sServices.get(name);
    }

    public static Context getContext() {
        return sContext;
    }
}
