/*
 * Builds the popup from pop_tuning in the constructor, wiring confirm to the caller's listener and
 * cancel to dismiss. Every dismiss resets the activity window's alpha to 1, so any dimming done
 * through backgroundAlpha is undone automatically. type is a plain tag that the caller sets before
 * showing and reads back in its confirm handler.
 */
package com.obnelor.controller.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obnelor.controller.R;

/**
 * Popup asking for one line of text (a name or a distance) under a title. Its confirm button
 * (pop_tuning_yes) goes to the listener given, which reads getEditText() and getType() and
 * dismisses; cancel only dismisses. The window behind is dimmed while it shows.
 */
public class PopWindow extends PopupWindow {
    private final Activity context;
    private final TextView textView;
    private final EditText editText;
    /** What the entry is for, set by the caller (e.g. which channel). */
    private int type;

    public PopWindow(Activity context, View.OnClickListener listener) {
        // Full width, wrapped height, and focusable so the EditText can take keyboard input.
        super(LayoutInflater.from(context).inflate(R.layout.pop_tuning, null),
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        this.context = context;
        View view = getContentView();
        textView = (TextView) view.findViewById(R.id.pop_tuning_title);
        editText = (EditText) view.findViewById(R.id.pop_tuning_edit);
        view.findViewById(R.id.pop_tuning_yes).setOnClickListener(listener);
        view.findViewById(R.id.pop_tuning_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismiss, whether from cancel or the caller's confirm, so the dim
                // never stays.
                backgroundAlpha(1f);
            }
        });
    }

    /** Sets the alpha of the activity's window (0.0-1.0). */
    public void backgroundAlpha(float bgAlpha) {
        // The alpha applies to the whole activity window; 0.5 shows it half-transparent.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().setAttributes(lp);
    }

    public TextView getTextView() {
        return textView;
    }

    public EditText getEditText() {
        return editText;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 0 when setType was never called.
     */
    public int getType() {
        return type;
    }
}
