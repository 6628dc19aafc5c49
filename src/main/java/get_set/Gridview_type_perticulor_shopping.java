package get_set;

// A product of a shopping category (product_Fragment). Gridview_search already holds all of its
// fields: ProductId, product_Name, product_Image, product_price, P_Discount, PFeatures, PDescription.
public class Gridview_type_perticulor_shopping extends Gridview_search {

}
