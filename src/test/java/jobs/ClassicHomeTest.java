/*
 * Tests the classic home, HomePageDesign 2, which the user with mobile 9876500002 reaches, and the
 * pages it opens: banners, the two-column grid, the bottom strip, the drawer, and content, list,
 * web and media pages. Jobs.login yields a logged-in Device; tests edit Backend.data() first to
 * shape what the home receives, then tap by view id. Checks read the title in txt_app_name, the
 * number of laid-out rows, and the intents the Device reports as going outside the app. Many tests
 * end with assertHomeRestored, which checks that backing out of a page restores the app's title
 * and a working drawer. Drawer state comes from the static MainActivity.slide_me.
 */
package jobs;

import static jobs.Jobs.login;
import static jobs.Jobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Fragments.Help_Fragment;
import Fragments.Our_Webview_Fragment;
import Fragments.contact_us_Fragment;
import Fragments.teams_condi_Fragment;

import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.valtebex.valtebex.GalleryActivity;
import com.valtebex.valtebex.MainActivity;
import com.valtebex.valtebex.MainActivity_Dynamic_Home;
import com.valtebex.valtebex.R;
import com.valtebex.valtebex.YouTubePlayerFragmentActivity;

import Healper.ApplicationPreferences;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowWebView;

import phone.Device;
import server.Backend;

import static org.robolectric.Shadows.shadowOf;

/** The classic home (design 2) and the screens opened from it: jobs J6, J9–J15, J19, J26–J30. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClassicHomeTest {

    @Before
    public void setUp() {
        // Tests edit Backend.data() in place, so each one starts from a reset back end.
        Backend.start();
        Backend.reset();
    }

    @After
    public void quit() {
        // Closes the Device after each test, so the next test launches afresh.
        Device.quit();
    }

    private static int count(Device d, String id) {
        return ((RecyclerView) d.find(id)).getChildCount(); // it lays out every row
    }

    private static boolean drawerOpen() {
        // slide_me is a static field, so this reads the drawer of the MainActivity created last;
        // visible means open.
        return MainActivity.slide_me.getVisibility() == View.VISIBLE;
    }

    /** The meta object of the back end's entry in ARRAY whose KEY is ID. */
    private static JSONObject meta(String array, String key, String id) throws Exception {
        // An unknown id throws with the key and id in the message, so a mistyped test id fails at
        // once instead of giving null.
        JSONArray all = Backend.data().getJSONArray(array);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString(key).equals(id)) return all.getJSONObject(i).getJSONObject("meta");
        }
        throw new IllegalArgumentException("no " + key + " " + id);
    }

    /** Back to the home: the title is the app's again and the menu icon opens the drawer. */
    private static void assertHomeRestored(Device d) {
        // The second tap closes the drawer again, so the caller continues from the home as it was.
        assertEquals("Valtebex Store", text(d, "txt_app_name"));
        d.tap("img_menu");
        assertTrue(drawerOpen());
        d.tap("img_menu");
    }

    @Test
    public void homeShowsBannersGridStripDrawerAndCartBadge() throws Exception {
        // An order with status "cart" for user 102 in store "Appsara_1069" makes the cart badge
        // show 1.
        Backend.data().getJSONArray("orders").put(new JSONObject().put("order_id", "9").put("user_id", "102")
                .put("dbName", "Appsara_1069").put("order_date", "2024-05-03T10:00:00").put("order_status", "cart")
                .put("product", new JSONObject().put("product_id", "301").put("group_id", "1").put("qty", "1")
                        .put("unit_id", "0").put("price_per_unit", "120")));
        Device d = login("9876500002");
        assertTrue(d.current() instanceof MainActivity);
        assertEquals("Valtebex Store", text(d, "txt_app_name"));
        assertEquals("1", text(d, "notif_count_home"));
        assertEquals(16, count(d, "recycler_all_product"));
        // In two columns the first two cells share a top and the third starts a row below.
        RecyclerView grid = (RecyclerView) d.find("recycler_all_product"); // two columns
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
        assertTrue(grid.getChildAt(2).getTop() > grid.getChildAt(1).getTop());
        assertEquals(3, count(d, "recycler_bottam"));
        ViewPager banners = (ViewPager) d.find("pager_homedd");
        assertEquals(4, banners.getAdapter().getCount());
        // The indicator is only looked up, to check that it is on screen.
        d.find("indicator_home");
        int first = banners.getCurrentItem();
        // The banners advance on a timer; up to three waits of 5.1 seconds are made, stopping as
        // soon as the page has changed.
        for (int i = 0; i < 3 && banners.getCurrentItem() == first; i++) {
            d.waitSeconds(5.1);
        }
        assertNotEquals(first, banners.getCurrentItem());

        d.tap("img_menu");
        assertTrue(drawerOpen());
        // The drawer shows five rows; tapping the first, Directory, inserts its two children,
        // giving seven.
        assertEquals(5, count(d, "main_recycler_l"));
        d.item("main_recycler_l", 0); // Directory opens its two children
        assertEquals(7, count(d, "main_recycler_l"));
    }

    @Test
    public void homeGridTakesAFontSettingWithNoColour() throws Exception {
        // Entry 13 gets size 14, style bold and an empty colour; all 16 cells must still be built.
        Backend.data().getJSONObject("settings").getJSONArray("Appsetting").getJSONObject(13).put("app_value", "14,bold,");
        Device d = login("9876500002");
        assertEquals(16, count(d, "recycler_all_product"));
        assertTrue(d.screen(), d.screen().contains("textFishName \"Directory\""));
    }

    @Test
    public void contentPageShowsPostMenusAndGalleryThenBackRestoresHome() throws Exception {
        Device d = login("9876500002");
        d.item("recycler_all_product", 1); // About us, layout 5
        assertEquals("About us", text(d, "txt_app_name"));
        assertEquals("Valtebex Store sells fresh fruit and vegetables.", text(d, "txt_p_price").trim());
        assertEquals("Fresh every morning.", text(d, "txt_excerpt"));
        assertEquals(2, count(d, "recycler_bottam_menu"));
        // The popup lists the page's two menu items; it is dismissed so it does not cover the next
        // taps.
        d.tap("txt_menu");
        Menu popup = ShadowPopupMenu.getLatestPopupMenu().getMenu();
        assertEquals(2, popup.size());
        assertEquals("Shop photo", popup.getItem(0).getTitle().toString());
        ShadowPopupMenu.getLatestPopupMenu().dismiss();

        // The second image of pager_pd opens GalleryActivity with two URLs in its "images" list.
        d.item("pager_pd", 1);
        assertTrue(d.current() instanceof GalleryActivity);
        assertEquals(2, d.current().getIntent().getStringArrayListExtra("images").size());
        // Two backs: one leaves the gallery, one leaves the content page.
        d.back();
        d.back();
        assertHomeRestored(d);
    }

    @Test
    public void drawerOpensWebPageAndPrivateMenuWhoseRowsOpenTheirItems() throws Exception {
        Device d = login("9876500002");
        d.tap("img_menu");
        d.item("main_recycler_l", 0);
        // Opening the website row also closes the drawer.
        d.item("main_recycler_l", 2); // Our website, layout 6
        assertFalse(drawerOpen());
        assertEquals("Our website", text(d, "txt_app_name"));
        assertEquals("http://api.example/site/welcome.html", shadowOf((WebView) d.find("webview_contact_us")).getLastLoadedUrl());
        d.back();
        assertHomeRestored(d);

        d.tap("img_menu");
        // The drawer header opens Directory as a list page.
        d.tap("item_header_name"); // Directory, layout 1
        assertEquals("Directory", text(d, "txt_app_name"));
        ListView rows = (ListView) d.find("private_menu_listview");
        assertEquals(3, rows.getCount());
        // "bro" filters the three rows down to one; clearing the search brings all back before row
        // 0 is tapped.
        d.type("private_menu_search", "bro");
        assertEquals(1, rows.getCount());
        d.type("private_menu_search", "");
        d.item("private_menu_listview", 0);
        assertEquals("About us", text(d, "txt_app_name"));
        assertEquals("Fresh every morning.", text(d, "txt_excerpt"));
        d.back();
        // Two backs leave the About page and then the list.
        d.back();
        assertHomeRestored(d);

        d.tap("img_menu");
        d.tap("My account"); // Home_Fragment's layout 1 item: Directory
        assertEquals("My Account", text(d, "txt_app_name"));
        // My account opens the same three-row list under its own title.
        assertEquals(3, ((ListView) d.find("private_menu_listview")).getCount());
    }

    @Test
    public void subItemListSearchesFiltersByTagAndOpensRows() throws Exception {
        Device d = login("9876500002");
        d.item("recycler_all_product", 3); // Gallery, layout 7
        assertEquals("Gallery", text(d, "txt_app_name"));
        assertEquals(3, count(d, "recycler_perticut_product"));
        assertEquals(2, count(d, "product_recycler_bottam_menu"));
        // Searching "tour" leaves one of the three rows.
        d.type("product_fragment_search", "tour");
        assertEquals(1, count(d, "recycler_perticut_product"));
        d.item("recycler_perticut_product", 0); // layout 15
        assertTrue(d.current() instanceof YouTubePlayerFragmentActivity);
        // The player receives the video id in its "id" extra.
        assertEquals("M7lc1UVf-VE", d.current().getIntent().getStringExtra("id"));
        d.back();

        d.type("product_fragment_search", "");
        // Before the tag tap, category 35's meta names bottom menu 12, so the page builds its
        // bottom menu again while handling the tag.
        meta("categories", "post_cat_id", "35").put("bottom_menu_id", "12");
        d.item("product_shop_cat_tag", 0); // Events
        assertEquals(1, count(d, "recycler_perticut_product"));
        assertEquals(2, count(d, "product_recycler_bottam_menu")); // loaded again, not added again
        // Events has no child tags: the strip is gone, so its old chip can't be tapped again
        assertFalse(d.screen().contains("product_shop_cat_tag"));
        d.item("recycler_perticut_product", 0); // Opening day, layout 21
        assertEquals("Opening day", text(d, "txt_app_name"));
        d.find("imageview_m");
    }

    @Test
    public void quickActionsCallOpenPdfAudioBrowserAndVideo() throws Exception {
        Device d = login("9876500002");
        d.item("recycler_all_product", 5);
        // Each row fires an intent the Device shows on screen: row 5 a call, 6 a PDF, 8 audio,
        // bottom strip row 0 a web page and row 7 the video player.
        assertTrue(d.screen().contains("outside the app: android.intent.action.CALL tel:+911234567890"));
        d.back();
        d.item("recycler_all_product", 6);
        assertTrue(d.screen().contains("outside the app: android.intent.action.VIEW http://api.example/files/brochure.pdf"));
        d.back();
        d.item("recycler_all_product", 8);
        assertTrue(d.screen().contains("outside the app: android.intent.action.VIEW http://api.example/files/jingle.mp3"));
        d.back();
        d.item("recycler_bottam", 0);
        assertTrue(d.screen().contains("outside the app: android.intent.action.VIEW http://www.example.com"));
        d.back();
        d.item("recycler_all_product", 7);
        assertEquals("M7lc1UVf-VE", d.current().getIntent().getStringExtra("id"));
    }

    @Test
    public void imageViewOffersUpdatePhotoToUserTypeOne() throws Exception {
        // Users entry 1 is the user logged in below; type "1" makes the update photo button work.
        Backend.data().getJSONArray("users").getJSONObject(1).put("user_type_id", "1");
        Device d = login("9876500002");
        d.item("recycler_all_product", 11); // Shop photo, layout 21
        assertEquals("Shop photo", text(d, "txt_app_name"));
        d.tap("txt_update_photo");
        // The update photo step shows lin_dynamic; the lookup checks that it is there.
        d.find("lin_dynamic");
        d.back();
        d.back();
        assertHomeRestored(d);
    }

    @Test
    public void drawerPagesShowContactTermsHelpAndBranding() throws Exception {
        // The terms carry % and # so the check below shows whether the text reached the web view
        // unchanged.
        Backend.data().getJSONObject("info").put("terms", "<p>100% fresh, #1 in town. Orders are delivered within two days.</p>");
        Device d = login("9876500002");
        // Each row holds the drawer label, the web view id and a text the loaded page must
        // contain.
        String[][] pages = {{"Contact us", "webview_contact_us", "12 Market Road"},
                {"Terms & conditions", "webview_teams", "100% fresh, #1 in town. Orders are delivered within two days."},
                {"Help", "webview_help", "pay at checkout"}};
        for (String[] p : pages) {
            d.tap("img_menu");
            d.tap(p[0]);
            ShadowWebView w = shadowOf((WebView) d.find(p[1]));
            assertTrue(w.getLastLoadDataWithBaseURL().data.contains(p[2])); // as it is, not as URL data
            assertNull(d.dialog()); // the loading dialog closed with the page
            d.back();
        }
        d.tap("img_menu");
        // The branding logo opens the same website page as the drawer's web row.
        d.tap("branding_logo");
        assertEquals("http://api.example/site/welcome.html", shadowOf((WebView) d.find("webview_contact_us")).getLastLoadedUrl());
        assertNull(d.dialog());
        d.back();
        assertHomeRestored(d);
    }

    @Test
    public void pagesLeftBeforeTheirReplyCloseTheirDialogs() throws Exception {
        Device d = login("9876500002");
        FragmentActivity home = (FragmentActivity) d.current();
        // Each page is added over the home in main_fragment and left at once; settle lets pending
        // work run, after which no dialog may remain.
        for (Fragment page : new Fragment[] {new contact_us_Fragment(), new teams_condi_Fragment(), new Help_Fragment(),
                new Our_Webview_Fragment()}) {
            home.getSupportFragmentManager().beginTransaction().add(R.id.main_fragment, page).addToBackStack(null).commit();
            home.onBackPressed(); // before the reply or the page has come
            d.settle();
            assertNull(d.dialog());
        }
        assertHomeRestored(d);
    }

    @Test
    public void pagesWhoseMetaNamesOnlyOneMenuStillOpen() throws Exception {
        // About loses its bottom menu and keeps only its floating menu; Gallery swaps its bottom
        // menu for floating menu 13.
        JSONObject about = meta("posts", "post_id", "201"), gallery = meta("categories", "post_cat_id", "31");
        about.remove("bottom_menu_id");
        gallery.remove("bottom_menu_id");
        gallery.put("floating_menu_id", "13");
        Device d = login("9876500002");
        d.item("recycler_all_product", 1); // About us: the floating menu only
        assertEquals("Fresh every morning.", text(d, "txt_excerpt"));
        d.back();
        // Edits made after login still count, because each tap loads the page from the back end
        // again.
        about.put("bottom_menu_id", "12");
        about.remove("floating_menu_id");
        d.item("recycler_all_product", 1); // the bottom menu only
        assertEquals(2, count(d, "recycler_bottam_menu"));
        d.back();
        d.item("recycler_all_product", 3); // Gallery, layout 7: no bottom menu
        assertEquals(3, count(d, "recycler_perticut_product"));
    }

    @Test
    public void homeWithoutAProductGridStillOpens() throws Exception {
        JSONArray menus = Backend.data().getJSONObject("menus").getJSONArray("2");
        // Removing every menu_id "4" entry of design 2 removes the product grid; the loop runs
        // backwards so a removal never skips the next entry.
        for (int i = menus.length() - 1; i >= 0; i--) if (menus.getJSONObject(i).getString("menu_id").equals("4")) menus.remove(i);
        Device d = login("9876500002");
        assertEquals(0, count(d, "recycler_all_product"));
        assertEquals(3, count(d, "recycler_bottam"));
    }

    @Test
    public void theBannerTimerStopsWithTheHome() throws Exception {
        Device d = login("9876500002");
        ViewPager banners = (ViewPager) d.find("pager_homedd");
        d.tap("img_menu");
        d.tap("txt_logout");
        d.tap("Yes");
        // After logout the banner page must not change during 11 seconds, more than two timer
        // steps.
        int page = banners.getCurrentItem();
        d.waitSeconds(11);
        assertEquals(page, banners.getCurrentItem());
    }

    @Test
    public void drawerHomeTakesThePlaceOfTheHomeShown() throws Exception {
        Device d = login("9876500002");
        // Home is picked twice from the drawer; main_fragment must then hold one child, the home
        // replaced rather than stacked.
        for (int i = 0; i < 2; i++) {
            d.tap("img_menu");
            d.tap("lin_home");
        }
        assertEquals(1, ((ViewGroup) d.current().findViewById(R.id.main_fragment)).getChildCount());
        assertHomeRestored(d);
    }

    @Test
    public void changeUserReloadsTheHomeForThePickedUser() throws Exception {
        Jobs.unnamedUserFirst(); // not offered
        Device d = login("9876500002");
        d.tap("img_menu");
        d.tap("Change user");
        d.pick("spinner_user", 0); // asha, the shopping user
        d.tap("Ok");
        assertEquals("101", ApplicationPreferences.getValue("User_id", d.current()));
        // the new home lies over the old one
        View grid = lastById(d.current().findViewById(R.id.main_fragment), R.id.recycler_all_product);
        // The home of the user picked shows four grid cells.
        assertEquals(4, ((RecyclerView) grid).getChildCount());
    }

    @Test
    public void colourPickerAndShareOfTheDemoImages() throws Exception {
        Device d = login("9876500002");
        d.tap("img_menu");
        d.tap("Theme colour");
        // The drawer's colour entry opens a chooser; ok reports the chosen list in a toast.
        assertEquals("Choose colour", text(d, "alertTitle"));
        d.tap("ok");
        assertTrue(d.toast().startsWith("Color List:"));

        d.tap("txt_download");
        assertTrue(d.screen().contains("outside the app: android.intent.action.SEND_MULTIPLE"));
        // The shared images are saved in a folder named after app_name in external storage, as
        // 0.jpg, 1.jpg and 2.jpg, each non-empty.
        File dir = new File(Environment.getExternalStorageDirectory(), d.current().getString(R.string.app_name));
        // the https image and the two http ones
        for (String name : new String[] {"0.jpg", "1.jpg", "2.jpg"}) assertTrue(new File(dir, name).length() > 0);
        d.back(); // the share returns and the files go
        // Returning from the share deletes the folder as well as its files.
        assertFalse(dir.exists());
    }

    @Test
    public void bannerOpensItsPageWithTheDrawerClosedAndPlaysAudio() throws Exception {
        Device d = login("9876500002");
        d.item("pager_homedd", 0); // Welcome, layout 5
        assertEquals("Welcome", text(d, "txt_app_name"));
        assertFalse(drawerOpen());
        d.back();
        d.item("pager_homedd", 2); // Our jingle, layout 16
        assertTrue(d.screen().contains("outside the app: android.intent.action.VIEW http://api.example/files/jingle.mp3"));
        assertFalse(drawerOpen());
    }

    @Test
    public void imageViewTitlesTheDynamicHomeUnderDesignThree() throws Exception {
        MainActivity.txt_app_name = null; // as on a phone where no classic home ran before
        Device d = login("9876500003");
        assertTrue(d.current() instanceof MainActivity_Dynamic_Home);
        d.tap("img_menu");
        d.tap("Gallery");
        d.item("recycler_perticut_product", 0); // Shop photo, layout 21
        assertEquals("Shop photo", text(d, "txt_app_name"));
    }

    /**
     * Searches depth first and lets each later match overwrite the earlier, so it returns the last
     * matching view in child order, i.e. the one in the view added last.
     */
    private static View lastById(View root, int id) {
        View found = null;
        if (root.getId() == id) found = root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = lastById(g.getChildAt(i), id);
                if (v != null) found = v;
            }
        }
        return found;
    }
}
