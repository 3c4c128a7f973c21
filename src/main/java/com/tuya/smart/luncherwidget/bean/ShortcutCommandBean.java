/*
 * Widget click command carrying only an item id; it is sent as JSON and matched in
 * AbsDataManager.operate.
 */
package com.tuya.smart.luncherwidget.bean;

public class ShortcutCommandBean {
    public String id;

    public String getId() {
        return id;
    }
}
