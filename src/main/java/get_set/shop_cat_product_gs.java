package get_set;

// A product post of a shop category (Shop_category_Fragment): a post with its id, title and
// prices.
public class shop_cat_product_gs extends Gridview_type_perticulor {

    public String post_id;
    public String post_title;
    /**
     * Prices are kept as strings; parse them before any arithmetic.
     */
    public String item_price;
    public String item_mrp;
}
