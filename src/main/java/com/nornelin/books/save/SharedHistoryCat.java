package com.nornelin.books.save;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.nornelin.books.entity.HistoryCatEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Recently viewed categories, newest first, one entry per linkId, stored as JSON in private
 * SharedPreferences.
 */
public class SharedHistoryCat {
    Context ctx;
    public static final String PREFS_NAME = "Post_Cat";
    public static final String FAVORITES = "Views_Cat";

    public SharedHistoryCat(Context context) {
        this.ctx = context;
    }

    public void saveItems(List<HistoryCatEntity> items) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = ctx.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(items);

        editor.putString(FAVORITES, jsonFavorites);

        // commit blocks the calling thread until the write is done.
        editor.commit();
    }

    public void addItem(HistoryCatEntity item) {
        List<HistoryCatEntity> favorites = getItems();

        if (favorites == null)
            favorites = new ArrayList<HistoryCatEntity>();

        // Kiểm tra xem đã tồn tại bài viết này trong lịch sử chưa
        int index = getArrayIndex(favorites, item.getLinkId());

        // Nếu tồn tại rồi thì xóa bỏ nó đi rồi mới lưu vào
        if (index != -1) {
            // Removing the existing entry before inserting at the front keeps one entry per linkId
            // and moves a revisited one to the top.
            favorites.remove(index);
        }

        // Thêm bài viết vào vị trí đầu tiên trong biến
        favorites.add(0, item);

        saveItems(favorites);
    }

    public HistoryCatEntity getItem(int linkId) {

        ArrayList<HistoryCatEntity> favorites = getItems();

        if (favorites != null && favorites.size() > 0) {

            // Xem bài viết tồn tại trong mảng không
            int index = getArrayIndex(favorites, linkId);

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

    /**
     * Returns true even when the linkId is absent. It returns false only if reading or writing
     * throws.
     */
    public boolean removeItem(int linkId) {
        try {
            ArrayList<HistoryCatEntity> favorites = getItems();
            if (favorites != null) {
                int index = getArrayIndex(favorites, linkId);

                if (index == -1) {
                    return true;
                }

                favorites.remove(index);

                saveItems(favorites);
            }

            return true;
        } catch (Exception ex) {
            return false;
        }

    }

    /**
     * Returns the index of the first match, or -1. mas must not be null.
     */
    public int getArrayIndex(List<HistoryCatEntity> mas, int linkId) {
        int result = -1;
        for (int i = 0; i < mas.size(); i++) {
            if (mas.get(i).getLinkId() == linkId) {
                result = i;

                break;
            }
        }

        return result;
    }

    /**
     * Never returns null. An absent key or an empty stored array both give a new empty list.
     */
    public ArrayList<HistoryCatEntity> getItems() {
        SharedPreferences settings;
        List<HistoryCatEntity> favorites;

        settings = ctx.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);

        if (settings.contains(FAVORITES)) {
            String jsonFavorites = settings.getString(FAVORITES, null);
            Gson gson = new Gson();
            HistoryCatEntity[] productItems = gson.fromJson(jsonFavorites,
                    HistoryCatEntity[].class);

            if (productItems.length < 1)
                return new ArrayList<>();

            favorites = Arrays.asList(productItems);
            // Copied because Arrays.asList is fixed size and addItem and removeItem change the
            // list.
            favorites = new ArrayList<>(favorites);
        } else
            return new ArrayList<>();

        return (ArrayList<HistoryCatEntity>) favorites;
    }
}
