package com.tuya.smart.sdk.api;

// Stand-in for the maker's SDK device listener.
public interface IDevListener {
    void onDpUpdate(String devId, String dps);

    void onStatusChanged(String devId, boolean online);
}
