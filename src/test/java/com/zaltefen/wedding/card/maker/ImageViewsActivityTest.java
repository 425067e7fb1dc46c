/*
 * Drives the full-screen card viewer over cards saved by MyWorksActivityTest.saveCards, each a
 * file filled with its own colour. open saves the cards and starts the viewer at a given index,
 * with total set to the last index. shows waits for the viewer to load, then checks both the path
 * it holds and the colour of the loaded picture. delete confirms the delete dialog and checks the
 * file is gone. The tests step through the cards, share one, and delete in an order that reaches
 * each rule for choosing the card shown next.
 */
package com.zaltefen.wedding.card.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageViewsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private List<String> cards;
    private ImageViewsActivity viewer;

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private void open(int count, int start) throws Exception {
        // cards holds the saved paths, indexed the same way the viewer counts them.
        cards = MyWorksActivityTest.saveCards(count);
        TestSupport.keepReportsLocal(app);
        // total is the last index, count - 1, not the number of cards.
        Intent intent = new Intent(app, ImageViewsActivity.class).putExtra("start", start).putExtra("total", count - 1);
        viewer = Robolectric.buildActivity(ImageViewsActivity.class, intent).setup().get();
    }

    private void click(int id) {
        viewer.findViewById(id).performClick();
    }

    /** Waits until the viewer shows card i: its path, and its colour in the loaded picture. */
    private void shows(int i) {
        // The delete button turns enabled once a card has loaded; waiting up to 5 s covers the
        // asynchronous image load.
        assertTrue(TestSupport.waitFor(5000, () -> viewer.findViewById(R.id.frmDelete).isEnabled()));
        assertEquals(cards.get(i), viewer.imagePath);
        ImageView photo = viewer.findViewById(R.id.imgFullPhoto);
        // The top-left pixel identifies which card was decoded, since each saved card is filled
        // with color(i).
        assertEquals(MyWorksActivityTest.color(i), ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(0, 0));
    }

    /** Confirms the delete dialog and checks that card i is gone. */
    private void delete(int i, String screenshot) throws Exception {
        click(R.id.frmDelete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        if (screenshot != null) {
            // A short run lets the dialog lay out before the screenshot.
            TestSupport.runFor(50);
            TestSupport.screenshot(dialog.getWindow().getDecorView(), "screens", screenshot);
        }
        dialog.findViewById(R.id.tvYes).performClick();
        // The file must be gone right after the click, with no waiting.
        assertFalse(new File(cards.get(i)).exists());
    }

    @Test
    public void nextAndPreviousStopAtTheEndsAndShareSendsTheCard() throws Exception {
        open(3, 1);
        shows(1);
        TestSupport.screenshot(viewer.getWindow().getDecorView(), "screens", "viewer");
        click(R.id.frm_previous);
        shows(0);
        // Previous at index 0, and next at the last index further down, keep the current card.
        click(R.id.frm_previous);
        shows(0);
        click(R.id.frm_next);
        shows(1);
        click(R.id.frm_next);
        shows(2);
        click(R.id.frm_next);
        shows(2);
        click(R.id.frm_previous);
        shows(1);

        // Share opens a chooser around an ACTION_SEND of a PNG streamed through the app's content
        // provider; reading that URI must give card 1's picture.
        click(R.id.frmShare);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.zaltefen.wedding.card.maker.provider", uri.getAuthority());
        assertEquals(MyWorksActivityTest.color(1), BitmapFactory.decodeStream(app.getContentResolver().openInputStream(uri)).getPixel(0, 0));
    }

    @Test
    public void deleteShowsTheNextCardPerPositionAndClosesOnTheOnlyOne() throws Exception {
        // Five cards, starting at the last one, index 4.
        open(5, 4);
        shows(4);
        // The last of several: one step back.
        delete(4, "delete_dialog");
        shows(3);
        // A middle one (left 0, 1, 3): the newer neighbour.
        click(R.id.frm_previous);
        shows(2);
        delete(2, null);
        shows(1);
        // The first of three (left 1, 3): the next card, now at index 0.
        click(R.id.frm_previous);
        shows(0);
        delete(0, null);
        shows(1);
        // The first of two: the one left.
        delete(1, null);
        shows(3);
        // Deleting the only card left closes the viewer.
        delete(3, null);
        assertTrue(viewer.isFinishing());
    }
}
