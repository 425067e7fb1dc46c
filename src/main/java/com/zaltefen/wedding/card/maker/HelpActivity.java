/*
 * Shows a swipeable two-page help guide with a dot indicator tied to the pager; each page wraps
 * one of helpLayouts in a shared frame whose "got it" area closes the screen. Opening the screen
 * stores "show_help" as true. On the help_layout1 page, an arrow image cycles through
 * arrowDrawables every 400 ms on the shared handler, which onDestroy clears.
 */
package com.zaltefen.wedding.card.maker;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaltefen.wedding.card.maker.utils.AppUtils;
import com.github.vivchar.viewpagerindicator.ViewPagerIndicator;

public class HelpActivity extends Activity {
    ViewPager viewPager;
    private HelpPagerAdapter pagerAdapter;
    ImageView arrowImage;
    /**
     * Next arrow frame to show; it resets to 0 once it passes the last of the three drawables, so
     * the arrow runs 0, 1, 2, 0 and so on.
     */
    int arrowIndex = 0;
    final Handler handler = new Handler();
    int[] helpLayouts = new int[]{
            R.layout.help_layout1,
            R.layout.help_layout2
    };
    int[] arrowDrawables = new int[]{
            R.drawable.arrow1,
            R.drawable.arrow2,
            R.drawable.arrow3
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        viewPager = findViewById(R.id.viewpager);
        pagerAdapter = new HelpPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        ViewPagerIndicator pagerIndicator = findViewById(R.id.pagerIndicator);
        pagerIndicator.setupWithViewPager(viewPager);
        AppUtils.setPrefBoolean(this, "show_help", true);
    }

    @Override
    protected void onDestroy() {
        // Drops the arrow loop, which reposts itself every 400 ms and would otherwise keep
        // changing an image on a closed screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    //*****************************Help PAGER ADAPTER****************************
    class HelpPagerAdapter extends PagerAdapter {
        Context context;
        LayoutInflater inflater;
        LinearLayout gotItLayout;

        public HelpPagerAdapter(Context context) {
            this.context = context;
            inflater = (LayoutInflater) this.context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return helpLayouts.length;
        }

        /**
         * Inflates the shared page frame, adds the page's own layout inside it, hooks the "got it"
         * area to finish(), and starts the arrow loop for help_layout1. The returned view is also
         * the page key that isViewFromObject compares by identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = inflater.inflate(R.layout.item_help_main_layout, container, false);
            LinearLayout helpItemLayout = itemView.findViewById(R.id.help_item_image);
            final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View helpView = inflater.inflate(helpLayouts[position], container, false);
            helpItemLayout.addView(helpView);
            // Each page built overwrites gotItLayout, so the field holds only the latest page's
            // area; each page still keeps its own listener.
            gotItLayout = itemView.findViewById(R.id.layoutGotIt);
            gotItLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            if (helpLayouts[position] == R.layout.help_layout1) {
                arrowImage = itemView.findViewById(R.id.arrow);
                // Cycle the arrow images every 400 ms, until onDestroy
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (arrowIndex >= arrowDrawables.length) {
                            arrowIndex = 0;
                        }
                        arrowImage.setImageResource(arrowDrawables[arrowIndex]);
                        arrowIndex++;
                        handler.postDelayed(this, 400);
                    }
                }, 400);
            }
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast needs the root of item_help_main_layout to be a LinearLayout; any other
            // root type throws ClassCastException here.
            container.removeView((LinearLayout) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
