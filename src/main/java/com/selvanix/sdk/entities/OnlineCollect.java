/*
 * Collect subtype that adds its OnlineSong tracks and a size-aware image url; all other members
 * only call super. Name, description, list id, song count and user name are public, while author
 * avatar, logo, create time, play count and user id stay protected.
 */
package com.selvanix.sdk.entities;

import com.selvanix.music.model.Collect;
import com.selvanix.sdk.utils.ImageUtil;

import java.util.List;

/** 精选集，歌单详情
 *
 */
public class OnlineCollect extends Collect {
    /**
     * No setter or initializer, so it stays null unless it is filled reflectively; getSongCount is
     * a separate value and may not match its size.
     */
    private List<OnlineSong> songs;

    @Override
    protected String getAuthorAvatar() {
        return super.getAuthorAvatar();
    }

    @Override
    protected String getCollectLogo() {
        return super.getCollectLogo();
    }

    @Override
    public String getCollectName() {
        return super.getCollectName();
    }

    @Override
    protected int getCreateTime() {
        return super.getCreateTime();
    }

    @Override
    public String getDescription() {
        return super.getDescription();
    }

    /**
     * Forwards the inherited image url and the requested size to ImageUtil.transferImgUrl.
     */
    public String getImageUrl(int size) {
        return ImageUtil.transferImgUrl(getImageUrl(), size);
    }

    @Override
    public long getListId() {
        return super.getListId();
    }

    @Override
    protected int getPlayCount() {
        return super.getPlayCount();
    }

    @Override
    public int getSongCount() {
        return super.getSongCount();
    }

    /**
     * Returns the stored list itself, not a copy, so caller edits reach this object.
     */
    public List<OnlineSong> getSongs() {
        return songs;
    }

    @Override
    protected long getUserId() {
        return super.getUserId();
    }

    @Override
    public String getUserName() {
        return super.getUserName();
    }

    @Override
    protected void setAuthorAvatar(String authorAvatar) {
        super.setAuthorAvatar(authorAvatar);
    }

    @Override
    protected void setCollectLogo(String collectLogo) {
        super.setCollectLogo(collectLogo);
    }

    @Override
    public void setCollectName(String collectName) {
        super.setCollectName(collectName);
    }

    @Override
    protected void setCreateTime(int createTime) {
        super.setCreateTime(createTime);
    }

    @Override
    public void setDescription(String description) {
        super.setDescription(description);
    }

    @Override
    public void setListId(long listId) {
        super.setListId(listId);
    }

    @Override
    protected void setPlayCount(int playCount) {
        super.setPlayCount(playCount);
    }

    @Override
    public void setSongCount(int songCount) {
        super.setSongCount(songCount);
    }

    @Override
    protected void setUserId(long userId) {
        super.setUserId(userId);
    }

    @Override
    public void setUserName(String userName) {
        super.setUserName(userName);
    }
}
