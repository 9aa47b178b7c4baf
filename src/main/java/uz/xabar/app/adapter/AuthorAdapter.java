/*
 * Shows authors in a RecyclerView, with a loading mode built on the adapter type passed to
 * BaseAdapter. While that type is at or below ADAPTER_SHIMMER_CARD, the adapter reports five rows,
 * all using the shimmer placeholder layout, and items are never read. Otherwise each row shows an
 * author's name, job, intro and avatar. Taps on a row or its Facebook icon are sent to
 * AuthorListListener with the row's position.
 */
package uz.xabar.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.List;

import uz.xabar.app.R;
import uz.xabar.app.commons.BaseAdapter;
import uz.xabar.app.listener.AuthorListListener;
import uz.xabar.app.retrofit.response.model.AuthorModel;

public class AuthorAdapter extends BaseAdapter<AuthorModel, RecyclerView.ViewHolder> {
    /**
     * Receives row and icon taps. It must be non-null once real rows are bound.
     */
    private AuthorListListener listener;



    public AuthorAdapter(Context context, List<AuthorModel> items, int adapterType, AuthorListListener listener) {
        super(context, items, adapterType);
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // 7: shimmer placeholder while loading, 23: author row
        return getAdapterType() <= ADAPTER_SHIMMER_CARD ? LAYOUT_SHIMMER_DEFAULT : LAYOUT_DEFAULT;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Chooses the layout from the type returned by getItemViewType; any type other than
        // LAYOUT_DEFAULT gets the placeholder row.
        if (viewType == LAYOUT_DEFAULT){
            View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_author_list, parent, false);
            return  new AuthorHolder(mView);
        }else {
            View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_demo_author, parent, false);
            return new ShimmerHolderDefault(mView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == LAYOUT_DEFAULT) {
            // Only reached in author mode, where getItemCount equals the list size, so position is
            // a valid index.
            AuthorModel obj = items.get(position);
            AuthorHolder authorHolder = (AuthorHolder) holder;
            authorHolder.tvAuthorName.setText(obj.getFullname());
            authorHolder.tvJob.setText(obj.getJob());
            authorHolder.tvDesc.setText(obj.getIntro());
            // The avatar string is passed to Fresco's SimpleDraweeView as a URI to load.
            authorHolder.imgAuthor.setImageURI(obj.getAvatar());


            // The lambdas capture the position at bind time. The listener gets that index and
            // looks the author up itself.
            authorHolder.itemParent.setOnClickListener(view -> listener.itemOnClick(position));
            authorHolder.imgFacebook.setOnClickListener(view -> listener.actionOnClick(position));

        } else {
            // The placeholder layout's itemParent must be a ShimmerLayout, or this cast throws.
            // The animation starts each time a placeholder is bound.
            ShimmerLayout shimmerParent = (ShimmerLayout) ((ShimmerHolderDefault) holder).itemParent;
            shimmerParent.startShimmerAnimation();
        }
    }

    @Override
    public int getItemCount() {
        // In loading mode the count is fixed at five, so five placeholders show whatever the list
        // holds. For example, with an adapter type at the shimmer threshold and 12 authors, still
        // only 5 rows appear.
        return getAdapterType() <= ADAPTER_SHIMMER_CARD ? 5 : super.getItemCount();
    }


    /*-----------------------------------------------------------
     *                      View Holder
     *----------------------------------------------------------*/

    class AuthorHolder extends RecyclerView.ViewHolder {
        ImageView imgFacebook;
        SimpleDraweeView imgAuthor;
        View itemParent;
        TextView tvAuthorName;
        TextView tvJob;
        TextView tvDesc;


        AuthorHolder(View itemView) {
            super(itemView);
            itemParent = itemView.findViewById(R.id.itemParent);
            imgAuthor = itemView.findViewById(R.id.imgAuthor);
            imgFacebook = itemView.findViewById(R.id.imgFacebook);
            tvAuthorName = itemView.findViewById(R.id.tvAuthorName);
            tvJob = itemView.findViewById(R.id.tvJob);
            tvDesc = itemView.findViewById(R.id.tvIntro);
        }
    }


}
