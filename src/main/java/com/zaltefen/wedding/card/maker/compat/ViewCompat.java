/*
 * Schedules a Runnable on a View for roughly the next animation frame. On API 16 and later it uses
 * postOnAnimation through JellyBeanViewCompat; on earlier versions it uses a 16 ms postDelayed.
 */
package com.zaltefen.wedding.card.maker.compat;

import android.view.View;

public class ViewCompat
{
    public static void postCompat(View viewContainer, Runnable runnable)
    {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
        {
            JellyBeanViewCompat.postOnAnimation(viewContainer, runnable);
        }
        else
        {
            // 16 ms is about one frame at 60 frames per second, which approximates the next-frame
            // timing of postOnAnimation.
            viewContainer.postDelayed(runnable, 16);
        }
    }
}
