/*
 * Stand-in for com.innodroid.expandablerecycler.ExpandableRecyclerAdapter (the ExpandableRecyclerView
 * library by innodroid, served only by JitPack), written from the app's calls. A RecyclerView adapter
 * over a flat list of headers (ItemType 1000) each followed by its child items. At first only the
 * headers show; tapping a header row expands or collapses its children. visibleItems is the list
 * shown, so positions given to onBindViewHolder index into it.
 */
package com.innodroid.expandablerecycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public abstract class ExpandableRecyclerAdapter<T extends ExpandableRecyclerAdapter.ListItem>
        extends RecyclerView.Adapter<ExpandableRecyclerAdapter.ViewHolder> {

    private static final int TYPE_HEADER = 1000;

    private static final int MODE_NORMAL = 0;
    /** Only one header is open at a time: opening one closes the others. */
    private static final int MODE_ACCORDION = 1;

    private static final int ARROW_EXPANDED = 90;
    private static final int ARROW_COLLAPSED = 0;

    private Context mContext;
    private List<T> allItems = new ArrayList<T>();
    protected List<T> visibleItems = new ArrayList<T>();
    /** The headers (by identity) whose children are shown. */
    private final List<T> expandedHeaders = new ArrayList<T>();
    private int mode = MODE_NORMAL;

    public ExpandableRecyclerAdapter(Context context) {
        mContext = context;
    }

    public static class ListItem {
        public int ItemType;

        public ListItem(int itemType) {
            ItemType = itemType;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }
    }

    /** A header row: a tap on it opens or closes its children, and the arrow shows which. */
    public class HeaderViewHolder extends ViewHolder {
        private final ImageView arrow;
        private int position = RecyclerView.NO_POSITION;

        public HeaderViewHolder(View view, ImageView arrow) {
            super(view);
            this.arrow = arrow;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position != RecyclerView.NO_POSITION) {
                        toggleExpandedItems(position);
                    }
                }
            });
        }

        public void bind(int position) {
            this.position = position;
            if (arrow != null) {
                arrow.setRotation(isExpanded(position) ? ARROW_EXPANDED : ARROW_COLLAPSED);
            }
        }
    }

    protected View inflate(int resourceID, ViewGroup viewGroup) {
        return LayoutInflater.from(mContext).inflate(resourceID, viewGroup, false);
    }

    /** Shows these items, all headers closed. The list is kept, not copied. */
    public void setItems(List<T> items) {
        allItems = items;
        expandedHeaders.clear();
        visibleItems = new ArrayList<T>();
        for (T item : items) {
            if (item.ItemType == TYPE_HEADER) {
                visibleItems.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return visibleItems.get(position).ItemType;
    }

    public void expandAll() {
        expandedHeaders.clear();
        for (T item : allItems) {
            if (item.ItemType == TYPE_HEADER) {
                expandedHeaders.add(item);
            }
        }
        visibleItems = new ArrayList<T>(allItems);
        notifyDataSetChanged();
    }

    public void collapseAll() {
        expandedHeaders.clear();
        visibleItems = new ArrayList<T>();
        for (T item : allItems) {
            if (item.ItemType == TYPE_HEADER) {
                visibleItems.add(item);
            }
        }
        notifyDataSetChanged();
    }

    private boolean isExpanded(int position) {
        return indexOf(expandedHeaders, visibleItems.get(position)) >= 0;
    }

    private void toggleExpandedItems(int position) {
        if (isExpanded(position)) {
            collapseItems(position);
            return;
        }
        if (mode == MODE_ACCORDION) {
            T header = visibleItems.get(position);
            for (int i = visibleItems.size() - 1; i >= 0; i--) {
                if (visibleItems.get(i) != header && isExpanded(i)) {
                    collapseItems(i);
                }
            }
            position = indexOf(visibleItems, header);
        }
        expandItems(position);
    }

    /** Inserts the children that follow this header in allItems right after it. */
    private void expandItems(int position) {
        T header = visibleItems.get(position);
        int index = indexOf(allItems, header) + 1;
        int inserted = 0;
        while (index < allItems.size() && allItems.get(index).ItemType != TYPE_HEADER) {
            visibleItems.add(position + 1 + inserted, allItems.get(index));
            index++;
            inserted++;
        }
        expandedHeaders.add(header);
        notifyItemChanged(position);
        notifyItemRangeInserted(position + 1, inserted);
    }

    /** Removes the shown children of this header. */
    private void collapseItems(int position) {
        T header = visibleItems.get(position);
        int removed = 0;
        while (position + 1 < visibleItems.size() && visibleItems.get(position + 1).ItemType != TYPE_HEADER) {
            visibleItems.remove(position + 1);
            removed++;
        }
        expandedHeaders.remove(indexOf(expandedHeaders, header));
        notifyItemChanged(position);
        notifyItemRangeRemoved(position + 1, removed);
    }

    private static <E> int indexOf(List<E> list, Object item) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == item) {
                return i;
            }
        }
        return -1;
    }
}
