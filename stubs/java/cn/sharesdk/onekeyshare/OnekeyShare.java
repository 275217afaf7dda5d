package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the share SDK's one-key share panel: show() hands the title, text and link to the
 * system's share chooser (ACTION_SEND, text/plain) instead of the SDK's platform list.
 */
public class OnekeyShare {
    private String title, text, url, site;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * This is ignored here, as are the site link and the image, unlike the real panel, which
     * shares them.
     */
    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text + (url == null ? "" : " " + url));
        Intent chooser = Intent.createChooser(send, site);
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
