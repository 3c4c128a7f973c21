/*
 * Holds the broadcast actions and extra keys shared by the widget provider, the executor and
 * IconDataManager, each a fixed suffix prefixed with the package name from zy.b(). The values are
 * computed once when the class is first loaded, so zy.b() must be usable by then.
 */
package com.tuya.smart.luncherwidget.utils;

import unnamed.zy;

public final class Constant {
    /**
     * Broadcast actions; for a package named com.example the UI update action is
     * com.example.widget_action_ui_update.
     */
    public static final String WIDGET_ACTION_START_APP = zy.b().getPackageName() + ".widget_action_start_app";
    public static final String WIDGET_ACTION_GRID_CLICK = zy.b().getPackageName() + ".widget_action_grid_click";
    public static final String WIDGET_ACTION_UI_UPDATE = zy.b().getPackageName() + ".widget_action_ui_update";

    /**
     * WIDGET_UI_UPDATE_KEY is the extra key and the rest are its values, telling the provider
     * which part to redraw.
     */
    public static final String WIDGET_UI_UPDATE_KEY = zy.b().getPackageName() + ".widget_action_ui_update_key";
    public static final String WIDGET_UI_UPDATE_ICON = zy.b().getPackageName() + ".widget_action_ui_update_icon";
    public static final String WIDGET_UI_UPDATE_GRID = zy.b().getPackageName() + ".widget_action_ui_update_grid";
    public static final String WIDGET_UI_UPDATE_NAME = zy.b().getPackageName() + ".widget_action_ui_update_name";
    public static final String WIDGET_UI_UPDATE_TIP = zy.b().getPackageName() + ".widget_action_ui_update_tip";
    public static final String WIDGET_UI_UPDATE_EVENT = zy.b().getPackageName() + ".widget_action_ui_update_event";

    /**
     * WIDGET_OPERATE_KEY names the extra ShortcutControlExecutor branches on; UPDATE, CLICK, EVENT
     * and START_APP select the branch, and CLICK_DATA carries the click JSON.
     */
    public static final String WIDGET_OPERATE_KEY = zy.b().getPackageName() + ".widget_operate_key";
    public static final String WIDGET_OPERATE_UPDATE = zy.b().getPackageName() + ".widget_operate_update";
    public static final String WIDGET_OPERATE_CLICK = zy.b().getPackageName() + ".widget_operate_click";
    public static final String WIDGET_OPERATE_EVENT = zy.b().getPackageName() + ".widget_operate_event";
    public static final String WIDGET_OPERATE_START_APP = zy.b().getPackageName() + ".widget_operate_start_app";
    public static final String WIDGET_OPERATE_CLICK_DATA = zy.b().getPackageName() + ".widget_operate_click_data";
    public static final String WIDGET_OPERATE_CLICK_ONLINE = zy.b().getPackageName() + ".widget_operate_click_online";

    /**
     * Private constructor so the class only serves its static constants.
     */
    private Constant() {

    }
}
