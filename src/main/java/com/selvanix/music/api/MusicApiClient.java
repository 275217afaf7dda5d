/*
 * Wraps an ApiClient built with the app prefix, the app key and one static session store that
 * every instance shares. queryMusic and getResponseStream catch IOException and
 * AuthExpiredException, print them, and then return null or report code 1 to the callback.
 * queryMusicJsonString lets these exceptions propagate. storeToken writes credentials into the
 * same shared store and then hands that store to updateOAuth.
 */
package com.selvanix.music.api;

import android.content.Context;

import com.selvanix.core.api.ApiClient;
import com.selvanix.core.api.ApiResponse;
import com.selvanix.core.api.PrefStore;
import com.selvanix.core.exceptions.AuthExpiredException;
import com.selvanix.core.exceptions.ResponseErrorException;
import com.selvanix.core.proxy.UserCredentialStore;
import com.selvanix.music.api.callback.ResponseCallback;

import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class MusicApiClient{
	
	/**
	 * Static, so every MusicApiClient and the UserCredentialStore created in storeToken work on
	 * this one in-memory store.
	 */
	private static PrefStore sessionStore = new ApiSessionStore();
	
	ApiClient	apiClient;
	
	public MusicApiClient(Context context)
	{
		apiClient = new ApiClient(ApiConfig.APP_PREFIX,context,ApiConfig.APP_KEY,sessionStore);
	}
	
	public InputStream getResponseStream(String methodName, Map<String,Object> params)
	{
		try {
			return apiClient.getResponseWithInputStream(methodName, params);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (AuthExpiredException e) {
			e.printStackTrace();
		}
		// Reached only after a caught exception, so callers must handle a null stream.
		return null;
	};

	public ApiResponse queryMusic(String methodName, Map<String,Object> params)
	{
		ApiResponse response = null;
		try {
			response = apiClient.getResponse(methodName, params);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (AuthExpiredException e) {
			e.printStackTrace();
		}
		return response;
	};
	
	/**
	 * Callback code 0 means status "ok", 1 means any other status; on IOException or
	 * AuthExpiredException the callback gets code 1 with a null response.
	 */
	public void queryMusic(String methodName, Map<String,Object> params,final ResponseCallback callback)
	{
		try {
			ApiResponse response = apiClient.getResponse(methodName, params);
			// Code 0 requires the status to equal exactly "ok", case-sensitive. Any other status
			// gives code 1 and still passes the response along.
			if(response.getStatus().equals("ok")){
				if(callback!=null){
					callback.onResponse(0, response);
				}
			}else{
				if(callback!=null){
					callback.onResponse(1, response);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			if(callback!=null){
				callback.onResponse(1, null);
			}
		} catch (AuthExpiredException e) {
			e.printStackTrace();
			if(callback!=null){
				callback.onResponse(1, null);
			}
		}
	};
	
	
	public String queryMusicJsonString(String methodName, Map<String,Object> params) throws NoSuchAlgorithmException, IOException, AuthExpiredException, ResponseErrorException{
		return apiClient.getResponseJsonString(methodName, params);
	}
	
	public void setAppVersion(int version)
	{
		apiClient.setAppVersion(version);
	}
	
	public void setAppVersionName(String name)
	{
		apiClient.setAppVersionName(name);
	}

	public void setDeviceId(String deviceid)
	{
		apiClient.setDeviceId(deviceid);
	}
	
	public void setIPCheck(Boolean value)
	{
		apiClient.setIPCheck(value);
	}
	
	public void storeToken(Context context,String userid,String token,long expiretime,String refreshtoken)
	{
		// The token is stored under the USER_THIRD_PARTY type in the shared store first, and only
		// then is updateOAuth called with that same store and the refresh token.
		UserCredentialStore credentialStore = new UserCredentialStore(context,sessionStore);
		credentialStore.store("USER_THIRD_PARTY", userid, token, expiretime);
		apiClient.updateOAuth(context,ApiConfig.APP_KEY, sessionStore, refreshtoken);
	}
}
