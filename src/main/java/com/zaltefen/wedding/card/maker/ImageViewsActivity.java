/*
 * Shows saved wedding-card images from the app's Pictures folder one at a time, full screen and
 * zoomable, with previous/next navigation, sharing and deletion. onCreate reads the start position
 * from the intent, resolves the save folder, scans it, fills imagePaths newest first through
 * refreshImageList, and only then calls initViews, which loads the first picture. Every Glide load
 * disables share and delete until the picture is ready, then resets zoom and dims the arrows at
 * the list ends. A confirmed delete removes the file, rescans the folder, rebuilds the list and
 * picks which image to show next in updateAfterDelete.
 */
package com.zaltefen.wedding.card.maker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.zaltefen.wedding.card.maker.compat.ZoomAttacher;
import com.zaltefen.wedding.card.maker.utils.AppLogger;
import com.zaltefen.wedding.card.maker.utils.AppUtils;
import com.zaltefen.wedding.card.maker.utils.LocalBaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ImageViewsActivity extends LocalBaseActivity  {

	private String tag = getClass().getSimpleName();
	  
	private ImageView nextImage , previousImage , shareImage , deleteImage , fullPhoto ;
	private FrameLayout nextFrame , prevFrame , shareFrame , deleteFrame; 

	Dialog deleteDialog;
	
	File saveDir;
	
	private ZoomAttacher photoAttacher;
	
	/**
	 * Path of the image on screen; while it is empty, the share and delete taps do nothing.
	 */
	String imagePath = "" ;
	
	/**
	 * Absolute paths of the saved cards, newest first; position indexes this list, and total ends
	 * up as its size because refreshImageList overwrites any total read from the intent.
	 */
	ArrayList<String> imagePaths = new ArrayList<String>();
	private int position = 0 , total = 0 ; 
	
	View.OnClickListener shareDeleteListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		
			// Both buttons act on imagePath, so taps are ignored until a path is set.
			if(!imagePath.isEmpty()){
				if(v == deleteFrame) {
					showDeleteDialog(ImageViewsActivity.this);
				}	else if(v == shareFrame) {
					shareCurrentImage();
				}
			}
		}
	};
	
	View.OnClickListener navListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			if(v == nextFrame) { 
				showNextImage();
			} else if(v == prevFrame) {
				showPreviousImage();
			} 
		}
	};
	
    Handler handler = new Handler();
    
	private void initViews() {
		
		nextImage = findViewById(R.id.img_next);
		   
		nextFrame = findViewById(R.id.frm_next); 
		nextFrame.setOnClickListener(navListener);    
		
		previousImage = findViewById(R.id.img_previous);
		
		prevFrame = findViewById(R.id.frm_previous); 
		prevFrame.setOnClickListener(navListener);
				
		shareImage = findViewById(R.id.imgShare);
		
		shareFrame = findViewById(R.id.frmShare);
		shareFrame.setOnClickListener(shareDeleteListener);
		
		deleteImage = findViewById(R.id.imgDelete);
		deleteImage.setImageResource(R.drawable.btn_delete); 
		
		deleteFrame = findViewById(R.id.frmDelete);
		deleteFrame.setOnClickListener(shareDeleteListener);
		
		fullPhoto = findViewById(R.id.imgFullPhoto);
		// The attacher adds pinch zoom to fullPhoto, and its zoom is reset after each new picture
		// loads.
		photoAttacher = new ZoomAttacher(fullPhoto);
		photoAttacher.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		
		// A white MULTIPLY filter leaves the icons unchanged, so all four icons start undimmed.
		applyColorFilters();
		
		// A path passed in the intent is loaded directly; otherwise the image at position in
		// imagePaths is shown.
		if(!imagePath.isEmpty()) {
			loadImage(); 
		} else { 
			loadCurrentImage();
		}
		
	}

	/**
	 * Runs after the file list was rebuilt, so total is already one smaller while position still
	 * points at the deleted slot. For example, deleting the last of 3 (position 2) gives total 2
	 * and position == total, so the previous image is shown. Deleting the only one gives total 0
	 * and closes the screen. Deleting index 0 of several reloads index 0. Deleting a middle one
	 * (position 1 of 4) steps back to position 0.
	 */
	private void updateAfterDelete() { 

		AppLogger.logMessage(tag, "updatedeleteData==>" + position + "__" + total);
			
			if (position == total ) {
				if(total == 0) {
					getActivityContext().onBackPressed();
				} else {
					showPreviousImage();
				}
			}  else if (total == 1 && position == 0){ 
				loadCurrentImage();
			} else if (total > 1 && position == 0) { 
				// Index 0 now holds the next image.
				loadCurrentImage();
			} else {  
				showPreviousImage();
			}
	}
	
	/**
	 * Only dims the arrows; they are lightened again in showNextImage and showPreviousImage before
	 * each move.
	 */
	private void updateNavArrows() {

		if (position == (total-1) ) {
			dimNextArrow();
		} 
		
		if (position == 0  ) {
			dimPreviousArrow();
		} 
	}
	
	private void dimNextArrow() {
		
		// Multiplying by this grey darkens the arrow, while multiplying by WHITE gives back the
		// plain icon.
		int filterColor = Color.parseColor("#4D4D4D");
        nextImage.setColorFilter(filterColor, PorterDuff.Mode.MULTIPLY);

	}
	
	private void lightenNextArrow() {
		
		int filterColor = Color.WHITE;
        nextImage.setColorFilter(filterColor, PorterDuff.Mode.MULTIPLY);

	}
	
	private void dimPreviousArrow() {
		
		int filterColor = Color.parseColor("#4D4D4D");
        previousImage.setColorFilter(filterColor, PorterDuff.Mode.MULTIPLY);
        
	}
	
	private void lightenPreviousArrow() {
		
		int filterColor = Color.WHITE;
        previousImage.setColorFilter(filterColor, PorterDuff.Mode.MULTIPLY);
        
	}
	
	/**
	 * At the last index it does not move and only dims the next arrow, but the ad counters are
	 * updated and the ad rotated in both branches.
	 */
	private void showNextImage() {
		if(position  < total-1) {
			position++;
			lightenNextArrow();
			lightenPreviousArrow();
			loadCurrentImage();
			updateAdValues();
			rotateAd();
		} else {
			dimNextArrow();
			updateAdValues();
			rotateAd();
		}
	}

	/**
	 * Mirror of showNextImage: stops at index 0 and dims the previous arrow there.
	 */
	private void showPreviousImage() {
		if(position > 0) {
			position--;
			lightenNextArrow();
			lightenPreviousArrow();
			loadCurrentImage();
			updateAdValues();
			rotateAd();
		} else {
			dimPreviousArrow();
			updateAdValues();
			rotateAd();
		} 
	}

	private void loadCurrentImage() { 

		try {
			AppLogger.logMessage(tag, "total==>" + imagePaths.size() + "start_pos==>" + position);

			// Guards against a position past the list, such as an empty folder or a start index
			// larger than the file count; nothing is loaded then.
			if (imagePaths.size() > position) {
				AppLogger.logMessage(tag, "start_load==>if");
				imagePath = imagePaths.get(position);
				loadImage();
			} else {
				AppLogger.logMessage(tag, "start_load==>else");  
			} 
		} catch (Exception t) {
			AppLogger.logException(t);
		}
	}
	
	 
	private void loadImage(){  
		
		// Blanks the previous picture so it is not shown while the new file decodes.
		fullPhoto.setImageResource(android.R.color.transparent); 
		fullPhoto.setImageBitmap(null);
		// Share and delete stay disabled until onResourceReady, so a failed load leaves them
		// disabled.
		disableButtons();
		
		AppLogger.logMessage(tag , "loadImage==>" + imagePath);
		
		// With no disk cache, the file is read from disk again on each load rather than taken from
		// a cached copy.
		RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE);

		Glide.with(ImageViewsActivity.this)
		.load("file://"+imagePath)
		        .apply(options)
				.listener(new RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(GlideException e,
									 Object model,
										 Target<Drawable> target,
										 boolean isFirstResource) {
						AppLogger.logMessage(tag, "loadImage==>onLoadFailed");
						// Returning false lets Glide carry on with its normal failure handling.
						return false;
					}

					@Override
					public boolean onResourceReady(Drawable resource, Object model,
									 Target<Drawable> target,
									 DataSource dataSource,
									 boolean isFirstResource) {
						AppLogger.logMessage(tag, "loadImage==>onResourceReady");
						try {
							// Resets zoom so the new picture does not keep the previous one's zoom
							// and pan.
							photoAttacher.resetZoom();
							photoAttacher.update();
							enableButtons();
							updateNavArrows();
						} catch (Exception t)
						{
							AppLogger.logException(t);
						}

						// Returning false lets Glide set the drawable into fullPhoto itself.
						return false;
					}


				})
				.into(fullPhoto);

	}

    private void enableButtons() {
    	deleteFrame.setEnabled(true);
    	shareFrame.setEnabled(true);
	}
    
    private void disableButtons() {
    	deleteFrame.setEnabled(false);
    	shareFrame.setEnabled(false);
    }
    
	/**
	 * Reads the optional extras "start", "total" and "image_path"; any that are missing keep their
	 * field defaults.
	 */
	private void readIntentExtras() {

		Bundle extras = getIntent().getExtras();

		if (extras != null) {

			if (extras.containsKey("start")) {
				position = extras.getInt("start");
			}
			
			if (extras.containsKey("total")) {
				total = extras.getInt("total");
			}
			
			if (extras.containsKey("image_path")) {
				imagePath = extras.getString("image_path");
				AppLogger.logMessage(tag, "Image Deatails::" + imagePath);
			}
		}
	}
	
	public void shareFile(Activity activity, String imagePath) {

		AppUtils.shareImage(activity, imagePath, getString(R.string.app_name));
		
	}

	public void showDeleteDialog(final Context context) {

		try {
			
			// Dismisses any dialog still open so only one is on screen.
			if (deleteDialog != null && deleteDialog.isShowing()) {
				deleteDialog.dismiss();
			}

			deleteDialog = new Dialog(context, R.style.Theme_Dialog);
			
			deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// Not cancelable, so it closes only through Yes, No or the key listener below.
			deleteDialog.setCancelable(false);
			deleteDialog.setContentView(R.layout.dialog_delete_card);

			deleteDialog.getWindow().getAttributes().windowAnimations = R.style.DialogSlideAnimation;
			deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		 
			TextView yesButton = deleteDialog.findViewById(R.id.tvYes);

			TextView noButton = deleteDialog.findViewById(R.id.tvNo);
	
			deleteDialog.show();
	
			yesButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
		
					deleteDialog.dismiss();
					
					if (imagePath != null && imagePath.length() > 0) {
											
						File file = new File(imagePath);

						if (file.exists()) {
							AppLogger.logMessage("removeFromDownload", "exists");
							if (file.delete()) {
								AppLogger.logMessage("removeFromDownload", " deleted from download folder");
								
							}
						} else {
							AppLogger.logMessage("removeFromDownload", " file not exist to delete from download folder");
						}

						// The folder is rescanned and the list reloaded; the argument 1 makes
						// refreshImageList call updateAfterDelete with the new total.
						scanMedia();
						refreshImageList(1);
						
					}
				}
			});
	
			noButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					deleteDialog.dismiss();
				}
			});
			
			deleteDialog.setOnKeyListener(new Dialog.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						android.view.KeyEvent event) {
					
					if(keyCode==KeyEvent.KEYCODE_BACK) {
						AppUtils.hideKeyboard(context);
						deleteDialog.dismiss();
					}
					// Returning true consumes every key while the dialog is open, not only Back.
					return true;
				}
		});

		} catch (Exception e) {
			AppLogger.reportError(context, tag, e);
		}
	}
	
	/**
	 * Lists saveDir, sorts it newest first into imagePaths and sets total to its size. If
	 * listFiles returns null, imagePaths is left as it was and total is recomputed from it.
	 */
	public void refreshImageList(int functionType) {
		
		File[] files = saveDir.listFiles();
		ArrayList<File> filesList = new ArrayList<File>();
		
		if (files != null) {

			for (int i = 0; i < files.length; i++) {
				filesList.add(files[i]);
			}
			
			// newest first
			Collections.sort(filesList,new Comparator<File>() {

				@Override
				public int compare(File f1, File f2) {
					// Returns 1 when f1 is older, so newer files sort first; a file modified at
					// 200 comes before one modified at 100.
					return f1.lastModified() < f2.lastModified() ? 1 : f1.lastModified() == f2 .lastModified() ? 0 : -1;
				}

			});

			AppLogger.logMessage("files==>", "" + files.length);
		
			imagePaths.clear();
			
			for (File file : filesList) {

				imagePaths.add(file.getAbsolutePath());
			}
			
		}
		
		total = imagePaths.size();
		
		// 1 is passed after a delete to pick the next image; the startup call passes 0 and only
		// fills the list.
		if(functionType == 1) {
			updateAfterDelete();
		}
		
	}

	public void applyColorFilters() { 

      try {
		int filterColor = Color.WHITE;
        nextImage.setColorFilter(filterColor, PorterDuff.Mode.MULTIPLY);
        previousImage.setColorFilter(filterColor, PorterDuff.Mode.MULTIPLY);
        shareImage.setColorFilter(filterColor, PorterDuff.Mode.MULTIPLY);
        deleteImage.setColorFilter(filterColor, PorterDuff.Mode.MULTIPLY);

       } catch (Exception t) 
        {
          AppLogger.logException(t);
        }
    } 
	
	public void shareCurrentImage() {
		
		shareFile(getActivityContext(), imagePath);
		
	}

	public void scanMedia() {
		// API 14 and up scan the save folder path; older versions fall back to a media-mounted
		// broadcast for the whole external storage.
		if (android.os.Build.VERSION.SDK_INT >= 14) {
			AppLogger.logMessage("-->", " >= 14");
			MediaScannerConnection.scanFile(this, new String[] { saveDir.getAbsolutePath() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {
							AppLogger.logMessage("ExternalStorage", "Scanned " + path + ":");
							AppLogger.logMessage("ExternalStorage", "-> uri=" + uri);
						}
					});
		} else {
			AppLogger.logMessage("-->", " < 14");
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		
	}
	
	@Override
	public void onBackPressed() { 
		// customAdLayout comes from the base activity; while that ad is visible, Back goes to the
		// base handling rather than closing the viewer.
		if (customAdLayout != null && customAdLayout.getVisibility() == View.VISIBLE)
		{ 
			AppLogger.logMessage(tag ,"Custom Interstitial ad showing");
			super.onBackPressed();
		} else {
			updateAdValues();
			rotateAd();
			getActivityContext().finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_image_views);

		// Must run before refreshImageList so that the start position is in place, though total is
		// then replaced by the real file count.
		readIntentExtras();

		if(AppUtils.isNetworkAvailable(getActivityContext())) {
        	loadBannerAdInto(R.id.adLayout);
		}

		String extFileDir = Environment.getExternalStorageDirectory().getAbsolutePath();
		// Saves go to a folder under public Pictures; if it can be neither found nor created, a
		// folder of the same name at the storage root is used.
		saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wedding Card Maker");

		if (!saveDir.exists() && !saveDir.mkdirs()) {
			AppLogger.logMessage("savePicture", saveDir + " not success");
			saveDir = new File(extFileDir, "Wedding Card Maker");
			if (!saveDir.exists()) {
				saveDir.mkdirs();
			}
		}
		
		scanMedia();
		
		// imagePaths has to be filled before initViews, because initViews may load the image at
		// position.
		refreshImageList(0);

		initViews();
		
	} 

	@Override
	public void onDestroy() {

		super.onDestroy();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
