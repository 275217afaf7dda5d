package com.obnelor.controller;

import android.app.ActivityThread;
import android.app.Application;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityThread;

/** Keeps the last test's application current while the next test is set up, for its pages' late timers and replies. */
@Implements(value = ActivityThread.class, isInAndroidSdk = false)
public class LastApplicationShadow extends ShadowActivityThread {
    private static Application last;

    @Implementation
    protected static Application currentApplication() {
        ActivityThread thread = (ActivityThread) RuntimeEnvironment.getActivityThread();
        last = thread == null ? last : thread.getApplication();
        return last;
    }
}
