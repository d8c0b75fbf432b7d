/*
 * Lists subjects grouped under header rows, marks items whose file is already present on the
 * device, and on tap opens a subject's category screen while recording the tap in SharedViewBook.
 * getItemViewType maps each SubjectEntity's view type to the item_subject1 header layout or the
 * item_subject3 content layout, and onBindViewHolder fills only the views that layout has. Tapping
 * a content row first adds a SaveLinkEntity to SharedViewBook and then starts CatSubjectActivity
 * with the link id and name.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.nornelin.books.R;
import com.nornelin.books.activity.CatSubjectActivity;
import com.nornelin.books.entity.SaveLinkEntity;
import com.nornelin.books.entity.SubjectEntity;
import com.nornelin.books.file.FileHelper;
import com.nornelin.books.helper.Global;
import com.nornelin.books.save.SharedViewBook;

import java.util.Date;
import java.util.List;

/**
 * Keeps the caller's list reference; one SharedViewBook is created per adapter and shared by every
 * row's click listener.
 */
public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.SaveHodel> {
    private List<SubjectEntity> list;
    private Context context;
    SharedViewBook sharedViewBook;

    public SubjectAdapter(Context context, List<SubjectEntity> list){
        this.list = list;
        this.context = context;
        sharedViewBook = new SharedViewBook(context);
    }

    @NonNull
    @Override
    public SaveHodel onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       // Headers use item_subject1 and content rows use item_subject3; the null default is not
       // reached because getItemViewType returns only these two types.
       switch (viewType){
           case ITEM0:
               final View view0 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subject1,parent,false);
               return new SaveHodel(view0);
           case ITEM1:
               final View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subject3,parent,false);
               return new SaveHodel(view1);
           default:
               return null;
       }
    }

    @Override
    public void onBindViewHolder(@NonNull SaveHodel hodel, final int position) {
        final SubjectEntity item = list.get(position);
        int type = getItemViewType(position);
        RequestOptions requestOptions = new RequestOptions();
        requestOptions = requestOptions.transforms(new CenterCrop(),new RoundedCorners(8));
        switch (type){
            case ITEM0:
                // A header shows "Môn " plus the name, so a name such as Lịch sử becomes Môn Lịch
                // sử; a name equal to "đề thi", ignoring case, is shown unchanged.
                hodel.tvHeader.setText(item.getName().toLowerCase().equals("đề thi") ? item.getName() : "Môn " + item.getName());
                break;
            case ITEM1:
                hodel.tvSubject.setText(item.getName());
                // The check icon is shown when a file exists at the path built from this link id
                // and hidden otherwise; both branches are needed because a recycled holder keeps
                // the previous row's visibility.
                if (FileHelper.isFilePresent(FileHelper.getUrlPathFile(context, item.getLinkId(), 5)))
                    hodel.ivCheckDowload.setVisibility(View.VISIBLE);
                else
                    hodel.ivCheckDowload.setVisibility(View.GONE);
                // The image URL is passed through Global.getImage, then cropped and rounded by 8
                // pixels, with a placeholder shown while it loads.
                Glide.with(context).load(Global.getImage(context, item.getImageUrl())).apply(requestOptions).placeholder(R.drawable.image_err).into(hodel.ivSubject);

                hodel.rlShowCatSubject.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the tap with the current time before leaving, so the subject is
                        // stored before the next screen starts.
                        SaveLinkEntity saveLinkEntity = new SaveLinkEntity(item.getLinkId(), item.getImageUrl(), item.getName(), new Date());
                        sharedViewBook.addItem(saveLinkEntity);
                        // CatSubjectActivity gets linkId and title in a bundle stored under the
                        // CatSubject extra key.
                        Intent intent = new Intent(context, CatSubjectActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("linkId", item.getLinkId());
                        bundle.putString("title", item.getName());
                        intent.putExtra("CatSubject", bundle);
                        context.startActivity(intent);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // content entries get the item layout; header and any other value get the header layout.
        switch (list.get(position).getTypeView()) {
            case SubjectEntity.content:
                return ITEM1;
            case SubjectEntity.header:
            default:
                return ITEM0;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private static final int ITEM0 = 0;
    private static final int ITEM1 = 1;

    /**
     * One holder class serves both layouts, and lookups for views a layout lacks return null, so
     * header rows use only tvHeader and content rows never touch it.
     */
    public static class SaveHodel extends RecyclerView.ViewHolder{
        TextView tvHeader;
        TextView tvSubject;
        ImageView ivSubject;
        ImageView ivCheckDowload;
        RelativeLayout rlShowCatSubject;

        public SaveHodel(@NonNull View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.tvHeader);
            tvSubject = itemView.findViewById(R.id.tvSubject);
            ivSubject = itemView.findViewById(R.id.ivSubject);
            ivCheckDowload = itemView.findViewById(R.id.ivCheckDowload);
            rlShowCatSubject = itemView.findViewById(R.id.rlShowCatSubject);
        }
    }
}
