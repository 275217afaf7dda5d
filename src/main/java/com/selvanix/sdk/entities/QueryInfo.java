/*
 * Paging info from a query result: Gson maps the JSON key "total" to resultCount and the key
 * "more" to the more flag.
 */
package com.selvanix.sdk.entities;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QueryInfo implements Serializable {

    @SerializedName("total")
    private int resultCount;
    
    @SerializedName("more")
    private boolean more;

    public int getResultCount() {
        return resultCount;
    }

	public boolean isMore() {
		return more;
	}

	public void setMore(boolean more) {
		this.more = more;
	}

	public void setResultCount(int resultCount) {
		this.resultCount = resultCount;
	}

    
}
