package com.obnelor.controller;

import static com.obnelor.controller.TestSupport.logInAs;
import static com.obnelor.controller.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.obnelor.controller.entity.HotAlbums;
import com.obnelor.controller.entity.MusicInfo;
import com.obnelor.controller.entity.MusicSheetBean;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.entity.SceneList;
import com.obnelor.controller.fragment.ControlFragment;
import com.obnelor.controller.fragment.MusicFragment;
import com.obnelor.controller.fragment.WifiPopupWindow;
import com.obnelor.controller.fragment.music.AlbumDetailFragment;
import com.obnelor.controller.fragment.music.HeaderListMusic4_activity;
import com.obnelor.controller.fragment.music.RadioAlbumFragment;
import com.obnelor.stubs.BoxStub;
import com.obnelor.stubs.StubServer;
import com.selvanix.sdk.entities.RankListItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The music tab's home (MusicFragment) against the music, radio and sound stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MusicHomeTest {
    MainActivity main;
    View home;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        BoxStub.start();
        // Calling tearDown first clears what an earlier test left in MyApp and on the box; main is
        // still null on this fresh instance, so only the play-state reset and the disconnect run.
        tearDown();
        main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.main_tab_music).performClick();
        // Idling the main looper runs the tab switch's fragment transaction, so the next line
        // finds the music fragment in main_content.
        ShadowLooper.idleMainLooper();
        // Every view lookup in the tests goes through this root view of the music fragment.
        home = main.getSupportFragmentManager().findFragmentById(R.id.main_content).getView();
    }

    @After
    public void tearDown() throws Exception {
        MyApp.setPlayMuiscState(0); // else later music pages spin their disc forever
        if (main != null) { // the banner turns its slides on a timer
            ((SliderLayout) home.findViewById(R.id.radio_paly_SliderLayout)).stopAutoCycle();
        }
        DeviceTest.disconnect();
    }

    /**
     * A card that is not laid out yet makes this throw NullPointerException, which waitFor counts
     * as not done yet.
     */
    static String text(ViewGroup row, int card, int id) {
        return ((TextView) row.getChildAt(card).findViewById(id)).getText().toString();
    }

    /**
     * Reads the banner's slides through two private fields by reflection: first the layout's
     * slider adapter, then that adapter's image list. A renamed field makes getField fail at run
     * time.
     */
    static List<BaseSliderView> slides(View home) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(home.findViewById(R.id.radio_paly_SliderLayout), "mSliderAdapter"), "mImageContents");
    }

    /** The page a tap opened through goSubPage, with its arguments. */
    Bundle opened(Class<?> page) {
        // getNextStartedActivity also removes the intent, so each tap's page can be read only
        // once, and the next call returns the following tap's page.
        Intent next = shadowOf(main).getNextStartedActivity();
        // Sub-pages all start ContentActivity, so the page is told apart by the class name in
        // EXTRA_FRAGMENT rather than by the component.
        assertEquals(page.getName(), next.getStringExtra(ContentActivity.EXTRA_FRAGMENT));
        return next.getBundleExtra(ContentActivity.EXTRA_ARGUMENTS);
    }

    @Test
    public void homeRowsFillFromTheStandInsAndEachCardOpensItsPage() throws Exception {
        ViewGroup albums = (ViewGroup) home.findViewById(R.id.frag_main1_gv1);
        ViewGroup daily = (ViewGroup) home.findViewById(R.id.frag_main1_gv2);
        ViewGroup ranking = (ViewGroup) home.findViewById(R.id.frag_main1_count5);
        ViewGroup radio = (ViewGroup) home.findViewById(R.id.frag_main1_count6);
        GridView genres = (GridView) home.findViewById(R.id.frag_main1_count7);
        // Each row fills from its own request, so the wait covers all of them. It checks card 2 of
        // albums, daily and ranking, card 0 of radio, the genre adapter and three banner slides.
        // Together these mean every home request has answered.
        waitFor(() -> !text(albums, 2, R.id.music_name).isEmpty() && !text(daily, 2, R.id.music_name).isEmpty()
                && !text(ranking, 2, R.id.music_bird_tv1).isEmpty() && !text(radio, 0, R.id.music_bird_tv1).isEmpty()
                && genres.getAdapter() != null
                && slides(home).size() == 3);
        assertEquals(9, genres.getAdapter().getCount());

        albums.getChildAt(1).performClick();
        // An album card passes its HotAlbums under the key albume; card 1 is the second album in
        // the reply.
        assertEquals("Morning Tide", ((HotAlbums) opened(AlbumDetailFragment.class).getSerializable("albume")).getAlbum_name());
        daily.getChildAt(1).performClick();
        Bundle play = opened(ControlFragment.class);
        @SuppressWarnings("unchecked")
        List<MusicInfo> list = (List<MusicInfo>) play.getSerializable("playlist");
        assertEquals(3, list.size());
        assertEquals(text(daily, 1, R.id.music_name), list.get(play.getInt("index")).getName());
        ranking.getChildAt(2).performClick();
        // A ranking card opens the same AlbumDetailFragment, but with a RankListItem under albume
        // in place of a HotAlbums.
        assertEquals("music_new", ((RankListItem) opened(AlbumDetailFragment.class).getSerializable("albume")).getType());
        radio.getChildAt(1).performClick();
        // A radio card passes only its position, so tapping card 1 sends index 1.
        assertEquals(1, opened(RadioAlbumFragment.class).getInt("index"));
        // Genres start HeaderListMusic4_activity directly, not through ContentActivity, so here
        // the component is checked instead of EXTRA_FRAGMENT; position 2 is the third genre.
        genres.performItemClick(null, 2, 2);
        Intent genre = shadowOf(main).getNextStartedActivity();
        assertEquals(HeaderListMusic4_activity.class.getName(), genre.getComponent().getClassName());
        assertEquals("Folk", ((SceneList) genre.getSerializableExtra("SceneList_bean")).getTitle());
    }

    @Test
    public void aSongTappedWithNoBoxIsCastOnceTheBoxIsPicked() throws Exception {
        // The song is tapped before any box is connected. The play page must then ask for a box
        // through a WifiPopupWindow, and picking one must send the cast.
        DeviceTest.bindPlayer();
        ViewGroup daily = (ViewGroup) home.findViewById(R.id.frag_main1_gv2);
        waitFor(() -> !text(daily, 2, R.id.music_name).isEmpty());
        daily.getChildAt(2).performClick();
        // The ControlFragment intent is hosted so that the play page actually runs and reacts to
        // the missing box.
        DeviceTest.host(shadowOf(main).getNextStartedActivity());
        waitFor(() -> DeviceTest.latestPopup() instanceof WifiPopupWindow);
        DeviceTest.pickBox(DeviceTest.latestPopup());
        @SuppressWarnings("unchecked")
        List<MusicInfo> list = (List<MusicInfo>) MyApp.getMusic_bundle().getSerializable("playlist");
        // The box must get one line with mode 1, action 4 and index 2 that names all three songs.
        // That is the whole row, cast from the tapped third card.
        DeviceTest.waitForLine("\"curMode\":\"1\"", "\"curAction\":\"4\"", "\"index\":\"2\"",
                list.get(0).getName(), list.get(1).getName(), list.get(2).getName());
        assertEquals(text(daily, 2, R.id.music_name), list.get(2).getName());
    }

    @Test
    public void bannerSlidesPlayASongOrOpenASheet() throws Exception {
        // The slide views exist only once the banner request has answered.
        waitFor(() -> slides(home).size() == 3);
        MusicFragment fragment = (MusicFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
        List<BaseSliderView> slides = slides(home);
        // onSliderClick is called directly instead of a touch on the banner; slide 0 must lead to
        // a song and slide 1 to a music sheet.
        fragment.onSliderClick(slides.get(0));
        // Slide 0 plays only after a further request answers, so the wait needs both the music
        // bundle set and a page started.
        waitFor(() -> MyApp.getMusic_bundle() != null && shadowOf(main).peekNextStartedActivity() != null);
        @SuppressWarnings("unchecked")
        List<MusicInfo> song = (List<MusicInfo>) opened(ControlFragment.class).getSerializable("playlist");
        assertEquals(1004, song.get(0).getId());
        fragment.onSliderClick(slides.get(1));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertTrue(opened(AlbumDetailFragment.class).getSerializable("albume") instanceof MusicSheetBean);
    }

    @Test
    public void speakerButtonListsSoundPackagesWhenConnectedElseSearchesForTheBox() throws Exception {
        // Waiting for the private lists field to be set means the sound-package request has
        // answered before the button is tapped.
        waitFor(() -> ReflectionHelpers.getField(
                main.getSupportFragmentManager().findFragmentById(R.id.main_content), "lists") != null);
        home.findViewById(R.id.movie_right_btn).performClick();
        assertTrue(DeviceTest.latestPopup().isShowing()); // no box: the device search popup
        // Once connected, the same button shows a dialog holding the sound-package list instead of
        // the search popup.
        DeviceTest.connect();
        home.findViewById(R.id.movie_right_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right_sounds) != null);
    }

    @Test
    public void likesHistoryAndHiFiSendALoggedOutUserToLogIn() {
        // With no user, each of the three entries must open LoginFragment; opened fails the test
        // if another page starts.
        MyApp.setUerBean(null);
        for (int entry : new int[]{R.id.frag_main1_llt1, R.id.frag_main1_llt2, R.id.frag_main1_hifi}) {
            home.findViewById(entry).performClick();
            opened(com.obnelor.controller.fragment.login.LoginFragment.class);
        }
        // logInAs sets only an id on MyApp's user, and that is enough for the likes entry to open
        // MusicLikeFragment.
        logInAs("7");
        home.findViewById(R.id.frag_main1_llt1).performClick();
        opened(com.obnelor.controller.fragment.music.MusicLikeFragment.class);
        // MyApp's user is static state, so it is cleared again before later tests run.
        MyApp.setUerBean(null);
    }
}
