/*
 * Pages through product images in a ViewPager. Each page shows the "images" value of one map from
 * IMAGESs, loaded by Glide, with a spinner tinted in the app colour that hides once the image is
 * ready. The constructor also flattens every value of every map into images, and tapping any page
 * opens GalleryActivity with that whole list. instantiateItem adds pages to the container, and
 * destroyItem removes them.
 */
package LorsaTo;

import Healper.ApplicationPreferences;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.valtebex.valtebex.GalleryActivity;
import com.valtebex.valtebex.R;

import java.util.ArrayList;
import java.util.HashMap;

public class product_details_images_Adapter extends PagerAdapter{
    /**
     * Holds the map of the page most recently built by instantiateItem. It is shared across calls.
     */
    HashMap<String, String> resultp = new HashMap<String, String>();
    String[] strArr;

    public product_details_images_Adapter(Context context, ArrayList<HashMap<String, String>> IMAGE_pd) {
        this.context = context;
        IMAGESs = IMAGE_pd;
        strArr = new String[IMAGESs.size()];
        inflater = LayoutInflater.from(context);
        images = new ArrayList<String>();
        // Every value in each map is added, not only "images". A map with two keys therefore adds
        // two entries.
        for (HashMap<String, String> row : IMAGESs) {

            for (String value : row.values()) {
                images.add(value);
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem returned.
        container.removeView((View) object);
    }





    private Context context;
    private LayoutInflater inflater;


    public ArrayList<HashMap<String, String>> IMAGESs;

    public ArrayList<String> images;

    @Override
    public int getCount() {
        // One page per map. This count can differ from images.size() when the maps hold other
        // keys.
        return IMAGESs.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page's key object is its own view, because instantiateItem returns the layout itself.
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(final ViewGroup view, final int position) {
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout_product_detail, view, false);

        resultp = IMAGESs.get(position);
        assert imageLayout != null;
        final ImageView imageView = imageLayout.findViewById(R.id.imaged);
        final ProgressBar circularProgressBar = imageLayout.findViewById(R.id.img_progress);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, GalleryActivity.class);
                intent.putStringArrayListExtra("images", images);
                context.startActivity(intent);
            }
        });

        // AppColor must be a string that Color.parseColor accepts, such as "#RRGGBB". Otherwise
        // parseColor throws.
        int btnAppColor1 = Color.parseColor(ApplicationPreferences.getValue("AppColor", context));
        circularProgressBar.getIndeterminateDrawable().setColorFilter(btnAppColor1, PorterDuff.Mode.SRC_IN);

        circularProgressBar.setVisibility(View.VISIBLE);
        // The listener hides the spinner on success, and returning false still lets Glide set the
        // image. On failure the spinner stays visible.
        Glide.with(context).load(resultp.get("images")).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                circularProgressBar.setVisibility(View.GONE);
                return false;
            }
        }).into(imageView);

        // Index 0 inserts the page at the front of the container's children.
        view.addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager keeps no adapter state across saves.
        return null;
    }
}
