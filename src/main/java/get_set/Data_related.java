package get_set;

// A related product on the product details page (product_Name, product_Image, product_price,
// P_Discount), all fields of Gridview_search.
public class Data_related extends Gridview_search {

}
