/*
 * Turns raw MotionEvents into drag, fling and pinch-scale callbacks on one OnGestureListener, and
 * create picks the implementation by platform level. Each level extends the one below. The basic
 * detector tracks one pointer's position and velocity, the multi-touch one chooses which pointer
 * that is and hands over when it lifts, and the scale one also feeds each event to a
 * ScaleGestureDetector. Position, drag flag and velocity tracker live in the instance, so each
 * view needs its own detector and must pass every event of a gesture in order.
 */
package com.zaltefen.wedding.card.maker.compat;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public abstract class TouchGestureDetector {
    OnGestureListener listener;

    public interface OnGestureListener {
        void onDrag(float dx, float dy);

        void onFling(float startX, float startY, float velocityX, float velocityY);

        void onScale(float scaleFactor, float focusX, float focusY);
    }

    /**
     * True while a pinch is under way; only the scale-capable detector can report true.
     */
    public abstract boolean isInProgress();

    public abstract boolean onTouchEvent(MotionEvent event);

    /**
     * Below API 5 there is only single touch, and below API 8 multi-touch without
     * ScaleGestureDetector, so onScale is only called by the API 8+ detector.
     */
    public static TouchGestureDetector create(Context context, OnGestureListener listener) {
        TouchGestureDetector detector;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
            detector = new BasicTouchDetector(context);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            detector = new MultiTouchDetector(context);
        } else {
            detector = new ScaleTouchDetector(context);
        }
        detector.listener = listener;
        return detector;
    }

    /**
     * Single-pointer drag and fling handling.
     */
    private static class BasicTouchDetector extends TouchGestureDetector {
        /**
         * Both thresholds come from ViewConfiguration scaled for the display, in pixels and pixels
         * per second.
         */
        final float minFlingVelocity;
        float lastX;
        float lastY;
        private boolean isDragging;
        private VelocityTracker velocityTracker;
        final float touchSlop;

        public BasicTouchDetector(Context context) {

            ViewConfiguration configuration = ViewConfiguration.get(context);
            this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            this.touchSlop = configuration.getScaledTouchSlop();
        }

        float getTouchX(MotionEvent event) {
            return event.getX();
        }

        float getTouchY(MotionEvent event) {
            return event.getY();
        }

        @Override
        public boolean isInProgress() {
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The action is not masked, so pointer down/up actions from the multi-touch subclass
            // carry index bits and match none of these cases.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.velocityTracker = VelocityTracker.obtain();
                    this.velocityTracker.addMovement(event);
                    this.lastX = getTouchX(event);
                    this.lastY = getTouchY(event);
                    this.isDragging = false;
                    break;
                case MotionEvent.ACTION_UP:
                    if (this.isDragging && this.velocityTracker != null) {
                        this.lastX = getTouchX(event);
                        this.lastY = getTouchY(event);
                        this.velocityTracker.addMovement(event);
                        // Units of 1000 give pixels per second, matching minFlingVelocity.
                        this.velocityTracker.computeCurrentVelocity(1000);
                        float vX = this.velocityTracker.getXVelocity();
                        float vY = this.velocityTracker.getYVelocity();
                        // Either axis can trigger the fling, and the velocities are sign-flipped:
                        // vX -800 and vY 200 against a minimum of 100 gives 800 >= 100 and
                        // onFling(x, y, 800, -200).
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= this.minFlingVelocity) {
                            this.listener.onFling(this.lastX, this.lastY, -vX, -vY);
                        }
                    }
                    if (this.velocityTracker != null) {
                        this.velocityTracker.recycle();
                        this.velocityTracker = null;
                        break;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    float x = getTouchX(event);
                    float y = getTouchY(event);
                    float dX = x - this.lastX;
                    float dY = y - this.lastY;
                    // Until dragging starts, lastX/lastY stay at the down point, so the slop is
                    // checked against total distance from there: with slop 16, a move of (10, 12)
                    // gives about 15.6 and no drag, while (12, 12) gives about 17 and starts one.
                    if (!this.isDragging) {
                        this.isDragging = ((float) Math.sqrt((dX * dX) + (dY * dY))) >= this.touchSlop;
                    }
                    // The first delta includes the whole slop distance, and each later one is
                    // measured from the previous move. Moves made before the slop is crossed never
                    // reach the velocity tracker.
                    if (this.isDragging) {
                        this.listener.onDrag(dX, dY);
                        this.lastX = x;
                        this.lastY = y;
                        if (this.velocityTracker != null) {
                            this.velocityTracker.addMovement(event);
                            break;
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (this.velocityTracker != null) {
                        this.velocityTracker.recycle();
                        this.velocityTracker = null;
                        break;
                    }
                    break;
            }
            return true;
        }
    }

    @TargetApi(5)
    private static class MultiTouchDetector extends BasicTouchDetector {
        /**
         * Holds a pointer id, not an index; -1 means no pointer is down.
         */
        private int activePointerId = -1;
        /**
         * Index of the active pointer in the current event, recomputed before the base logic reads
         * coordinates.
         */
        private int pointerIndex = 0;

        public MultiTouchDetector(Context context) {
            super(context);
        }

        @Override
        float getTouchX(MotionEvent event) {
            // If the indexed read throws, the first pointer's coordinate is used instead.
            try {
                return event.getX(this.pointerIndex);
            } catch (Exception e) {
                return event.getX();
            }
        }

        @Override
        float getTouchY(MotionEvent event) {
            try {
                return event.getY(this.pointerIndex);
            } catch (Exception e) {
                return event.getY();
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int index = 0;
            // Masking strips the pointer index.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    this.activePointerId = event.getPointerId(0);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    this.activePointerId = -1;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // The lifted pointer's index is packed into the action's upper bits.
                    int pointerIndex = (MotionEvent.ACTION_POINTER_INDEX_MASK & event.getAction())
                            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    if (event.getPointerId(pointerIndex) == this.activePointerId) {
                        // The active pointer went up: switch to the other one.
                        int newIndex = 0;
                        if (pointerIndex == 0) {
                            newIndex = 1;
                        }
                        this.activePointerId = event.getPointerId(newIndex);
                        this.lastX = event.getX(newIndex);
                        this.lastY = event.getY(newIndex);
                        break;
                    }
                    break;
            }
            if (this.activePointerId != -1) {
                index = this.activePointerId;
            }
            // Computed before the base class runs so its getTouchX/getTouchY read the active
            // pointer.
            this.pointerIndex = event.findPointerIndex(index);
            return super.onTouchEvent(event);
        }
    }

    @TargetApi(8)
    private static class ScaleTouchDetector extends MultiTouchDetector {
        /**
         * onScaleBegin returns true so the detector keeps tracking the pinch and its factors reach
         * the shared listener.
         */
        private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                ScaleTouchDetector.this.listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        };
        private final ScaleGestureDetector scaleDetector;

        public ScaleTouchDetector(Context context) {
            super(context);
            this.scaleDetector = new ScaleGestureDetector(context, this.scaleListener);
        }

        @Override
        public boolean isInProgress() {
            return this.scaleDetector.isInProgress();
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Each event goes to the scale detector first and then to the drag logic, so a pinch
            // can also produce drag callbacks for the active pointer.
            this.scaleDetector.onTouchEvent(event);
            return super.onTouchEvent(event);
        }
    }
}
