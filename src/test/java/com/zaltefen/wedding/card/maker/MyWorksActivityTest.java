/*
 * Tests the saved-cards screen, which lists cards four per page, newest first. saveCards writes
 * PNGs into the emptied cards folder with falling modification times and names that sort the
 * opposite way, so only a sort by time passes. assertPage runs the looper and then reads which
 * adapter item each attached grid cell shows. Each click on next or previous must be followed by
 * assertPage, or the cells are read before the new page is laid out. The tests cover paging, a
 * resize broadcast, a tap that opens the viewer, a delete in the viewer and the empty folder.
 */
package com.zaltefen.wedding.card.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWorksActivityTest {

    /** Empties the cards folder and saves n solid PNGs, card i newer than card i + 1 (names sort the other way); paths newest first. */
    static List<String> saveCards(int n) throws Exception {
        File dir = TestSupport.emptyCardsFolder();
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // The name counts down as the age rises: with n = 3, card3 is the newest and card1 the
            // oldest.
            File file = new File(dir, "card" + (n - i) + ".png");
            Bitmap bitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
            // Each card gets its own colour, so the cards can be told apart in screenshots.
            // Channels stay within 0..255 only for i up to 10: i = 0 gives rgb(40,120,200), i = 8
            // gives rgb(200,120,40).
            bitmap.eraseColor(color(i));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Each later card is 60000 ms older than the one before, so index 0 is the newest.
            file.setLastModified(1600000000000L - i * 60000L);
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    static int color(int i) {
        return Color.rgb(40 + 20 * i, 120, 200 - 20 * i);
    }

    /** Lets the grid lay out and compares the cards of its bound cells. */
    private static void assertPage(MyWorksActivity works, List<String> expected) {
        // 100 ms of looper time lets the page change and the layout pass finish before the
        // children are counted.
        TestSupport.runFor(100);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < works.recyclerView.getChildCount(); i++) {
            // Only attached children are visited, so each child is mapped back to its adapter
            // position. The assertion then compares what the adapter item's getName gives against
            // the absolute paths that saveCards returned.
            shown.add(works.adapter.items.get(works.recyclerView.getChildAdapterPosition(works.recyclerView.getChildAt(i))).getName());
        }
        assertEquals(expected, shown);
    }

    private static View cell(MyWorksActivity works, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // position must be among the cells on screen.
        return works.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivImage);
    }

    @Test
    public void nineCardsGiveThreePagesNewestFirstAndATapOpensTheViewer() throws Exception {
        List<String> cards = saveCards(9);
        MyWorksActivity works = Robolectric.setupActivity(MyWorksActivity.class);
        View next = works.findViewById(R.id.frm_next);
        View previous = works.findViewById(R.id.frm_previous);
        assertEquals(View.GONE, works.findViewById(R.id.ll_no_data).getVisibility());
        // Nine cards at four per page make pages of 4, 4 and 1.
        assertPage(works, cards.subList(0, 4));
        TestSupport.screenshot(works.getWindow().getDecorView(), "screens", "my_works");
        // Previous on the first page must leave the page unchanged.
        previous.performClick();
        assertPage(works, cards.subList(0, 4));
        next.performClick();
        assertPage(works, cards.subList(4, 8));
        next.performClick();
        // The second click comes on the last page and must be a no-op.
        next.performClick();
        assertPage(works, cards.subList(8, 9));
        previous.performClick();
        assertPage(works, cards.subList(4, 8));

        // A smaller grid is announced by its broadcast, and the cells are bound again at half its size.
        ((View) works.recyclerView.getParent()).setPadding(0, 0, 0, 100);
        // 200 ms lets the broadcast arrive and the cells bind again.
        TestSupport.runFor(200);
        // Each cell is half the grid's height less 3: a grid 700 px high would give cells 347 px
        // high.
        assertEquals(works.recyclerView.getHeight() / 2 - 3, cell(works, 0).getLayoutParams().height);

        // Cell 1 of page two is card index 5, hence "start" 5; "total" 3 matches the page count,
        // ceil(9 / 4).
        cell(works, 1).performClick();
        Intent viewer = shadowOf(works).getNextStartedActivity();
        assertEquals(ImageViewsActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(5, viewer.getIntExtra("start", -1));
        assertEquals(3, viewer.getIntExtra("total", -1));
    }

    @Test
    public void emptyingTheLastPageInTheViewerComesBackToThePageLeft() throws Exception {
        List<String> cards = saveCards(9);
        ActivityController<MyWorksActivity> controller = Robolectric.buildActivity(MyWorksActivity.class).setup();
        MyWorksActivity works = controller.get();
        // Two clicks on next reach page three, which holds only the oldest card.
        works.findViewById(R.id.frm_next).performClick();
        works.findViewById(R.id.frm_next).performClick();
        assertPage(works, cards.subList(8, 9));

        cell(works, 0).performClick();
        // The screen is paused and stopped while the viewer is in front, so the later restart goes
        // through the resume path.
        controller.pause().stop();
        ImageViewsActivity viewer = Robolectric.buildActivity(ImageViewsActivity.class, shadowOf(works).getNextStartedActivity()).setup().get();
        // The delete button is waited for in real time, since the viewer enables it only after
        // work that posts back to the main looper.
        assertTrue(TestSupport.waitFor(5000, () -> viewer.findViewById(R.id.frmDelete).isEnabled()));
        viewer.findViewById(R.id.frmDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());

        // With the only card of the last page deleted, resuming must fall back to page two instead
        // of an empty page.
        controller.restart().resume();
        assertPage(works, cards.subList(4, 8));
        works.findViewById(R.id.frm_previous).performClick();
        assertPage(works, cards.subList(0, 4));

        controller.pause().stop().destroy();
        // Destroying the screen must leave no receiver registered for the update_data_receiver
        // action.
        assertFalse(shadowOf(works.getApplication()).hasReceiverForIntent(new Intent("update_data_receiver")));
    }

    @Test
    public void emptyFolderOffersToMakeACard() throws Exception {
        saveCards(0);
        MyWorksActivity works = Robolectric.setupActivity(MyWorksActivity.class);
        assertEquals(View.VISIBLE, works.findViewById(R.id.ll_no_data).getVisibility());
        // With no cards, both paging buttons are hidden.
        assertEquals(View.GONE, works.findViewById(R.id.frm_next).getVisibility());
        assertEquals(View.GONE, works.findViewById(R.id.frm_previous).getVisibility());
        TestSupport.screenshot(works.getWindow().getDecorView(), "screens", "my_works_empty");
        works.findViewById(R.id.lets_start).performClick();
        Intent form = shadowOf(works).getNextStartedActivity();
        assertEquals(CardFormActivity.class.getName(), form.getComponent().getClassName());
        // isEdit travels as the string "0", not as a number.
        assertEquals("0", form.getStringExtra("isEdit"));
    }
}
