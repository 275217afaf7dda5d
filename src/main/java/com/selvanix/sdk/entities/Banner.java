/*
 * Banner record whose id and type, when absent, are parsed from a url of the form type:id and
 * cached on first read.
 */
package com.selvanix.sdk.entities;

import java.io.Serializable;

public class Banner implements Serializable {
    private String id;
    private String url;
    private String picUrlYasha;

    public String getId() {
        // e.g. "album:12" gives id "12"; a url with no colon or with several leaves id null.
        if(id == null && url!=null && url.split(":").length == 2){
            id = url.split(":")[1];
        }
        return id;
    }

    public String getImageUrl() {
        return picUrlYasha;
    }

    public String getSourceId() {
        return url;
    }

    public String getType() {
        if(type ==null && url!=null && url.split(":").length == 2){
            type = url.split(":")[0];
        }
        return type;
    }

    private String type;
}
