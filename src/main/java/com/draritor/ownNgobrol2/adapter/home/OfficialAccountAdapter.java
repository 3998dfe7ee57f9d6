/*
 * Lists official-account contacts in a RecyclerView, with an optional header row at position 0
 * that shifts contact indexes by one. A contact row gets its avatar from Picasso when online, from
 * a stored small avatar when offline or without Picasso, or the launcher icon when it has no
 * avatar URI. The offline, no-Picasso and no-URI paths report to the listener directly, while the
 * online path hands the listener to the load target. Rows bound while the first-appear flag is set
 * slide and fade in with growing start delays, and the flag clears itself shortly after the first
 * animated row.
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
import com.draritor.ownNgobrol2.core.events.ngobrolID.ImageCoder;
import com.draritor.ownNgobrol2.model.Contact;
import com.draritor.ownNgobrol2.model.DimensionUtils;
import com.draritor.ownNgobrol2.officialAccount.CustomTarget;
import com.draritor.ownNgobrol2.officialAccount.OnLoadOAAvaListener;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OfficialAccountAdapter extends RecyclerView.Adapter<OfficialAccountAdapter.ViewHolder> {

    private Context context;
    private List<Contact> contactsList;
    /**
     * When true there is no header, and adapter positions equal list indexes.
     */
    private boolean isSkipHeader;
    private Picasso picasso;
    /**
     * This is set only in the constructor, so switching between online and offline loading needs a
     * new adapter.
     */
    private boolean isDeviceOnline;
    private OnLoadOAAvaListener onLoadOAAvaListener;
    private List<CustomTarget> targetList;

    private boolean isFirstAppear = true;
    /**
     * Timing in milliseconds: the first row's start delay after a reset, and the step added for
     * each later row.
     */
    private final short START_DELAY = 5;
    private final short DELAY_PER_ITEM = 25;
    private int startTime;


    public OfficialAccountAdapter(Picasso picasso, Context context, List<Contact> contactsList,
                                  boolean isSkipHeader, boolean isDeviceOnline, OnLoadOAAvaListener onLoadOAAvaListener) {
        this.context = context;
        this.contactsList = contactsList;
        this.isSkipHeader = isSkipHeader;
        this.picasso = picasso;
        this.isDeviceOnline = isDeviceOnline;
        this.onLoadOAAvaListener = onLoadOAAvaListener;
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the header unless it is skipped, so 4 contacts give 5 items with a
        // header and 4 without.
        return isSkipHeader ? contactsList.size() : contactsList.size() + 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 is a contact row. Any other type is the header, which uses the plain
        // ViewHolder and gets no binding.
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_friend, parent, false);
            return new ViewHolder_Item(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_header, parent, false);
            return new ViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder instanceof ViewHolder_Item) {
            ViewHolder_Item vh = (ViewHolder_Item) holder;
            if (contactsList != null && contactsList.size() > 0) {
                if (!isSkipHeader) {
                    // Turns the adapter position back into a list index: with a header, position 3
                    // reads contact 2.
                    position = position - 1;
                }
                //load avatar
                if (contactsList.get(position).getAvatarUri() == null) {
                    vh.v_ava.setImageResource(R.mipmap.ic_launcher);
                    onLoadOAAvaListener.onLoadOAAvaSuccess(true, "Uri Null");
                } else {
                    if (picasso != null) {
                        if (isDeviceOnline) {
                            initLoadImages(vh.v_ava, position, contactsList.get(position).getPhone());
                        } else {
                            vh.v_ava.setImageBitmap(ImageCoder.loadSmallAvatar(contactsList.get(position).getPhone()));
                            onLoadOAAvaListener.onLoadOAAvaSuccess(true, "Device is not online");
                        }
                    } else {
                        // Without Picasso the stored avatar is shown only when one exists, and
                        // success is reported either way.
                        if (ImageCoder.loadSmallAvatar(contactsList.get(position).getPhone()) != null) {
                            vh.v_ava.setImageBitmap(ImageCoder.loadSmallAvatar(contactsList.get(position).getPhone()));
                        }
                        onLoadOAAvaListener.onLoadOAAvaSuccess(true, "picasso null");
                    }
                }
                //load name
                if (App.getContext().dbUserBroadcast.isUserBroadcast(contactsList.get(position).getName()))
                    vh.v_name.setText(App.getContext().dbUserBroadcast.getUserBroadcastAlias(contactsList.
                            get(position).getName()));
                else
                    vh.v_name.setText(contactsList.get(position).getName());

                //load status
                vh.v_status.setText(contactsList.get(position).getStatus());

                // Each animated row starts 25 ms after the one before it. After a reset the delays
                // run 5, 30, 55 ms and so on.
                if (isFirstAppear) {
                    motionItem(holder, startTime);
                    startTime += DELAY_PER_ITEM;
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With the header skipped every position is a contact row. Otherwise only position 0 is
        // the header.
        if (isSkipHeader)
            return 1;
        else if (position == 0)
            return 0;
        else return 1;
    }

    public void turnOffAppearMotion() {
        isFirstAppear = false;
    }

    /**
     * Starts the row 6 dp to the left and fully transparent, then animates it into place over 400
     * ms, beginning after startDelay milliseconds.
     */
    private void motionItem(ViewHolder holder, int startDelay) {
        int dpValue = 6;
        int translationBy = DimensionUtils.dpToPx(dpValue);
        holder.itemView.setAlpha(0f);
        holder.itemView.setTranslationX(-1 * translationBy);
        holder.itemView.animate().alpha(1f).translationX(0)
                .setDuration(400)
                .setInterpolator(new DecelerateInterpolator())
                .setStartDelay(startDelay);
        // Clears the flag 50 ms later. Rows bound inside that window still animate, each with a
        // larger delay.
        if (isFirstAppear) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isFirstAppear = false;
                }
            }, 50);
        }
    }

    /**
     * Call this before a fresh entrance so the delays restart at START_DELAY. Otherwise startTime
     * keeps growing from its last value, and it starts at 0 before any reset.
     */
    public void resetVariablesForStartMotion() {
        startTime = START_DELAY;
        isFirstAppear = true;
    }

    /**
     * Loads the avatar URI through Picasso into a CustomTarget that receives the view, position,
     * phone and listener.
     */
    private void initLoadImages(ImageView view, int pos, String phoneNumber) {
        String uri = contactsList.get(pos).getAvatarUri();
        // Writes Picasso's cache statistics snapshot to the log on every call.
        picasso.getSnapshot().dump();
        CustomTarget customTarget = new CustomTarget(view, pos, phoneNumber, onLoadOAAvaListener);
        picasso.load(uri).into(customTarget);
        // The view's tag keeps a reference to the target, because Picasso holds targets only
        // weakly.
        view.setTag(customTarget);
        // Shows the launcher icon while the load runs when no stored small avatar exists for this
        // phone.
        if (ImageCoder.loadSmallAvatar(phoneNumber) == null)
            view.setImageResource(R.mipmap.ic_launcher);
    }

    /**
     * Contact row holder, whose three views ButterKnife fills from the row layout.
     */
    class ViewHolder_Item extends ViewHolder {

        @Bind(R.id.item_contact_status)
        TextView v_status;
        @Bind(R.id.item_contact_avatar)
        ImageView v_ava;
        @Bind(R.id.item_contact_name)
        TextView v_name;

        ViewHolder_Item(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // A marquee-ellipsized TextView scrolls only while selected. This is set once, since
            // the holder is reused.
            v_status.setSelected(true);
        }
    }

    /**
     * Base holder, used as is for the header row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View view) {
            super(view);
        }
    }
}
