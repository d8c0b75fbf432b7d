/*
 * Inflates item_class_main for each ClassMainEntity, showing its name and its background drawable
 * resource. The chosen class is shared through the static field Global.CLASSNAME rather than
 * through fragment arguments. The context passed in must be a FragmentActivity hosting
 * content_frame, or the cast in the tap handler throws ClassCastException.
 */
package com.nornelin.books.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelin.books.R;
import com.nornelin.books.entity.ClassMainEntity;
import com.nornelin.books.fragment.SubjectFragment;
import com.nornelin.books.helper.Global;

import java.util.List;

/**
 * Grid of classes. Tapping a row makes its class Global.CLASSNAME and opens a new SubjectFragment,
 * which lists that class, in content_frame.
 */
public class ClassMainAdapter extends RecyclerView.Adapter<ClassMainAdapter.ClassHoder> {

    /**
     * The list is kept by reference, not copied. Binding and getItemCount read the caller's list
     * directly, so caller edits show after a notify call.
     */
    List<ClassMainEntity> list;
    Context context;
    public ClassMainAdapter(Context context, List<ClassMainEntity> list) {
        this.list = list;
        this.context=context;

    }
    @Override
    public ClassHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class_main, parent, false);
        return new ClassHoder(v);
    }
    @Override
    public void onBindViewHolder(final ClassHoder holder, final int i) {
        final ClassMainEntity classMainEntity = list.get(i);
        holder.txtName.setText(classMainEntity.getClassName());
        holder.ivClass.setImageResource(classMainEntity.getBackground());
        holder.llShowSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static field is set before the transaction, so it already names the tapped
                // class when the new fragment is built. The replace is not added to the back
                // stack, so Back does not bring this grid back through the fragment manager.
                Global.CLASSNAME = classMainEntity.getClassName();
                ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.content_frame , SubjectFragment.newInstance()).commit();
            }
        });
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Static holder caching the name, image and clickable layout of a row.
     */
    public static class ClassHoder extends RecyclerView.ViewHolder {
        LinearLayout llShowSubject;
        TextView txtName;
        ImageView ivClass;


        ClassHoder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.tvClassName);
            ivClass=itemView.findViewById(R.id.ivClass);
            llShowSubject=itemView.findViewById(R.id.llShowSubject);
        }
    }

}
