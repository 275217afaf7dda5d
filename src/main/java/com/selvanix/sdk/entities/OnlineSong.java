/*
 * Song fetched from the server: image URLs are resized through ImageUtil, and the listen-file URL
 * from BaseSong is decrypted on every read.
 */
package com.selvanix.sdk.entities;

import com.selvanix.sdk.utils.Encryptor;
import com.selvanix.sdk.utils.ImageUtil;

/**
 * 歌曲类
 * 服务器上的歌曲
 *
 */
public class OnlineSong extends BaseSong {
    
    public String getImageUrl(int imageSize) {
    	return ImageUtil.transferImgUrl(getImageUrl(), imageSize);
    }

	@Override
	public String getListenFile() {
		String listenFile = super.getListenFile();
		return Encryptor.decryptUrl(listenFile);
	}

	public enum Quality {
        L, M, H
    }

}
