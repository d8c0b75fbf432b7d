/*
 * Shows one image full screen in a zoomable PhotoView and lets the user share it. onCreate reads
 * the image address from the launching Intent and loads it through Glide after passing it through
 * Global.getImage. It then wires three buttons: back, reload and share. Reload shows a progress
 * panel, waits three seconds, and then either reloads the image or shows a retry message,
 * depending on Global.isOnline. Sharing first needs both external storage permissions. Once they
 * are granted, getLocalBitmapUri writes the displayed bitmap to a PNG file and prepareShareIntent
 * offers that file through a chooser.
 */
package com.nornelin.books.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.chrisbanes.photoview.PhotoView;
import com.nornelin.books.R;
import com.nornelin.books.helper.Global;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

public class ReadUrlImageActivity extends SwipeBackActivity {

    TextView tvThongbaoImg, tvReloadImg;
    ProgressBar progressBar1Img;
    PhotoView ivShowImg;
    LinearLayout llProcessLoadImg;
    ImageView ivBackFinishReadIMg,ivShareImage;
    private SwipeBackLayout mSwipeBackLayout;
    static final int NONE = 0;
    private static final float MAX_ZOOM = 1f;

    private static final float MIN_ZOOM = 1f;
    private static final int PERMISSION_REQUEST_CODE = 200;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.readlink_urlimage);
        tvThongbaoImg = findViewById(R.id.tvThongbaoImg);
        tvReloadImg = findViewById(R.id.tvReloadImg);
        progressBar1Img = findViewById(R.id.progressBar1Img);
        ivShowImg = findViewById(R.id.ivShowImg);
        llProcessLoadImg = findViewById(R.id.llProcessLoadImg);
        ivBackFinishReadIMg = findViewById(R.id.ivBackFinishReadIMg);
        ivShareImage = findViewById(R.id.ivShareImage);
        // The launching Intent must carry a Bundle under "Linkurl" holding the string "readurl";
        // if either is missing, these chained calls throw NullPointerException before any view is
        // wired.
        String imgUrl = getIntent().getBundleExtra("Linkurl").getString("readurl");
        ivBackFinishReadIMg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        System.out.println("asasasas1: " + imgUrl);
        System.out.println("asasasas2: " + Global.getImage(ReadUrlImageActivity.this, imgUrl));
        // DiskCacheStrategy.ALL keeps both the original and the transformed image on disk, and
        // image_err is shown while the request is pending.
        Glide.with(this)
                .load(Global.getImage(ReadUrlImageActivity.this,imgUrl))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.image_err)
                .fitCenter()
                .into(ivShowImg);

        tvReloadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is reset to its loading state and the reload button is hidden, so it
                // cannot be tapped again during the three-second wait.
                llProcessLoadImg.setVisibility(View.VISIBLE);
                progressBar1Img.setVisibility(View.VISIBLE);
                tvThongbaoImg.setText("Đang kết nối...");
                tvReloadImg.setVisibility(View.GONE);
                // This Handler is created on the main thread and binds to its looper, so the
                // delayed Runnable can touch the views directly.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Global.isOnline(ReadUrlImageActivity.this)) {
                            llProcessLoadImg.setVisibility(View.GONE);
                            Glide.with(ReadUrlImageActivity.this)
                                    .load(imgUrl)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.drawable.image_err)
                                    .fitCenter()
                                    .into(ivShowImg);
                        } else {
                            // When offline, the panel stays up, the spinner gives way to the retry
                            // text, and the reload button returns for another try.
                            llProcessLoadImg.setVisibility(View.VISIBLE);
                            progressBar1Img.setVisibility(View.GONE);
                            tvThongbaoImg.setVisibility(View.VISIBLE);
                            tvThongbaoImg.setText("Kiểm tra kết nối internet và thử lại!");
                            tvReloadImg.setVisibility(View.VISIBLE);
                        }
                    }
                }, 3000);
            }
        });
        ivShareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing writes a file, so READ_ and WRITE_EXTERNAL_STORAGE must both be granted;
                // otherwise they are requested and the share resumes in
                // onRequestPermissionsResult.
                if (checkPermission()) {
                    prepareShareIntent(ivShowImg);
                } else {
                    ActivityCompat.requestPermissions(ReadUrlImageActivity.this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
                }
            }
        });

    }

    private boolean checkPermission() {
        int read = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int write = ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return read == PackageManager.PERMISSION_GRANTED && write == PackageManager.PERMISSION_GRANTED;
    }

    private void prepareShareIntent(ImageView imageView) {
        Uri uri = getLocalBitmapUri(imageView);
        if (uri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("image/*");
            startActivity(Intent.createChooser(shareIntent, "Share Image"));
        } else {
            Toast.makeText(this, "Hình ảnh này không thể chia sẻ!", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Only the first result, the read permission, is checked. An empty array, as when
                // the request is cancelled, shares nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    prepareShareIntent(ivShowImg);
                }
                break;
        }
    }

    /**
     * Returns a Uri to a fresh PNG copy of the bitmap now shown in imageView, or null when there
     * is no bitmap to copy or the write fails.
     */
    public Uri getLocalBitmapUri(ImageView imageView) {
        Uri bmpUri = null;
        try {
            Drawable drawable = imageView.getDrawable();
            Bitmap bmp = null;
            // Only a BitmapDrawable exposes a Bitmap here. Any other drawable, or null, returns
            // null, so the caller shows its cannot-share toast.
            if (drawable instanceof BitmapDrawable) {
                bmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();
            } else {
                return null;
            }

            if (bmp == null) {
                return null;
            }
            // The millisecond timestamp gives each share its own file in the app's external
            // Pictures directory, so earlier copies are not overwritten.
            File file =  new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);

            out.close();
            bmpUri = Build.VERSION.SDK_INT > 23 ?
                    FileProvider.getUriForFile(this, "com.nornelin.books.android.provider", file) :
                    Uri.fromFile(file);

        } catch (IOException e) {
            // A write failure is only logged; bmpUri stays null and prepareShareIntent falls back
            // to its toast.
            e.printStackTrace();
        }
        return bmpUri;
    }
}
