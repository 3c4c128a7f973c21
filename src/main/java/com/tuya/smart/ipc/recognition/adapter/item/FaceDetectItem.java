/*
 * Pairs a face record with a selection status that starts UNDERMINED, is flipped by the adapter
 * and is read or reset by the model.
 */
package com.tuya.smart.ipc.recognition.adapter.item;

import com.tuya.smart.ipc.recognition.bean.AquaintanceFaceBean;

public class FaceDetectItem {
    public enum STATUS {
        UNDERMINED, MERGE_SELECTED
    }

    public AquaintanceFaceBean bean;
    public STATUS status = STATUS.UNDERMINED;

    public FaceDetectItem(AquaintanceFaceBean bean) {
        this.bean = bean;
    }
}
