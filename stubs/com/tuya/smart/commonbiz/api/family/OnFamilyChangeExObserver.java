package com.tuya.smart.commonbiz.api.family;

// Stand-in for the maker's family observer.
public interface OnFamilyChangeExObserver extends OnFamilyChangeObserver {
    void onCurrentFamilyRemoved(long oldId, String name, boolean json);

    void onCurrentFamilyNameChanged(String name);
}
