/*
 * Wraps four cloud requests for face recognition and the AI service. Each one builds a fastjson
 * parameter object, names the API and gives the type the answer is read as. It then passes these
 * with the caller's listener to asyncRequest, which it inherits from Business.
 */
package com.tuya.smart.ipc.recognition.business;

import com.alibaba.fastjson.*;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.ipc.recognition.bean.*;

import java.util.ArrayList;

public class AIBusiness extends Business {
    public void mergeAquaintanceFace(long homeId, String faceIds, ResultListener<Boolean> listener) {
        // faceIds is a single string, not a list; the test world's merge answer splits it on
        // commas, so "2,3" names two faces.
        asyncRequest("ai.face.merge", new JSONObject().fluentPut("homeId", homeId).fluentPut("faceIds", faceIds),
                Boolean.class, listener);
    }

    public void getAquaintanceFace(int type, long homeId, ResultListener<ArrayList<AquaintanceFaceBean>> listener) {
        // The anonymous TypeReference subclass keeps the full generic type
        // ArrayList<AquaintanceFaceBean>, which a Class literal cannot express because of erasure.
        asyncRequest("ai.face.list", new JSONObject().fluentPut("type", type).fluentPut("homeId", homeId),
                new TypeReference<ArrayList<AquaintanceFaceBean>>() {}.getType(), listener);
    }

    public void getServiceState(String devId, ResultListener<FaceServiceStatueBean> listener) {
        asyncRequest("ai.service.status", new JSONObject().fluentPut("devId", devId), FaceServiceStatueBean.class, listener);
    }

    public void getAiAddedServiceUrl(String devId, ResultListener<String> listener) {
        asyncRequest("ai.service.url", new JSONObject().fluentPut("devId", devId), String.class, listener);
    }
}
