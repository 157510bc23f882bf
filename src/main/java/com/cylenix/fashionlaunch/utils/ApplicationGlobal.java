/*
 * Initializes Fresco and the Facebook SDK when the process starts. It then loads the saved session
 * id into a static field. Other code reads that field through getSessionId and replaces it through
 * setSessionId. The field is process-wide and shared by every caller.
 */
package com.cylenix.fashionlaunch.utils;

import android.app.Application;

import com.cylenix.fashionlaunch.models.preferences.UserPrefsManager;
import com.facebook.FacebookSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import java.util.Locale;

/**
 * The application: holds the session token that every request sends, restored from the stored
 * login at start.
 */
public class ApplicationGlobal extends Application {

    /**
     * Empty until onCreate runs. Because it is static, it lives as long as the process.
     */
    private static String sessionId = "";

    @Override
    public void onCreate() {
        super.onCreate();
        // Java buffers and decoders: the Robolectric host can't load Fresco's native library.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .experiment().setNativeCodeDisabled(true).build());
        // The share button needs the SDK, with the app id from the manifest, before it is shown.
        FacebookSdk.sdkInitialize(getApplicationContext());
        // The stored id is read only here, once at start. Any later change of session must go
        // through setSessionId, because the preferences are not read again.
        sessionId = new UserPrefsManager(this).getSessionId();
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String sessionId) {
        ApplicationGlobal.sessionId = sessionId;
    }

    public static String getDeviceLocale() {
        // Returns only the language code, such as "en" for an en_US device, without the country.
        return Locale.getDefault().getLanguage();
    }
}
