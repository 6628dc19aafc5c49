/*
 * Drives the shopping home design end to end: a Device taps, types and reads a text dump of the
 * screen, while each test seeds and then inspects the JSON that Backend.data() holds. Every test
 * resets the back end in up() and reaches the shopping home through shop(), which writes the login
 * preferences before launching so the splash skips the login screens. Tests that need a cart call
 * cartOf before shop, so the orders and the cartcount preference are in place when the home first
 * loads. The assertions check both the screen and the back-end records, such as orders moving from
 * "cart" to "placed" or a new form response.
 */
package jobs;

import static jobs.Jobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Healper.ApplicationPreferences;
import LorsaTo.AdapterGridviewType_shopping;
import LorsaTo.Adapter_Offers;
import LorsaTo.Adapter_Top_selling;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.valtebex.valtebex.MainActivity_shopping;
import com.valtebex.valtebex.R;
import com.valtebex.valtebex.Sub_Splash_Screen;
import get_set.DataOffers;
import get_set.Datatop_selling;
import get_set.Gridview_type_shopping;
import java.util.Collections;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import phone.Device;
import server.Backend;

/** The shopping design's jobs (J8, J21-J25), run through the app against the back-end stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShoppingJobsTest {

  /**
   * Preferences are written to and read from this application context, both before launch in
   * shop() and in assertions after a checkout.
   */
  private final Context app = RuntimeEnvironment.getApplication();

  @Before
  public void up() {
    // Reset after start, so every test begins from the same seed data whatever an earlier test
    // added or removed.
    Backend.start();
    Backend.reset();
    // A static field outlives a single test in the same JVM, so it is set again before every
    // launch.
    Sub_Splash_Screen.apptype = 1;
  }

  @After
  public void quit() {
    // Static, so it ends whichever device the test launched without the test keeping a reference.
    Device.quit();
  }

  /** Stores what GetUserRegDetail and PostUserRegDetail store for the shopping user, then starts from the splash. */
  private Device shop() throws Exception {
    // Key and value pairs side by side; the array must hold an even count, or the loop below reads
    // past its end.
    String[] prefs = {"login", "yes", "HomePageDesign", "1", "From_Shopping", "1", "User_id", "101",
        "id", "9876500001", "db_name", "Appsara_1069", "AppName", "Valtebex Store", "AppColor", "#1E88E5",
        "user_name", "asha", "user_full_name", "Asha Shopper", "user_mobile", "9876500001"};
    // Steps by two: prefs[i] is the key and prefs[i + 1] its value, e.g. "User_id" then "101".
    for (int i = 0; i < prefs.length; i += 2) ApplicationPreferences.setValue(prefs[i], prefs[i + 1], app);
    Device d = new Device().launch();
    // The two waits frame the permission prompt: the first lets the splash reach it, the second
    // lets the app move on after allow().
    d.waitSeconds(4);
    d.allow();
    d.waitSeconds(4);
    // Fails at once if the seeded preferences did not lead to the shopping home, rather than in a
    // later, less clear assertion.
    assertTrue(d.current() instanceof MainActivity_shopping);
    return d;
  }

  /** Two cart lines of the shopping user on the back end, and the badge count PostUserOrder leaves. */
  private void cartOf(String... productQtyPrice) throws Exception {
    JSONArray orders = Backend.data().getJSONArray("orders");
    // Reads the arguments as triples of product id, quantity and price per unit; a count that is
    // not a multiple of three would index past the end.
    for (int i = 0; i < productQtyPrice.length; i += 3) {
      // i steps by three, so the order ids run 10, 13, 16; e.g. cartOf("301", "2", "120", "304",
      // "1", "20") adds orders 10 and 13.
      orders.put(new JSONObject().put("order_id", String.valueOf(10 + i)).put("user_id", "101")
          .put("dbName", "Appsara_1069").put("order_date", "2024-05-03T10:00:00").put("order_status", "cart")
          .put("product", new JSONObject().put("product_id", productQtyPrice[i]).put("group_id", "1")
              .put("qty", productQtyPrice[i + 1]).put("unit_id", "0").put("price_per_unit", productQtyPrice[i + 2])));
    }
    // Two triples give a cartcount of "2", matching the lines just added.
    ApplicationPreferences.setValue("cartcount", String.valueOf(productQtyPrice.length / 3), app);
  }

  /**
   * Filters the back end's orders to user 101 with the given status; tests use "cart" to see what
   * is waiting and "placed" to see what checkout produced.
   */
  private static JSONArray cartOrders(String status) throws Exception {
    JSONArray out = new JSONArray();
    JSONArray all = Backend.data().getJSONArray("orders");
    for (int i = 0; i < all.length(); i++) {
      JSONObject o = all.getJSONObject(i);
      if (o.getString("user_id").equals("101") && o.getString("order_status").equals(status)) out.put(o);
    }
    return out;
  }

  /** The view of the fragment added last to the shopping host. */
  private static View topFragment(Device d) {
    ViewGroup main = (ViewGroup) d.current().findViewById(R.id.main_fragment);
    // The host adds fragments into main_fragment, so the last child is the one on top.
    return main.getChildAt(main.getChildCount() - 1);
  }

  @Test
  public void homeShowsItsSectionsAndTheDrawerOpensAndClosesAll() throws Exception {
    Device d = shop();
    String s = d.screen();
    // The banner pager's current page varies, so only the parts around it are matched.
    assertTrue(s, s.contains("ViewPager pager_home (page") && s.contains("of 2)"));
    assertTrue(s, s.contains("(html \"Free delivery on orders above Rs. 500\")"));
    assertTrue(s, s.contains("recycler_top_selling (2 items)") && s.contains("recycler_offers (2 items)"));
    assertTrue(s, s.contains("recycler_Shop_category (2 items)") && s.contains("recycler_all_product (4 items)"));
    assertTrue(s, s.contains("recycler_bottam_shopping (4 items)"));
    assertEquals("Valtebex Store", text(d, "txt_app_name"));
    // with the cart badge gone, search keeps to the right of the title and off the menu icon
    assertTrue(d.find("txt_app_name").getWidth() > 0);
    // The search icon must start to the right of the title's left edge.
    assertTrue(d.find("img_search").getLeft() > d.find("txt_app_name").getLeft());

    ViewGroup products = (ViewGroup) d.find("recycler_all_product");
    // In grid mode a cell is at most half the list's width; the extra pixel allows for rounding.
    assertTrue(products.getChildAt(0).getWidth() < products.getWidth() / 2 + 1);
    d.tap("img_product_banner"); // grid -> list
    assertEquals(products.getWidth(), products.getChildAt(0).getWidth());
    d.tap("img_product_banner");
    assertTrue(products.getChildAt(0).getWidth() < products.getWidth() / 2 + 1);

    d.tap("img_menu");
    // Opening a group adds two children to the drawer list (8 to 10); closing removes them again.
    assertTrue(d.screen().contains("main_recycler_l (8 items)"));
    d.tap("txt_open");
    assertTrue(d.screen().contains("main_recycler_l (10 items)"));
    d.tap("txt_close");
    assertTrue(d.screen().contains("main_recycler_l (8 items)"));
    d.tap("txt_open");
    d.tap("Apples"); // a child item: Shop by category 32
    assertEquals("Apples", text(d, "txt_app_name"));
    assertTrue(d.screen().contains("recycler_shop_cat_product (2 items)"));
  }

  @Test
  public void homeRowsShowAPriceAndMrpAgainAfterShowingAnItemWithout() throws Exception {
    FragmentActivity a = (FragmentActivity) shop().current();
    ViewGroup parent = (ViewGroup) a.findViewById(R.id.main_fragment);
    DataOffers offer = new DataOffers();
    Datatop_selling top = new Datatop_selling();
    Gridview_type_shopping cell = new Gridview_type_shopping();
    // Each adapter gets a one-item list whose item the loop below changes between binds; labels[i]
    // lists the price and MRP views of adapters[i].
    RecyclerView.Adapter[] adapters = {new Adapter_Offers(a, Collections.singletonList(offer)),
        new Adapter_Top_selling(a, Collections.singletonList(top)),
        new AdapterGridviewType_shopping(a, Collections.singletonList(cell))};
    int[][] labels = {{R.id.textFishName, R.id.textdiscound}, {R.id.textFishName, R.id.textdiscound},
        {R.id.txt_price_grid, R.id.txt_discunt_grid}};
    for (int i = 0; i < adapters.length; i++) {
      RecyclerView.ViewHolder row = adapters[i].onCreateViewHolder(parent, 0);
      // Binding the same holder twice copies recycling: if the "null" pass hides the labels, the
      // "90" pass must show them again.
      for (String value : new String[] {"null", "90"}) { // a recycled row: first an item without prices
        // Sets all six fields on every pass, so whichever model the current adapter reads carries
        // the value.
        offer.price = offer.mrp = top.price = top.mrp = cell.price = cell.mrp = value;
        adapters[i].onBindViewHolder(row, 0);
      }
      for (int id : labels[i]) assertEquals(View.VISIBLE, row.itemView.findViewById(id).getVisibility());
    }
  }

  @Test
  public void aProductPageKeepsItsOwnImagesUnderAnotherProductPage() throws Exception {
    Device d = shop();
    d.item("recycler_top_selling", 0); // Red Apple, two images
    d.tap("img_search");
    d.type("search", "TOM");
    d.tap("stringName"); // Tomato, one image, on top of it
    // The first back leaves the Tomato page for the search, the second returns to the Red Apple
    // page under it.
    d.back();
    d.back();
    assertTrue(d.screen(), d.screen().contains("ViewPager pager_pd (page 0 of 2)"));
    d.tap("imaged");
    // Two images mean the Red Apple list, not Tomato's single image, reached the image viewer.
    assertEquals(2, d.current().getIntent().getStringArrayListExtra("images").size());
  }

  @Test
  public void searchFiltersTheCatalogueAndOpensTheProductWithItsWishlist() throws Exception {
    Device d = shop();
    d.tap("img_search");
    assertTrue(d.screen().contains("list_view (5 items)"));
    d.type("search", "TOM");
    // The upper-case query still finds Tomato 500g, so the search ignores case.
    assertTrue(d.screen().contains("list_view (1 items)"));
    d.tap("stringName");

    assertEquals("Tomato 500g", text(d, "prod_detils_frag_txt_p_name"));
    assertEquals("Rs. 20", text(d, "prod_detils_frag_txt_p_price"));
    TextView mrp = (TextView) d.find("prod_detils_frag_txt_p_discount");
    assertEquals("Rs. 25", mrp.getText().toString());
    // The MRP shows struck through next to the lower price.
    assertTrue((mrp.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
    assertEquals("Weight : 500 g", text(d, "prod_detils_frag_txt_var_name"));
    assertEquals("Available quantity 50", text(d, "prod_detils_frag_txt_qty"));
    assertTrue(d.screen().contains("pager_pd (page 0 of 1)"));

    d.tap("Add to wishlist"); // A18a: "I want this"
    assertEquals("Added Successfully.", d.toast());
    // Once the wish is saved, the buy-now button is disabled on the page as it stands.
    assertFalse(d.find("text_buy_now").isEnabled());
    JSONArray responses = Backend.data().getJSONArray("form_responses");
    JSONObject wish = responses.getJSONObject(responses.length() - 1);
    assertEquals("2", wish.getString("form_id"));
    assertEquals("101", wish.getString("user_id"));
    // The new response carries the product id 304 and the "I Want This" value among its fields.
    assertTrue(wish.getJSONArray("fields").toString().contains("\"field_op_value\":\"304\""));
    assertTrue(wish.getJSONArray("fields").toString().contains("I Want This"));

    d.tap("prod_detils_frag_layout_similar"); // RelatedProducts -> the other products of Vegetables
    assertTrue(d.screen().contains("recycler_perticut_product (1 items)"));
    d.back();
    d.back();
    // Opening the product again reloads it, and the existing wish changes the button text.
    d.tap("stringName"); // the next load counts the wish
    assertEquals("Already added to wishlist", text(d, "text_buy_now"));
  }

  @Test
  public void productPageAddsToCartWithAQuantityAndBuyNowOpensTheCartOfBothOrders() throws Exception {
    Device d = shop();
    d.item("recycler_top_selling", 0); // Red Apple, layout 24
    assertEquals("Red Apple 1kg", text(d, "txt_p_name"));
    assertEquals("Rs. 120", text(d, "txt_p_price"));
    assertEquals("Rs. 150", text(d, "txt_p_discount"));

    d.tap("layout_share");
    assertTrue(d.screen().contains("outside the app: android.intent.action.CHOOSER"));
    d.back();

    d.tap("text_add_to_cart");
    assertEquals("1", text(d, "edt_qty"));
    // Eleven digits are more than an int can hold (2147483647), and the app refuses them before
    // any order is sent.
    d.type("edt_qty", "99999999999"); // more than an order can hold
    d.tap("txt_submit");
    assertEquals("Please enter a valid quantity.", d.toast());
    d.type("edt_qty", "3");
    d.tap("txt_submit"); // PostUserOrder
    // The progress dialog must be closed once the order call returns.
    assertNull(d.dialog());
    assertEquals("1", text(d, "notif_count"));
    JSONObject line = cartOrders("cart").getJSONObject(0).getJSONObject("product");
    assertEquals("301", line.getString("product_id"));
    assertEquals("3", line.getString("qty"));
    assertEquals("120", line.getString("price_per_unit"));

    d.tap("text_buy_now"); // PostUserOrder again, then the cart call with both orders
    assertEquals("2", text(d, "notif_count"));
    assertEquals(2, cartOrders("cart").length());
    assertTrue(d.screen().contains("recycler_cart (2 items)"));
    // Buy now adds a second line of 3 Red Apples at 120, so 2 × 3 × 120 = 720.
    assertEquals("Subtotal: Rs. 720.00", text(d, "txt_cart_subtotal_value"));
  }

  @Test
  public void similarProductsAndTheirShoppingLinkWhenNoneCanBeFound() throws Exception {
    Device d = shop();
    d.item("recycler_top_selling", 0);
    d.tap("layout_similar");
    String s = d.screen();
    assertTrue(s, s.contains("recycler_perticut_product (2 items)") && s.contains("\"Green Apple 1kg\""));
    d.back();

    JSONArray posts = Backend.data().getJSONArray("posts");
    // Walks backwards so that removing an entry does not shift entries not yet checked.
    for (int i = posts.length() - 1; i >= 0; i--) {
      if (posts.getJSONObject(i).getString("post_id").equals("301")) posts.remove(i);
    }
    // With product 301 gone, the related-products call fails and the page offers the shopping link
    // instead of a list.
    d.tap("layout_similar"); // RelatedProducts fails: the "shopping" link is shown
    d.tap("txt_shopping_product");
    assertTrue(d.current() instanceof MainActivity_shopping);
    // The link ends on the shopping home's product grid, with the home's banner text showing.
    assertNotNull(topFragment(d).findViewById(R.id.recycler_all_product));
    assertTrue(d.screen().contains("Free delivery on orders above Rs. 500"));
  }

  @Test
  public void shopByCategoryFiltersByPriceSortsAndFollowsChildTags() throws Exception {
    Device d = shop();
    d.item("recycler_Shop_category", 0); // Fruits, layout 19
    assertEquals("Fruits", text(d, "txt_app_name"));
    String s = d.screen();
    assertTrue(s, s.contains("recycler_shop_category_tag (2 items)") && s.contains("recycler_shop_cat_product (3 items)"));

    d.type("edt_filter_gm_min", "130");
    // A minimum of 130 leaves 2 of the 3 fruits; adding a maximum of 200 leaves 1; clearing both
    // restores all 3.
    assertTrue(d.screen().contains("recycler_shop_cat_product (2 items)"));
    d.type("edt_filter_gm_max", "200");
    assertTrue(d.screen().contains("recycler_shop_cat_product (1 items)"));
    d.type("edt_filter_gm_min", "");
    d.type("edt_filter_gm_max", "");
    assertTrue(d.screen().contains("recycler_shop_cat_product (3 items)"));
    d.tap("imageView_sorting");
    d.tap("imageView_sorting"); // the second tap sorts by price, highest first
    ViewGroup grid = (ViewGroup) d.find("recycler_shop_cat_product");
    // Highest price first puts the mango in the first cell.
    assertEquals("Alphonso Mango 1kg", ((TextView) grid.getChildAt(0).findViewById(R.id.textFishName)).getText().toString());

    // A child tag switches the page to that sub-category and its 2 products.
    d.item("recycler_shop_category_tag", 0); // Apples
    assertEquals("Apples", text(d, "txt_app_name"));
    assertTrue(d.screen().contains("recycler_shop_cat_product (2 items)"));
    d.item("recycler_shop_cat_product", 1); // Green Apple, layout 21
    assertEquals("Green Apple 1kg", text(d, "prod_detils_frag_txt_p_name"));
  }

  @Test
  public void checkoutFromThePermanentAddressPaysAndEmptiesTheCart() throws Exception {
    cartOf("301", "2", "120", "304", "1", "20");
    Device d = shop();
    d.tap("fr_cart");
    assertTrue(d.screen().contains("recycler_cart (2 items)"));
    // 2 × 120 + 1 × 20 = 260; one more Red Apple gives 3 × 120 + 20 = 380.
    assertEquals("Subtotal: Rs. 260.00", text(d, "txt_cart_subtotal_value"));
    d.tap("txt_cart_plus"); // 3 Red Apples, on the server too
    assertEquals("Subtotal: Rs. 380.00", text(d, "txt_cart_subtotal_value"));
    d.tap("txt_cart_checkout");

    d.tap("add_edit");
    // The ampersand and hash must reach the saved address unchanged, as the back-end checks below
    // confirm.
    d.type("edt_address_add", "12 Park St & Lake Rd #4, Kolkata");
    d.type("edt_postal_code", "700016");
    d.tap("txt_save_add"); // updateaddress
    assertEquals("Address updated.", d.toast());
    assertEquals("Address : 12 Park St & Lake Rd #4, Kolkata", text(d, "txt_perm_address"));
    JSONObject saved = Backend.data().getJSONArray("addresses").getJSONObject(0);
    assertEquals("101", saved.getString("CustId"));
    assertEquals("12 Park St & Lake Rd #4, Kolkata", saved.getString("BillingAddress"));
    assertEquals("700016", saved.getString("postalcode"));
    d.tap("one"); // choose it (its edit dialog opens again)
    d.back();

    d.tap("txt_continu_address"); // order summary (the cart call)
    assertTrue(d.screen().contains("recycler_order_summery (2 items)"));
    // The summary shows the 380 from the server, so the earlier plus was saved there and not only
    // on screen.
    assertEquals("Rs. 380.00", text(d, "txt_subtotal_value")); // reloaded from the server
    assertEquals("Rs. 380.00", text(d, "txt_total_value"));
    d.tap("text_continu_order_sum");
    assertEquals("Name : Asha Shopper", text(d, "txt_name_pay"));
    assertEquals("Address : 12 Park St & Lake Rd #4, Kolkata\nPostal Code : 700016", text(d, "txt_Address_pay"));

    d.tap("text_pay"); // checkout
    assertEquals("Order placed: 2 item(s).", d.toast());
    assertTrue(d.screen().contains("\"Your order has been placed\""));
    assertEquals("Order confirmed", text(d, "txt_app_name"));
    // The cart button is hidden on the confirmation page.
    assertEquals(View.GONE, d.current().findViewById(R.id.fr_cart).getVisibility());
    assertEquals("0", ApplicationPreferences.getValue("cartcount", app));
    assertEquals(0, cartOrders("cart").length());
    JSONArray placed = cartOrders("placed");
    assertEquals(2, placed.length());
    // Each placed order carries the address chosen at checkout.
    assertEquals("12 Park St & Lake Rd #4, Kolkata", placed.getJSONObject(0).getString("deliveryaddress"));

    d.tap("txt_go_home_sussec");
    assertEquals("Valtebex Store", text(d, "txt_app_name"));
    assertNotNull(topFragment(d).findViewById(R.id.recycler_all_product));
  }

  @Test
  public void checkoutToATemporaryAddressOrToMyLocation() throws Exception {
    // One line at 1 × 140.
    cartOf("302", "1", "140");
    Device d = shop();
    d.tap("notif_count"); // the badge's number opens the cart too
    d.tap("txt_cart_checkout");
    // "two" selects the temporary address, shown in txt_temp_address rather than the permanent
    // one.
    d.tap("two");
    d.type("edt_address_add", "5 Lake Road, Pune");
    d.type("edt_postal_code", "411001");
    d.tap("txt_save_add");
    assertEquals("Address : 5 Lake Road, Pune", text(d, "txt_temp_address"));
    d.tap("txt_continu_address");
    d.tap("text_continu_order_sum");
    assertEquals("Address : 5 Lake Road, Pune\nPostal Code : 411001", text(d, "txt_Address_pay"));
    d.back();
    // Two backs return from payment through the summary to the address choice.
    d.back();

    // Without a GPS fix, "tree" raises the settings alert; after Cancel no dialog may stay open.
    d.tap("tree"); // no GPS fix yet: the settings alert, and nothing left waiting
    assertTrue(d.screen().contains("GPS is not enabled"));
    d.tap("Cancel");
    assertNull(d.dialog());
    d.gps(28.6315, 77.2167);
    // The places are set aside and an empty list put in their place, so the geocoder finds no
    // address and the field stays empty; they are then restored.
    JSONArray places = (JSONArray) Backend.data().remove("places");
    Backend.data().put("places", new JSONArray());
    d.tap("tree"); // the geocoder knows no address here
    assertEquals("", text(d, "edit_location"));
    Backend.data().put("places", places);
    d.tap("tree"); // GPSTracker + the geocoder
    assertEquals("Connaught Place, New Delhi, Delhi 110001, India", text(d, "edit_location"));
    d.tap("txt_continu_address");
    d.tap("text_continu_order_sum");
    // A location address has no postal code, so the line ends after its label.
    assertEquals("Address : Connaught Place, New Delhi, Delhi 110001, India\nPostal Code : ", text(d, "txt_Address_pay"));
  }

  @Test
  public void theBannerTimerStopsWithTheHome() throws Exception {
    Device d = shop();
    ViewPager banners = (ViewPager) d.find("pager_home");
    d.tap("img_menu");
    d.tap("txt_logout");
    d.tap("Yes");
    // The page is read after logout; if the banner timer still ran, nine seconds later the pager
    // would have moved.
    int page = banners.getCurrentItem();
    d.waitSeconds(9);
    assertEquals(page, banners.getCurrentItem());
  }

  @Test
  public void drawerHomeTakesThePlaceOfTheHomeShown() throws Exception {
    Device d = shop();
    for (int i = 0; i < 2; i++) {
      d.tap("img_menu");
      d.tap("lin_home");
    }
    // Home tapped twice still leaves one child in main_fragment: the home replaces what is shown
    // instead of stacking on it.
    assertEquals(1, ((ViewGroup) d.current().findViewById(R.id.main_fragment)).getChildCount());
    assertTrue(d.screen().contains("recycler_all_product (4 items)"));
  }

  @Test
  public void anEmptiedCartOffersContinueShopping() throws Exception {
    cartOf("305", "1", "30");
    Device d = shop();
    Activity home = d.current();
    d.tap("fr_cart");
    d.tap("txt_cart_remove");
    assertTrue(d.screen().contains("\"Your cart is empty\""));
    assertEquals(0, cartOrders("cart").length());
    // Removing the only line leaves the badge at 0 and no cart orders on the back end.
    assertEquals("0", text(d, "notif_count"));
    d.tap("txt_shopping_cart");
    assertTrue(d.current() instanceof MainActivity_shopping);
    // Continue shopping opens a new shopping home rather than going back to the first one.
    assertNotSame(home, d.current());
    assertTrue(d.screen().contains("recycler_all_product (4 items)"));
  }
}
