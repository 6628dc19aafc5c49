// Stand-in for android.support.v4.graphics.drawable.RoundedBitmapDrawable (Android support library
// v4): a Drawable that draws a bitmap scaled to its bounds with rounded corners, or, when circular,
// centre-cropped into the largest circle that fits the bounds.
package android.support.v4.graphics.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * Draws the bitmap through a shader whose matrix maps it onto the bounds, centre-cropped into a
 * circle when circular, or plainly with drawBitmap when the corner radius is 0.05 or less.
 */
public class RoundedBitmapDrawable extends Drawable {
    private final Bitmap mBitmap;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private final BitmapShader mShader;
    private final Matrix mShaderMatrix = new Matrix();
    private final RectF mDstRect = new RectF();
    private int mTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
    private float mCornerRadius;
    private boolean mCircular;

    RoundedBitmapDrawable(Resources res, Bitmap bitmap) {
        if (res != null) {
            mTargetDensity = res.getDisplayMetrics().densityDpi;
        }
        mBitmap = bitmap;
        mShader = bitmap != null ? new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP) : null;
    }

    /** Draws the bitmap in the largest circle that fits the bounds (centre-cropped). */
    public void setCircular(boolean circular) {
        // Turning circular off keeps the corner radius set before; the library's
        // setCircular(false) resets the radius to 0.
        mCircular = circular;
        invalidateSelf();
    }

    public void setCornerRadius(float cornerRadius) {
        mCornerRadius = cornerRadius;
        invalidateSelf();
    }

    public void setAntiAlias(boolean aa) {
        mPaint.setAntiAlias(aa);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        float bw = mBitmap.getWidth();
        float bh = mBitmap.getHeight();
        if (mCircular) {
            float side = Math.min(bounds.width(), bounds.height());
            float left = bounds.left + (bounds.width() - side) / 2f;
            float top = bounds.top + (bounds.height() - side) / 2f;
            mDstRect.set(left, top, left + side, top + side);
            float scale = Math.max(side / bw, side / bh);
            mShaderMatrix.setScale(scale, scale);
            mShaderMatrix.postTranslate(mDstRect.centerX() - bw * scale / 2f, mDstRect.centerY() - bh * scale / 2f);
            mShader.setLocalMatrix(mShaderMatrix);
            mPaint.setShader(mShader);
            canvas.drawCircle(mDstRect.centerX(), mDstRect.centerY(), side / 2f, mPaint);
        } else if (mCornerRadius > 0.05f) {
            mDstRect.set(bounds);
            mShaderMatrix.setScale(mDstRect.width() / bw, mDstRect.height() / bh);
            mShaderMatrix.postTranslate(mDstRect.left, mDstRect.top);
            mShader.setLocalMatrix(mShaderMatrix);
            mPaint.setShader(mShader);
            canvas.drawRoundRect(mDstRect, mCornerRadius, mCornerRadius, mPaint);
        } else {
            mPaint.setShader(null);
            canvas.drawBitmap(mBitmap, null, bounds, mPaint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmap != null ? mBitmap.getScaledWidth(mTargetDensity) : -1;
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmap != null ? mBitmap.getScaledHeight(mTargetDensity) : -1;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public int getAlpha() {
        return mPaint.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        if (mBitmap == null || mCircular || mCornerRadius > 0.05f || mBitmap.hasAlpha() || mPaint.getAlpha() < 255) {
            return PixelFormat.TRANSLUCENT;
        }
        return PixelFormat.OPAQUE;
    }
}
