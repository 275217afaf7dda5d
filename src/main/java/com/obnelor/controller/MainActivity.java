/*
 * Registers itself as the main activity, starts the automatic login and builds the tab bar. Clicks
 * go through onClick: the control item and the floating image both open ControlFragment in a
 * ContentActivity via goSubPage, and the other items go to showTab, which creates each tab
 * fragment lazily and afterwards only hides and shows them. goSubPage is also how other pages open
 * sub-pages.
 */
package com.obnelor.controller;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.fragment.AppsFragment;
import com.obnelor.controller.fragment.MypageFragment;
import com.obnelor.controller.utils.AutoLogin;
import com.obnelor.controller.fragment.MovieFragment;
import com.obnelor.controller.fragment.MusicFragment;
import com.obnelor.controller.fragment.ControlFragment;
import com.obnelor.controller.utils.Voince;
import com.obnelor.controller.view.FloatingImage;

/**
 * The start: a bottom bar of five items (movie, music, control, app, user). Four show their tab
 * fragment; the control item opens the remote control page.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * The order matters: the array index is the one passed to showTab and newTab, and index 2 is
     * CONTROL.
     */
    private static final int[] TAB_IDS = {R.id.main_tab_movie, R.id.main_tab_music, R.id.main_tab_control,
            R.id.main_tab_app, R.id.main_tab_user};
    private static final int CONTROL = 2;
    /**
     * Filled lazily by showTab; the CONTROL slot stays null because that item never reaches
     * showTab.
     */
    private final Fragment[] tabs = new Fragment[TAB_IDS.length];
    /**
     * -1 until the first showTab, so the first call has nothing to hide.
     */
    private int current = -1;
    private final Voince voince = new Voince() {
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else so that ContentActivity.onClick can reach goSubPage through
        // MyApp.
        MyApp.setMainActivity(this);
        new AutoLogin().login(this);
        setContentView(R.layout.activity_main);
        for (int id : TAB_IDS) {
            findViewById(id).setOnClickListener(this);
        }
        showTab(0);
        FloatingImage floating = (FloatingImage) findViewById(R.id.main_floating);
        floating.setView(findViewById(R.id.main_bottom_bar));
        floating.setOpenWindowInterface(new FloatingImage.OpenWindowInterface() {
            @Override
            public void open() {
                openControl();
            }
        });
    }

    /** The floating mini-player shows while music plays or is paused. */
    @Override
    protected void onResume() {
        super.onResume();
        // Any non-zero play state shows it and 0 hides it, checked again on every return to this
        // screen.
        findViewById(R.id.main_floating).setVisibility(MyApp.getPlayMuiscState() != 0 ? View.VISIBLE : View.GONE);
    }

    /** The volume keys go to the box (Voince). */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return voince.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return voince.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
    }

    /** The fragment of a tab; each joins here as it comes into the build. */
    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new MovieFragment();
            case 1:
                return new MusicFragment();
            case 3:
                return new AppsFragment();
            case 4:
                return new MypageFragment();
            default:
                return null;
        }
    }

    private void showTab(int index) {
        // Tapping the tab already shown does nothing.
        if (index == current) {
            return;
        }
        if (tabs[index] == null) {
            tabs[index] = newTab(index);
        }
        android.support.v4.app.FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Example, first switch from movie (0) to apps (3): the movie fragment is hidden and the
        // apps fragment added; a later switch back shows movie again instead of adding it.
        if (current >= 0 && tabs[current] != null) {
            ft.hide(tabs[current]);
        }
        if (tabs[index] != null) {
            if (tabs[index].isAdded()) {
                ft.show(tabs[index]);
            } else {
                ft.add(R.id.main_content, tabs[index]);
            }
        }
        ft.commitAllowingStateLoss();
        for (int i = 0; i < TAB_IDS.length; i++) {
            // Only the tapped item is marked selected; the other four are cleared.
            findViewById(TAB_IDS[i]).setSelected(i == index);
        }
        current = index;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                if (i == CONTROL) {
                    openControl();
                } else {
                    showTab(i);
                }
            }
        }
    }

    /** The control item and the floating mini-player: the remote control page. */
    private void openControl() {
        goSubPage(ControlFragment.class, null);
    }

    /**
     * Opens a sub-page: a fragment in a ContentActivity with the bundle as its arguments, or an
     * activity with the bundle as its extras.
     */
    public void goSubPage(Class<?> page, Bundle bundle) {
        Intent intent;
        // Example: goSubPage(ControlFragment.class, null) starts ContentActivity with the class
        // name in EXTRA_FRAGMENT and no EXTRA_ARGUMENTS; a class that is not a fragment is started
        // directly, with its bundle merged into the extras.
        if (Fragment.class.isAssignableFrom(page)) {
            intent = new Intent(this, ContentActivity.class);
            intent.putExtra(ContentActivity.EXTRA_FRAGMENT, page.getName());
            if (bundle != null) {
                intent.putExtra(ContentActivity.EXTRA_ARGUMENTS, bundle);
            }
        } else {
            intent = new Intent(this, page);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
        }
        startActivity(intent);
    }
}
