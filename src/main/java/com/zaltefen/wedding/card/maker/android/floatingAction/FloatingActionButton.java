/*
 * Button subclass that clears all padding; the one-argument constructor delegates to the attribute
 * constructor, so buttons made in code and inflated buttons both lose the style's padding.
 */
package com.zaltefen.wedding.card.maker.android.floatingAction;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A round button of FloatingActionMenu that shows its word. The round background comes from the
 * layout (or the menu).
 */
public class FloatingActionButton extends Button {

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The button style's padding would leave too little room for the word in 56dp.
        setPadding(0, 0, 0, 0);
    }
}
