package com.ximalaya.ting.android.opensdk.model.tag;

import java.util.List;

/**
 * Stand-in for the radio SDK's TagList.
 */
public class TagList {
    private List<Tag> tagList;

    public List<Tag> getTagList() {
        return tagList;
    }

    public void setTagList(List<Tag> tagList) {
        this.tagList = tagList;
    }
}
