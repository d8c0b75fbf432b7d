/*
 * Suggestion list for a material search view, built on that library's SearchAdapter hooks
 * (onCreateView, onBindView, getViewType, getCount) rather than RecyclerView's own. Each entry of
 * objectList is shown in an item_subject3 row with its name and a rounded image loaded by Glide
 * from Global.getImage. A tap turns the row back into its SubjectEntity and passes it to the
 * listener set through setOnSuggestionClickListener.
 */
package com.nornelin.books.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.orbis.materialsearchview.SearchAdapter;
import com.nornelin.books.R;
import com.nornelin.books.entity.SubjectEntity;
import com.nornelin.books.helper.Global;

import java.util.List;

public class CustomSearchAdapter extends SearchAdapter<RecyclerView.ViewHolder> {
    /**
     * This list is declared as Object, but every element must be a SubjectEntity. Binding and
     * clicks both cast without a check, so any other type throws ClassCastException.
     */
    private List<Object> objectList;
    Context context;
    private CustomSearchAdapter.OnSuggestionClickListener onSuggestionClickListener;
    public CustomSearchAdapter(Context context, List<Object> objectList) {
        this.objectList = objectList;
        this.context=context;
    }

    /**
     * This must be called before the first tap, since PostsHodel.onClick calls the listener
     * without a null check.
     */
    public void setOnSuggestionClickListener(CustomSearchAdapter.OnSuggestionClickListener onSuggestionClickListener) {
        this.onSuggestionClickListener = onSuggestionClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateView(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subject3, parent, false);
        return new CustomSearchAdapter.PostsHodel(v);
    }
    @Override
    public void onBindView(RecyclerView.ViewHolder holder, int position) {
        SubjectEntity subjectMainEntity=(SubjectEntity) objectList.get(position);
        CustomSearchAdapter.PostsHodel postsHodel = (CustomSearchAdapter.PostsHodel) holder;
        // Transforms run in the order given: the image is center-cropped to the view first, and
        // the cropped image then gets corners of radius 8 pixels.
        RequestOptions requestOptions = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(8));
        postsHodel.tvSubject.setText(subjectMainEntity.getName());
        Glide.with(context)
                .load(Global.getImage(context,subjectMainEntity.getImageUrl()))
                .placeholder(R.drawable.image_err)
               .apply(requestOptions)
                .into(postsHodel.ivSubject);


    }

    @Override
    public int getViewType(int position) {
        // Every row uses the same layout, so one view type, 0, is reported.
        return 0;
    }

    @Override
    public int getCount() {
        return objectList.size();
    }
    /**
     * This holder is an inner class, not a static one, so its click handler can read the adapter's
     * objectList and listener.
     */
    public class PostsHodel extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView ivSubject;
        TextView tvSubject;
        RelativeLayout rlShowCatSubject;
        public PostsHodel(View itemView) {
            super(itemView);
            tvSubject = itemView.findViewById(R.id.tvSubject);
            ivSubject=itemView.findViewById(R.id.ivSubject);
            rlShowCatSubject=itemView.findViewById(R.id.rlShowCatSubject);
            rlShowCatSubject.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's current index rather than the index at bind time.
            SubjectEntity subjectEntity=(SubjectEntity) objectList.get(getAdapterPosition());
            onSuggestionClickListener.onSuggestionClick(subjectEntity);
        }
    }
    public interface OnSuggestionClickListener {
        void onSuggestionClick(SubjectEntity subjectEntity);
    }
}
