package com.obnelor.controller.fragment.user;

import static com.obnelor.controller.fragment.login.AccountTest.click;
import static com.obnelor.controller.fragment.login.AccountTest.open;
import static com.obnelor.controller.fragment.login.AccountTest.top;
import static com.obnelor.controller.fragment.login.AccountTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.obnelor.controller.ContentActivity;
import com.obnelor.controller.MainActivity;
import com.obnelor.controller.R;
import com.obnelor.stubs.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The profile tab's sub-pages against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class UserPagesTest {
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        main = Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void aboutOffersTheNewerVersionAndDialsSupport() throws Exception {
        ContentActivity host = open(main, AboutFragment.class);
        View update = top(host).getView().findViewById(R.id.btn_update);
        waitFor(() -> update.getVisibility() == View.VISIBLE);
        assertEquals("发现新版本 1.1", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, top(host).getView().findViewById(R.id.about).getVisibility());

        update.performClick();
        waitFor(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));

        top(host).getView().findViewById(R.id.about).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent dial = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + host.getString(R.string.act_guanyubrod_6), dial.getDataString());
    }
}
