/*
 * Supplies the widget grid's cells. The service returns itself as the RemoteViewsFactory, so one
 * data list serves every request. onDataSetChanged copies IconDataManager's data into a fresh
 * list. getViewAt draws each cell with a fill-in intent whose JSON command the provider's click
 * template carries back.
 */
package com.tuya.smart.luncherwidget.service;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.*;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.luncherwidget.R;
import com.tuya.smart.luncherwidget.bean.*;
import com.tuya.smart.luncherwidget.utils.IconDataManager;

import java.util.*;

import static com.tuya.smart.luncherwidget.utils.Constant.WIDGET_OPERATE_CLICK_DATA;

public class ShortcutControlWidgetService extends RemoteViewsService implements RemoteViewsService.RemoteViewsFactory {
    private List<WidgetItemBean> mData = new ArrayList<>();

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return this;
    }

    @Override
    public void onDataSetChanged() {
        // A copy, so later changes to IconDataManager's data don't affect the rows until the next
        // reload.
        mData = new ArrayList<>(IconDataManager.getInstance().getData());
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        WidgetItemBean bean = mData.get(position);
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.widget_shortcut_item);
        views.setTextViewText(R.id.widget_item_name, bean.name);
        // Offline wins over switch state: an offline cell with switchStatus true still reads
        // offline.
        views.setTextViewText(R.id.widget_item_status, getString(!bean.online ? R.string.widget_device_offline
                : bean.switchStatus ? R.string.widget_switch_on : R.string.widget_switch_off));
        if (!TextUtils.isEmpty(bean.iconUrl)) {
            Bitmap bitmap = IconDataManager.getInstance().getBitmap(bean.id, bean.iconUrl);
            // Without a bitmap, the icon view stays as the layout set it.
            if (bitmap != null) {
                views.setImageViewBitmap(R.id.widget_item_icon, bitmap);
            }
        }
        ShortcutCommandBean commandBean = new ShortcutCommandBean();
        commandBean.id = bean.id;
        // Id "abc" gives the extra {"id":"abc"}, which is merged into the provider's grid-click
        // template.
        views.setOnClickFillInIntent(R.id.widget_item, new Intent().putExtra(WIDGET_OPERATE_CLICK_DATA, JSON.toJSONString(commandBean)));
        return views;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Null makes the widget host use its default loading view.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
}
