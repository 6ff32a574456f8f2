/*
 * Draws a row of dots, one per item, with the selected dot white and the others gray, centred over
 * a faint black fill, and lets a tap pick a dot. The dots are drawn ahead of time into a bitmap.
 * That bitmap is rebuilt whenever the count, the selection or the laid-out width changes, and
 * onDraw only copies it to the screen. Touch handling records the down point and marks the gesture
 * as a drag once a move passes the touch slop. On release, a tap that was not a drag is mapped to
 * an index and reported to the listener.
 */
package com.android.tropicale.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.evdevan.editionmiami.utils.MathHelper;

public class SelectionIndicatorView extends View {

    /**
     * Receives the new index only when a tap changes the selection; setmSelection does not call
     * it.
     */
    public static interface OnSelectionListener {
        public void onSelectionChanged(int selection);
    }

    private OnSelectionListener mSelectionChangeListener;
    /**
     * Radius in dp; it is converted to pixels each time the bitmap is built.
     */
    private int mCircleRadius = 8;
    /**
     * Width from the last changed layout; while it is zero no bitmap is built.
     */
    private int mContentWidth;
    private Point mTouchDownPoint;

    private int mSelection = 0;
    private int mCount;
    private Paint mPaint = new Paint();
    private Paint mDrawerPaint;
    private boolean mFingerDragged;
    private int mTouchSlop;
    private Bitmap mContent;
    private Rect mViewRect;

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
     * Rebuilds the strip at once, so a count set before layout draws nothing until onLayout builds
     * it.
     */
    public void setmCount(int mCount) {
        this.mCount = mCount;
        createContentBitMap();
        invalidate();
    }

    public int getmSelection() {
        return mSelection;
    }

    /**
     * An unchanged value is ignored, and the listener is not notified either way.
     */
    public void setmSelection(int mSelection) {
        if (this.mSelection != mSelection) {
            this.mSelection = mSelection;
            createContentBitMap();
            invalidate();
        }
    }

    public SelectionIndicatorView(Context context) {
        this(context, null);
    }

    public SelectionIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SelectionIndicatorView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Style.FILL);

        mDrawerPaint = new Paint();
        mDrawerPaint.setAntiAlias(true);
        mDrawerPaint.setColor(Color.BLACK);
        mDrawerPaint.setStyle(Style.FILL);
        // Alpha 30 of 255 makes the background fill a light translucent shade.
        mDrawerPaint.setAlpha(30);

        final ViewConfiguration configuration = ViewConfiguration
                .get(getContext());
        // Distance in pixels a finger may move before the gesture counts as a drag rather than a
        // tap.
        mTouchSlop = configuration.getScaledTouchSlop();

        isInEditMode();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onDraw reuses this rectangle and only refreshes its right and bottom edges.
        mViewRect = new Rect(0, 0, getWidth(), getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            mContentWidth = right - left;
            createContentBitMap();
        }

    }

    /**
     * Each item takes a slot of one dot diameter plus 5dp padding. For example, if the radius
     * converts to 16px and the padding to 10px, a slot is 42px, 3 items make a 126px strip, and
     * item 1 is centred at x=42+16=58 and at half the view height.
     */
    private void createContentBitMap() {

        // There is nothing to draw until layout has given the view a size and a count is set.
        if (mContentWidth == 0 || getHeight() == 0 || mCount == 0)
            return;

        int d = (int) MathHelper.convertDpToPixel(mCircleRadius, getContext());
        int circleSize = d * 2;
        int padding = (int) MathHelper.convertDpToPixel(5, getContext());
        final int w = mCount * (circleSize + padding);

        mContent = Bitmap.createBitmap(w, getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(mContent);

        Rect bounds;
        int x, y;
        for (int i = 0; i < mCount; i++) {
            // Only the dot at the selected index is white, so a selection outside 0..count-1
            // leaves every dot gray.
            if (mSelection == i)
                mPaint.setColor(Color.WHITE);
            else
                mPaint.setColor(Color.GRAY);

            int left = i * (circleSize + padding);
            bounds = new Rect(left, 0, left + circleSize, getHeight());
            x = bounds.left + bounds.width() / 2;
            y = bounds.top + bounds.height() / 2;
            c.drawCircle(x, y, d, mPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mViewRect.right = getWidth();
        mViewRect.bottom = getHeight();
        canvas.drawRect(mViewRect, mDrawerPaint);
        if (mContent != null) {
            // Centres the strip horizontally; for a 300px view and a 126px strip it starts at
            // x=87.
            final int left = (getWidth() - mContent.getWidth()) / 2;
            canvas.drawBitmap(mContent, left, 0, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed and followed by a redraw, so the view keeps receiving the rest
        // of each gesture.
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN: {
                mTouchDownPoint = new Point((int) event.getX(), (int) event.getY());
                mFingerDragged = false;

                break;
            }
            case MotionEvent.ACTION_UP: {
                // A tap counts only if no move in the gesture passed the slop; with zero items
                // nothing is selectable.
                if (!mFingerDragged && mCount > 0) {

                    final int xPos = (int) event.getX();
                    final int yPos = (int) event.getY();
                    final int left = (getWidth() - mContent.getWidth()) / 2;
                    final Rect contentBound = new Rect(left, 0, left + mContent.getWidth(), getHeight());
                    // Each item owns an equal slice of the drawn dot strip, centred as onDraw
                    // centres it. For example, a 126px strip with 3 items gives step 42, so
                    // x=left+100 selects index 2.
                    final int step = mContent.getWidth() / mCount;
                    // With a zero-size rectangle at the tap point, this hit test is true only when
                    // the point lies strictly inside the strip.
                    if (contentBound.intersect(xPos, yPos, xPos, yPos)) {
                        int selection = (xPos - left) / step;
                        if (mSelection != selection) {
                            mSelection = selection;
                            createContentBitMap();
                            if (mSelectionChangeListener != null)
                                mSelectionChangeListener.onSelectionChanged(mSelection);
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int differenceX = (int) event.getX() - mTouchDownPoint.x;
                int differenceY = (int) event.getY() - mTouchDownPoint.y;
                if (!mFingerDragged
                        && (Math.abs(differenceY) > mTouchSlop || Math.abs(differenceX) > mTouchSlop)) {
                    mFingerDragged = true;
                }
                // The reference point follows every move event, so the slop is checked against
                // each step, not the total distance from touch-down.
                mTouchDownPoint.x = (int) event.getX();
                mTouchDownPoint.y = (int) event.getY();
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {

                break;
            }
        }
        invalidate();
        return true;
    }

}
