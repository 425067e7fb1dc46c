/*
 * Shows saved works as images in a RecyclerView and opens the tapped one in ImageViewsActivity.
 * setItems must run before binding, because each cell is sized from the RecyclerView's measured
 * size. A tap first refreshes and rotates ads through the hosting LocalBaseActivity. When online,
 * it shows an interstitial and starts the viewer once the ad finishes.
 */
package com.zaltefen.wedding.card.maker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zaltefen.wedding.card.maker.utils.AppLogger;
import com.zaltefen.wedding.card.maker.utils.AppUtils;
import com.zaltefen.wedding.card.maker.utils.LocalBaseActivity;
import com.zaltefen.wedding.card.maker.utils.NamedCount;

import java.util.ArrayList;

public class WorkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    /**
     * Each entry's name holds an image URI string, and its count is the start index passed to the
     * viewer.
     */
    ArrayList<NamedCount> items=new ArrayList<>();
    RecyclerView recyclerView;
    /**
     * Captured from the parent in onCreateViewHolder and cast to LocalBaseActivity on tap, so the
     * host must be one.
     */
    Context context;
    int itemWidth;
    int itemHeight;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context =parent.getContext();
        View photo = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_myworks, parent, false);
        WorkViewHolder viewHolder = new WorkViewHolder(photo);

        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hold, int position) {
        WorkViewHolder holder = (WorkViewHolder) hold;
        // Each cell is half the list's width and half its height minus 3 px. Example: a 1080 by
        // 1600 list gives 540 by 797.
        itemWidth=recyclerView.getMeasuredWidth()/2;
        itemHeight=recyclerView.getMeasuredHeight()/2-3;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
        holder.imageView.setLayoutParams(params);
        holder.imageView.setImageURI(Uri.parse(items.get(position).getName()));
        // A final copy of the position, for use inside the click listener.
        final int click_pos=position;
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LocalBaseActivity)context).updateAdValues();
                ((LocalBaseActivity)context).rotateAd();
                AppLogger.logMessage("click_pos==>",""+click_pos);
                Intent intent=new Intent(context,ImageViewsActivity.class);
                intent.putExtra("start",items.get(click_pos).getCount());
                // The last index, not the count: ten items give 9.
                intent.putExtra("total",items.size()-1);
                intent.putExtra("image_path","");
                if(AppUtils.isNetworkAvailable(context)){
                    ((LocalBaseActivity)context).showInterstitialAd((Activity)context,new LocalBaseActivity.AdFinishedListener(){
                        @Override
                        public void onAdFinished() {
                            context.startActivity(intent);
                        }
                    });
                }else{
                    context.startActivity(intent);
                }
            }
        });
    }
    /**
     * Swaps in the list by reference and stores the view used for sizing; it does not notify the
     * adapter of the change.
     */
    public void setItems(ArrayList<NamedCount> arrayList,RecyclerView recyclerView){
        this.items = arrayList;
        this.recyclerView=recyclerView;
    }
    public class WorkViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        public WorkViewHolder(View itemView) {
            super(itemView);
            this.imageView=itemView.findViewById(R.id.ivImage);
        }
    }
}
