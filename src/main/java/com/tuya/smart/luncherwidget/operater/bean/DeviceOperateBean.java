/*
 * Finds the device's switch. The first dp in getDps iteration order whose value is a Boolean
 * becomes the SwitchDpOperateBean, which holds that dp id and value.
 */
package com.tuya.smart.luncherwidget.operater.bean;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Map;

public class DeviceOperateBean {
    private SwitchDpOperateBean mSwitchDpOperateBean;

    public DeviceOperateBean(DeviceBean deviceBean, long groupId) {
        update(deviceBean, groupId);
    }

    public void update(DeviceBean deviceBean, long groupId) {
        // Reset first, so a bean with no boolean dp clears the previous switch instead of keeping
        // it.
        mSwitchDpOperateBean = null;
        for (Map.Entry<String, Object> dp : deviceBean.getDps().entrySet()) {
            if (dp.getValue() instanceof Boolean) {
                mSwitchDpOperateBean = new SwitchDpOperateBean(dp.getKey(), (Boolean) dp.getValue());
                break;
            }
        }
    }

    public SwitchDpOperateBean getSwitchDpOperateBean() {
        return mSwitchDpOperateBean;
    }

    public static class SwitchDpOperateBean {
        public String dpId;
        public boolean value;

        SwitchDpOperateBean(String dpId, boolean value) {
            this.dpId = dpId;
            this.value = value;
        }

        public String getDps(boolean value) {
            // Builds a one-key command: dpId "1" with true gives {"1":true}.
            return new JSONObject().fluentPut(dpId, value).toJSONString();
        }
    }
}
