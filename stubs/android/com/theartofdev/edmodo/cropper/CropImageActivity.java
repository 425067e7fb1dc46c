// Stand-in for Android-Image-Cropper's crop screen: picks an image (ACTION_GET_CONTENT), crops its
// centre to the asked aspect ratio and returns it as a PNG file in the cache folder.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {
    static final String X = "aspect_x", Y = "aspect_y";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            try {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
            } catch (Exception e) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                Bitmap src;
                try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                    src = BitmapFactory.decodeStream(in);
                }
                int x = getIntent().getIntExtra(X, 1), y = getIntent().getIntExtra(Y, 1);
                int w = src.getWidth(), h = src.getHeight();
                int cw = Math.min(w, h * x / y), ch = Math.min(h, cw * y / x);
                Bitmap out = Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, cw, ch);
                File file = File.createTempFile("crop", ".png", getCacheDir());
                try (OutputStream os = new FileOutputStream(file)) {
                    out.compress(Bitmap.CompressFormat.PNG, 100, os);
                }
                setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
            } catch (Exception e) {
                // A failed crop comes back as cancelled here, while the real activity returns
                // CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the error.
                setResult(RESULT_CANCELED);
            }
        }
        finish();
    }
}
