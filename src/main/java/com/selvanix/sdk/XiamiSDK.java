/*
 * Wraps a remote music API behind one facade. Each network method turns its arguments into a
 * parameter map, sends it through the shared MusicManager under a dotted command name, checks the
 * reply, and maps the JSON payload into entity objects with GsonResponseParser and ParseUtil.
 * Methods ending in Sync block the calling thread, and most of them return null when the reply
 * fails validation. Most deprecated callback methods start a new Thread, call a Sync method, and
 * report status 0 with data or 1 with null. The library calls and the album-and-collect
 * recommendation turn reply state 12004 into AuthExpiredException, and the OAuth login stores the
 * returned tokens through MusicManager. A few helpers read and write audio file tags and cover art
 * through TagUtil, without any network call.
 */
package com.selvanix.sdk;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvanix.core.api.ApiResponse;
import com.selvanix.core.exceptions.AuthExpiredException;
import com.selvanix.core.exceptions.AuthorizeException;
import com.selvanix.core.exceptions.ResponseErrorException;
import com.selvanix.core.proxy.UserCredentialStore;
import com.selvanix.core.util.DeviceUtil;
import com.selvanix.core.util.HttpUtil;
import com.selvanix.core.util.ParseUtil;
import com.selvanix.music.api.callback.ResponseCallback;
import com.selvanix.music.api.parser.GsonResponseParser;
import com.selvanix.music.model.RadioCategory;
import com.selvanix.sdk.callback.ArtistCountInfoCallback;
import com.selvanix.sdk.callback.OnlineAlbumsCallback;
import com.selvanix.sdk.callback.OnlineArtistCallback;
import com.selvanix.sdk.callback.OnlineArtistsCallback;
import com.selvanix.sdk.callback.OnlineCollectsCallback;
import com.selvanix.sdk.callback.OnlineHotWordsCallback;
import com.selvanix.sdk.callback.OnlineSongCallback;
import com.selvanix.sdk.callback.OnlineSongsCallback;
import com.selvanix.sdk.callback.RadioCategoriesCallback;
import com.selvanix.sdk.callback.SearchAlbumsCallback;
import com.selvanix.sdk.callback.SearchArtistsCallback;
import com.selvanix.sdk.callback.SearchCollectsCallback;
import com.selvanix.sdk.callback.SearchSongsCallback;
import com.selvanix.sdk.callback.StringCallback;
import com.selvanix.sdk.entities.ArtistBook;
import com.selvanix.sdk.entities.ArtistRegion;
import com.selvanix.sdk.entities.Banner;
import com.selvanix.sdk.entities.CollectRecommendTagCategory;
import com.selvanix.sdk.entities.GuessAlbumAndCollectResult;
import com.selvanix.sdk.entities.HotWord;
import com.selvanix.sdk.entities.LanguageType;
import com.selvanix.sdk.entities.OnlineAlbum;
import com.selvanix.sdk.entities.OnlineArtist;
import com.selvanix.sdk.entities.OnlineCollect;
import com.selvanix.sdk.entities.OnlineRadio;
import com.selvanix.sdk.entities.OnlineSong;
import com.selvanix.sdk.entities.OnlineTag;
import com.selvanix.sdk.entities.QueryInfo;
import com.selvanix.sdk.entities.RadioCategoryNew;
import com.selvanix.sdk.entities.RankList;
import com.selvanix.sdk.entities.RankListItem;
import com.selvanix.sdk.entities.RankType;
import com.selvanix.sdk.entities.SceneSongs;
import com.selvanix.sdk.entities.SearchSummaryResult;
import com.selvanix.sdk.entities.SearchTip;
import com.selvanix.sdk.entities.TagType;
import com.selvanix.sdk.entities.TokenInfo;
import com.selvanix.sdk.tag.TagUtil;
import com.selvanix.sdk.tag.parsers.TagParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XiamiSDK {

    private static final String TAG = "XiamiSDK";
    /**
     * Sent to MusicManager as the app version code in the constructor; VERSION_NAME, built by
     * concatenation as "pure-v0.1.0", goes in as the version name.
     */
    public static final int VERSION_CODE = 20;
    public static final String VERSION_NAME = "pure-v" + "0.1.0";

    /**
     * Shared by every request method in this class and package-private, unlike the context field,
     * so code in the same package can reach it directly.
     */
    MusicManager musicManager;
    /**
     * Kept only for storeToken, which ThirdPartyLogin calls after a successful login; no request
     * method reads it.
     */
    private Context context;

    /**
     * The MusicManager is built from the key pair and then given the device id, version name and
     * version code, so these settings are in place before the first query from this instance. The
     * context is stored only after the manager is set up.
     */
    public XiamiSDK(Context context, String appKey, String appSecret) {
        musicManager = new MusicManager(context, appKey, appSecret);
        musicManager.setDeviceId(DeviceUtil.getDeviceID(context));
        musicManager.setAppVersionName(VERSION_NAME);
        musicManager.setAppVersion(VERSION_CODE);
        this.context = context;
    }

    /**
     * Fetches full details for a batch of songs on a new thread, using the callback form of
     * queryMusic rather than a Sync helper. getSongDetailSync builds the same song.list request
     * with the same song_ids value and blocks instead.
     */
    @Deprecated
    private void getSongDetail(final List<OnlineSong> songs, final OnlineSongsCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder builder = new StringBuilder();
                for (OnlineSong song : songs) {
                    builder.append(song.getSongId()).append(",");
                }
                // Drops the trailing comma left by the loop: ids 5 and 9 give "5,9," and then
                // "5,9". The builder must hold at least one id for there to be a last character to
                // delete.
                builder.deleteCharAt(builder.length() - 1);
                Map<String, Object> map = new HashMap<>();
                map.put("song_ids", builder.toString());

                musicManager.queryMusic("song.list", map, new ResponseCallback.Stub() {
                            @Override
                            public void onResponse(int status, ApiResponse response) {
                                // Uses the status-plus-response check, which tests the callback
                                // status and the presence of data but not the reply's own state
                                // field.
                                if (!XiamiSDK.this.isResponseValid(status, response)) {
                                    callback.onResponse(status, null);
                                    return;
                                }
                                // The song array sits under "songs" inside the data object, and
                                // the parsed list is passed to the callback together with the
                                // status as received.
                                JsonElement element = response.getData().getAsJsonObject().get("songs");
                                if (element != null) {
                                    GsonResponseParser<OnlineSong> parser = new GsonResponseParser<>(OnlineSong.class);
                                    List<OnlineSong> list = ParseUtil.parseList(element, parser);
                                    callback.onResponse(status, list);
                                }
                            }
                        }
                );
            }
        }).start();
    }


    /**
     * Parsed entities are accepted only with a positive id, so a parse that leaves the album id at
     * zero or below counts as no result, and getAlbumsDetailSync returns null for it.
     */
    private boolean isAlbumValid(OnlineAlbum album) {
        return (album != null && album.getAlbumId() > 0);
    }

    /**
     * Same positive-id rule for artists, used by fetchArtistDetailSync before it returns an
     * artist.
     */
    private boolean isArtistValid(OnlineArtist artist) {
        return (artist != null && artist.getId() > 0);
    }

    /**
     * Same rule for collects, keyed on the list id, used by getCollectDetailSync before it returns
     * a collect.
     */
    private boolean isCollectValid(OnlineCollect collect) {
        return (collect != null && collect.getListId() > 0);
    }

    /**
     * Check for callback replies: the status must be 0 and the response must carry data. It
     * returns a boxed Boolean built from the literals true or false, so it never returns null and
     * unboxes cleanly in the callers' if tests.
     */
    final Boolean isResponseValid(int status, ApiResponse response) {
        if (status == 0 && response != null && response.getData() != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Check for blocking replies: the response itself must report state 0, and its data must be
     * neither Java null nor JSON null. Each blocking request below runs this before calling
     * getData(), so a payload of literal null is handled like a failed call.
     */
    private boolean isResponseValid(ApiResponse response) {
        if (response != null && response.getState() == 0
                && response.getData() != null && !response.getData().isJsonNull()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Song rule: non-null with a positive id. findSongByIdSync uses it before returning, and the
     * async findSongById uses it again to choose between status 0 and 1.
     */
    final boolean isSongValid(OnlineSong song) {
        return (song != null && song.getSongId() > 0);
    }

    /**
     * Persists the login through MusicManager; ThirdPartyLogin is the only caller.
     */
    private void storeToken(Context context, String token, String refreshToken, long expire, String userId) {
        musicManager.storeToken(context, token, refreshToken, expire, userId);
    }

    /**
     * Exchanges a third-party token for this service's tokens via account.oauth. On a valid reply,
     * the parsed TokenInfo is stored and returned only when its access token is non-empty. An
     * invalid but non-null reply raises AuthorizeException carrying the server message, while a
     * null reply returns null without throwing.
     */
    public TokenInfo ThirdPartyLogin(String thirdToken) throws AuthorizeException {
        Map<String, Object> apiParams = new HashMap<>();
        apiParams.put("token", thirdToken);

        ApiResponse response = musicManager.queryMusic("account.oauth", apiParams);
        if (isResponseValid(response)) {
            if (response.getData() != null) {
                GsonResponseParser<TokenInfo> parser = new GsonResponseParser<TokenInfo>(TokenInfo.class);
                TokenInfo tokenInfo = parser.parse(response.getData());
                if (tokenInfo != null && !TextUtils.isEmpty(tokenInfo.getAccessToken())) {
                    storeToken(this.context, tokenInfo.getAccessToken(), tokenInfo.getRefreshToken(), tokenInfo.getAccessExpires(),
                            String.valueOf(tokenInfo.getUserId()));
                    return tokenInfo;
                }
            }
        } else {
            if (response != null) {
                throw new AuthorizeException(response.getMessage());
            }
        }
        // Reached when the parsed access token is missing or empty, or when the reply was null;
        // nothing is stored in either case.
        return null;
    }

    /**
     * Adds one song to the user's library by id. Unlike the list overload, a valid reply returns
     * true as soon as data exists, without reading a "success" field. State 12004 on a failed
     * reply becomes AuthExpiredException, and any other failure returns false.
     */
    public boolean addFavSongSync(long songId) throws AuthExpiredException {
        Map<String, Object> apiParams = new HashMap<>();
        apiParams.put("ids", songId);

        ApiResponse response = musicManager.queryMusic("library.add-songs", apiParams);
        if (isResponseValid(response)) {
            if (response.getData() != null) {
                return true;
            }
        } else {
            if (response != null && 12004 == response.getState()) {
                throw new AuthExpiredException();
            }
        }
        return false;
    }

    /**
     * A null song returns false without a request, because && skips the call on the right.
     */
    public boolean addFavSongSync(OnlineSong song) throws AuthExpiredException {

        return song != null && addFavSongSync(song.getSongId());
    }

    /**
     * Adds many songs in one library.add-songs call, sending the ids joined with commas, so ids 3,
     * 7 and 11 become "3,7,11". The result is the boolean under "success" in the data object. A
     * null list sends the request with no ids parameter at all.
     */
    public boolean addFavSongSync(List<OnlineSong> songList) throws AuthExpiredException {
        Map<String, Object> apiParams = new HashMap<>();
        if (songList != null) {
            StringBuilder builder = new StringBuilder();
            for (OnlineSong song : songList) {
                builder.append(song.getSongId()).append(",");
            }
            // Removes the trailing comma; a non-null list must contain at least one song for this
            // trim to find a character.
            builder.deleteCharAt(builder.length() - 1);
            apiParams.put("ids", builder.toString());
        }

        ApiResponse response = musicManager.queryMusic("library.add-songs", apiParams);
        if (isResponseValid(response)) {
            JsonElement data = response.getData();
            if (data != null) {
                JsonObject result = data.getAsJsonObject();
                if (result != null) {
                    // Reads the server's own success flag, so a reply that passes validation can
                    // still yield false.
                    return result.get("success").getAsBoolean();
                }
            }
        } else {
            // Only state 12004 is turned into an exception; every other failure state falls
            // through and returns false.
            if (response != null && 12004 == response.getState()) {
                throw new AuthExpiredException();
            }
        }
        return false;
    }

    /**
     * Mirror of the list add, sent as library.remove-songs with the same comma-joined ids, the
     * same success flag and the same 12004 handling.
     */
    public boolean addRemoveSongSync(List<OnlineSong> songList) throws AuthExpiredException {
        Map<String, Object> apiParams = new HashMap<>();
        if (songList != null) {
            StringBuilder builder = new StringBuilder();
            for (OnlineSong song : songList) {
                builder.append(song.getSongId()).append(",");
            }
            builder.deleteCharAt(builder.length() - 1);
            apiParams.put("ids", builder.toString());
        }

        ApiResponse response = musicManager.queryMusic("library.remove-songs", apiParams);
        if (isResponseValid(response)) {
            JsonElement data = response.getData();
            if (data != null) {
                JsonObject result = data.getAsJsonObject();
                if (result != null) {
                    return result.get("success").getAsBoolean();
                }
            }
        } else {
            if (response != null && 12004 == response.getState()) {
                throw new AuthExpiredException();
            }
        }
        return false;
    }

    /**
     * Runs fetchAlbumsByArtistIdSync on a new thread and hands the callback only the album list,
     * dropping the paging info. Status is 0 on success and 1 when the sync call returns null, and
     * the callback runs on that worker thread.
     */
    @Deprecated
    public void fetchAlbumsByArtistId(final long artistId, final int pageSize, final int pageIndex,
                                      final OnlineAlbumsCallback callback) {
        new Thread() {
            @Override
            public void run() {
                Pair<QueryInfo, List<OnlineAlbum>> queryList = fetchAlbumsByArtistIdSync(artistId, pageSize, pageIndex);
                if (queryList != null) {
                    callback.onResponse(0, queryList.second);
                } else {
                    callback.onResponse(1, null);
                }
            }
        }.start();
    }

    /**
     * Requests one page of an artist's albums. Paging fields are parsed from the same data object
     * that holds the "albums" array, so QueryInfo and the list come from one reply and are
     * returned together as a Pair; null means the reply failed validation.
     */
    public Pair<QueryInfo, List<OnlineAlbum>> fetchAlbumsByArtistIdSync(long artistId, int pageSize, int pageIndex) {
        Map<String, Object> params = new HashMap<>();
        params.put("artist_id", artistId);
        params.put("page", pageIndex);
        params.put("limit", pageSize);
        ApiResponse response = musicManager.queryMusic("artist.albums", params);
        if (isResponseValid(response)) {
            JsonObject data = response.getData().getAsJsonObject();

            GsonResponseParser<QueryInfo> queryInfoParser = new GsonResponseParser<>(QueryInfo.class);
            QueryInfo cpagination = queryInfoParser.parse(data);

            GsonResponseParser<OnlineAlbum> itemsParser = new GsonResponseParser<>(OnlineAlbum.class);
            List<OnlineAlbum> itemsList = ParseUtil.parseList(data.get("albums"), itemsParser);
            return new Pair<>(cpagination, itemsList);
        }
        return null;
    }

    /**
     * Requests an artist index page for a region. The enum constant's name is sent as type, so
     * ArtistRegion constants have to match the spellings the server accepts, and the whole data
     * object becomes one ArtistBook.
     */
    public ArtistBook fetchArtistBookSync(ArtistRegion region, int pageSize, int pageIndex) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", region.name());
        params.put("limit", pageSize);
        params.put("page", pageIndex);

        ApiResponse response = musicManager.queryMusic("artist.wordbook", params);
        if (isResponseValid(response)) {
            GsonResponseParser<ArtistBook> parser = new GsonResponseParser<ArtistBook>(ArtistBook.class);
            return parser.parse(response.getData());
        }
        return null;
    }

    /**
     * Unlike the other async wrappers, this one queries Artists.countInfo directly through the
     * callback form of queryMusic and renames the server keys albums_count and songs_count to
     * album_count and song_count. On failure the callback gets the status as received, which can
     * be 0 when the data is missing.
     */
    @Deprecated
    public void fetchArtistCountInfo(final long artistId, final ArtistCountInfoCallback callback) {
        // The stub is built before the thread starts and is captured by it; it runs wherever
        // queryMusic delivers the reply.
        final ResponseCallback.Stub fetchArtistsCountInfoStub = new ResponseCallback.Stub() {
            @Override
            public void onResponse(int status, ApiResponse response) {
                if (XiamiSDK.this.isResponseValid(status, response)) {
                    JsonElement jsonElement = response.getData();
                    if (jsonElement != null) {
                        JsonObject data = jsonElement.getAsJsonObject();
                        HashMap<String, Integer> result = new HashMap<>();
                        // If either count key is absent, get() returns null and the getAsInt call
                        // throws, so the callback is not reached on that path.
                        result.put("album_count", data.get("albums_count").getAsInt());
                        result.put("song_count", data.get("songs_count").getAsInt());
                        callback.onResponse(0, result);
                        return;
                    }
                }
                callback.onResponse(status, null);
            }
        };

        new Thread() {
            @Override
            public void run() {
                Map<String, Object> apiParams = new HashMap<>();
                apiParams.put("id", artistId);
                musicManager.queryMusic("Artists.countInfo", apiParams, fetchArtistsCountInfoStub);
            }
        }.start();
    }

    /**
     * Builds the same two-key map as fetchArtistCountInfo, but from the counts on a full
     * artist.detail reply instead of a separate command. It returns null when the artist lookup
     * fails or the artist id is not positive.
     */
    public HashMap<String, Integer> fetchArtistCountInfoSync(long artistId) {
        OnlineArtist artist = fetchArtistDetailSync(artistId);
        if (artist != null) {
            HashMap<String, Integer> data = new HashMap<>();
            data.put("album_count", artist.getAlbumsCount());
            data.put("song_count", artist.getSongsCount());
            return data;
        }
        return null;
    }

    /**
     * Wraps fetchArtistDetailSync on a worker thread, with the full description requested, and
     * reports status 0 with the artist or 1 with null.
     */
    @Deprecated
    public void fetchArtistDetail(final long artistId, final OnlineArtistCallback callback) {
        new Thread() {
            @Override
            public void run() {
                OnlineArtist artistDetail = fetchArtistDetailSync(artistId);
                if (artistDetail != null) {
                    callback.onResponse(0, artistDetail);
                } else {
                    callback.onResponse(1, null);
                }
            }
        }.start();
    }

    /**
     * Defaults to requesting the full description.
     */
    public OnlineArtist fetchArtistDetailSync(long artistId) {
        return fetchArtistDetailSync(artistId, true);
    }

    /**
     * full_des is always sent, as true or false, whereas the album and collect detail methods add
     * it only when true. The parsed artist must pass isArtistValid, so a reply whose artist id
     * parses as 0 returns null.
     */
    public OnlineArtist fetchArtistDetailSync(long artistId, boolean full_des) {
        Map<String, Object> params = new HashMap<>();
        params.put("artist_id", artistId);
        params.put("full_des", full_des);
        ApiResponse response = musicManager.queryMusic("artist.detail", params);
        if (isResponseValid(response)) {
            JsonElement data = response.getData();
            GsonResponseParser<OnlineArtist> artistParser = new GsonResponseParser<OnlineArtist>(OnlineArtist.class);
            OnlineArtist artist = artistParser.parse(data);
            if (isArtistValid(artist)) {
                return artist;
            }
        }
        return null;
    }

    /**
     * Fetches banner images with no parameters. The list is read from "imgs", and a valid reply
     * without that key returns null.
     */
    public List<Banner> fetchBannerSync() {
        HashMap<String, Object> params = new HashMap<>();
        ApiResponse response = musicManager.queryMusic("mobile.sdk-image", params);
        if (isResponseValid(response)) {
            JsonObject jo = response.getData().getAsJsonObject();
            JsonElement je = jo.get("imgs");
            if (je != null) {
                GsonResponseParser<Banner> bannerParser = new GsonResponseParser<Banner>(Banner.class);
                List<Banner> bannerList = ParseUtil.parseList(je, bannerParser);
                return bannerList;
            }
        }
        return null;
    }

    /**
     * Async wrapper over fetchHotWordsSync; searchHotWords delegates here as well.
     */
    @Deprecated
    public void fetchHotWords(final OnlineHotWordsCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<HotWord> hotWords = fetchHotWordsSync();
                if (hotWords != null) {
                    callback.onResponse(0, hotWords);
                } else {
                    callback.onResponse(1, null);
                }
            }
        }).start();
    }

    /**
     * Asks for at most 50 hot words and reads them from the "search_words" array of the data
     * object.
     */
    public List<HotWord> fetchHotWordsSync() {
        Map<String, Object> params = new HashMap<>();
        params.put("limit", 50);
        ApiResponse response = musicManager.queryMusic("search.hot-words", params);
        if (isResponseValid(response)) {
            JsonObject jsonObject = response.getData().getAsJsonObject();
            GsonResponseParser<HotWord> hwItemParser = new GsonResponseParser<>(HotWord.class);
            List<HotWord> hotWords = ParseUtil.parseList(jsonObject.get("search_words"), hwItemParser);
            return hotWords;
        }
        return null;
    }

    /**
     * Reads the radio categories from the "categories" key and returns the RadioCategoryNew model;
     * fetchRadioListsSync returns the RadioCategory form from a different command.
     */
    public List<RadioCategoryNew> fetchRadioCategorySync() {
        HashMap<String, Object> params = new HashMap<>();
        ApiResponse response = musicManager.queryMusic("radio.categories", params);
        if (isResponseValid(response)) {
            JsonObject jo = response.getData().getAsJsonObject();
            JsonElement je = jo.get("categories");
            GsonResponseParser<RadioCategoryNew> parser = new GsonResponseParser<>(RadioCategoryNew.class);
            List<RadioCategoryNew> results = ParseUtil.parseList(je, parser);
            return results;
        }
        return null;
    }

    /**
     * Async wrapper over the 50-song fetchRadioDetailSync(type, typeId).
     */
    @Deprecated
    public void fetchRadioDetail(final int type, final long typeId, final OnlineSongsCallback callback) {

        new Thread() {
            @Override
            public void run() {
                List<OnlineSong> songs = fetchRadioDetailSync(type, typeId);
                if (songs != null) {
                    callback.onResponse(0, songs);
                } else {
                    callback.onResponse(1, null);
                }
            }
        }.start();
    }

    /**
     * Fixes the song limit at 50 and delegates to the three-argument form.
     */
    public List<OnlineSong> fetchRadioDetailSync(int type, long typeId) {
        int limit = 50;
        return fetchRadioDetailSync(type, typeId, limit);
    }

    /**
     * Looks up a radio by type and object id rather than by radio id; the songs are read from
     * "songs" of the data object.
     */
    public List<OnlineSong> fetchRadioDetailSync(int type, long typeId, int limit) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("object_id", typeId);
        params.put("limit", limit);
        ApiResponse response = musicManager.queryMusic("radio.detail-by-type-id", params);
        if (isResponseValid(response)) {
            JsonObject data = response.getData().getAsJsonObject();
            GsonResponseParser<OnlineSong> songsParser = new GsonResponseParser<OnlineSong>(OnlineSong.class);
            List<OnlineSong> songs = ParseUtil.parseList(data.get("songs"), songsParser);
            return songs;
        }
        return null;
    }

    /**
     * Looks up songs by the radio's own id, with size sent as limit. radio must be non-null, since
     * its id is read while the parameters are built.
     */
    public List<OnlineSong> fetchRadioDetailSync(OnlineRadio radio, int size) {
        Map<String, Object> params = new HashMap<>();
        params.put("limit", size);
        params.put("id", radio.getRadioId());
        ApiResponse response = musicManager.queryMusic("radio.detail", params);
        if (isResponseValid(response)) {
            JsonObject data = response.getData().getAsJsonObject();
            GsonResponseParser<OnlineSong> songsParser = new GsonResponseParser<>(OnlineSong.class);
            List<OnlineSong> songs = ParseUtil.parseList(data.get("songs"), songsParser);
            return songs;
        }
        return null;
    }

    /**
     * Lists one page of radios in a category, keyed by the category id; paging and the "radios"
     * array come from the same data object.
     */
    public Pair<QueryInfo, List<OnlineRadio>> fetchRadioListSync(RadioCategoryNew rc, final int pageSize,
                                                                 final int pageIndex) {
        Map<String, Object> params = new HashMap<>();
        params.put("category_id", rc.getCategoryId());
        params.put("limit", pageSize);
        params.put("page", pageIndex);

        ApiResponse response = musicManager.queryMusic("radio.list", params);
        if (isResponseValid(response)) {
            JsonObject data = response.getData().getAsJsonObject();

            GsonResponseParser<QueryInfo> queryInfoParser = new GsonResponseParser<>(QueryInfo.class);
            QueryInfo queryInfo = queryInfoParser.parse(data);

            GsonResponseParser<OnlineRadio> itemsParser = new GsonResponseParser<>(OnlineRadio.class);
            List<OnlineRadio> radiosList = ParseUtil.parseList(data.get("radios"), itemsParser);
            return new Pair<>(queryInfo, radiosList);
        }
        return null;
    }

    /**
     * Async wrapper over fetchRadioListsSync, passing status 0 with the list or 1 with null.
     */
    @Deprecated
    public void fetchRadioLists(final RadioCategoriesCallback callback) {
        new Thread() {
            @Override
            public void run() {
                List<RadioCategory> categories = fetchRadioListsSync();
                if (categories != null) {
                    callback.onResponse(0, categories);
                } else {
                    callback.onResponse(1, null);
                }
            }
        }.start();
    }

    /**
     * Uses radio.categories-old and parses the data itself as the list, so here the categories
     * form the top-level array of the payload rather than a keyed field.
     */
    public List<RadioCategory> fetchRadioListsSync() {
        HashMap<String, Object> params = new HashMap<>();
        ApiResponse response = musicManager.queryMusic("radio.categories-old", params);
        if (isResponseValid(response)) {
            JsonElement data = response.getData();
            GsonResponseParser<RadioCategory> categoryParser = new GsonResponseParser<>(RadioCategory.class);
            List<RadioCategory> categories = ParseUtil.parseList(data, categoryParser);
            return categories;
        }
        return null;
    }

    /**
     * Returns autocomplete tips for the typed text, read from the "object_list" array.
     */
    public List<SearchTip> fetchSearchTipsSync(String text) {
        Map<String, Object> params = new HashMap<>();
        params.put("key", text);
        ApiResponse response = musicManager.queryMusic("search.auto-tips", params);
        if (isResponseValid(response)) {
            JsonObject jsonObject = response.getData().getAsJsonObject();
            GsonResponseParser<SearchTip> stipItemParser = new GsonResponseParser<>(SearchTip.class);
            List<SearchTip> searchTips = ParseUtil.parseList(jsonObject.get("object_list"), stipItemParser);
            return searchTips;
        }
        return null;
    }

    /**
     * Async wrapper that fetches only the first page of 20 hot songs for the artist through the
     * one-argument sync form.
     */
    @Deprecated
    public void fetchSongsByArtistId(final long artistId, final OnlineSongsCallback callback) {
        new Thread() {
            @Override
            public void run() {
                List<OnlineSong> songs = fetchSongsByArtistIdSync(artistId);
                if (songs != null) {
                    callback.onResponse(0, songs);
                } else {
                    callback.onResponse(1, null);
                }
            }
        }.start();
    }

    /**
     * Pages through an artist's hot songs with the same Pair shape as the other paged methods:
     * QueryInfo from the data object and songs from its "songs" array.
     */
    public Pair<QueryInfo, List<OnlineSong>> fetchSongsByArtistIdSync(long artistId, int pageSize, int pageIndex) {
        Map<String, Object> params = new HashMap<>();
        params.put("artist_id", artistId);
        params.put("limit", pageSize);
        params.put("page", pageIndex);
        ApiResponse response = musicManager.queryMusic("artist.hot-songs", params);
        if (isResponseValid(response)) {
            JsonObject data = response.getData().getAsJsonObject();

            GsonResponseParser<QueryInfo> queryInfoParser = new GsonResponseParser<>(QueryInfo.class);
            QueryInfo cpagination = queryInfoParser.parse(data);
            GsonResponseParser<OnlineSong> itemsParser = new GsonResponseParser<>(OnlineSong.class);
            List<OnlineSong> itemsList = ParseUtil.parseList(data.get("songs"), itemsParser);
            return new Pair<>(cpagination, itemsList);
        }
        return null;
    }

    /**
     * Page 1 with 20 songs; the paging info is dropped, and a failed request passes through as
     * null.
     */
    public List<OnlineSong> fetchSongsByArtistIdSync(long artistId) {
        Pair<QueryInfo, List<OnlineSong>> pair = fetchSongsByArtistIdSync(artistId, 20, 1);
        return (pair != null) ? pair.second : null;
    }

    /**
     * Defaults the quality to OnlineSong.Quality.L.
     */
    @Deprecated
    public void findSongById(long songId, final OnlineSongCallback callback) {
        findSongById(songId, OnlineSong.Quality.L, callback);
    }

    /**
     * Runs findSongByIdSync on a worker thread and checks the song again with isSongValid, so
     * status 1 covers both a failed request and an invalid song.
     */
    @Deprecated
    public void findSongById(final long songId, final OnlineSong.Quality quality, final OnlineSongCallback callback) {
        new Thread() {
            @Override
            public void run() {
                OnlineSong song = findSongByIdSync(songId, quality);
                if (isSongValid(song)) {
                    callback.onResponse(0, song);
                } else {
                    callback.onResponse(1, null);
                }
            }
        }.start();
    }

    /**
     * The enum constant's name is sent as the quality string.
     */
    public OnlineSong findSongByIdSync(long songId, OnlineSong.Quality quality) {
        return findSongByIdSync(songId, quality.name());
    }

    /**
     * Fetches one song's detail at a given quality. The IP-check flag on MusicManager is cleared
     * on any valid reply and set on any invalid one, before the song is parsed or checked, so a
     * valid reply with an unusable song still clears it.
     */
    public OnlineSong findSongByIdSync(long songId, String quality) {
        Map<String, Object> params = new HashMap<>();
        params.put("song_id", songId);
        params.put("quality", quality);
        ApiResponse response = musicManager.queryMusic("song.detail", params);
        if (isResponseValid(response)) {
            musicManager.setIPCheck(false);
            JsonElement data = response.getData();
            OnlineSong song = null;
            // Data is parsed only when it is neither null nor JSON null; otherwise song stays null
            // and fails isSongValid below.
            if (data != null && !data.isJsonNull()) {
                GsonResponseParser<OnlineSong> songParser = new GsonResponseParser<>(OnlineSong.class);
                song = songParser.parse(response.getData());
            }
            if (isSongValid(song)) {
                return song;
            }
        } else {
            musicManager.setIPCheck(true);
        }
        return null;
    }

    /**
     * Matches a song by name. The song and artist names must both be non-empty, or null is
     * returned without a request; the album name is optional. The names go into one JSON object
     * wrapped in a one-element array and sent as text, e.g.
     * [{"song_name":"A","album_name":"B","artist_name":"C"}].
     */
    public List<OnlineSong> findSongByNameSync(String songName, String artistName, String albumName) {

        if (!TextUtils.isEmpty(songName) && !TextUtils.isEmpty(artistName)) {
            Map<String, Object> params = new HashMap<>();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("song_name", songName);
            jsonObject.addProperty("album_name", albumName);
            jsonObject.addProperty("artist_name", artistName);
            JsonArray songArray = new JsonArray();
            songArray.add(jsonObject);
            params.put("song_list", songArray.toString());
            ApiResponse response = musicManager.queryMusic("search.match-songs", params);
            if (isResponseValid(response)) {
                GsonResponseParser<OnlineSong> songParser = new GsonResponseParser<OnlineSong>(OnlineSong.class);
                List<OnlineSong> songs = ParseUtil.parseList(response.getData().getAsJsonObject().get("songs"), songParser);
                // A match counts only if the list is non-empty and its first song has a positive
                // id; otherwise the method returns null.
                if (songs.size() > 0 && songs.get(0).getSongId() > 0) {
                    return songs;
                }
            }
        }
        return null;
    }

    /**
     * Async wrapper that returns only the album's songs, fetched with the full description.
     */
    @Deprecated
    public void getAlbumsDetail(final long albumId, final OnlineSongsCallback callback) {
        new Thread() {
            @Override
            public void run() {
                OnlineAlbum albumDetail = getAlbumsDetailSync(albumId);
                if (albumDetail != null) {
                    callback.onResponse(0, albumDetail.getSongs());
                } else {
                    callback.onResponse(1, null);
                }
            }
        }.start();
    }

    /**
     * Defaults to the full description.
     */
    public OnlineAlbum getAlbumsDetailSync(long albumId) {
        return getAlbumsDetailSync(albumId, true);
    }

    /**
     * full_des is added only when true; passing false leaves the key out rather than sending
     * false.
     */
    public OnlineAlbum getAlbumsDetailSync(long albumId, boolean full_des) {

        Map<String, Object> params = new HashMap<>();
        params.put("album_id", albumId);
        if (full_des) {
            params.put("full_des", true);
        }
        ApiResponse response = musicManager.queryMusic("album.detail", params);
        if (isResponseValid(response)) {
            GsonResponseParser<OnlineAlbum> albumParser = new GsonResponseParser<>(OnlineAlbum.class);
            OnlineAlbum album = albumParser.parse(response.getData());
            // A parsed album without a positive id is treated as not found.
            if (isAlbumValid(album)) {
                return album;
            }
        }
        return null;
    }

    /**
     * Async wrapper that returns only the collect's song list, with status 1 and null when the
     * detail lookup fails.
     */
    @Deprecated
    public void getCollectDetail(final long collectId, final OnlineSongsCallback callback) {
        new Thread() {
            @Override
            public void run() {
                OnlineCollect collectDetail = getCollectDetailSync(collectId);
                if (collectDetail != null) {
                    callback.onResponse(0, collectDetail.getSongs());
                } else {
                    callback.onResponse(1, null);
                }
            }
        }.start();
    }

    /**
     * Defaults to the full description.
     */
    public OnlineCollect getCollectDetailSync(long collectId) {
        return getCollectDetailSync(collectId, true);
    }

    /**
     * Collect details keyed by list_id, with the same optional full_des handling as
     * getAlbumsDetailSync and the same positive-id check before returning.
     */
    public OnlineCollect getCollectDetailSync(long collectId, boolean full_des) {
        Map<String, Object> params = new HashMap<>();
        params.put("list_id", collectId);
        if (full_des) {
            params.put("full_des", true);
        }
        ApiResponse response = musicManager.queryMusic("collect.detail", params);
        if (isResponseValid(response)) {
            GsonResponseParser<OnlineCollect> parser = new GsonResponseParser<>(OnlineCollect.class);
            OnlineCollect collect = parser.parse(response.getData());
            if (isCollectValid(collect)) {
                return collect;
            }
        }
        return null;
    }

    /**
     * Sends no parameters and parses the data itself as the list of tag categories.
     */
    public List<CollectRecommendTagCategory> getCollectRecommendTagsSync() {
        HashMap<String, Object> params = new HashMap<>();
        ApiResponse response = musicManager.queryMusic("collect.recommend-tags", params);
        if (isResponseValid(response)) {
            JsonElement data = response.getData();
            if (data != null) {
                GsonResponseParser<CollectRecommendTagCategory> tagCategoryParser = new GsonResponseParser<>(CollectRecommendTagCategory.class);
                return ParseUtil.parseList(data, tagCategoryParser);
            }
        }
        return null;
    }

    /**
     * Async wrapper returning only the collect list of the requested page.
     */
    @Deprecated
    public void getCollectsRecommend(final int pageSize, final int pageIndex, final OnlineCollectsCallback callback) {
        new Thread() {
            @Override
            public void run() {
                Pair<QueryInfo, List<OnlineCollect>> pair = getCollectsRecommendSync(pageSize, pageIndex);
                if (pair != null) {
                    callback.onResponse(0, pair.second);
                } else {
                    callback.onResponse(1, null);
                }
            }
        }.start();
    }

    /**
     * One page of recommended collects read from "collects", with the paging info parsed from the
     * same data object.
     */
    public Pair<QueryInfo, List<OnlineCollect>> getCollectsRecommendSync(final int pageSize, final int pageIndex) {
        Map<String, Object> apiParams = new HashMap<>();
        apiParams.put("limit", pageSize);
        apiParams.put("page", pageIndex);
        ApiResponse response = musicManager.queryMusic("collect.recommend", apiParams);
        if (isResponseValid(response)) {
            JsonObject data = response.getData().getAsJsonObject();

            GsonResponseParser<QueryInfo> queryInfoParser = new GsonResponseParser<>(QueryInfo.class);
            QueryInfo cpagination = queryInfoParser.parse(data);

            GsonResponseParser<OnlineCollect> pcategoryParser = new GsonResponseParser<>(OnlineCollect.class);
            List<OnlineCollect> collects = ParseUtil.parseList(data.get("collects"), pcategoryParser);

            return new Pair<>(cpagination, collects);
        }
        return null;
    }

    /**
     * Asks recommend.daily-songs for up to limit songs, optionally sending the ids already
     * listened to as comma-joined text, so ["12","34"] becomes "12,34". A null list leaves out
     * listen; a non-null list needs at least one id for the trailing-comma trim.
     */
    public List<OnlineSong> getGuessSongsSync(int limit, List<String> listen) {
        Map<String, Object> params = new HashMap<>();
        params.put("limit", limit);
        if (listen != null) {
            StringBuilder builder = new StringBuilder();
            for (String songId : listen) {
                builder.append(songId).append(",");
            }
            builder.deleteCharAt(builder.length() - 1);
            params.put("listen", builder.toString());
        }

        ApiResponse response = musicManager.queryMusic("recommend.daily-songs", params);
        if (isResponseValid(response)) {
            JsonObject data = response.getData().getAsJsonObject();
            GsonResponseParser<OnlineSong> songsParser = new GsonResponseParser<OnlineSong>(OnlineSong.class);
            List<OnlineSong> songs = ParseUtil.parseList(data.get("songs"), songsParser);
            return songs;
        }

        return null;
    }

    /**
     * Adds like and unlike lists to the other overload, each joined the same way and each left out
     * when null, so any mix of the three lists goes in one request.
     */
    public List<OnlineSong> getGuessSongsSync(int limit, List<String> like, List<String> unlike, List<String> listen) {
        Map<String, Object> params = new HashMap<>();
        params.put("limit", limit);

        if (listen != null) {
            StringBuilder builder = new StringBuilder();
            for (String songId : listen) {
                builder.append(songId).append(",");
            }
            builder.deleteCharAt(builder.length() - 1);
            params.put("listen", builder.toString());
        }

        if (like != null) {
            StringBuilder builder = new StringBuilder();
            for (String songId : like) {
                builder.append(songId).append(",");
            }
            builder.deleteCharAt(builder.length() - 1);
            params.put("like", builder.toString());
        }

        if (unlike != null) {
            StringBuilder builder = new StringBuilder();
            for (String songId : unlike) {
                builder.append(songId).append(",");
            }
            builder.deleteCharAt(builder.length() - 1);
            params.put("unlike", builder.toString());
        }

        ApiResponse response = musicManager.queryMusic("recommend.daily-songs", params);
        if (isResponseValid(response)) {
            JsonObject data = response.getData().getAsJsonObject();
            GsonResponseParser<OnlineSong> songsParser = new GsonResponseParser<OnlineSong>(OnlineSong.class);
            List<OnlineSong> songs = ParseUtil.parseList(data.get("songs"), songsParser);
            return songs;
        }

        return null;
    }

    /**
     * Async wrapper: pageSize becomes the count passed to getHotArtistsSync, which takes no page
     * argument.
     */
    @Deprecated
    public void getHotArtists(final int pageSize, final int pageIndex, final OnlineArtistsCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<OnlineArtist> artists = getHotArtistsSync(pageSize);
                if (artists != null) {
                    callback.onResponse(0, artists);
                } else {
                    callback.onResponse(1, null);
                }
            }
        }).start();
    }

    /**
     * Requests count promoted artists and reads them from the "artists" array.
     */
    public List<OnlineArtist> getHotArtistsSync(int count) {
        Map<String, Object> params = new HashMap<>();
        params.put("limit", count);
        ApiResponse response = musicManager.queryMusic("recommend.promotion-artists", params);
        if (isResponseValid(response)) {
            JsonObject jsonData = response.getData().getAsJsonObject();
            if (jsonData != null) {
                GsonResponseParser<OnlineArtist> gsonResponseParser = new GsonResponseParser<>(
                        OnlineArtist.class);

                List<OnlineArtist> artists = ParseUtil.parseList(jsonData.get("artists"),
                        gsonResponseParser);
                return artists;
            }
        }
        return null;
    }

    /**
     * Downloads lyric text from the URL stored on the song. The empty-path check runs on the
     * caller's thread and answers status 1 at once; the download runs on a new thread and answers
     * 0 with the text, or 1 after an IOException or ArrayIndexOutOfBoundsException.
     */
    @Deprecated
    public void getLrc(final OnlineSong song, final StringCallback callback) {
        if (song == null || TextUtils.isEmpty(song.getLyric().trim())) {
            Log.e(TAG, "getLrc: empty song or empty lyric file path.");
            callback.onResponse(1, null);
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                String lyricsPath = song.getLyric().trim();
                if (!TextUtils.isEmpty(lyricsPath)) {
                    try {
                        // A malformed path throws MalformedURLException, which is a subclass of
                        // IOException, so it is handled by the first catch.
                        URL lyricsURL = new URL(lyricsPath);
                        String lyricsContent = HttpUtil.doGet(lyricsURL);
                        callback.onResponse(0, lyricsContent);
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
                // Reached after a caught exception, or if the trimmed path turns out empty; a
                // successful download returns above.
                callback.onResponse(1, null);
            }
        }).start();
    }

    /**
     * Looks up songs by name and artist with no album, then passes the first match to getLrc,
     * which starts yet another thread. On success the callback fires on that thread; when no match
     * or lyric path is found it fires on this one with status 1.
     */
    @Deprecated
    public void getLrcByName(final String songName, final String artistName, final StringCallback callback) {
        new Thread() {
            @Override
            @TargetApi(Build.VERSION_CODES.ECLAIR)
            public void run() {
                List<OnlineSong> infoList = findSongByNameSync(songName, artistName, null);
                if (infoList != null && infoList.size() > 0) {
                    OnlineSong info = infoList.get(0);
                    if (info != null && info.getLyric() != null) {
                        getLrc(info, callback);
                        return;
                    }
                }
                callback.onResponse(1, null);
            }
        }.start();
    }

    /**
     * Chains two asynchronous steps: this thread calls findSongById, which starts its own thread,
     * and the lyric download runs inside that callback. The status passed on is the lookup's, so
     * after a good lookup both a successful download and a failed one report 0, the latter with
     * null content.
     */
    @Deprecated
    public void getLrcBySongId(final long songId, final StringCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                findSongById(songId, new OnlineSongCallback() {
                    @Override
                    public void onResponse(int status, OnlineSong song) {
                        if (status != 0 || song == null) {
                            callback.onResponse(status, null);
                            return;
                        }

                        String lyicsPath = song.getLyric().trim();
                        if (TextUtils.isEmpty(lyicsPath)) {
                            callback.onResponse(status, null);
                            return;
                        }

                        try {
                            URL lyricsURL = new URL(lyicsPath);
                            String lyricsContent = HttpUtil.doGet(lyricsURL);
                            callback.onResponse(status, lyricsContent);
                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.onResponse(status, null);
                        } catch (ArrayIndexOutOfBoundsException e) {
                            e.printStackTrace();
                            callback.onResponse(status, null);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Defaults to all languages.
     */
    public Pair<QueryInfo, List<OnlineAlbum>> getNewAlbumsSync(int pageSize, int pageIndex) {
        return getNewAlbumsSync(LanguageType.all, pageSize, pageIndex);
    }

    /**
     * Newest albums for a language; LanguageType's constant name is sent as type, and the paging
     * info and the "albums" array come from one data object.
     */
    public Pair<QueryInfo, List<OnlineAlbum>> getNewAlbumsSync(LanguageType type, int pageSize, int pageIndex) {
        Map<String, Object> params = new HashMap<>();
        params.put("limit", pageSize);
        params.put("page", pageIndex);
        params.put("type", type.name());
        ApiResponse response = musicManager.queryMusic("rank.new-albums", params);
        if (isResponseValid(response)) {
            JsonObject data = response.getData().getAsJsonObject();

            GsonResponseParser<QueryInfo> queryInfoParser = new GsonResponseParser<>(QueryInfo.class);
            QueryInfo queryInfo = queryInfoParser.parse(data);

            GsonResponseParser<OnlineAlbum> itemsParser = new GsonResponseParser<>(OnlineAlbum.class);
            List<OnlineAlbum> albums = ParseUtil.parseList(data.get("albums"), itemsParser);
            return new Pair<>(queryInfo, albums);
        }
        return null;
    }

    /**
     * Lists newest collects by reusing the search.collects command with type "new" and the usual
     * paging, returning the same Pair shape as searchCollectsSync.
     */
    public Pair<QueryInfo, List<OnlineCollect>> getNewCollectSync(int pageSize, int pageIndex) {
        Map<String, Object> params = new HashMap<>();
        params.put("key", "");
        params.put("limit", pageSize);
        params.put("page", pageIndex);
        params.put("type", "new");
        ApiResponse response = musicManager.queryMusic("search.collects", params);
        if (isResponseValid(response)) {
            JsonObject data = response.getData().getAsJsonObject();

            GsonResponseParser<QueryInfo> queryInfoParser = new GsonResponseParser<>(QueryInfo.class);
            QueryInfo queryInfo = queryInfoParser.parse(data);

            GsonResponseParser<OnlineCollect> itemsParser = new GsonResponseParser<>(OnlineCollect.class);
            List<OnlineCollect> collects = ParseUtil.parseList(data.get("collects"), itemsParser);
            return new Pair<>(queryInfo, collects);
        }
        return null;
    }

    /**
     * Negative object ids return null without a request, while zero is still sent. The tag type's
     * constant name goes in as object_type, and the tags are read from "tags".
     */
    public List<OnlineTag> getOnlineTagsSync(int objectId, TagType tagType) {
        if (objectId < 0) {
            return null;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("object_id", objectId);
        params.put("object_type", tagType.name());
        ApiResponse response = musicManager.queryMusic("tag.tags", params);
        if (isResponseValid(response)) {
            JsonElement element = response.getData().getAsJsonObject().get("tags");
            if (element != null) {
                GsonResponseParser<OnlineTag> parser = new GsonResponseParser<>(OnlineTag.class);
                return ParseUtil.parseList(element, parser);
            }
        }
        return null;
    }

    /**
     * Sends no parameters and parses the data itself as the list of rank lists.
     */
    public List<RankList> getRankListsSync() {
        HashMap<String, Object> params = new HashMap<>();
        ApiResponse response = musicManager.queryMusic("rank.list", params);
        if (isResponseValid(response)) {
            GsonResponseParser<RankList> parser = new GsonResponseParser<>(RankList.class);
            List<RankList> results = ParseUtil.parseList(response.getData(), parser);
            return results;
        }
        return null;
    }

    /**
     * Async wrapper over getRankSongsSync(RankType).
     */
    @Deprecated
    public void getRankSongs(final RankType type, final OnlineSongsCallback callback) {
        new Thread() {
            @Override
            public void run() {
                List<OnlineSong> songs = getRankSongsSync(type);
                if (songs != null) {
                    callback.onResponse(0, songs);
                } else {
                    callback.onResponse(1, null);
                }
            }
        }.start();
    }

    /**
     * Sends the item's type value as it is, while the RankType overload sends an enum constant
     * name; both read songs from the "songs" array of a rank.detail reply.
     */
    public List<OnlineSong> getRankSongsSync(RankListItem rankListItem) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", rankListItem.getType());
        ApiResponse response = musicManager.queryMusic("rank.detail", params);
        if (isResponseValid(response)) {
            JsonObject data = response.getData().getAsJsonObject();
            GsonResponseParser<OnlineSong> songsParser = new GsonResponseParser<OnlineSong>(OnlineSong.class);
            List<OnlineSong> songs = ParseUtil.parseList(data.get("songs"), songsParser);
            return songs;
        }
        return null;
    }

    public List<OnlineSong> getRankSongsSync(RankType type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type.name());
        ApiResponse response = musicManager.queryMusic("rank.detail", params);
        if (isResponseValid(response)) {
            JsonObject data = response.getData().getAsJsonObject();
            GsonResponseParser<OnlineSong> songsParser = new GsonResponseParser<OnlineSong>(OnlineSong.class);
            List<OnlineSong> songs = ParseUtil.parseList(data.get("songs"), songsParser);
            return songs;
        }
        return null;
    }

    /**
     * Recommends albums and collects, passing listenTracks unchanged as context. Results come from
     * "result"; state 12004 on a failed reply becomes AuthExpiredException, and other failures
     * return null.
     */
    public List<GuessAlbumAndCollectResult> getRecommendAlbumAndCollect(int limit, String listenTracks) throws AuthExpiredException {
        Map<String, Object> params = new HashMap<>();
        params.put("limit", limit);
        params.put("context", listenTracks);
        ApiResponse response = musicManager.queryMusic("recommend.albums-and-collects", params);
        if (isResponseValid(response)) {
            JsonElement data = response.getData();
            if (data != null) {
                JsonObject jsonObject = data.getAsJsonObject();
                if (jsonObject != null) {
                    GsonResponseParser<GuessAlbumAndCollectResult> guessResultParser = new GsonResponseParser<>(GuessAlbumAndCollectResult.class);
                    return ParseUtil.parseList(jsonObject.get("result"), guessResultParser);
                }
            }
        } else {
            if (response != null && 12004 == response.getState()) {
                throw new AuthExpiredException();
            }
        }
        return null;
    }

    /**
     * Scene-based songs: each of gps, ssid and bssid is sent only when non-empty, so with all
     * three empty the request carries no parameters. The list is read from "list" as SceneSongs
     * entries.
     */
    public List<SceneSongs> getRecommendSceneSongs(String gps, String ssid, String bssid) {
        Map<String, Object> apiParams = new HashMap<>();
        if (!TextUtils.isEmpty(gps)) {
            apiParams.put("gps", gps);
        }
        if (!TextUtils.isEmpty(ssid)) {
            apiParams.put("ssid", ssid);
        }
        if (!TextUtils.isEmpty(bssid)) {
            apiParams.put("bssid", bssid);
        }

        ApiResponse response = musicManager.queryMusic("recommend.scene-songs", apiParams);
        if (isResponseValid(response)) {
            JsonElement data = response.getData();
            if (data != null) {
                JsonObject content = data.getAsJsonObject();
                if (content != null) {
                    GsonResponseParser<SceneSongs> sceneSongsParser = new GsonResponseParser<>(SceneSongs.class);
                    return ParseUtil.parseList(content.get("list"), sceneSongsParser);
                }
            }
        }
        return null;
    }

    /**
     * Async wrapper fetching the first page of 10 and passing only the song list.
     */
    @Deprecated
    public void getRecommendSongs(final OnlineSongsCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Pair<QueryInfo, List<OnlineSong>> pair = getRecommendSongsSync(10, 1);
                if (pair != null) {
                    callback.onResponse(0, pair.second);
                } else {
                    callback.onResponse(1, null);
                }
            }
        }).start();
    }

    /**
     * Makes two requests: recommend.back-songs gives a page of songs plus paging info, then
     * getSongDetailSync fetches those songs again in full, by id, through song.list.
     */
    public Pair<QueryInfo, List<OnlineSong>> getRecommendSongsSync(int pageSize, int pageIndex) {
        Map<String, Object> params = new HashMap<>();
        params.put("limit", pageSize);
        params.put("page", pageIndex);
        ApiResponse response = musicManager.queryMusic("recommend.back-songs", params);
        if (isResponseValid(response)) {
            JsonObject data = response.getData().getAsJsonObject();

            GsonResponseParser<QueryInfo> queryInfoParser = new GsonResponseParser<>(QueryInfo.class);
            QueryInfo cpagination = queryInfoParser.parse(data);

            GsonResponseParser<OnlineSong> itemsParser = new GsonResponseParser<>(OnlineSong.class);
            List<OnlineSong> songList = ParseUtil.parseList(data.get("songs"), itemsParser);

            // A page with no songs is returned as is, without the detail request. If the detail
            // request fails, the pair is still returned
            // with a null song list.
            List<OnlineSong> songs = (songList != null && songList.isEmpty()) ? songList : getSongDetailSync(songList);
            return new Pair<>(cpagination, songs);
        }
        return null;
    }

    /**
     * Page 1 of 10, returning the song list only.
     */
    public List<OnlineSong> getRecommendSongsSync() {
        Pair<QueryInfo, List<OnlineSong>> pair = getRecommendSongsSync(10, 1);
        return (pair != null) ? pair.second : null;
    }

    /**
     * Weather-based songs; gps is sent only when non-empty, while limit is sent on every call.
     */
    public List<OnlineSong> getRecommendWeatherSongs(String gps, int pageSize) {
        Map<String, Object> apiParams = new HashMap<>();
        if (!TextUtils.isEmpty(gps)) {
            apiParams.put("gps", gps);
        }
        apiParams.put("limit", pageSize);

        ApiResponse response = musicManager.queryMusic("recommend.weather-songs", apiParams);
        if (isResponseValid(response)) {
            JsonElement data = response.getData();
            if (data != null) {
                JsonObject content = data.getAsJsonObject();
                if (content != null) {
                    GsonResponseParser<OnlineSong> songsParser = new GsonResponseParser<OnlineSong>(OnlineSong.class);
                    return ParseUtil.parseList(content.get("songs"), songsParser);
                }
            }
        }
        return null;
    }

    // artist id
    public List<OnlineArtist> getRelatedArtist(int artistId, int pageSize) {
        // Asks for up to pageSize artists similar to artistId and reads them from the "artists"
        // array.
        Map<String, Object> apiParams = new HashMap<>();
        apiParams.put("artist_id", artistId);
        apiParams.put("limit", pageSize);

        ApiResponse response = musicManager.queryMusic("recommend.similar-artists", apiParams);
        if (isResponseValid(response)) {
            JsonObject content = response.getData().getAsJsonObject();
            if (content != null) {
                GsonResponseParser<OnlineArtist> parser = new GsonResponseParser<>(OnlineArtist.class);
                return ParseUtil.parseList(content.get("artists"), parser);
            }
        }
        return null;
    }

    /**
     * Sends listId as id to collect.song-to-collects and reads "collects"; a valid reply without
     * that key returns null.
     */
    public List<OnlineCollect> getRelatedCollects(int listId, int pageSize) {
        Map<String, Object> apiParams = new HashMap<>();
        apiParams.put("id", listId);
        apiParams.put("limit", pageSize);

        ApiResponse response = musicManager.queryMusic("collect.song-to-collects", apiParams);
        if (isResponseValid(response)) {
            JsonElement element = response.getData().getAsJsonObject().get("collects");
            if (element != null) {
                GsonResponseParser<OnlineCollect> parser = new GsonResponseParser<>(OnlineCollect.class);
                return ParseUtil.parseList(element, parser);
            }
        }
        return null;
    }

    // songId
    public List<OnlineSong> getRelatedSongs(int songId, int pageSize) {
        // A negative song id or page size returns null without a request, while zeros are still
        // sent.
        if (songId < 0 || pageSize < 0) {
            return null;
        }

        Map<String, Object> apiParams = new HashMap<>();
        apiParams.put("song_id", songId);
        apiParams.put("limit", pageSize);

        ApiResponse response = musicManager.queryMusic("recommend.similar-songs", apiParams);
        if (isResponseValid(response)) {
            JsonObject content = response.getData().getAsJsonObject();
            if (content != null) {
                GsonResponseParser<OnlineSong> songsParser = new GsonResponseParser<OnlineSong>(OnlineSong.class);
                return ParseUtil.parseList(content.get("songs"), songsParser);
            }
        }
        return null;
    }


    /**
     * Fetches full song records for the given songs in one song.list call, sending their ids
     * comma-joined as song_ids, and returns a new list parsed from the reply. A null list returns
     * null. getRecommendSongsSync never passes an empty list, and that matters because the
     * trailing-comma trim needs at least one id.
     */
    public List<OnlineSong> getSongDetailSync(List<OnlineSong> songList) {
        if (songList == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        for (OnlineSong song : songList) {
            builder.append(song.getSongId()).append(",");
        }
        builder.deleteCharAt(builder.length() - 1);
        Map<String, Object> apiParams = new HashMap<>();
        apiParams.put("song_ids", builder.toString());

        ApiResponse response = musicManager.queryMusic("song.list", apiParams);
        if (isResponseValid(response)) {
            JsonElement songsElement = response.getData().getAsJsonObject().get("songs");
            if (songsElement != null) {
                GsonResponseParser<OnlineSong> parser = new GsonResponseParser<>(OnlineSong.class);
                List<OnlineSong> songs = ParseUtil.parseList(songsElement, parser);
                return songs;
            }
        }
        return null;
    }

    /**
     * Async wrapper returning only the album list of the requested page.
     */
    @Deprecated
    public void getWeekHotAlbums(final int pageSize, final int pageIndex,
                                 final OnlineAlbumsCallback callback) {
        new Thread() {
            @Override
            public void run() {
                Pair<QueryInfo, List<OnlineAlbum>> pair = getWeekHotAlbumsSync(pageSize, pageIndex);
                if (pair != null) {
                    callback.onResponse(0, pair.second);
                } else {
                    callback.onResponse(1, null);
                }
            }
        }.start();
    }

    /**
     * Defaults to all languages.
     */
    public Pair<QueryInfo, List<OnlineAlbum>> getWeekHotAlbumsSync(int pageSize, int pageIndex) {
        return getWeekHotAlbumsSync(LanguageType.all, pageSize, pageIndex);
    }

    /**
     * Weekly hot albums for a language, with the same Pair shape as getNewAlbumsSync but read from
     * rank.week-hot-albums.
     */
    public Pair<QueryInfo, List<OnlineAlbum>> getWeekHotAlbumsSync(LanguageType type, int pageSize, int pageIndex) {
        Map<String, Object> params = new HashMap<>();
        params.put("limit", pageSize);
        params.put("page", pageIndex);
        params.put("type", type.name());
        ApiResponse response = musicManager.queryMusic("rank.week-hot-albums", params);
        if (isResponseValid(response)) {
            JsonObject data = response.getData().getAsJsonObject();

            GsonResponseParser<QueryInfo> queryInfoParser = new GsonResponseParser<>(QueryInfo.class);
            QueryInfo cpagination = queryInfoParser.parse(data);

            GsonResponseParser<OnlineAlbum> itemsParser = new GsonResponseParser<>(OnlineAlbum.class);
            List<OnlineAlbum> itemsList = ParseUtil.parseList(data.get("albums"), itemsParser);
            return new Pair<>(cpagination, itemsList);
        }
        return null;
    }

    /**
     * Reads the stored user id, and any value other than "NONE" counts as logged in.
     */
    public boolean isLogin() {
        return !"NONE".equals(UserCredentialStore.getUserId());
    }

    /**
     * Reads embedded cover art from a local file. A missing file is logged and returns null before
     * TagUtil is called; options are passed through to the bitmap decoding.
     */
    public Bitmap readAPIC(String inputPath, BitmapFactory.Options options) {
        if (!new File(inputPath).exists()) {
            Log.e(TAG, "readAPIC, file not exists");
            return null;
        }

        return TagUtil.readAPIC(inputPath, options);
    }

    /**
     * Reads the tag fields of a local file as a string map, after the same existence check as
     * readAPIC.
     */
    public Map<String, String> readFileTags(String inputPath) {
        if (!new File(inputPath).exists()) {
            Log.e(TAG, "readFileTags, file not exists");
            return null;
        }

        return TagUtil.readFileTags(inputPath);
    }

    /**
     * Removes one song from the library. Unlike addFavSongSync(long), this reads the "success"
     * flag, so a valid reply can still return false; state 12004 becomes AuthExpiredException.
     */
    public boolean removeFavSongSync(long songId) throws AuthExpiredException {
        Map<String, Object> apiParams = new HashMap<>();
        apiParams.put("ids", songId);

        ApiResponse response = musicManager.queryMusic("library.remove-songs", apiParams);
        if (isResponseValid(response)) {
            JsonElement data = response.getData();
            if (data != null) {
                JsonObject result = data.getAsJsonObject();
                if (result != null) {
                    return result.get("success").getAsBoolean();
                }
            }
        } else {
            if (response != null && 12004 == response.getState()) {
                throw new AuthExpiredException();
            }
        }
        return false;
    }

    /**
     * A null song returns false without a request.
     */
    public boolean removeFavSongSync(OnlineSong song) throws AuthExpiredException {
        return song != null && removeFavSongSync(song.getSongId());
    }

    /**
     * Album search on a worker thread; this callback type receives only the list.
     */
    @Deprecated
    public void searchAlbums(final String keywords, final int pageSize, final int pageIndex,
                             final OnlineAlbumsCallback callback) {
        new Thread() {
            @Override
            public void run() {
                Pair<QueryInfo, List<OnlineAlbum>> pair = searchAlbumsSync(keywords, pageSize, pageIndex);
                if (pair != null) {
                    callback.onResponse(0, pair.second);
                } else {
                    callback.onResponse(1, null);
                }
            }
        }.start();
    }

    /**
     * Same search, but this callback type receives the whole Pair, so the caller also gets the
     * paging info.
     */
    @Deprecated
    public void searchAlbums(final String keywords, final int pageSize, final int pageIndex,
                             final SearchAlbumsCallback callback) {
        new Thread() {
            @Override
            public void run() {
                Pair<QueryInfo, List<OnlineAlbum>> pair = searchAlbumsSync(keywords, pageSize, pageIndex);
                if (pair != null) {
                    callback.onResponse(0, pair);
                } else {
                    callback.onResponse(1, null);
                }
            }
        }.start();
    }

    /**
     * Searches albums by keywords; the paging info and the "albums" array are parsed from one data
     * object.
     */
    public Pair<QueryInfo, List<OnlineAlbum>> searchAlbumsSync(String keywords, int pageSize, int pageIndex) {
        Map<String, Object> params = new HashMap<>();
        params.put("key", keywords);
        params.put("page", pageIndex);
        params.put("limit", pageSize);
        ApiResponse response = musicManager.queryMusic("search.albums", params);
        if (isResponseValid(response)) {
            JsonObject data = response.getData().getAsJsonObject();

            GsonResponseParser<QueryInfo> queryInfoParser = new GsonResponseParser<>(QueryInfo.class);
            QueryInfo cpagination = queryInfoParser.parse(data);
            GsonResponseParser<OnlineAlbum> albumItemParser = new GsonResponseParser<>(OnlineAlbum.class);
            List<OnlineAlbum> albumresults = ParseUtil.parseList(data.get("albums"), albumItemParser);
            return new Pair<>(cpagination, albumresults);
        }
        return null;
    }

    /**
     * Artist search on a worker thread, passing only the list.
     */
    @Deprecated
    public void searchArtists(final String keywords, final int pageSize, final int pageIndex,
                              final OnlineArtistsCallback callback) {
        new Thread() {
            @Override
            public void run() {
                Pair<QueryInfo, List<OnlineArtist>> pair = searchArtistsSync(keywords, pageSize, pageIndex);
                if (pair != null) {
                    callback.onResponse(0, pair.second);
                } else {
                    callback.onResponse(1, null);
                }
            }
        }.start();
    }

    /**
     * Artist search on a worker thread, passing the full Pair with paging info.
     */
    @Deprecated
    public void searchArtists(final String keywords, final int pageSize, final int pageIndex,
                              final SearchArtistsCallback callback) {
        new Thread() {
            @Override
            public void run() {
                Pair<QueryInfo, List<OnlineArtist>> pair = searchArtistsSync(keywords, pageSize, pageIndex);
                if (pair != null) {
                    callback.onResponse(0, pair);
                } else {
                    callback.onResponse(1, null);
                }
            }
        }.start();
    }

    /**
     * Searches artists by keywords, with results under "artists" and paging from the same data
     * object.
     */
    public Pair<QueryInfo, List<OnlineArtist>> searchArtistsSync(String keywords, int pageSize, int pageIndex) {
        Map<String, Object> params = new HashMap<>();
        params.put("key", keywords);
        params.put("page", pageIndex);
        params.put("limit", pageSize);
        ApiResponse response = musicManager.queryMusic("search.artists", params);
        if (isResponseValid(response)) {
            JsonObject data = response.getData().getAsJsonObject();

            GsonResponseParser<QueryInfo> queryInfoParser = new GsonResponseParser<>(QueryInfo.class);
            QueryInfo queryInfo = queryInfoParser.parse(data);

            GsonResponseParser<OnlineArtist> artistItemParser = new GsonResponseParser<>(OnlineArtist.class);
            List<OnlineArtist> artists = ParseUtil.parseList(data.get("artists"), artistItemParser);
            return new Pair<>(queryInfo, artists);
        }
        return null;
    }

    /**
     * Collect search on a worker thread, passing only the list.
     */
    @Deprecated
    public void searchCollects(final String keywords, final int pageSize, final int pageIndex,
                               final OnlineCollectsCallback callback) {
        new Thread() {
            @Override
            public void run() {
                Pair<QueryInfo, List<OnlineCollect>> pair = searchCollectsSync(keywords, pageSize, pageIndex);
                if (pair != null) {
                    callback.onResponse(0, pair.second);
                } else {
                    callback.onResponse(1, null);
                }
            }
        }.start();
    }

    /**
     * Collect search on a worker thread, passing the full Pair.
     */
    @Deprecated
    public void searchCollects(final String keywords, final int pageSize, final int pageIndex,
                               final SearchCollectsCallback callback) {
        new Thread() {
            @Override
            public void run() {
                Pair<QueryInfo, List<OnlineCollect>> pair = searchCollectsSync(keywords, pageSize, pageIndex);
                if (pair != null) {
                    callback.onResponse(0, pair);
                } else {
                    callback.onResponse(1, null);
                }
            }
        }.start();
    }

    /**
     * Searches collects by keywords, with results under "collects"; getNewCollectSync sends the
     * same command with type "new".
     */
    public Pair<QueryInfo, List<OnlineCollect>> searchCollectsSync(String keywords, int pageSize, int pageIndex) {
        Map<String, Object> params = new HashMap<>();
        params.put("key", keywords);
        params.put("page", pageIndex);
        params.put("limit", pageSize);
        ApiResponse response = musicManager.queryMusic("search.collects", params);
        if (isResponseValid(response)) {
            JsonObject data = response.getData().getAsJsonObject();

            GsonResponseParser<QueryInfo> queryInfoParser = new GsonResponseParser<>(QueryInfo.class);
            QueryInfo cpagination = queryInfoParser.parse(data);

            GsonResponseParser<OnlineCollect> itemsParser = new GsonResponseParser<>(OnlineCollect.class);
            List<OnlineCollect> itemsList = ParseUtil.parseList(data.get("collects"), itemsParser);
            return new Pair<>(cpagination, itemsList);
        }
        return null;
    }

    /**
     * Alias of fetchHotWords.
     */
    @Deprecated
    public void searchHotWords(final OnlineHotWordsCallback callback) {
        fetchHotWords(callback);
    }

    /**
     * Song search on a worker thread, passing only the list.
     */
    @Deprecated
    public void searchSong(final String keywords, final int pageSize, final int pageIndex,
                           final OnlineSongsCallback callback) {
        new Thread() {
            @Override
            public void run() {
                Pair<QueryInfo, List<OnlineSong>> pair = searchSongSync(keywords, pageSize, pageIndex);
                if (pair != null) {
                    callback.onResponse(0, pair.second);
                } else {
                    callback.onResponse(1, null);
                }
            }
        }.start();
    }

    /**
     * Song search on a worker thread, passing the full Pair.
     */
    @Deprecated
    public void searchSong(final String keywords, final int pageSize, final int pageIndex,
                           final SearchSongsCallback callback) {
        new Thread() {
            @Override
            public void run() {
                Pair<QueryInfo, List<OnlineSong>> pair = searchSongSync(keywords, pageSize, pageIndex);
                if (pair != null) {
                    callback.onResponse(0, pair);
                } else {
                    callback.onResponse(1, null);
                }
            }
        }.start();
    }

    /**
     * Searches songs by keywords; the paging info and the "songs" array come from the same data
     * object.
     */
    public Pair<QueryInfo, List<OnlineSong>> searchSongSync(String keywords, int pageSize, int pageIndex) {
        Map<String, Object> params = new HashMap<>();
        params.put("key", keywords);
        params.put("limit", pageSize);
        params.put("page", pageIndex);
        ApiResponse response = musicManager.queryMusic("search.songs", params);
        if (isResponseValid(response)) {
            JsonObject data = response.getData().getAsJsonObject();

            GsonResponseParser<QueryInfo> queryInfoParser = new GsonResponseParser<>(QueryInfo.class);
            QueryInfo cpagination = queryInfoParser.parse(data);

            GsonResponseParser<OnlineSong> itemsParser = new GsonResponseParser<>(OnlineSong.class);
            List<OnlineSong> songs = ParseUtil.parseList(data.get("songs"), itemsParser);
            return new Pair<>(cpagination, songs);
        }
        return null;
    }

    /**
     * Combined search: the whole data object is parsed into one SearchSummaryResult, with limit
     * sent as given.
     */
    public SearchSummaryResult searchSummarySync(String keywords, int limit) {
        Map<String, Object> params = new HashMap<>();
        params.put("key", keywords);
        params.put("limit", limit);
        ApiResponse response = musicManager.queryMusic("search.all", params);
        if (isResponseValid(response)) {
            GsonResponseParser<SearchSummaryResult> parser = new GsonResponseParser<>(SearchSummaryResult.class);
            return parser.parse(response.getData());
        }
        return null;
    }

    /**
     * Marks one song as disliked, sending its id as id, and returns the server's success flag.
     * State 12004 on a failed reply becomes AuthExpiredException.
     */
    public boolean updateDislikeSongs(long songId) throws AuthExpiredException {
        Map<String, Object> apiParams = new HashMap<>();
        apiParams.put("id", songId);

        ApiResponse response = musicManager.queryMusic("library.unlike-song", apiParams);
        if (isResponseValid(response)) {
            JsonElement data = response.getData();
            if (data != null) {
                JsonObject result = data.getAsJsonObject();
                return result.get("success").getAsBoolean();
            }
        } else {
            if (response != null && 12004 == response.getState()) {
                throw new AuthExpiredException();
            }
        }
        return false;
    }


    /**
     * A null song returns false without a request.
     */
    public boolean updateDislikeSongs(OnlineSong song) throws AuthExpiredException {
        return song != null && updateDislikeSongs(song.getSongId());
    }

    /**
     * Builds a tag map from the song's fields, keyed by TagParser.FiledName constant names, with
     * disc and track written as decimal text. A non-null bitmap is compressed to PNG bytes,
     * matching the "image/png" type passed on. song must be non-null, since its getters run first.
     */
    public boolean writeFileTags(String inputPath, String outputPath, OnlineSong song, Bitmap bitmap) {
        HashMap<String, String> map = new HashMap<>();
        map.put(TagParser.FiledName.TITLE.name(), song.getSongName());
        map.put(TagParser.FiledName.SINGER.name(), song.getSingers());
        map.put(TagParser.FiledName.ALBUM.name(), song.getAlbumName());
        map.put(TagParser.FiledName.ARTIST.name(), song.getArtistName());
        map.put(TagParser.FiledName.DISC.name(), String.valueOf(song.getCdSerial()));
        map.put(TagParser.FiledName.TRACK.name(), String.valueOf(song.getTrack()));

        byte[] apic = null;
        if (bitmap != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            apic = stream.toByteArray();
            // The bitmap is recycled once its PNG bytes are taken, so the caller's bitmap cannot
            // be drawn or compressed again after this call.
            bitmap.recycle();
        }

        return writeFileTags(inputPath, outputPath, map, apic, "image/png");
    }

    /**
     * Writes tags into a separate output file. outputPath must differ from inputPath, compared as
     * strings, or false is returned before TagUtil is called. apicData may be null, which the
     * other overload passes when there is no bitmap.
     */
    public boolean writeFileTags(String inputPath, String outputPath, Map<String, String> infos, byte[] apicData,
                                 String mime) {
        if (inputPath.equals(outputPath)) {
            Log.e(TAG, "output file must not be same with input file");
            return false;
        }
        return TagUtil.writeFileTags(inputPath, outputPath, infos, apicData, mime);
    }

    /**
     * Sends any command with caller-built parameters and returns the raw JSON reply as a string,
     * with no validation here; MusicManager's checked exceptions propagate unchanged.
     */
    public String xiamiSDKRequest(String command, HashMap<String, Object> params) throws NoSuchAlgorithmException,
            IOException, AuthExpiredException, ResponseErrorException {
        return musicManager.queryMusicJsonString(command, params);
    }
}
