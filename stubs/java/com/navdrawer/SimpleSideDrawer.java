// Stand-in for com.navdrawer.SimpleSideDrawer (adamrocker's simple-side-drawer jar, not served by
// any registry). Written from the app's calls: new SimpleSideDrawer(Activity),
// setLeftBehindContentView(int) and toggleLeftDrawer().
package com.navdrawer;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A left menu that lies over the activity's content. It is added to the activity's content frame
 * (android.R.id.content) when it is built, so once setLeftBehindContentView has inflated the menu
 * layout, Activity.findViewById finds the menu's views. While closed the drawer is GONE; open, the
 * menu takes the left part of the screen and the rest is a dimmed strip that closes it when touched.
 */
public class SimpleSideDrawer extends FrameLayout {

    private static final float MENU_WIDTH_FRACTION = 0.8f;
    private static final int SCRIM_COLOR = 0x99000000;

    private final Activity mActivity;
    private final FrameLayout mBehind;

    public SimpleSideDrawer(Activity act) {
        super(act);
        mActivity = act;

        setBackgroundColor(SCRIM_COLOR);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A touch on the dimmed part closes the menu.
                toggleLeftDrawer();
            }
        });

        DisplayMetrics dm = act.getResources().getDisplayMetrics();
        mBehind = new FrameLayout(act);
        mBehind.setBackgroundColor(Color.WHITE);
        // The menu keeps its own touches, so they do not reach the dimmed part or the content.
        mBehind.setClickable(true);
        addView(mBehind, new LayoutParams((int) (dm.widthPixels * MENU_WIDTH_FRACTION),
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));

        setVisibility(View.GONE);
        ViewGroup content = (ViewGroup) act.findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Inflates the menu layout into the left side, replacing any earlier one, and returns it. */
    public View setLeftBehindContentView(int layoutId) {
        mBehind.removeAllViews();
        View menu = LayoutInflater.from(mActivity).inflate(layoutId, mBehind, false);
        mBehind.addView(menu, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return menu;
    }

    /** Opens the menu when it is closed and closes it when it is open. */
    public void toggleLeftDrawer() {
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
        } else {
            // Put the drawer back on top, in case views were added to the content frame since.
            bringToFront();
            setVisibility(View.VISIBLE);
        }
    }
}
