package com.tuya.smart.commonbiz.api.family;

import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;

// Stand-in for the maker's family service.
public interface AbsFamilyService {
    void registerFamilyShiftObserver(OnFamilyChangeObserver observer);

    void unRegisterFamilyShiftObserver(OnFamilyChangeObserver observer);

    void requestCurrentFamilyInfo(OnCurrentFamilyGetter getter);

    ITuyaHome getTuyaHome();

    void getHomeDetail(ITuyaHomeResultCallback callback, boolean fromCache);
}
