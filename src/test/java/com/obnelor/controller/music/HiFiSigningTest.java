/*
 * Checks that the HiFi HTTP calls succeed only while MyApp's global user is the account the stub
 * server logged in, and that the purchase check reports nothing bought. The test logs in through
 * getUser and stores the result on MyApp. It then swaps in a hand-made user that carries only a
 * foreign account number, and expects the same calls to fail. Every call goes through await, which
 * returns whatever arrived first, a value or an error.
 */
package com.obnelor.controller.music;

import static com.obnelor.controller.TestSupport.waitFor;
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

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
public class HiFiSigningTest {

    /** Subscribes and waits (idling the main looper) for the value or the error. */
    static <T> List<Object> await(Observable<T> o) {
        final List<Object> got = new ArrayList<>();
        // Values and errors land in the same list, so callers tell success from failure by the
        // type of get(0).
        o.subscribe(v -> got.add(v), e -> got.add(e));
        // The list becomes non-empty once either callback has run, so index 0 always holds the
        // first result.
        waitFor(() -> !got.isEmpty());
        return got;
    }

    @Test
    public void signedCallsPassOnlyForTheLoggedInAccountAndNothingIsBought() throws Exception {
        StubServer.start();
        MyApp.getContext().user = (HiFiUser) await(HiFiHttp.getUser("sign-test", "", "Ann")).get(0);
        assertNotNull(MyApp.getContext().user.getAccountNo());
        // The stub server's menu has two entries; this call is signed with the logged-in account.
        assertEquals(2, ((MusicMenu) await(HiFiHttp.getMenu()).get(0)).getMenus().size());
        assertEquals(Boolean.FALSE, await(HiFiHttp.checkProductAlreadyBuy("album", "701", "Ann")).get(0));

        // This user was never logged in through getUser; only its account number is set.
        HiFiUser stranger = new HiFiUser();
        stranger.setAccountNo("999999");
        MyApp.getContext().user = stranger;
        // The same menu call now arrives as an error rather than a MusicMenu.
        assertTrue(await(HiFiHttp.getMenu()).get(0) instanceof Throwable);
        // The more-albums call must not yield an album page for the foreign account.
        assertFalse(await(HiFiHttp.getMoreAlbum("11", "0", "60", "2")).get(0) instanceof com.obnelor.controller.entity.MoreAlbum);
    }
}
