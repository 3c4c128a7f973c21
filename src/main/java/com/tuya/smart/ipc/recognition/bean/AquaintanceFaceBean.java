/*
 * Face record whose id feeds the model's comma-joined id string and whose imageUrl feeds the
 * adapter's image.
 */
package com.tuya.smart.ipc.recognition.bean;

import java.io.Serializable;

public class AquaintanceFaceBean implements Serializable {
    public long id;
    public String imageUrl;
}
