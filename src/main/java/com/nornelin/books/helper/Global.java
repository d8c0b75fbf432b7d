/*
 * Holds app-wide settings and stateless helpers. The endpoint URLs are static strings built from
 * Domain and appId once, when the class is first loaded. The quiz fields are mutable static state
 * that other screens share. The helpers cover HTML wrapping and rendering, link and image
 * resolution, time formatting, text normalisation, layout, gzip compression and connectivity.
 * getPostQuiz ties the network layer to navigation: it chooses between the native post screen and
 * a web view based on the server's answer.
 */
package com.nornelin.books.helper;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nornelin.books.MyApplication;
import com.nornelin.books.activity.PostActivity;
import com.nornelin.books.activity.WebViewActivity;
import com.nornelin.books.file.FileHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.zip.GZIPOutputStream;

public class Global {
    public static String Domain = "https://apis.site.example/v1/books";
    public static String appId = "com.nornelin.books";
    /**
     * These are concatenated once at class initialisation, so reassigning Domain or appId later
     * leaves these URLs unchanged.
     */
    public static String URL_GETPOSTQUIZ = Domain + "/postquiz/slug?appId=" + appId;
    public static String URL_GETLINK = Domain + "/links?appId=" + appId;
    public static String URL_COMMENTS = Domain + "/Comment/Comments?link=";

    public static final String URL_SEARCH = "https://site.example/s/?datatype=json";

    public static String URL_GetOfflineMedia = Domain + "/dowload/zip?linkId=";
    public static String URL_UPDATEZIP = Domain + "/dowload/zip/update";
    public static String URL_GetOfflineJson = Domain + "/dowload/json?appId=" + appId;
    public static String URL_GETLINKCat = Domain + "/links/tree?appId=" + appId;
    public static String URL_POSTS = Domain + "/post?appId=" + appId;

    public static String doumain = "https://site.example";
    public static String CLASSNAME = "Lớp 10";
    public static String APPID = "com.nornelin.books.ten.android";

    public static String SUBJECTNAME = "";

    public static String URL_GetQuiz = Domain + "/quiz?appId=" + appId;
    public static String URL_GetQuizQuestions = Domain + "/quiz/questions?appId=" + appId;
    public static String URL_GetQuizResults = Domain + "/quiz/results?appId=" + appId;


    /**
     * Mutable shared state with no synchronisation. The last writer wins for every reader.
     */
    public static String QuizName = "";
    public static String QuizSlug = "";
    public static String QuizId = "";
    public static String QuizDisplay = "";
    public static String TotalUsTest = "";
    public static int QuizDuration = 0;

    public static String DomainImage = "https://site.example";



    public interface CallbackSlug {
        void onSuccess(String slug);
    }

    public static String changedHeaderHtml(Context context, String data) {
        // Sets the viewport to the display width in pixels and links a stylesheet from the app's
        // assets, so the fragment renders with local styling.
        int width = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        String small = "<html><head> <meta name=\"viewport\" content=\"width=" + width + ", user-scalable=yes\"/>" + "<link rel=\"stylesheet\" type=\"text/css\"  href='file:///android_asset/css/style.css' />" + "</head><body>";
        return small + data + "</body></html>";
    }

    public static void openWebPage(String url, Context context) {
        // Only http and https links are handed to an external viewer. Null or any other scheme
        // shows a toast instead.
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "Đường dẫn này không thể truy cập trên ứng dụng!", Toast.LENGTH_LONG).show();
        }
    }

    public static String getImage(Context context, String url) {
        String path = url;
       if(url.startsWith("file:")) {
           path = url.replaceAll("file://" + context.getFilesDir().getAbsolutePath(), "");
       }
        // Prefer a locally downloaded copy, then an absolute URL, then the site-relative path
        return FileHelper.isFilePresent(context.getFilesDir().getAbsoluteFile() + path) ? context.getFilesDir().getAbsoluteFile() + path : (path.startsWith("http") ? path : "https://site.example" + path);
    }

    public static Spannable htmlImage(Context context, TextView t, String html) {
        GlideImageGetter glideImageGetter = new GlideImageGetter(context, t);
        Spannable html2;
        // API 24 and later need the flags overload. Both branches pass a GlideImageGetter built
        // for this TextView as the image getter.
        if (Build.VERSION.SDK_INT >= 24) {
            html2 = (Spannable) Html.fromHtml(html,
                    Html.FROM_HTML_MODE_LEGACY,
                    glideImageGetter, null);
        } else {
            html2 = (Spannable) Html.fromHtml(html, glideImageGetter, null);
        }
        return html2;
    }

    public static String getTimeJson(String time) {
        // The pattern is parsed in the default time zone. parse(String) ignores trailing text such
        // as fractional seconds. On a ParseException the input string is returned unchanged.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String result = time;
        try {
            // Produces a relative phrase such as "5 minutes ago", with minute resolution.
            result = String.valueOf(DateUtils.getRelativeTimeSpanString(
                    simpleDateFormat.parse(time).getTime(),
                    Calendar.getInstance().getTimeInMillis(), DateUtils.MINUTE_IN_MILLIS));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void getPostQuiz(final Context ctx, final String url) {
        String paramsurl = "&url=" + Uri.encode(url);
        // Cancels any earlier lookup with the same tag, so only the latest tap opens a screen.
        MyApplication.getInstance().cancelPendingRequests("SlugPostQuiz");
        CachingStringRequest RequestgetPostQuiz = new CachingStringRequest(Request.Method.GET, URL_GETPOSTQUIZ + paramsurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responseClick) {
                        System.out.println("responseClick: " + responseClick);
                        // An empty body or a literal pair of quotes means there is no native post,
                        // so the link opens in the web view.
                        if (!responseClick.trim().equals("") && !responseClick.trim().equals("\"\"")) {
                            /***open Activity post***/
                            Intent intent = new Intent(ctx, PostActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("metadata", responseClick);
                            intent.putExtra("Detail", bundle);
                            ctx.startActivity(intent);
                        } else {
                            /***open Webview***/
                            Intent intent = new Intent(ctx, WebViewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("url", url);
                            intent.putExtra("Webview", bundle);
                            ctx.startActivity(intent);
                        }
                    }
                }, new Response.ErrorListener() {
            // Any failure, including no connection with no cache, also falls back to the web view
            // with the original url.
            @Override
            public void onErrorResponse(VolleyError error) {
                /***open Webview***/
                Intent intent = new Intent(ctx, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                intent.putExtra("Webview", bundle);
                ctx.startActivity(intent);
            }
        });
        MyApplication.getInstance().addToRequestQueue(RequestgetPostQuiz, "SlugPostQuiz");
    }


    /**
     * Maps each listed accented lowercase vowel and đ to its base letter, turns hyphens into
     * spaces, then lowercases. For example, "Đà-nẵng" becomes "đa nang", because the uppercase Đ
     * is only lowercased and not replaced.
     */
    public static String XoaDau(String str) {
        String noVNAccentStr = str;
        noVNAccentStr = noVNAccentStr.replaceAll("[áàảãạâấầẩẫậăắằẳẵặ]", "a");
        noVNAccentStr = noVNAccentStr.replaceAll("[đ]", "d");
        noVNAccentStr = noVNAccentStr.replaceAll("[éèẻẽẹêếềểễệ]", "e");
        noVNAccentStr = noVNAccentStr.replaceAll("[íìỉĩị]", "i");
        noVNAccentStr = noVNAccentStr.replaceAll("[óòỏõọôốồổỗộơớờởỡợ]", "o");
        noVNAccentStr = noVNAccentStr.replaceAll("[ýỳỷỹỵ]", "y");
        noVNAccentStr = noVNAccentStr.replaceAll("[úùủũụưứừửữự]", "u");
        noVNAccentStr = noVNAccentStr.replaceAll("-", " ");
        return noVNAccentStr.toLowerCase();
    }

    public static float pxFromDp(final Context context, final float dp) {
        // For example, 16 dp at density 2.0 gives 32 px.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static void setMargins(View v, int l, int t, int r, int b) {
        // Does nothing when the view's params do not support margins. requestLayout makes the
        // change take effect.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    public static byte[] gzip(final byte[] bytesToCompress) throws IOException {
        GZIPOutputStream gzipOutputStream = null;
        final ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            gzipOutputStream = new GZIPOutputStream(output);
            gzipOutputStream.write(bytesToCompress);
        } finally {
            // Closing the stream writes the gzip trailer, so toByteArray must run after close.
            // Errors from close are swallowed.
            if (gzipOutputStream != null) try {
                gzipOutputStream.close();
            } catch (IOException ignore) {
            }
        }
        return output.toByteArray();
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true while a connection is still being set up. That does not guarantee a request
        // will succeed.
        if (connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the first run of digits only. For example, "abc123def45" gives "123", and text with
     * no digits gives "". Character.isDigit also accepts non-ASCII digits.
     */
    public static String extractNumber(final String str) {
        if (str == null || str.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        boolean found = false;
        for (char c : str.toCharArray()) {
            if (Character.isDigit(c)) {
                sb.append(c);
                found = true;
            } else if (found) {
                // If we already found a digit before and this char is not a digit, stop looking
                break;
            }
        }
        return sb.toString();
    }
}
