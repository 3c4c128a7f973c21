/*
 * Callbacks that operators use to report online changes, toast text, list changes and switch
 * state.
 */
package com.tuya.smart.luncherwidget.manager;

public interface OnUpdateListener {
    void onStatusChanged(String devId, boolean online);

    void onOperateNotifyToast(String toast);

    void onNotifyListDataChanged();

    void onSwitchStatusUpdate(String devId, boolean status);
}
