/*
 * Feeds AbsDataManager with the home's groups, each driven by a WifiGroupStatusOperator that
 * shares this manager's listener.
 */
package com.tuya.smart.luncherwidget.manager;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.luncherwidget.operater.*;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

public class WifiGroupDataManager extends AbsDataManager<GroupBean> {
    public WifiGroupDataManager(OnUpdateListener listener) {
        super(listener);
    }

    @Override
    List<GroupBean> getDataList(HomeBean homeBean) {
        return homeBean.getGroupList();
    }

    @Override
    String getId(GroupBean bean) {
        // The numeric group id becomes a string key, because the operator map and the cache use
        // string ids: group 42 becomes "42".
        return String.valueOf(bean.getId());
    }

    @Override
    AbsStatusOperator<GroupBean> createOperator(GroupBean bean) {
        return new WifiGroupStatusOperator(bean, mOnUpdateListener);
    }
}
