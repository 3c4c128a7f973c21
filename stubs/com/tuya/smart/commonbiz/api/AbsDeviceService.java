package com.tuya.smart.commonbiz.api;

// Stand-in for the maker's device service.
public interface AbsDeviceService {
    void registerDeviceServiceListener(OnDeviceServiceListener listener);

    void unregisterDeviceServiceListener(OnDeviceServiceListener listener);
}
