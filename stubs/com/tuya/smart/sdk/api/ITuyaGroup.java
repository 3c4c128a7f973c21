package com.tuya.smart.sdk.api;

// Stand-in for the maker's SDK group handle.
public interface ITuyaGroup {
    void registerGroupListener(IGroupListener listener);

    void unRegisterGroupListener();

    void publishDps(String dps, IResultCallback callback);

    void onDestroy();
}
