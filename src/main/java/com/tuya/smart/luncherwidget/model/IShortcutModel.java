/*
 * Model behind ShortcutPresenter that requests data, exposes the cached widget cells, runs click
 * commands and reacts to account changes.
 */
package com.tuya.smart.luncherwidget.model;

import com.tuya.smart.luncherwidget.bean.*;

import java.util.List;

public interface IShortcutModel {
    void onAccountChanged();

    List<WidgetItemBean> getWidgetItemDataCache();

    void requestData();

    void operate(ShortcutCommandBean commandBean);

    void onDestroy();
}
