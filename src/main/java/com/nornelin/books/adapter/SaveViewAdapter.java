/*
 * Shows saved or viewed entries as header rows and item rows, where each item row shows a post or
 * quiz read from the entry's JSON and can open a detail screen or be deleted. getItemViewType maps
 * each SaveEntity's type to a header or item view type, onCreateViewHolder inflates the layout for
 * that type, and onBindViewHolder fills the row and attaches click listeners. The isSave flag
 * given at construction decides whether deletions go to the SharedSave or the SharedView store,
 * and the row is also removed from the same list the adapter displays. Opening details goes
 * through showDetail, which sends the entry's metadata and post id to PostActivity.
 */
package com.nornelin.books.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.nornelin.books.R;
import com.nornelin.books.activity.PostActivity;
import com.nornelin.books.entity.SaveEntity;
import com.nornelin.books.helper.Global;
import com.nornelin.books.save.SharedSave;
import com.nornelin.books.save.SharedView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds directly over the caller's list reference, so rows removed here also disappear from the
 * caller's list.
 */
public class SaveViewAdapter extends RecyclerView.Adapter<SaveViewAdapter.SaveHodel> {
    private List<SaveEntity> list;
    private Context context;
    /**
     * Fixed per adapter: true sends confirmed deletions to sharedSave, false sends them to
     * sharedView.
     */
    boolean isSave;
    SharedSave sharedSave;
    SharedView sharedView;

    public SaveViewAdapter(Context context, List<SaveEntity> list, boolean isSave){
        this.list = list;
        this.context = context;
        this.isSave = isSave;
        sharedSave = new SharedSave(context);
        sharedView = new SharedView(context);
    }

    @NonNull
    @Override
    public SaveHodel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       // Headers get item_header and items get item_save, and both are wrapped in the same holder
       // class; the null default is not reached through this adapter's own types because
       // getItemViewType returns only ITEM0 or ITEM1.
       switch (viewType){
           case ITEM0:
               final View view0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_header,parent,false);
               return new SaveHodel(view0);
           case ITEM1:
               final View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_save,parent,false);
               return new SaveHodel(view1);
           default:
               return null;
       }
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onBindViewHolder(@NonNull SaveHodel hodel, int position) {
        // The view type comes from this same entry, so a header position touches only tvHeader and
        // never needs the item views.
        SaveEntity saveEntity = list.get(position);
        int type = getItemViewType(position);
        RequestOptions requestOptions = new RequestOptions();
        // Crops the thumbnail to fill its view, then rounds its corners by 8 pixels.
        requestOptions = requestOptions.transforms(new CenterCrop(),new RoundedCorners(8));
        // Expects a year-month-day date, a literal T, then hours:minutes:seconds, read in the
        // device time zone; parse ignores any text after the seconds.
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        switch (type){
            case ITEM0:
                // Header rows show the entity's ready-made time string and get no listeners.
                hodel.tvHeader.setText(saveEntity.getTimeString());
                break;
            case ITEM1:
                try
                {
                    String name = "", image = "", time = "";
                    // The metadata keys decide the entry kind, and each kind reads different JSON
                    // field names. Empty or "null" metadata counts as no known kind, and a missing
                    // field reads as empty, so every row gets its own text, image and listeners.
                    JSONObject jMetadata;
                    try {
                        jMetadata = new JSONObject(saveEntity.getMetadata());
                    } catch (Exception e) {
                        jMetadata = new JSONObject();
                    }
                    // Invalid entry JSON throws here and jumps to the outer catch, so the text,
                    // image and listener setup below does not run for this row.
                    JSONObject jsonObject = new JSONObject(saveEntity.getJson());
                    // isQuiz ends true only when the metadata has QuizId; a post or an unknown
                    // kind leaves it false, and that value later tells the store how to remove the
                    // entry.
                    boolean isQuiz = true;
                    if (jMetadata.has("PostId")){//bai viet
                        name = jsonObject.optString("Name");
                        image = jsonObject.optString("ThumbnailUrl");
                        time = jsonObject.optString("DatePublished");
                        isQuiz = false;
                    }else if (jMetadata.has("QuizId")){//de thi
                        name = jsonObject.optString("Name");
                        image = jsonObject.optString("ImageLargeUrl");
                        time = jsonObject.optString("PublishedOn");
                    }else{
                        isQuiz = false;
                    }

                    hodel.tvSaveName.setText(name);
                    // The raw image field is passed through Global.getImage before loading, and
                    // the placeholder shows while the image loads.
                    Glide.with(context).load(Global.getImage(context, image)).apply(requestOptions).placeholder(R.drawable.image_err).into(hodel.ivSave);
                    CharSequence ago =  "";
                    // Relative text is measured against the current moment at minute resolution,
                    // so a time three hours back gives text like "3 hours ago".
                    long now = Calendar.getInstance().getTimeInMillis();
                    try {
                        ago = DateUtils.getRelativeTimeSpanString(timeFormat.parse(time).getTime(), now, DateUtils.MINUTE_IN_MILLIS);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    hodel.tvSaveTime.setText(String.valueOf(ago));

                    // The image, name and time views all open the same detail screen for this
                    // entry.
                    hodel.ivSave.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDetail(saveEntity);
                        }
                    });

                    hodel.tvSaveName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDetail(saveEntity);
                        }
                    });

                    hodel.tvSaveTime.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDetail(saveEntity);
                        }
                    });

                    // Copied into a final local so the anonymous listener can capture the kind
                    // decided above.
                    final boolean finalIsQuiz = isQuiz;
                    hodel.ivDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Deletion waits for the user to confirm; the cancel button only
                            // closes the dialog.
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("Bạn chắc chắn muốn xoá bài viết này!");
                            builder.setPositiveButton("Chắc chắn", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The entry is first removed from the persistent store using
                                    // its post id and kind, then removed from the shown list at
                                    // the position captured when this row was bound.
                                    if(isSave){
                                        sharedSave.removeItem(saveEntity.getPostId(), finalIsQuiz);
                                    }else{
                                        sharedView.removeItem(saveEntity.getPostId(), finalIsQuiz);
                                    }
                                    Toast.makeText(context,"Đã xóa thành công",Toast.LENGTH_LONG).show();
                                    list.remove(position);
                                    // notifyItemRemoved animates the removed row, and
                                    // notifyDataSetChanged then rebinds the remaining rows so
                                    // their listeners capture their new positions.
                                    notifyItemRemoved(position);
                                    notifyDataSetChanged();
                                    dialog.dismiss();
                                }
                            });
                            builder.setNegativeButton("Hủy bỏ", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alertDlg = builder.create();
                            alertDlg.show();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Opens PostActivity only when the metadata is non-null, non-empty and not the literal text
     * null, passing a bundle under Detail that holds the raw metadata and the post id as linkId;
     * otherwise it shows a toast saying the section is not ready yet.
     */
    private void showDetail(SaveEntity item){
        String metadata = item.getMetadata();
        if(metadata != null && !metadata.equals("") && !metadata.equals("null")) {
            Intent intent = new Intent(context, PostActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("metadata", item.getMetadata());
            bundle.putInt("linkId", item.getPostId());
            intent.putExtra("Detail", bundle);
            context.startActivity(intent);
        }else
            Toast.makeText(context,"Phần này đang trong quá trình hoàn thiện!",Toast.LENGTH_LONG).show();
    }

    @Override
    public int getItemViewType(int position) {
        // savelist entries become item rows; Category and any other type fall back to header rows.
        switch (list.get(position).getType()) {
            case SaveEntity.savelist:
                return ITEM1;
            case SaveEntity.Category:
            default:
                return ITEM0;
        }
    }

    private static final int ITEM0 = 0;
    private static final int ITEM1 = 1;

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * One holder class serves both layouts, and each lookup for a view that the inflated layout
     * lacks returns null.
     */
    public static class SaveHodel extends RecyclerView.ViewHolder{
        TextView tvHeader;
        TextView tvSaveName;
        TextView tvSaveTime;
        ImageView ivSave;
        ImageView ivDelete;
        LinearLayout llShowDetail;

        public SaveHodel(@NonNull View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.tvHeader);
            tvSaveName = itemView.findViewById(R.id.tvSaveName);
            tvSaveTime = itemView.findViewById(R.id.tvSaveTime);
            ivSave = itemView.findViewById(R.id.ivSave);
            ivDelete = itemView.findViewById(R.id.ivDelete);
            llShowDetail = itemView.findViewById(R.id.llShowDetail);
        }
    }
}
