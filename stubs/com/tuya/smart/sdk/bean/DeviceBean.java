package com.tuya.smart.sdk.bean;

import java.util.*;

// Stand-in for the maker's SDK device bean.
public class DeviceBean {
    public String devId;
    public String name;
    public String iconUrl;
    public Boolean isOnline = false;
    public Map<String, Object> dps = new LinkedHashMap<>();

    public String getDevId() {
        return devId;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public Map<String, Object> getDps() {
        return dps;
    }
}
