/*
 * Turns touches into a zoom and pan matrix for one ImageView. onTouch passes events to
 * TouchGestureDetector, whose onScale, onDrag and onFling callbacks change suppMatrix. Every
 * change ends in apply, which pushes the image back against the view's edges and sets base x supp
 * as the image matrix. update fits baseMatrix to the drawable and the padded view size, and
 * onPreDraw calls it whenever either differs from what was last fitted. A fling runs on an
 * OverScroller that flingFrame steps and reposts until it stops.
 */
package com.zaltefen.wedding.card.maker.compat;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.OverScroller;

/**
 * Pinch zoom, drag and fling for one ImageView. The view draws with the base matrix (the drawable
 * fitted by the scale type) followed by the supp matrix (the user's zoom and pan).
 */
public class ZoomAttacher implements TouchGestureDetector.OnGestureListener, View.OnTouchListener,
        ViewTreeObserver.OnPreDrawListener {
    /**
     * The user's zoom stays between 1x and 3x of the fitted size, so the image is never smaller
     * than its fit.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final TouchGestureDetector detector;
    private final OverScroller scroller;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF rect = new RectF();
    /**
     * Scratch array for Matrix.getValues, reused so onScale allocates nothing.
     */
    private final float[] values = new float[9];
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    // What the base matrix was last fitted to.
    private Drawable fittedDrawable;
    private int fittedWidth;
    private int fittedHeight;
    /**
     * Last scroller position, so each frame translates only by the distance moved since the
     * previous frame.
     */
    private int flingX;
    private int flingY;

    private final Runnable flingFrame = new Runnable() {
        @Override
        public void run() {
            // When computeScrollOffset reports the end, the runnable returns without reposting,
            // which ends the loop.
            if (scroller.isFinished() || !scroller.computeScrollOffset()) {
                return;
            }
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            // The scroller counts the distance scrolled into the image, so the image moves the
            // opposite way: x going from 200 to 250 translates by -50.
            suppMatrix.postTranslate(flingX - x, flingY - y);
            apply();
            flingX = x;
            flingY = y;
            ViewCompat.postCompat(imageView, this);
        }
    };

    public ZoomAttacher(ImageView imageView) {
        this.imageView = imageView;
        // The ImageView honours setImageMatrix only in MATRIX mode; the fit type wanted is kept
        // separately in the scaleType field.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.getViewTreeObserver().addOnPreDrawListener(this);
        detector = TouchGestureDetector.create(imageView.getContext(), this);
        scroller = new OverScroller(imageView.getContext());
    }

    /**
     * update only tells CENTER_INSIDE from the rest; any other type is fitted like FIT_CENTER.
     */
    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
        update();
    }

    public void resetZoom() {
        // The fling is stopped first, so flingFrame cannot add a translation to the freshly reset
        // matrix.
        scroller.forceFinished(true);
        suppMatrix.reset();
        apply();
    }

    /**
     * Fits the current drawable to the current view size again.
     */
    public void update() {
        // Recording the drawable and size before fitting lets onPreDraw skip the refit while
        // neither changes.
        fittedDrawable = imageView.getDrawable();
        fittedWidth = imageView.getWidth();
        fittedHeight = imageView.getHeight();
        baseMatrix.reset();
        float viewW = viewWidth();
        float viewH = viewHeight();
        // With no drawable, an empty view or an intrinsic size of 0 or -1 (as colour drawables
        // report), baseMatrix stays the identity.
        if (fittedDrawable != null && viewW > 0 && viewH > 0
                && fittedDrawable.getIntrinsicWidth() > 0 && fittedDrawable.getIntrinsicHeight() > 0) {
            float w = fittedDrawable.getIntrinsicWidth();
            float h = fittedDrawable.getIntrinsicHeight();
            // A 2000x1000 drawable in a 1000x1000 view gives min(0.5, 1) = 0.5, so it is drawn at
            // 1000x500.
            float scale = Math.min(viewW / w, viewH / h);
            if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
                // CENTER_INSIDE never enlarges: a 500x400 drawable in 1000x1000 would get 2, which
                // is capped to 1.
                scale = Math.min(scale, 1f);
            }
            baseMatrix.postScale(scale, scale);
            // Centres the scaled drawable in the padded area; the 1000x500 case shifts down by
            // 250.
            baseMatrix.postTranslate((viewW - w * scale) / 2, (viewH - h * scale) / 2);
        }
        apply();
    }

    /**
     * Glide sets the drawable after the caller's update(), and the view gets its size after the
     * attacher is made, so a new drawable or size is fitted before it is drawn.
     */
    @Override
    public boolean onPreDraw() {
        // A new drawable also drops the old zoom, so the previous image's pan is not applied to
        // it.
        if (imageView.getDrawable() != fittedDrawable) {
            resetZoom();
            update();
        } else if (imageView.getWidth() != fittedWidth || imageView.getHeight() != fittedHeight) {
            update();
        }
        // Returning true lets the pending draw go ahead with the refitted matrix.
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // A new finger stops a running fling, so the image holds still under the touch.
            scroller.forceFinished(true);
        }
        return detector.onTouchEvent(event);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        suppMatrix.getValues(values);
        // suppMatrix only ever gets scales and translations, so MSCALE_X is the current zoom.
        float scale = values[Matrix.MSCALE_X];
        // Zoom 2.5 with factor 1.5 asks for 3.75, which is clamped to 3, so the matrix is scaled
        // by 3 / 2.5 = 1.2.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
        suppMatrix.postScale(target / scale, target / scale,
                focusX - imageView.getPaddingLeft(), focusY - imageView.getPaddingTop());
        apply();
    }

    @Override
    public void onDrag(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        apply();
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        if (!displayRect()) {
            return;
        }
        // The scroller runs on the distance scrolled into the image, 0 at its left/top edge.
        flingX = Math.round(-rect.left);
        flingY = Math.round(-rect.top);
        // Image 1500 px wide in a 1000 px view allows scrolling 0 to 500; when the image is not
        // wider, the bounds collapse to flingX and it does not move on that axis.
        int maxX = Math.round(rect.width() - viewWidth());
        int maxY = Math.round(rect.height() - viewHeight());
        scroller.fling(flingX, flingY, Math.round(velocityX), Math.round(velocityY),
                maxX > 0 ? 0 : flingX, Math.max(maxX, flingX), maxY > 0 ? 0 : flingY, Math.max(maxY, flingY));
        ViewCompat.postCompat(imageView, flingFrame);
    }

    private float viewWidth() {
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private float viewHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    /**
     * Puts the drawable's on-screen bounds in rect; false when there is no drawable with a size.
     */
    private boolean displayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return false;
        }
        // The draw matrix is base followed by supp, the same order apply uses, so rect matches
        // what is on screen.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        return true;
    }

    /**
     * Keeps the image on its edges (centred on an axis where it is smaller than the view), then
     * draws with base x supp.
     */
    private void apply() {
        if (displayRect()) {
            // rect was just filled by displayRect, so the shift uses the bounds before this
            // correction.
            suppMatrix.postTranslate(edgeShift(rect.left, rect.right, viewWidth()),
                    edgeShift(rect.top, rect.bottom, viewHeight()));
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    private static float edgeShift(float start, float end, float size) {
        // A fitting axis is centred: start -50, end 950 in 1000 gives 50, which moves the image to
        // 0..1000.
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        // A wider image with a gap at its start, such as 100..1600, is shifted back by -100.
        if (start > 0) {
            return -start;
        }
        // A gap at the end, such as -700..800 in 1000, gives 200, which puts the right edge on the
        // view's edge.
        return end < size ? size - end : 0;
    }
}
