// Stand-in for Android-Image-Cropper's CropImage: a builder that opens CropImageActivity for
// its request code, and the reading of its result.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    /** The crop result, or null when there is no data (a cancelled crop). */
    public static ActivityResult getActivityResult(Intent data) {
        // Reads the URI from the intent's data, not from the parcelled result extra that the real
        // library reads.
        return data == null ? null : new ActivityResult(data.getData());
    }

    public static final class ActivityBuilder {
        private int x = 1, y = 1;

        /**
         * Ignored here; the real builder shows the guidelines as asked.
         */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        public ActivityBuilder setAspectRatio(int x, int y) {
            this.x = x;
            this.y = y;
            return this;
        }

        public void start(Activity activity) {
            activity.startActivityForResult(new Intent(activity, CropImageActivity.class)
                    .putExtra(CropImageActivity.X, x).putExtra(CropImageActivity.Y, y), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
