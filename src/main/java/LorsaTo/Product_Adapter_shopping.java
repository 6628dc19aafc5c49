/*
 * Shows a two-level shopping list in a RecyclerView: header rows (type 1000) that expand to show
 * child rows (TYPE_PERSON), taken from Home_Fragment_shopping.items_s when the adapter is built.
 * onCreateViewHolder and onBindViewHolder pick the holder class from the item's view type. Each
 * holder reads its row from the base adapter's visibleItems. Tapping the name of any row, header
 * or child, passes that item's design id, content type id and value, id and text to
 * DesignLayoutIdCall.PageCall_Shopping. Each row also loads its image URL with Glide.
 */
package LorsaTo;

import Fragments.Home_Fragment_shopping;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valtebex.valtebex.R;
import com.innodroid.expandablerecycler.ExpandableRecyclerAdapter;

import get_set.DesignLayoutIdCall;

public class Product_Adapter_shopping extends ExpandableRecyclerAdapter<Product_Adapter_shopping.PeopleListItem_shopping>  {

    /**
     * View type of child rows. Headers use the literal 1000, which must stay different from this
     * value so the switch statements below can tell the two apart.
     */
    public static final int TYPE_PERSON = 1001;
    /**
     * Context kept for Glide loads and for the page call made on taps.
     */
    Context ctx;

    public Product_Adapter_shopping(Context context) {
        super(context);
        ctx=context;
        // The static list is read here, so items_s must already hold the rows when the adapter is
        // created.
        setItems(Home_Fragment_shopping.items_s);

    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;

        switch (viewType) {
            // 1000 matches the type that the header constructor of PeopleListItem_shopping passes
            // to ListItem. Every other type, including TYPE_PERSON, gets the child layout.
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
        // Uses the same type split as onCreateViewHolder, so each cast matches the holder class
        // created for that type.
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
     * One row of the list. The constructor used decides whether the row is a header or a child.
     */
    public static class PeopleListItem_shopping extends ExpandableRecyclerAdapter.ListItem {

        public String Text,Image_url,id,content_type_id_m,content_type_value_m,design_id;
        /**
         * Header constructor. It leaves id null, so a tap on a header passes null as the id.
         */
        public PeopleListItem_shopping(String group,String image,String content_type_id,String content_type_value,String design_i) {
            super(1000);
            Text = group;
            Image_url=image;
            content_type_id_m=content_type_id;
            content_type_value_m=content_type_value;
            design_id=design_i;

        }
        /**
         * Child constructor. The second argument is stored as id.
         */
        public PeopleListItem_shopping(String first, String last,String image,String content_type_id,String content_type_value,String design_i) {
            super(TYPE_PERSON);
            Text = first;
            id=last;
            Image_url=image;
            content_type_id_m=content_type_id;
            content_type_value_m=content_type_value;
            design_id=design_i;
        }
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
         * The click handler reads visibleItems at click time, at the row's position then: rows
         * above may have expanded or collapsed since it was bound.
         */
        public void bind(int position) {
            name.setText(visibleItems.get(position).Text);

            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    DesignLayoutIdCall.PageCall_Shopping(ctx,visibleItems.get(position).design_id,
                            visibleItems.get(position).content_type_id_m,visibleItems.get(position).content_type_value_m,
                            visibleItems.get(position).id,visibleItems.get(position).Text,true );


                }
            });
            // Glide loads the URL asynchronously and scales the image to fit inside item_image.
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
            // The item_arrow view is handed to the base header holder along with the row view.
            super(itemView, (ImageView) itemView.findViewById(R.id.item_arrow));
            item_header_image = (ImageView) itemView.findViewById(R.id.item_header_image);
            name=(TextView) itemView.findViewById(R.id.item_header_name);
        }

        @Override
        public void bind(final int positiond) {
            // The base binding runs first. This override then adds the name click handler, the
            // image and the text.
            super.bind(positiond);
            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shadows the bind argument and reads the position at click time, because
                    // headers above may have expanded or collapsed since this row was bound.
                    int positiond = getAdapterPosition();
                    DesignLayoutIdCall.PageCall_Shopping(ctx,visibleItems.get(positiond).design_id,
                              visibleItems.get(positiond).content_type_id_m,visibleItems.get(positiond).content_type_value_m,
                              visibleItems.get(positiond).id, visibleItems.get(positiond).Text,true );

               }
            });
            Glide.with(ctx)
                    .load(visibleItems.get(positiond).Image_url)
                    .fitCenter()
                    .into(item_header_image);
            name.setText(visibleItems.get(positiond).Text);

        }
    }
}
