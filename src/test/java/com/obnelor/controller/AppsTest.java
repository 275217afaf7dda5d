/*
 * Drives the app tab screens under Robolectric against BoxStub and the HTTP app server at the
 * HttpUtil addresses: the home lists, a category page, details with install, search with saved
 * words, per-user history and banner taps. Each test begins by starting and clearing BoxStub and
 * closing any socket left in MyApp, then builds a fresh MainActivity, so no connection or received
 * line carries over between tests. Screens are reached through the main tab or TestSupport.open,
 * and asynchronous loads are awaited with waitFor. Counts and items are read through rows, which
 * strips the header wrapper a ListView adds.
 */
package com.obnelor.controller;

import static com.obnelor.controller.TestSupport.text;
import static com.obnelor.controller.TestSupport.logInAs;
import static com.obnelor.controller.TestSupport.open;
import static com.obnelor.controller.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obnelor.controller.adapter.Main4_Adapter2;
import com.obnelor.controller.entity.AppHistoryBean;
import com.obnelor.controller.entity.AppListBean;
import com.obnelor.controller.fragment.WifiPopupWindow;
import com.obnelor.controller.fragment.app.AppClassification_Activity;
import com.obnelor.controller.fragment.app.AppDetails;
import com.obnelor.controller.fragment.app.AppHistoryActivity;
import com.obnelor.controller.fragment.app.AppSearchFragment;
import com.obnelor.controller.sqlite.GetSqliteData;
import com.obnelor.controller.utils.HistoryLikeData;
import com.obnelor.controller.utils.HttpUtil;
import com.obnelor.controller.view.XCFlowLayout;
import com.obnelor.stubs.BoxStub;

import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.google.gson.Gson;
import com.obnelor.controller.entity.LogoMusic;
import com.obnelor.controller.fragment.AppsFragment;
import com.obnelor.controller.fragment.webfragment.MessageDetailsActivity;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The app tab against the app-store stand-in and the box stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppsTest {
    /**
     * Fresh activity for each test, built by TestSupport.start only after the box has been reset.
     */
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        BoxStub.start();
        BoxStub.clear();
        // Closes any socket an earlier test left in MyApp, so every test here starts unconnected;
        // clear has already emptied BoxStub's received lines for waitForLine.
        tearDown();
        main = TestSupport.start();
    }

    @After
    public void tearDown() throws Exception {
        // MyApp's socket is static and outlives the test, so it is closed and nulled here for
        // whatever runs next.
        DeviceTest.disconnect();
    }

    /**
     * A ListView with headers or footers wraps its adapter in HeaderViewListAdapter, whose count
     * includes those extra rows; unwrapping gives the count and items of the data alone, so 10
     * means ten apps.
     */
    static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /**
     * Reads page 1 of the user's history straight from the server and collects the app ids, so
     * tests check what the server stored rather than what a screen shows.
     */
    static List<String> historyIds(String user) throws Exception {
        List<String> ids = new ArrayList<>();
        for (AppHistoryBean.ItemsBean i : HistoryLikeData.getApp_History(HttpUtil.http_app_gethistory + "?page=1&user_id=" + user).getItems()) {
            ids.add(i.getApp_id());
        }
        return ids;
    }

    @Test
    public void homeFillsHotAndRecommendedListsAndARowOpensDetails() throws Exception {
        main.findViewById(R.id.main_tab_app).performClick();
        // The tab swap is a fragment transaction; idling the main looper runs it so
        // findFragmentById can return the app tab.
        ShadowLooper.idleMainLooper();
        View tab = main.getSupportFragmentManager().findFragmentById(R.id.main_content).getView();
        RecyclerView hot = (RecyclerView) tab.findViewById(R.id.item_mainfrag2_rv1);
        ListView list = (ListView) tab.findViewById(R.id.frag_main4_xlv);
        // Both lists load asynchronously; wait until the hot row has an adapter and the main list
        // holds its first page of ten.
        waitFor(() -> hot.getAdapter() != null && rows(list).getCount() == 10);
        assertEquals(6, hot.getAdapter().getItemCount());

        // List positions count the header rows; position 2 is expected to land on data item 0,
        // which the last assertion compares against.
        list.performItemClick(null, 2, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        // Sub-pages open as a ContentActivity carrying the fragment class name and an arguments
        // bundle, both read back here.
        Bundle args = next.getBundleExtra(ContentActivity.EXTRA_ARGUMENTS);
        assertEquals(AppDetails.class.getName(), next.getStringExtra(ContentActivity.EXTRA_FRAGMENT));
        assertEquals(((com.obnelor.controller.entity.AppHot.ItemBean) rows(list).getItem(0)).getApp_id(), args.getString("id"));
    }

    @Test
    public void categoryOpensOnItsTabAndPagesItsApps() throws Exception {
        Bundle args = new Bundle();
        // The type argument selects the category, and the page shows it as its title, as asserted
        // below.
        args.putString("type", "便捷生活");
        Fragment page = open(main, AppClassification_Activity.class, args);
        View v = page.getView();
        ListView list = (ListView) v.findViewById(R.id.radio_bird_xlv);
        // The adapter type is checked too, so the count of ten is read from Main4_Adapter2 and not
        // from whatever adapter the list held first.
        waitFor(() -> rows(list) instanceof Main4_Adapter2 && rows(list).getCount() == 10);
        assertEquals(4, ((RecyclerView) v.findViewById(R.id.radio_bird_RView)).getAdapter().getItemCount());
        assertEquals("便捷生活", text(v, R.id.title));

        // Tapping the footer loads the next page: the total goes from 10 to 12, so page two holds
        // two apps and the last, index 11, is Clock Player.
        v.findViewById(R.id.xlistview_footer).performClick();
        waitFor(() -> rows(list).getCount() == 12);
        assertEquals("Clock Player", ((AppListBean.DataBean) rows(list).getItem(11)).getTitle());
    }

    @Test
    public void detailsInstallOnTheBoxRecordHistoryOrOpenThePicker() throws Exception {
        // Logging in gives the install a user id, which is the user whose history is checked at
        // the end.
        logInAs("apps-installer");
        Bundle args = new Bundle();
        args.putString("id", "301");
        View v = open(main, AppDetails.class, args).getView();
        waitFor(() -> "Space Racer".equals(text(v, R.id.education_details_tv1)));
        TextView description = (TextView) v.findViewById(R.id.videolist_content);
        assertEquals(113, description.getText().length()); // 110 and "..."
        // Expanding shows the whole description, 157 characters, and hides the toggle, so it
        // cannot be tapped again.
        v.findViewById(R.id.videolist_updown).performClick();
        assertEquals(157, description.getText().length());
        assertEquals(View.GONE, v.findViewById(R.id.videolist_updown).getVisibility());

        // With no socket in MyApp, the install button opens the device picker popup and sends
        // nothing.
        v.findViewById(R.id.education_details_iv2).performClick();
        assertTrue(shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof WifiPopupWindow);

        // Once connected, the same tap sends an install line with mode 3 and action 1, carrying
        // the apk name, id and app name, and records the app in the user's server history.
        DeviceTest.connect();
        v.findViewById(R.id.education_details_iv2).performClick();
        DeviceTest.waitForLine("\"curMode\":\"3\"", "\"curAction\":\"1\"", "301.apk", "\"id\":\"301\"",
                "\"appName\":\"Space Racer\"");
        // History is written asynchronously, so the server is polled until 301 appears.
        waitFor(() -> historyIds("apps-installer").contains("301"));
    }

    @Test
    public void searchSavesTheWordPagesResultsAndAnEmptyResultClearsThem() throws Exception {
        // Empties the saved search words in the local database, so the flow layout counts only the
        // words saved by this test.
        GetSqliteData.deleteApp();
        View v = open(main, AppSearchFragment.class, null).getView();
        EditText box = (EditText) v.findViewById(R.id.search_movies_et1);
        ListView list = (ListView) v.findViewById(R.id.search_movies_xlv);
        box.setText("labs");
        // Search runs on the keyboard's search action, not on a button.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(list).getCount() == 10);
        // The word labs is saved and shown as the one child of the flow layout.
        assertEquals(1, ((XCFlowLayout) v.findViewById(R.id.search_movies_XCFLT)).getChildCount());

        // The footer pages the results from 10 to 12, the same two-page split as the category
        // list.
        v.findViewById(R.id.xlistview_footer).performClick();
        waitFor(() -> rows(list).getCount() == 12);

        box.setText("no such app");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no hits empties the list rather than keeping the old results, and its word
        // is still saved, giving two words.
        waitFor(() -> rows(list).getCount() == 0);
        assertEquals(2, ((XCFlowLayout) v.findViewById(R.id.search_movies_XCFLT)).getChildCount());
    }

    @Test
    public void historyShowsTheUsersAppsAndClears() throws Exception {
        logInAs("apps-history");
        // Seeds one history entry by posting the form to the server directly, so the page has
        // exactly one app to show; the 200 check confirms the post before the page loads.
        HttpURLConnection c = (HttpURLConnection) new URL(HttpUtil.http_app_history).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write("user_id=apps-history&app_id=202&title=Math+Garden".getBytes("UTF-8"));
        assertEquals(200, c.getResponseCode());

        Fragment history = open(main, AppHistoryActivity.class, null);
        View v = history.getView();
        ListView list = (ListView) v.findViewById(R.id.isdenglu_xlv);
        // Row 1 of the outer list is built here to reach the GridView it holds, whose adapter
        // fills once the history loads.
        GridView grid = (GridView) list.getAdapter().getView(1, null, list);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        assertEquals("Math Garden", ((AppHistoryBean.ItemsBean) grid.getAdapter().getItem(0)).getTitle());
        assertEquals("History", text(v, R.id.title));
        assertFalse(list.performItemClick(null, 2, 0)); // only the grid takes taps
        grid.performItemClick(null, 0, 0);
        // Tapping a grid item adds a details fragment to the host activity; executing pending
        // transactions makes it findable at once, and its id argument must be the seeded 202.
        FragmentManager pages = history.getActivity().getSupportFragmentManager();
        pages.executePendingTransactions();
        assertEquals("202", pages.findFragmentById(android.R.id.content).getArguments().getString("id"));
        // Back to the history page before clearing, so the clear button below belongs to it.
        pages.popBackStackImmediate();

        // The clear button asks for confirmation; here the negative button carries out the clear,
        // as the empty history checked afterwards shows.
        v.findViewById(R.id.mytitle_right).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The empty-state layout turns visible once clearing finishes; then the grid and the
        // server history must both be empty.
        waitFor(() -> v.findViewById(R.id.isdenglu_islike_llt).getVisibility() == View.VISIBLE);
        assertEquals(0, grid.getAdapter().getCount());
        assertTrue(historyIds("apps-history").isEmpty());
    }

    @Test
    public void bannerOpensTheWebPageForAUrlAndDetailsForAnApp() throws Exception {
        main.findViewById(R.id.main_tab_app).performClick();
        ShadowLooper.idleMainLooper();
        AppsFragment tab = (AppsFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        // Each case is a jump type, a jump value and the fragment expected to open: a url jump
        // opens the message web page, an app jump opens details.
        String[][] cases = {{"url", "http://sample-img.example/apps/news.html", MessageDetailsActivity.class.getName()},
                {"app", "301", AppDetails.class.getName()}};
        for (String[] c : cases) {
            TextSliderView slider = new TextSliderView(main);
            // The slider needs a bundle before the banner's bean can be stored in it, and
            // onSliderClick reads the bean back from that bundle.
            slider.bundle(new Bundle());
            // Gson parses leniently, so the unquoted names and single-quoted values in this JSON
            // are accepted.
            slider.getBundle().putSerializable("DataBean", new Gson().fromJson(
                    "{jump_type:'" + c[0] + "',jump_value:'" + c[1] + "'}", LogoMusic.DataBean.class));
            // The click handler is called directly, so no slider has to be on screen.
            tab.onSliderClick(slider);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(c[2], next.getStringExtra(ContentActivity.EXTRA_FRAGMENT));
        }
    }
}
