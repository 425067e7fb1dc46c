/*
 * RecyclerView that, after the base class handles a size change, sends a broadcast with action
 * update_data_receiver and extra change_size set to "1". It fires on every size change, including
 * the first layout from zero size.
 */
package com.zaltefen.wedding.card.maker.views;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Tells MyWorksActivity through its "update_data_receiver" broadcast that the list changed size,
 * so the cells are bound again at the new size.
 */
public class SizeChangingRecyclerview extends RecyclerView {

    public SizeChangingRecyclerview(Context context) {
        super(context);
    }

    public SizeChangingRecyclerview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Intent intent = new Intent("update_data_receiver");
        intent.putExtra("change_size", "1");
        // A plain implicit broadcast; every receiver registered for the action gets it.
        getContext().sendBroadcast(intent);
    }
}
