package customeView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text on a filled circle: the numbered step badges of the checkout. setSolidColor makes the
 * circle its background, centred and as wide as the shorter side of the view; a background set
 * afterwards (e.g. the "done" thumb) takes its place.
 */
public class CircularTextView extends TextView {

    public CircularTextView(Context context) {
        super(context);
    }

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** @param color a colour Color.parseColor reads, e.g. the "#RRGGBB" AppColor */
    public void setSolidColor(String color) {
        // Color.parseColor throws IllegalArgumentException on a string it can't read. Each call
        // replaces the background with a new circle.
        setBackground(new CircleDrawable(Color.parseColor(color)));
    }

    private static class CircleDrawable extends Drawable {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        CircleDrawable(int color) {
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            // The radius is half the shorter side, so the circle always fits the bounds. For
            // example, 40×30 bounds give a radius of 15 centred at (20,15).
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), Math.min(b.width(), b.height()) / 2f, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
            // Without the redraw, a new alpha would show only on the next unrelated invalidate.
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            // The corners outside the circle stay transparent, so the drawable is never opaque.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
