package LorsaTo;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valtebex.valtebex.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Pager adapter for the shopping home's banner slider. Each page shows the URL under "images" of
 * one entry. Unlike SlidingImage_Adapter a tap does nothing: the shopping banner maps hold no
 * design_layout_id to route by.
 */
public class SlidingImage_Adapter_shopping extends PagerAdapter {

    /**
     * Kept by reference from the constructor; whoever changes the list must call
     * notifyDataSetChanged, since ViewPager throws when the count changes unannounced.
     */
    ArrayList<HashMap<String,String>> IMAGES = new ArrayList<HashMap<String,String>>();
    private LayoutInflater inflater;
    private Context context;

    /**
     * The list passed in is kept by reference, so getCount reflects its current size.
     */
    public SlidingImage_Adapter_shopping(Context context,ArrayList<HashMap<String,String>> IMAGES) {
        this.context = context;
        this.IMAGES=IMAGES;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view that instantiateItem added, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return IMAGES.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);
        ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);

        Glide.with(context)
                .load(IMAGES.get(position).get("images"))
                .into(imageView);

        view.addView(imageLayout,0);
        // This view is also the key that isViewFromObject compares and destroyItem removes.
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null keeps no adapter state across recreation, so restoreState has nothing to
        // read back.
        return null;
    }
}
