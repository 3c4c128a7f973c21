/*
 * Adapts a Wi-Fi device group to the widget's status-operator base class. It wraps a GroupBean,
 * creates an ITuyaGroup SDK handle for the group id, and sends switch commands through that handle
 * with publishDps. init creates the handle, stores the bean, seeds the operate bean from a device
 * taken from the group, and registers mIGroupListener. DP pushes then return through
 * parseDpsUpdate, and info changes are reported to the update listener. update rebuilds this chain
 * only when the group's device count changes, and onDestroy unregisters the listener.
 */
package com.tuya.smart.luncherwidget.operater;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.luncherwidget.manager.OnUpdateListener;
import com.tuya.smart.luncherwidget.operater.bean.DeviceOperateBean;
import com.tuya.smart.luncherwidget.utils.DeviceUtils;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

import unnamed.zy;

public class WifiGroupStatusOperator extends AbsStatusOperator<GroupBean> {
    private static final String TAG = "TuyaWidgeGroupOperator";
    /**
     * Group handle created in init and replaced each time update rebuilds; publishDps and listener
     * registration both go through it.
     */
    private ITuyaGroup mTuyaGroup;

    public WifiGroupStatusOperator(GroupBean groupBean, OnUpdateListener listener) {
        super(groupBean, listener);
        // init runs after the base constructor has received the bean and listener.
        init(groupBean);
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
        // The numeric group id as a string; onGroupInfoUpdate passes this value to the update
        // listener.
        return String.valueOf(getData().getId());
    }

    @Override
    public void update(GroupBean groupBean) {
        // Only a change in device count triggers a rebuild, e.g. 3 devices before and 4 now; a
        // bean with the same count is ignored here. The old handle is unregistered and destroyed
        // before init creates a new one, so the old listener stops delivering events.
        if (isGroupContainDeviceCountChange(groupBean)) {
            mTuyaGroup.unRegisterGroupListener();
            mTuyaGroup.onDestroy();
            init(groupBean);
        }
    }

    @Override
    public void onDestroy() {
        mTuyaGroup.unRegisterGroupListener();
    }

    @Override
    void publishDps(String dps, IResultCallback callback) {
        L.d(TAG, "publishDps " + dps);
        mTuyaGroup.publishDps(dps, callback);
    }

    @Override
    public boolean isOnline() {
        return DeviceUtils.isGroupOnline(getData());
    }

    @Override
    boolean isReadyForOperate() {
        // Readiness is judged against the family service's current home data, not the stored bean,
        // so membership and online state come from the latest home group list.
        AbsFamilyService familyService = (AbsFamilyService) zy.a(AbsFamilyService.class.getName());
        if (familyService != null && familyService.getTuyaHome().getHomeBean() != null) {
            List<GroupBean> groupList = familyService.getTuyaHome().getHomeBean().getGroupList();
            GroupBean targetGroup = null;
            for (GroupBean group : groupList) {
                if (group.getId() == getData().getId()) {
                    targetGroup = group;
                }
            }

            if (targetGroup != null) {
                List<DeviceBean> deviceBeans = targetGroup.getDeviceBeans();
                // A group with a null or empty device list cannot be operated, nor one in which
                // DeviceUtils finds no device online.
                if (null == deviceBeans || deviceBeans.size() < 1) {
                    L.e(TAG, "none device in group.");
                    return false;
                }
                if (DeviceUtils.isGroupOnline(targetGroup)) {
                    return true;
                } else {
                    L.e(TAG, "none device online in group.");
                    return false;
                }
            } else {
                // False when the group is no longer in the home list; the outer return covers a
                // missing service or home bean.
                return false;
            }
        }
        return false;
    }

    @Override
    String generateSwitchDps(boolean value) {
        // The dps are built for the negation of getSwitchStatus(), so each click toggles the
        // switch; null when the group's device has no switch DP.
        if (getDevOperateBean().getSwitchDpOperateBean() != null) {
            return getDevOperateBean().getSwitchDpOperateBean().getDps(!getSwitchStatus());
        }
        return null;
    }

    @Override
    DeviceOperateBean generateDeviceOperateBean(GroupBean groupBean) {
        // A device taken from the group supplies the DP layout; when none is found, an empty
        // DeviceBean with group id -1 keeps the result non-null.
        DeviceBean devBean = DeviceUtils.getDeviceFromGroup(groupBean);
        if (devBean != null) {
            return new DeviceOperateBean(devBean, groupBean.getId());
        }
        return new DeviceOperateBean(new DeviceBean(), -1);
    }

    private void init(GroupBean groupBean) {
        // A fresh SDK handle for this group id; it must exist before register is called below.
        mTuyaGroup = TuyaHomeSdk.newGroupInstance(groupBean.getId());
        updateData(groupBean);
        DeviceBean devBean = DeviceUtils.getDeviceFromGroup(groupBean);
        if (devBean != null) {
            // The operate bean is refreshed only when the group yields a device, otherwise it
            // keeps its previous content.
            getDevOperateBean().update(devBean, groupBean.getId());
        }
        register(groupBean);
    }

    private boolean isGroupContainDeviceCountChange(GroupBean groupBean) {
        // A null device list counts as zero, so going from null to empty is not a change, while
        // null to one device is.
        int oldSize = getData().getDeviceBeans() != null ? getData().getDeviceBeans().size() : 0;
        int newSize = groupBean.getDeviceBeans() != null ? groupBean.getDeviceBeans().size() : 0;
        return oldSize != newSize;
    }

    //监听各类事件
    void register(GroupBean groupBean) {
        mTuyaGroup.registerGroupListener(mIGroupListener);

    }

    /**
     * DP pushes are parsed by the base class, info updates are reported to the update listener as
     * (group id, true), and removal does nothing.
     */
    private IGroupListener mIGroupListener = new IGroupListener() {
        @Override
        public void onDpUpdate(long groupId, String dps) {
            parseDpsUpdate(dps);
        }

        @Override
        public void onGroupInfoUpdate(long groupId) {
            if (mOnUpdateListener != null) {
                mOnUpdateListener.onStatusChanged(getId(), true);
            }
        }

        @Override
        public void onGroupRemoved(long groupId) {
        }
    };

}
