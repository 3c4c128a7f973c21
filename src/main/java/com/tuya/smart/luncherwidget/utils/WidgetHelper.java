/*
 * Lists the ids of every placed ShortcutControlWidgetProvider widget as boxed Integers; the list
 * is empty when none is placed.
 */
package com.tuya.smart.luncherwidget.utils;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;

import com.tuya.smart.luncherwidget.provider.ShortcutControlWidgetProvider;

import java.util.*;

import unnamed.zy;

public final class WidgetHelper {
    private WidgetHelper() {
    }

    public static List<Integer> getWidgetIdList() {
        List<Integer> list = new ArrayList<>();
        for (int id : AppWidgetManager.getInstance(zy.b()).getAppWidgetIds(new ComponentName(zy.b(), ShortcutControlWidgetProvider.class))) {
            list.add(id);
        }
        return list;
    }
}
