/*
 * Screen helpers: dp-to-pixel rounding, toasts posted to the main thread, date and size text, a
 * one-second repeat-tap guard and a downscaled box blur. The main-thread handler and the last-tap
 * time are static, so every caller in the process shares them.
 */
package com.obnelor.controller.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;
import android.widget.Toast;

import com.obnelor.controller.entity.MyApp;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Sizes, times and toasts used by every screen.
 */
public class DensityUtil {
    /**
     * Bound to the main looper, so runnables posted from any thread run on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * elapsedRealtime of the previous douableClick call; starts at 0.
     */
    private static long lastClick;

    public static int dip2px(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5 px. This overload reads the system display metrics, not a context's.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** A toast with the application context; callable from any thread (shown on the main thread). */
    public static void makeText(String text) {
        makeText(MyApp.getContext(), text);
    }

    public static void makeText(final Context context, final String text) {
        // Only the application context is captured, so the posted runnable does not hold on to the
        // passed context.
        final Context app = context.getApplicationContext();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The time of a list's last refresh; 0 (never) gives an empty text. */
    public static String formatDateTime(long time) {
        if (time == 0) {
            return "";
        }
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
    }

    /** The index of the n-th (from 1) "&" in s, or -1 when s has fewer. */
    public static int getCharacterPosition(String s, int n) {
        // n of 0 or less skips the loop and gives -1. Example: s "a&b&c", n 2: the first search
        // from 0 finds 1, the second from 2 finds 3, so the result is 3.
        int index = -1;
        for (int i = 0; i < n; i++) {
            index = s.indexOf("&", index + 1);
            if (index < 0) {
                break;
            }
        }
        return index;
    }

    /** A size in bytes as text: 31558280 gives "30.1M". */
    public static String getSize(String bytes) {
        // Non-numeric text throws NumberFormatException. Below 1 MiB the value is shown in K:
        // "2048" gives "2.0K". Locale.US keeps "." as the decimal mark.
        double size = Double.parseDouble(bytes);
        if (size >= 1024 * 1024) {
            return String.format(java.util.Locale.US, "%.1fM", size / (1024 * 1024));
        }
        return String.format(java.util.Locale.US, "%.1fK", size / 1024);
    }

    /** A time in seconds since 1970 as a date: 1708726400 gives "2024-02-23". */
    public static String getTime(String seconds) {
        // Seconds are multiplied by 1000 for Date's milliseconds; the formatter uses the device's
        // default time zone, so the day shown depends on it.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(seconds) * 1000));
    }

    /** True when called again within a second of the last call (a repeated tap). */
    public static boolean douableClick() {
        // elapsedRealtime does not jump when the wall clock is changed.
        long now = SystemClock.elapsedRealtime();
        boolean repeated = now - lastClick < 1000;
        // Updated on every call, even a repeated one, so taps 0.6 s apart keep returning true
        // after the first.
        lastClick = now;
        return repeated;
    }

    /** Shows the text in the bold rank style. */
    public static void setTextType(TextView textView, String text) {
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD_ITALIC));
        textView.setText(text);
    }

    /** A blurred copy of the bitmap (box blur, two passes each way, on a smaller copy). */
    public static Bitmap blurBitmap(Context context, Bitmap bitmap) {
        // Work is done at a quarter size in each direction: 400x300 becomes 100x75, and the
        // returned bitmap keeps that reduced size. Math.max keeps at least one pixel for images
        // under 4 px.
        int w = Math.max(1, bitmap.getWidth() / 4), h = Math.max(1, bitmap.getHeight() / 4);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
        int[] px = new int[w * h];
        small.getPixels(px, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            // The first call walks rows (len w, step 1, rows w apart); the second walks columns
            // (len h, step w, columns 1 apart) over the same array.
            px = boxBlur(px, w, h, 1, w, 4);
            px = boxBlur(px, h, w, w, 1, 4);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    /** Averages each pixel with r neighbours each side along lines of len pixels (step apart; lines stride apart). */
    private static int[] boxBlur(int[] in, int len, int lines, int step, int stride, int r) {
        // A separate output array means each average reads only this pass's input, never pixels
        // already blurred in it.
        int[] out = new int[in.length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < len; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges: with r 4 at i 0, k runs 0..4, so n is 5
                // instead of 9.
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int c = in[l * stride + k * step];
                    a += c >>> 24; red += (c >> 16) & 255; g += (c >> 8) & 255; b += c & 255; n++;
                }
                // Integer division rounds each channel down; alpha is read with >>> so a set top
                // bit does not sign-extend.
                out[l * stride + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
