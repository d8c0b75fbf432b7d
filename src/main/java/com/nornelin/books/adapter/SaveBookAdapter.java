/*
 * Lists saved book links, each row showing the name, an image, and a mark when the link's file is
 * already on the device. Tapping a row records it again through SharedViewBook with the current
 * time, then opens CatSubjectActivity with the link's id and a title stripped of digits.
 */
package com.nornelin.books.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.nornelin.books.R;
import com.nornelin.books.activity.CatSubjectActivity;
import com.nornelin.books.entity.SaveLinkEntity;
import com.nornelin.books.file.FileHelper;
import com.nornelin.books.helper.Global;
import com.nornelin.books.save.SharedViewBook;

import java.util.Date;
import java.util.List;

public class SaveBookAdapter extends RecyclerView.Adapter<SaveBookAdapter.SaveHodel> {

    private List<SaveLinkEntity> list;
    private Context context;
    /**
     * Made once per adapter and shared by every row's click handler.
     */
    SharedViewBook sharedViewBook;

    public SaveBookAdapter(Context context, List<SaveLinkEntity> list) {
        this.list = list;
        this.context = context;
        sharedViewBook = new SharedViewBook(context);

    }

    public static class SaveHodel extends RecyclerView.ViewHolder {

        ImageView ivSubject, ivCheckDowload;
        TextView tvSubject;
        LinearLayout llShowCatSubject;

        public SaveHodel(View v) {
            super(v);
            tvSubject = v.findViewById(R.id.tvSubject);
            ivSubject = v.findViewById(R.id.ivSubject);
            ivCheckDowload = v.findViewById(R.id.ivCheckDowload);
            llShowCatSubject = v.findViewById(R.id.llShowCatSubject);

        }
    }

    @Override
    public SaveHodel onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_subject2, viewGroup, false);


        return new SaveHodel(view);
    }

    @Override
    public void onBindViewHolder(SaveHodel holder, int i) {
        final SaveLinkEntity subjectEntity = list.get(i);
        RequestOptions requestOptions = new RequestOptions()
                .transforms(new CenterCrop(), new RoundedCorners(8));
        holder.tvSubject.setText(subjectEntity.getName());
        // The else branch is needed because holders are recycled and may still show a previous
        // row's mark.
        boolean isExists = FileHelper.isFilePresent(FileHelper.getUrlPathFile(context, subjectEntity.getLinkId(), 5));
        if (isExists) {
            holder.ivCheckDowload.setVisibility(View.VISIBLE);
        } else {
            holder.ivCheckDowload.setVisibility(View.GONE);
        }
        Glide.with(context).load(Global.getImage(context, subjectEntity.getImageUrl())).placeholder(R.drawable.image_err).apply(requestOptions).into(holder.ivSubject);
        holder.llShowCatSubject.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A fresh entity copies the id, image and name and stamps the current time for
                // SharedViewBook.addItem.
                SaveLinkEntity item = new SaveLinkEntity(subjectEntity.getLinkId(), subjectEntity.getImageUrl(), subjectEntity.getName(), new Date());
                sharedViewBook.addItem(item);
                Intent intent = new Intent(context, CatSubjectActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("linkId", subjectEntity.getLinkId());
                // Every run of digits is removed and spaces stay, so "Math 10 Part 2" becomes
                // "Math  Part ".
                bundle.putString("title", subjectEntity.getName().replaceAll("\\d+", ""));
                // The id and title are nested in a Bundle under "CatSubject", so the receiver must
                // read that bundle before "linkId" and "title".
                intent.putExtra("CatSubject", bundle);
                context.startActivity(intent);

            }
        });
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }
}
