// Stand-in for ViewPagerIndicator: one dot for each page of a ViewPager, the current page's dot in pink.
package com.github.vivchar.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class ViewPagerIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;

    public ViewPagerIndicator(Context context) {
        super(context);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupWithViewPager(ViewPager viewPager) {
        pager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (16 * getResources().getDisplayMetrics().density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        float d = getResources().getDisplayMetrics().density, step = 16 * d;
        float x = (getWidth() - (n - 1) * step) / 2, y = getHeight() / 2f;
        for (int k = 0; k < n; k++) {
            paint.setColor(k == pager.getCurrentItem() ? 0xFFD81B60 : 0xFFCCCCCC);
            canvas.drawCircle(x + k * step, y, 4 * d, paint);
        }
    }
}
