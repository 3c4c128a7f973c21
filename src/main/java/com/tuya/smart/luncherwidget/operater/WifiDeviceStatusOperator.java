/*
 * Switch operator for a single Wi-Fi device that opens an SDK device handle by devId and listens
 * to it for the operator's whole life. Dp updates from the handle go through parseDpsUpdate, and
 * online changes pass straight to the listener. onDestroy unregisters the listener and destroys
 * the handle.
 */
package com.tuya.smart.luncherwidget.operater;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.luncherwidget.manager.OnUpdateListener;
import com.tuya.smart.luncherwidget.operater.bean.DeviceOperateBean;
import com.tuya.smart.sdk.api.*;
import com.tuya.smart.sdk.bean.DeviceBean;

public class WifiDeviceStatusOperator extends AbsStatusOperator<DeviceBean> {
    private ITuyaDevice mTuyaDevice;

    public WifiDeviceStatusOperator(DeviceBean deviceBean, OnUpdateListener listener) {
        super(deviceBean, listener);
        mTuyaDevice = TuyaHomeSdk.newDeviceInstance(deviceBean.getDevId());
        // mIDevListener is a field initializer, which Java runs after super() but before this
        // line, so it is already set here.
        mTuyaDevice.registerDevListener(mIDevListener);
    }

    @Override
    public String getName() {
        return getData().getName();
    }

    @Override
    public String getIconUrl() {
        return getData().getIconUrl();
    }

    @Override
    public String getId() {
        return getData().getDevId();
    }

    @Override
    public void update(DeviceBean deviceBean) {
        updateData(deviceBean);
        // Re-scans the new bean's dps in the existing DeviceOperateBean, so the switch dp and its
        // value follow the latest data.
        getDevOperateBean().update(deviceBean, -1);
    }

    @Override
    public void onDestroy() {
        mTuyaDevice.unRegisterDevListener();
        mTuyaDevice.onDestroy();
    }

    @Override
    void publishDps(String dps, IResultCallback callback) {
        mTuyaDevice.publishDps(dps, callback);
    }

    @Override
    public boolean isOnline() {
        // A null getIsOnline counts as offline.
        return Boolean.TRUE.equals(getData().getIsOnline());
    }

    @Override
    boolean isReadyForOperate() {
        return isOnline() && getDevOperateBean().getSwitchDpOperateBean() != null;
    }

    @Override
    String generateSwitchDps(boolean value) {
        // Only called after isReadyForOperate has confirmed that a switch dp exists.
        return getDevOperateBean().getSwitchDpOperateBean().getDps(value);
    }

    @Override
    DeviceOperateBean generateDeviceOperateBean(DeviceBean deviceBean) {
        return new DeviceOperateBean(deviceBean, -1);
    }

    private IDevListener mIDevListener = new IDevListener() {
        @Override
        public void onDpUpdate(String devId, String dps) {
            parseDpsUpdate(dps);
        }

        @Override
        public void onStatusChanged(String devId, boolean online) {
            mOnUpdateListener.onStatusChanged(devId, online);
        }
    };
}
