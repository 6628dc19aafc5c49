package get_set;

// A cell of the home grid (menu items of a home page). Its other fields are those of
// Gridview_search, which was made from it.
public class Gridview_type extends Gridview_search {

    /**
     * Null until set, like the fields inherited from Gridview_search.
     */
    public String menu_item_id;
}
