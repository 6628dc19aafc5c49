// Stand-in for com.google.android.gms.maps.MapView (Google Play Services maps, served only by
// Google's Maven, not here). No map is rendered: the view draws a blank map, turns taps into
// map clicks at the point under the finger, and shows a my-location button while the
// my-location layer is on.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageButton;

public class MapView extends FrameLayout {

    /**
     * This stub only fills the view with this flat colour, whereas the real MapView renders map
     * tiles.
     */
    private static final int BLANK_MAP_COLOR = 0xFFE8E4DC;

    private GoogleMap map;
    private final ImageButton myLocationButton;
    private float downX, downY;
    private boolean tapping;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(BLANK_MAP_COLOR);
        int margin = (int) (12 * context.getResources().getDisplayMetrics().density);
        myLocationButton = new ImageButton(context);
        myLocationButton.setImageResource(android.R.drawable.ic_menu_mylocation);
        myLocationButton.setContentDescription("My Location");
        myLocationButton.setVisibility(View.GONE);
        myLocationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (map != null) {
                    map.myLocationButtonClicked();
                }
            }
        });
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.END);
        lp.setMargins(margin, margin, margin, margin);
        addView(myLocationButton, lp);
    }

    /**
     * These lifecycle methods are empty in this stub; the real MapView needs the activity's
     * lifecycle calls forwarded to it.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
    }

    /** Hands the map to the callback on the main thread, after the current message. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        if (map == null) {
            map = new GoogleMap(this);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    void setMyLocationButtonShown(boolean shown) {
        myLocationButton.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /**
     * Only taps are handled here; unlike the real map, drags and pinches never pan or zoom the
     * camera.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                tapping = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                    tapping = false;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (tapping && map != null) {
                    map.tapped(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f);
                }
                tapping = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                tapping = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
