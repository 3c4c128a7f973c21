package com.tuya.smart.host;

import android.os.*;

import com.alibaba.fastjson.*;
import com.tuya.smart.commonbiz.api.*;
import com.tuya.smart.commonbiz.api.family.*;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.*;
import com.tuya.smart.home.sdk.bean.*;
import com.tuya.smart.home.sdk.callback.*;
import com.tuya.smart.sdk.api.*;
import com.tuya.smart.sdk.bean.*;

import java.util.*;
import java.util.concurrent.*;
import java.util.stream.Collectors;

// Stand-in for the maker's cloud, Wi-Fi devices (switch DP "1") and app services, in memory; AI is never bought.
public final class World {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private static final Map<Long, HomeBean> sHomes = new ConcurrentHashMap<>();
    private static final Map<Object, List<Object>> sListeners = new ConcurrentHashMap<>();
    private static final CopyOnWriteArrayList<OnDeviceServiceListener> sDeviceListeners = new CopyOnWriteArrayList<>();
    private static final CopyOnWriteArrayList<OnFamilyChangeObserver> sFamilyObservers = new CopyOnWriteArrayList<>();
    public static volatile long sCurrentHomeId;
    public static volatile boolean sLogin;
    private static final Map<Long, List<JSONObject>> sFaces = new ConcurrentHashMap<>();

    public static void reset() {
        sHomes.clear();
        sListeners.clear();
        sDeviceListeners.clear();
        sFamilyObservers.clear();
        sCurrentHomeId = 0;
        sLogin = true;
        sFaces.clear();
    }

    public static void addHome(long homeId, String name) {
        HomeBean home = new HomeBean();
        home.name = name;
        sHomes.put(homeId, home);
    }

    public static void addDevice(long homeId, String devId, String name, String iconUrl, boolean online, boolean on) {
        DeviceBean device = new DeviceBean();
        device.devId = devId;
        device.name = name;
        device.iconUrl = iconUrl;
        device.isOnline = online;
        device.dps.put("1", on);
        sHomes.get(homeId).deviceList.add(device);
        sMainHandler.post(() -> sDeviceListeners.forEach(l -> l.onDeviceAdd(devId)));
    }

    public static void addGroup(long homeId, long groupId, String name, String... devIds) {
        GroupBean group = new GroupBean();
        group.id = groupId;
        group.name = name;
        for (String devId : devIds) {
            group.deviceBeans.add(getDevice(devId));
        }
        sHomes.get(homeId).groupList.add(group);
        sMainHandler.post(() -> sDeviceListeners.forEach(l -> l.onGroupAdd(groupId)));
    }

    public static void removeDevice(String devId) {
        DeviceBean device = getDevice(devId);
        for (HomeBean home : sHomes.values()) {
            home.deviceList.remove(device);
            // The cloud sends each group anew.
            home.groupList.replaceAll(group -> {
                GroupBean bean = new GroupBean();
                bean.id = group.id;
                bean.name = group.name;
                bean.iconUrl = group.iconUrl;
                bean.deviceBeans.addAll(group.deviceBeans);
                bean.deviceBeans.remove(device);
                return bean;
            });
        }
        sMainHandler.post(() -> sDeviceListeners.forEach(l -> l.onDeviceRemoved(devId)));
    }

    public static void dissolveGroup(long groupId) {
        GroupBean group = getGroup(groupId);
        sHomes.values().forEach(home -> home.groupList.remove(group));
        sMainHandler.post(() -> sDeviceListeners.forEach(l -> l.onGroupDissolved(groupId)));
    }

    public static void renameGroup(long groupId, String name) {
        getGroup(groupId).name = name;
        sMainHandler.post(() -> sDeviceListeners.forEach(l -> l.onGroupNameChanged(groupId, name)));
    }

    public static void renameDevice(String devId, String name) {
        getDevice(devId).name = name;
        sMainHandler.post(() -> sDeviceListeners.forEach(l -> l.onDeviceNameChanged(devId, name)));
    }

    public static void setOnline(String devId, boolean online) {
        getDevice(devId).isOnline = online;
        sMainHandler.post(() -> listeners(devId).forEach(l -> ((IDevListener) l).onStatusChanged(devId, online)));
    }

    public static void reportDps(String devId, String dps) {
        report(getDevice(devId), dps);
    }

    public static void shiftFamily(long homeId) {
        sCurrentHomeId = homeId;
        HomeBean home = getHome(homeId);
        sMainHandler.post(() -> sFamilyObservers.forEach(o -> o.onFamilyShift(homeId, home == null ? null : home.name)));
    }

    public static HomeBean getHome(long homeId) {
        return sHomes.get(homeId);
    }

    public static DeviceBean getDevice(String devId) {
        return sHomes.values().stream().flatMap(home -> home.deviceList.stream())
                .filter(device -> device.devId.equals(devId)).findFirst().orElse(null);
    }

    public static GroupBean getGroup(long groupId) {
        return sHomes.values().stream().flatMap(home -> home.groupList.stream())
                .filter(group -> group.id == groupId).findFirst().orElse(null);
    }

    public static List<Object> listeners(Object id) {
        return sListeners.computeIfAbsent(id, key -> new CopyOnWriteArrayList<>());
    }

    // To a device (String id) or group (Long id): those on line take the DPs.
    public static void publish(Object id, String dps, IResultCallback callback) {
        GroupBean group = id instanceof Long ? getGroup((Long) id) : null;
        List<DeviceBean> online = (group != null ? group.deviceBeans : Collections.singletonList(getDevice(id.toString())))
                .stream().filter(device -> device != null && device.isOnline).collect(Collectors.toList());
        online.forEach(device -> report(device, dps));
        sMainHandler.post(() -> {
            if (online.isEmpty()) {
                callback.onError("DEVICE_OFFLINE", "no device on line");
            } else {
                callback.onSuccess();
            }
        });
    }

    private static void report(DeviceBean device, String dps) {
        device.dps.putAll(JSON.parseObject(dps));
        sMainHandler.post(() -> {
            listeners(device.devId).forEach(l -> ((IDevListener) l).onDpUpdate(device.devId, dps));
            sHomes.values().stream().flatMap(home -> home.groupList.stream()).filter(group -> group.deviceBeans.contains(device))
                    .forEach(group -> listeners(group.id).forEach(l -> ((IGroupListener) l).onDpUpdate(group.id, dps)));
        });
    }

    public static void addFace(long homeId, int type, long id, String imageUrl) {
        faces(homeId).add(new JSONObject().fluentPut("id", id).fluentPut("type", type).fluentPut("imageUrl", imageUrl));
    }

    public static List<JSONObject> faces(long homeId) {
        return sFaces.computeIfAbsent(homeId, id -> new ArrayList<>());
    }

    // The cloud API: a JSON answer, or an IllegalArgumentException.
    public static String answer(String apiName, Map<String, Object> params) {
        if ("ai.face.list".equals(apiName)) {
            return JSON.toJSONString(faces((Long) params.get("homeId")).stream()
                    .filter(face -> face.get("type").equals(params.get("type"))).toArray());
        } else if ("ai.face.merge".equals(apiName)) {
            return String.valueOf(merge(faces((Long) params.get("homeId")), ((String) params.get("faceIds")).split(",")));
        } else if ("ai.service.status".equals(apiName) && getDevice((String) params.get("devId")) != null) {
            return "{\"status\":0}";
        } else if ("ai.service.url".equals(apiName)) {
            return JSON.toJSONString(System.getProperty("ai.purchase.url", "http://localhost:8080/ai/purchase"));
        }
        throw new IllegalArgumentException("no answer to " + apiName + " " + params);
    }

    private static boolean merge(List<JSONObject> faces, String[] ids) {
        List<JSONObject> merged = faces.stream().filter(face -> Arrays.asList(ids).contains(face.getString("id")))
                .collect(Collectors.toList());
        if (merged.size() < 2 || merged.size() != ids.length) {
            throw new IllegalArgumentException("cannot merge faces " + Arrays.toString(ids));
        }
        faces.removeAll(merged.subList(1, merged.size()));
        return true;
    }

    // The app framework's device and family services over the world.
    public static class Services implements AbsDeviceService, AbsFamilyService {
        @Override
        public void registerDeviceServiceListener(OnDeviceServiceListener listener) {
            sDeviceListeners.addIfAbsent(listener);
        }

        @Override
        public void unregisterDeviceServiceListener(OnDeviceServiceListener listener) {
            sDeviceListeners.remove(listener);
        }

        @Override
        public void registerFamilyShiftObserver(OnFamilyChangeObserver observer) {
            sFamilyObservers.addIfAbsent(observer);
        }

        @Override
        public void unRegisterFamilyShiftObserver(OnFamilyChangeObserver observer) {
            sFamilyObservers.remove(observer);
        }

        @Override
        public void requestCurrentFamilyInfo(OnCurrentFamilyGetter getter) {
            HomeBean home = getHome(sCurrentHomeId);
            getter.onCurrentFamilyInfoGet(sCurrentHomeId, home == null ? null : home.name);
        }

        @Override
        public ITuyaHome getTuyaHome() {
            return TuyaHomeSdk.newHomeInstance(sCurrentHomeId);
        }

        @Override
        public void getHomeDetail(ITuyaHomeResultCallback callback, boolean fromCache) {
            getTuyaHome().getHomeDetail(callback);
        }
    }
}
