// Stand-in for com.hamza.slidingsquaresloaderview.SlidingSquareLoaderView (biodunalfet's
// SlidingSquaresLoader, JitPack only, not served here). Written from the app's calls: the
// (Context, AttributeSet) constructor for XML, start(), stop(), setDuration(int), setDelay(int)
// and setColor(int).
package com.hamza.slidingsquaresloaderview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A loading indicator: three squares in a two-by-two grid with one place empty. In each step the
 * square before the empty place (going round clockwise) slides into it, taking duration ms, and
 * the next step starts delay ms later, so the squares chase each other round the grid.
 */
public class SlidingSquareLoaderView extends View {

    private static final int PLACES = 4;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int duration = 250;
    private int delay = 50;
    private boolean running = false;
    private long startTime;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (running && isAttachedToWindow()) {
                invalidate();
                postDelayed(this, 16);
            }
        }
    };

    public SlidingSquareLoaderView(Context context) {
        this(context, null);
    }

    public SlidingSquareLoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        startTime = SystemClock.uptimeMillis();
        removeCallbacks(frame);
        post(frame);
    }

    public void stop() {
        running = false;
        removeCallbacks(frame);
        invalidate();
    }

    public void setDuration(int duration) {
        this.duration = Math.max(1, duration);
    }

    public void setDelay(int delay) {
        this.delay = Math.max(0, delay);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int side = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(
                resolveSize(side + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(side + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    // Places round the grid, clockwise: top left, top right, bottom right, bottom left.
    private static final int[] COLUMN = {0, 1, 1, 0};
    private static final int[] ROW = {0, 0, 1, 1};

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(w, h);
        float gap = size / 10f;
        float side = (size - gap) / 2f;
        float left = getPaddingLeft() + (w - size) / 2f;
        float top = getPaddingTop() + (h - size) / 2f;

        int empty = PLACES - 1;
        float progress = 0f;
        if (running) {
            long cycle = duration + delay;
            long elapsed = SystemClock.uptimeMillis() - startTime;
            int stepsDone = (int) (elapsed / cycle);
            // Each step the empty place moves back one place round the grid.
            empty = ((PLACES - 1 - stepsDone) % PLACES + PLACES) % PLACES;
            progress = Math.min(1f, (elapsed % cycle) / (float) duration);
        }
        int moving = (empty + PLACES - 1) % PLACES;
        for (int place = 0; place < PLACES; place++) {
            if (place == empty) {
                continue;
            }
            float x = left + COLUMN[place] * (side + gap);
            float y = top + ROW[place] * (side + gap);
            if (running && place == moving) {
                x += (COLUMN[empty] - COLUMN[place]) * (side + gap) * progress;
                y += (ROW[empty] - ROW[place]) * (side + gap) * progress;
            }
            canvas.drawRect(x, y, x + side, y + side, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            removeCallbacks(frame);
            post(frame);
        }
    }
}
