package LorsaTo;

import Fragments.Home_Fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valtebex.valtebex.R;
import com.innodroid.expandablerecycler.ExpandableRecyclerAdapter;

import get_set.DesignLayoutIdCall;

/**
 * The drawer menu of MainActivity: an expandable list over the shared Home_Fragment.items list,
 * made of headers (type 1000) and children (TYPE_PERSON). The non-shopping twin of
 * Product_Adapter_shopping; a tap routes the item through DesignLayoutIdCall.PageCall.
 */
public class Product_Adapter extends ExpandableRecyclerAdapter<Product_Adapter.PeopleListItem>  {

    /**
     * Child row type. Headers use the literal 1000, so the two values must stay different.
     */
    public static final int TYPE_PERSON = 1001;
    /**
     * Used for the Glide loads and as the context handed to PageCall.
     */
    Context ctx;

    public Product_Adapter(Context context) {
        super(context);
        ctx=context;
        // The fragment's static list is used directly, so this adapter and the fragment share the
        // same items.
        setItems(Home_Fragment.items);

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;

        // Any view type other than 1000 becomes a child holder.
        switch (viewType) {
            case 1000:
                holder = new HeaderViewHolder(inflate(R.layout.item_header, parent));
                break;
            default:
            holder = new PersonViewHolder(inflate(R.layout.item_person, parent));

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // This must branch the same way as onCreateViewHolder, or the casts below fail.
        switch (getItemViewType(position)) {
            case 1000:
                ((HeaderViewHolder) holder).bind(position);
                break;
            default:
               ((PersonViewHolder) holder).bind(position);
               break;
        }
    }

    /**
     * One row's data. Seven arguments make a header, eight make a child; only a child gets an id.
     * Home_Fragment passes literals for the two trailing strings ("no", "" for a header and "", ""
     * for a child): flag is kept as given and app_field1 is handed to PageCall as its last argument.
     */
    public static class PeopleListItem extends ExpandableRecyclerAdapter.ListItem {

        public String Text,Image_url,id,content_type_id_m,content_type_value_m,design_id,flag,app_field1;
        public PeopleListItem(String group,String image,String content_type_id,String content_type_value,String design_i,String flag,String app_field1) {
            // 1000 is the header type tested in both switches above.
            super(1000);
            Text = group;
            Image_url=image;
            content_type_id_m=content_type_id;
            content_type_value_m=content_type_value;
            design_id=design_i;
            this.flag=flag;
            this.app_field1=app_field1;
        }
        public PeopleListItem(String first, String last,String image,String content_type_id,String content_type_value,String design_i,String flag,String app_field1) {
            // Rows built here take the default branch, so they get a PersonViewHolder.
            super(TYPE_PERSON);
            Text = first;
            id=last;
            Image_url=image;
            content_type_id_m=content_type_id;
            content_type_value_m=content_type_value;
            design_id=design_i;
            this.flag=flag;
            this.app_field1=app_field1;
        }
    }

    /**
     * Routes the row at this position as a drawer tap, so PageCall also closes the drawer.
     */
    void open(int position) {
        // position counts visible rows only; children of collapsed headers are skipped. It is not
        // an index into Home_Fragment.items.
        PeopleListItem item = visibleItems.get(position);
        DesignLayoutIdCall.PageCall(ctx, item.design_id, item.content_type_id_m, item.content_type_value_m,
                item.id, item.Text, true, item.app_field1);
    }

    public class PersonViewHolder extends ExpandableRecyclerAdapter.ViewHolder {

        TextView name;
        ImageView item_image;

        public PersonViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.item_name);
            item_image=(ImageView) itemView.findViewById(R.id.item_image);
        }

        /**
         * The listener is replaced on every bind, so a recycled holder opens its current row, not
         * a previous one.
         */
        public void bind(final int position) {
            name.setText(visibleItems.get(position).Text);

            // Only the name reacts to taps, not the whole row.
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(position);
                }
            });
            // fitCenter scales the whole image into the view without cropping.
            Glide.with(ctx)
                    .load(visibleItems.get(position).Image_url)
                    .fitCenter()
                    .into(item_image);
        }

    }

    public class HeaderViewHolder extends ExpandableRecyclerAdapter.HeaderViewHolder {
        ImageView item_header_image;
        TextView name;

        public HeaderViewHolder(View itemView) {
            // The arrow view is handed to the base header holder for the expand and collapse
            // display.
            super(itemView, (ImageView) itemView.findViewById(R.id.item_arrow));
            item_header_image = (ImageView) itemView.findViewById(R.id.item_header_image);
            name=(TextView) itemView.findViewById(R.id.item_header_name);
        }

        @Override
        public void bind(final int positiond) {
            // The base header bind runs first, then this one adds the name listener and image.
            super.bind(positiond);
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Headers pass id as null, because only the child constructor sets it.
                    open(positiond);
               }
            });
            Glide.with(ctx)
                    .load(visibleItems.get(positiond).Image_url)
                    .fitCenter()
                    .into(item_header_image);
            // The text is set after the listener and image. The order does not matter for the
            // result.
            name.setText(visibleItems.get(positiond).Text);

        }
    }
}
