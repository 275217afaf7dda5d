package com.selvanix.music.api.callback;

import com.selvanix.core.api.ApiResponse;

/**
 * Reply of MusicApiClient.queryMusic: status 0 when the reply's status is "ok", 1 otherwise.
 */
public interface ResponseCallback {
	void onResponse(int status, ApiResponse response);

	/**
	 * Base for anonymous callbacks.
	 */
	abstract class Stub implements ResponseCallback {
	}
}
