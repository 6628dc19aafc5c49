package get_set;

// A shop category (shopping home), or a child category tag, with its name and image.
public class Shop_category {

    /**
     * Every field stays null until the code that builds the item sets it.
     */
    public String menu_item_id;
    public String fishName;
    public String fishImage;

    public String content_type_id;
    public String content_type_value;
    public String design_layout_id;
}
