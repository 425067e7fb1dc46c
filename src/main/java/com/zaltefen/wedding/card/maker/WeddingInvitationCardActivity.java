/*
 * Shows a swipeable set of invitation card designs filled from stored preferences and lets the
 * user edit, save or share the visible card as a PNG. onCreate reads the couple's names, date,
 * time, venue and portrait paths from preferences and picks one random set of card texts. It then
 * gives the pager an adapter that inflates one theme layout per page and binds those values into
 * it. Saving, sharing and a double tap on a card all draw the card view into a bitmap with
 * captureView, write it under saveDirectory and pass the path to notifyMediaScanner. Tapping a
 * portrait records the slot and view, then starts the crop screen, after a permission request with
 * code 1000 when needed; onActivityResult stores the cropped path for that slot.
 */
package com.zaltefen.wedding.card.maker;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zaltefen.wedding.card.maker.android.floatingAction.FloatingActionButton;
import com.zaltefen.wedding.card.maker.android.floatingAction.FloatingActionMenu;
import com.zaltefen.wedding.card.maker.utils.AppLogger;
import com.zaltefen.wedding.card.maker.utils.LocalBaseActivity;
import com.zaltefen.wedding.card.maker.utils.AppUtils;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class WeddingInvitationCardActivity extends LocalBaseActivity {

    /**
     * Folder that cards are written to. It stays null until onCreate or onRequestPermissionsResult
     * sees storage permission granted, and every save and share path is built from it.
     */
    File saveDirectory;

    FloatingActionButton editButton, saveButton, shareButton;
    FloatingActionMenu fabMenu;
    ImageView prevButton, nextButton, menuButton;
    FrameLayout bottomBar, bottomBackground;

    CardPagerAdapter pagerAdapter;
    ViewPager themesPager;

    /**
     * Portrait view tapped last. onActivityResult shows the cropped image in it, so the portrait
     * click handlers set it before the crop screen starts.
     */
    ImageView selectedImageView;
    /**
     * Cropped image path per slot. It is cleared to empty when a crop starts or returns, and set
     * only by a successful crop.
     */
    String groomImagePath, brideImagePath;
    /**
     * Slot the pending crop belongs to: 0 is the groom and 1 the bride. Every check compares
     * against 0, so any other value is handled as the bride.
     */
    int selectedSlot = 0;
    /**
     * Double-tap flag. A first tap on a card sets it, and a task posted 500 ms later clears it, as
     * does a finished save.
     */
    boolean isSaving = false;

    private String groomProfilePath, brideProfilePath,
            groomFirstName, groomLastName, brideFirstName,
            brideLastName, weddingDate, weddingTime,
            weddingYear, weddingMonth, weddingDay,
            weddingVenue, titleText, subtitleText,
            descriptionText1, descriptionText2;

    /**
     * The four text arrays are parallel. onCreate draws one index n in 0..length-1 and reads all
     * four at n, so they must keep the same length. For example, n = 1 gives "REQUEST THE HONOR
     * OF" followed by "YOUR PRESENCE AT OUR WEDDING".
     */
    String[] titles = {"Wedding Invitation", "Wedding Invitation", "Wedding Invitation"};
    String[] subtitles = {"WITH GREAT PLEASURE",
            "WITH GREAT PLEASURE",
            "WITH GREAT PLEASURE"};
    String[] descriptions1 = {"INVITE YOU TO JOIN THEM",
            "REQUEST THE HONOR OF",
            "REQUEST THE HONOR OF"};
    String[] descriptions2 = {"FOR THE CELEBRATION OF THEIR WEDDING",
            "YOUR PRESENCE AT OUR WEDDING",
            "YOUR PRESENCE FOR OUR WEDDING"};
    private String defaultFolderName = "InvitationCards";

    /**
     * Returns true without adding any items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * The bitmap has the view's current size, so the view must already be laid out; a width or
     * height of 0 makes createBitmap throw IllegalArgumentException. ARGB_8888 takes 4 bytes per
     * pixel, so a 1080 by 1920 card needs about 8.3 MB.
     */
    public Bitmap captureView(View view) {
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        view.draw(c);
        return b;
    }

    /**
     * Shows the bottom bar when status is true and hides it when false. The bar's visibility
     * changes at once, while the background's visibility changes only when its fade ends.
     */
    public void animateBottomBar(int upAnim, int downAnim, boolean status) {
        Animation slide = AnimationUtils.loadAnimation(this,
                downAnim);
        Animation fadeIn = AnimationUtils.loadAnimation(this,
                R.anim.fade_in);
        Animation fadeOut = AnimationUtils.loadAnimation(this,
                R.anim.fade_out);

        // Stops any slide or fade still running before new ones start, so a quick second toggle
        // does not stack on the first.
        bottomBar.clearAnimation();
        bottomBackground.clearAnimation();

        // The slide plays only when the bar actually changes state. For example, showing a bar
        // that is already VISIBLE skips the slide but still plays the fade-in.
        if ((status && bottomBar.getVisibility() != View.VISIBLE) ||
                (!status && bottomBar.getVisibility() != View.GONE)) {
            bottomBar.startAnimation(slide);
        }

        if (status) {
            bottomBackground.startAnimation(fadeIn);
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            bottomBackground.startAnimation(fadeOut);
            bottomBar.setVisibility(View.GONE);
        }

        // The background becomes VISIBLE only when the fade-in ends, and GONE only when the
        // fade-out ends, so it stays drawn while it fades.
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bottomBackground.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bottomBackground.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Before API 23, permissions are granted at install time, so this returns true. From API 23
     * on, both write and read storage must be granted, and it returns false as soon as either one
     * is missing.
     */
    public boolean hasStoragePermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getActivityContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            } else if (ContextCompat.checkSelfPermission(getActivityContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * The saved file is scanned. Before API 14 a media-mounted broadcast for the folder is sent
     * instead.
     */
    public void notifyMediaScanner(String imagePath) {
        // The scan callback only logs the path and URI; nothing waits for it.
        if (Build.VERSION.SDK_INT >= 14) {
            AppLogger.logMessage("-->", " >= 14");
            MediaScannerConnection.scanFile(this, new String[]{imagePath}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            AppLogger.logMessage("ExternalStorage", "Scanned " + path + ":");
                            AppLogger.logMessage("ExternalStorage", "-> uri=" + uri);
                        }
                    });
        } else {
            AppLogger.logMessage("-->", " < 14");
            Intent intent = new Intent(Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + saveDirectory));
            sendBroadcast(intent);
        }
    }

    /**
     * Gives the window a translucent status bar and clears the system bar background drawing, then
     * sets fullscreen. onCreate calls it right after setContentView.
     */
    public void setImmersiveWindow() {
        // Translucent status bar and full screen
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.
                FLAG_TRANSLUCENT_STATUS);
        window.clearFlags(WindowManager.LayoutParams.
                FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Full-screen transparent dialog. txt_exit only dismisses it and keeps the activity, while
     * txt_save dismisses it and finishes the activity. Neither one writes a card.
     */
    public void showExitDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog content is built and shown only when the dialog has a window.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            View view = getLayoutInflater().inflate(R.layout.dialog_save_changes, null);

            TextView exit = view.findViewById(R.id.txt_exit);
            TextView save = view.findViewById(R.id.txt_save);

            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.setContentView(view);
            dialog.show();
        }
    }

    /**
     * The slot's path is cleared first, so a cancelled crop leaves it empty, while the stored
     * preference and the profile path keep their earlier value.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the image crop activity
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (selectedSlot == 0) {
                groomImagePath = "";
            } else {
                brideImagePath = "";
            }
            // The result is read before resultCode is checked, but it is used only on RESULT_OK.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                if (selectedSlot == 0) {
                    // The path is also copied to the profile path and stored under
                    // "groom_profile". Pages inflated later, and the next launch, then load the
                    // new portrait, while pages already on screen keep the old one except the
                    // tapped view.
                    groomImagePath = resultUri.getPath();
                    groomProfilePath = groomImagePath;
                    AppUtils.putStringPref(this, "groom_profile", groomImagePath);
                } else {
                    brideImagePath = resultUri.getPath();
                    brideProfilePath = brideImagePath;
                    AppUtils.putStringPref(this, "bride_profile", brideImagePath);
                }
                // The tapped view is updated straight from the result URI, with no reload of the
                // page.
                selectedImageView.setImageURI(resultUri);
            }
        }
    }

    /**
     * When customAdLayout is visible, back goes to the default handling. Otherwise the exit dialog
     * decides whether the activity closes.
     */
    @Override
    public void onBackPressed() {
        if (customAdLayout != null && customAdLayout.getVisibility() == View.VISIBLE) {
            AppLogger.logMessage("CardFormActivity", "Custom Interstitial ad showing");
            super.onBackPressed();
        } else {
            showExitDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wedding_invitation_card);
        setImmersiveWindow();

        editButton = findViewById(R.id.edit_card);
        saveButton = findViewById(R.id.save_card);
        shareButton = findViewById(R.id.share_card);
        fabMenu = findViewById(R.id.fabmain_menu);
        nextButton = findViewById(R.id.ivitemNext);
        prevButton = findViewById(R.id.ivitemPrev);
        menuButton = findViewById(R.id.ivMenu);
        bottomBar = findViewById(R.id.bottomBar);
        bottomBackground = findViewById(R.id.bottom_bkg);

        // Each value defaults to an empty string, so a missing preference shows as empty text and
        // gives Glide an empty path.
        groomProfilePath = AppUtils.getStringPref(this, "groom_profile", "");
        brideProfilePath = AppUtils.getStringPref(this, "bride_profile", "");
        groomFirstName = AppUtils.getStringPref(this, "groom_fname", "");
        groomLastName = AppUtils.getStringPref(this, "groom_lname", "");
        brideFirstName = AppUtils.getStringPref(this, "bride_fname", "");
        brideLastName = AppUtils.getStringPref(this, "bride_lname", "");
        weddingDate = AppUtils.getStringPref(this, "wedding_date", "");
        weddingTime = AppUtils.getStringPref(this, "wedding_time", "");
        weddingVenue = AppUtils.getStringPref(this, "wedding_venue", "");
        weddingYear = AppUtils.getStringPref(this, "wedding_year", "");
        weddingDay = AppUtils.getStringPref(this, "wedding_day", "");
        weddingMonth = AppUtils.getStringPref(this, "wedding_month", "");

        AppLogger.logMessage("venue==>", weddingVenue);

        // One index is drawn per activity instance, so all pages share the same text set until the
        // activity is created again.
        Random rand = new Random();
        int n = rand.nextInt(titles.length);
        titleText = titles[n];
        subtitleText = subtitles[n];
        descriptionText1 = descriptions1[n];
        descriptionText2 = descriptions2[n];

        // The adapter reads the fields above when it inflates a page, so they must be loaded
        // before setAdapter.
        themesPager = findViewById(R.id.themesPager);
        pagerAdapter = new CardPagerAdapter(this);
        themesPager.setAdapter(pagerAdapter);

        // "edit_pos" returns to the page the editor was opened from and defaults to page 0. The
        // edit button sends the same key.
        int currentPos = getIntent().getIntExtra("edit_pos", 0);
        themesPager.setCurrentItem(currentPos);

        AppLogger.logMessage("permission_status==>", "" + AppUtils.isPermissionGranted(this));
        // The Pictures folder's "Wedding Card Maker" directory is tried first. If it cannot be
        // created, the same name at the root of external storage is used instead.
        if (AppUtils.isPermissionGranted(this)) {
            String fileSavePath = Environment.getExternalStorageDirectory().getAbsolutePath();
            saveDirectory = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), "Wedding Card Maker");

            // isDirectoryCreated is only logged; a failed fallback still leaves saveDirectory
            // pointing at the fallback path.
            boolean isDirectoryCreated = false;
            if (!saveDirectory.exists()) {
                isDirectoryCreated = saveDirectory.mkdirs(); // create target directory
                if (!isDirectoryCreated) {
                    // failed to create
                    AppLogger.logMessage("savePicture", saveDirectory + " not success");
                    saveDirectory = new File(fileSavePath, "Wedding Card Maker");
                    if (!saveDirectory.exists()) {
                        isDirectoryCreated = saveDirectory.mkdirs(); // create target directory
                    } else {
                        isDirectoryCreated = true;
                    }
                }
            } else {
                isDirectoryCreated = true;
            }

            AppLogger.logMessage("download==>success__", "directory not exists  " + isDirectoryCreated);
        } else {
            // The answer arrives in onRequestPermissionsResult under code 1000. That method sets
            // saveDirectory and opens the crop screen.
            try {
                //Request read and write permission
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1000);
            } catch (Exception e) {
                e.printStackTrace();
                throw e;
            }

        }
        // The help screen opens 1 second after start whenever "show_help" is not true. This class
        // never sets that preference.
        if (!AppUtils.getBooleanPref(this, "show_help", false)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent helpIntent = new Intent(WeddingInvitationCardActivity.this,
                            HelpActivity.class);
                    startActivity(helpIntent);
                }
            }, 1000);
        }

        // The menu button and the action menu swap places, so only one of them is visible at a
        // time.
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuButton.setVisibility(View.INVISIBLE);
                fabMenu.setVisibility(View.VISIBLE);
                fabMenu.open(true);
            }
        });
        fabMenu.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean expand) {
                if (expand) {
                    menuButton.setVisibility(View.INVISIBLE);
                    fabMenu.setVisibility(View.VISIBLE);
                } else {
                    menuButton.setVisibility(View.VISIBLE);
                    fabMenu.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Opens CardFormActivity with isEdit "1" and the current page, then finishes this
        // activity. When an interstitial is due, both happen only after the ad finishes.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAdValues();
                rotateAd();
                fabMenu.close(true);
                final Intent editIntent = new Intent(WeddingInvitationCardActivity.this,
                        CardFormActivity.class);
                editIntent.putExtra("isEdit", "1");
                AppLogger.logMessage("edit_pos==>", String.valueOf(themesPager.getCurrentItem()));
                editIntent.putExtra("edit_pos", themesPager.getCurrentItem());
                if (AppUtils.shouldShowInterstitial(WeddingInvitationCardActivity.this)) {
                    showInterstitialAd(getActivityContext(), new AdFinishedListener() {
                        @Override
                        public void onAdFinished() {
                            startActivity(editIntent);
                            finish();
                        }
                    });
                } else {
                    startActivity(editIntent);
                    finish();
                }
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    updateAdValues();
                    rotateAd();
                    int pos = themesPager.getCurrentItem();
                    // The page is found by the "view" + position tag that instantiateItem sets. If
                    // no attached page has that tag, no file is written.
                    View thisView = themesPager.findViewWithTag("view" + pos);

                    if (thisView != null) {
                        View rootView = thisView.findViewById(R.id.card_view);
                        Bitmap bmp = captureView(rootView);
                        // The name is groom first name, bride first name and the time in
                        // milliseconds; for example A, B and 1700000000000 give
                        // "A_B_1700000000000.png".
                        String imagePath = saveDirectory.getPath() + "/" + groomFirstName
                                + "_" + brideFirstName + "_" + System.currentTimeMillis() + ".png";
                        FileOutputStream outputStream = new FileOutputStream(imagePath);

                        // PNG is lossless, so the quality value of 100 does not change the output.
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        outputStream.close();
                        notifyMediaScanner(imagePath);
                    }
                    fabMenu.close(true);
                    AppUtils.showToast(WeddingInvitationCardActivity.this, "Card saved to Gallery.");

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    AppUtils.showToast(WeddingInvitationCardActivity.this, "Card could not be saved.");
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }

            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    updateAdValues();
                    rotateAd();
                    int pos = themesPager.getCurrentItem();
                    // The time is read once, so the file written here and the file shared below
                    // have the same name.
                    long currentTime = System.currentTimeMillis();
                    View thisView = themesPager.findViewWithTag("view" + pos);

                    if (thisView != null) {
                        View rootView = thisView.findViewById(R.id.card_view);
                        Bitmap bmp = captureView(rootView);
                        String imagePath = saveDirectory.getPath() + "/" + groomFirstName + "_" + brideFirstName
                                + "_" + currentTime + ".png";
                        FileOutputStream outputStream = new FileOutputStream(imagePath);

                        bmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        outputStream.close();
                        notifyMediaScanner(imagePath);
                    }
                    fabMenu.close(true);

                    String shareBody = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("image/*");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, "This Invitation card is created by \n" + shareBody);
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    // Rebuilds the same path as above. FileProvider needs the authority package
                    // name plus ".provider" to match a declared provider whose paths cover this
                    // folder; otherwise getUriForFile throws.
                    File thisFile = new File(saveDirectory.getPath() + "/" + groomFirstName + "_" + brideFirstName + "_" + currentTime + ".png");
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                            WeddingInvitationCardActivity.this,
                            getPackageName() + ".provider",
                            thisFile));
                    startActivity(Intent.createChooser(sharingIntent, "Share Using"));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    AppUtils.showToast(WeddingInvitationCardActivity.this, "Card could not be saved.");
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
        });
        // Prev and next are clamped to pages 0 through getCount() - 1, which is 0 to 22.
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (themesPager.getCurrentItem() != 0) {
                    themesPager.setCurrentItem(themesPager.getCurrentItem() - 1);
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (themesPager.getCurrentItem() != pagerAdapter.getCount() - 1) {
                    themesPager.setCurrentItem(themesPager.getCurrentItem() + 1);
                }
            }
        });
    }

    /**
     * grantResults is not read; the permissions are checked again through hasStoragePermission. On
     * a grant it sets the folder and then opens the crop screen for selectedSlot, even when the
     * request came from onCreate, where the slot is still 0.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1000) {
            boolean allowed = hasStoragePermission();
            if (allowed) {
                // The cards folder, as onCreate sets it when storage is already granted.
                saveDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wedding Card Maker");
                if (!saveDirectory.exists() && !saveDirectory.mkdirs()) {
                    saveDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "Wedding Card Maker");
                    saveDirectory.mkdirs();
                }

                // Clears the slot's path before cropping, just as the portrait click handlers do.
                if (selectedSlot == 0) {
                    groomImagePath = "";
                } else {
                    brideImagePath = "";
                }
                CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).setAspectRatio(1, 1).start(this);
            }
        }
    }

    /**
     * Builds 23 pages, each from the layout resource found by name, "layout_theme" + (position +
     * 1), so layout_theme1 through layout_theme23 must exist. A missing name makes getIdentifier
     * return 0, and inflate then throws.
     */
    public class CardPagerAdapter extends PagerAdapter {
        private Context context;

        public CardPagerAdapter(Context mContext) {
            context = mContext;
        }

        @Override
        public int getCount() {
            return 23;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own root view.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            LayoutInflater inflater = LayoutInflater.from(context);

            final ViewGroup view = (ViewGroup) inflater.inflate(
                    context.getResources().getIdentifier("layout_theme" + (position + 1),
                            "layout", context.getPackageName()),
                    container, false);

            // This tag is how the save and share buttons find the visible page.
            view.setTag("view" + position);

            // These fields are overwritten on every call, including for the neighbouring pages the
            // pager inflates ahead of time. They are used only within this call; the click
            // handlers use v or the final view instead.
            titleView = view.findViewById(R.id.tv_card_title);
            subtitleView = view.findViewById(R.id.tv_card_sub_title);
            descriptionView1 = view.findViewById(R.id.tv_card_desc1);
            descriptionView2 = view.findViewById(R.id.tv_card_desc2);
            maleImageView = view.findViewById(R.id.ivmale);
            femaleImageView = view.findViewById(R.id.ivfemale);
            groomNameView = view.findViewById(R.id.tv_groom_name);
            brideNameView = view.findViewById(R.id.tv_bride_name);
            weddingTimeView = view.findViewById(R.id.tv_wedding_time);
            weddingDateView = view.findViewById(R.id.tv_wedding_date);
            venueView = view.findViewById(R.id.tv_venue);
            cardLayout = view.findViewById(R.id.card_view);

            // Both portraits are loaded at 300 by 300 from the stored profile paths.
            Glide.with(WeddingInvitationCardActivity.this)
                    .load(groomProfilePath)
                    .apply(new RequestOptions().override(300, 300))
                    .into(maleImageView);
            Glide.with(WeddingInvitationCardActivity.this)
                    .load(brideProfilePath)
                    .apply(new RequestOptions().override(300, 300))
                    .into(femaleImageView);

            titleView.setText(titleText);
            subtitleView.setText(subtitleText);
            descriptionView1.setText(descriptionText1);
            descriptionView2.setText(descriptionText2);
            groomNameView.setText(groomFirstName);
            brideNameView.setText(brideFirstName);
            weddingTimeView.setText(weddingTime);
            weddingDateView.setText(weddingDate);
            // The venue always gets a "Venue: " prefix, even when empty.
            venueView.setText("Venue: " + weddingVenue);

            maleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateAdValues();
                    rotateAd();
                    // v is the portrait tapped on this page. It is kept so that onActivityResult
                    // can show the crop on it.
                    selectedImageView = (ImageView) v;
                    selectedSlot = 0;
                    // Without permission, the crop does not start here. onRequestPermissionsResult
                    // starts it after the user grants access.
                    if (!AppUtils.isPermissionGranted(context)) {
                        //Request read and write permission
                        try {
                            ActivityCompat.requestPermissions((Activity) context,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw e;
                        }

                    } else {
                        groomImagePath = "";
                        // The crop is square with guidelines shown. Its result returns to
                        // onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                        CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).setAspectRatio(1, 1)
                                .start((Activity) context);
                    }
                }
            });
            femaleImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateAdValues();
                    rotateAd();
                    selectedImageView = (ImageView) v;
                    selectedSlot = 1;
                    if (!AppUtils.isPermissionGranted(context)) {
                        //Request read and write permission
                        try {
                            ActivityCompat.requestPermissions((Activity) context,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw e;
                        }

                    } else {
                        brideImagePath = "";
                        CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).setAspectRatio(1, 1)
                                .start((Activity) context);
                    }
                }
            });
            cardLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            isSaving = false;
                        }
                    };
                    // A second tap within 500 ms saves the card, a single tap toggles the bottom bar
                    if (isSaving) {
                        try {
                            // Captures this page's own card view, found from its final root, not
                            // the current pager item.
                            View rootView = view.findViewById(R.id.card_view);
                            Bitmap bmp = captureView(rootView);

                            String imagePath = saveDirectory.getPath() + "/" + groomFirstName
                                    + "_" + brideFirstName + "_" + System.currentTimeMillis() + ".png";
                            AppLogger.logMessage("image_path===>", imagePath);
                            FileOutputStream outputStream = new FileOutputStream(imagePath);
                            bmp.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                            outputStream.close();

                            notifyMediaScanner(imagePath);
                            AppUtils.showToast(WeddingInvitationCardActivity.this, "Card saved to Gallery.");

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            AppUtils.showToast(WeddingInvitationCardActivity.this, "Card could not be saved.");
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                        }
                        // Clearing the flag here makes a third tap start a new pair. The pending
                        // task later sets it false again, which has no effect.
                        isSaving = false;
                    } else {
                        // For example, taps at 0 ms and 300 ms save the card. Taps at 0 ms and 700
                        // ms toggle the bar twice, because the flag was cleared at 500 ms.
                        isSaving = true;
                        new Handler().postDelayed(r, 500);
                        if (bottomBar.getVisibility() == View.VISIBLE) {
                            animateBottomBar(R.anim.slide_up, R.anim.slide_down, false);
                        } else {
                            animateBottomBar(R.anim.slide_from_up, R.anim.slide_from_down, true);
                        }
                    }
                }
            });

            //Set view in ViewPager
            container.addView(view);
            return view;
        }

        /**
         * A removed page is inflated and bound again when revisited, so it picks up portrait paths
         * updated since.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            //Remove object from ViewPager
            container.removeView((View) object);
        }

        /**
         * Hold the views of the page inflated most recently, not of the page shown.
         */
        private TextView groomNameView, brideNameView, weddingTimeView, weddingDateView, venueView, titleView,
                subtitleView, descriptionView1, descriptionView2;
        private ImageView maleImageView, femaleImageView;

        LinearLayout cardLayout;

    }

}
