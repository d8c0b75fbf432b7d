/*
 * Stores saved posts and quizzes as a newest-first JSON list of SaveEntity in a private
 * SharedPreferences file. Reads and writes always go through the whole list: getItems parses it
 * and saveItems replaces it. An entry is identified by the pair of postId and isQuiz, so a post
 * and a quiz with the same id are separate entries.
 */
package com.nornelin.books.save;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;
import com.nornelin.books.entity.SaveEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedSave {
    Context ctx;
    public static final String PREFS_NAME = "Post_Save";
    public static final String FAVORITES = "Save";

    public SharedSave(Context context) {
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
        // Front insertion with no duplicate check; if a key is saved twice, getItem and removeItem
        // act on the newest copy.
        favorites.add(0, item);
        saveItems(favorites);
    }

    public SaveEntity getItem(int postId, boolean isQuiz) {

        ArrayList<SaveEntity> favorites = getItems();
        if (favorites != null && favorites.size() > 0) {

            int index = getArrayIndex(favorites, postId, isQuiz);
            if (index == -1)
                return null;

            return favorites.get(index);
        }

        return null;
    }

    public void removeItem(int postId, boolean isQuiz) {
        ArrayList<SaveEntity> favorites = getItems();
        if (favorites != null) {
            int index = getArrayIndex(favorites, postId, isQuiz);
            if (index == -1)
                return;

            // Only the first match is dropped, so an older duplicate of the same key stays stored.
            favorites.remove(index);

            saveItems(favorites);
        }
    }

    public int getArrayIndex(List<SaveEntity> mas, int postId, boolean isQuiz) {
        int result = -1;
        for (int i = 0; i < mas.size(); i++) {
            // Both parts of the key must match. For example, post 42 saved as a quiz is not found
            // by a lookup for post 42 with isQuiz false.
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

        // Each guard in getItems ends in an empty list, so callers get a list back in all of these
        // cases.
        if (settings == null)
            return new ArrayList<>();

        if (settings.contains(FAVORITES)) {
            String jsonFavorites = settings.getString(FAVORITES, null);

            if (jsonFavorites == null || jsonFavorites.length() < 1)
                return new ArrayList<>();

            Gson gson = new Gson();

            // Malformed JSON is caught and logged to Firebase Crash, and an empty list is
            // returned. The next addItem then overwrites the bad string with a fresh list.
            try {
                SaveEntity[] productItems = gson.fromJson(jsonFavorites,
                        SaveEntity[].class);

                if (productItems.length < 1)
                    return new ArrayList<>();

                favorites = Arrays.asList(productItems);
                favorites = new ArrayList<>(favorites);
            } catch (Exception ex) {
                FirebaseCrash.log("DevBug-Lỗi SharedSave " + ex.toString());
                return new ArrayList<>();
            }

        } else
            return new ArrayList<>();

        return (ArrayList<SaveEntity>) favorites;
    }
    
}
