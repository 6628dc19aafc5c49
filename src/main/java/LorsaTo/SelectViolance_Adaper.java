/*
 * Shows the "title" value of each map in array_data as one text row of the violancetype_lyt
 * layout. Rows are recycled. A newly inflated view gets a ViewHolder, which stores itself as the
 * view's tag. A reused convertView gets its holder back from that tag.
 */
package LorsaTo;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtebex.valtebex.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectViolance_Adaper extends BaseAdapter {
    public Context mContext;

    ArrayList<HashMap<String, String>> array_data=new ArrayList<>();
    LayoutInflater mInflater;

    public SelectViolance_Adaper(Context activity,
                                 ArrayList<HashMap<String, String>> array_data) {
        mContext = activity;
        this.array_data = array_data;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Returns 0 instead of throwing when array_data is null.
        int num = 0;
        try {
            num = array_data.size();
        } catch (Exception e) {

        }
        return num;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The annotation asks lint to check that callers run on API level N or higher.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.violancetype_lyt,null);
            holder = new ViewHolder(convertView);


        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A map without a "title" key gives null, which TextView shows as empty text.
        holder.txt_title.setText(array_data.get(position).get("title"));
        return convertView;
    }

    class ViewHolder {
        public TextView txt_title;
        public ViewHolder(View view) {
            this.txt_title=(TextView) view.findViewById(R.id.txt_title);
            // getView reads this tag back for recycled views, so a holder must be created for
            // every newly inflated row.
            view.setTag(this);
        }
    }

    public class getitemutils {
    }
}
