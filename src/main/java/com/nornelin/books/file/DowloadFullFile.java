package com.nornelin.books.file;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nornelin.books.MyApplication;
import com.nornelin.books.helper.CachingStringRequest;
import com.nornelin.books.helper.Global;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tải full trữ liệu sách
 */


public class DowloadFullFile extends AsyncTask<String, String, File> {
    /**
     * Downloads a book zip, extracts it, then fetches the offline JSON for linkId and reports
     * through saveFileSucces.
     */
    private static final String TAG = "DOWNLOADFILE";
    private Context context;
    int linkId;
    String jsonCat;
    String bookDowloadName;
    SaveFileSucces saveFileSucces;

    public DowloadFullFile(Context context, int linkId, String jsonData, String bookName, SaveFileSucces saveFileSucces) {
        this.context = context;
        this.linkId = linkId;
        this.jsonCat = jsonData;
        this.saveFileSucces = saveFileSucces;
        bookDowloadName = bookName;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Runs off the main thread; f_url[0] is the zip URL. The zip is extracted here too; the result
     * is null when the download or the extraction fails, so a partly written file is never used.
     */
    @Override
    protected File doInBackground(String... f_url) {
        File zipfile = null;
        try {
            URL url = new URL(f_url[0]);
            URLConnection conection = url.openConnection();
            conection.connect();
            // getting file length
            int lenghtOfFile = conection.getContentLength();
            // input stream to read file - with 8k buffer
            InputStream input = new BufferedInputStream(url.openStream());
            // Output stream to write file
            String fileName = "book." + linkId + ".zip";
            // Same path that FileHelper.getUrlPathFile builds for flat 5, so the two must change
            // together.
            String path = context.getFilesDir().getAbsoluteFile() + "/data/zip/books";
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // An existing zip for this linkId is overwritten.
            zipfile = new File(dir, fileName);
            // both streams are closed when the copy ends, also on an error
            try (InputStream in = input; OutputStream output = new FileOutputStream(zipfile)) {
                byte data[] = new byte[2048];
                long total = 0;
                int count;
                while ((count = in.read(data)) != -1) {
                    // Percent from bytes so far, e.g. 512 of 2048 bytes gives 25; total is a long, so
                    // total * 100 stays clear of int overflow on large files.
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    // writing data to file
                    output.write(data, 0, count);
                }
                // flushing output
                output.flush();
            }
            return new DecompressZipFile(context, zipfile).unzip() ? zipfile : null;
        } catch (Exception e) {
            System.out.println("dowloadlooix: " + e.toString());
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(String... progress) {
    }

    /**
     * Runs on the main thread; the JSON request is sent only if the zip was downloaded and unzipped.
     */
    @Override
    protected void onPostExecute(File file) {
        if (file != null) {
            DowloadDataJson();
        } else {
            saveFileSucces.downloadDone(false);
            Toast.makeText(context, "Lỗi tải về", Toast.LENGTH_LONG).show();
        }
    }

    private void DowloadDataJson() {
        // The base in Global.URL_GetOfflineJson must already carry a query, since these parameters
        // start with "&".
        String url = Global.URL_GetOfflineJson + "&linkId=" + linkId + "&isApp=true";
        CachingStringRequest jsonObjReq = new CachingStringRequest(Request.Method.GET,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject ojb = new JSONObject(response);
                    // A Status of 0 saves nothing and reports failure.
                    if (ojb.getInt("Status") == 0)
                        throw new JSONException("Status 0");
                    JSONArray jsonArray = ojb.getJSONArray("Data");
                    // Files are saved only when Data has at least one item.
                    if (jsonArray != null && jsonArray.length() >= 1) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String Id = object.getString("Id");
                            String Content = object.getString("Content");
                            saveFileJson(Id, Content);
                        }
                        // The book JSON is written last, as book_<linkId>, the name getUrlPathFile
                        // gives for flat 0.
                        saveFileJson("book_" + linkId, jsonCat);

                        Toast.makeText(context, "Đã tải: " + bookDowloadName, Toast.LENGTH_LONG).show();
                        saveFileSucces.downloadDone(true);
                    } else {
                        throw new JSONException("no Data");
                    }
                } catch (Exception e) {
                    // JSON errors, such as a missing Id or Content key, and write errors report
                    // failure.
                    saveFileSucces.downloadDone(false);
                    Toast.makeText(context, "Lỗi tải về json file", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                saveFileSucces.downloadDone(false);
                Toast.makeText(context, "Tải về lỗi, bạn vui lòng thử lại sau!", Toast.LENGTH_LONG).show();
            }
        });
        // Queued with tag "DowloadJson" on the app-wide request queue.
        MyApplication.getInstance().addToRequestQueue(jsonObjReq, "DowloadJson");
    }

    /**
     * Writes <Id>.json under data/json unless it already exists, so files saved earlier are kept.
     * Errors are printed and thrown on to the caller.
     */
    private void saveFileJson(String Id, String jsonData) throws IOException {
        try {
            if (!FileHelper.isFilePresent(context.getFilesDir().getAbsolutePath() + "/data/json/" + Id + ".json")) {
                File path = new File(context.getFilesDir().getAbsolutePath() + "/data/json");
                if (!path.exists()) {
                    path.mkdirs();
                }
                File filePost = new File(path, Id + ".json");
                // Id comes from the response; the canonical check drops names like "../x" that
                // would leave data/json.
                if (!isInsideDir(path, filePost)) {
                    return;
                }
                try (FileOutputStream fosPost = new FileOutputStream(filePost)) {
                    fosPost.write(jsonData.getBytes());
                }
            }
        } catch (Exception e) {
            System.out.println("Loi luu file json");
            throw e;
        }
    }

    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(basePath + File.separator);
    }
}
