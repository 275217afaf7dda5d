/*
 * setUrl clears the lines and starts a background thread that downloads and parses the LRC. The
 * parsed list comes back through a main-looper Handler and is applied only if the url has not
 * changed in the meantime. From then on a tick redraws about every 300 ms while there is a player
 * and there are lines, and each draw asks the player for its position to pick the current line.
 * The download thread only builds its own list and never touches lines or url.
 */
package com.obnelor.controller.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.obnelor.controller.entity.LrcLine;
import com.obnelor.controller.utils.DensityUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lyrics of the playing track: setUrl downloads the LRC text ("[mm:ss.xx]words" lines), and the
 * view shows the line the player has reached in the middle, highlighted, with its neighbours.
 */
public class LrcView extends View {
    /**
     * Matches [mm:ss] with an optional fraction; the groups are minutes, seconds and fraction.
     */
    private static final Pattern TIME = Pattern.compile("\\[(\\d+):(\\d+)(?:\\.(\\d+))?\\]");
    private final List<LrcLine> lines = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint current = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private String url;

    /**
     * Reposts itself only while a player is set and lines exist; once it stops, only a finished
     * download starts it again.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            invalidate();
            if (player != null && !lines.isEmpty()) {
                handler.postDelayed(this, 300);
            }
        }
    };

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DensityUtil.dip2px(14));
        current.set(paint);
        current.setColor(Color.WHITE);
    }

    /** Shows the lyrics at url following player; the same url again only changes the player. */
    public void setUrl(final String url, MediaPlayer player) {
        this.player = player;
        // The same url keeps the parsed lines and any running tick; only the player is replaced.
        if (TextUtils.equals(url, this.url)) {
            return;
        }
        this.url = url;
        // Clearing at once drops the old track's lines even if the new download fails.
        lines.clear();
        invalidate();
        // A null or empty url leaves the view blank.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // One plain thread per url. It is not cancelled when the url changes; its result is simply
        // ignored.
        new Thread() {
            @Override
            public void run() {
                final List<LrcLine> parsed = download(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops a stale result when setUrl was called again before this download
                        // finished.
                        if (TextUtils.equals(url, LrcView.this.url)) {
                            lines.clear();
                            lines.addAll(parsed);
                            // removeCallbacks ensures two ticks never run at once.
                            handler.removeCallbacks(tick);
                            tick.run();
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Never throws: any error stops reading, and the lines parsed so far are returned sorted.
     */
    static List<LrcLine> download(String url) {
        List<LrcLine> out = new ArrayList<>();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            for (String line; (line = in.readLine()) != null; ) {
                Matcher m = TIME.matcher(line);
                // The text after the last tag is the words, so a line with several tags, such as
                // [00:10.00][01:20.00]hi, yields one LrcLine per time; lines with no tag add
                // nothing.
                int end = 0;
                List<Integer> times = new ArrayList<>();
                while (m.find()) {
                    // The fraction is padded to three digits to become milliseconds: .5 gives 500,
                    // .45 gives 450 and .123 gives 123; longer fractions are cut to three.
                    String frac = m.group(3) == null ? "0" : (m.group(3) + "00").substring(0, 3);
                    // Example: [01:02.30] gives 60000 + 2000 + 300 = 62300 ms.
                    times.add(Integer.parseInt(m.group(1)) * 60000 + Integer.parseInt(m.group(2)) * 1000 + Integer.parseInt(frac));
                    end = m.end();
                }
                for (Integer t : times) {
                    out.add(new LrcLine(line.substring(end).trim(), t));
                }
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sorted by time because lines with several tags add entries out of order.
        Collections.sort(out, new Comparator<LrcLine>() {
            @Override
            public int compare(LrcLine a, LrcLine b) {
                return a.getTime().compareTo(b.getTime());
            }
        });
        return out;
    }

    /** The line the player has reached, -1 before the first. */
    public int getCurrentLine() {
        int position = 0;
        try {
            // getCurrentPosition throws IllegalStateException in some player states, which is
            // treated as before the first line.
            position = player == null ? 0 : player.getCurrentPosition();
        } catch (IllegalStateException e) {
            return -1;
        }
        int found = -1;
        // A linear scan that relies on the sorted order and stops at the first line later than the
        // position: position 62300 with lines at 0, 60000 and 65000 gives 1.
        for (int i = 0; i < lines.size() && lines.get(i).getTime() <= position; i++) {
            found = i;
        }
        return found;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (lines.isEmpty()) {
            return;
        }
        int at = Math.max(0, getCurrentLine());
        // Rows are 1.8 text sizes apart; the current line sits at the vertical centre and each
        // other line is offset by its distance from it.
        float lineHeight = paint.getTextSize() * 1.8f;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < lines.size(); i++) {
            float y = centerY + (i - at) * lineHeight;
            // Skips lines lying more than one row outside the view.
            if (y > -lineHeight && y < getHeight() + lineHeight) {
                canvas.drawText(lines.get(i).getWords(), getWidth() / 2f, y, i == at ? current : paint);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the tick so it does not keep posting after the view is gone; only a later finished
        // download restarts it.
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
