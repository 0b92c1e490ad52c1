/*
 * Draws five star outlines in an off colour and clips an on-coloured copy of each over the part
 * the mark covers, so 3.4 fills three stars and two fifths of the fourth. onMeasure asks for room
 * for five default-size stars. starSize() then shrinks the stars to whatever size was granted, and
 * both onDraw and onTouchEvent use it, so drawing and hit-testing agree. The Paint and Path are
 * shared and rebuilt for every star within one draw pass.
 */
package com.welvenix.zuke.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welvenix.zuke.R;

/**
 * A row of five stars showing a mark from 0 to 5 (fractions fill part of a star). Touching the
 * bar sets the mark to the touched star, 1 to 5, while the view is enabled; a layout that only
 * displays a mark can set android:enabled="false".
 */
public class StarBar extends View {
    /**
     * Sets the measured width, the upper clamp of the mark and the highest mark a touch can give.
     */
    private static final int STAR_COUNT = 5;

    /**
     * Kept within 0 to STAR_COUNT by setStarMark, which every change goes through.
     */
    private float mStarMark = 0;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Overwritten by buildStar for each star in turn, so it only holds the star currently being
     * drawn.
     */
    private final Path mStarPath = new Path();
    private int mStarOnColor;
    private int mStarOffColor;
    /** Default star size and the gap between stars, in pixels. */
    private float mStarSize;
    private float mSpacing;

    public StarBar(Context context) {
        this(context, null);
    }

    public StarBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sizes are given in dp and scaled by density: at density 2 a star is 40 px and a gap is 8 px.
     */
    public StarBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mStarSize = 20 * density;
        mSpacing = 4 * density;
        mStarOnColor = ContextCompat.getColor(context, R.color.ui_star_on);
        mStarOffColor = ContextCompat.getColor(context, R.color.ui_star_off);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setStarMark(float mark) {
        // Out-of-range marks are clamped rather than rejected: 7 becomes 5 and -1 becomes 0.
        mStarMark = Math.max(0, Math.min(STAR_COUNT, mark));
        invalidate();
    }

    public float getStarMark() {
        return mStarMark;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Natural width is five stars plus four gaps; at density 2 that is 5*40 + 4*8 = 232 px
        // plus padding.
        int width = (int) (mStarSize * STAR_COUNT + mSpacing * (STAR_COUNT - 1)) + getPaddingLeft() + getPaddingRight();
        int height = (int) mStarSize + getPaddingTop() + getPaddingBottom();
        // resolveSize lets an exact or at-most parent spec override this, and starSize() follows
        // the result.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /** The drawn star size: the default, shrunk to fit the measured size. */
    private float starSize() {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The star edge is the smaller of the content height and a fifth of the width left after
        // the gaps, never below 0. For example, width 200 and gap 8 give (200 - 32) / 5 = 33.6.
        return Math.max(0, Math.min(height, (width - mSpacing * (STAR_COUNT - 1)) / STAR_COUNT));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = starSize();
        float top = getPaddingTop();
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (size + mSpacing);
            buildStar(left, top, size);
            mPaint.setColor(mStarOffColor);
            canvas.drawPath(mStarPath, mPaint);
            // Star i takes the part of the mark above i, capped at 1: for mark 3.4, stars 0 to 2
            // get 1, star 3 gets 0.4 and star 4 gets -0.6, so it is skipped.
            float fill = Math.min(1, mStarMark - i);
            if (fill > 0) {
                // The clip is saved and restored so it does not carry over to the stars that
                // follow.
                canvas.save();
                canvas.clipRect(left, top, left + size * fill, top + size);
                mPaint.setColor(mStarOnColor);
                canvas.drawPath(mStarPath, mPaint);
                canvas.restore();
            }
        }
    }

    /** A five-pointed star inside the square (left, top, size), point up. */
    private void buildStar(float left, float top, float size) {
        float cx = left + size / 2, cy = top + size / 2;
        // The inner vertices sit at 0.382 of the outer radius.
        float outer = size / 2, inner = outer * 0.382f;
        mStarPath.reset();
        // Ten vertices 36 degrees apart alternate outer and inner. Starting at -90 degrees puts
        // the first point straight up, since canvas y grows downward.
        for (int k = 0; k < 10; k++) {
            double angle = Math.toRadians(-90 + k * 36);
            float r = (k % 2 == 0) ? outer : inner;
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (k == 0) {
                mStarPath.moveTo(x, y);
            } else {
                mStarPath.lineTo(x, y);
            }
        }
        mStarPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves touches unconsumed, so a disabled bar never changes its mark.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float step = starSize() + mSpacing;
                // Each star plus its following gap is one step, and the touch x is rounded up to a
                // star number: with a step of 41.6 and no padding, x = 50 gives ceil(1.2) = 2.
                // With no laid-out size the step is 0 and the mark falls back to 5.
                int mark = step > 0 ? (int) Math.ceil((event.getX() - getPaddingLeft()) / step) : STAR_COUNT;
                // Clamping to 1..5 means a touch left of the first star still gives 1; a touch
                // never sets 0.
                setStarMark(Math.max(1, Math.min(STAR_COUNT, mark)));
                return true;
            default:
                // Other actions, such as cancel, go to the default View handling.
                return super.onTouchEvent(event);
        }
    }
}
