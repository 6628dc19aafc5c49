// Stand-in for android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory (Android support
// library v4): makes RoundedBitmapDrawables.
package android.support.v4.graphics.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;

public final class RoundedBitmapDrawableFactory {

    private RoundedBitmapDrawableFactory() {
    }

    /** A drawable of the bitmap, sized for the resources' screen density. */
    public static RoundedBitmapDrawable create(Resources res, Bitmap bitmap) {
        return new RoundedBitmapDrawable(res, bitmap);
    }
}
