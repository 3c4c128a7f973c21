package unnamed;

import com.tuya.smart.host.World;

// Stand-in for the host app's current home holder.
public class HomeInfoHolder {
    private static final HomeInfoHolder sInstance = new HomeInfoHolder();

    public static HomeInfoHolder getInstance() {
        return sInstance;
    }

    public long getCurrentHomeId() {
        return World.sCurrentHomeId;
    }
}
