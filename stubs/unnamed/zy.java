package unnamed;

import android.content.Context;

// Stand-in for the host app's locator (ServiceLocator).
public class zy {
    public static Object a(String name) {
        return ServiceLocator.getService(name);
    }

    public static Context b() {
        return ServiceLocator.getContext();
    }
}
