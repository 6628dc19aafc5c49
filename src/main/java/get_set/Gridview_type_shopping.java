package get_set;

// A cell of the shopping home grid: a home grid cell with its prices.
public class Gridview_type_shopping extends Gridview_type {

    /**
     * These are this class's own fields, separate from the product_price it inherits.
     */
    public String price;
    public String mrp;
}
