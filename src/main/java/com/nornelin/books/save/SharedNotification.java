/*
 * Keeps a newest-first list of NotificationEntity as one JSON string in a private
 * SharedPreferences file. Each method loads the whole list through getItems, edits it and writes
 * it back through saveItems. Entries are matched by their string id. Marking entries active, and
 * listing the ones that are not yet active, gives a read/unread view of the stored notifications.
 */
package com.nornelin.books.save;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.nornelin.books.entity.NotificationEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedNotification {
    Context ctx;
    public static final String PREFS_NAME = "Shared_Notification";
    public static final String FAVORITES = "Notification";

    public SharedNotification(Context context) {
        this.ctx = context;
    }

    public void saveItems(List<NotificationEntity> items) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;
        settings = ctx.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(items);

        editor.putString(FAVORITES, jsonFavorites);

        // commit writes synchronously; its boolean result is not checked.
        editor.commit();
    }

    public void addItem(NotificationEntity item) {
        List<NotificationEntity> favorites = getItems();
        if (favorites == null)
            favorites = new ArrayList<NotificationEntity>();
        // Inserted at index 0 so the list stays newest first; duplicates are not checked, so a
        // repeated id shadows older copies in lookups.
        favorites.add(0, item);
        saveItems(favorites);
    }

    public void updateItem(NotificationEntity item) {

        ArrayList<NotificationEntity> favorites = getItems();
        if (favorites != null) {

            //Id item trong danh sách
            int index = getArrayIndex(favorites, item.getId());

            // Nếu item không tồn tại trong danh sách thì thoát
            if (index == -1)
                return;

            // The caller's object is marked active and then stored whole in place of the entry
            // with the same id, so every other field comes from the argument.
            item.setActive(true);

            //Cập nhật vào danh sách
            favorites.set(index, item);

            saveItems(favorites);
        }

    }

    public void updateItemById(String itemId) {

        ArrayList<NotificationEntity> favorites = getItems();
        if (favorites != null) {

            //Id item trong danh sách
            int index = getArrayIndex(favorites, itemId);

            // Nếu item không tồn tại trong danh sách thì thoát
            if (index == -1)
                return;

            // getItem re-reads the preferences and returns a separately parsed object at the same
            // index; that object is marked active and written over the slot.
            NotificationEntity item = getItem(itemId);

            item.setActive(true);

            //Cập nhật vào danh sách
            favorites.set(index, item);

            saveItems(favorites);
        }

    }

    public NotificationEntity getItem(String itemId) {

        ArrayList<NotificationEntity> favorites = getItems();
        if (favorites != null && favorites.size() > 0) {

            int index = getArrayIndex(favorites, itemId);
            if (index == -1)
                return null;

            return favorites.get(index);
        }

        return null;
    }

    public void removeItem(String itemId) {
        ArrayList<NotificationEntity> favorites = getItems();
        if (favorites != null) {
            int index = getArrayIndex(favorites, itemId);
            if (index == -1)
                return;

            // Only the first entry with that id is removed.
            favorites.remove(index);

            saveItems(favorites);
        }
    }

    public int getArrayIndex(List<NotificationEntity> mas, String itemId) {
        int result = -1;
        for (int i = 0; i < mas.size(); i++) {
            // Compares with equals on each stored id, so every stored entry needs a non-null id
            // for the scan to finish.
            if (mas.get(i).getId().equals(itemId)) {
                result = i;

                break;
            }
        }

        return result;
    }

    public ArrayList<NotificationEntity> getItems() {
        SharedPreferences settings;
        List<NotificationEntity> favorites;

        settings = ctx.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);

        if (settings.contains(FAVORITES)) {
            String jsonFavorites = settings.getString(FAVORITES, null);
            Gson gson = new Gson();
            NotificationEntity[] productItems = gson.fromJson(jsonFavorites,
                    NotificationEntity[].class);
            favorites = Arrays.asList(productItems);
            favorites = new ArrayList<>(favorites);
        } else
            return new ArrayList<>();

        return (ArrayList<NotificationEntity>) favorites;
    }

    /**
     * Returns the entries whose isActive is false, in stored newest-first order, or an empty list
     * when there are none.
     */
    public ArrayList<NotificationEntity> getItemNotActive() {
        List<NotificationEntity> data = new ArrayList<>();

        // getItems is called up to three times here, and each call re-parses the JSON.
        if (getItems() != null && getItems().size() >= 1) {

            for (NotificationEntity item : getItems()) {
                if (!item.isActive())
                    data.add(item);
            }

            return (ArrayList<NotificationEntity>) data;
        }

        return (ArrayList<NotificationEntity>) data;
    }

}
