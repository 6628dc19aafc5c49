package get_set;

// A post of a sub menu (Sub_item_Fragment). post_content holds what the post opens: a phone
// number, a video, a PDF or a web address, depending on design_layout_id.
public class Gridview_type_perticulor {

    public String product_Name;
    public String product_Image;
    public String post_content;
    public String post_excerpt;

    public String content_type_id;
    public String content_type_value;
    /**
     * All fields are strings and stay null until set. Code that compares design_layout_id has to
     * allow for null.
     */
    public String design_layout_id;
}
