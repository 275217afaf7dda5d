/*
 * Gives a list or grid a layout animation where each child fades in while sliding up from half its
 * own height, and starts it at once.
 */
package com.obnelor.controller.utils;

import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

/**
 * Rows of a list or grid slide up and fade in one after another when it is first filled.
 */
public class ListViewAnimation {
    public static void setListViewAnimation(ViewGroup view) {
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new AlphaAnimation(0f, 1f));
        // From 0.5 of the row's own height below its place up to 0, so each row rises by half a
        // row.
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f));
        set.setDuration(300);
        // Delay 0.2 of the 300 ms duration: each row starts 60 ms after the one before.
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.2f);
        view.setLayoutAnimation(controller);
        view.startLayoutAnimation();
    }
}
