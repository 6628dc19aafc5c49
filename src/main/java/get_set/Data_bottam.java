package get_set;

// An item of the bottom menu strip of a home or menu page.
public class Data_bottam {

    /**
     * Every field is a plain string and stays null until it is set.
     */
    public String menu_item_id;
    public String menu_item_title;
    public String image_url;

    public String content_type_id;
    public String content_type_nm;
    public String content_type_value;

    public String design_id;
    public String design_type_id;
    public String design_layout_id;
}
