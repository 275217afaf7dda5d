package com.selvanix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.obnelor.controller.entity.MyApp;
import com.obnelor.stubs.StubServer;
import com.selvanix.core.exceptions.AuthExpiredException;
import com.selvanix.core.exceptions.ResponseErrorException;
import com.selvanix.music.api.ApiConfig;
import com.selvanix.sdk.entities.RankList;
import com.selvanix.sdk.entities.TokenInfo;
import com.selvanix.sdk.utils.Encryptor;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;

/**
 * Exercises XiamiSDK against the stub server. The test covers a signed song.detail request and the
 * decryption of its listen file, rank lists, error replies, and a rejected signature after the app
 * secret changes. It also covers renewing an expired access token and ending the session when the
 * refresh token is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class XiamiSDKTest {

    /**
     * Request parameters for song.detail: the song id and quality "l".
     */
    private static HashMap<String, Object> song(long id) {
        HashMap<String, Object> p = new HashMap<>();
        p.put("song_id", id);
        p.put("quality", "l");
        return p;
    }

    @Test
    public void signedRequestsErrorRepliesAndAuthExpiry() throws Exception {
        StubServer.start();
        XiamiSDK sdk = MyApp.getContext().mXiamiSDK;
        JSONObject data = new JSONObject(sdk.xiamiSDKRequest("song.detail", song(1004))).getJSONObject("data");
        assertEquals("Neon Rain", data.getString("song_name"));
        // The listen file arrives encrypted, and Encryptor turns it back into the stub server's
        // audio address.
        assertEquals("http://spark.api.musicsite.example/audio/1004.wav", Encryptor.decryptUrl(data.getString("listen_file")));
        List<RankList> ranks = sdk.getRankListsSync();
        assertEquals("Top 100", ranks.get(0).getItems().get(0).getTitle());
        try {
            // An id the server does not know comes back as ResponseErrorException rather than as
            // data.
            sdk.xiamiSDKRequest("song.detail", song(9999));
            fail("unknown song");
        } catch (ResponseErrorException expected) {
        }
        // Creating a second instance with another secret changes how the existing sdk signs; the
        // finally restores the static secret so later requests sign again.
        new XiamiSDK(MyApp.getContext(), "YOUR_XIAMI_APP_KEY", "not-the-secret");
        try {
            sdk.xiamiSDKRequest("song.detail", song(1004));
            fail("bad signature");
        } catch (ResponseErrorException expected) {
            assertEquals("invalid signature", expected.getMessage());
        } finally {
            ApiConfig.APP_SECRET = "YOUR_XIAMI_APP_SECRET";
        }

        TokenInfo token = sdk.ThirdPartyLogin("third-party-token");
        assertNotNull(token.getAccessToken());
        // an access token past its time is renewed with the refresh token before the call
        sdk.musicManager.storeToken(MyApp.getContext(), token.getAccessToken(), token.getRefreshToken(), 0, "1");
        assertNotNull(sdk.xiamiSDKRequest("song.detail", song(1004)));
        // a refresh token the server no longer knows ends the session
        sdk.musicManager.storeToken(MyApp.getContext(), token.getAccessToken(), token.getRefreshToken(), 0, "1");
        try {
            sdk.xiamiSDKRequest("song.detail", song(1004));
            fail("session over");
        } catch (AuthExpiredException expected) {
        }
        // Once the session has ended, a further request still returns a reply.
        assertNotNull(sdk.xiamiSDKRequest("song.detail", song(1004)));
    }
}
