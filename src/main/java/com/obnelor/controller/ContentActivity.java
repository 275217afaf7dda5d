/*
 * Hosts fragments in android.R.id.content: onCreate adds the one named by EXTRA_FRAGMENT, built
 * with EXTRA_ARGUMENTS as its arguments, and add and replace put further ones on top through one
 * transaction helper. It records itself in MyApp.mActivity on create and on resume, so that field
 * points at the host last brought forward. Volume keys are offered to a Voince first, and
 * subclasses may set their own layout instead of hosting a fragment.
 */
package com.obnelor.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.fragment.ControlFragment;
import com.obnelor.controller.utils.Voince;

/**
 * Host of the sub-pages: shows the fragment named in its intent (MainActivity.goSubPage) and the
 * fragments that pages add on top of it; back pops them, then closes the host.
 */
public class ContentActivity extends FragmentActivity implements View.OnClickListener {
    public static final String EXTRA_FRAGMENT = "content_fragment";
    public static final String EXTRA_ARGUMENTS = "content_arguments";
    /**
     * An anonymous subclass, so Voince's own key handling applies unchanged.
     */
    private final Voince voince = new Voince() {
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApp.mActivity = this;
        Intent intent = getIntent();
        String name = intent == null ? null : intent.getStringExtra(EXTRA_FRAGMENT);
        // After a recreation the fragment manager restores the fragment itself; adding it again
        // when savedInstanceState is set would stack a second copy.
        if (name != null && savedInstanceState == null) {
            add(Fragment.instantiate(this, name, intent.getBundleExtra(EXTRA_ARGUMENTS)), false, 0, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApp.mActivity = this;
    }

    public void add(Fragment fragment, boolean addToBackStack, int enterAnim, int exitAnim) {
        show(fragment, false, addToBackStack, enterAnim, exitAnim);
    }

    public void replace(Fragment fragment, boolean addToBackStack, int enterAnim, int exitAnim) {
        show(fragment, true, addToBackStack, enterAnim, exitAnim);
    }

    private void show(Fragment fragment, boolean replace, boolean addToBackStack, int enterAnim, int exitAnim) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (enterAnim != 0 || exitAnim != 0) {
            // The same pair also serves the pop animations, so a back press plays them too; with
            // both 0 no custom animation is set.
            ft.setCustomAnimations(enterAnim, exitAnim, enterAnim, exitAnim);
        }
        if (replace) {
            ft.replace(android.R.id.content, fragment);
        } else {
            ft.add(android.R.id.content, fragment);
        }
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        // Allows a commit after the state was saved; such a transaction is lost if the activity is
        // later restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        // Each addToBackStack entry is undone first; only with none left does back close the host.
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            finish();
        }
    }

    /** The volume keys go to the box (Voince). */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The default handling runs only when Voince returns false.
        return voince.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return voince.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    /** The floating control ball of the music pages (their frag_control_image1/2) opens the control page. */
    @Override
    public void onClick(View v) {
        if (MyApp.getMainActivity() != null) {
            MyApp.getMainActivity().goSubPage(ControlFragment.class, null);
        }
    }

    /** Stops the rotation of the playing disc; pages that show one override it. */
    public void Animationstop(View view) {
    }
}
