/*
 * Group helpers. A group counts as online when any member's getIsOnline is TRUE, and null or an
 * empty group counts as offline. Its representative device is the first member, or null when it
 * has none.
 */
package com.tuya.smart.luncherwidget.utils;

import com.tuya.smart.sdk.bean.*;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static boolean isGroupOnline(GroupBean groupBean) {
        for (DeviceBean deviceBean : groupBean.getDeviceBeans()) {
            if (Boolean.TRUE.equals(deviceBean.getIsOnline())) {
                return true;
            }
        }
        return false;
    }

    public static DeviceBean getDeviceFromGroup(GroupBean groupBean) {
        return groupBean.getDeviceBeans().isEmpty() ? null : groupBean.getDeviceBeans().get(0);
    }
}
