/*
 * Tracks recently viewed posts and quizzes as a JSON list of SaveEntity in its own private
 * SharedPreferences file. Entries are keyed by postId and isQuiz. addItem moves a re-viewed entry
 * to the front and prunes entries older than seven days before saving. getItemsGroup returns
 * copies labelled with a relative time such as days ago. getItems has the same empty-list
 * fallbacks as SharedSave.
 */
package com.nornelin.books.save;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;
import com.nornelin.books.entity.SaveEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SharedView {
    Context ctx;
    public static final String PREFS_NAME = "Post_Views";
    public static final String FAVORITES = "Views";

    public SharedView(Context context) {
        this.ctx = context;
    }

    public void saveItems(List<SaveEntity> items) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = ctx.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(items);

        editor.putString(FAVORITES, jsonFavorites);

        editor.commit();
    }

    public void addItem(SaveEntity item) {
        List<SaveEntity> favorites = getItems();

        if (favorites == null)
            favorites = new ArrayList<SaveEntity>();

        // Kiểm tra xem đã tồn tại bài viết này trong lịch sử chưa
        int index = getArrayIndex(favorites, item.getPostId(), item.isQuiz());

        // Nếu tồn tại rồi thì xóa bỏ nó đi rồi mới lưu vào
        if (index != -1) {
            // Removing the old copy first keeps each key once when entries only arrive through
            // addItem, with the latest view at the front.
            favorites.remove(index);
        }

        // Thêm bài viết vào vị trí đầu tiên trong biến
        favorites.add(0, item);

        // Kiểm tra view bài viết phải trong 7 ngày
        for (int i = 0; i < favorites.size(); i++) {

            // Chênh lệch ngày
            long chenhlech = new Date().getTime() - favorites.get(i).getSaveDate().getTime();
            // 24 * 60 * 60 * 1000 = 86,400,000 ms per day, and integer division drops the
            // remainder. Every stored entry needs a non-null saveDate here.
            long xngay = chenhlech / (24 * 60 * 60 * 1000);

            // Whole days must exceed 7. An entry 7.9 days old counts as 7 and is kept, while one
            // 8.2 days old counts as 8 and is removed.
            if (xngay > 7) {
                // Looks the entry up again by its key and removes that position. i-- makes the
                // loop re-check the entry that shifted into slot i.
                favorites.remove(getArrayIndex(favorites, favorites.get(i).getPostId(), favorites.get(i).isQuiz()));
                i--;
            }
        }

        saveItems(favorites);
    }

    public SaveEntity getItem(int postId, boolean isQuiz) {

        ArrayList<SaveEntity> favorites = getItems();

        if (favorites != null && favorites.size() > 0) {

            // Xem bài viết tồn tại trong mảng không
            int index = getArrayIndex(favorites, postId, isQuiz);

            // Nếu index = -1 tức bài viết này chưa tồn tại trong danh sách, trả về null
            if (index == -1) {
                return null;
            } else {
                // Nếu không thì trả về bài viết hiện tại
                return favorites.get(index);
            }

        }

        return null;
    }

    public void removeItem(int postId, boolean isQuiz) {
        ArrayList<SaveEntity> favorites = getItems();
        if (favorites != null) {
            int index = getArrayIndex(favorites, postId, isQuiz);
            if (index == -1)
                return;

            favorites.remove(index);

            saveItems(favorites);
        }
    }

    public int getArrayIndex(List<SaveEntity> mas, int postId, boolean isQuiz) {
        int result = -1;
        for (int i = 0; i < mas.size(); i++) {
            if (mas.get(i).getPostId() == postId && mas.get(i).isQuiz() == isQuiz) {
                result = i;

                break;
            }
        }

        return result;
    }

    public ArrayList<SaveEntity> getItems() {
        SharedPreferences settings;
        List<SaveEntity> favorites;

        settings = ctx.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);

        if (settings == null)
            return new ArrayList<>();

        if (settings.contains(FAVORITES)) {
            String jsonFavorites = settings.getString(FAVORITES, null);

            // An empty or absent string yields an empty list before Gson is called.
            if (jsonFavorites == null || jsonFavorites.length() < 1)
                return new ArrayList<>();

            Gson gson = new Gson();

            try {
                SaveEntity[] productItems = gson.fromJson(jsonFavorites,
                        SaveEntity[].class);

                if (productItems.length < 1)
                    return new ArrayList<>();

                favorites = Arrays.asList(productItems);
                favorites = new ArrayList<>(favorites);
            } catch (Exception ex) {
                FirebaseCrash.log("DevBug-Lỗi SharedView: " + ex.toString());
                return new ArrayList<>();
            }

        } else
            return new ArrayList<>();

        return (ArrayList<SaveEntity>) favorites;
    }

    // Lịch sử kèm chuỗi thời gian tương đối
    public List<SaveEntity> getItemsGroup() {
        SharedPreferences settings;

        settings = ctx.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);

        List<SaveEntity> data = new ArrayList<>();

        // Unlike getItems, this path has no try/catch, so malformed JSON here propagates to the
        // caller.
        if (settings.contains(FAVORITES)) {
            String jsonFavorites = settings.getString(FAVORITES, null);
            Gson gson = new Gson();
            SaveEntity[] productItems = gson.fromJson(jsonFavorites,
                    SaveEntity[].class);

            if (productItems != null && productItems.length > 0) {
                for (int i = 0; i < productItems.length; i++) {
                    // Relative to the current time with day resolution, so the label counts whole
                    // days rather than hours or minutes.
                    CharSequence timeAgo = DateUtils.getRelativeTimeSpanString(productItems[i].getSaveDate().getTime(), Calendar.getInstance().getTimeInMillis(), DateUtils.DAY_IN_MILLIS);

                    // A new object is built with only the time string, json, postId and saveDate
                    // set; the stored entries are not modified.
                    SaveEntity notifi = new SaveEntity();
                    notifi.setTimeString(String.valueOf(timeAgo));

                    notifi.setJson(productItems[i].getJson());
                    notifi.setPostId(productItems[i].getPostId());
                    notifi.setSaveDate(productItems[i].getSaveDate());

                    data.add(notifi);
                }
            }
        }

        return data;
    }

}
