/*
 * Sets SdkEnv's application context when the process starts, then lets TTFacade initialise.
 */
package com.android.client;

import android.app.Application;

import com.android.common.SdkEnv;
import com.support.module.toutiao.TTFacade;

/**
 * The SDK's application, named in the manifest: Android creates it at process start, before any
 * activity.
 */
public class SdkApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Set before sdkInitialized runs, so SdkEnv.context() is already usable inside it.
        SdkEnv.setContext(this);
        TTFacade.Instance().sdkInitialized(this);
    }
}
