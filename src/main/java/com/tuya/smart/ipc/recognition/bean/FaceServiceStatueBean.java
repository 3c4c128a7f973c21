package com.tuya.smart.ipc.recognition.bean;

public class FaceServiceStatueBean {
    /**
     * 0 未购买, 1 服务中, 2 已过期
     */
    public int status;
}
