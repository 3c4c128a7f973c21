package com.tuya.smart.host;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.*;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

import unnamed.ServiceLocator;

// Stand-in for the host app: context, Fresco (Java memory and transcoder: no native libs here), services.
public class HostApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ServiceLocator.init(this);
        World.reset();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER).build());
        World.Services services = new World.Services();
        ServiceLocator.register(AbsDeviceService.class.getName(), services);
        ServiceLocator.register(AbsFamilyService.class.getName(), services);
    }
}
