package com.tuya.smart.commonbiz.api.family;

// Stand-in for the maker's family callback.
public interface OnCurrentFamilyGetter {
    void onCurrentFamilyInfoGet(long id, String name);
}
