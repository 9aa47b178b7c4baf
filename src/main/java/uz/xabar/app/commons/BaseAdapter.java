/*
 * Generic RecyclerView adapter base that holds a list of items, a selected position and an adapter
 * type. The type sets the view type: values up to ADAPTER_SHIMMER_CARD report
 * LAYOUT_SHIMMER_DEFAULT, and others report LAYOUT_DEFAULT. The base binding only starts the
 * shimmer animation on placeholder holders, and onCreateViewHolder returns null, so subclasses
 * must supply the holders and the real binding. swapData appends, resetData replaces in place and
 * clearData empties, and each one notifies the whole data set.
 */
package uz.xabar.app.commons;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.List;

import uz.xabar.app.R;
import uz.xabar.app.inerfaces.XabarInterface;

public abstract class BaseAdapter<T, BaseVH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<BaseVH> implements XabarInterface {
    protected Context context;
    public List<T> items;
    /**
     * -1 means nothing is selected; getCurrentItem() throws until a valid position is set.
     */
    protected int currentPosition = -1;
    /**
     * Used when a constructor does not set a type; getItemViewType compares it with
     * ADAPTER_SHIMMER_CARD.
     */
    int adapterType = 5;

    public BaseAdapter(Context context, int adapterType) {
        this.context = context;
        this.adapterType = adapterType;
    }

    public BaseAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public BaseAdapter(Context context, List<T> items, int adapterType) {
        this.context = context;
        this.items = items;
        this.adapterType = adapterType;
    }

    public BaseAdapter(Context context, List<T> items, int adapterType, int currentPosition) {
        this.context = context;
        this.items = items;
        this.adapterType = adapterType;
        this.currentPosition = currentPosition;
    }

    public BaseAdapter(List<T> items) {
        this.items = items;
    }


    @Override
    public void onBindViewHolder(BaseVH holder, int position) {
        // The cast requires a ShimmerHolderDefault whose itemParent view is a ShimmerLayout, so
        // subclasses that bind other holders must override this method.
        ShimmerLayout sl = (ShimmerLayout) ((ShimmerHolderDefault) holder).itemParent;
        sl.startShimmerAnimation();
    }

    @Override
    public BaseVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return adapterType <= ADAPTER_SHIMMER_CARD ? LAYOUT_SHIMMER_DEFAULT : LAYOUT_DEFAULT;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so an adapter built with the type-only constructor shows no
        // rows until data arrives.
        return items != null ? items.size() : 0;
    }

    public T getCurrentItem() {
        return items.get(currentPosition);
    }

    public T getCurrentItem(int position) {
        return items.get(position);
    }


    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        if (currentPosition != this.currentPosition) {
            // Both the old row and the new row are redrawn so the selection highlight moves.
            notifyItemChanged(this.currentPosition);
            this.currentPosition = currentPosition;
            notifyItemChanged(this.currentPosition);
        }
    }


    public void swapData(List<T> list) {
        if (items == null) {
            items = new ArrayList<>();
        }
        // Appends rather than replaces, which suits paging: a second page of 20 after a first page
        // of 20 gives 40 items.
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void resetData(List<T> list, int adapterType) {
        // The type is set before the refill, so the notify redraws the rows with the new view
        // type.
        setAdapterType(adapterType);
        resetData(list);
    }

    /**
     * Clears and refills the same list object, so references obtained from getItems stay current.
     * The new items are copied first, so the list from getItems may be passed back.
     */
    public void resetData(List<T> list) {
        List<T> copy = new ArrayList<>(list);
        if (items == null) {
            items = new ArrayList<>();
        } else {
            items.clear();
        }
        items.addAll(copy);
        notifyDataSetChanged();
    }

    public void clearData() {
        if (items != null) {
            // Keeps the same list object; a list that is still null stays null and nothing is
            // notified.
            items.clear();
            notifyDataSetChanged();
        }
    }

    public int getAdapterType() {
        return adapterType;
    }

    public void setAdapterType(int adapterType) {
        this.adapterType = adapterType;
    }

    public List<T> getItems() {
        return items;
    }

    public class ShimmerHolderDefault extends RecyclerView.ViewHolder {

        public View itemParent;
        public ShimmerHolderDefault(View itemView) {
            super(itemView);
            itemParent = itemView.findViewById(R.id.itemParent);
        }
    }

}
