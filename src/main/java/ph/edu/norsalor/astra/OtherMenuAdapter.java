/*
 * Binds OtherMenu rows into a single row layout that holds both a header part and an item part,
 * showing one and hiding the other for each row. Each bound row view is tagged with its menu code.
 * Taps are forwarded with the adapter position to the listener set through setClickListener, which
 * reads that tag back. The list is held by reference, so changes to it appear only after a notify
 * call.
 */
package ph.edu.norsalor.astra;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class OtherMenuAdapter extends RecyclerView.Adapter<OtherMenuAdapter.ViewHolder> {
    private Context context;
    private ArrayList<OtherMenu> otherMenus;
    private CardItemClickListener cardItemClickListener;
    ServerRequest sr;
    UserPref userPref;
    User user;

    /**
     * Also loads the helpers and the logged-in user at construction, although binding reads only
     * the menu list.
     */
    public OtherMenuAdapter(Context context, ArrayList<OtherMenu> otherMenus) {
        this.context = context;
        this.otherMenus = otherMenus;
        sr = new ServerRequest(context);
        userPref = new UserPref(context);
        user = userPref.getLoggedInUser();
    }

    @Override
    public OtherMenuAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_user_menu, parent, false);
        return new OtherMenuAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(OtherMenuAdapter.ViewHolder holder, int position) {
        // The tag is set before the branch, so header rows get a code too.
        holder.itemView.setTag(otherMenus.get(position).getMenuCode());

        // Header rows show MenuTitle and SubMenuTitle, and leave the icon, card visibility and
        // next arrow as they are.
        if (otherMenus.get(position).isMenuHeader())
        {
            holder.linearLayoutFooter.setVisibility(View.GONE);
            holder.linearLayoutHeader.setVisibility(View.VISIBLE);
            holder.rowHeader.setText(otherMenus.get(position).getMenuTitle());
            holder.rowOption.setText(otherMenus.get(position).getSubMenuTitle());
        }
        else

        {
            // A recycled holder may last have shown a header.
            holder.linearLayoutHeader.setVisibility(View.GONE);
            holder.linearLayoutFooter.setVisibility(View.VISIBLE);
            // Only menus without an image URL get a tinted icon
            if (otherMenus.get(position).getMenuImage().trim().length() <= 0)
            {
                holder.menuIcon.setImageDrawable(otherMenus.get(position).getMenuIcon());
                // Each colour maps to a fixed tint. Success, the one constant not tested, and a
                // null colour both reach the final branch.
                if (otherMenus.get(position).getMenuImageColor() == OtherMenu.IconColor.Danger) {
                    holder.menuIcon.setColorFilter(Color.parseColor("#D9534F"));
                } else if (otherMenus.get(position).getMenuImageColor() == OtherMenu.IconColor.Default) {
                    holder.menuIcon.setColorFilter(Color.parseColor("#F9F9F9"));
                } else if (otherMenus.get(position).getMenuImageColor() == OtherMenu.IconColor.Info) {
                    holder.menuIcon.setColorFilter(Color.parseColor("#5BC0DE"));
                } else if (otherMenus.get(position).getMenuImageColor() == OtherMenu.IconColor.Primary) {
                    holder.menuIcon.setColorFilter(Color.parseColor("#428bca"));
                } else if (otherMenus.get(position).getMenuImageColor() == OtherMenu.IconColor.Warning) {
                    holder.menuIcon.setColorFilter(Color.parseColor("#f0ad4e"));
                } else {
                    holder.menuIcon.setColorFilter(Color.parseColor("#5cb85c"));
                }
            }
            holder.menuTitle.setText(otherMenus.get(position).getMenuTitle());
            holder.menuTips.setText(otherMenus.get(position).getMenuTips());

            // Hiding the card hides the item without removing it from the list or changing the
            // item count.
            if (otherMenus.get(position).isMenuVisible()) {
                holder.cardView.setVisibility(View.VISIBLE);
            } else {
                holder.cardView.setVisibility(View.GONE);
            }

            if (!otherMenus.get(position).isShowNextButton())
            {
                holder.nextButton.setVisibility(View.GONE);
            }
            else
            {
                holder.nextButton.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // Header rows are counted too, so positions match the list indexes the click listener
        // relies on.
        return otherMenus.size();
    }

    public void setClickListener(CardItemClickListener itemClickListener) {
        this.cardItemClickListener = itemClickListener;
    }


    /**
     * Looks up its child views once per holder, and the whole row view acts as the click target.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView menuTitle, menuTips, rowHeader, rowOption;
        private ImageButton nextButton;
        private LinearLayout linearLayoutHeader, linearLayoutFooter;
        private CardView cardView;
        private ImageView menuIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            nextButton = itemView.findViewById(R.id.imageButton2);
            menuIcon = itemView.findViewById(R.id.ivOtherMenuImage);
            menuTitle = itemView.findViewById(R.id.tvOtherMenuTitle);
            menuTips = itemView.findViewById(R.id.tvRowTips);
            rowHeader = itemView.findViewById(R.id.tvRowHeader);
            rowOption = itemView.findViewById(R.id.tvHeaderOption);
            cardView = itemView.findViewById(R.id.cvMenuOther);
            linearLayoutHeader = itemView.findViewById(R.id.lnUserMenuHeader);
            linearLayoutFooter = itemView.findViewById(R.id.lnUserMenuFooter);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The listener is read at tap time, so it must be set before the first tap. The
            // position passed is the holder's current adapter position.
            cardItemClickListener.onClick(view, this.getAdapterPosition());
        }
    }
}
