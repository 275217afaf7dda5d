package com.obnelor.controller;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.entity.UerBean;
import com.obnelor.stubs.BoxStub;
import com.obnelor.stubs.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** What the tests share: waiting, opening pages, a logged-in user, stopping music pages' timers. */
public final class TestSupport {
    /**
     * Pages noted by withTimer, kept until stopTimers cancels their timers and clears the list.
     */
    private static final List<Object> OPENED = new ArrayList<>();

    private TestSupport() {
    }

    /** Runs the main looper, its clock moving on, until done holds; a page not shown yet (NPE) is not done. */
    public static void waitFor(Callable<Boolean> done) {
        // The deadline is wall-clock time, ten seconds from now, however far the looper's own
        // clock moves.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!holds(done)) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out; last toast: " + ShadowToast.getTextOfLatestToast() + "; box got " + BoxStub.received());
                }
                // Each round runs main-looper work due within the next 50 ms of looper time and
                // moves its clock, so delayed posts fire. The 20 ms sleep gives background threads
                // real time to answer. With sleeps alone, 10000 / 20 allows at most about 500
                // rounds.
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            // An interrupt during the sleep fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
    }

    private static boolean holds(Callable<Boolean> done) {
        try {
            return done.call();
        } catch (NullPointerException e) {
            return false;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Starts the stand-in server and the app with no user logged in. */
    public static MainActivity start() throws IOException {
        StubServer.start();
        MyApp.setUerBean(null);
        return Robolectric.setupActivity(MainActivity.class);
    }

    /** A user as the log-in leaves it in MyApp. */
    public static void logInAs(String id) {
        UerBean user = new UerBean();
        user.setId(id);
        MyApp.setUerBean(user);
    }

    /** The page that main.goSubPage(page, args) opens, as the next started activity. */
    public static Intent opened(MainActivity main) {
        // getNextStartedActivity removes the intent, so each call returns the next page started,
        // or null once none is left.
        Intent next = shadowOf(main).getNextStartedActivity();
        // Idling after taking the intent runs whatever the start posted to the main looper before
        // the caller builds the page.
        shadowOf(Looper.getMainLooper()).idle();
        return next;
    }

    /** Opens a page the way MainActivity.goSubPage does and returns its host. */
    public static ContentActivity host(MainActivity main, Class<?> page, Bundle args) {
        main.goSubPage(page, args);
        // Building from the intent gives ContentActivity the page class and arguments that
        // goSubPage put into it.
        return Robolectric.buildActivity(ContentActivity.class, opened(main)).setup().get();
    }

    /** Opens a page the way MainActivity.goSubPage does and returns its fragment. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T open(MainActivity main, Class<T> page, Bundle args) {
        ContentActivity host = host(main, page, args);
        // The extra idle lets the host's fragment transaction finish, so findFragmentById finds
        // the page in android.R.id.content.
        shadowOf(Looper.getMainLooper()).idle();
        return (T) host.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Notes a music page whose play-state timer must stop when the test ends. */
    public static <T> T withTimer(T page) {
        OPENED.add(page);
        return page;
    }

    /** Stops those timers, which would start an endless disc spin in later tests. */
    public static void stopTimers() {
        for (Object page : OPENED) {
            // Every noted page needs a field named timer_control, or getField throws; a null timer
            // means the page never started one.
            java.util.Timer timer = ReflectionHelpers.getField(page, "timer_control");
            if (timer != null) {
                timer.cancel();
            }
        }
        // Clearing the list means the next test notes only its own pages.
        OPENED.clear();
    }
}
