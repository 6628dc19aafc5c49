/*
 * Carries one product entry for a grid as public string fields: image, name, price, id, features,
 * description, discount, content type id and value, and a design layout id. Each field also has a
 * plain getter and setter. Price and discount are strings, so any arithmetic needs parsing by the
 * caller.
 */
package get_set;

public class Gridview_search {

  

    public String getProduct_Image() {
		return product_Image;
	}
	public void setProduct_Image(String product_Image) {
		this.product_Image = product_Image;
	}
	public String getProduct_Name() {
		return product_Name;
	}
	public void setProduct_Name(String product_Name) {
		this.product_Name = product_Name;
	}
	public String getProduct_price() {
		return product_price;
	}
	public void setProduct_price(String product_price) {
		this.product_price = product_price;
	}
	
	public String getProductId() {
		return ProductId;
	}
	public void setProductId(String productId) {
		ProductId = productId;
	}
	 /**
	  * These fields are declared after the accessors that use them, which Java allows because
	  * members can appear in any order.
	  */
	 public String product_Image;
	    public String product_Name;
	    public String product_price;
	   
	    /**
	     * Four fields share one declaration and all start as null until a setter or direct
	     * assignment fills them.
	     */
	    public String ProductId,PFeatures,PDescription,P_Discount;
	    
		 public String content_type_id;
		    public String content_type_value;
		    
		    public String design_layout_id;
		    

	public String getPFeatures() {
			return PFeatures;
		}
		public void setPFeatures(String pFeatures) {
			PFeatures = pFeatures;
		}
		public String getPDescription() {
			return PDescription;
		}
		public void setPDescription(String pDescription) {
			PDescription = pDescription;
		}
		public String getP_Discount() {
			return P_Discount;
		}
		public void setP_Discount(String p_Discount) {
			P_Discount = p_Discount;
		}
		public String getContent_type_id() {
			return content_type_id;
		}
		public void setContent_type_id(String content_type_id) {
			this.content_type_id = content_type_id;
		}
		public String getContent_type_value() {
			return content_type_value;
		}
		public void setContent_type_value(String content_type_value) {
			this.content_type_value = content_type_value;
		}
		public String getDesign_layout_id() {
			return design_layout_id;
		}
		public void setDesign_layout_id(String design_layout_id) {
			this.design_layout_id = design_layout_id;
		}
		
		
		
		   
}
