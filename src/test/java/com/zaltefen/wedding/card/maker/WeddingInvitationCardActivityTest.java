/*
 * Tests the card editor. setUp empties the card folder, grants storage access and stores the form
 * values, with two small PNGs in the cache folder as profile photos. start launches the activity
 * and keeps its themes ViewPager, whose pages are found by the tag "view" plus their index.
 * savedCard checks that the folder holds exactly one PNG with the expected name pattern and the
 * current page's card_view size. The tests cover all 23 themes, save, share and close from the
 * menu, storage granted after start, edit, tap and double-tap, and the back dialog.
 */
package com.zaltefen.wedding.card.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltefen.wedding.card.maker.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeddingInvitationCardActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private File dir;
    private WeddingInvitationCardActivity card;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        dir = TestSupport.emptyCardsFolder();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[][] prefs = {{"groom_fname", "Ravi"}, {"bride_fname", "Asha"}, {"wedding_date", "14 Feb 2026"},
                {"wedding_time", "06 : 30 PM"}, {"wedding_venue", "Rose Hall"}, {"groom_profile", photo("g", 0xFF3366CC)},
                {"bride_profile", photo("b", 0xFFCC3366)}};
        for (String[] p : prefs) {
            AppUtils.setStringPref(app, p[0], p[1]);
        }
        AppUtils.setBooleanPref(app, "show_help", true);
    }

    @After
    public void tearDown() throws Exception {
        // Glide keeps a singleton, so it is torn down so that each test starts with a fresh one.
        Glide.tearDown();
    }

    private String photo(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(app.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private void start(Intent intent) {
        card = Robolectric.buildActivity(WeddingInvitationCardActivity.class, intent).setup().get();
        pager = card.findViewById(R.id.themesPager);
    }

    private View page(int i) {
        // Only pages the pager currently holds as children can be found.
        return pager.findViewWithTag("view" + i);
    }

    private String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        card.findViewById(id).performClick();
        // 50 ms of looper time lets work that the click posted run.
        TestSupport.runFor(50);
    }

    /** The one card PNG under Pictures/Wedding Card Maker, checked for its name and size. */
    private File savedCard() throws Exception {
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        // The pattern is the two first names from setUp joined by underscores, then 13 digits.
        assertTrue(files[0].getName(), files[0].getName().matches("Ravi_Asha_\\d{13}\\.png"));
        byte[] bytes = Files.readAllBytes(files[0].toPath());
        Bitmap png = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        View cardView = page(pager.getCurrentItem()).findViewById(R.id.card_view);
        // The PNG has card_view's laid-out size, so the saved image matches the view on screen.
        assertEquals(cardView.getWidth(), png.getWidth());
        assertEquals(cardView.getHeight(), png.getHeight());
        return files[0];
    }

    @Test
    public void pagesShowTheFormAndPrevNextStopAtTheEnds() throws Exception {
        start(null);
        // Previous on the first theme must stay at index 0.
        click(R.id.ivitemPrev);
        assertEquals(0, pager.getCurrentItem());
        for (int i = 0; i < 23; i++) {
            assertEquals(i, pager.getCurrentItem());
            View page = page(i);
            ImageView groom = page.findViewById(R.id.ivmale);
            // Glide loads the photo off the main thread, so the wait is in real time.
            assertTrue(TestSupport.waitFor(5000, () -> groom.getDrawable() != null));
            assertEquals("Ravi", text(page, R.id.tv_groom_name));
            assertEquals("Asha", text(page, R.id.tv_bride_name));
            assertEquals("14 Feb 2026", text(page, R.id.tv_wedding_date));
            assertEquals("06 : 30 PM", text(page, R.id.tv_wedding_time));
            // The venue is shown with a "Venue: " prefix added to the stored value.
            assertEquals("Venue: Rose Hall", text(page, R.id.tv_venue));
            TestSupport.screenshot(page, "screens", "card_theme" + (i + 1));
            click(R.id.ivitemNext);
        }
        assertEquals(22, pager.getCurrentItem());
    }

    @Test
    public void menuSavesSharesAndCloses() throws Exception {
        start(null);
        View menu = card.findViewById(R.id.fabmain_menu);
        click(R.id.ivMenu);
        assertEquals(View.INVISIBLE, card.findViewById(R.id.ivMenu).getVisibility());
        assertEquals(View.VISIBLE, menu.getVisibility());
        TestSupport.screenshot(card.getWindow().getDecorView(), "screens", "card_menu_open");
        click(R.id.save_card);
        File saved = savedCard();
        // Saving must also pass the file's path to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
        assertEquals("Card saved to Gallery.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.INVISIBLE, menu.getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.ivMenu).getVisibility());

        // The saved file is removed so that savedCard's one-file check covers the file that
        // sharing writes.
        assertTrue(saved.delete());
        click(R.id.ivMenu);
        click(R.id.share_card);
        Intent chooser = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The shared URI goes through the FileProvider authority, the package name plus
        // ".provider".
        assertEquals(app.getPackageName() + ".provider", uri.getAuthority());
        File shared = savedCard();
        assertEquals(shared.getName(), uri.getLastPathSegment());
        try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            // Querying the URI must report the file's real size, which depends on the provider
            // roots reset by emptyCardsFolder.
            assertEquals(shared.length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }

        click(R.id.ivMenu);
        ViewGroup menuGroup = (ViewGroup) menu;
        // The close item is found as the menu's last child, not by id.
        TextView close = (TextView) menuGroup.getChildAt(menuGroup.getChildCount() - 1);
        assertEquals("Close", close.getText().toString());
        close.performClick();
        assertEquals(View.INVISIBLE, menu.getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.ivMenu).getVisibility());
    }

    @Test
    public void storageGrantedAfterTheStartStillSaves() throws Exception {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Storage is denied before the launch. The grant result is then delivered with request
        // code 1000 and 0 (PERMISSION_GRANTED) for both permissions.
        shadowOf(app).denyPermissions(storage);
        start(null);
        shadowOf(app).grantPermissions(storage);
        card.onRequestPermissionsResult(1000, storage, new int[]{0, 0});
        click(R.id.ivMenu);
        click(R.id.save_card);
        savedCard();
    }

    @Test
    public void editOpensTheFormAtThisTheme() {
        start(null);
        // One click on next puts the pager on theme 1, which the edit intent must carry as
        // edit_pos.
        click(R.id.ivitemNext);
        click(R.id.ivMenu);
        click(R.id.edit_card);
        // The form may open after a delay, so looper time up to 2000 ms is allowed.
        assertTrue(TestSupport.runUntil(2000, () -> shadowOf(card).peekNextStartedActivity() != null));
        Intent edit = shadowOf(card).getNextStartedActivity();
        assertEquals(CardFormActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("1", edit.getStringExtra("isEdit"));
        assertEquals(1, edit.getIntExtra("edit_pos", -1));
        assertTrue(card.isFinishing());
    }

    @Test
    public void tapTogglesTheBarAndDoubleTapSaves() throws Exception {
        start(new Intent(app, WeddingInvitationCardActivity.class).putExtra("edit_pos", 5));
        // The edit_pos extra selects the starting page.
        assertEquals(5, pager.getCurrentItem());
        View bar = card.findViewById(R.id.bottomBar);
        View cardView = page(5).findViewById(R.id.card_view);
        // Taps 600 ms apart count as two single taps: the bar hides, then shows, and nothing is
        // saved. Taps 300 ms apart count as a double tap, which saves. The test therefore needs a
        // double-tap window longer than 300 ms and no longer than 600 ms.
        cardView.performClick();
        assertEquals(View.GONE, bar.getVisibility());
        TestSupport.runFor(600);
        cardView.performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(0, dir.list().length);
        TestSupport.runFor(300);
        cardView.performClick();
        savedCard();
        assertEquals("Card saved to Gallery.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void backAsksAndExitFinishes() throws Exception {
        start(null);
        card.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // 50 ms lets the dialog lay out before the screenshot.
        TestSupport.runFor(50);
        TestSupport.screenshot(dialog.getWindow().getDecorView(), "screens", "dialog_exit");
        // txt_exit only dismisses the dialog and leaves the activity running.
        dialog.findViewById(R.id.txt_exit).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(card.isFinishing());
        card.onBackPressed();
        // txt_save is the choice that finishes the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_save).performClick();
        assertTrue(card.isFinishing());
    }
}
