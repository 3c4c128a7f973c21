/*
 * Widget screen contract that ShortcutPresenter drives from handleMessage: toast text, the home
 * name as title, a no-family tip and the grid cells.
 */
package com.tuya.smart.luncherwidget.view;

import com.tuya.smart.luncherwidget.bean.WidgetItemBean;

import java.util.List;

public interface IShortcutView {
    void showToastTip(String message);

    void updateTitle(String title);

    void updateNoneContentTip();

    void updateGridView(List<WidgetItemBean> widgetBeanList);
}
