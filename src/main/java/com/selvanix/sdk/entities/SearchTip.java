/*
 * Read-only search suggestion; getUrl is protected, so only subclasses and same-package code can
 * read the URL.
 */
package com.selvanix.sdk.entities;

import java.io.Serializable;

public class SearchTip implements Serializable {

    private String objectType;

    private String tip;

    private String type;

    private String url;

    public String getObjectType() {
        return objectType;
    }

    public String getTip() {
        return tip;
    }

    public String getType() {
        return type;
    }

    protected String getUrl() {
        return url;
    }
}
