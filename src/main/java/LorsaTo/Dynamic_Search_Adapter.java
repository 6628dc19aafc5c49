package LorsaTo;

import Fragments.Dynamic_Fragment;
import Fragments.Dynamic_Search_Fragment;

import Healper.ApplicationPreferences;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtebex.valtebex.R;

import get_set.Dynamic_Search;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Dynamic_Search_Fragment's list of submitted form entries: the submission date and the entry's
 * values. Tapping an entry opens it in Dynamic_Fragment for editing, with the arguments the
 * fragment itself passes when it opens a single entry.
 */
public class Dynamic_Search_Adapter extends BaseAdapter {

    List<Dynamic_Search> mSearchData;
    ArrayList<Dynamic_Search> arraylist;
    private LayoutInflater inflater;
    Context ctx;
    Dynamic_Search_Fragment list;

    /**
     * arraylist is a snapshot of the full list; filter() rebuilds mSearchData from it. The list
     * fragment gives the child flag and parent id of its entries.
     */
    public Dynamic_Search_Adapter(List<Dynamic_Search> entries, Context context, Dynamic_Search_Fragment list) {
        mSearchData = entries;
        arraylist = new ArrayList<Dynamic_Search>();
        // The snapshot is taken once. Entries added to the caller's list later are not seen by
        // filter.
        arraylist.addAll(mSearchData);
        ctx = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return mSearchData.size();
    }

    @Override
    public Object getItem(int position) {
        return mSearchData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids are not stable across filtering.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The inflater is created on first use from the parent's context.
        if (inflater == null)
            inflater = (LayoutInflater) parent.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row is reused as is. Every view it shows is set again below.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.row_dynamic_search, parent, false);

        Dynamic_Search entry = mSearchData.get(position);
        TextView txt_values = (TextView) view.findViewById(R.id.txt_dynamic_values);
        TextView txt_date = (TextView) view.findViewById(R.id.txt_dynamic_date);
        // Field values come first, then dropdown values. For example, field {"blue", ""} and
        // dropdown {"Large", null} give "blue, Large".
        txt_values.setText(join(entry.getForm_Spinner_Field_Value(), join(entry.getForm_Field_Value(), "")));
        // A null date shows as empty rather than the text "null".
        txt_date.setText(entry.getSubmited_dt() == null ? "" : entry.getSubmited_dt());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is looked up at tap time. A filter that runs before the tap can make
                // position point at another entry.
                open(mSearchData.get(position));
            }
        });
        return view;
    }

    /**
     * Opens the entry in Dynamic_Fragment on top of the list. Content type 7 is a form and its
     * value the form's id: the fragment passes its own content_type_value, the form these entries
     * were submitted to, which each entry carries as Form_Id.
     */
    void open(Dynamic_Search entry) {
        Bundle bundle = new Bundle();
        bundle.putString("content_type_id", "7");
        bundle.putString("content_type_value", entry.getForm_Id());
        bundle.putString("P_Id", "from_dynamic_search_adapter");
        // Any stored value other than "1", including the default "0", is passed as "0".
        if (ApplicationPreferences.getValue("From_Shopping", "0", ctx).equals("1")) {
            bundle.putString("From_Shopping", "1");
        } else {
            bundle.putString("From_Shopping", "0");
        }
        bundle.putStringArray("STR_FIELD_ID", entry.getForm_Field_Value_Id());
        bundle.putStringArray("STR_FIELD_VALUE", entry.getForm_Field_Value());
        // The checkbox ids go in as a Serializable, not as a String array like the other id sets.
        bundle.putSerializable("STR_FIELD_CB_ID", entry.getForm_Field_CB_Value_Id());
        bundle.putStringArray("STR_FIELD_RD_ID", entry.getForm_Field_RD_Value_Id());
        bundle.putStringArray("STR_FIELD_SPINNER_ID", entry.getForm_Spinner_Field_Value_Id());
        bundle.putString("userForm_id", entry.getUserForm_id());
        bundle.putString("form_resp_status_id", entry.getFormResponseStatus_id());
        bundle.putString("fromChild", list.isFromChild);
        // The parent id is passed only for child entries.
        if (list.isFromChild.equals("1")) {
            bundle.putString("parent_userForm_id", list.userForm_id1);
        }
        FragmentManager fm = ((FragmentActivity) ctx).getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Dynamic_Fragment fragment = new Dynamic_Fragment();
        fragment.setArguments(bundle);
        // add, not replace: the list stays underneath, and back returns to it.
        ft.add(R.id.main_fragment, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Keeps the entries whose field values contain text and whose dropdown values contain cat and
     * city, all ignoring case. Empty (or null) arguments match every entry.
     */
    public void filter(String text, String cat_text, String city_text) {
        // This empties the caller's own list, which then holds only the matches.
        mSearchData.clear();
        for (Dynamic_Search wp : arraylist) {
            // All three tests must pass. cat and city search the same dropdown values, so one
            // value can satisfy both.
            if (contains(wp.getForm_Field_Value(), text)
                    && contains(wp.getForm_Spinner_Field_Value(), cat_text)
                    && contains(wp.getForm_Spinner_Field_Value(), city_text)) {
                mSearchData.add(wp);
            }
        }
        notifyDataSetChanged();
    }

    private static boolean contains(String[] values, String text) {
        if (text == null || text.equals("")) {
            return true;
        }
        String charText = text.toLowerCase(Locale.getDefault());
        // A null value array never matches a non-empty text.
        if (values != null) {
            for (String value : values) {
                if (value != null && value.toLowerCase(Locale.getDefault()).contains(charText)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Joins the non-null values with ", " after start. The value arrays keep null slots for the
     * fields of other kinds.
     */
    private static String join(String[] values, String start) {
        StringBuilder sb = new StringBuilder(start);
        if (values != null) {
            for (String value : values) {
                if (value != null && !value.equals("")) {
                    // The separator is skipped only while the builder is empty, so an empty start
                    // gives no leading ", ".
                    sb.append(sb.length() == 0 ? "" : ", ").append(value);
                }
            }
        }
        return sb.toString();
    }
}
