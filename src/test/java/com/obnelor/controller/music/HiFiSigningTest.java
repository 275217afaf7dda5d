package com.obnelor.controller.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obnelor.controller.entity.HiFiUser;
import com.obnelor.controller.entity.MusicMenu;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.utils.HiFiHttp;
import com.obnelor.stubs.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class HiFiSigningTest {

    /** Subscribes and waits (idling the main looper) for the value or the error. */
    static <T> List<Object> await(Observable<T> o) {
        final List<Object> got = new ArrayList<>();
        o.subscribe(v -> got.add(v), e -> got.add(e));
        waitFor(() -> !got.isEmpty());
        return got;
    }

    static final List<Object> OPENED = new ArrayList<>();

    /** Notes a music page whose play-state timer must stop when the test ends. */
    static <T> T opened(T page) {
        OPENED.add(page);
        return page;
    }

    /** Stops the pages' timers, which would otherwise start their endless disc spin in later tests. */
    static void stopTimers() {
        for (Object page : OPENED) {
            java.util.Timer timer = ReflectionHelpers.getField(page, "timer_control");
            if (timer != null) {
                timer.cancel();
            }
        }
        OPENED.clear();
    }

    public static void waitFor(Callable<Boolean> done) {
        long end = System.currentTimeMillis() + 8000;
        try {
            while (!done.call()) {
                assertTrue("timed out", System.currentTimeMillis() < end);
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void signedCallsPassOnlyForTheLoggedInAccountAndNothingIsBought() throws Exception {
        StubServer.start();
        MyApp.getContext().user = (HiFiUser) await(HiFiHttp.getUser("sign-test", "", "Ann")).get(0);
        assertNotNull(MyApp.getContext().user.getAccountNo());
        assertEquals(2, ((MusicMenu) await(HiFiHttp.getMenu()).get(0)).getMenus().size());
        assertEquals(Boolean.FALSE, await(HiFiHttp.checkProductAlreadyBuy("album", "701", "Ann")).get(0));

        HiFiUser stranger = new HiFiUser();
        stranger.setAccountNo("999999");
        MyApp.getContext().user = stranger;
        assertTrue(await(HiFiHttp.getMenu()).get(0) instanceof Throwable);
        assertFalse(await(HiFiHttp.getMoreAlbum("11", "0", "60", "2")).get(0) instanceof com.obnelor.controller.entity.MoreAlbum);
    }
}
