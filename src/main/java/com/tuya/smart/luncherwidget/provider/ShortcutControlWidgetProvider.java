/*
 * Home-screen widget receiver. onUpdate draws the layout in grid mode and asks
 * ShortcutControlExecutor to refresh. onReceive routes grid clicks, the open-app button and UI
 * update broadcasts, which all arrive as broadcasts to this class. Data work goes to the executor
 * as an intent with an operate key and optional click data. UI updates redraw the layout when
 * needed and always tell the grid's RemoteViewsService to reload.
 */
package com.tuya.smart.luncherwidget.provider;

import android.app.PendingIntent;
import android.appwidget.*;
import android.content.*;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.tuya.smart.luncherwidget.R;
import com.tuya.smart.luncherwidget.service.*;
import com.tuya.smart.luncherwidget.utils.IconDataManager;

import static com.tuya.smart.luncherwidget.utils.Constant.*;

public class ShortcutControlWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        appWidgetManager.updateAppWidget(appWidgetIds, buildViews(context, false));
        sendOperate(context, WIDGET_OPERATE_UPDATE, null);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Called first, so standard widget broadcasts still reach onUpdate through
        // AppWidgetProvider.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (TextUtils.equals(action, WIDGET_ACTION_GRID_CLICK)) {
            sendOperate(context, WIDGET_OPERATE_CLICK, intent.getStringExtra(WIDGET_OPERATE_CLICK_DATA));
        } else if (TextUtils.equals(action, WIDGET_ACTION_START_APP)) {
            sendOperate(context, WIDGET_OPERATE_START_APP, null);
        } else if (TextUtils.equals(action, WIDGET_ACTION_UI_UPDATE)) {
            updateUI(context, intent.getStringExtra(WIDGET_UI_UPDATE_KEY));
        }
    }

    private void updateUI(Context context, String key) {
        // The event key redraws nothing and is handed to the executor instead.
        if (TextUtils.equals(key, WIDGET_UI_UPDATE_EVENT)) {
            sendOperate(context, WIDGET_OPERATE_EVENT, null);
            return;
        }
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, ShortcutControlWidgetProvider.class));
        boolean tip = TextUtils.equals(key, WIDGET_UI_UPDATE_TIP);
        // The tip key gives tip mode and setIsGridLayout(false). The name key or a layout change
        // gives grid mode and setIsGridLayout(true). Any other key gives no redraw.
        if (tip || TextUtils.equals(key, WIDGET_UI_UPDATE_NAME) || IconDataManager.getInstance().isLayoutChanged()) {
            manager.updateAppWidget(ids, buildViews(context, tip));
            IconDataManager.getInstance().setIsGridLayout(!tip);
        }
        // Runs for every non-event key and makes the factory's onDataSetChanged reload the cells.
        manager.notifyAppWidgetViewDataChanged(ids, R.id.widget_grid);
    }

    private RemoteViews buildViews(Context context, boolean showTip) {
        IconDataManager dataManager = IconDataManager.getInstance();
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_shortcut_control);
        // The title is blanked in tip mode.
        views.setTextViewText(R.id.widget_title, showTip ? "" : dataManager.getWidgetTitle());
        views.setTextViewText(R.id.widget_tip, dataManager.getWidgetTip());
        views.setViewVisibility(R.id.widget_tip, showTip ? View.VISIBLE : View.GONE);
        views.setViewVisibility(R.id.widget_grid, showTip ? View.GONE : View.VISIBLE);
        views.setRemoteAdapter(R.id.widget_grid, new Intent(context, ShortcutControlWidgetService.class));
        // Mutable, since each cell's fill-in intent must add its click data to this template; the
        // open-app intent needs no fill-in and stays immutable.
        views.setPendingIntentTemplate(R.id.widget_grid, broadcast(context, WIDGET_ACTION_GRID_CLICK, PendingIntent.FLAG_MUTABLE));
        views.setOnClickPendingIntent(R.id.widget_open_app, broadcast(context, WIDGET_ACTION_START_APP, PendingIntent.FLAG_IMMUTABLE));
        return views;
    }

    private PendingIntent broadcast(Context context, String action, int flag) {
        Intent intent = new Intent(action).setClass(context, ShortcutControlWidgetProvider.class);
        // Both use request code 0, but their different actions keep them separate PendingIntents;
        // FLAG_UPDATE_CURRENT refreshes an existing one.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | flag);
    }

    private void sendOperate(Context context, String operate, String clickData) {
        Intent intent = new Intent().putExtra(WIDGET_OPERATE_KEY, operate).putExtra(WIDGET_OPERATE_CLICK_DATA, clickData);
        ShortcutControlExecutor.newInstance(context.getApplicationContext()).onStartIntent(intent);
    }
}
