package com.nornelin.books.file;

import android.content.Context;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileHelper {

    /**
     * Joins lines with no separator, so line breaks are dropped. On IOException it returns what
     * was read so far, or "" if nothing was read.
     */
    public static String ReadFileJson(File f) {
        String s = "";
        try {
            FileInputStream fis = new FileInputStream(f);
            DataInputStream in = new DataInputStream(fis);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String strLine;
            while ((strLine = br.readLine()) != null) {
                s += strLine;
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }


        return s;
    }

    public static boolean isFilePresent(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * Builds the local file path for linkId. flat 0-4 give data/json/<prefix><linkId>.json, e.g.
     * flat 1 and linkId 7 give post_7.json. flat 5 gives the book zip path, and any other value
     * gives data/json/<linkId>.json.
     */
    public static String getUrlPathFile(Context context, int linkId, int flat) {
        /**
         -	-	 flat = 0: trả về dữ liệu cho book
         -	-    flat = 1: trả về dữ liệu cho post
         -	-    flat = 2: trả về dữ liệu cho quiz
         -	-    flat = 3: trả về dữ liệu cho question của quiz
         -  	 flat = 4: trả về kết quả trả lời của quiz
         */
        String path = context.getFilesDir().getAbsolutePath() + "/data/json/";
        switch (flat) {
            case 0:
                path += "book_";
                break;
            case 1:
                path += "post_";
                break;
            case 2:
                path += "quiz_";
                break;
            case 3:
                path += "quizques_";
                break;
            case 4:
                path += "quizresult_";
                break;
        }
        String url = path + linkId + ".json";
        if (flat == 5) {
            //book zip file
            url = context.getFilesDir().getAbsolutePath() + "/data/zip/books/book." + linkId + ".zip";
        }
        return url;
    }

}
