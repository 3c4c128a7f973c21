package com.tuya.smart.commonbiz.api;

import com.tuya.smart.sdk.bean.*;

import java.util.List;

// Stand-in for the maker's device service listener.
public interface OnDeviceServiceListener {
    void onGroupDissolved(long groupId);

    void onDeviceAdd(String devId);

    void onDeviceRemoved(String devId);

    void onGroupNameChanged(long groupId, String name);

    void onDeviceNameChanged(String devId, String name);

    void onGroupAdd(long groupId);

    void onShareDeviceChanged(List<DeviceBean> devs);

    void onShareGroupChanged(List<GroupBean> groups);

    void onShareFamilyRemoved();
}
