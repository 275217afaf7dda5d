/*
 * One Robolectric test drives MainActivity's tab bar and then its sub-page path. goSubPage starts
 * a ContentActivity intent, and the test builds that activity from the recorded intent. It then
 * checks that the host shows the named fragment with its arguments. Last, it checks how back
 * presses unwind the host before finishing it.
 */
package com.obnelor.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.fragment.user.TicklingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsBottomBarAndOpensSubPagesInAHost() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // setupActivity runs the lifecycle through resume, so MyApp's main-activity reference must
        // already be set when it returns.
        assertEquals(main, MyApp.getMainActivity());
        assertEquals("Movies", ((TextView) main.findViewById(R.id.main_tab_movie)).getText().toString());
        assertTrue(main.findViewById(R.id.main_tab_movie).isSelected());
        main.findViewById(R.id.main_tab_user).performClick();
        assertTrue(main.findViewById(R.id.main_tab_user).isSelected());

        Bundle args = new Bundle();
        args.putString("k", "v");
        // goSubPage does not show the page inside MainActivity; it starts another activity, whose
        // intent Robolectric records instead of launching it.
        main.goSubPage(TicklingFragment.class, args);
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), next.getComponent().getClassName());

        // Building from the recorded intent lets ContentActivity read the page class and arguments
        // the intent carries; setup() then runs it through resume.
        ActivityController<ContentActivity> host = Robolectric.buildActivity(ContentActivity.class, next).setup();
        assertEquals(host.get(), MyApp.getmActivity());
        TicklingFragment page = (TicklingFragment) host.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertNotNull(page.getView().findViewById(R.id.fankui_bt1));
        assertEquals("v", page.getArguments().getString("k"));
        assertEquals(host.get(), page.mActivity);

        // After this second page is added, the first back press must only remove it, and only the
        // second press may finish the host.
        host.get().add(new TicklingFragment(), true, 0, 0);
        // Running the pending transaction now puts the new page in place before the back press;
        // otherwise the press could find nothing to pop and finish at once.
        host.get().getSupportFragmentManager().executePendingTransactions();
        host.get().onBackPressed();
        host.get().getSupportFragmentManager().executePendingTransactions();
        assertTrue(!host.get().isFinishing());
        host.get().onBackPressed();
        assertTrue(host.get().isFinishing());
    }
}
