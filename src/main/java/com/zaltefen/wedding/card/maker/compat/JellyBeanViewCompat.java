/*
 * Static wrapper for View.postOnAnimation, an API 16 call; TargetApi only tells lint about the
 * level and adds no check at runtime.
 */
package com.zaltefen.wedding.card.maker.compat;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class JellyBeanViewCompat {
    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
