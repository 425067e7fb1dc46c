/*
 * Vertical LinearLayout that, once inflated, appends a round 56dp close button after its layout
 * children and hides those children until open is called. open and close set the opened flag, show
 * or hide every child except the close button, and report the new state to an optional listener.
 * The close button is always visible and closes the menu only while it is open. Nothing in this
 * class calls open, so showing the buttons is the caller's job.
 */
package com.zaltefen.wedding.card.maker.android.floatingAction;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltefen.wedding.card.maker.R;

/**
 * A vertical column of FloatingActionButtons with its own "Close" button below them. It starts
 * closed: the buttons from the layout are hidden until open.
 */
public class FloatingActionMenu extends LinearLayout {
    private FloatingActionButton closeButton;
    /**
     * Starts false, matching the hidden children set at the end of onFinishInflate.
     */
    private boolean opened;
    private OnMenuToggleListener toggleListener;

    public interface OnMenuToggleListener {
        void onMenuToggle(boolean opened);
    }

    public FloatingActionMenu(Context context) {
        this(context, null);
    }

    public FloatingActionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Created here rather than in the constructor so it is added after every inflated child
        // and so sits at the bottom of the column.
        closeButton = new FloatingActionButton(getContext());
        closeButton.setText("Close");
        closeButton.setBackgroundResource(R.drawable.fab_round);
        // Any Button child passes this check, since Button extends TextView.
        if (getChildCount() > 0 && getChildAt(0) instanceof TextView) {
            // Same text look as the layout's buttons.
            TextView first = (TextView) getChildAt(0);
            closeButton.setTextColor(first.getTextColors());
            // getTextSize is in pixels, so COMPLEX_UNIT_PX copies it without scaling a second
            // time.
            closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, first.getTextSize());
        }
        // 56dp converted to pixels; at density 2.0 this gives 112 px.
        int size = Math.round(56 * getResources().getDisplayMetrics().density);
        addView(closeButton, new LayoutParams(size, size));
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (opened) {
                    close(true);
                }
            }
        });
        showButtons(false, false);
    }

    public void setOnMenuToggleListener(OnMenuToggleListener listener) {
        toggleListener = listener;
    }

    public void open(boolean animate) {
        // The listener fires on every call, even when the menu is already open.
        opened = true;
        showButtons(true, animate);
        if (toggleListener != null) {
            toggleListener.onMenuToggle(true);
        }
    }

    /**
     * Hides at once: the screen hides the whole menu on close, so a fade would not be seen.
     */
    public void close(boolean animate) {
        opened = false;
        showButtons(false, false);
        if (toggleListener != null) {
            toggleListener.onMenuToggle(false);
        }
    }

    private void showButtons(boolean show, boolean animate) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Skipping the close button keeps it on screen in both states, so it is never hidden.
            if (child == closeButton) {
                continue;
            }
            child.setVisibility(show ? VISIBLE : GONE);
            if (animate) {
                // Each shown child fades in from transparent to opaque over 200 ms.
                AlphaAnimation fade = new AlphaAnimation(0f, 1f);
                fade.setDuration(200);
                child.startAnimation(fade);
            }
        }
    }
}
