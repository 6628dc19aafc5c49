package LorsaTo;

import android.content.Context;

import get_set.DesignLayoutIdCall;
import get_set.Gridview_search;

import java.util.List;

/**
 * PrivateMenu_Fragment's searchable list of menu items. It is Search_Adapter (row_item rows and the
 * same filter); only the row tap differs: the item is routed by its design_layout_id.
 */
public class PrivateMenu_Adapter extends Search_Adapter {

    public PrivateMenu_Adapter(List<Gridview_search> menu_items, Context context) {
        // Rows and filtering come from Search_Adapter. Only onItemClick is overridden.
        super(menu_items, context);
    }

    @Override
    protected void onItemClick(int position) {
        // mSearchData is the filtered list, so position matches the visible row.
        Gridview_search item = mSearchData.get(position);
        // PrivateMenu_Fragment leaves a field unset when the server sends "null". PageCall needs
        // both ids, so such an item does nothing on tap.
        if (item.getDesign_layout_id() == null || item.getContent_type_id() == null) {
            return;
        }
        // ProductId holds the menu_item_id. The drawer is already closed on this screen, so it is
        // not toggled.
        DesignLayoutIdCall.PageCall(ctx, item.getDesign_layout_id(), item.getContent_type_id(), item.getContent_type_value(),
                item.getProductId(), item.getProduct_Name(), false, "");
    }
}
