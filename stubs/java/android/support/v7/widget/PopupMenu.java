// Stand-in for android.support.v7.widget.PopupMenu (Android support library v7 appcompat): a menu
// shown under an anchor view; the platform android.widget.PopupMenu does the work (getMenu,
// getMenuInflater, show).
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

public class PopupMenu extends android.widget.PopupMenu {

    public PopupMenu(Context context, View anchor) {
        super(context, anchor);
    }
}
