/*
 * Read-only page of artist results: an OnlineArtist list, a total count and a more flag, with no
 * setters declared.
 */
package com.selvanix.sdk.entities;

import java.io.Serializable;
import java.util.List;

public class ArtistBook implements Serializable {
    private List<OnlineArtist> artists;

    public List<OnlineArtist> getArtists() {
        return artists;
    }

    public int getTotal() {
        return total;
    }

    public boolean isMore() {
        return more;
    }

    private int total;
    private boolean more;

}
