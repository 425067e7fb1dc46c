/*
 * Collects the two cropped profile photos, the names, date, time and venue for a wedding
 * invitation, validates them and stores them as preferences before opening
 * WeddingInvitationCardActivity. When the "isEdit" extra equals "1", the form is pre-filled from
 * the same preference keys and the button reads "Save Changes". Tapping a photo records which slot
 * was chosen in selectedImageIndex. It then either requests storage permission with request code
 * 1000 or launches a square cropper. onRequestPermissionsResult relaunches the cropper once
 * permission is held, and onActivityResult puts the cropped image into the slot that the index
 * names.
 */
package com.zaltefen.wedding.card.maker;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TimePicker;

import com.bumptech.glide.Glide;
import com.zaltefen.wedding.card.maker.utils.AppLogger;
import com.zaltefen.wedding.card.maker.utils.AppUtils;
import com.zaltefen.wedding.card.maker.utils.LocalBaseActivity;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.theartofdev.edmodo.cropper.CropImage;

import java.util.Calendar;

public class CardFormActivity extends LocalBaseActivity {

    ImageView groomProfile;
    ImageView brideProfile;
    EditText groomFirstName;
    EditText brideFirstName;
    EditText weddingDate;
    EditText weddingTime;
    EditText weddingVenue;
    Button createButton;

    /**
     * Paths of the cropped images. An empty string means no photo has been chosen yet, and the
     * create button's validation rejects that case. In edit mode both are loaded from the stored
     * preferences, so existing photos pass validation without being picked again.
     */
    String groomProfilePath = "";
    String brideProfilePath = "";

    /**
     * 0 means the groom slot and any other value the bride slot. It is set before the cropper
     * starts because onActivityResult reads it only when the crop returns, which may be after a
     * permission round trip.
     */
    int selectedImageIndex = 0;
    /**
     * Decided once in onCreate. It controls the button label, the pre-filling of fields and where
     * the back button leads.
     */
    boolean editMode = false;

    /**
     * Before API 23 there are no runtime permissions, so both flags stay true. On newer versions
     * the result is true only when write and read are both granted. If write is denied, read is
     * never queried and the method returns false.
     */
    public boolean hasStoragePermission() {
        boolean writeGranted = true;
        boolean readGranted = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            writeGranted = android.support.v4.content.ContextCompat.checkSelfPermission(getActivityContext(),
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            // read permission is only checked once write permission is granted
            if (writeGranted) {
                readGranted = android.support.v4.content.ContextCompat.checkSelfPermission(getActivityContext(),
                        android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
            }
        }

        return writeGranted && readGranted;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only cropper results are handled. A cancelled or failed crop (resultCode not RESULT_OK)
        // leaves the previous path and image unchanged.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();

                if (selectedImageIndex == 0) {
                    // Stores the file path rather than the Uri string. onCreate later parses this
                    // same path back with Uri.parse in edit mode.
                    groomProfilePath = resultUri.getPath();
                    Glide.with(CardFormActivity.this).load(resultUri).into(groomProfile);
                } else {
                    brideProfilePath = resultUri.getPath();
                    Glide.with(CardFormActivity.this).load(resultUri).into(brideProfile);
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the custom interstitial layout is visible, back is passed to the base class.
        // Otherwise, edit mode starts a new WeddingInvitationCardActivity with the same "edit_pos"
        // it received (0 if absent) and finishes this form.
        if (customAdLayout != null && customAdLayout.getVisibility() == View.VISIBLE) {
            AppLogger.logMessage("CardFormActivity", "Custom Interstitial ad showing");
            super.onBackPressed();
        } else {
            AppLogger.logMessage("onBackPressed", "" + editMode);
            if (editMode) {
                Intent intent = new Intent(CardFormActivity.this, WeddingInvitationCardActivity.class);
                intent.putExtra("edit_pos", getIntent().getIntExtra("edit_pos", 0));
                startActivity(intent);
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Initial values for the pickers, refreshed from the current clock on every tap, so the
     * dialogs always open at today and now rather than at the previously chosen value.
     */
    private int pickerYear, pickerMonth, pickerDay;
    private int pickerHour, pickerMinute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_form);


        groomProfile = findViewById(R.id.groom_profile);
        brideProfile = findViewById(R.id.bride_profile);
        groomFirstName = findViewById(R.id.et_g_first_name);
        brideFirstName = findViewById(R.id.et_b_first_name);
        weddingDate = findViewById(R.id.et_wedding_date);
        weddingTime = findViewById(R.id.et_wedding_time);
        weddingVenue = findViewById(R.id.et_wedding_venue);
        createButton = findViewById(R.id.tv_create_wedding);

        // The banner is requested only when a network is available.
        if (AppUtils.isNetworkAvailable(getActivityContext())) {
            loadBannerAdInto(R.id.adLayout);
        }

        // The value "1" selects edit mode; any other value creates a new invitation.
        if (getIntent().getStringExtra("isEdit").equals("1")) {
            editMode = true;
        } else {
            editMode = false;
        }

        if (editMode) {
            createButton.setText("Save Changes");

            groomProfilePath = AppUtils.getPreference(CardFormActivity.this, "groom_profile", "");
            brideProfilePath = AppUtils.getPreference(CardFormActivity.this, "bride_profile", "");

            // The images are shown straight from the stored paths. Glide is used only for freshly
            // cropped results.
            groomProfile.setImageURI(Uri.parse(AppUtils.getPreference(CardFormActivity.this, "groom_profile", "")));
            brideProfile.setImageURI(Uri.parse(AppUtils.getPreference(CardFormActivity.this, "bride_profile", "")));
            groomFirstName.setText(AppUtils.getPreference(CardFormActivity.this, "groom_fname", ""));
            brideFirstName.setText(AppUtils.getPreference(CardFormActivity.this, "bride_fname", ""));
            weddingDate.setText(AppUtils.getPreference(CardFormActivity.this, "wedding_date", ""));
            weddingTime.setText(AppUtils.getPreference(CardFormActivity.this, "wedding_time", ""));
            weddingVenue.setText(AppUtils.getPreference(CardFormActivity.this, "wedding_venue", ""));

        } else {
            createButton.setText("Create Invitation");
        }


        // Ads are refreshed and the slot index is set before the permission check. This way,
        // whichever path runs next (the permission callback or the cropper) sees the correct slot.
        // The request asks for read and write storage under code 1000, which
        // onRequestPermissionsResult matches. Exceptions are printed and then rethrown.
        groomProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAdValues();
                rotateAd();
                selectedImageIndex = 0;


                if (!AppUtils.isPermissionGranted(CardFormActivity.this)) {

                    try {
                        android.support.v4.app.ActivityCompat.requestPermissions(CardFormActivity.this,
                                new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                1000
                        );
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        throw (ex);
                    }
                } else {
                    // The cropper shows guidelines and fixes a 1:1 aspect ratio, and its result
                    // comes back through onActivityResult.
                    CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).setAspectRatio(1, 1).start(CardFormActivity.this);
                }
            }
        });


        // Same flow as the groom photo, but with index 1 so the crop lands in the bride slot.
        brideProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAdValues();
                rotateAd();
                selectedImageIndex = 1;

                if (!AppUtils.isPermissionGranted(CardFormActivity.this)) {

                    try {
                        android.support.v4.app.ActivityCompat.requestPermissions(CardFormActivity.this,
                                new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                1000
                        );
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        throw (ex);
                    }
                } else {
                    CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).setAspectRatio(1, 1).start(CardFormActivity.this);
                }
            }
        });



        weddingDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                updateAdValues();
                rotateAd();

                // get the current date
                final Calendar c = Calendar.getInstance();
                pickerYear = c.get(Calendar.YEAR);
                pickerMonth = c.get(Calendar.MONTH);
                pickerDay = c.get(Calendar.DAY_OF_MONTH);
                AppUtils.hideKeyboard(CardFormActivity.this, weddingDate);
                // date picker dialog
                DatePickerDialog picker = new DatePickerDialog(CardFormActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                // monthOfYear is zero-based, so it is incremented before
                                // formatting. For example, day 5 and monthOfYear 2 become "05" and
                                // "03", giving "05-03-" plus the year. That string is reformatted
                                // from "dd-MM-yyyy" to "dd MMM yyyy" for display.
                                String month = String.valueOf(monthOfYear + 1);
                                String day = String.valueOf(dayOfMonth);
                                if (monthOfYear + 1 <= 9) {
                                    month = "0" + String.valueOf(monthOfYear + 1);
                                }
                                if (dayOfMonth <= 9) {
                                    day = "0" + String.valueOf(dayOfMonth);
                                }
                                // The day, month and year preferences are written as soon as a
                                // date is picked, even if the form is never submitted. The
                                // displayed "wedding_date" text is saved only by the create
                                // button.
                                AppUtils.savePreference(CardFormActivity.this, "wedding_day", day);
                                AppUtils.savePreference(CardFormActivity.this, "wedding_month", month);
                                AppUtils.savePreference(CardFormActivity.this, "wedding_year", String.valueOf(year));
                                String cDate = day + "-" + month + "-" + String.valueOf(year);
                                weddingDate.setText(AppUtils.formatDate(cDate, "dd-MM-yyyy", "dd MMM yyyy"));
                            }
                        }, pickerYear, pickerMonth, pickerDay);
                // The earliest selectable date is two years before now. No maximum date is set.
                Calendar cal = Calendar.getInstance();
                cal.add(Calendar.YEAR, -2);
                picker.getDatePicker().setMinDate(cal.getTimeInMillis());
                picker.show();
            }
        });

        weddingTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                updateAdValues();
                rotateAd();

                // get the current time
                final Calendar c = Calendar.getInstance();
                // The picker's start time comes from the 24-hour field, while the dialog itself is
                // created in 12-hour mode (the final false argument).
                pickerHour = c.get(Calendar.HOUR_OF_DAY);
                pickerMinute = c.get(Calendar.MINUTE);

                AppUtils.hideKeyboard(CardFormActivity.this, weddingTime);

                // time picker dialog
                TimePickerDialog picker = new TimePickerDialog(CardFormActivity.this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker tp, int sHour, int sMinute) {

                                String format = "";
                                String hour, minute;

                                // The hour and minute are set on today's calendar so it can derive
                                // the 12-hour hour and the AM/PM marker. For example, sHour 0 and
                                // sMinute 5 give AM, HOUR 0 becomes "12", and the text is "12 : 05
                                // AM". sHour 14 and sMinute 30 give PM with HOUR 2, producing "02
                                // : 30 PM".
                                Calendar datetime = Calendar.getInstance();
                                datetime.set(Calendar.HOUR_OF_DAY, sHour);
                                datetime.set(Calendar.MINUTE, sMinute);
                                if (datetime.get(Calendar.AM_PM) == Calendar.AM)
                                    format = "AM";
                                else if (datetime.get(Calendar.AM_PM) == Calendar.PM)
                                    format = "PM";

                                if (datetime.get(Calendar.HOUR) == 0) {
                                    hour = "12";
                                } else {
                                    hour = "" + datetime.get(Calendar.HOUR);
                                }

                                minute = "" + datetime.get(Calendar.MINUTE);

                                // Single-digit hours and minutes get a leading zero, so both parts
                                // are always two characters.
                                if (Integer.parseInt(hour) <= 9) {
                                    hour = "0" + hour;
                                }

                                if (datetime.get(Calendar.MINUTE) <= 9) {
                                    minute = "0" + minute;
                                }
                                weddingTime.setText(hour + " : " + minute + " " + format);

                            }
                        }, pickerHour, pickerMinute, false);
                picker.show();
            }
        });


        // The checks run in a fixed order, and only the first failing one shows a toast before the
        // click ends. Names are trimmed and need at least 2 characters. Date, time and venue only
        // need to be non-empty.
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CardFormActivity activity = CardFormActivity.this;

                updateAdValues();
                rotateAd();

                String groomName = groomFirstName.getText().toString().trim();
                String brideName = brideFirstName.getText().toString().trim();
                String dateText = weddingDate.getText().toString().trim();
                String timeText = weddingTime.getText().toString().trim();
                String venueText = weddingVenue.getText().toString().trim();

                if (groomProfilePath.isEmpty()) {
                    AppUtils.showToast(activity, "Please set Groom's Profile");
                } else if (brideProfilePath.isEmpty()) {
                    AppUtils.showToast(activity, "Please set Bride's Profile");
                } else if (groomName.isEmpty()) {
                    AppUtils.showToast(activity, "Please enter Groom's first name");
                } else if (groomName.length() < 2) {
                    AppUtils.showToast(activity, "Please enter at least 2 characters in Groom's first name");
                } else if (brideName.isEmpty()) {
                    AppUtils.showToast(activity, "Please enter Bride's first name");
                } else if (brideName.length() < 2) {
                    AppUtils.showToast(activity, "Please enter at least 2 characters in Bride's first name");
                } else if (dateText.isEmpty()) {
                    AppUtils.showToast(activity, "Please enter Wedding Date");
                } else if (timeText.isEmpty()) {
                    AppUtils.showToast(activity, "Please enter Wedding Time");
                } else if (venueText.isEmpty()) {
                    AppUtils.showToast(activity, "Please enter Wedding Venue");
                } else {


                    // Nothing is written to preferences until every check passes. The photo paths
                    // come from the fields, not from the text views.
                    AppUtils.savePreference(activity, "groom_profile", groomProfilePath);
                    AppUtils.savePreference(activity, "bride_profile", brideProfilePath);

                    AppUtils.savePreference(activity, "groom_fname", groomName);
                    AppUtils.savePreference(activity, "bride_fname", brideName);
                    AppUtils.savePreference(activity, "wedding_date", dateText);
                    AppUtils.savePreference(activity, "wedding_time", timeText);
                    AppUtils.savePreference(activity, "wedding_venue", venueText);

                    final Intent weddingIntent = new Intent(CardFormActivity.this, WeddingInvitationCardActivity.class);
                    // Both create and save open the card at position 0.
                    weddingIntent.putExtra("edit_pos", 0);

                    // With a network, navigation waits for the interstitial to finish; without one
                    // it happens at once. In both cases the form is finished, so back from the
                    // card does not return to it.
                    if (AppUtils.isNetworkAvailable(CardFormActivity.this)) {
                        showInterstitialAd(getActivityContext(), new AdFinishedListener() {
                            @Override
                            public void onAdFinished() {
                                startActivity(weddingIntent);
                                finish();
                            }
                        });
                    } else {
                        startActivity(weddingIntent);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1000 is handled. Grant state is re-read through hasStoragePermission
        // rather than from grantResults. If it passes, the cropper opens for the slot already
        // recorded in selectedImageIndex; if it fails, nothing happens.
        if (requestCode == 1000) {
            if (hasStoragePermission()) {
                CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).setAspectRatio(1, 1).start(CardFormActivity.this);
            }
        }
    }
}
