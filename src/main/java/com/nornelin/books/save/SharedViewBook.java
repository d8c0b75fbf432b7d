/*
 * Keeps a most-recent-first list of SaveLinkEntity records as one Gson JSON array under a single
 * key in a private SharedPreferences file. Each change reads the whole list through getItems,
 * edits it in memory and writes the whole list back through saveItems, so the object holds no list
 * state of its own, only the Context. getArrayIndex is the lookup by link id that addItem, getItem
 * and removeItem share. A stored value that fails to decode is logged and treated as an empty
 * list.
 */
package com.nornelin.books.save;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;
import com.nornelin.books.entity.SaveLinkEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedViewBook {
    Context ctx;
    public static final String PREFS_NAME = "Post_Views_Books";
    public static final String FAVORITES = "Views_Books";

    public SharedViewBook(Context ctx) {
        this.ctx = ctx;
    }

    public void saveItems(List<SaveLinkEntity> items) {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(items);
        editor.putString(FAVORITES, jsonFavorites);
        // commit writes synchronously, so a getItems call made right after this one already reads
        // the new list.
        editor.commit();

    }

    /**
     * Inserts at the front, so position 0 is always the most recently added entry.
     */
    public void addItem(SaveLinkEntity item) {
        List<SaveLinkEntity> lst = getItems();
        if (lst == null)
            lst = new ArrayList<SaveLinkEntity>();
        // Dropping an earlier entry with the same id keeps ids unique and moves a re-added item to
        // the front; for example, adding id 3 to [7,3,5] gives [3,7,5].
        int index = getArrayIndex(lst, item.getLinkId());
        if(index != -1)
            lst.remove(index);
        lst.add(0, item);

        // Drop entries past the 10 most recent ones
        if (lst != null && lst.size() > 10) {
                for (int i = 10; i < lst.size(); i++) {
                    lst.remove(getArrayIndex(lst, lst.get(i).getLinkId()));
                }
        }

        saveItems(lst);
    }

    /**
     * Returns null both when nothing is stored and when no entry has this id, so callers cannot
     * tell these two cases apart.
     */
    public SaveLinkEntity getItem(int linkID){
        ArrayList<SaveLinkEntity> lst = getItems();
        if (lst == null || lst.size() <= 0 ) {
            return null;
        } else {
            int index = getArrayIndex(lst, linkID);
            if (index == -1) {
                return null;
            } else {
                return lst.get(index);
            }
        }
    }

    /**
     * Writes back only when the id is found, so an unknown id leaves storage untouched.
     */
    public void removeItem(int linkID){
        ArrayList<SaveLinkEntity> lst = getItems();
        if (lst != null) {
            int index = getArrayIndex(lst, linkID);
            if (index == -1) {
                return;
            } else {
                lst.remove(index);
                saveItems(lst);
            }
        }
    }




    /**
     * Scans linearly and returns the first position whose int link id equals linkID, or -1 when
     * the list is empty or has no match.
     */
    public int getArrayIndex(List<SaveLinkEntity> items, int linkID) {

        int index = -1;

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getLinkId() == linkID) {
                index = i;
                break;
            }
        }
        return index;
    }


    /**
     * A missing key, an empty string, an empty JSON array and any decode exception each give a new
     * empty ArrayList, so callers of this method never receive null.
     */
    public ArrayList<SaveLinkEntity> getItems() {
        SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        if (settings == null)
            return new ArrayList<SaveLinkEntity>();
        if (settings.contains(FAVORITES)) {
                String jsonFavorites = settings.getString(FAVORITES, null);
                if (jsonFavorites == null || jsonFavorites.length() < 1) {
                    return new ArrayList<SaveLinkEntity>();
                } else {
                    Gson gson = new Gson();
                    SaveLinkEntity[] favoriteItems = null;
                    try {
                        favoriteItems = gson.fromJson(jsonFavorites, SaveLinkEntity[].class);
                        if (favoriteItems.length < 1) {
                            return new ArrayList<SaveLinkEntity>();
                        }
                    } catch (Exception ex) {
                        FirebaseCrash.log("DevBug-L\u1ed7i SharedViewBook: " +ex.toString());
                        return new ArrayList<SaveLinkEntity>();
                    }

                    // Arrays.asList is fixed-size, so it is copied into an ArrayList that callers
                    // can add to and remove from.
                    List<SaveLinkEntity> favorites = Arrays.asList(favoriteItems);
                    ArrayList<SaveLinkEntity> array = new ArrayList<>(favorites);
                    return array;
                }

        } else {
                return new ArrayList<SaveLinkEntity>();
        }
    }
}
