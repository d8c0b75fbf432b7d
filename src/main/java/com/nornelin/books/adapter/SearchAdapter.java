/*
 * Shows search results as subject rows with a name and a rounded thumbnail, and opens PostActivity
 * for the tapped result. Every row uses the single item_subject3 layout, and the click handler
 * builds a metadata string from the result's type and link id, then sends it with the link id in a
 * Detail bundle.
 */
package com.nornelin.books.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.nornelin.books.entity.SubjectEntity;
import com.nornelin.books.helper.Global;

import java.util.List;

/**
 * Binds directly over the caller's list reference without copying it.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchHodel> {
    private List<SubjectEntity> list;
    private Context context;

    public SearchAdapter(Context context, List<SubjectEntity> list){
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public SearchHodel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       // viewType is ignored because getItemViewType always returns ITEM1, so every row uses one
       // layout.
       final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subject3,parent,false);
       return new SearchHodel(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchHodel hodel, final int position) {
        final SubjectEntity item = list.get(position);
        RequestOptions requestOptions = new RequestOptions();
        // Crops to fill the view, then rounds the corners by 8 pixels.
        requestOptions = requestOptions.transforms(new CenterCrop(),new RoundedCorners(8));

        hodel.tvSubject.setText(item.getName());
        // The image URL is passed through Global.getImage first, and the placeholder shows while
        // the image loads.
        Glide.with(context).load(Global.getImage(context, item.getImageUrl())).placeholder(R.drawable.image_err).apply(requestOptions).into(hodel.ivSubject);

        hodel.rlShowCatSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps the type name, the word Id and the link id in braces; for example, type
                // Post with link id 42 gives {PostId:42}, which has the same key that the
                // saved-list adapter checks for.
                String metadata = "{" + item.getType() + "Id:" + String.valueOf(item.getLinkId()) + "}";
                if(metadata != null && !metadata.equals("") && !metadata.equals("null")) {
                    Intent intent = new Intent(context, PostActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("metadata", metadata);
                    bundle.putInt("linkId", item.getLinkId());
                    intent.putExtra("Detail", bundle);
                    context.startActivity(intent);
                }else
                    Toast.makeText(context,"Phần này đang trong quá trình hoàn thiện!",Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // There is only one row kind, so a constant is returned.
        return ITEM1;
    }

    private static final int ITEM1 = 1;

    /**
     * Holds the name, the thumbnail and the tappable container for one result row.
     */
    public static class SearchHodel extends RecyclerView.ViewHolder{
        TextView tvSubject;
        ImageView ivSubject;
        RelativeLayout rlShowCatSubject;

        public SearchHodel(@NonNull View itemView) {
            super(itemView);
            tvSubject = itemView.findViewById(R.id.tvSubject);
            ivSubject = itemView.findViewById(R.id.ivSubject);
            rlShowCatSubject = itemView.findViewById(R.id.rlShowCatSubject);
        }
    }
}
