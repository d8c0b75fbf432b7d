/*
 * Keeps a list of HistoryEntity as one Gson-encoded JSON string under a single key in a private
 * SharedPreferences file. Every change reads the whole list, edits it in memory and writes it back
 * with saveFavorites. Entries are matched by getId. getFavorites returns null when nothing has
 * been stored, so callers check for null before use.
 */
package com.nornelin.books.nLevel;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.nornelin.books.entity.HistoryEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedListview {
    public static final String PREFS_NAME = "PRODUCT_LISTVIEW";
    public static final String FAVORITES = "Product_Listview";

    public SharedListview() {
        super();
    }

    public void saveFavorites(Context context, List<HistoryEntity> favorites) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);

        editor.putString(FAVORITES, jsonFavorites);

        // commit writes synchronously before returning; its success result is not used here.
        editor.commit();
    }

    public void addFavorite(Context context, HistoryEntity product) {
        List<HistoryEntity> favorites = getFavorites(context);
        if (favorites == null)
            favorites = new ArrayList<HistoryEntity>();
        // Appends at the end with no duplicate check, so the same id can be stored twice; lookups
        // then find the earlier entry.
        favorites.add(product);
        saveFavorites(context, favorites);
    }

    public boolean removeFavorite(Context context, HistoryEntity product) {
        ArrayList<HistoryEntity> favorites = getFavorites(context);
        // Only the first entry with a matching id is removed.
        if (favorites != null && getArrayIndex(favorites, product.getId()) != -1) {
            //remove index
            int index = getArrayIndex(favorites, product.getId());
            if (index > favorites.size()) return false;
            favorites.remove(index);

            saveFavorites(context, favorites);
            return true;
        }
        return false;
    }

    /**
     * Linear scan returning the first matching position, or -1 for a null list, an empty list or
     * no match.
     */
    public int getArrayIndex(List<HistoryEntity> mas, int id) {
        if (mas != null && mas.size() > 0) {
            for (int i = 0; i < mas.size(); i++) {
                if (mas.get(i).getId() == id) {
                    return i;
                }
            }
        }
        return -1;
    }

    public HistoryEntity getHisById(Context context, int id) {
        // Each getFavorites call re-reads and re-parses the stored JSON.
        if (getFavorites(context) != null && getFavorites(context).size() > 0) {
            for (HistoryEntity his : getFavorites(context)) {
                if (his.getId() == id) {

                    // Returns a fresh object with only id, listEnd and start copied from the
                    // stored entry.
                    HistoryEntity historyEntity = new HistoryEntity();

                    historyEntity.setId(his.getId());
                    historyEntity.setListEnd(his.getListEnd());
                    historyEntity.setStart(his.getStart());

                    return historyEntity;
                }
            }
        }
        return null;
    }

    public boolean checkFavoriteItem(HistoryEntity checkProduct, Context context) {
        boolean check = false;
        List<HistoryEntity> favorites = getFavorites(context);
        if (favorites != null && favorites.size() > 0) {
            for (HistoryEntity product : favorites) {
                if (product.getId() == checkProduct.getId()) {
                    check = true;
                    break;
                }
            }
        }
        return check;
    }

    public ArrayList<HistoryEntity> getFavorites(Context context) {
        SharedPreferences settings;
        List<HistoryEntity> favorites;

        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);

        if (settings.contains(FAVORITES)) {
            String jsonFavorites = settings.getString(FAVORITES, null);
            Gson gson = new Gson();
            HistoryEntity[] productItems = gson.fromJson(jsonFavorites,
                    HistoryEntity[].class);
            favorites = Arrays.asList(productItems);
            // Arrays.asList is fixed-size, so it is copied into an ArrayList; without the copy,
            // add and remove in callers would throw UnsupportedOperationException.
            favorites = new ArrayList<>(favorites);
        } else
            return null;

        return (ArrayList<HistoryEntity>) favorites;
    }
}
