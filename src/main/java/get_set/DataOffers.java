package get_set;

// An offer of the shopping home: a category item with its prices.
public class DataOffers extends Shop_category {

    /**
     * Prices stay the strings they were set to; nothing here parses them.
     */
    public String price;
    public String mrp;
}
