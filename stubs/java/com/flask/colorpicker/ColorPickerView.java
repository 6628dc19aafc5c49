// Stand-in for com.flask.colorpicker.ColorPickerView (QuadFlask colorpicker, JitPack only, not
// served here). Instead of the library's rendered colour wheel it draws a ring of swatches.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A ring of colour swatches, one per hue step (density of them, at full saturation and value),
 * with the selected colour filled in the middle. Touching a swatch makes it the selected colour:
 * the colour-changed listeners hear every swatch the finger passes, the colour-selected listeners
 * the one it is lifted on.
 */
public class ColorPickerView extends View {

    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }

    private int density = 10;
    private WHEEL_TYPE wheelType = WHEEL_TYPE.FLOWER;
    private int selectedColor = Color.WHITE;
    private int[] swatchColors = new int[0];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnColorChangedListener> changedListeners = new ArrayList<OnColorChangedListener>();
    private final List<OnColorSelectedListener> selectedListeners = new ArrayList<OnColorSelectedListener>();

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        makeSwatches();
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        makeSwatches();
    }

    public void setRenderer(WHEEL_TYPE wheelType) {
        this.wheelType = wheelType;
        invalidate();
    }

    /** Sets the colour shown as selected without telling the listeners. */
    public void setInitialColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /** Selects a colour and tells the colour-changed listeners. */
    public void setColor(int color) {
        selectedColor = color;
        invalidate();
        for (OnColorChangedListener l : changedListeners) {
            l.onColorChanged(color);
        }
    }

    public void addOnColorChangedListener(OnColorChangedListener listener) {
        changedListeners.add(listener);
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        selectedListeners.add(listener);
    }

    private void makeSwatches() {
        swatchColors = new int[density];
        for (int i = 0; i < density; i++) {
            // Only full saturation and value are offered here; the library's wheel also spans
            // saturation towards a white centre.
            swatchColors[i] = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square: as large as both sides allow, 250dp when neither side is limited.
        int size = (int) (250 * getResources().getDisplayMetrics().density);
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            size = MeasureSpec.getSize(widthMeasureSpec);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            size = Math.min(size, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(size, size);
    }

    private float ringRadius() {
        return Math.min(getWidth(), getHeight()) / 2f * 0.72f;
    }

    private float swatchRadius() {
        float ring = ringRadius();
        float spacing = (float) (2 * Math.PI * ring / density) / 2f;
        // The flower packs its petals edge to edge; the circle leaves gaps between them.
        float r = wheelType == WHEEL_TYPE.FLOWER ? spacing : spacing * 0.7f;
        return Math.min(r, Math.min(getWidth(), getHeight()) / 2f - ring);
    }

    private float swatchX(int i) {
        return getWidth() / 2f + ringRadius() * (float) Math.cos(2 * Math.PI * i / density - Math.PI / 2);
    }

    private float swatchY(int i) {
        return getHeight() / 2f + ringRadius() * (float) Math.sin(2 * Math.PI * i / density - Math.PI / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = swatchRadius();
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < swatchColors.length; i++) {
            paint.setColor(swatchColors[i]);
            canvas.drawCircle(swatchX(i), swatchY(i), r, paint);
        }
        paint.setColor(selectedColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, ringRadius() - r * 1.5f, paint);
    }

    /** Returns the index of the swatch under (x, y), or -1. */
    private int swatchAt(float x, float y) {
        float r = swatchRadius();
        for (int i = 0; i < swatchColors.length; i++) {
            float dx = x - swatchX(i);
            float dy = y - swatchY(i);
            if (dx * dx + dy * dy <= r * r) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE
                && action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        int i = swatchAt(event.getX(), event.getY());
        if (i >= 0 && swatchColors[i] != selectedColor) {
            setColor(swatchColors[i]);
        }
        if (action == MotionEvent.ACTION_UP) {
            if (i >= 0) {
                for (OnColorSelectedListener l : selectedListeners) {
                    l.onColorSelected(selectedColor);
                }
            }
        }
        return true;
    }
}
