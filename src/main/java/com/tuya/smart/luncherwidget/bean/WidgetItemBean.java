/*
 * One widget grid cell, rebuilt by AbsDataManager.analysis and patched in place by its status
 * updates.
 */
package com.tuya.smart.luncherwidget.bean;

public class WidgetItemBean {
    public String id;
    public String name;
    public String iconUrl;
    public boolean online;
    public boolean switchStatus;
}
