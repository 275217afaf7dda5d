/*
 * Implements the slider's four animation callbacks only to hide the caption bar on both the
 * outgoing and the incoming slide; no movement or fade is applied, and disappearance does nothing.
 */
package com.obnelor.controller.utils;

import android.view.View;

import com.daimajia.slider.library.Animations.BaseAnimationInterface;
import com.daimajia.slider.library.R;

/**
 * Banner slide animation for slides without a caption: the slider's caption bar stays hidden.
 */
public class Description implements BaseAnimationInterface {
    @Override
    public void onPrepareCurrentItemLeaveScreen(View current) {
        hideCaption(current);
    }

    @Override
    public void onPrepareNextItemShowInScreen(View next) {
        hideCaption(next);
    }

    @Override
    public void onCurrentItemDisappear(View view) {
    }

    @Override
    public void onNextItemAppear(View view) {
        hideCaption(view);
    }

    /**
     * Looks the caption up by the slider library's own id; a slide whose layout lacks it is left
     * unchanged. Package-private so DescriptionAnimation2 shares it.
     */
    static void hideCaption(View slide) {
        View caption = slide.findViewById(R.id.description_layout);
        if (caption != null) {
            caption.setVisibility(View.GONE);
        }
    }
}
