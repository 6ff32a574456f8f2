/*
 * Draws a centred row of dots over a faint dark backdrop, one dot per item, with the selected dot
 * white and the rest grey, and lets a tap pick an item. The row is rendered into a cached bitmap
 * whenever the count, the selection or the laid-out width changes, and onDraw only paints the
 * backdrop and copies that bitmap to the middle. Touch handling tracks whether the finger moved
 * beyond the touch slop, and a release without dragging maps the tap's x position to a dot index,
 * updates the selection and notifies the listener.
 */
package com.evdevan.editionmiami.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.evdevan.editionmiami.utils.MathHelper;

public class SelectionIndicatorView extends View {
    public interface OnSelectionListener {
        void onSelectionChanged(int newSelection);
    }

    /**
     * Receives only selections made by tapping, because setmSelection redraws without calling it.
     */
    private OnSelectionListener mSelectionChangeListener;

    private int mCount;
    /**
     * Dot radius in dp, which createContentBitMap converts to pixels through MathHelper.
     */
    private int mCircleRadius = 8;
    private int mSelection = 0;
    private Paint mPaint = new Paint();
    /**
     * Whole-view rectangle for the backdrop; it is null until onSizeChanged runs, and onDraw
     * refreshes its right and bottom on each frame.
     */
    private Rect mViewRect;
    private Paint mDrawerPaint;
    private Bitmap mContent;

    private int mContentWidth;
    /**
     * Set once a move exceeds the slop and kept until the next press, so the release is not
     * treated as a tap.
     */
    private boolean mFingerDragged;
    private int mTouchSlop;
    /**
     * Reset on each press and moved to each move event's point, so the slop check compares
     * consecutive points rather than the distance from the press.
     */
    private Point mTouchDownPoint;

    public OnSelectionListener getOnSelectionChangeListener() {
        return mSelectionChangeListener;
    }

    public void setOnSelectionChangeListener(
            OnSelectionListener mSelectionChangeListener) {
        this.mSelectionChangeListener = mSelectionChangeListener;
    }

    public int getmCount() {
        return mCount;
    }

    /**
     * Rebuilds the bitmap even when the count is unchanged; a zero count leaves the previous
     * bitmap in place because createContentBitMap returns early.
     */
    public void setmCount(int mCount) {
        this.mCount = mCount;
        this.createContentBitMap();
        this.invalidate();
    }

    public int getmSelection() {
        return mSelection;
    }

    public void setmSelection(int mSelection) {
        // The index is not checked against the count, so an out-of-range value leaves every dot
        // grey.
        if (this.mSelection != mSelection) {
            this.mSelection = mSelection;
            this.createContentBitMap();
            this.invalidate();
        }
    }

    public SelectionIndicatorView(Context context) {
        this(context, null);
    }

    public SelectionIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SelectionIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);

        mDrawerPaint = new Paint();
        mDrawerPaint.setAntiAlias(true);
        mDrawerPaint.setColor(Color.BLACK);
        mDrawerPaint.setStyle(Paint.Style.FILL);
        mDrawerPaint.setAlpha(30);

        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // Distance in pixels a finger may move before the gesture counts as a drag.
        mTouchSlop = configuration.getScaledTouchSlop();

        isInEditMode();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mViewRect = new Rect(0, 0, getWidth(), getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // Stored because createContentBitMap draws nothing while this width is zero.
            mContentWidth = (r - l);
            this.createContentBitMap();
        }
    }

    /**
     * Draws every dot once into an offscreen bitmap, so onDraw only copies it. Nothing happens
     * until layout has given a nonzero width and height and a count is set, so setter calls made
     * before layout show up only after onLayout.
     */
    private void createContentBitMap() {
        if (mContentWidth == 0 || this.getHeight() == 0 || mCount == 0) {
            return;
        }
        int radius = (int) MathHelper.convertDpToPixel(mCircleRadius, getContext());
        int innerDiameter = radius * 2;
        int spaceBetween = (int) MathHelper.convertDpToPixel(5, getContext());
        // Each slot is one diameter plus a gap, so the bitmap width is an exact multiple of the
        // count; if the radius converts to 8 px and the gap to 5 px, four dots give (16 + 5) * 4 =
        // 84 px.
        int viewWidth = (innerDiameter + spaceBetween) * mCount;
        int viewHeight = getHeight();
        mContent = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mContent);
        for (int i = 0; i < mCount; i++) {
            if (mSelection == i) {
                mPaint.setColor(Color.WHITE);
            } else {
                mPaint.setColor(Color.GRAY);
            }
            // Each dot is centred vertically in the full view height and horizontally in its own
            // diameter-wide slot, which leaves the gap to its right.
            Rect rect = new Rect((innerDiameter + spaceBetween) * i, 0, (innerDiameter + spaceBetween) * i + innerDiameter, getHeight());
            int x = rect.left + (rect.width() / 2);
            int y = rect.top + (rect.height() / 2);
            canvas.drawCircle(x, y, radius, mPaint);
        }
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mViewRect.right = getWidth();
        mViewRect.bottom = getHeight();
        canvas.drawRect(mViewRect, mDrawerPaint);
        if (mContent != null) {
            // display bitmap in center
            int left = (getWidth() - mContent.getWidth()) / 2;
            // left is negative when the bitmap is wider than the view, which clips both ends
            // equally.
            canvas.drawBitmap(mContent, left, 0, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchDownPoint = new Point((int) event.getX(), (int) event.getY());
                mFingerDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int xdiff = (int) event.getX() - mTouchDownPoint.x;
                int ydiff = (int) event.getY() - mTouchDownPoint.y;

                if (!mFingerDragged) {
                    boolean isMoved = Math.abs(ydiff) > mTouchSlop || Math.abs(xdiff) > mTouchSlop;
                    mFingerDragged = isMoved;
                }
                mTouchDownPoint.x = (int) event.getX();
                mTouchDownPoint.y = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Taps are ignored after a drag or when there are no items.
                if (!mFingerDragged && mCount > 0) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    int left = (getWidth() - mContent.getWidth()) / 2;
                    Rect r = new Rect(left, 0, left + mContent.getWidth(), getHeight());
                    // Each item gets an equal slice of the drawn dot row, as onDraw centres it. For
                    // example, 168 px and 4 items give 42 px slices, so x = left + 100 selects
                    // index 2.
                    int selectionWidth = mContent.getWidth() / mCount;
                    // The zero-size rectangle at the tap point intersects only when the tap lies
                    // within the drawn row, so taps in the empty margins on either side do
                    // nothing.
                    if (r.intersect(x, y, x, y)) {
                        // Because the bitmap width is the count times the slot width,
                        // selectionWidth is exactly one slot, and the index stays between 0 and
                        // the count minus one.
                        int newSelected = (x - left) / selectionWidth;
                        if (mSelection != newSelected){
                            mSelection = newSelected;
                            // Only the bitmap is rebuilt here; the invalidate after the switch
                            // shows the change.
                            createContentBitMap();
                            if (mSelectionChangeListener != null) {
                                mSelectionChangeListener.onSelectionChanged(mSelection);
                            }
                        }
                    }
                }

                break;
            default:

        }
        // Every event triggers a redraw and is consumed, so the view receives the whole gesture
        // through to the release.
        invalidate();
        return true;
    }

}
