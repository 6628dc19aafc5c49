/*
 * Adapter for the bottom menu strip. It inflates container_bottam for each entry of the
 * Data_bottam list passed in, and sets the title text and the Glide-loaded icon by position.
 */
package LorsaTo;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valtebex.valtebex.R;

import get_set.Data_bottam;

import java.util.Collections;
import java.util.List;

/**
 * Binds the bottom menu strip: one icon and title per item. The callers give the grid one column
 * per item and handle taps themselves (Home_Fragment and Home_Fragment_shopping with a
 * RecyclerItemClickListener).
 */
public class Adapter_last_bottam extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor replaces this empty default with the caller's list reference. Later changes
     * to that list show after a notify call, and the item count follows its size.
     */
    List<Data_bottam> data = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;

    public Adapter_last_bottam(FragmentActivity activity, List<Data_bottam> data) {
        this.context = activity;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.container_bottam, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        // position runs from 0 to data.size() - 1, as getItemCount reports the list size.
        Data_bottam current = data.get(position);

        myHolder.txt_bottam_title.setText(current.menu_item_title);
        // fitCenter scales the icon to fit inside the view without cropping, whatever the image's
        // aspect ratio.
        Glide.with(context).load(current.image_url).fitCenter().into(myHolder.img_bottam);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Holds the two views looked up once when the row is created, so binding does not search the
     * layout again.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView txt_bottam_title;
        ImageView img_bottam;

        public MyHolder(View itemView) {
            super(itemView);
            txt_bottam_title = (TextView) itemView.findViewById(R.id.txt_bottam_title);
            img_bottam = (ImageView) itemView.findViewById(R.id.img_bottam);
        }
    }
}
