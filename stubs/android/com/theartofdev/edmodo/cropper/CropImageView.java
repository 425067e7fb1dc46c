// Stand-in for Android-Image-Cropper's CropImageView: only its Guidelines option, which the stand-in ignores.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    /**
     * Only ON; the real enum also has OFF and ON_TOUCH.
     */
    public enum Guidelines { ON }
}
