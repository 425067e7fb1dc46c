/*
 * Lists the saved wedding-card images as a two-column grid, four cards per page, with
 * previous/next page buttons and a button to start a new card. onResume reads the save folder
 * again on every resume, sorts it newest first into allWorks, works out the page count, keeps the
 * current page in range and shows that page's slice through the adapter. The page buttons change
 * currentPage and copy the matching sublist into pageItems. A broadcast receiver registered in
 * onCreate lets other screens make the grid redraw.
 */
package com.zaltefen.wedding.card.maker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zaltefen.wedding.card.maker.utils.AppLogger;
import com.zaltefen.wedding.card.maker.utils.AppUtils;
import com.zaltefen.wedding.card.maker.utils.LocalBaseActivity;
import com.zaltefen.wedding.card.maker.utils.NamedCount;
import com.zaltefen.wedding.card.maker.views.SizeChangingRecyclerview;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class MyWorksActivity extends LocalBaseActivity {


	   SizeChangingRecyclerview recyclerView;
	   LinearLayout noDataLayout;
	   Button startButton;
	   File saveDir;
	   FrameLayout nextFrame , previousFrame;

	    WorkAdapter adapter;
	    /**
	     * Every saved card in newest-first order; pageItems holds only the slice handed to the
	     * adapter for the page on screen.
	     */
	    ArrayList<NamedCount> allWorks = new ArrayList<>();

	    /**
	     * currentPage counts from 1, and pageCount is at least 1 even when there are no cards.
	     */
	    int totalCount = 0;
	    int pageCount = 0;
	    int currentPage = 1;
	    int itemsPerPage = 4;

	    ArrayList<NamedCount> pageItems = new ArrayList<>();

	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
	    @Override
	    public void onReceive(Context context, Intent intent) {
	    	
			AppLogger.logMessage("MyWorks", "onreceived_update==>");
	    	
	    	String size = intent.getStringExtra("change_size");
	    	
	    	// Only a "change_size" extra equal to "1" triggers a redraw; other values are ignored.
	    	if(size != null && size.equals("1")) {
	    		
	    		adapter.notifyDataSetChanged();
	    		
	    	}
	    }
	};

    /**
     * Copies the slice for currentPage into pageItems. With 9 cards and 4 per page, page 1 is
     * [0,4), the middle page 2 is [4,8) and the last page 3 is [8,9); with 4 or fewer cards, the
     * whole list is shown.
     */
    public void showCurrentPage() {

		pageItems.clear();

		if (totalCount > itemsPerPage) {
			if (currentPage == 1) {
				pageItems.addAll(allWorks.subList(0, currentPage * itemsPerPage));
			} else if (currentPage == pageCount) {
				pageItems.addAll(allWorks.subList((currentPage - 1) * itemsPerPage, totalCount));
			} else {
				pageItems.addAll(allWorks.subList((currentPage - 1) * itemsPerPage, (currentPage * itemsPerPage)));
			}
		} else {
			pageItems.addAll(allWorks.subList(0, totalCount));
		}

		adapter.setItems(pageItems, recyclerView);
		adapter.notifyDataSetChanged();

	}

	/**
	 * Called after currentPage has been lowered, so the target is never the last page and a full
	 * [(p-1)*4, p*4) range fits; going from page 3 to page 2 gives [4,8).
	 */
	public void showPreviousPage() {

		pageItems.clear();

		if (totalCount > itemsPerPage) { 
			 if(currentPage == 1) {
				 		pageItems.addAll(allWorks.subList(0, (currentPage * itemsPerPage) ) );
			} else if (currentPage > 1) {
				pageItems.addAll(allWorks.subList((currentPage - 1) * itemsPerPage,(currentPage * itemsPerPage)));
			}
		}

		adapter.setItems(pageItems, recyclerView);
		adapter.notifyDataSetChanged();

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_works);

		// Registered here so other screens can ask the grid to redraw through the
		// "update_data_receiver" action, until onDestroy.
		registerReceiver(updateReceiver, new IntentFilter(
				"update_data_receiver"));

		recyclerView = findViewById(R.id.rvMyWorks);
		noDataLayout = findViewById(R.id.ll_no_data);
		startButton = findViewById(R.id.lets_start);
		nextFrame = findViewById(R.id.frm_next); 
		previousFrame = findViewById(R.id.frm_previous); 

		if(AppUtils.isNetworkAvailable(getActivityContext())) {
			loadBannerAdInto(R.id.adLayout);
		}

		// Two columns, so a full page of four cards shows as two rows.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
    	adapter = new WorkAdapter();
  
    	recyclerView.setLayoutManager(gridLayoutManager);
    	recyclerView.setNestedScrollingEnabled(false);
    	recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(adapter);
		
		startButton.setOnClickListener(new View.OnClickListener() {  
			@Override
			public void onClick(View v) {
				updateAdValues();
				rotateAd();

				// "0" tells the form to start a new card rather than edit one.
				final Intent intent = new Intent(MyWorksActivity.this, CardFormActivity.class);
				intent.putExtra("isEdit", "0");
				if(AppUtils.isNetworkAvailable(MyWorksActivity.this)) {
					showInterstitialAd(getActivityContext(), new AdFinishedListener() {
						@Override
						public void onAdFinished() {
							startActivity(intent);
						}
					});
				} else {
					startActivity(intent);
				}
			} 
		});

		nextFrame.setOnClickListener(new View.OnClickListener() {  
			@Override
			public void onClick(View v) {
				updateAdValues();
				rotateAd();
				// Moves only while a later page exists; at the last page the tap just rotates the
				// ad.
				if (currentPage < pageCount) {
					currentPage++;

					showCurrentPage();
				}
			}
		});

		previousFrame.setOnClickListener(new View.OnClickListener() {  
			@Override
			public void onClick(View v) {
				updateAdValues();
				rotateAd();
				if (currentPage > 1) {
					currentPage--;

					showPreviousPage();
				}
			}
		});
		
	}

	@Override
	protected void onResume() {
		// Rebuilds the list on every resume so cards saved or deleted elsewhere appear.
		// currentPage is kept, unless it is now past the last page.
		super.onResume();


		AppLogger.logMessage("MyWorks:" , "onresume_called");



		String extFileDir = Environment.getExternalStorageDirectory().getAbsolutePath();
		saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wedding Card Maker");

		if (!saveDir.exists() && !saveDir.mkdirs()) {
			AppLogger.logMessage("savePicture", saveDir + " not success");
			saveDir = new File(extFileDir, "Wedding Card Maker");
			if (!saveDir.exists()) {
				saveDir.mkdirs();
			}
		} 

		File[] files = saveDir.listFiles();
		ArrayList<File> filesList = new ArrayList<File>();

		// If the folder cannot be listed, allWorks keeps its previous contents.
		if (files != null) {

			for (int i = 0; i < files.length; i++) {
				filesList.add(files[i]);
			}

			// newest first
			Collections.sort(filesList,new Comparator<File>() {

				@Override
				public int compare(File f1, File f2) {
					return f1.lastModified() < f2.lastModified() ? 1 : f1.lastModified() == f2 .lastModified() ? 0 : -1;
				}

			});

			AppLogger.logMessage("files==>", "" + files.length);

			allWorks.clear();

			for (int i = 0; i < filesList.size(); i++) {

				NamedCount namedCount = new NamedCount();
				namedCount.setName(filesList.get(i).getAbsolutePath());
				// The count field stores the card's index in the newest-first order.
				namedCount.setCount(i);

				allWorks.add(namedCount);
			}

		}

		totalCount = allWorks.size();

		if (totalCount > itemsPerPage) {

			// Ceiling division: 9 cards give 9 / 4 = 2 with remainder 1, so 3 pages, while 8 cards
			// give exactly 2.
			if (totalCount % itemsPerPage == 0)
				pageCount = totalCount / itemsPerPage;
			else
				pageCount = (totalCount / itemsPerPage) + 1;

		} else {
			pageCount = 1;
		}

		if (currentPage > pageCount)
			currentPage = pageCount;

		// With no cards, the empty-state layout is shown and both page buttons are hidden.
		if (allWorks.size() > 0) {
			noDataLayout.setVisibility(View.GONE);

			previousFrame.setVisibility(View.VISIBLE);
			nextFrame.setVisibility(View.VISIBLE);
		}
		else {
			noDataLayout.setVisibility(View.VISIBLE);

			previousFrame.setVisibility(View.GONE);
			nextFrame.setVisibility(View.GONE);
		}

		if (adapter != null) {
			AppLogger.logMessage("MyWorks:" , "onresume_update adapter");
			showCurrentPage();
		}
		
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}

}
