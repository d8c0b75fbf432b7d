/*
 * Lists stored notifications in item_notification rows with a title, a body and a formatted time.
 * Entries with isActive false are drawn bold on the list background with a blue time; active ones
 * are drawn normal on white with a black time. A tap on the title, body or time goes through
 * showUrl, which updates the entry in SharedNotification, restyles the row at once and opens its
 * link via Global.getPostQuiz. The remove icon asks for confirmation before deleting the entry
 * from SharedNotification and from the shown list.
 */
package com.nornelin.books.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelin.books.R;
import com.nornelin.books.entity.NotificationEntity;
import com.nornelin.books.helper.Global;
import com.nornelin.books.save.SharedNotification;

import java.text.SimpleDateFormat;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationHoder> {

    List<NotificationEntity> list;
    Context context;
    SharedNotification sharedNotification;

    public NotificationAdapter(Context context, List<NotificationEntity> list) {
        this.list = list;
        this.context = context;
        // Each adapter creates its own SharedNotification on the given context. This is the store
        // that showUrl and the remove dialog write to.
        sharedNotification = new SharedNotification(context);
    }

    @Override
    public NotificationHoder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        return new NotificationHoder(v);
    }

    @Override
    public void onBindViewHolder(final NotificationHoder holder, final int i) {
        final NotificationEntity itemEntity = list.get(i);
        // Style is set on every bind, and both branches of setActive set every property, so a
        // recycled holder never keeps the look of its previous row.
        setActive(holder, itemEntity.isActive());
        holder.tvName.setText(itemEntity.getName());
        holder.tvBody.setText(itemEntity.getBody());
        // The time is formatted as day/month/year, then 24-hour hours:minutes. The value from
        // getTime must be something SimpleDateFormat.format accepts, a Date or a Number of
        // milliseconds.
        holder.tvTime.setText(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(itemEntity.getTime()));
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUrl(holder, itemEntity);
            }
        });
        holder.tvBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUrl(holder, itemEntity);
            }
        });
        holder.tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUrl(holder, itemEntity);
            }
        });
        holder.ivRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Bạn chắc chắn muốn xoá bài viết này!");
                builder.setPositiveButton("Chắc chắn", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The entry is deleted from storage by id first, then removed from the
                        // in-memory list at the index i captured when this row was bound.
                        sharedNotification.removeItem(itemEntity.getId());
                        Toast.makeText(context,"Đã xóa thành công",Toast.LENGTH_LONG).show();
                        list.remove(i);
                        notifyItemRemoved(i);
                        // notifyDataSetChanged rebinds every row, so each listener captures its
                        // new index. Without it, rows below the removed one would keep their old
                        // i.
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("Hủy bỏ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }

    private void showUrl(NotificationHoder holder, NotificationEntity itemEntity) {
        // The store is updated before the row is restyled, and the row switches to its active look
        // even when there is no link to open.
        sharedNotification.updateItem(itemEntity);
        setActive(holder, true);
        // With a null or empty link, only the store and the style change.
        if (itemEntity.getLink() != null && !itemEntity.getLink().equals("")) {
            Global.getPostQuiz(context, itemEntity.getLink());
        }
    }
    private void setActive(NotificationHoder holder, boolean active) {
        if (!active) {
            holder.viewForeground.setBackgroundColor(context.getResources().getColor(R.color.blackground_listview));
            holder.tvName.setTypeface(holder.tvName.getTypeface(), Typeface.BOLD);
            holder.tvBody.setTypeface(holder.tvBody.getTypeface(), Typeface.BOLD);
            holder.tvTime.setTypeface(holder.tvBody.getTypeface(), Typeface.BOLD);
            holder.tvTime.setTextColor(context.getResources().getColor(R.color.blue));
        } else {
            holder.viewForeground.setBackgroundColor(context.getResources().getColor(R.color.white));
            // Typeface.create with NORMAL produces a non-bold face. Passing the bold face straight
            // to setTypeface with NORMAL would leave the text bold.
            holder.tvName.setTypeface(Typeface.create(holder.tvName.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
            holder.tvBody.setTypeface(Typeface.create(holder.tvBody.getTypeface(), Typeface.NORMAL), Typeface.NORMAL);
            // The time view takes tvBody's typeface, which the line above has just set, so these
            // two lines must keep this order.
            holder.tvTime.setTypeface(holder.tvBody.getTypeface(), Typeface.NORMAL);
            holder.tvTime.setTextColor(context.getResources().getColor(R.color.black));
        }
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class NotificationHoder extends RecyclerView.ViewHolder {
        TextView tvName, tvBody, tvTime;
        LinearLayout viewForeground;
        FrameLayout frNotification;
        ImageView ivRemove;

        public NotificationHoder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvBody = itemView.findViewById(R.id.tvBody);
            tvTime = itemView.findViewById(R.id.tvTime);
            viewForeground = itemView.findViewById(R.id.view_foreground);
            frNotification = itemView.findViewById(R.id.frNotification);
            ivRemove = itemView.findViewById(R.id.ivRemove);

        }
    }

}
