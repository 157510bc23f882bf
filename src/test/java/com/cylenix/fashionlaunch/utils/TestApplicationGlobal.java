package com.cylenix.fashionlaunch.utils;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric's stand-in for ApplicationGlobal: the host has no native library folder, so Fresco's
 * SoLoader is put in its test mode before the app starts.
 */
public class TestApplicationGlobal extends ApplicationGlobal {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
