/*
 * Represents one cart line as public string fields, with getter-style methods and a setter for
 * quantity; fishName returns the product name field.
 */
package get_set;

public class my_cart {

    public String ProductId,content_type_id, content_type_value,  product_Image,order_id, product_Name,P_qty;
    public String product_price;

  

	public String fishName() {
        return product_Name;
    }
	
	public String get_order_id() {
        return order_id;
    }

    public String get_ProductId() {
        return ProductId;
    }
    
    public String get_ProductPrice() {
        return product_price;
    }
    
    public String get_PFeatures() {
        return product_price;
    }

    public String get_PDescription() {
        return product_price;
    }
    
    public String get_P_Discount() {
        return product_price;
    }
    
    public String get_mp() {
        return product_price;
    }

     

    public String get_qty() {
        return P_qty;
    }

    /**
     * Quantity is stored as a string exactly as given, with no numeric check.
     */
    public void set_qty(String P_qty) {
        this.P_qty = P_qty;
    }

    
}
