package com.tuya.smart.home.sdk.bean;

import com.tuya.smart.sdk.bean.*;

import java.util.*;

// Stand-in for the maker's SDK home bean.
public class HomeBean {
    public String name;
    public List<DeviceBean> deviceList = new ArrayList<>();
    public List<GroupBean> groupList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public List<DeviceBean> getDeviceList() {
        return deviceList;
    }

    public List<GroupBean> getGroupList() {
        return groupList;
    }
}
