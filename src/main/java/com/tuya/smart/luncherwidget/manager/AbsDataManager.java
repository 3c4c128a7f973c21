/*
 * Turns one kind of home entry, supplied through the subclass hooks getDataList, getId and
 * createOperator, into status operators keyed by id and a cache of WidgetItemBean cells. analysis
 * is the only place that replaces the operator map and refills the cache, and it reuses operators
 * whose id is still present. operate routes a click command to the operator with the same id.
 * updateOnlineStatus and updateSwitchStatus patch a cached cell in place.
 */
package com.tuya.smart.luncherwidget.manager;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.luncherwidget.bean.*;
import com.tuya.smart.luncherwidget.operater.AbsStatusOperator;

import java.util.*;
import java.util.concurrent.*;

public abstract class AbsDataManager<T> {
    protected OnUpdateListener mOnUpdateListener;
    /**
     * Reassigned by analysis and read by operate without the lock, so volatile is what makes the
     * new map visible to other threads.
     */
    private volatile Map<String, AbsStatusOperator<T>> mOperatorMap = new ConcurrentHashMap<>();
    private List<WidgetItemBean> mDataCache = new CopyOnWriteArrayList<>();

    public AbsDataManager(OnUpdateListener listener) {
        mOnUpdateListener = listener;
    }

    abstract List<T> getDataList(HomeBean homeBean);

    abstract String getId(T bean);

    abstract AbsStatusOperator<T> createOperator(T bean);

    /**
     * Returns the live cache list, not a copy; analysis keeps this same object and only changes
     * its contents.
     */
    public List<WidgetItemBean> getDataCache() {
        return mDataCache;
    }

    public synchronized void analysis(HomeBean homeBean) {
        Map<String, AbsStatusOperator<T>> operators = new ConcurrentHashMap<>();
        List<WidgetItemBean> items = new ArrayList<>();
        for (T bean : getDataList(homeBean)) {
            String id = getId(bean);
            // Removing reused operators leaves only stale ones in the old map. Old ids {a, b} and
            // new ids {b, c} reuse b, create c and destroy a below.
            AbsStatusOperator<T> operator = mOperatorMap.remove(id);
            if (operator == null) {
                operator = createOperator(bean);
            } else {
                operator.update(bean);
            }
            operators.put(id, operator);
            WidgetItemBean item = new WidgetItemBean();
            item.id = id;
            item.name = operator.getName();
            item.iconUrl = operator.getIconUrl();
            item.online = operator.isOnline();
            item.switchStatus = operator.getSwitchStatus();
            items.add(item);
        }
        for (AbsStatusOperator<T> operator : mOperatorMap.values()) {
            operator.onDestroy();
        }
        mOperatorMap = operators;
        mDataCache.clear();
        mDataCache.addAll(items);
    }

    public boolean operate(ShortcutCommandBean commandBean) {
        AbsStatusOperator<T> operator = mOperatorMap.get(commandBean.getId());
        if (operator == null) {
            return false;
        }
        operator.operate();
        return true;
    }

    public boolean updateOnlineStatus(String id, boolean online) {
        WidgetItemBean item = findItem(id);
        // False for an unknown id or an unchanged value, so true means a cached cell really
        // changed.
        if (item == null || item.online == online) {
            return false;
        }
        item.online = online;
        return true;
    }

    public boolean updateSwitchStatus(String id, boolean status) {
        WidgetItemBean item = findItem(id);
        if (item == null || item.switchStatus == status) {
            return false;
        }
        item.switchStatus = status;
        return true;
    }

    private WidgetItemBean findItem(String id) {
        for (WidgetItemBean item : mDataCache) {
            if (item.id.equals(id)) {
                return item;
            }
        }
        return null;
    }
}
