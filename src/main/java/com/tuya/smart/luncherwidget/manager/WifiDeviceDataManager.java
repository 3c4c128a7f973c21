/*
 * Feeds AbsDataManager with the home's devices, keyed by devId, each driven by a
 * WifiDeviceStatusOperator that shares this manager's listener.
 */
package com.tuya.smart.luncherwidget.manager;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.luncherwidget.operater.*;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public class WifiDeviceDataManager extends AbsDataManager<DeviceBean> {
    public WifiDeviceDataManager(OnUpdateListener listener) {
        super(listener);
    }

    @Override
    List<DeviceBean> getDataList(HomeBean homeBean) {
        return homeBean.getDeviceList();
    }

    @Override
    String getId(DeviceBean bean) {
        return bean.getDevId();
    }

    @Override
    AbsStatusOperator<DeviceBean> createOperator(DeviceBean bean) {
        // A new operator registers for device events at once, so it has to go through onDestroy
        // when analysis drops it.
        return new WifiDeviceStatusOperator(bean, mOnUpdateListener);
    }
}
