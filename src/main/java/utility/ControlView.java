/*
 * Builds Android widgets in code for screens that assemble their layouts at run time: each static
 * method creates a new view, gives it LinearLayout.LayoutParams, sizes, padding, background and
 * text styling, and returns it for the caller to add to a parent. The class keeps no state, so
 * calls can come in any order. Many of the home-screen builders read a comma-separated font spec
 * of size, style and colour, where the word "null" in a slot keeps the default. Three input
 * builders tint the text cursor through reflection, using the "AppColor" value from
 * ApplicationPreferences. One method draws a bitmap into a bordered square and wraps it as a
 * rounded drawable.
 */
package utility;

import Healper.ApplicationPreferences;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.valtebex.valtebex.R;

import customeView.MyEditTextView;
import customeView.MyTextView;
import customeView.MyTextView_bold;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Every member is static and no method reads or writes shared state, so each call returns a fresh
 * view with no parent.
 */
public class ControlView {

    /**
     * A date-time pattern with a four-digit year and HH, so hours run 00 to 23 rather than 01 to
     * 12.
     */
    public static final String YMD_HMS = "yyyy-MM-dd HH:mm:ss";

    /**
     * The view fills its parent in both directions; the int size is taken as scaled pixels (sp),
     * as TextView.setTextSize(float) uses sp by default.
     */
    public static MyTextView setTextView(Context context, String strText) {
        LinearLayout.LayoutParams constraintLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        MyTextView txtView = new MyTextView(context);
        txtView.setLayoutParams(constraintLayoutParams);
        txtView.setTextSize(18);
        txtView.setText(strText);
        return txtView;
    }

    /**
     * Single-purpose text input with the app's edt_background drawable; margins and padding are in
     * raw pixels, not dp.
     */
    public static MyEditTextView setEditTextView(Context context, String strText) {

        LinearLayout.LayoutParams constraintLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        MyEditTextView myEditTextView = new MyEditTextView(context);
        constraintLayoutParams.setMargins(15, 0, 0, 0);
        myEditTextView.setBackground(context.getResources().getDrawable(R.drawable.edt_background));
        myEditTextView.setText(strText);
        myEditTextView.setPadding(10, 8, 5, 8);
        myEditTextView.setLayoutParams(constraintLayoutParams);
        myEditTextView.setTextSize(14);
        return myEditTextView;
    }
    /**
     * Quantity-style field: w and h are pixel sizes or the MATCH_PARENT/WRAP_CONTENT constants,
     * passed straight to LinearLayout.LayoutParams with no weight.
     */
    public static MyEditTextView setEditTextViewCart(Context context, String strText,int w,int h) {

        LinearLayout.LayoutParams constraintLayoutParams = new LinearLayout.LayoutParams(w, h);

        MyEditTextView myEditTextView = new MyEditTextView(context);
        myEditTextView.setBackground(context.getResources().getDrawable(R.drawable.edt_background));
        myEditTextView.setText(strText);
        // The hint "0" shows only while the field is empty, so a cleared field looks like zero but
        // its text is "".
        myEditTextView.setHint("0");
        myEditTextView.setPadding(10, 8, 5, 8);
        myEditTextView.setLayoutParams(constraintLayoutParams);
        myEditTextView.setTextSize(14);

        // TYPE_CLASS_NUMBER without the signed or decimal flags gives a keypad for whole,
        // non-negative numbers, and single-line keeps Enter from adding a new line.
        myEditTextView.setSingleLine(true);
        myEditTextView.setInputType(InputType.TYPE_CLASS_NUMBER);
        return myEditTextView;
    }

    /**
     * No layout params are set, so a parent's addView(View) falls back to that parent's default
     * params.
     */
    public static TextInputLayout setTextInputLayoutView(Context context) {

        TextInputLayout textInputLayout = new TextInputLayout(context);

        return textInputLayout;
    }

    /**
     * The 0.2 weight only matters in a LinearLayout parent, where it sets this view's share of the
     * leftover space relative to its siblings' weights.
     */
    public static TextInputLayout setGPSTextInputLayoutView(Context context) {

        LinearLayout.LayoutParams constraintLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.2f);

        TextInputLayout textInputLayout = new TextInputLayout(context);
        textInputLayout.setLayoutParams(constraintLayoutParams);
        return textInputLayout;
    }

    /**
     * Text input whose cursor is tinted to the app colour; the whole tint step sits in a try that
     * catches Throwable, so any failure leaves the platform's default cursor and the view is still
     * returned.
     */
    public static MyEditTextView setInputEditTextView(Context context, String strText) {

        LinearLayout.LayoutParams constraintLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        MyEditTextView myEditTextView = new MyEditTextView(context);
        constraintLayoutParams.setMargins(15, 0, 0, 0);

        myEditTextView.setText(strText);
        myEditTextView.setPadding(10, 8, 5, 20);

        try {
            // your accent color as an integer
            int accentColor = Color.parseColor(ApplicationPreferences.getValue("AppColor", context));

            // get the cursor resource id
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            // Reads the cursor drawable resource id from this TextView's private field, which is
            // why setAccessible(true) must run first.
            int drawableResId = field.getInt(myEditTextView);

            // get the editor
            field = TextView.class.getDeclaredField("mEditor");
            field.setAccessible(true);
            // The private editor object is the one that holds the cursor drawables, so the next
            // lookup goes on it, not on the TextView.
            Object editor = field.get(myEditTextView);

            // The field is looked up on the editor's runtime class; if that class declares no such
            // field, NoSuchFieldException goes to the catch and nothing changes.
            field = editor.getClass().getDeclaredField("mCursorDrawable");
            field.setAccessible(true);

            // get the drawable and set a color filter
            Drawable drawable = myEditTextView.getContext().getResources().getDrawable(drawableResId);
            // SRC_IN keeps the drawable's shape and alpha but replaces its colour with the accent
            // colour.
            drawable.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
            // A one-element array is built because the editor field holds an array of drawables;
            // setting it replaces the cursor drawables for this view only.
            Drawable[] drawables = {drawable};

            // set the drawables
            field.set(editor, drawables);
        } catch (Throwable ignored) {}

        // Layout params and size are applied after the try, so they are set whether or not the
        // tint step failed.
        myEditTextView.setLayoutParams(constraintLayoutParams);
        myEditTextView.setTextSize(16);
        return myEditTextView;
    }

    /**
     * Same as setInputEditTextView but with a 20 px left margin and no background change; here the
     * layout params are attached before the tint step rather than after it.
     */
    public static MyEditTextView setInputEditTextViewLocation(Context context, String strText) {

        LinearLayout.LayoutParams constraintLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        MyEditTextView myEditTextView = new MyEditTextView(context);
        constraintLayoutParams.setMargins(20, 0, 0, 0);
        myEditTextView.setText(strText);
        myEditTextView.setLayoutParams(constraintLayoutParams);
        myEditTextView.setPadding(10, 8, 5, 20);

        myEditTextView.setTextSize(16);
        // Same reflective cursor tint as above; any Throwable is swallowed and the default cursor
        // stays.
        try {
            // your accent color as an integer
            int accentColor = Color.parseColor(ApplicationPreferences.getValue("AppColor", context));

            // get the cursor resource id
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            int drawableResId = field.getInt(myEditTextView);

            // get the editor
            field = TextView.class.getDeclaredField("mEditor");
            field.setAccessible(true);
            Object editor = field.get(myEditTextView);

            field = editor.getClass().getDeclaredField("mCursorDrawable");
            field.setAccessible(true);

            // get the drawable and set a color filter
            Drawable drawable = myEditTextView.getContext().getResources().getDrawable(drawableResId);
            drawable.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
            Drawable[] drawables = {drawable};

            // set the drawables
            field.set(editor, drawables);
        } catch (Throwable ignored) {
        }
        return myEditTextView;
    }
    /**
     * Editable field with suggestions drawn from listAutoComptv; each suggestion row uses the
     * platform select_dialog_item layout.
     */
    public static AutoCompleteTextView setInputAutoComplateTextView(Context context, ArrayList<String> listAutoComptv) {

        LinearLayout.LayoutParams constraintLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        AutoCompleteTextView autoCompleteTextView=new AutoCompleteTextView(context);
        // The adapter filters its items against what the user types; results depend on the list
        // handed in at creation.
        ArrayAdapter<String> adapter=new ArrayAdapter<String>(context, android.R.layout.select_dialog_item, listAutoComptv);


        // Margin and padding are in raw pixels: 15 px left margin, and a 20 px bottom padding that
        // leaves room under the text.
        constraintLayoutParams.setMargins(15, 0, 0, 0);
        autoCompleteTextView.setPadding(10, 8, 5, 20);

        autoCompleteTextView.setThreshold(1);//will start working from first character
        autoCompleteTextView.setAdapter(adapter);//setting the adapter data into the AutoCompleteTextView
        autoCompleteTextView.setLayoutParams(constraintLayoutParams);
        autoCompleteTextView.setTextSize(16);
        // Same reflective cursor tint as the edit-text builders; failures are swallowed and the
        // view is still returned with its adapter set.
        try {
            // your accent color as an integer
            int accentColor = Color.parseColor(ApplicationPreferences.getValue("AppColor", context));

            // get the cursor resource id
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            int drawableResId = field.getInt(autoCompleteTextView);

            // get the editor
            field = TextView.class.getDeclaredField("mEditor");
            field.setAccessible(true);
            Object editor = field.get(autoCompleteTextView);

            field = editor.getClass().getDeclaredField("mCursorDrawable");
            field.setAccessible(true);

            // get the drawable and set a color filter
            Drawable drawable = autoCompleteTextView.getContext().getResources().getDrawable(drawableResId);
            drawable.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
            Drawable[] drawables = {drawable};

            // set the drawables
            field.set(editor, drawables);
        } catch (Throwable ignored) {
        }
        return autoCompleteTextView;
    }

    /**
     * A centred 16 sp text view used as a button; it has no background or layout params, so the
     * caller supplies the look and the parent supplies the size.
     */
    public static MyTextView setButtonView(Context context, String strText) {

        MyTextView button = new MyTextView(context);
        button.setText(strText);
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    /**
     * The closed spinner shows items with simple_spinner_item, while the open list uses
     * simple_spinner_dropdown_item, which gives taller rows.
     */
    public static Spinner setSpinnerView(Context context, ArrayList<String> listOpttion) {

        Spinner spinner = new Spinner(context);
        ArrayAdapter arrayAdapterOpt = new ArrayAdapter(context, android.R.layout.simple_spinner_item, listOpttion);
        arrayAdapterOpt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapterOpt);
        return spinner;
    }

    /**
     * Fixed 150 by 150 px box; FIT_XY stretches any image set later to fill it, ignoring aspect
     * ratio.
     */
    public static ImageView setImageViewView(Context context, int id) {

        LinearLayout.LayoutParams constraintLayoutParams = new LinearLayout.LayoutParams(150, 150);

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(constraintLayoutParams);
        return imageView;
    }

    /**
     * Fills its parent with a 15 px left and 5 px top margin.
     */
    public static FrameLayout setFrameLayoutView(Context context) {

        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayoutParams.setMargins(15, 5, 0, 0);

        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(linearLayoutParams);
        return frameLayout;
    }

    /**
     * Returns a bare RadioGroup with its default vertical orientation; buttons the caller adds to
     * it become mutually exclusive.
     */
    public static RadioGroup setRadioGroupView(Context context) {

        RadioGroup radioGroup = new RadioGroup(context);

        return radioGroup;
    }

    /**
     * Returns a labelled RadioButton; it only acts as part of a group once added to a RadioGroup.
     */
    public static RadioButton setRadioButtonView(Context context, String strText) {

        RadioButton radioButton = new RadioButton(context);
        radioButton.setText(strText);

        return radioButton;
    }

    /**
     * Returns a labelled CheckBox with no layout params.
     */
    public static CheckBox setCheckBoxView(Context context, String strText) {

        CheckBox checkBox = new CheckBox(context);
        checkBox.setText(strText);

        return checkBox;
    }

    /**
     * Unlike setTextView, this builds a plain TextView rather than MyTextView, at 16 sp.
     */
    public static TextView setDateView(Context context, String strText) {

        TextView txtView = new TextView(context);
        txtView.setTextSize(16);
        txtView.setText(strText);
        return txtView;
    }

    /**
     * Overload without an id: shows the date picker icon and has no layout params, so the parent's
     * defaults decide its size.
     */
    public static ImageView setImageViewView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_logo_datepicker));
        return imageView;
    }

    /**
     * Shows the time picker icon; also left for the parent to size.
     */
    public static ImageView setTimeImageViewView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.ic_logo_timepicker));
        return imageView;
    }

    /**
     * Fixed 50 px height and a 0.8 weight; in a horizontal LinearLayout the weight splits the
     * leftover width, e.g. against a 0.2-weighted sibling it takes four fifths of the spare space.
     */
    public static ImageView setLocationImageView(Context context) {

        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50, 0.8f);

        ImageView imageView = new ImageView(context);
        imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.icon_gps));
        imageView.setLayoutParams(linearLayoutParams);
        return imageView;
    }

    /**
     * Horizontal row, width from content and height fixed at 50 px, with children centred
     * vertically.
     */
    public static LinearLayout setLinearLayoutView(Context context) {

        LinearLayout.LayoutParams constraintLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 50);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(constraintLayoutParams);
        linearLayout.setVerticalGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        return linearLayout;
    }
    /**
     * Horizontal row filling its parent with weight 1.0, children centred.
     */
    public static LinearLayout setGPSLinearLayoutView(Context context) {

        LinearLayout.LayoutParams constraintLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,1.0f);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(constraintLayoutParams);
        linearLayout.setVerticalGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        return linearLayout;
    }


    /**
     * A 3 px tall, full-width strip with a 5 px top margin; no background is set here, so it draws
     * nothing until the caller gives it a colour.
     */
    public static View setViewView(Context context) {

        LinearLayout.LayoutParams constraintLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3);
        constraintLayoutParams.setMargins(0, 5, 0, 0);

        View view = new View(context);
        view.setLayoutParams(constraintLayoutParams);

        return view;
    }

    /**
     * Card with an 8 px corner radius and 5 px elevation; the bt_shape drawable replaces the
     * card's background.
     */
    public static CardView setCardViewView(Context context) {

        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        CardView cardView = new CardView(context);
        cardView.setRadius(8);
        cardView.setCardElevation(5);
        cardView.setBackground(context.getResources().getDrawable(R.drawable.bt_shape));
        cardView.setLayoutParams(linearLayoutParams);

        return cardView;
    }

    /**
     * Vertical container that wraps its children's height, with 8 px padding on the left, right
     * and bottom and none on top.
     */
    public static LinearLayout setLinearCardViewView(Context context) {

        LinearLayout.LayoutParams constraintLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout linearCardView = new LinearLayout(context);
        linearCardView.setPadding(8, 0, 8, 8);
        linearCardView.setLayoutParams(constraintLayoutParams);
        linearCardView.setOrientation(LinearLayout.VERTICAL);
        return linearCardView;
    }
    /**
     * Draws the source bitmap into a new square canvas a few pixels larger than its shorter side,
     * strokes a circle on it, then wraps the result as a rounded drawable.
     */
    public static RoundedBitmapDrawable createRoundedBitmapDrawableWithBorder(Resources resource, Bitmap bitmap){

        int widthBit = bitmap.getWidth();
        int heightBit = bitmap.getHeight();
        // Half the shorter side, used later as the corner radius; for a 100 by 100 bitmap this is
        // 50.
        int radius = Math.min(widthBit, heightBit)/2;
        int borderWidthHalf = 5; // In pixels

        // square width with border
        int bitmapWidth = Math.min(widthBit, heightBit) + borderWidthHalf;

        // Calculate the bitmap for the new size
        Bitmap bitmapWithBorder = Bitmap.createBitmap(bitmapWidth,bitmapWidth, Bitmap.Config.ARGB_8888);
        // The canvas draws into bitmapWithBorder; the red fill stays visible anywhere the source
        // bitmap does not cover.
        Canvas canvas = new Canvas(bitmapWithBorder);
        canvas.drawColor(Color.RED);

        int squareWidth = Math.min(widthBit, heightBit);
        // Offsets from the square's edge: for 100 by 100, left = top = 100 + 5 - 100 = 5; for 200
        // by 100, left = 100 + 5 - 200 = -95 and top = 5, so only source columns 95 to 199 land on
        // the 105 px canvas.
        int left = (squareWidth + borderWidthHalf - widthBit);
        int top = (squareWidth + borderWidthHalf - heightBit);
        canvas.drawBitmap(bitmap, left, top, null);

        Paint paint = new Paint() ;
        paint.setStyle(Paint.Style.STROKE);
        // The 10 px stroke is centred on the circle's edge, so half of it falls outside the
        // canvas.
        paint.setStrokeWidth(10);
        paint.setColor(resource.getColor(R.color.gray_chackout));
        // With a 105 px canvas, integer division gives centre 52 and radius 52, so the outer 5 px
        // of the stroke are clipped at the edges.
        canvas.drawCircle(canvas.getWidth()/2,canvas.getWidth()/2, bitmapWidth/2, paint);

        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(resource,bitmapWithBorder);
        // The radius comes from the source size, not the new canvas: for a 100 by 100 source, a
        // 105 px image gets a 50 px corner radius.
        roundedBitmapDrawable.setCornerRadius(radius);
        roundedBitmapDrawable.setAntiAlias(true);

        return roundedBitmapDrawable;
    }
//////////////////////////////////////Home views//////////////////////////////////////////////////////////////

    public static MyTextView setTextViewHome(Context context, String strText,String font) {
        // The font spec is "size,style,colour", e.g. "20,bold,#FF0000" gives 20 sp bold red text;
        // "" skips all styling. The 0.5 weight shares leftover space in a LinearLayout parent.
        LinearLayout.LayoutParams constraintLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,0.5f);

        MyTextView txtView = new MyTextView(context);
        txtView.setLayoutParams(constraintLayoutParams);
        // 15 sp stays in effect when the spec is empty or its size slot is "null".
        int fontSize = 15;
        if (!font.equals("")) {
            // split drops trailing empty fields, so "18,bold," yields two parts and reading index
            // 2 throws ArrayIndexOutOfBoundsException; a spec needs all three slots, with "null"
            // for any left unset.
            String[] fontFace=font.split(",");
            if (!fontFace[0].equals("null")) {
                // parseInt throws NumberFormatException on text such as "18px" or " 18", and
                // nothing here catches it.
                fontSize = Integer.parseInt(fontFace[0]);
            }

            if(!fontFace[1].equals("null")){
                // Style matching ignores case, so "Bold" works; any other word leaves the typeface
                // unchanged.
                if(fontFace[1].toLowerCase().equals("italic")){
                    txtView.setTypeface(null, Typeface.ITALIC);
                }else if(fontFace[1].toLowerCase().equals("bold")){
                    txtView.setTypeface(null, Typeface.BOLD);
                }else if(fontFace[1].toLowerCase().equals("bold_italic")){
                    txtView.setTypeface(null, Typeface.BOLD_ITALIC);
                }else if(fontFace[1].toLowerCase().equals("normal")){
                    txtView.setTypeface(null, Typeface.NORMAL);
                }
            }
            if(!fontFace[2].equals("null")){
                // parseColor throws IllegalArgumentException on an unknown colour string, leaving
                // the method before size and text are set.
                txtView.setTextColor(Color.parseColor(fontFace[2]));
            }
        }
        // Size is applied once after parsing so a spec size overrides the default.
        txtView.setTextSize(fontSize);
        txtView.setText(strText);
        return txtView;
    }
    /**
     * Cart cell: w and h in px with a 0.1 weight and 10 px side margins; shape 0 to 3 picks the
     * background, any other value keeps none.
     */
    public static MyTextView_bold setTextViewHomeCart(Context context, String strText, int w, int h,String font,int shape) {
        LinearLayout.LayoutParams constraintLayoutParams = new LinearLayout.LayoutParams(w, h, 0.1f);

        MyTextView_bold txtView = new MyTextView_bold(context);
        constraintLayoutParams.setMargins(10, 0, 10,0);
        txtView.setLayoutParams(constraintLayoutParams);
        // Shape 1 also forces a normal typeface, which a style slot in the font spec can still
        // override because parsing runs afterwards.
        if(shape ==1) {
            txtView.setBackground(context.getResources().getDrawable(R.drawable.blue_layout_linear));
            txtView.setTypeface(null, Typeface.NORMAL);
        }else if(shape==2){
            txtView.setBackground(context.getResources().getDrawable(R.drawable.mycartdelete));
        }else if(shape==0){
            txtView.setBackground(context.getResources().getDrawable(R.drawable.blue_layout_circular));
        }else if(shape ==3) {
            txtView.setBackground(context.getResources().getDrawable(R.drawable.blue_layout_circular_half_right));
        }
        // Grey is the default text colour; a non-"null" colour slot in the font spec replaces it.
        txtView.setTextColor(context.getResources().getColor(R.color.gray_chackout));
        txtView.setGravity(Gravity.CENTER);
        int fontSize = 15;
        if (!font.equals("")) {
            String[] fontFace=font.split(",");
            if (!fontFace[0].equals("null")) {
                fontSize = Integer.parseInt(fontFace[0]);
            }

            if(!fontFace[1].equals("null")){
                if(fontFace[1].toLowerCase().equals("italic")){
                    txtView.setTypeface(null, Typeface.ITALIC);
                }else if(fontFace[1].toLowerCase().equals("bold")){
                    txtView.setTypeface(null, Typeface.BOLD);
                }else if(fontFace[1].toLowerCase().equals("bold_italic")){
                    txtView.setTypeface(null, Typeface.BOLD_ITALIC);
                }else if(fontFace[1].toLowerCase().equals("normal")){
                    txtView.setTypeface(null, Typeface.NORMAL);
                }
            }
            if(!fontFace[2].equals("null")){
                txtView.setTextColor(Color.parseColor(fontFace[2]));
            }
        }
        txtView.setTextSize(fontSize);

        txtView.setText(strText);
        return txtView;
    }

    /**
     * Same as setTextViewHomeCart but with weight 1.0, 10 px margins on every side, and shape 2
     * using the mycartedit drawable instead of mycartdelete.
     */
    public static MyTextView_bold setTextViewHomeCartAdd(Context context, String strText, int w, int h,String font,int shape) {
        LinearLayout.LayoutParams constraintLayoutParams = new LinearLayout.LayoutParams(w, h, 1.0f);

        MyTextView_bold txtView = new MyTextView_bold(context);
        constraintLayoutParams.setMargins(10, 10, 10,10);
        txtView.setLayoutParams(constraintLayoutParams);
        if(shape ==1) {
            txtView.setBackground(context.getResources().getDrawable(R.drawable.blue_layout_linear));
            txtView.setTypeface(null, Typeface.NORMAL);
        }else if(shape ==2){
            txtView.setBackground(context.getResources().getDrawable(R.drawable.mycartedit));
        }else if(shape==0){
            txtView.setBackground(context.getResources().getDrawable(R.drawable.blue_layout_circular));
        }else if(shape ==3) {
            txtView.setBackground(context.getResources().getDrawable(R.drawable.blue_layout_circular_half_right));
        }
        txtView.setTextColor(context.getResources().getColor(R.color.gray_chackout));
        txtView.setGravity(Gravity.CENTER);
        int fontSize = 15;
        if (!font.equals("")) {
            String[] fontFace=font.split(",");
            if (!fontFace[0].equals("null")) {
                fontSize = Integer.parseInt(fontFace[0]);
            }

            if(!fontFace[1].equals("null")){
                if(fontFace[1].toLowerCase().equals("italic")){
                    txtView.setTypeface(null, Typeface.ITALIC);
                }else if(fontFace[1].toLowerCase().equals("bold")){
                    txtView.setTypeface(null, Typeface.BOLD);
                }else if(fontFace[1].toLowerCase().equals("bold_italic")){
                    txtView.setTypeface(null, Typeface.BOLD_ITALIC);
                }else if(fontFace[1].toLowerCase().equals("normal")){
                    txtView.setTypeface(null, Typeface.NORMAL);
                }
            }
            if(!fontFace[2].equals("null")){
                txtView.setTextColor(Color.parseColor(fontFace[2]));
            }
        }
        txtView.setTextSize(fontSize);
        txtView.setText(strText);
        return txtView;
    }
    /**
     * Button-like label with white text on blue_layout, weight 0.3 and an 18 sp default size; the
     * font spec follows the same "size,style,colour" format.
     */
    public static MyTextView_bold setTextViewHomeGPS(Context context, String strText,String font) {
        LinearLayout.LayoutParams constraintLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0.3f);

        MyTextView_bold txtView = new MyTextView_bold(context);
        constraintLayoutParams.setMargins(10, 15, 10,0);
        txtView.setLayoutParams(constraintLayoutParams);
        txtView.setBackground(context.getResources().getDrawable(R.drawable.blue_layout));
        txtView.setTextColor(Color.WHITE);
        txtView.setGravity(Gravity.CENTER);
        int fontSize = 18;
        if (!font.equals("")) {
            String[] fontFace=font.split(",");
            if (!fontFace[0].equals("null")) {
                fontSize = Integer.parseInt(fontFace[0]);
            }

            if(!fontFace[1].equals("null")){
                if(fontFace[1].toLowerCase().equals("italic")){
                    txtView.setTypeface(null, Typeface.ITALIC);
                }else if(fontFace[1].toLowerCase().equals("bold")){
                    txtView.setTypeface(null, Typeface.BOLD);
                }else if(fontFace[1].toLowerCase().equals("bold_italic")){
                    txtView.setTypeface(null, Typeface.BOLD_ITALIC);
                }else if(fontFace[1].toLowerCase().equals("normal")){
                    txtView.setTypeface(null, Typeface.NORMAL);
                }
            }
            if(!fontFace[2].equals("null")){
                txtView.setTextColor(Color.parseColor(fontFace[2]));
            }
        }
        txtView.setTextSize(fontSize);

        txtView.setText(strText);
        return txtView;
    }

    /**
     * Right-aligned price label with a 0.2 weight and no background; the font spec rules match
     * setTextViewHome.
     */
    public static MyTextView setTextViewHomeCartPrice(Context context, String strText, int w, int h,String font) {
        LinearLayout.LayoutParams constraintLayoutParams = new LinearLayout.LayoutParams(w, h, 0.2f);

        MyTextView txtView = new MyTextView(context);
        constraintLayoutParams.setMargins(0, 0, 10,0);
        txtView.setLayoutParams(constraintLayoutParams);
        txtView.setGravity(Gravity.RIGHT);
        int fontSize = 15;
        if (!font.equals("")) {
            String[] fontFace=font.split(",");
            if (!fontFace[0].equals("null")) {
                fontSize = Integer.parseInt(fontFace[0]);
            }

            if(!fontFace[1].equals("null")){
                if(fontFace[1].toLowerCase().equals("italic")){
                    txtView.setTypeface(null, Typeface.ITALIC);
                }else if(fontFace[1].toLowerCase().equals("bold")){
                    txtView.setTypeface(null, Typeface.BOLD);
                }else if(fontFace[1].toLowerCase().equals("bold_italic")){
                    txtView.setTypeface(null, Typeface.BOLD_ITALIC);
                }else if(fontFace[1].toLowerCase().equals("normal")){
                    txtView.setTypeface(null, Typeface.NORMAL);
                }
            }
            if(!fontFace[2].equals("null")){
                txtView.setTextColor(Color.parseColor(fontFace[2]));
            }
        }
        txtView.setTextSize(fontSize);

        txtView.setText(strText);
        return txtView;
    }

    /**
     * Returns a new ImageView with no image and no layout params applied.
     */
    public static ImageView setImageViewBanner(Context context, String url) {

        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50);

        ImageView imageView = new ImageView(context);

        return imageView;
    }

    /**
     * Full-width frame with a caller-given height in pixels.
     */
    public static FrameLayout setFrameLayoutViewHome(Context context, int h) {

        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);

        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setLayoutParams(linearLayoutParams);
        return frameLayout;
    }

    /**
     * A bare ViewPager; it shows nothing until the caller sets an adapter and gives it an id if it
     * will host fragments.
     */
    public static ViewPager setViewPagerHome(Context context) {

        ViewPager viewPager = new ViewPager(context);
        return viewPager;
    }

    /**
     * Arguments arrive as h then w, but LayoutParams takes width first, so w becomes the width;
     * fit must be exactly "yes" (case-sensitive) to stretch, and an empty backColor leaves the
     * background unset.
     */
    public static ImageView setImageViewViewHome(Context context, String id, int h, int w,int p,String backColor,String fit) {

        LinearLayout.LayoutParams constraintLayoutParams = new LinearLayout.LayoutParams(w, h);

        ImageView imageView = new ImageView(context);
        if(fit.equals("yes")) {
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        imageView.setPadding(p,p,p,p);
        if(!backColor.equals("")) {
            imageView.setBackgroundColor(Color.parseColor(backColor));
        }
        // TOP places the image at the top of a horizontal LinearLayout row when the row is taller
        // than the image.
        constraintLayoutParams.gravity = Gravity.TOP;
        imageView.setLayoutParams(constraintLayoutParams);

        return imageView;
    }
    /**
     * LayoutParams(h, w) makes h the width and w the height; backColor only acts as a switch,
     * since any non-empty value gives the blue_layout drawable and the string itself is never
     * parsed.
     */
    public static MyTextView setTextViewHomeDelete(Context context, String id, int h, int w,int p,String backColor) {
        LinearLayout.LayoutParams constraintLayoutParams = new LinearLayout.LayoutParams(h, w);

        MyTextView textView = new MyTextView(context);
        textView.setPadding(p,p,p,p);
        textView.setText(id);
        textView.setGravity(Gravity.CENTER);
        if(!backColor.equals("")) {
            textView.setBackground(context.getResources().getDrawable(R.drawable.blue_layout));
        }
        textView.setLayoutParams(constraintLayoutParams);
        textView.setTextColor(Color.WHITE);
        return textView;
    }

    /**
     * Vertical container wrapping its content, with 8 px padding except on top.
     */
    public static LinearLayout setLinearCardViewHome(Context context) {

        LinearLayout.LayoutParams constraintLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout linearCardView = new LinearLayout(context);
        linearCardView.setPadding(8, 0, 8, 8);
        linearCardView.setLayoutParams(constraintLayoutParams);
        linearCardView.setHorizontalGravity(Gravity.TOP);
        linearCardView.setOrientation(LinearLayout.VERTICAL);
        return linearCardView;
    }
    /**
     * Like setLinearCardViewHome with a 0.8 weight for sharing a row's leftover space.
     */
    public static LinearLayout setLinearCardViewHomeCart(Context context) {

        LinearLayout.LayoutParams constraintLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.8f);

        LinearLayout linearCardView = new LinearLayout(context);
        linearCardView.setPadding(8, 0, 8, 8);
        linearCardView.setLayoutParams(constraintLayoutParams);
        linearCardView.setHorizontalGravity(Gravity.TOP);
        linearCardView.setOrientation(LinearLayout.VERTICAL);
        return linearCardView;
    }
    /**
     * Like setLinearCardViewHomeCart with a 0.3 weight and 10 px padding on every side.
     */
    public static LinearLayout setLinearCardViewHomeCartAdd(Context context) {

        LinearLayout.LayoutParams constraintLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.3f);

        LinearLayout linearCardView = new LinearLayout(context);
        linearCardView.setPadding(10, 10, 10, 10);
        linearCardView.setLayoutParams(constraintLayoutParams);
        linearCardView.setHorizontalGravity(Gravity.TOP);
        linearCardView.setOrientation(LinearLayout.VERTICAL);
        return linearCardView;
    }
    /**
     * 0.7 weight; together with the 0.3 container above it would split a row's spare space 70 to
     * 30.
     */
    public static LinearLayout setLinearCardViewHomeCartAdd1(Context context) {

        LinearLayout.LayoutParams constraintLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.7f);

        LinearLayout linearCardView = new LinearLayout(context);
        linearCardView.setPadding(10, 18, 8, 10);
        linearCardView.setLayoutParams(constraintLayoutParams);
        linearCardView.setHorizontalGravity(Gravity.RIGHT);
        linearCardView.setOrientation(LinearLayout.VERTICAL);
        return linearCardView;
    }

    /**
     * Vertical column whose width is w pixels and whose height fills the parent.
     */
    public static LinearLayout setLinearCardViewViewHome(Context context, int h, int w) {
        LinearLayout.LayoutParams constraintLayoutParams = new LinearLayout.LayoutParams( w, ViewGroup.LayoutParams.MATCH_PARENT);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(constraintLayoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        return linearLayout;
    }
    /**
     * Small 10 sp bold centred label with no layout params.
     */
    public static MyTextView setTextViewIMG2Home(Context context, String strText) {
        MyTextView txtView = new MyTextView(context);
        txtView.setGravity(Gravity.CENTER);
        txtView.setTextSize(10);
        txtView.setTypeface(null, Typeface.BOLD);
        txtView.setText(strText);
        return txtView;
    }
    /**
     * Wraps its text width and fills the parent's height, with 4 px margins, blue_layout
     * background and bold 18 sp text.
     */
    public static MyTextView setTextViewIMG2Home1(Context context, String strText, int h, int w,int p,String bg) {
        LinearLayout.LayoutParams constraintLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        MyTextView txtView = new MyTextView(context);
        constraintLayoutParams.setMargins(4, 4, 4,4);
        txtView.setGravity(Gravity.CENTER);
        txtView.setLayoutParams(constraintLayoutParams);
        txtView.setTextSize(18);
        txtView.setBackground(context.getResources().getDrawable(R.drawable.blue_layout));
        txtView.setPadding(10,10,10,10);
        txtView.setTypeface(null, Typeface.BOLD);
        txtView.setText(strText);
        return txtView;
    }
    /**
     * Label whose background colour and font come from strings; both steps share one outer try, so
     * a bad font spec skips the background too and the view is returned without one.
     */
    public static MyTextView setTextViewIMG2Home2(Context context, String strText, int h, int w,String bg,String fontStyle) {
        LinearLayout.LayoutParams constraintLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        MyTextView txtView = new MyTextView(context);
        constraintLayoutParams.setMargins(55, 4, 55,4);
        txtView.setGravity(Gravity.CENTER);
        txtView.setLayoutParams(constraintLayoutParams);
        txtView.setTextSize(18);
        // Any parse failure inside is printed and swallowed, so the view is always returned with
        // padding, bold type and text.
        try {
            int fontSize = 18;
            if (!fontStyle.equals("")) {
                String[] fontFace = fontStyle.split(",");
                if (!fontFace[0].equals("null")) {
                    fontSize = Integer.parseInt(fontFace[0]);
                }

                if (!fontFace[1].equals("null")) {
                    if (fontFace[1].toLowerCase().equals("italic")) {
                        txtView.setTypeface(null, Typeface.ITALIC);
                    } else if (fontFace[1].toLowerCase().equals("bold")) {
                        txtView.setTypeface(null, Typeface.BOLD);
                    } else if (fontFace[1].toLowerCase().equals("bold_italic")) {
                        txtView.setTypeface(null, Typeface.BOLD_ITALIC);
                    } else if (fontFace[1].toLowerCase().equals("normal")) {
                        txtView.setTypeface(null, Typeface.NORMAL);
                    }
                }
                if (!fontFace[2].equals("null")) {
                    txtView.setTextColor(Color.parseColor(fontFace[2]));
                }
            }

            txtView.setTextSize(fontSize);
            // The literal "null" means no colour, as "": the default drawable is used.
            if(bg.equals("null")){
                bg = "";
            }
            // A non-empty colour builds a rounded rectangle whose 3 px stroke matches the fill,
            // with 8 px corners.
            if (!bg.equals("")) {

                // A bad colour string is caught here, so the outer catch is not reached and the
                // view keeps no background.
                try {
                    GradientDrawable shape = new GradientDrawable();
                    shape.setShape(GradientDrawable.RECTANGLE);
                    shape.setColor(Color.parseColor(bg));
                    shape.setStroke(3, Color.parseColor(bg));
                    shape.setCornerRadius(8);
                    txtView.setBackgroundDrawable(shape);
                }catch (Exception ex){ex.printStackTrace();}
            } else {
                txtView.setBackground(context.getResources().getDrawable(R.drawable.blue_layout));
            }
        } catch(Exception ex){ex.printStackTrace();}
        txtView.setPadding(10,10,10,10);
        // Runs after the font block, so the view ends up bold whatever style the spec named.
        txtView.setTypeface(null, Typeface.BOLD);
        txtView.setText(strText);
        return txtView;
    }
    /**
     * Two-argument overload: a plain MyTextView 185 px tall with a 0.3 weight and fixed 18 sp
     * text, with no background or font spec.
     */
    public static MyTextView setTextViewHomeGPS(Context context, String strText) {
        LinearLayout.LayoutParams constraintLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 185, 0.3f);
        MyTextView txtView = new MyTextView(context);
        constraintLayoutParams.setMargins(10, 4, 10,4);
        txtView.setLayoutParams(constraintLayoutParams);
        txtView.setTextSize(18);
        int fontSize = 18;
        txtView.setTextSize(fontSize);
        txtView.setPadding(10,10,10,10);
        txtView.setText(strText);
        return txtView;
    }
    /**
     * LayoutParams(w, w) makes a square with side w; a "null" or empty bg gives blue_layout, any
     * other value a flat colour with no rounded corners, unlike setTextViewIMG2Home2.
     */
    public static MyTextView setTextViewIMG2Home1Bottom(Context context, String strText, int h, int w,int p,String bg,String fontStyle) {
        LinearLayout.LayoutParams constraintLayoutParams = new LinearLayout.LayoutParams(w, w);
        MyTextView txtView = new MyTextView(context);
        txtView.setGravity(Gravity.CENTER);
        txtView.setLayoutParams(constraintLayoutParams);

        try {
            // As in setTextViewIMG2Home2, "null" means no colour and takes the default drawable.
            if(bg.equals("null")){
                bg = "";
            }
            // The background is set before the font spec is read, so a bad spec later in the try
            // still leaves the background in place.
            if (!bg.equals("")) {
                txtView.setBackgroundColor(Color.parseColor(bg));
            } else {
                txtView.setBackground(context.getResources().getDrawable(R.drawable.blue_layout));
            }
            txtView.setTextSize(15);
            int fontSize = 15;
            if (!fontStyle.equals("")) {
                String[] fontFace = fontStyle.split(",");
                if (!fontFace[0].equals("null")) {
                    fontSize = Integer.parseInt(fontFace[0]);
                }

                if (!fontFace[1].equals("null")) {
                    if (fontFace[1].toLowerCase().equals("italic")) {
                        txtView.setTypeface(null, Typeface.ITALIC);
                    } else if (fontFace[1].toLowerCase().equals("bold")) {
                        txtView.setTypeface(null, Typeface.BOLD);
                    } else if (fontFace[1].toLowerCase().equals("bold_italic")) {
                        txtView.setTypeface(null, Typeface.BOLD_ITALIC);
                    } else if (fontFace[1].toLowerCase().equals("normal")) {
                        txtView.setTypeface(null, Typeface.NORMAL);
                    }
                }
                if (!fontFace[2].equals("null")) {
                    txtView.setTextColor(Color.parseColor(fontFace[2]));
                }
            }
            // Applies the parsed size, or 15 sp when the spec is empty or its size slot is "null".
            txtView.setTextSize(fontSize);

        }catch (Exception ex){ex.printStackTrace();}
        txtView.setPadding(10,10,10,10);
        // Outside the try, so bold is applied even after a parse failure and overrides any style
        // from the spec.
        txtView.setTypeface(null, Typeface.BOLD);
        txtView.setText(strText);
        return txtView;
    }

    /**
     * Fills its parent and hides the horizontal scrollbar; like any HorizontalScrollView it should
     * hold a single child, usually a horizontal row.
     */
    public static HorizontalScrollView setScrollViewHScroll(Context context) {
        LinearLayout.LayoutParams constraintLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);
        horizontalScrollView.setLayoutParams(constraintLayoutParams);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        return horizontalScrollView;
    }
    /**
     * Full-width vertical container wrapping its children's height.
     */
    public static LinearLayout setLinearCardViewViewHome1(Context context) {
        LinearLayout.LayoutParams constraintLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(constraintLayoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        return linearLayout;
    }

    /**
     * Horizontal row with weight 1.0 and centred children; an empty bg leaves the background
     * unset, and an unknown colour string throws from parseColor.
     */
    public static LinearLayout setGPSLinearLayoutViewHome(Context context, String bg) {

        LinearLayout.LayoutParams constraintLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,1.0f);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(constraintLayoutParams);
        if(!bg.equals("")) {
            linearLayout.setBackgroundColor(Color.parseColor(bg));
        }
        linearLayout.setVerticalGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        return linearLayout;
    }
    /**
     * Same as setGPSLinearLayoutViewHome but without centring the children.
     */
    public static LinearLayout setLinearLayoutHalfHz(Context context, String bg) {

        LinearLayout.LayoutParams constraintLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,1.0f);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(constraintLayoutParams);
        if(!bg.equals("")) {
            linearLayout.setBackgroundColor(Color.parseColor(bg));
        }
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        return linearLayout;
    }
    /**
     * Shows strText as HTML with UTF-8 encoding; the empty base URL and history URL give no origin
     * for relative links, and height follows the loaded content.
     */
    public static WebView setWebViewHome(Context context, String strText,String bg) {
        LinearLayout.LayoutParams constraintLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,0.5f);

        WebView webView = new WebView(context);
        constraintLayoutParams.gravity = Gravity.TOP;
        webView.setLayoutParams(constraintLayoutParams);
        if(!bg.equals("")) {
            webView.setBackgroundColor(Color.parseColor(bg));
        }
        webView.loadDataWithBaseURL("", strText, "text/html", "UTF-8", "");
        return webView;
    }

    /**
     * Same as setWebViewHome but the caller sets the weight instead of 0.5.
     */
    public static WebView setWebViewHome0(Context context, String strText,String bg,float weight) {
        LinearLayout.LayoutParams constraintLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,weight);

        WebView webView = new WebView(context);
        constraintLayoutParams.gravity = Gravity.TOP;
        webView.setLayoutParams(constraintLayoutParams);
        if(!bg.equals("")) {
            webView.setBackgroundColor(Color.parseColor(bg));
        }
        webView.loadDataWithBaseURL("", strText, "text/html", "UTF-8", "");
        return webView;
    }
    /**
     * Full-width label with height h in pixels and a caller weight, centred on the parent's cross
     * axis.
     */
    public static MyTextView setTextImage(Context context, String strText,int h,float weight) {

        LinearLayout.LayoutParams constraintLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h, weight);

        MyTextView textView = new MyTextView(context);
        constraintLayoutParams.gravity = Gravity.CENTER;
        textView.setLayoutParams(constraintLayoutParams);
        textView.setText(strText);
        return textView;
    }

    /**
     * Card with a transparent background and an 8 px corner radius, filling its parent.
     */
    public static CardView setCardViewViewHome(Context context) {

        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        CardView cardView = new CardView(context);
        cardView.setBackgroundColor(Color.TRANSPARENT);
        cardView.setRadius(8);
        cardView.setLayoutParams(linearLayoutParams);

        return cardView;
    }

    /**
     * Vertical form container with 8 px padding on every side, wrapping its children's height.
     */
    public static LinearLayout setLinearLayHomeForm(Context context) {

        LinearLayout.LayoutParams constraintLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setPadding(8, 8, 8, 8);
        linearLayout.setLayoutParams(constraintLayoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        return linearLayout;
    }

}
