package com.tuya.smart.sdk.api;

// Stand-in for the maker's SDK group listener.
public interface IGroupListener {
    void onDpUpdate(long groupId, String dps);

    void onGroupInfoUpdate(long groupId);

    void onGroupRemoved(long groupId);
}
