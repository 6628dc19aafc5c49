/*
 * Binds a list of Gridview_type items into grid cells that show a product image and, when enabled,
 * its name. onCreateViewHolder inflates grid_layout and builds a MyHolder, whose constructor sizes
 * the image as a square from the screen width and Home_Fragment.column. onBindViewHolder then
 * fills one cell: the image always loads through Glide. The name's visibility, size, typeface and
 * color come from the "textfont" value in ApplicationPreferences, which is read again on every
 * bind, so a changed preference shows on cells bound after the change.
 */
package LorsaTo;

import Fragments.Home_Fragment;

import Healper.ApplicationPreferences;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valtebex.valtebex.R;

import get_set.Gridview_type;

import java.util.Collections;
import java.util.List;

public class AdapterGridviewType extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Gridview_type current;
    /**
     * Holds the list passed to the constructor by reference, so getItemCount and onBindViewHolder
     * see whatever that list contains when they run.
     */
    List<Gridview_type> Gridview_typedataa = Collections.emptyList();
    int currentPos = 0;
    private LayoutInflater inflater;
    private Context context;

    public AdapterGridviewType(FragmentActivity activity, List<Gridview_type> Gridview_typedata) {
        this.context = activity;
        inflater = LayoutInflater.from(context);
        this.Gridview_typedataa = Gridview_typedata;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.grid_layout, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;

        Gridview_type current = Gridview_typedataa.get(position);
        // An empty "textfont" value hides the name entirely; any other value shows it and is
        // parsed field by field below.
        if (ApplicationPreferences.getValue("textfont", "", context).equalsIgnoreCase("")) {
            myHolder.textFishName.setVisibility(View.GONE);


        }

        else {
            myHolder.textFishName.setVisibility(View.VISIBLE);
            myHolder.textFishName.setText(current.product_Name);


            // stored as "size,style,color"
            String[] fontStyleArr = ApplicationPreferences.getValue("textfont", context).split(",", -1);

            // The split with limit -1 keeps trailing empty fields, so "14,bold," gives three
            // entries with the last one empty. The value must hold at least three fields, and a
            // field equal to "null" leaves that attribute as the view already has it.
            if (!fontStyleArr[0].equals("null")) {
                // The size field is parsed as a float in sp units; a non-numeric field makes
                // Float.valueOf throw NumberFormatException.
                myHolder.textFishName.setTextSize(TypedValue.COMPLEX_UNIT_SP, Float.valueOf(fontStyleArr[0]));

            }

            if (!fontStyleArr[1].equals("null")) {
                // Matching is case-insensitive, so "Bold" and "BOLD" both apply Typeface.BOLD; a
                // style outside these four leaves the typeface unchanged.
                if (fontStyleArr[1].toLowerCase().equals("italic")) {
                    myHolder.textFishName.setTypeface(null, Typeface.ITALIC);
                } else if (fontStyleArr[1].toLowerCase().equals("bold")) {
                    myHolder.textFishName.setTypeface(null, Typeface.BOLD);
                } else if (fontStyleArr[1].toLowerCase().equals("bold_italic")) {
                    myHolder.textFishName.setTypeface(null, Typeface.BOLD_ITALIC);
                } else if (fontStyleArr[1].toLowerCase().equals("normal")) {
                    myHolder.textFishName.setTypeface(null, Typeface.NORMAL);
                }
            }

            if (!fontStyleArr[2].equals("null") && !fontStyleArr[2].equals("")) {
                // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a named color,
                // and throws IllegalArgumentException for anything else.
                myHolder.textFishName.setTextColor(Color.parseColor(fontStyleArr[2]));
            }

        }

        Glide.with(context).load(current.product_Image).into(myHolder.ivFish);

    }

    @Override
    public int getItemCount() {
        return Gridview_typedataa.size();
    }


    class MyHolder extends RecyclerView.ViewHolder {
        TextView textFishName;
        ImageView ivFish;

        public MyHolder(View itemView) {
            super(itemView);
            // The default display's metrics are read in each holder's constructor, so a holder
            // keeps the size computed when it was created.
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            int width = metrics.widthPixels;
            width = width - (int) context.getResources().getDimension(R.dimen._3sdp);


            textFishName = (TextView) itemView.findViewById(R.id.textFishName);
            ivFish = (ImageView) itemView.findViewById(R.id.ivFish);
            // square image sized to one column of the screen width
            ivFish.getLayoutParams().height = (width / Home_Fragment.column) - (int) context.getResources().getDimension(R.dimen._3sdp);
            // Both sides get the same value, giving a square image. For example, with widthPixels
            // 1080, _3sdp resolving to 8 px and column 3, width becomes 1072, 1072 / 3 is 357 by
            // integer division, and 357 - 8 gives 349 px. A column of 0 would throw
            // ArithmeticException.
            ivFish.getLayoutParams().width = (width / Home_Fragment.column) - (int) context.getResources().getDimension(R.dimen._3sdp);

        }
    }


}
