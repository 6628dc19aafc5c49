package LorsaTo;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valtebex.valtebex.R;

import java.util.ArrayList;

/**
 * Grid of thumbnails for the preview screens: one cell per local image file path (at most four
 * photos are taken).
 */
public class ImageAdapter extends BaseAdapter {

    private Context mContext;
    ArrayList<String> array_image_path;
    LayoutInflater mInflater;

    public ImageAdapter(Context context, ArrayList<String> array_image_path) {
        mContext = context;
        // Kept by reference. Changes to the caller's list show after notifyDataSetChanged.
        this.array_image_path = array_image_path;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return array_image_path.size();
    }

    @Override
    public Object getItem(int position) {
        return array_image_path.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cell is inflated only when there is none to reuse. The image is set again every
        // time.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_preview_image, parent, false);
        }
        ImageView img_preview = (ImageView) convertView.findViewById(R.id.img_preview);
        // Decoded at an eighth of each side, as the activity does before uploading the photos.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 8 divides each side by 8 and the pixel count by 64. For example, 4000x3000 decodes to
        // 500x375.
        options.inSampleSize = 8;
        // decodeFile returns null for an unreadable path, which leaves the cell without an image.
        img_preview.setImageBitmap(BitmapFactory.decodeFile(array_image_path.get(position), options));
        return convertView;
    }
}
