/*
 * Both setup steps run before super.onCreate(), so they are in place before ApplicationGlobal's
 * own onCreate runs.
 */
package com.cylenix.fashionlaunch.utils;

import android.Manifest;

import com.facebook.soloader.SoLoader;

import org.robolectric.Shadows;

/**
 * Robolectric's stand-in for ApplicationGlobal: the host has no native library folder, so Fresco's
 * SoLoader is put in its test mode before the app starts, and the manifest's internet permission is
 * granted, as a device's installer grants it.
 */
public class TestApplicationGlobal extends ApplicationGlobal {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        Shadows.shadowOf(this).grantPermissions(Manifest.permission.INTERNET);
        super.onCreate();
    }
}
