package com.obnelor.controller.fragment;

import static com.obnelor.controller.TestSupport.opened;
import static com.obnelor.controller.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.obnelor.controller.ContentActivity;
import com.obnelor.controller.MainActivity;
import com.obnelor.controller.R;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.fragment.login.LoginFragment;
import com.obnelor.controller.fragment.movie.MoviesActivity;
import com.obnelor.controller.fragment.movie.VideoDetails_activity;
import com.obnelor.controller.fragment.movie.VideoListActivity;
import com.obnelor.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The video tab's home. */
@RunWith(RobolectricTestRunner.class)
public class MovieFragmentTest {

    @Test
    public void homeFillsFromTheStandInAndItsTapsOpenPages() throws Exception {
        StubServer.start();
        // With no user logged in, the account entry at the end must lead to LoginFragment.
        MyApp.setUerBean(null);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The movie tab is selected at start, so its fragment is already in main_content without
        // any tab click.
        MovieFragment f = (MovieFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        // The fields are read straight from the fragment. Six items in the first adapter, three in
        // the fourth, adapter2 set and falg2 true together mean all home requests have answered.
        waitFor(() -> f.adapters.get(0).getCount() == 6 && f.adapters.get(3).getCount() == 3 && f.adapter2 != null && f.falg2);
        assertEquals(4, f.adapter2.getItemCount());
        // Each section view keeps its ViewHolder as its tag; views.get(0) is the first section.
        MovieFragment.ViewHolder movies = (MovieFragment.ViewHolder) f.views.get(0).getTag();
        assertEquals("Star Nights", movies.sub_textView1.getText().toString());
        assertEquals(2, movies.rv2.getAdapter().getItemCount());

        // The first cover opens VideoDetails_activity with its cover id. opened removes each
        // intent, so every following check reads the page of the latest tap.
        movies.fixedGridView.performItemClick(null, 0, 0);
        Intent details = opened(main);
        assertEquals(VideoDetails_activity.class.getName(), details.getStringExtra(ContentActivity.EXTRA_FRAGMENT));
        assertEquals("m01", details.getBundleExtra(ContentActivity.EXTRA_ARGUMENTS).getString("cover_id"));
        movies.llt.performClick();
        Intent sheet = opened(main);
        assertEquals(VideoListActivity.class.getName(), sheet.getStringExtra(ContentActivity.EXTRA_FRAGMENT));
        assertEquals("s1", sheet.getBundleExtra(ContentActivity.EXTRA_ARGUMENTS).getString("id"));
        ((MovieFragment.ViewHolder) f.views.get(2).getTag()).all_textView.performClick();
        Intent browse = opened(main);
        assertEquals(MoviesActivity.class.getName(), browse.getStringExtra(ContentActivity.EXTRA_FRAGMENT));
        assertEquals(2, browse.getBundleExtra(ContentActivity.EXTRA_ARGUMENTS).getInt("type"));
        f.mllt2.performClick();
        assertEquals(LoginFragment.class.getName(), opened(main).getStringExtra(ContentActivity.EXTRA_FRAGMENT));
    }
}
