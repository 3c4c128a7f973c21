/*
 * Model contract: an identity plus requests for AI service state and URL.
 */
package com.tuya.smart.ipc.recognition.model;

public interface IFaceServiceStatueModel {
    String getUUID();

    void getServiceState();

    void getAiAddedServiceUrl();
}
