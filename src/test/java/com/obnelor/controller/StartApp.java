package com.obnelor.controller;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnelor.stubs.BoxStub;
import com.obnelor.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command: runs the app's start (MainActivity) under Robolectric with the
 * stand-ins of stubs/ running, and prints what its first screen holds. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        BoxStub.start();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ShadowLooper.idleMainLooper();
        System.out.println("=== " + main.getClass().getSimpleName() + " ===");
        print(main.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getClass().getSimpleName();
        // Only positive ids are looked up, which leaves out View.NO_ID; a view with no resources
        // gets no name either.
        String id = view.getId() > 0 && view.getResources() != null ? idName(view) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // A view with neither an id name nor text is not printed, but its children are still
        // visited.
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + name + id + text + (view.isSelected() ? " [selected]" : ""));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String idName(View view) {
        try {
            // getResourceEntryName throws a RuntimeException for an id missing from the resources,
            // such as one made in code; the view is then printed without a name.
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
