/*
 * Drives the navigation drawer list. Position 0 is a header showing the user's name or a sign-in
 * label, plus the avatar. Every later position is a menu entry with an icon from a TypedArray, and
 * the entry at BaseAdapter's currentPosition is highlighted. The login state and avatar are read
 * from Preferences once in the constructor and again only in signInStateChanged(). Until then the
 * header keeps its old state. Taps go to NavigationClickListener: logout, account or sign-in from
 * the header, and itemOnClick with the position for entries.
 */
package uz.xabar.app.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import uz.xabar.app.R;
import uz.xabar.app.commons.BaseAdapter;
import uz.xabar.app.listener.NavigationClickListener;
import uz.xabar.app.utils.Preferences;

public class NavigationAdapter extends BaseAdapter<String, RecyclerView.ViewHolder> {
    NavigationClickListener listener;
    /**
     * Has one icon per menu entry and none for the header, so it is indexed by position minus one.
     */
    private TypedArray navIcons;
    private boolean loggedIn;
    private String userAvatar;

    public NavigationAdapter(List<String> items, Context context, TypedArray navIcons, NavigationClickListener listener) {
        super(context, items);
        this.navIcons = navIcons;
        loggedIn = Preferences.getInstance(context).hasLoggedIn();
        // The avatar is empty when logged out, so the header image gets an empty URI.
        userAvatar = loggedIn ? Preferences.getInstance(context).getUserAvatar() : "";
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 2: navigation item, otherwise the sign-in header
        if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_navigation, parent, false);
            return new NavItemHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_navigation_sign_in, parent, false);
            return new SignInHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Choosing the branch by position agrees with getItemViewType, which gives position 0 the
        // header type. So the casts match the holder created.
        if (position == 0) {
            //user information
            SignInHolder signInHolder = (SignInHolder) holder;
            signInHolder.tvTitle.setText(items.get(position));
            signInHolder.imgIcon.setImageURI(userAvatar);

            //logout
            signInHolder.imgLogout.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
            signInHolder.imgLogout.setOnClickListener(view ->
                    listener.logoutOnClick()
            );

            // Reads the cached loggedIn flag when tapped, so it follows the last refresh, not
            // Preferences directly.
            signInHolder.itemParent.setOnClickListener(view -> {
                if (loggedIn) listener.accountOnClick();
                else listener.signInOnClick();
            });
        } else {
            //all nav item
            NavItemHolder navItemHolder = (NavItemHolder) holder;
            navItemHolder.tvTitle.setText(items.get(position));

            // Example: position 3 reads icon index 2. If the array has no resource there, -1 comes
            // back and is passed on as the image resource.
            int iconId = navIcons.getResourceId(position - 1, -1);
            navItemHolder.imgIcon.setImageResource(iconId);

            //arrow
            navItemHolder.imgArrow.setVisibility(position == 1 || position == 2 ? View.VISIBLE : View.GONE);

            // Both cases set a background, because recycled holders would otherwise keep the
            // highlight from an earlier position.
            if (position == currentPosition)
                navItemHolder.itemParent.setBackgroundResource(R.color.navItemActive);
            else navItemHolder.itemParent.setBackgroundResource(R.color.transparent);

            // Only the arrow on positions 1 and 2 differs visually. Every entry reports its own
            // position on tap.
            navItemHolder.itemParent.setOnClickListener(view -> listener.itemOnClick(position));
        }
    }


    /**
     * Call this after login or logout. It re-reads Preferences, puts the full name or the sign-in
     * label into items[0] and rebinds only the header. items must be modifiable and non-empty.
     */
    public void signInStateChanged() {
        loggedIn = Preferences.getInstance(context).hasLoggedIn();
        userAvatar = loggedIn ? Preferences.getInstance(context).getUserAvatar() : "";
        items.set(0, loggedIn ? Preferences.getInstance(context).getUserFullName() : context.getResources().getString(R.string.label_sign_in));
        notifyItemChanged(0);
    }


    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // 1 marks the header and 2 a menu entry. onCreateViewHolder creates the header holder for
        // anything other than 2.
        return position == 0 ? 1 : 2;
    }

    /*--------------------------------------------------------
    *                       View holder
    *-------------------------------------------------------*/
    class NavItemHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ConstraintLayout itemParent;
        ImageView imgArrow;
        ImageView imgIcon;

        NavItemHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            itemParent = itemView.findViewById(R.id.itemParent);
            imgArrow = itemView.findViewById(R.id.imgArrow);
            imgIcon = itemView.findViewById(R.id.imgIcon);
        }
    }

    class SignInHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        SimpleDraweeView imgIcon;
        ImageView imgLogout;
        ConstraintLayout itemParent;

        SignInHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            itemParent = itemView.findViewById(R.id.itemParent);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            imgLogout = itemView.findViewById(R.id.imgLogout);
        }
    }
}
