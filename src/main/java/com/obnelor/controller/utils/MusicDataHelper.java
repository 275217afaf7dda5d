/*
 * Fetches music catalogue data for the UI and hands it back through Android Handler messages. Each
 * fetch method starts a background thread and posts its result to the caller's Handler under the
 * caller's returnCode, or posts the error code with no payload when the result is null (and, for
 * some methods, when it is empty). All fetch methods but RankingList make a blocking request
 * through the SDK client reached via MyApp.getContext(), passing a method name and a parameter
 * map. They then pass the JSON text returned to a matching parser, which reads the "data" object
 * and maps one named array, or the whole object, to entities with Gson. Two blocking OkHttp
 * helpers (a GET and a form POST) and a delayed reset of an XListView's refresh state share the
 * class.
 */
package com.obnelor.controller.utils;

import android.os.Handler;

import com.obnelor.controller.entity.DailySongs;
import com.obnelor.controller.entity.HotAlbums;
import com.obnelor.controller.entity.MessaggeDean;
import com.obnelor.controller.entity.MyApp;
import com.obnelor.controller.entity.SceneList;
import com.obnelor.controller.view.XListView;
import com.google.gson.Gson;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.selvanix.core.exceptions.AuthExpiredException;
import com.selvanix.core.exceptions.ResponseErrorException;
import com.selvanix.sdk.entities.OnlineArtist;
import com.selvanix.sdk.entities.RankList;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicDataHelper {
	/**
	 * The Message.what sent to a caller's Handler whenever a fetch yields no usable data; handlers
	 * should treat -1 as the failure case and expect no obj with it.
	 */
	public static final int error = -1;
	
	/**
	 * Performs a synchronous GET on the calling thread and maps the whole response body to a
	 * MessaggeDean with Gson. It returns null when the status is not 2xx. A network failure
	 * surfaces as IOException from execute(), and on Android a call from the main thread is
	 * rejected by the platform, so callers must run it in the background.
	 */
	public static MessaggeDean getMessagge(String url) throws IOException {
		MessaggeDean json = null;
		
		OkHttpClient client = new OkHttpClient();
		Request request = new Request.Builder().get().url(url).build();
		Response response = client.newCall(request).execute();
		// Only a 2xx status reaches the Gson mapping; any other status leaves json null, which is
		// what the method returns.
		if (response.isSuccessful()) {
			String jsons = response.body().string();
			BLog.e("this", "数据为"+jsons);
			Gson gsons = new Gson();
			json = gsons.fromJson(jsons, MessaggeDean.class);
		}else{
			BLog.e("this", "数据为"+json);
		}
		return json;
	}
	
	/**
	 * Requests the genre tag list with an empty parameter map and posts a List<SceneList> built by
	 * getTagGenreList. Because the parser returns an empty list rather than null on malformed
	 * JSON, this method posts returnCode even when nothing was parsed; only an SDK exception,
	 * which leaves mData null, produces the error message.
	 */
	public static void MusicGenre(final int returnCode, final Handler mHandler) {
		new Thread(new Runnable() {
			public void run() {
				List<SceneList> mData = null;
				try {
					HashMap<String, Object> mParams = new HashMap<>();
					// The SDK call blocks until the server replies, which is why every fetch in
					// this class runs inside its own new Thread rather than on the caller's
					// thread.
					String mResult = MyApp.getContext().mXiamiSDK.xiamiSDKRequest("tag.genre-list", mParams);
					mData = getTagGenreList(mResult);

				} catch (NoSuchAlgorithmException | IOException | AuthExpiredException | ResponseErrorException e) {
					e.printStackTrace();
				}
				// obtainMessage(what, obj).sendToTarget() queues the message on the Handler's
				// Looper, so handleMessage runs on the thread that owns that Handler (typically
				// the UI thread), not on this worker thread.
				if (mData != null) {
					mHandler.obtainMessage(returnCode, mData).sendToTarget();
				} else {
					mHandler.obtainMessage(error).sendToTarget();
				}
			}
		}).start();
	}
	/**
	 * Parses the "data" -> "genre_list" array into SceneList objects. It never returns null: if
	 * "data" or the array is missing, the JSONException is caught and the list comes back empty.
	 */
	public static List<SceneList> getTagGenreList(String sJson) {
		List<SceneList> lList = new ArrayList<SceneList>();
		try {
			// A JSONException from either missing key jumps straight to the catch, so no partial
			// entries are added. Gson's own exceptions are unchecked and are not caught here.
			JSONObject pp = new JSONObject(sJson.toString());
			JSONArray areas = pp.getJSONObject("data").getJSONArray("genre_list");

			for (int i = 0; i < areas.length(); i++) {
				// getString on an element that is an object yields that object's JSON text, which
				// is what Gson needs as input on the next lines.
				String areanames = areas.getString(i);
				Gson gson = new Gson();
				SceneList lists = gson.fromJson(areanames, SceneList.class);
				lList.add(lists);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lList;
	}
	/**
	 * Same flow as MusicGenre but for the scene list, parsed by getSceneList from the "list"
	 * array; an empty result is still posted under returnCode.
	 */
	public static void MusicScene(final int returnCode, final Handler mHandler) {
		new Thread(new Runnable() {
			public void run() {
				List<SceneList> mData = null;
				try {
					HashMap<String, Object> mParams = new HashMap<>();
					String mResult = MyApp.getContext().mXiamiSDK.xiamiSDKRequest("radio.scene", mParams);
					mData = getSceneList(mResult);
				} catch (NoSuchAlgorithmException | IOException | AuthExpiredException | ResponseErrorException e) {
					e.printStackTrace();
				}
				if (mData != null) {
					mHandler.obtainMessage(returnCode, mData).sendToTarget();
				} else {
					mHandler.obtainMessage(error).sendToTarget();
				}
			}
		}).start();
	}
	/**
	 * Parses "data" -> "list" into SceneList objects, returning an empty list when either key is
	 * missing.
	 */
	public static List<SceneList> getSceneList(String sJson) {
		List<SceneList> lList = new ArrayList<SceneList>();
		try {
			JSONObject pp = new JSONObject(sJson.toString());
			JSONArray areas = pp.getJSONObject("data").getJSONArray("list");

			for (int i = 0; i < areas.length(); i++) {
				String areanames = areas.getString(i);
				Gson gson = new Gson();
				SceneList lists = gson.fromJson(areanames, SceneList.class);
				lList.add(lists);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lList;
	}
	
	
	/**
	 * Fetches the weekly hot albums with type "all", first page, three items, and posts a
	 * List<HotAlbums>; an empty list is posted under returnCode, not as an error.
	 */
	public static void HotAlbums(final int returnCode, final Handler mHandler) {
		new Thread(new Runnable() {
			public void run() {
				List<HotAlbums> mData = null;
				try {
					HashMap<String, Object> mParams = new HashMap<>();
					mParams.put("type", "all");
					mParams.put("limit", 3);
					mParams.put("page", 1);
					String mResult = MyApp.getContext().mXiamiSDK.xiamiSDKRequest("rank.week-hot-albums", mParams);
					mData = getHotAlbums(mResult);

				} catch (NoSuchAlgorithmException | IOException | ResponseErrorException | AuthExpiredException e) {
					e.printStackTrace();
				}
				if (mData != null) {
					mHandler.obtainMessage(returnCode, mData).sendToTarget();
				} else {
					mHandler.obtainMessage(error).sendToTarget();
				}
			}
		}).start();
	}
	/**
	 * Parses "data" -> "albums" into HotAlbums; for example a response whose albums array has
	 * three objects yields a three-element list in server order.
	 */
	public static List<HotAlbums> getHotAlbums(String sJson) {
		List<HotAlbums> lList = new ArrayList<HotAlbums>();
		try {
			JSONObject pp = new JSONObject(sJson.toString());
			JSONArray areas = pp.getJSONObject("data").getJSONArray("albums");

			for (int i = 0; i < areas.length(); i++) {
				String areanames = areas.getString(i);
				Gson gson = new Gson();
				HotAlbums lists = gson.fromJson(areanames, HotAlbums.class);
				lList.add(lists);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lList;
	}
	
	/**
	 * Fetches daily recommended songs (type "all", page 1, limit 3) and posts a List<DailySongs>;
	 * only an SDK exception produces the error message.
	 */
	public static void DailySongs(final int returnCode, final Handler mHandler) {
		new Thread(new Runnable() {
			public void run() {
				List<DailySongs> mData = null;
				try {
					HashMap<String, Object> mParams = new HashMap<>();
					mParams.put("type", "all");
					mParams.put("limit", 3);
					mParams.put("page", 1);
					String mResult = MyApp.getContext().mXiamiSDK.xiamiSDKRequest("recommend.daily-songs", mParams);
					mData = getDailySongs(mResult);

				} catch (NoSuchAlgorithmException | IOException | AuthExpiredException | ResponseErrorException e) {
					e.printStackTrace();
				}
				if (mData != null) {
					mHandler.obtainMessage(returnCode, mData).sendToTarget();
				} else {
					mHandler.obtainMessage(error).sendToTarget();
				}
			}
		}).start();
	}
	/**
	 * Parses "data" -> "songs" into DailySongs, returning an empty list if the structure is
	 * missing.
	 */
	public static List<DailySongs> getDailySongs(String sJson) {
		List<DailySongs> lList = new ArrayList<DailySongs>();
		try {
			JSONObject pp = new JSONObject(sJson.toString());
			JSONArray areas = pp.getJSONObject("data").getJSONArray("songs");

			for (int i = 0; i < areas.length(); i++) {
				String areanames = areas.getString(i);
				Gson gson = new Gson();
				DailySongs lists = gson.fromJson(areanames, DailySongs.class);
				lList.add(lists);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lList;
	}
	
	/**
	 * Fetches hot recommended songs with only a limit of 3 and posts the parsed List<DailySongs>,
	 * empty lists included.
	 */
	public static void HotSongs(final int returnCode, final Handler mHandler) {
		new Thread(new Runnable() {
			public void run() {
				List<DailySongs> mData = null;
				try {
					HashMap<String, Object> mParams = new HashMap<>();
					mParams.put("limit", 3);
					String mResult = MyApp.getContext().mXiamiSDK.xiamiSDKRequest("recommend.hot-songs", mParams);
					mData = getHotSongs(mResult);

				} catch (NoSuchAlgorithmException | IOException | AuthExpiredException | ResponseErrorException e) {
					e.printStackTrace();
				}
				if (mData != null) {
					mHandler.obtainMessage(returnCode, mData).sendToTarget();
				} else {
					mHandler.obtainMessage(error).sendToTarget();
				}
			}
		}).start();
	}
	/**
	 * Same "data" -> "songs" mapping as getDailySongs.
	 */
	public static List<DailySongs> getHotSongs(String sJson) {
		List<DailySongs> lList = new ArrayList<DailySongs>();
		try {
			JSONObject pp = new JSONObject(sJson.toString());
			JSONArray areas = pp.getJSONObject("data").getJSONArray("songs");

			for (int i = 0; i < areas.length(); i++) {
				String areanames = areas.getString(i);
				Gson gson = new Gson();
				DailySongs lists = gson.fromJson(areanames, DailySongs.class);
				lList.add(lists);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lList;
	}
	
	
	
	
	/**
	 * Requests the recommend.back-songs method (page 1, limit 3) and posts the parsed songs; an
	 * empty list still goes out under returnCode.
	 */
	public static void SoleSongs(final int returnCode, final Handler mHandler) {
		new Thread(new Runnable() {
			public void run() {
				List<DailySongs> mData = null;
				try {
					HashMap<String, Object> mParams = new HashMap<>();
					mParams.put("limit", 3);
					mParams.put("page", 1);
					String mResult = MyApp.getContext().mXiamiSDK.xiamiSDKRequest("recommend.back-songs", mParams);
					mData = getSoleSongs(mResult);

				} catch (NoSuchAlgorithmException | IOException | AuthExpiredException | ResponseErrorException e) {
					e.printStackTrace();
				}
				if (mData != null) {
					mHandler.obtainMessage(returnCode, mData).sendToTarget();
				} else {
					mHandler.obtainMessage(error).sendToTarget();
				}
			}
		}).start();
	}
	/**
	 * Same "data" -> "songs" mapping as getDailySongs.
	 */
	public static List<DailySongs> getSoleSongs(String sJson) {
		List<DailySongs> lList = new ArrayList<DailySongs>();
		try {
			JSONObject pp = new JSONObject(sJson.toString());
			JSONArray areas = pp.getJSONObject("data").getJSONArray("songs");

			for (int i = 0; i < areas.length(); i++) {
				String areanames = areas.getString(i);
				Gson gson = new Gson();
				DailySongs lists = gson.fromJson(areanames, DailySongs.class);
				lList.add(lists);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lList;
	}
	
	/**
	 * Uses the SDK's synchronous rank-list call directly, with no parser and no checked exceptions
	 * to catch; a null return from the SDK becomes the error message.
	 */
	public static void RankingList(final int returnCode, final Handler mHandler) {
		new Thread(new Runnable() {
			public void run() {
				List<RankList> mData = MyApp.getContext().mXiamiSDK.getRankListsSync();
				if (mData != null) {
					mHandler.obtainMessage(returnCode, mData).sendToTarget();
				} else {
					mHandler.obtainMessage(error).sendToTarget();
				}
			}
		}).start();
	}
	
	/**
	 * Loads one page of songs for a collection: ten per page, with page passed straight through.
	 * Unlike the earlier fetches, an empty list is reported as error, so a caller paging past the
	 * last page receives -1 rather than an empty payload.
	 */
	public static void CollectSongs(final int returnCode, final Handler mHandler, final long list_id , final int page) {
		new Thread(new Runnable() {
			public void run() {
				List<DailySongs> mData = null;
				try {
					HashMap<String, Object> mParams = new HashMap<>();
					// The id goes into the map boxed as a Long, because list_id is declared long.
					mParams.put("list_id", list_id);
					mParams.put("limit", 10);
					mParams.put("page", page);
					String mResult = MyApp.getContext().mXiamiSDK.xiamiSDKRequest("collect.songs", mParams);
					mData = getCollectSongs(mResult);

				} catch (NoSuchAlgorithmException | IOException | AuthExpiredException | ResponseErrorException e) {
					e.printStackTrace();
				}
				// Both null (SDK exception) and size 0 (no songs or unparsable JSON) map to error.
				// For example, a page-3 request that returns an empty songs array posts -1.
				if (mData != null && mData.size() != 0) {
					mHandler.obtainMessage(returnCode, mData).sendToTarget();
				} else {
					mHandler.obtainMessage(error).sendToTarget();
				}
			}
		}).start();
	}
	/**
	 * Same "data" -> "songs" mapping as getDailySongs.
	 */
	public static List<DailySongs> getCollectSongs(String sJson) {
		List<DailySongs> lList = new ArrayList<DailySongs>();
		try {
			JSONObject pp = new JSONObject(sJson.toString());
			JSONArray areas = pp.getJSONObject("data").getJSONArray("songs");

			for (int i = 0; i < areas.length(); i++) {
				String areanames = areas.getString(i);
				Gson gson = new Gson();
				DailySongs lists = gson.fromJson(areanames, DailySongs.class);
				lList.add(lists);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lList;
	}
	
	/**
	 * Fetches the songs of one ranking selected by type and posts them, reporting an empty list as
	 * error.
	 */
	public static void RankDetail(final int returnCode, final Handler mHandler, final String type ) {
		new Thread(new Runnable() {
			public void run() {
				List<DailySongs> mData = null;
				try {
					HashMap<String, Object> mParams = new HashMap<>();
					mParams.put("type", type);
					String mResult = MyApp.getContext().mXiamiSDK.xiamiSDKRequest("rank.detail", mParams);
					mData = getRankDetail(mResult);
				} catch (NoSuchAlgorithmException | IOException | AuthExpiredException | ResponseErrorException e) {
					e.printStackTrace();
				}
				if (mData != null && mData.size() != 0) {
					mHandler.obtainMessage(returnCode, mData).sendToTarget();
				} else {
					mHandler.obtainMessage(error).sendToTarget();
				}
			}
		}).start();
	}
	/**
	 * Same "data" -> "songs" mapping as getDailySongs.
	 */
	public static List<DailySongs> getRankDetail(String sJson) {
		List<DailySongs> lList = new ArrayList<DailySongs>();
		try {
			JSONObject pp = new JSONObject(sJson.toString());
			JSONArray areas = pp.getJSONObject("data").getJSONArray("songs");

			for (int i = 0; i < areas.length(); i++) {
				String areanames = areas.getString(i);
				Gson gson = new Gson();
				DailySongs lists = gson.fromJson(areanames, DailySongs.class);
				lList.add(lists);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lList;
	}
	
	/**
	 * Fetches one artist's details and posts a single OnlineArtist. Only a null result becomes
	 * error, and the parser substitutes a default-constructed object on JSONException, so a
	 * malformed response is posted under returnCode.
	 */
	public static void ArtistDetail(final int returnCode, final Handler mHandler, final int artist_id) {
		new Thread(new Runnable() {
			public void run() {
				OnlineArtist mData = null;
				try {
					HashMap<String, Object> mParams = new HashMap<>();
					mParams.put("artist_id", artist_id);
					String mResult = MyApp.getContext().mXiamiSDK.xiamiSDKRequest("artist.detail", mParams);
					mData = getArtistDetail(mResult);
				} catch (NoSuchAlgorithmException | IOException | AuthExpiredException | ResponseErrorException e) {
					e.printStackTrace();
				}
				if (mData != null) {
					mHandler.obtainMessage(returnCode, mData).sendToTarget();
				} else {
					mHandler.obtainMessage(error).sendToTarget();
				}
			}
		}).start();
	}
	/**
	 * Maps the entire "data" object to an OnlineArtist rather than reading an array. If "data" is
	 * missing, the JSONException leaves the initial new OnlineArtist() in place and that empty
	 * object is returned.
	 */
	public static OnlineArtist getArtistDetail(String sJson) {
		OnlineArtist lList = new OnlineArtist();
		try {
			JSONObject pp = new JSONObject(sJson.toString());
			String areanames = pp.getString("data");
			Gson gson = new Gson();
			// Gson replaces the default object here, so the returned instance is whatever Gson
			// builds from the "data" text.
			lList = gson.fromJson(areanames, OnlineArtist.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lList;
	}
	
	/**
	 * Fetches an artist's top songs (page 1, limit 3) and reports an empty list as error.
	 */
	public static void ArtistHotSongs(final int returnCode, final Handler mHandler, final int artist_id ) {
		new Thread(new Runnable() {
			public void run() {
				List<DailySongs> mData = null;
				try {
					HashMap<String, Object> mParams = new HashMap<>();
					mParams.put("artist_id", artist_id);
					mParams.put("limit", 3);
					mParams.put("page", 1);
					String mResult = MyApp.getContext().mXiamiSDK.xiamiSDKRequest("artist.hot-songs", mParams);
					mData = getArtistHotSongs(mResult);
				} catch (NoSuchAlgorithmException | ResponseErrorException | AuthExpiredException
						| IOException e) {
					e.printStackTrace();
				}
				if (mData != null && mData.size() != 0) {
					mHandler.obtainMessage(returnCode, mData).sendToTarget();
				} else {
					mHandler.obtainMessage(error).sendToTarget();
				}
			}
		}).start();
	}
	/**
	 * Same "data" -> "songs" mapping as getDailySongs.
	 */
	public static List<DailySongs> getArtistHotSongs(String sJson) {
		List<DailySongs> lList = new ArrayList<DailySongs>();
		try {
			JSONObject pp = new JSONObject(sJson.toString());
			JSONArray areas = pp.getJSONObject("data").getJSONArray("songs");

			for (int i = 0; i < areas.length(); i++) {
				String areanames = areas.getString(i);
				Gson gson = new Gson();
				DailySongs lists = gson.fromJson(areanames, DailySongs.class);
				lList.add(lists);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lList;
	}
	
	/**
	 * Loads one page of an artist's albums, twenty per page, posting error when the page comes
	 * back empty, which callers can use to detect the end of paging.
	 */
	public static void ArtistAlbums(final int returnCode, final Handler mHandler, final int artist_id , final int page) {
		new Thread(new Runnable() {
			public void run() {
				List<HotAlbums> mData = null;
				try {
					HashMap<String, Object> mParams = new HashMap<>();
					mParams.put("artist_id", artist_id);
					mParams.put("limit", 20);
					mParams.put("page", page);
					String mResult = MyApp.getContext().mXiamiSDK.xiamiSDKRequest("artist.albums", mParams);
					mData = getArtistAlbums(mResult);
				} catch (NoSuchAlgorithmException | ResponseErrorException | AuthExpiredException
						| IOException e) {
					e.printStackTrace();
				}
				if (mData != null && mData.size() != 0) {
					mHandler.obtainMessage(returnCode, mData).sendToTarget();
				} else {
					mHandler.obtainMessage(error).sendToTarget();
				}
			}
		}).start();
	}
	/**
	 * Parses "data" -> "albums" into HotAlbums, the same shape getHotAlbums reads.
	 */
	public static List<HotAlbums> getArtistAlbums(String sJson) {
		List<HotAlbums> lList = new ArrayList<HotAlbums>();
		try {
			JSONObject pp = new JSONObject(sJson.toString());
			JSONArray areas = pp.getJSONObject("data").getJSONArray("albums");

			for (int i = 0; i < areas.length(); i++) {
				String areanames = areas.getString(i);
				Gson gson = new Gson();
				HotAlbums lists = gson.fromJson(areanames, HotAlbums.class);
				lList.add(lists);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lList;
	}
	
	
	/**
	 * Fetches an album's track list by album_id and posts the songs, with an empty list reported
	 * as error.
	 */
	public static void AlumsDetail(final int rCode, final Handler mHandler, final int album_id ) {
		new Thread(new Runnable() {
			public void run() {
				List<DailySongs> mData = null;
				try {
					HashMap<String, Object> mParams = new HashMap<>();
					mParams.put("album_id", album_id);
					String mResult = MyApp.getContext().mXiamiSDK.xiamiSDKRequest("album.detail", mParams);
					mData = getAlumsDetail(mResult);
				} catch (NoSuchAlgorithmException | ResponseErrorException | AuthExpiredException
						| IOException e) {
					e.printStackTrace();
				}
				if (mData != null && mData.size() != 0) {
					mHandler.obtainMessage(rCode, mData).sendToTarget();
				} else {
					mHandler.obtainMessage(error).sendToTarget();
				}
			}
		}).start();
	}
	/**
	 * Reads the album's "data" -> "songs" array only; other album fields in "data" are not mapped.
	 */
	public static List<DailySongs> getAlumsDetail(String sJson) {
		List<DailySongs> lList = new ArrayList<DailySongs>();
		try {
			JSONObject pp = new JSONObject(sJson.toString());
			JSONArray areas = pp.getJSONObject("data").getJSONArray("songs");

			for (int i = 0; i < areas.length(); i++) {
				String areanames = areas.getString(i);
				Gson gson = new Gson();
				DailySongs lists = gson.fromJson(areanames, DailySongs.class);
				lList.add(lists);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lList;
	}
	
	
	/**
	 * Pages through the artist wordbook for a given type, twenty artists per page, and posts a
	 * List<OnlineArtist>, with an empty page reported as error.
	 */
	public static void ArtistWordbook(final int returnCode, final Handler mHandler, final String type , final int page) {
		new Thread(new Runnable() {
			public void run() {
				List<OnlineArtist> mData = null;
				try {
					HashMap<String, Object> mParams = new HashMap<>();
					mParams.put("type", type);
					mParams.put("limit", 20);
					mParams.put("page", page);
					String mResult = MyApp.getContext().mXiamiSDK.xiamiSDKRequest("artist.wordbook", mParams);
					mData = getArtistWordbook(mResult);
				} catch (NoSuchAlgorithmException | ResponseErrorException | AuthExpiredException
						| IOException e) {
					e.printStackTrace();
				}
				if (mData != null && mData.size() != 0) {
					mHandler.obtainMessage(returnCode, mData).sendToTarget();
				} else {
					mHandler.obtainMessage(error).sendToTarget();
				}
			}
		}).start();
	}
	/**
	 * Parses "data" -> "artists" into OnlineArtist objects, returning an empty list when the
	 * structure is missing.
	 */
	public static List<OnlineArtist> getArtistWordbook(String sJson) {
		List<OnlineArtist> lList = new ArrayList<OnlineArtist>();
		try {
			JSONObject pp = new JSONObject(sJson.toString());
			JSONArray areas = pp.getJSONObject("data").getJSONArray("artists");

			for (int i = 0; i < areas.length(); i++) {
				String areanames = areas.getString(i);
				Gson gson = new Gson();
				OnlineArtist lists = gson.fromJson(areanames, OnlineArtist.class);
				lList.add(lists);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lList;
	}
	
	
	/**
	 * Requests up to fifty songs for a radio identified by type and object_id and posts them,
	 * reporting an empty list as error.
	 */
	public static void RadioDetail(final int returnCode, final Handler mHandler, final int type , final int object_id) {
		new Thread(new Runnable() {
			public void run() {
				List<DailySongs> mData = null;
				try {
					HashMap<String, Object> mParams = new HashMap<>();
					mParams.put("type", type);
					mParams.put("limit", 50);
					mParams.put("object_id", object_id);
					String mResult = MyApp.getContext().mXiamiSDK.xiamiSDKRequest("radio.detail-by-type-id", mParams);
					mData = getRadioDetail(mResult);
				} catch (NoSuchAlgorithmException | ResponseErrorException | AuthExpiredException
						| IOException e) {
					e.printStackTrace();
				}
				if (mData != null && mData.size() != 0) {
					mHandler.obtainMessage(returnCode, mData).sendToTarget();
				} else {
					mHandler.obtainMessage(error).sendToTarget();
				}
			}
		}).start();
	}
	/**
	 * Same "data" -> "songs" mapping as getDailySongs.
	 */
	public static List<DailySongs> getRadioDetail(String sJson) {
		List<DailySongs> lList = new ArrayList<DailySongs>();
		try {
			JSONObject pp = new JSONObject(sJson.toString());
			JSONArray areas = pp.getJSONObject("data").getJSONArray("songs");

			for (int i = 0; i < areas.length(); i++) {
				String areanames = areas.getString(i);
				Gson gson = new Gson();
				DailySongs lists = gson.fromJson(areanames, DailySongs.class);
				lList.add(lists);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lList;
	}
	
	/**
	 * Searches songs by key, twenty per page, and posts error both on failure and when a page has
	 * no results.
	 */
	public static void SearchSongs(final int returnCode, final Handler mHandler, final String key, final int page) {
		new Thread(new Runnable() {
			public void run() {
				// The parameter map is built before the try, unlike the other fetches; this has no
				// effect on behavior since put cannot throw the caught exceptions.
				HashMap<String, Object> mParams = new HashMap<>();
				mParams.put("key", key);
				mParams.put("limit", 20);
				mParams.put("page", page);
				List<DailySongs> mData = null;
				try {
					String mResult = MyApp.getContext().mXiamiSDK.xiamiSDKRequest("search.songs", mParams);
					mData = getSearchSongs(mResult);
				} catch (NoSuchAlgorithmException | IOException| ResponseErrorException | AuthExpiredException e) {
					e.printStackTrace();
				}
				
				if (mData != null && mData.size() != 0) {
					mHandler.obtainMessage(returnCode, mData).sendToTarget();
				} else {
					mHandler.obtainMessage(error).sendToTarget();
				}
			}
		}).start();
	}
	/**
	 * Same "data" -> "songs" mapping as getDailySongs.
	 */
	public static List<DailySongs> getSearchSongs(String sJson) {
		List<DailySongs> lList = new ArrayList<DailySongs>();
		try {
			JSONObject pp = new JSONObject(sJson.toString());
			JSONArray areas = pp.getJSONObject("data").getJSONArray("songs");

			for (int i = 0; i < areas.length(); i++) {
				String areanames = areas.getString(i);
				Gson gson = new Gson();
				DailySongs lists = gson.fromJson(areanames, DailySongs.class);
				lList.add(lists);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lList;
	}
	
	/**
	 * Fetches one song's details (quality "l", check_ip false, lyric_type 2) and posts a single
	 * DailySongs. As with ArtistDetail, malformed JSON yields a default object that is still
	 * posted under returnCode.
	 */
	public static void SongDetail(final int returnCode, final Handler mHandler,final long song_id) {
		new Thread(new Runnable() {
			public void run() {
				DailySongs mData = null;
				try {
					HashMap<String, Object> mParams = new HashMap<>();
					// HashMap keeps one entry per key, so the two identical puts leave a single
					// song_id entry.
					mParams.put("song_id", song_id);
					mParams.put("song_id", song_id);
					mParams.put("quality", "l");
					mParams.put("check_ip", false);
					mParams.put("lyric_type", 2);
					String mResult = MyApp.getContext().mXiamiSDK.xiamiSDKRequest("song.detail", mParams);
					mData = getSongDetail(mResult);
				} catch (NoSuchAlgorithmException | IOException| AuthExpiredException | ResponseErrorException e) {
					e.printStackTrace();
				}
				if (mData != null) {
					mHandler.obtainMessage(returnCode, mData).sendToTarget();
				} else {
					mHandler.obtainMessage(error).sendToTarget();
				}
			}
		}).start();
	}
	
	/**
	 * Same request as SongDetail, but song_id is an int, so the map holds it as an Integer instead
	 * of a Long.
	 */
	public static void SongDetail_2(final int returnCode, final Handler mHandler,final int song_id) {
		new Thread(new Runnable() {
			public void run() {
				DailySongs mData = null;
				try {
					HashMap<String, Object> mParams = new HashMap<>();
					mParams.put("song_id", song_id);
					mParams.put("song_id", song_id);
					mParams.put("quality", "l");
					mParams.put("check_ip", false);
					mParams.put("lyric_type", 2);
					String mResult = MyApp.getContext().mXiamiSDK.xiamiSDKRequest("song.detail", mParams);
					mData = getSongDetail(mResult);
				} catch (NoSuchAlgorithmException | IOException| ResponseErrorException | AuthExpiredException e) {
					e.printStackTrace();
				}
				if (mData != null) {
					mHandler.obtainMessage(returnCode, mData).sendToTarget();
				} else {
					mHandler.obtainMessage(error).sendToTarget();
				}
			}
		}).start();
	}
	/**
	 * Maps the whole "data" object to one DailySongs. On JSONException it returns the
	 * default-constructed instance created first, never null.
	 */
	public static DailySongs getSongDetail(String sJson) {
		DailySongs lList = new DailySongs();
		try {
			JSONObject pp = new JSONObject(sJson.toString());
			String areanames = pp.getString("data");
			Gson gson = new Gson();
			lList = gson.fromJson(areanames, DailySongs.class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lList;
	}
	/**
	 * Resets an XListView's refresh and load-more indicators 200 ms after the call and stamps the
	 * current time as the refresh time.
	 */
	public static void onLoad(final boolean falg,final XListView mXListView) {
		// new Handler() binds to the calling thread's Looper, so this must be called from a thread
		// that has one, such as the UI thread. The posted Runnable then runs on that same thread,
		// where touching the list view is allowed.
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			public void run() {
				// The flag chooses between the view's two load-more stop methods. Refresh is
				// stopped in both cases.
				if (falg) {
					mXListView.stopLoadMore();
				} else {
					mXListView.stopLoadMore_ow();
				}
				mXListView.stopRefresh();
				// The timestamp is taken when the Runnable runs, 200 ms after the call, not when
				// onLoad is invoked.
				String mlong = DensityUtil.formatDateTime(System.currentTimeMillis());
				mXListView.setRefreshTime(mlong);
			}
		}, 200);
	}
	
	/**
	 * Posts a form with user_id plus one field whose name is the type argument and whose value is
	 * ids, synchronously on the calling thread. For example, type "song_id" and ids "12" send
	 * user_id=...&song_id=12. It returns the body text on 2xx, null otherwise, and propagates
	 * network failures as IOException.
	 */
	public static String postIsLike(String url, String user_id, String type ,String ids)
			throws IOException {
		String val = null;
		FormEncodingBuilder formEncodingBuilder = new FormEncodingBuilder();
		formEncodingBuilder.add("user_id",user_id);
		formEncodingBuilder.add(type, ids);
		RequestBody formBody = formEncodingBuilder.build();
		OkHttpClient client = new OkHttpClient();
		Request request = new Request.Builder().post(formBody)
				.url(url).build();
		Response response = client.newCall(request).execute();
		// The body is read only on success; on a non-2xx status val stays null, so callers must
		// null-check before using the result.
		if (response.isSuccessful()) {
			val = response.body().string();
		}

		return val;
	}
	
}
