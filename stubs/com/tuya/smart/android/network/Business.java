package com.tuya.smart.android.network;

import android.os.*;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.host.World;

import java.lang.reflect.Type;
import java.util.Map;

// Stand-in for the maker's cloud API client, over the World.
public class Business {
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public interface ResultListener<T> {
        void onFailure(BusinessResponse response, T result, String apiName);

        void onSuccess(BusinessResponse response, T result, String apiName);
    }

    /**
     * Answers locally from World.answer, unlike the library client, which sends the request to the
     * cloud.
     */
    protected <T> void asyncRequest(String apiName, Map<String, Object> params, Type type, ResultListener<T> listener) {
        String json;
        try {
            json = World.answer(apiName, params);
        } catch (IllegalArgumentException e) {
            mHandler.post(() -> listener.onFailure(new BusinessResponse(e.getMessage()), null, apiName));
            return;
        }
        mHandler.post(() -> listener.onSuccess(new BusinessResponse(null), JSON.<T>parseObject(json, type), apiName));
    }
}
