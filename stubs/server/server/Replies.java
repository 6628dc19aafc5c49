/*
 * Part of the back-end stand-in (see Backend): routes one request by path, case-insensitively,
 * and computes its reply from the store (stubs/server/store.json plus what the app posted), in
 * the shape the app's readers parse.
 */
package server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Replies runs each request through an ordered chain of path tests, and the first match wins:
 * image paths, then the named-file map, site pages and geocode paths, then keywords found at any
 * segment position. Handlers read and change the JSON store in place (users, OTPs, orders, form
 * responses, user categories, addresses), so a later request sees earlier posts. The static
 * uploads map is shared by every instance. The body is parsed before routing, so a body that is
 * not a JSON object gets a 400 reply on every route, even on routes that never read it.
 */
final class Replies {

    /** Images the app uploaded (register photo, report photos), served under img/upload/. */
    static final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

    private static final Random RANDOM = new Random();
    private static final String[] ITEM_KEYS = {"menu_item_id", "menu_item_title", "image_url", "content_type_id",
            "content_type_value", "content_type_nm", "design_layout_id", "design_id", "design_type_id", "price", "mrp"};

    private final JSONObject store;

    Replies(JSONObject store) {
        this.store = store;
    }

    Backend.Reply route(String method, List<String> seg, Map<String, String> q, String body) throws Exception {
        List<String> low = new ArrayList<String>();
        StringBuilder path = new StringBuilder();
        for (String s : seg) {
            low.add(s.toLowerCase(Locale.ROOT));
            path.append('/').append(s);
        }
        String p = path.toString().toLowerCase(Locale.ROOT);
        JSONObject b;
        try {
            b = json(body);
        } catch (JSONException e) {
            return bad("the body is not a JSON object");
        }

        if (low.size() >= 2 && low.get(0).equals("img")) {
            return image(seg.get(low.size() - 1), low.size() == 3 && low.get(1).equals("upload"));
        }
        JSONObject files = store.getJSONObject("files");
        for (Iterator<String> it = files.keys(); it.hasNext(); ) {
            String k = it.next();
            if (k.equalsIgnoreCase(path.toString())) {
                return image(files.getString(k), false);
            }
        }
        if (low.size() == 2 && low.get(0).equals("site") && store.getJSONObject("site").has(seg.get(1))) {
            return new Backend.Reply(200, "text/html; charset=UTF-8",
                    store.getJSONObject("site").getString(seg.get(1)).getBytes(StandardCharsets.UTF_8));
        }
        if (p.endsWith("/maps/api/geocode/json")) {
            return geocode(q.get("latlng"));
        }
        int k;
        if ((k = low.indexOf("getappurl")) >= 0) {
            return ok(new JSONObject().put("Appurl", new JSONArray().put(new JSONObject().put("url", store.getString("app_url")))));
        }
        if ((k = low.indexOf("getuserregdetail")) >= 0) {
            return userRegDetail(arg(seg, k + 1), arg(seg, k + 2));
        }
        if (low.contains("postuserregdetail")) {
            return register(b);
        }
        if ((k = low.indexOf("getmenulist")) >= 0) {
            return menuList(arg(seg, k + 1), arg(seg, k + 2));
        }
        if ((k = low.indexOf("getpostlist")) >= 0 || (k = low.indexOf("api31.php")) >= 0) { // api31.php: the web shop (apptype != 1)
            return postList(seg.subList(k + 1, seg.size()));
        }
        if (low.contains("postuserorder")) {
            return order(b);
        }
        if (low.contains("postuserform")) {
            return form(b);
        }
        if (p.equals("/contactus/get")) {
            return ok(new JSONObject().put("contactus", one("contactus", info("contactus"))));
        }
        if (p.equals("/terms/get")) {
            return ok(new JSONObject().put("Term", one("termscondition", info("terms"))));
        }
        if (p.equals("/help/get")) {
            return ok(new JSONObject().put("Help", one("helpcenter", info("help"))));
        }
        if (p.equals("/category/relatedproducts")) {
            return related(q.get("ProId"), null);
        }
        if (p.equals("/category/getproduct")) {
            return related(null, q.get("CatId"));
        }
        if (p.equals("/registration/updateaddress")) {
            return updateAddress(q);
        }
        if (p.equals("/registration/checkout")) {
            return checkout(q);
        }
        return notFound("no route for " + method + " " + path);
    }

    // ---------------------------------------------------------------- account

    private Backend.Reply userRegDetail(String mobile, String db) throws JSONException {
        JSONObject st = storeFor(db);
        JSONObject user = null;
        for (JSONObject u : list(store.getJSONArray("users"))) {
            if (u.getString("mobile").equals(mobile) && u.getString("db").equalsIgnoreCase(db)) {
                user = u;
            }
        }
        JSONObject r = new JSONObject().put("success", user != null ? "true" : "false");
        if (user != null) {
            JSONObject out = new JSONObject();
            for (String key : new String[]{"uid", "user_full_name", "user_email", "user_name", "user_mobile", "user_pass",
                    "user_type_id", "is_active"}) {
                out.put(key, user.optString(key, "null"));
            }
            out.put("UserImage", url(user.optString("UserImage", "null")));
            r.put("User", out);
        }
        JSONArray settings = new JSONArray();
        for (JSONObject s : list(store.getJSONObject("settings").getJSONArray("Appsetting"))) {
            String value = "login_mode".equals(s.optString("app_key")) ? st.getString("login_mode") : s.getString("app_value");
            settings.put(new JSONObject().put("app_key", s.optString("app_key")).put("app_value", url(value)));
        }
        r.put("Appsetting", settings);
        String otp = "No Otp";
        if (st.optBoolean("otp")) {
            otp = String.valueOf(1000 + RANDOM.nextInt(9000));
            store.getJSONObject("otps").put(db + "/" + mobile, otp);
            System.out.println("[sms to " + mobile + "] OTP " + otp);
        }
        return Backend.Reply.json(200, r.put("Otp", otp));
    }

    private Backend.Reply register(JSONObject b) throws JSONException {
        String id = b.optString("id", ""), db = b.optString("dbName", "");
        if (id.isEmpty() || id.equals("null") || db.isEmpty() || db.equals("null")) {
            return bad("id and dbName are required");
        }
        JSONObject st = storeFor(db);
        JSONObject user = null;
        int max = 100;
        for (JSONObject u : list(store.getJSONArray("users"))) {
            max = Math.max(max, Integer.parseInt(u.getString("uid")));
            if (u.getString("mobile").equals(id) && u.getString("db").equalsIgnoreCase(db)) {
                user = u;
            }
        }
        if (user == null) {
            user = new JSONObject().put("uid", String.valueOf(max + 1)).put("db", db).put("mobile", id)
                    .put("UserImage", "null").put("user_type_id", "3")
                    .put("is_active", "1".equals(st.getString("login_mode")) ? "false" : "true")
                    .put("design", st.getString("default_design"));
            store.getJSONArray("users").put(user);
        }
        user.put("user_full_name", b.optString("FullName", "")).put("user_name", b.optString("UserName", ""))
                .put("user_email", b.optString("Email", "")).put("user_pass", b.optString("Password", ""))
                .put("user_mobile", b.optString("Phone", "")).put("Emi", b.optString("Emi", ""));
        String image = saveImage(b.optString("Image", ""), "u" + user.getString("uid"));
        if (image != null) {
            user.put("UserImage", image);
        }
        JSONObject settings = store.getJSONObject("settings");
        return ok(new JSONObject().put("uid", user.getString("uid")).put("UserImage", url(user.getString("UserImage")))
                .put("AppName", settings.getString("AppName")).put("AppColor", settings.getString("AppColor"))
                .put("HomePageDesign", user.getString("design")).put("is_active", user.getString("is_active")));
    }

    // ---------------------------------------------------------------- menus

    private Backend.Reply menuList(String db, String uid) throws JSONException {
        JSONObject user = user(uid);
        String design = user != null ? user.getString("design") : storeFor(db).getString("default_design");
        JSONObject menus = store.getJSONObject("menus");
        JSONArray out = new JSONArray();
        for (JSONObject m : list(menus.has(design) ? menus.getJSONArray(design) : menus.getJSONArray("2"))) {
            String menuId = m.getString("menu_id");
            JSONArray items = m.getJSONArray("Item");
            JSONArray outItems = new JSONArray();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = item(items.getJSONObject(i), String.valueOf(Integer.parseInt(menuId) * 100 + i + 1));
                JSONArray child = items.getJSONObject(i).optJSONArray("Child");
                JSONArray outChild = new JSONArray();
                for (int c = 0; child != null && c < child.length(); c++) {
                    outChild.put(item(child.getJSONObject(c), item.getString("menu_item_id") + (c + 1)));
                }
                outItems.put(item.put("Child", outChild));
            }
            out.put(new JSONObject().put("menu_id", menuId).put("design_layout_id", m.optString("design_layout_id", "0"))
                    .put("MenuImage", url(m.optString("MenuImage", "null"))).put("Item", outItems));
        }
        return ok(new JSONObject().put("Menu", out));
    }

    /** A menu item with every key any reader takes; price, mrp and image come from a product. */
    private JSONObject item(JSONObject src, String defaultId) throws JSONException {
        JSONObject o = new JSONObject();
        String cti = src.optString("content_type_id", "0"), ctv = src.optString("content_type_value", "0");
        JSONObject product = "1".equals(cti) ? post(ctv) : null;
        for (String key : ITEM_KEYS) {
            String v = src.optString(key, null);
            if (v == null) {
                if (key.equals("menu_item_id")) {
                    v = defaultId;
                } else if (key.equals("content_type_nm")) {
                    v = store.getJSONObject("content_types").optString(cti, "null");
                } else if (key.equals("design_id")) {
                    v = src.optString("design_layout_id", "0");
                } else if (key.equals("design_type_id")) {
                    v = "1";
                } else if (key.equals("price") && product != null) {
                    v = product.optString("item_price", "null");
                } else if (key.equals("mrp") && product != null) {
                    v = product.optString("item_mrp", "null");
                } else if (key.equals("image_url") && product != null && product.getJSONArray("images").length() > 0) {
                    v = product.getJSONArray("images").getString(0);
                } else {
                    v = "null";
                }
            }
            o.put(key, key.equals("image_url") ? url(v) : v);
        }
        return o;
    }

    // ---------------------------------------------------------------- GetPostList

    private Backend.Reply postList(List<String> a) throws JSONException {
        String cti = arg(a, 0), ctv = arg(a, 1), uid = arg(a, 3);
        if (cti.equals("51000")) {
            // web login: 51000/'{email}'/{password}
            String email = ctv.replace("'", ""), pass = arg(a, 2), id = "0";
            for (JSONObject u : list(store.getJSONArray("users"))) {
                if (u.optString("user_email").equalsIgnoreCase(email) && u.optString("user_pass").equals(pass)) {
                    id = u.getString("uid");
                }
            }
            return ok(qt(new JSONArray().put(new JSONObject().put("user_id", id))));
        }
        if (cti.equals("18")) {
            if (ctv.equals("5001")) {
                return ok(qt(new JSONArray().put(new JSONObject().put("count", String.valueOf(cartLines(uid).size())))));
            }
            if (ctv.equals("6001")) {
                JSONArray users = new JSONArray();
                JSONObject st = storeFor(arg(a, 2));
                for (JSONObject u : list(store.getJSONArray("users"))) {
                    if (u.getString("db").equalsIgnoreCase(st.getString("db")) && "true".equals(u.optString("is_active"))) {
                        users.put(new JSONObject().put("user_name", u.optString("user_name", "null")).put("user_id", u.getString("uid")));
                    }
                }
                return ok(qt(users));
            }
            if (ctv.equals("6") || ctv.equals("7")) {
                String parent = ctv.equals("6") ? "0" : arg(a, 4);
                JSONArray groups = new JSONArray();
                for (JSONObject g : list(store.getJSONArray("user_groups"))) {
                    if (g.getString("parent_id").equals(parent)) {
                        groups.put(new JSONObject().put("user_group_id", g.getString("user_group_id"))
                                .put("user_group_name", g.getString("user_group_name")));
                    }
                }
                return ok(qt(groups));
            }
            if (ctv.equals("10")) {
                if (a.size() < 7) {
                    return bad("18/10 needs three group ids");
                }
                JSONArray cats = store.getJSONArray("user_categories");
                for (int i = cats.length() - 1; i >= 0; i--) {
                    if (cats.getJSONObject(i).getString("user_id").equals(uid)) {
                        cats.remove(i);
                    }
                }
                cats.put(new JSONObject().put("user_id", uid).put("dbName", arg(a, 2)).put("submited_dt", now())
                        .put("user_group_ids", new JSONArray().put(a.get(4)).put(a.get(5)).put(a.get(6))));
                return ok(new JSONObject());
            }
        }
        if (cti.equals("11")) {
            return cart(uid);
        }
        JSONObject pages = store.getJSONObject("pages");
        if (pages.has(cti + "/" + ctv)) {
            return Backend.Reply.json(200, page(pages.getJSONObject(cti + "/" + ctv), uid));
        }
        if (cti.equals("1")) {
            JSONObject p = post(ctv);
            if (p == null) {
                return notFound("no post " + ctv);
            }
            JSONArray images = new JSONArray();
            for (int i = 0; i < p.getJSONArray("images").length(); i++) {
                images.put(new JSONObject().put("image_url", url(p.getJSONArray("images").getString(i))));
            }
            return ok(new JSONObject().put("data", new JSONObject().put("Post", new JSONArray().put(postOut(p, uid)))
                    .put("Image", images)));
        }
        if (cti.equals("2")) {
            JSONObject c = category(ctv);
            if (c == null) {
                return notFound("no category " + ctv);
            }
            JSONArray children = new JSONArray();
            for (JSONObject child : list(store.getJSONArray("categories"))) {
                if (child.getString("parent_id").equals(ctv)) {
                    children.put(new JSONObject().put("post_cat_id", child.getString("post_cat_id"))
                            .put("post_cat_nm", child.getString("post_cat_nm")));
                }
            }
            JSONArray posts = new JSONArray();
            for (JSONObject p : list(store.getJSONArray("posts"))) {
                if (inCategory(p, ctv)) {
                    posts.put(postOut(p, uid));
                }
            }
            JSONObject out = new JSONObject().put("post_cat_id", ctv).put("post_cat_nm", c.getString("post_cat_nm"))
                    .put("Child_Cat", children).put("Post", posts).put("design_layout_meta", meta(c.optJSONObject("meta")));
            return ok(new JSONObject().put("data", new JSONObject().put("Category", new JSONArray().put(out))));
        }
        if (cti.equals("5")) {
            JSONArray posts = new JSONArray();
            for (JSONObject p : list(store.getJSONArray("posts"))) {
                if (p.optString("post_type").equals(ctv)) {
                    posts.put(postOut(p, uid));
                }
            }
            return ok(new JSONObject().put("data", new JSONObject().put("Post", posts)));
        }
        if (cti.equals("7")) {
            JSONObject f = formDef(ctv);
            return f == null ? notFound("no form " + ctv) : ok(new JSONObject().put("Form", new JSONArray().put(formOut(f))));
        }
        if (cti.equals("8")) {
            return entries(ctv, uid);
        }
        if (cti.equals("10")) {
            JSONArray items = store.getJSONObject("menu_lists").optJSONArray(ctv);
            if (items == null) {
                return notFound("no menu " + ctv);
            }
            JSONArray out = new JSONArray();
            for (int i = 0; i < items.length(); i++) {
                out.put(item(items.getJSONObject(i), ctv + "0" + (i + 1)).put("Child", new JSONArray()));
            }
            return ok(new JSONObject().put("Menu", new JSONArray().put(new JSONObject().put("menu_id", ctv).put("Item", out))));
        }
        return notFound("no content for " + cti + "/" + ctv);
    }

    /** A post with every key the post, category, search and product readers take. */
    private JSONObject postOut(JSONObject p, String uid) throws JSONException {
        String id = p.getString("post_id");
        JSONArray images = new JSONArray();
        for (int i = 0; i < p.getJSONArray("images").length(); i++) {
            images.put(new JSONObject().put("image_url", url(p.getJSONArray("images").getString(i))));
        }
        return new JSONObject().put("post_id", id).put("post_title", p.getString("post_title"))
                .put("post_name", p.optString("post_name", p.getString("post_title")))
                .put("post_content", url(p.optString("post_content", "null"))).put("post_excerpt", p.optString("post_excerpt", "null"))
                .put("content_type_id", "1").put("content_type_value", id).put("design_layout_id", p.optString("design_layout_id", "21"))
                .put("design_layout_meta", meta(p.optJSONObject("meta"))).put("Image", images)
                .put("item_price", p.optString("item_price", "null")).put("item_mrp", p.optString("item_mrp", "null"))
                .put("qty", p.optString("qty", "null"))
                .put("post_variant", p.has("post_variant") ? p.getJSONArray("post_variant") : new JSONArray())
                .put("WishListCount", wishCount(id, uid));
    }

    private JSONArray meta(JSONObject m) throws JSONException {
        JSONArray out = new JSONArray();
        for (Iterator<String> it = m == null ? new ArrayList<String>().iterator() : m.keys(); it.hasNext(); ) {
            String key = it.next();
            out.put(new JSONObject().put("meta_key", key).put("meta_value", m.getString(key)));
        }
        return out;
    }

    private boolean inCategory(JSONObject post, String catId) throws JSONException {
        JSONArray cats = post.getJSONArray("cat_ids");
        for (int i = 0; i < cats.length(); i++) {
            for (JSONObject c = category(cats.getString(i)); c != null; c = category(c.getString("parent_id"))) {
                if (c.getString("post_cat_id").equals(catId)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- forms

    private JSONObject formOut(JSONObject f) throws JSONException {
        JSONArray fields = new JSONArray();
        for (JSONObject fld : list(f.getJSONArray("Field"))) {
            JSONArray options = fld.optJSONArray("OpectionValue");
            if (options == null) {
                options = new JSONArray().put(new JSONObject().put("OpId", fld.getString("DtlFieldValues")).put("OpValue", "null"));
            }
            fields.put(new JSONObject().put("FldId", fld.getString("FldId")).put("FldName", fld.optString("FldName", "null"))
                    .put("DtlFieldValues", fld.getString("DtlFieldValues")).put("CompId", fld.getString("CompId"))
                    .put("comp_name", store.getJSONObject("components").optString(fld.getString("CompId"), "TextBox"))
                    .put("OpectionValue", options));
        }
        return new JSONObject().put("FormId", f.getString("FormId")).put("FormName", f.optString("FormName", "null"))
                .put("subm_limit", f.optString("subm_limit", "null")).put("valid_upto", f.optString("valid_upto", "null"))
                .put("Field", fields);
    }

    /** Layout 23: the user's entries of one form. */
    private Backend.Reply entries(String formId, String uid) throws JSONException {
        JSONObject f = formDef(formId);
        JSONArray out = new JSONArray();
        for (JSONObject r : list(store.getJSONArray("form_responses"))) {
            if (!r.getString("form_id").equals(formId) || !r.getString("user_id").equals(uid)) {
                continue;
            }
            JSONArray answers = new JSONArray();
            for (JSONObject fld : list(r.getJSONArray("fields"))) {
                answers.put(new JSONObject().put("comp_name", compName(f, fld))
                        .put("form_field_value_id", fld.optString("field_op_id", "null"))
                        .put("form_field_value", fld.optString("field_op_value", "null")));
            }
            out.put(new JSONObject().put("parent_user_form_id", r.optString("parent_user_form_id", "null"))
                    .put("submited_dt", r.getString("submited_dt"))
                    .put("valid_upto", f == null ? "null" : f.optString("valid_upto", "null"))
                    .put("FormId", formId).put("subm_limit", f == null ? "null" : f.optString("subm_limit", "null"))
                    .put("user_form_id", r.getString("user_form_id"))
                    .put("form_response_status_id", r.optString("form_response_status_id", "null"))
                    .put("user_response", answers));
        }
        return ok(new JSONObject().put("Form", out));
    }

    private String compName(JSONObject form, JSONObject fld) throws JSONException {
        String comp = fld.optString("compid", "1");
        if (form != null) {
            for (JSONObject def : list(form.getJSONArray("Field"))) {
                if (def.getString("FldId").equals(fld.optString("fld_id"))) {
                    comp = def.getString("CompId");
                }
            }
        }
        return store.getJSONObject("components").optString(comp, "TextBox");
    }

    /** PostUserForm: wishlist (form 2), violation reports and dynamic forms alike. */
    private Backend.Reply form(JSONObject b) throws JSONException {
        String formId = b.optString("form_id", ""), uid = b.optString("user_id", "");
        JSONArray fields = b.optJSONArray("fields");
        if (formId.isEmpty() || formId.equals("null") || fields == null) {
            return bad("form_id and fields are required");
        }
        JSONArray responses = store.getJSONArray("form_responses");
        String id = b.optString("user_form_id", "0");
        int at = -1, max = 0;
        for (int i = 0; i < responses.length(); i++) {
            JSONObject r = responses.getJSONObject(i);
            max = Math.max(max, Integer.parseInt(r.getString("user_form_id")));
            if (r.getString("user_form_id").equals(id) && r.getString("user_id").equals(uid)) {
                at = i;
            }
        }
        if (at < 0) {
            id = String.valueOf(max + 1);
        }
        JSONArray images = new JSONArray();
        JSONArray stored = new JSONArray();
        for (int i = 0; i < fields.length(); i++) {
            JSONObject fld = new JSONObject(fields.getJSONObject(i).toString());
            String image = saveImage(fld.optString("field_op_value", ""), "r" + id + "_" + (i + 1));
            if (image != null) {
                fld.put("field_op_value", image);
                images.put(image);
            }
            stored.put(fld);
        }
        JSONObject r = new JSONObject().put("user_form_id", id).put("form_id", formId).put("user_id", uid)
                .put("dbName", b.optString("dbName", "")).put("submited_dt", now())
                .put("form_response_status_id", b.optString("form_response_status_id", "null"))
                .put("parent_user_form_id", b.optString("parent_user_form_id", "null"))
                .put("user_loc_lat", b.opt("user_loc_lat") == null ? 0 : b.opt("user_loc_lat"))
                .put("user_loc_long", b.opt("user_loc_long") == null ? 0 : b.opt("user_loc_long"))
                .put("user_comment", b.optString("user_comment", "")).put("fields", stored).put("images", images);
        if (at < 0) {
            responses.put(r);
        } else {
            responses.put(at, r);
        }
        return ok(new JSONObject().put("user_form_id", id));
    }

    /** Wishlist entries (form 2) of this user for this post. */
    private int wishCount(String postId, String uid) throws JSONException {
        int n = 0;
        for (JSONObject r : list(store.getJSONArray("form_responses"))) {
            if (!r.getString("form_id").equals("2") || !r.getString("user_id").equals(uid)) {
                continue;
            }
            for (JSONObject fld : list(r.getJSONArray("fields"))) {
                if (fld.optString("FieldVal").endsWith(".content_value") && fld.optString("field_op_value").equals(postId)) {
                    n++;
                }
            }
        }
        return n;
    }

    // ---------------------------------------------------------------- cart

    private Backend.Reply order(JSONObject b) throws JSONException {
        JSONObject product = b.optJSONObject("product");
        String uid = b.optString("user_id", "");
        if (product == null || post(product.optString("product_id", "")) == null || uid.isEmpty()) {
            return bad("user_id and a known product.product_id are required");
        }
        // The dynamic cart page sends the order_id of one of the user's cart lines: set its qty,
        // and remove the line at qty 0.
        JSONArray orders = store.getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject o = orders.getJSONObject(i);
            if (o.getString("order_id").equals(b.optString("order_id")) && o.getString("user_id").equals(uid)
                    && o.getString("order_status").equals("cart")) {
                if (Double.parseDouble(product.optString("qty", "0")) <= 0) {
                    orders.remove(i);
                } else {
                    o.getJSONObject("product").put("qty", product.getString("qty"));
                }
                return ok(new JSONObject().put("CartCount", String.valueOf(cartLines(uid).size())));
            }
        }
        int max = 0;
        for (JSONObject o : list(store.getJSONArray("orders"))) {
            max = Math.max(max, Integer.parseInt(o.getString("order_id")));
        }
        store.getJSONArray("orders").put(new JSONObject().put("order_id", String.valueOf(max + 1)).put("user_id", uid)
                .put("dbName", b.optString("dbName", "")).put("order_date", now()).put("order_status", "cart")
                .put("product", product));
        return ok(new JSONObject().put("CartCount", String.valueOf(cartLines(uid).size())));
    }

    private List<JSONObject> cartLines(String uid) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject o : list(store.getJSONArray("orders"))) {
            if (o.getString("user_id").equals(uid) && o.getString("order_status").equals("cart")) {
                out.add(o);
            }
        }
        return out;
    }

    private Backend.Reply cart(String uid) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject o : cartLines(uid)) {
            out.put(new JSONObject().put("order_id", o.getString("order_id")).put("ProductDtl", new JSONArray().put(cartLine(o))));
        }
        return ok(new JSONObject().put("Cart", out));
    }

    /** One cart line (an order) as the cart readers take it. */
    private JSONObject cartLine(JSONObject o) throws JSONException {
        JSONObject pr = o.getJSONObject("product");
        String pid = pr.getString("product_id");
        JSONObject p = post(pid);
        JSONArray images = p.getJSONArray("images");
        return new JSONObject().put("image_url", url(images.length() > 0 ? images.getString(0) : "null"))
                .put("product_nm", p.getString("post_title"))
                .put("price_per_unit", pr.optString("price_per_unit", p.optString("item_price", "0")))
                .put("product_id", pid).put("qty", pr.optString("qty", "1"))
                .put("content_type_id", "1").put("content_type_value", pid);
    }

    /** A dynamic page as stored; each "cart" element gets the user's cart lines as its "Product". */
    private JSONObject page(JSONObject stored, String uid) throws JSONException {
        JSONObject out = new JSONObject(stored.toString());
        for (JSONObject element : list(out.getJSONArray("Page"))) {
            if (element.getString("type").equals("cart")) {
                JSONArray products = new JSONArray();
                for (JSONObject o : cartLines(uid)) {
                    JSONObject line = cartLine(o);
                    products.put(line.put("order_id", o.getString("order_id")));
                }
                element.put("Product", products);
            }
        }
        return out;
    }

    private Backend.Reply updateAddress(Map<String, String> q) throws JSONException {
        String uid = q.containsKey("CustId") ? q.get("CustId").trim() : "";
        if (uid.isEmpty()) {
            return Backend.Reply.json(200, new JSONObject().put("Success", "False").put("Message", "No customer"));
        }
        JSONArray all = store.getJSONArray("addresses");
        for (int i = all.length() - 1; i >= 0; i--) {
            if (all.getJSONObject(i).getString("CustId").equals(uid)) {
                all.remove(i);
            }
        }
        all.put(new JSONObject().put("CustId", uid).put("BillingAddress", opt(q, "BillingAddress"))
                .put("postalcode", opt(q, "postalcode")).put("db", opt(q, "db")));
        return Backend.Reply.json(200, new JSONObject().put("Success", "True").put("Message", "Address updated."));
    }

    private Backend.Reply checkout(Map<String, String> q) throws JSONException {
        List<JSONObject> lines = cartLines(opt(q, "CustId").trim());
        if (lines.isEmpty()) {
            return Backend.Reply.json(200, new JSONObject().put("Success", "False").put("Message", "Your cart is empty."));
        }
        for (JSONObject o : lines) {
            o.put("order_status", "placed").put("deliveryaddress", opt(q, "deliveryaddress"))
                    .put("postalcode", opt(q, "postalcode")).put("checkout_date", now());
        }
        return Backend.Reply.json(200, new JSONObject().put("Success", "True")
                .put("Message", "Order placed: " + lines.size() + " item(s)."));
    }

    private Backend.Reply related(String productId, String catId) throws JSONException {
        List<String> cats = new ArrayList<String>();
        if (catId != null) {
            cats.add(catId);
        } else {
            JSONObject p = post(productId == null ? "" : productId);
            if (p == null) {
                return notFound("no product " + productId);
            }
            for (int i = 0; i < p.getJSONArray("cat_ids").length(); i++) {
                JSONObject c = category(p.getJSONArray("cat_ids").getString(i));
                cats.add(c.getString("parent_id").equals("0") ? c.getString("post_cat_id") : c.getString("parent_id"));
            }
        }
        JSONArray out = new JSONArray();
        for (JSONObject p : list(store.getJSONArray("posts"))) {
            boolean match = false;
            for (String c : cats) {
                match |= p.optString("post_type").equals("7") && inCategory(p, c);
            }
            if (!match || p.getString("post_id").equals(productId)) {
                continue;
            }
            JSONArray images = new JSONArray();
            for (int i = 0; i < p.getJSONArray("images").length(); i++) {
                images.put(new JSONObject().put("Img_url", url(p.getJSONArray("images").getString(i))).put("ProductId", p.getString("post_id")));
            }
            out.put(new JSONObject().put("Img_url", images.length() > 0 ? images.getJSONObject(0).getString("Img_url") : "null")
                    .put("ProductNm", p.getString("post_title")).put("P_Price", p.optString("item_price", "null"))
                    .put("ProductId", p.getString("post_id")).put("PFeatures", p.optString("post_content", "null"))
                    .put("PDescription", p.optString("post_excerpt", "null")).put("P_Discount", p.optString("item_mrp", "null"))
                    .put("objProductImageList", images));
        }
        return ok(new JSONObject().put("Product", out));
    }

    // ---------------------------------------------------------------- outside services

    private Backend.Reply geocode(String latlng) throws JSONException {
        double lat, lng;
        try {
            String[] parts = latlng.replace("+", " ").split(",");
            lat = Double.parseDouble(parts[0].trim());
            lng = Double.parseDouble(parts[1].trim());
        } catch (Exception e) {
            return Backend.Reply.json(200, new JSONObject().put("results", new JSONArray()).put("status", "INVALID_REQUEST"));
        }
        // Only the stored place nearest the point is returned, measured by squared planar distance
        // with longitude scaled by the cosine of the latitude, and it carries only
        // formatted_address and geometry.location. Google's Geocoding API, whose path and reply
        // shape this follows, can return several results with more fields per result. It also
        // answers REQUEST_DENIED when no valid key is sent, whereas this stub ignores every
        // parameter except latlng.
        JSONObject best = null;
        double bestD = Double.MAX_VALUE;
        for (JSONObject place : list(store.getJSONArray("places"))) {
            double dy = place.getDouble("lat") - lat;
            double dx = (place.getDouble("lng") - lng) * Math.cos(Math.toRadians(lat));
            if (dx * dx + dy * dy < bestD) {
                bestD = dx * dx + dy * dy;
                best = place;
            }
        }
        JSONArray results = new JSONArray();
        if (best != null) {
            results.put(new JSONObject().put("formatted_address", best.getString("formatted_address"))
                    .put("geometry", new JSONObject().put("location", new JSONObject().put("lat", best.getDouble("lat"))
                            .put("lng", best.getDouble("lng")))));
        }
        return Backend.Reply.json(200, new JSONObject().put("results", results).put("status", best != null ? "OK" : "ZERO_RESULTS"));
    }

    private Backend.Reply image(String name, boolean upload) throws Exception {
        if (upload) {
            byte[] b = uploads.get(name);
            return b == null ? notFound("no upload " + name) : new Backend.Reply(200, type(b), b);
        }
        File f = new File(Backend.IMG_DIR, name);
        if (name.contains("/") || name.contains("..") || !f.isFile()) {
            return notFound("no image " + name);
        }
        byte[] b = Files.readAllBytes(f.toPath());
        return new Backend.Reply(200, type(b), b);
    }

    private static String type(byte[] b) {
        return b.length > 1 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 ? "image/jpeg" : "image/png";
    }

    /** Keeps a base64 JPEG/PNG (Base64.DEFAULT, with line breaks) as an upload; returns its URL. */
    private String saveImage(String value, String name) throws JSONException {
        if (value == null || value.length() < 64) {
            return null;
        }
        byte[] b;
        try {
            b = Base64.getMimeDecoder().decode(value);
        } catch (IllegalArgumentException e) {
            return null;
        }
        boolean jpeg = b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8;
        boolean png = b.length > 4 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G';
        if (!jpeg && !png) {
            return null;
        }
        String file = name + (jpeg ? ".jpg" : ".png");
        uploads.put(file, b);
        return store.getString("app_url") + "img/upload/" + file;
    }

    // ---------------------------------------------------------------- helpers

    private JSONObject storeFor(String db) throws JSONException {
        JSONArray stores = store.getJSONArray("stores");
        for (JSONObject s : list(stores)) {
            if (s.getString("db").equalsIgnoreCase(db == null ? "" : db.trim())) {
                return s;
            }
        }
        return stores.getJSONObject(0);
    }

    private JSONObject user(String uid) throws JSONException {
        for (JSONObject u : list(store.getJSONArray("users"))) {
            if (u.getString("uid").equals(uid)) {
                return u;
            }
        }
        return null;
    }

    private JSONObject post(String id) throws JSONException {
        for (JSONObject p : list(store.getJSONArray("posts"))) {
            if (p.getString("post_id").equals(id)) {
                return p;
            }
        }
        return null;
    }

    private JSONObject category(String id) throws JSONException {
        for (JSONObject c : list(store.getJSONArray("categories"))) {
            if (c.getString("post_cat_id").equals(id)) {
                return c;
            }
        }
        return null;
    }

    private JSONObject formDef(String id) throws JSONException {
        for (JSONObject f : list(store.getJSONArray("forms"))) {
            if (f.getString("FormId").equals(id)) {
                return f;
            }
        }
        return null;
    }

    private String info(String key) throws JSONException {
        return store.getJSONObject("info").getString(key);
    }

    /** "img/x.png" names an image of this server; other values pass unchanged. */
    private String url(String v) throws JSONException {
        return v != null && v.startsWith("img/") ? store.getString("app_url") + v : v;
    }

    private static JSONArray one(String key, String value) throws JSONException {
        return new JSONArray().put(new JSONObject().put(key, value));
    }

    private static JSONObject qt(JSONArray rows) throws JSONException {
        return new JSONObject().put("Form", new JSONArray().put(new JSONObject().put("qt", rows)));
    }

    private static List<JSONObject> list(JSONArray a) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int i = 0; i < a.length(); i++) {
            out.add(a.getJSONObject(i));
        }
        return out;
    }

    private static String arg(List<String> a, int i) {
        return i < a.size() ? a.get(i) : "";
    }

    private static String opt(Map<String, String> q, String key) {
        return q.containsKey(key) ? q.get(key) : "";
    }

    private static JSONObject json(String body) throws JSONException {
        String t = body == null ? "" : body.trim();
        return t.isEmpty() ? new JSONObject() : new JSONObject(t);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static Backend.Reply ok(JSONObject o) throws JSONException {
        JSONObject r = new JSONObject().put("success", "true");
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            r.put(k, o.get(k));
        }
        return Backend.Reply.json(200, r);
    }

    static JSONObject error(String message) {
        try {
            return new JSONObject().put("success", "false").put("error", message);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static Backend.Reply notFound(String message) {
        return Backend.Reply.json(404, error(message));
    }

    private static Backend.Reply bad(String message) {
        return Backend.Reply.json(400, error(message));
    }
}
