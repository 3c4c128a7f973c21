package com.tuya.smart.commonbiz.api.family;

// Stand-in for the maker's family observer.
public interface OnFamilyChangeObserver {
    void onFamilyShift(long id, String name);

    void onNotifyNoneFamily();
}
