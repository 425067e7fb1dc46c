/*
 * Drives the card form activity under Robolectric with native graphics, checking four things: the
 * create button validates one field at a time in a fixed order, a complete form writes every value
 * to preferences and opens the card screen, edit mode refills the fields from those preferences,
 * and the date and time pickers format their results. Each test builds a fresh activity through
 * start, fills views directly or through pickPhoto, and reads the outcome from the latest toast,
 * the started intents and the AppUtils preferences. Glide is torn down after every test so image
 * loads from one test do not carry into the next.
 */
package com.zaltefen.wedding.card.maker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.zaltefen.wedding.card.maker.utils.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardFormActivityTest {
    /**
     * The two storage permissions in the order the form is expected to request them; tests either
     * grant this array up front or compare it with the recorded permission request.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // Glide keeps a process-wide instance, so it is released after each test before the next
        // test's application is built.
        Glide.tearDown();
    }

    /**
     * Builds the activity through setup, so create, start and resume have run; isEdit is passed as
     * a string, "0" for a new card and "1" to edit the stored one.
     */
    private CardFormActivity start(String isEdit) {
        return Robolectric.buildActivity(CardFormActivity.class,
                new Intent(app, CardFormActivity.class).putExtra("isEdit", isEdit)).setup().get();
    }

    private static EditText field(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Drains the main looper after the tap so a toast posted by validation is recorded; the latest
     * toast text is the first check that failed.
     */
    private static String toastAfterCreate(Activity a) {
        a.findViewById(R.id.tv_create_wedding).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the photo, checks the cropper starts for 203 and returns it a PNG from the cache folder. */
    private File pickPhoto(Activity a, int id, String name) throws Exception {
        a.findViewById(id).performClick();
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(203, crop.requestCode);
        // Clears the recorded cropper start so later getNextStartedActivity calls see only what
        // the form starts afterwards, such as the card screen.
        shadowOf(a).clearNextStartedActivities();
        File png = new File(app.getCacheDir(), name + ".png");
        // A solid 8x8 bitmap saved as PNG gives the form a real, decodable file to load and
        // display.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFCC3366);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers the crop result as if the cropper finished with RESULT_OK and the file URI as
        // data; the form keeps that file's path, which the first test later finds in preferences.
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        return png;
    }

    private static void confirm(AlertDialog dialog) {
        // The positive button hands the chosen value to the picker's listener; idling the looper
        // lets posted work finish before the field is read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void checksStopAtFirstGapThenFullFormStoresAndOpensCard() throws Exception {
        // Storage is granted first; without it, tapping a photo requests permission instead of
        // starting the cropper.
        shadowOf(app).grantPermissions(STORAGE);
        CardFormActivity form = start("0");
        assertEquals("Create Invitation", ((TextView) form.findViewById(R.id.tv_create_wedding)).getText().toString());
        // Checks run in the order photos, first names, date, time, venue, and each press reports
        // only the first gap, so filling one field moves the message on to the next.
        assertEquals("Please set Groom's Profile", toastAfterCreate(form));
        File groom = pickPhoto(form, R.id.groom_profile, "groom");
        assertEquals("Please set Bride's Profile", toastAfterCreate(form));
        File bride = pickPhoto(form, R.id.bride_profile, "bride");
        assertEquals("Please enter Groom's first name", toastAfterCreate(form));
        // " R " is three characters but still fails the two-character rule, so the length is
        // checked after trimming.
        field(form, R.id.et_g_first_name).setText(" R ");
        assertEquals("Please enter at least 2 characters in Groom's first name", toastAfterCreate(form));
        field(form, R.id.et_g_first_name).setText("Ravi");
        assertEquals("Please enter Bride's first name", toastAfterCreate(form));
        field(form, R.id.et_b_first_name).setText("S");
        assertEquals("Please enter at least 2 characters in Bride's first name", toastAfterCreate(form));
        field(form, R.id.et_b_first_name).setText("Sita");
        assertEquals("Please enter Wedding Date", toastAfterCreate(form));
        field(form, R.id.et_wedding_date).setText("05 Mar 2027");
        assertEquals("Please enter Wedding Time", toastAfterCreate(form));
        field(form, R.id.et_wedding_time).setText("06 : 30 PM");
        assertEquals("Please enter Wedding Venue", toastAfterCreate(form));
        field(form, R.id.et_wedding_venue).setText("Rose Garden");
        // Nothing has started since the last cropper was cleared, so none of the failed presses
        // opened the card screen.
        assertNull(shadowOf(form).getNextStartedActivity());

        ImageView photo = form.findViewById(R.id.groom_profile);
        // Waits up to 10 s for Glide to put the groom photo into its view so the screenshot shows
        // the loaded images.
        assertTrue(TestSupport.waitFor(10000, () -> photo.getDrawable() != null));
        TestSupport.screenshot(form.getWindow().getDecorView(), "screens", "card_form");

        form.findViewById(R.id.tv_create_wedding).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each pair is a preference key and the value the form must have stored; the photo keys
        // hold the cropped file paths.
        String[][] stored = {{"groom_profile", groom.getPath()}, {"bride_profile", bride.getPath()},
                {"groom_fname", "Ravi"}, {"bride_fname", "Sita"}, {"wedding_date", "05 Mar 2027"},
                {"wedding_time", "06 : 30 PM"}, {"wedding_venue", "Rose Garden"}};
        for (String[] kv : stored) {
            assertEquals(kv[0], kv[1], AppUtils.getStringPref(app, kv[0], ""));
        }
        Intent card = shadowOf(form).getNextStartedActivity();
        assertEquals(WeddingInvitationCardActivity.class.getName(), card.getComponent().getClassName());
        // A new card opens the card screen with edit_pos 0, and the form finishes itself.
        assertEquals(0, card.getIntExtra("edit_pos", -1));
        assertTrue(form.isFinishing());
    }

    @Test
    public void editModeLoadsTheStoredFields() {
        String[] keys = {"groom_fname", "bride_fname", "wedding_date", "wedding_time", "wedding_venue"};
        int[] ids = {R.id.et_g_first_name, R.id.et_b_first_name, R.id.et_wedding_date, R.id.et_wedding_time, R.id.et_wedding_venue};
        for (String key : keys) {
            // Each text key gets a distinct value "v_<key>", so a field loaded from the wrong key
            // fails its check.
            AppUtils.setStringPref(app, key, "v_" + key);
        }
        AppUtils.setStringPref(app, "groom_profile", "/g.png");
        AppUtils.setStringPref(app, "bride_profile", "/b.png");
        CardFormActivity form = start("1");
        // In edit mode the button reads Save Changes instead of Create Invitation.
        assertEquals("Save Changes", ((TextView) form.findViewById(R.id.tv_create_wedding)).getText().toString());
        for (int i = 0; i < ids.length; i++) {
            assertEquals("v_" + keys[i], field(form, ids[i]).getText().toString());
        }
        // The stored photo paths pass the photo checks: the first failure is past them.
        field(form, R.id.et_wedding_venue).setText("");
        assertEquals("Please enter Wedding Venue", toastAfterCreate(form));
    }

    @Test
    public void photoWithoutStorageAsksForItWithCode1000() {
        CardFormActivity form = start("0");
        form.findViewById(R.id.groom_profile).performClick();
        // No permission is granted in this test, so tapping a photo records a request with code
        // 1000 for both storage permissions.
        ShadowActivity.PermissionsRequest request = shadowOf(form).getLastRequestedPermission();
        assertEquals(1000, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // Only the permission request, no cropper.
        assertEquals(1000, shadowOf(form).getNextStartedActivityForResult().requestCode);
        assertNull(shadowOf(form).getNextStartedActivityForResult());
    }

    @Test
    public void pickersFormatTimeAndDate() {
        CardFormActivity form = start("0");
        EditText time = field(form, R.id.et_wedding_time);
        // Each pair is a 24-hour hour and minute: 0:07 shows as "12 : 07 AM" because midnight is
        // hour 12 on a 12-hour clock, and 13:05 shows as "01 : 05 PM", with both parts padded to
        // two digits around a spaced colon.
        int[][] times = {{0, 7}, {13, 5}};
        String[] shown = {"12 : 07 AM", "01 : 05 PM"};
        for (int i = 0; i < times.length; i++) {
            time.performClick();
            // Each tap opens a new picker, so the latest dialog is the one just opened.
            TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
            dialog.updateTime(times[i][0], times[i][1]);
            confirm(dialog);
            assertEquals(shown[i], time.getText().toString());
        }

        form.findViewById(R.id.et_wedding_date).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero, so month 2 is shown as Mar and stored as "03";
        // the day is padded to "05".
        dialog.updateDate(2027, 2, 5);
        confirm(dialog);
        assertEquals("05 Mar 2027", field(form, R.id.et_wedding_date).getText().toString());
        // Besides the shown text, the picker stores day, month and year separately under their own
        // keys.
        assertEquals("05", AppUtils.getStringPref(app, "wedding_day", ""));
        assertEquals("03", AppUtils.getStringPref(app, "wedding_month", ""));
        assertEquals("2027", AppUtils.getStringPref(app, "wedding_year", ""));
    }
}
