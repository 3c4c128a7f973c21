/*
 * Holds the face list as FaceDetectItem wrappers built from AquaintanceFaceBean lists, and hands
 * out that same list object through getFaceList. Callers set statuses per item or all at once, and
 * read the ids of the items in a given status as one string. checkAndUpdate reports through
 * resultSuccess whether more faces are selected than a limit.
 */
package com.tuya.smart.ipc.recognition.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.ipc.recognition.adapter.item.FaceDetectItem;
import com.tuya.smart.ipc.recognition.bean.AquaintanceFaceBean;

import java.util.*;

public class CameraDeleteOrMergeFaceModel extends BaseModel {
    private List<FaceDetectItem> mFaceList = new ArrayList<>();

    public CameraDeleteOrMergeFaceModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void initList(ArrayList<AquaintanceFaceBean> list) {
        updateList(list);
    }

    public void updateList(ArrayList<AquaintanceFaceBean> list) {
        // Cleared and refilled in place, so a reference from getFaceList stays valid; a null list
        // leaves it empty.
        mFaceList.clear();
        if (list != null) {
            for (AquaintanceFaceBean bean : list) {
                mFaceList.add(new FaceDetectItem(bean));
            }
        }
    }

    public List<FaceDetectItem> getFaceList() {
        return mFaceList;
    }

    public String getSelectedIds(FaceDetectItem.STATUS status) {
        List<String> ids = new ArrayList<>();
        for (FaceDetectItem item : mFaceList) {
            if (item.status == status) {
                ids.add(String.valueOf(item.bean.id));
            }
        }
        // Ids 3 and 7 selected give "3,7"; no match gives an empty string.
        return TextUtils.join(",", ids);
    }

    public void setListStatusAll(FaceDetectItem.STATUS status) {
        for (FaceDetectItem item : mFaceList) {
            item.status = status;
        }
    }

    public void checkAndUpdate(int count) {
        resultSuccess(1, null);
        int selected = 0;
        for (FaceDetectItem item : mFaceList) {
            if (item.status == FaceDetectItem.STATUS.MERGE_SELECTED) {
                selected++;
            }
        }
        // Code 1 is reported first, then 3 when the selected count exceeds count, else 2. With
        // count 1, two selected faces give 3 and one gives 2.
        resultSuccess(selected > count ? 3 : 2, null);
    }
}
