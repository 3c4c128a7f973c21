package com.tuya.smart.sdk.bean;

import java.util.*;

// Stand-in for the maker's SDK group bean.
public class GroupBean {
    public long id;
    public String name;
    public String iconUrl;
    public List<DeviceBean> deviceBeans = new ArrayList<>();

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<DeviceBean> getDeviceBeans() {
        return deviceBeans;
    }
}
