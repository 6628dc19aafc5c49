package get_set;

// A top selling item of the shopping home; it holds the same fields as an offer.
public class Datatop_selling extends DataOffers {

}
