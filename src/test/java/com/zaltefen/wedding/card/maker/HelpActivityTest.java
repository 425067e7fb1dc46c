/*
 * Covers the help screen in two tests. The first checks that the card screen opens help once,
 * about a second after starting and not again once show_help is set, that the two-page pager
 * redraws its indicator on a page change, and that Got It finishes the screen. The second checks
 * that the arrow image cycles through three frames every 400 ms until the activity is destroyed.
 * Frames are identified by comparing pixels, since the ImageView keeps only the drawable and not
 * its resource id.
 */
package com.zaltefen.wedding.card.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zaltefen.wedding.card.maker.utils.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private static Bitmap draw(View view) {
        // Renders a laid-out view into a bitmap of its current size, so two states of the view can
        // be compared with sameAs.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void cardScreenOpensHelpOnceAndGotItCloses() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Time is measured from before setup, so the time setup takes counts toward the delay.
        long begin = SystemClock.uptimeMillis();
        WeddingInvitationCardActivity card = Robolectric.setupActivity(WeddingInvitationCardActivity.class);
        // Up to 950 ms after start nothing has started; by 1050 ms the help screen has.
        TestSupport.runFor(begin + 950 - SystemClock.uptimeMillis());
        assertNull(shadowOf(card).peekNextStartedActivity());
        TestSupport.runFor(100);
        Intent intent = shadowOf(card).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());

        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        // Opening help sets show_help to true, which is what stops it opening again.
        assertTrue(AppUtils.getBooleanPref(app, "show_help", false));
        ViewPager pager = help.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        View indicator = help.findViewById(R.id.pagerIndicator);
        Bitmap dots = draw(indicator);
        TestSupport.screenshot(help.getWindow().getDecorView(), "screens", "help_page1");
        pager.setCurrentItem(1, false);
        TestSupport.runFor(50);
        // The indicator draws differently on page two, so it follows the current page.
        assertFalse(dots.sameAs(draw(indicator)));
        TestSupport.screenshot(help.getWindow().getDecorView(), "screens", "help_page2");
        help.findViewById(R.id.layoutGotIt).performClick();
        assertTrue(help.isFinishing());

        WeddingInvitationCardActivity again = Robolectric.setupActivity(WeddingInvitationCardActivity.class);
        // With show_help set, a new card screen starts nothing even after 2 s.
        TestSupport.runFor(2000);
        assertNull(shadowOf(again).peekNextStartedActivity());
    }

    @Test
    public void arrowCyclesEvery400msUntilTheScreenCloses() {
        ActivityController<HelpActivity> controller = Robolectric.buildActivity(HelpActivity.class).setup();
        HelpActivity help = controller.get();
        ImageView arrow = help.findViewById(R.id.arrow);
        int[] frames = {R.drawable.arrow1, R.drawable.arrow2, R.drawable.arrow3};
        // The first step sets arrow1 over the layout's arrow1; from then on each 400 ms shows the next arrow.
        TestSupport.runFor(400);
        // k is whichever frame shows after the first step; the loop then expects k+1, k+2 and k+3
        // modulo 3, so from k=2 the frames go 0, 1, 2.
        int k = frame(help, arrow, frames);
        for (int i = 1; i <= 3; i++) {
            TestSupport.runFor(400);
            assertEquals((k + i) % 3, frame(help, arrow, frames));
        }
        controller.pause().stop().destroy();
        // arrowIndex is read straight from the activity; two more periods (800 ms) after destroy
        // leave it unchanged.
        int stopped = help.arrowIndex;
        TestSupport.runFor(800);
        assertEquals(stopped, help.arrowIndex);
    }

    /**
     * Returns the index in frames whose bitmap matches the shown one pixel for pixel, or -1 when
     * none does, which then fails the caller's assertion.
     */
    private static int frame(HelpActivity help, ImageView arrow, int[] frames) {
        Bitmap shown = ((BitmapDrawable) arrow.getDrawable()).getBitmap();
        for (int i = 0; i < frames.length; i++) {
            if (shown.sameAs(((BitmapDrawable) help.getDrawable(frames[i])).getBitmap())) {
                return i;
            }
        }
        return -1;
    }
}
