/*
 * Lists contacts in a RecyclerView, with an optional header row at the top. When isSkipHeader is
 * false, the count is one more than the list size, position 0 gets type 0 and the header layout,
 * and every later position shows the contact one index earlier. Contact rows show the avatar or a
 * default icon, the name or a broadcast alias, the status and the resource. While isFirstAppear is
 * set, each bound row fades and slides in with a start delay that grows per row.
 * resetVariablesForStartMotion starts a new run and turnOffAppearMotion stops it.
 */
package com.draritor.ownNgobrol2.adapter.home;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.App;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.model.Contact;
import com.draritor.ownNgobrol2.model.DimensionUtils;

import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHolder> {

    private Context context;
    private List<Contact> contactsList;
    private boolean isFirstAppear = true, isSkipHeader;
    private final short START_DELAY = 5, DELAY_PER_ITEM = 25;
    /**
     * Start delay in ms for the next animated row; it is 0 until resetVariablesForStartMotion sets
     * it to START_DELAY.
     */
    private int startTime;

    public ContactAdapter(Context context, List<Contact> contactsList, boolean isSkipHeader) {
        this.context = context;
        this.contactsList = contactsList;
        this.isSkipHeader = isSkipHeader;
    }

    @Override
    public int getItemCount() {
        return isSkipHeader ? contactsList.size() : contactsList.size() + 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_contact_friend, parent, false);
            return new ViewHolder_Item(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_contact_header, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder instanceof ViewHolder_Item) {
            ViewHolder_Item ViewHolder = (ViewHolder_Item) holder;
            if (contactsList != null) {
                // Shifts past the header: with the header shown, adapter position 1 reads contact
                // 0.
                if(!isSkipHeader) position = position - 1;
                if (contactsList.get(position).getAvatar() == null) {
                    ViewHolder.v_ava.setImageResource(R.drawable.ic_profile);
                } else {
                    ViewHolder.v_ava.setImageBitmap(contactsList.get(position).getAvatar());
                }
                // A name registered as a broadcast user is shown by its alias from the app-wide
                // broadcast store instead of the raw name.
                if (App.getContext().dbUserBroadcast.isUserBroadcast(contactsList.get(position).getName())) {
                    ViewHolder.v_name.setText(App.getContext().dbUserBroadcast.getUserBroadcastAlias(contactsList.get(position).getName()));
                } else {
                    ViewHolder.v_name.setText(contactsList.get(position).getName());
                }
                ViewHolder.v_status.setText(contactsList.get(position).getStatus());

                String resource = contactsList.get(position).getResource();
                // The resource is written only when it is longer than one character after
                // trimming. Otherwise the view is cleared.
                if (resource != null && resource.trim().length() > 1) {
                    ViewHolder.v_resource_name.setText(resource);
                } else {
                    ViewHolder.v_resource_name.setText("");
                }

                // Each animated row takes the current delay and pushes the next one 25 ms later,
                // so after a reset rows start at 5, 30 and 55 ms.
                if (isFirstAppear) {
                    motionItem(holder, startTime);
                    startTime = startTime + DELAY_PER_ITEM;
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is a contact row and type 0 is the header; with the header skipped, every
        // position is a contact.
        if(isSkipHeader) return 1;
        else if (position == 0) return 0;
        else return 1;
    }

    class ViewHolder_Item extends ViewHolder {
        @Bind(R.id.item_contact_avatar)
        ImageView v_ava;
        @Bind(R.id.item_contact_name)
        TextView v_name;
        @Bind(R.id.item_contact_status)
        TextView v_status;
        @Bind(R.id.item_contact_resource_name)
        TextView v_resource_name;

        ViewHolder_Item(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Needed for marque text in status
            v_status.setSelected(true);
        }
    }

    /**
     * Base holder with no bound views, used as is for the header row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    // Turn off the delay and motion when first appear in screen
    public void turnOffAppearMotion() {
        this.isFirstAppear = false;
    }

    private void motionItem(ViewHolder holder, int delay) {
        // The row starts transparent and 6 dp left of its place, then returns over 400 ms, easing
        // out, after delay ms.
        int distance = DimensionUtils.dpToPx(6);

        holder.itemView.setAlpha(0);
        holder.itemView.setTranslationX(distance * (-1));
        holder.itemView.animate()
                .alpha(1)
                .translationX(0)
                .setDuration(400)
                .setInterpolator(new DecelerateInterpolator())
                .setStartDelay(delay);

        // Each call posts its own 50 ms callback, and the first one to run ends the first-appear
        // phase. Rows bound after that are not animated until the next reset.
        if (isFirstAppear) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After some delay, turn off the motion when first appear in screen
                    isFirstAppear = false;
                }
            }, 50);
        }
    }

    /**
     * Call before the list is shown to replay the staggered entrance from the 5 ms start delay.
     */
    public void resetVariablesForStartMotion() {
        startTime = START_DELAY;
        isFirstAppear = true;
    }
}
