package com.tuya.smart.sdk.api;

// Stand-in for the maker's SDK device handle.
public interface ITuyaDevice {
    void registerDevListener(IDevListener listener);

    void unRegisterDevListener();

    void publishDps(String dps, IResultCallback callback);

    void onDestroy();
}
