package com.obnelor.controller.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.obnelor.controller.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
    int refreshes, loads;

    @Test
    public void refreshAndLoadMoreReachTheListenerAndItemsFollowTheHeader() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        XListView list = new XListView(activity);
        activity.setContentView(list);
        list.setPullLoadEnable(true);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a", "b"}));
        // Listener set after setAutoRefreshing, as System_Messagge_Activity does: it still gets the call.
        list.setAutoRefreshing();
        list.setXListViewListener(new XListView.IXListViewListener() {
            public void onRefresh() { refreshes++; }
            public void onLoadMore() { loads++; }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(1, refreshes);

        assertEquals(1, list.getHeaderViewsCount());
        assertNull(list.getItemAtPosition(0));
        assertEquals("a", list.getItemAtPosition(1));

        activity.findViewById(R.id.xlistview_footer).performClick();
        activity.findViewById(R.id.xlistview_footer).performClick(); // still loading: no second call
        assertEquals(1, loads);
        list.stopLoadMore_ow();
        assertEquals(activity.getString(R.string.xlistview_footer_hint_ow),
                ((TextView) activity.findViewById(R.id.xlistview_footer_hint_textview)).getText().toString());
        activity.findViewById(R.id.xlistview_footer).performClick();
        assertEquals(2, loads);
        list.stopLoadMore();
        list.setPullLoadEnable(false);
        activity.findViewById(R.id.xlistview_footer).performClick();
        assertEquals(2, loads);
    }
}
