/*
 * A Robolectric shadow of MessageQueue refuses any message posted to the main looper's queue from
 * another thread while no activity thread exists. Every other message goes on to the paused-looper
 * queue it extends.
 */
package com.obnelor.controller;

import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowPausedMessageQueue;

/** Drops the last test's late timer ticks and replies that reach the main looper while the next test is set up. */
@Implements(value = MessageQueue.class, isInAndroidSdk = false)
public class LateMessageShadow extends ShadowPausedMessageQueue {
    @RealObject
    private MessageQueue queue;

    @Implementation
    protected boolean enqueueMessage(Message msg, long when) {
        Looper main = Looper.getMainLooper();
        // All three conditions must hold together, so a post from the main thread itself, or a
        // post to a background looper's queue, is always enqueued.
        if (RuntimeEnvironment.getActivityThread() == null && Thread.currentThread() != main.getThread()
                && queue == main.getQueue()) {
            return false;
        }
        return super.enqueueMessage(msg, when);
    }
}
