/*
 * Controls the on-off switch of one device or group. The constructor derives a DeviceOperateBean
 * from the data, which names the switch dp and holds its last known value. operate publishes the
 * opposite of that value. parseDpsUpdate is the only shown path that moves the value, and it tells
 * the listener afterwards.
 */
package com.tuya.smart.luncherwidget.operater;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.luncherwidget.R;
import com.tuya.smart.luncherwidget.manager.OnUpdateListener;
import com.tuya.smart.luncherwidget.operater.bean.DeviceOperateBean;
import com.tuya.smart.sdk.api.IResultCallback;

import unnamed.zy;

public abstract class AbsStatusOperator<T> {
    private static final String TAG = "AbsStatusOperator";
    protected OnUpdateListener mOnUpdateListener;
    private T mData;
    private DeviceOperateBean mDevOperateBean;

    public AbsStatusOperator(T data, OnUpdateListener listener) {
        mData = data;
        mOnUpdateListener = listener;
        // Runs inside the superclass constructor, before subclass field initializers, so
        // generateDeviceOperateBean must not rely on subclass fields.
        mDevOperateBean = generateDeviceOperateBean(data);
    }

    public abstract String getName();

    public abstract String getIconUrl();

    public abstract String getId();

    public abstract void update(T data);

    public abstract void onDestroy();

    public abstract boolean isOnline();

    abstract void publishDps(String dps, IResultCallback callback);

    abstract boolean isReadyForOperate();

    abstract String generateSwitchDps(boolean value);

    abstract DeviceOperateBean generateDeviceOperateBean(T data);

    public T getData() {
        return mData;
    }

    public void updateData(T data) {
        mData = data;
    }

    public DeviceOperateBean getDevOperateBean() {
        return mDevOperateBean;
    }

    public boolean getSwitchStatus() {
        DeviceOperateBean.SwitchDpOperateBean switchDp = mDevOperateBean.getSwitchDpOperateBean();
        // False when the data has no boolean dp.
        return switchDp != null && switchDp.value;
    }

    public void operate() {
        if (!isReadyForOperate()) {
            // When not ready, nothing is published and the listener only gets the offline text as
            // a toast.
            mOnUpdateListener.onOperateNotifyToast(zy.b().getString(R.string.widget_device_offline));
            return;
        }
        // A switch that is now true is published as false. The stored value stays until the device
        // reports back, and a failed publish changes nothing.
        publishDps(generateSwitchDps(!getSwitchStatus()), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                L.e(TAG, "publishDps onError: " + code + ", " + error);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    void parseDpsUpdate(String dps) {
        DeviceOperateBean.SwitchDpOperateBean switchDp = mDevOperateBean.getSwitchDpOperateBean();
        JSONObject json = JSONObject.parseObject(dps);
        // Only a Boolean under the switch dp id counts; other dps in the same update, or a
        // non-boolean value, are ignored and nobody is notified.
        if (switchDp != null && json.get(switchDp.dpId) instanceof Boolean) {
            switchDp.value = json.getBooleanValue(switchDp.dpId);
            mOnUpdateListener.onSwitchStatusUpdate(getId(), switchDp.value);
        }
    }
}
