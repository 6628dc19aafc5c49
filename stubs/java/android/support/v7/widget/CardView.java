// Stand-in for android.support.v7.widget.CardView (Android support library v7 cardview): a
// FrameLayout whose outline is a rounded rectangle of the given radius (children and background
// are clipped to it) and which casts a shadow of the given elevation.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
    private float mRadius;

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        // cardCornerRadius and cardElevation set in attrs are ignored here; the library reads
        // them.
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mRadius);
            }
        });
        setClipToOutline(true);
    }

    /** The corner radius in pixels. */
    public void setRadius(float radius) {
        mRadius = radius;
        invalidateOutline();
    }

    /** The shadow elevation in pixels. */
    public void setCardElevation(float elevation) {
        setElevation(elevation);
    }
}
