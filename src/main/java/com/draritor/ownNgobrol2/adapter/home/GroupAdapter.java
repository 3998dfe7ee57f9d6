/*
 * Lists groups in a RecyclerView, picking the layout for each entry from its id. An entry whose id
 * equals "123" gets type NEW and the plain item_group_new layout, with nothing bound. Every other
 * entry gets type ITEM and shows its avatar or a default icon, its name, and a badge when isNew is
 * true. Rows bound while isFirstAppear is set run a staggered fade-and-slide entrance, which
 * resetVariablesForStartMotion restarts and turnOffAppearMotion stops.
 */
package com.draritor.ownNgobrol2.adapter.home;

import android.annotation.SuppressLint;
import android.app.Activity;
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

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.model.DimensionUtils;
import com.draritor.ownNgobrol2.model.Group;

import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private static final int ITEM = 0, NEW = 1;
    private Activity activity;
    private List<Group> dataGroup;
    private boolean isFirstAppear = true;
    private final short START_DELAY = 10, DELAY_PER_ITEM = 25;
    /**
     * Start delay in ms for the next animated row; it is 0 until the first reset sets it to
     * START_DELAY.
     */
    private int startTime;

    public GroupAdapter(Activity activity, List<Group> dataGroup) {
        this.activity = activity;
        this.dataGroup = dataGroup;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_group2, parent, false);
            return new ViewHolder_Item(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_group_new, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (holder instanceof ViewHolder_Item) {
            ViewHolder_Item ViewHolder = (ViewHolder_Item) holder;
            if (dataGroup.size() > 0) {
                if (dataGroup.get(position).getAvatar() == null)
                    ViewHolder.groupAva.setImageResource(R.drawable.ic_group);
                else
                    ViewHolder.groupAva.setImageBitmap(dataGroup.get(position).getAvatar());

                ViewHolder.groupName.setText(dataGroup.get(position).getName());
                // The badge is hidden with GONE rather than INVISIBLE, so it takes no space when
                // the group is not new.
                if (dataGroup.get(position).isNew()) {
                    ViewHolder.groupBadgeNew.setVisibility(View.VISIBLE);
                } else {
                    ViewHolder.groupBadgeNew.setVisibility(View.GONE);
                }

                // Each animated row adds 25 ms to the delay for the next, so after a reset rows
                // start at 10, 35 and 60 ms.
                if (isFirstAppear) {
                    motionItem(holder, startTime);
                    startTime = startTime + DELAY_PER_ITEM;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataGroup.size();
    }

    @Override
    public int getItemViewType(int position) {
        // getId must not be null here, as equals is called on it.
        if (!dataGroup.get(position).getId().equals("123"))
            return ITEM;
        else
            return NEW;
    }

    /**
     * Base holder with no bound views, used as is for NEW rows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ViewHolder_Item extends ViewHolder {

        @Bind(R.id.item_group_ava)
        ImageView groupAva;
        @Bind(R.id.item_group_name)
        TextView groupName;
        @Bind(R.id.item_group_badge)
        TextView groupBadgeNew;

        ViewHolder_Item(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    // Turn off the delay and motion when first appear in screen
    public void turnOffAppearMotion() {
        this.isFirstAppear = false;
    }

    /**
     * Fades in and slides from 3 dp left to its laid-out spot.
     */
    private void motionItem(ViewHolder holder, int delay) {
        int distance = DimensionUtils.dpToPx(3);

        holder.itemView.setAlpha(0);
        holder.itemView.setTranslationX(distance * (-1));
        // The return runs over 400 ms, easing out, and begins after delay ms.
        holder.itemView.animate()
                .alpha(1)
                .translationX(0)
                .setDuration(400)
                .setInterpolator(new DecelerateInterpolator())
                .setStartDelay(delay);

        // Each call posts its own 50 ms callback. When the first one runs it clears isFirstAppear,
        // so later binds skip the motion until a reset.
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
     * Call before showing the list to replay the entrance from a 10 ms start delay.
     */
    public void resetVariablesForStartMotion() {
        startTime = START_DELAY;
        isFirstAppear = true;
    }
}
