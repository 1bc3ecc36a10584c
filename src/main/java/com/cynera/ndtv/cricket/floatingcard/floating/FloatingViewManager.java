/*
 * Puts views in overlay windows above other apps and lets the user drag them. Each added view gets
 * its own WindowManager.LayoutParams and a DragListener, which moves the window by changing those
 * params and calling updateViewLayout. The trash is a separate, untouchable overlay window that is
 * added on the first real drag move and removed on drop, cancel or removeAllViewToWindow. Whether
 * it is attached (getParent not null) is the state that isOverTrash reads. mFloatingViews tracks
 * the added views so that all of them can be removed at once.
 */
package com.cynera.ndtv.cricket.floatingcard.floating;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows views over other apps (this needs the overlay permission). The user can drag them around;
 * while dragging, a trash icon shows at the bottom of the screen, and a view dropped on it is
 * removed and reported to the listener. A tap on a view, without dragging, is passed on as a click.
 */
public class FloatingViewManager {

    private final FloatingViewListener mListener;
    private final WindowManager mWindowManager;
    private final DisplayMetrics mDisplayMetrics;
    private final int mTouchSlop;
    private final List<View> mFloatingViews = new ArrayList<>();
    private final FrameLayout mTrashView;
    private final ImageView mFixedTrashIcon;
    private final ImageView mActionTrashIcon;

    public FloatingViewManager(Context context, FloatingViewListener listener) {
        mListener = listener;
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mDisplayMetrics = context.getResources().getDisplayMetrics();
        // The distance in pixels a finger must move before a touch counts as a drag rather than a
        // tap.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mFixedTrashIcon = new ImageView(context);
        mActionTrashIcon = new ImageView(context);
        // Both icons are stacked in the centre of one frame, and visibility picks which one shows.
        // Until a view is held over the trash, only the fixed icon is visible.
        mActionTrashIcon.setVisibility(View.INVISIBLE);
        mTrashView = new FrameLayout(context);
        mTrashView.addView(mFixedTrashIcon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mTrashView.addView(mActionTrashIcon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * The trash icon shown while a view is dragged.
     */
    public void setFixedTrashIconImage(int resId) {
        mFixedTrashIcon.setImageResource(resId);
    }

    /**
     * The trash icon shown instead while the dragged view is over the trash.
     */
    public void setActionTrashIconImage(int resId) {
        mActionTrashIcon.setImageResource(resId);
    }

    /**
     * Adds view at the top left of the screen.
     *
     * @param shape      width to height ratio of the view; the action trash icon grows by it so
     *                   that it frames the view held over it
     * @param overMargin how many pixels the view may be dragged past the edges of the screen
     */
    public void addViewToWindow(View view, float shape, int overMargin) {
        // FLAG_NOT_FOCUSABLE keeps the overlay from taking key focus, so the app underneath keeps
        // receiving key input.
        WindowManager.LayoutParams params = createOverlayParams(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // With TOP | START gravity, params.x and params.y are offsets from the top-left corner of
        // the screen, and DragListener changes them.
        params.gravity = Gravity.TOP | Gravity.START;
        // The listener holds the same params object the window is added with, so its edits move
        // this window.
        view.setOnTouchListener(new DragListener(params, shape, overMargin));
        mWindowManager.addView(view, params);
        mFloatingViews.add(view);
    }

    public void removeAllViewToWindow() {
        for (View view : mFloatingViews) {
            mWindowManager.removeViewImmediate(view);
        }
        mFloatingViews.clear();
        hideTrash();
    }

    private WindowManager.LayoutParams createOverlayParams(int flags) {
        // From API 26, overlays must use TYPE_APPLICATION_OVERLAY; older versions use TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        return new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, type, flags, PixelFormat.TRANSLUCENT);
    }

    private void showTrash() {
        // Showing the trash is called on every drag move, and this check adds the trash window
        // only once.
        if (mTrashView.getParent() == null) {
            WindowManager.LayoutParams params = createOverlayParams(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            // With BOTTOM gravity, y is measured upward from the bottom edge: 32 dp, or 64 px at
            // density 2.
            params.y = (int) (32 * mDisplayMetrics.density);
            mWindowManager.addView(mTrashView, params);
        }
    }

    private void hideTrash() {
        if (mTrashView.getParent() != null) {
            mWindowManager.removeViewImmediate(mTrashView);
        }
    }

    private boolean isOverTrash(View view) {
        // While the trash is not shown, no view counts as over it.
        if (mTrashView.getParent() == null) {
            return false;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Both rectangles are in screen coordinates, and any overlap at all counts as being over
        // the trash.
        Rect viewRect = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        mTrashView.getLocationOnScreen(location);
        return viewRect.intersects(location[0], location[1], location[0] + mTrashView.getWidth(),
                location[1] + mTrashView.getHeight());
    }

    private void setTrashActive(boolean active, float shape) {
        mActionTrashIcon.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
        mFixedTrashIcon.setVisibility(active ? View.INVISIBLE : View.VISIBLE);
        // The action icon is scaled by the view's shape, for example 1.5 times with shape 1.5, and
        // reset to 1 when not active.
        mActionTrashIcon.setScaleX(active ? shape : 1f);
        mActionTrashIcon.setScaleY(active ? shape : 1f);
    }

    private class DragListener implements View.OnTouchListener {

        private final WindowManager.LayoutParams mParams;
        private final float mShape;
        private final int mOverMargin;
        /**
         * The raw finger position and the window position at ACTION_DOWN. Each move sets the
         * window to its down position plus the total finger offset, not the offset since the last
         * event.
         */
        private float mDownRawX;
        private float mDownRawY;
        private int mDownX;
        private int mDownY;
        private boolean mDragging;

        DragListener(WindowManager.LayoutParams params, float shape, int overMargin) {
            mParams = params;
            mShape = shape;
            mOverMargin = overMargin;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mDownRawX = event.getRawX();
                    mDownRawY = event.getRawY();
                    mDownX = mParams.x;
                    mDownY = mParams.y;
                    mDragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - mDownRawX;
                    float dy = event.getRawY() - mDownRawY;
                    // Movement below the slop on both axes is ignored until dragging starts; after
                    // that, every move counts until the next down. Example with slop 8: dx 5, dy 3
                    // leaves the window in place, while dx 9 starts the drag.
                    if (!mDragging && Math.abs(dx) < mTouchSlop && Math.abs(dy) < mTouchSlop) {
                        break;
                    }
                    mDragging = true;
                    showTrash();
                    // Example: screen 1080 px wide, view 200 px, overMargin 50. x stays within -50
                    // to 880 + 50 = 930, so a target of 1000 becomes 930.
                    mParams.x = clamp(mDownX + (int) dx, mDisplayMetrics.widthPixels - view.getWidth());
                    mParams.y = clamp(mDownY + (int) dy, mDisplayMetrics.heightPixels - view.getHeight());
                    mWindowManager.updateViewLayout(view, mParams);
                    setTrashActive(isOverTrash(view), mShape);
                    break;
                case MotionEvent.ACTION_UP:
                    // This listener consumes every event, so a tap reaches the view's click
                    // listener only through performClick.
                    if (!mDragging) {
                        view.performClick();
                    } else if (isOverTrash(view)) {
                        // On a drop over the trash, the view is removed from the window and the
                        // list and the trash is hidden before the listener is told.
                        mWindowManager.removeViewImmediate(view);
                        mFloatingViews.remove(view);
                        hideTrash();
                        mListener.onFinishFloatingView();
                    } else {
                        hideTrash();
                    }
                    break;
                // On cancel, the view stays where it was last moved and only the trash goes away.
                case MotionEvent.ACTION_CANCEL:
                    hideTrash();
                    break;
            }
            return true;
        }

        private int clamp(int value, int max) {
            // Keeps value within -overMargin and max + overMargin.
            return Math.max(-mOverMargin, Math.min(value, max + mOverMargin));
        }
    }
}
