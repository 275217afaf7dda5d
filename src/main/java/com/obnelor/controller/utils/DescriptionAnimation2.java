/*
 * Same caption hiding as Description through its shared helper, plus a short fade when the next
 * slide appears.
 */
package com.obnelor.controller.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.daimajia.slider.library.Animations.BaseAnimationInterface;

/**
 * Banner slide animation of the video tab: no caption bar, and each slide fades in as it arrives.
 */
public class DescriptionAnimation2 implements BaseAnimationInterface {
    @Override
    public void onPrepareCurrentItemLeaveScreen(View current) {
        Description.hideCaption(current);
    }

    @Override
    public void onPrepareNextItemShowInScreen(View next) {
        Description.hideCaption(next);
    }

    @Override
    public void onCurrentItemDisappear(View view) {
    }

    @Override
    public void onNextItemAppear(View view) {
        Description.hideCaption(view);
        // Alpha goes from 0.3 to opaque over 400 ms, so an arriving slide never starts fully
        // transparent.
        AlphaAnimation fade = new AlphaAnimation(0.3f, 1f);
        fade.setDuration(400);
        view.startAnimation(fade);
    }
}
