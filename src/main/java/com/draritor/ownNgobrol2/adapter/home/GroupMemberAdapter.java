/*
 * Shows a row of at most five member avatars from a list of bitmaps. With more than four avatars,
 * the count is capped at five and the fifth slot shows a more icon instead of an avatar. With four
 * or fewer, each avatar gets its own slot.
 */
package com.draritor.ownNgobrol2.adapter.home;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;

import java.util.List;

public class GroupMemberAdapter extends RecyclerView.Adapter<GroupMemberAdapter.ViewHolder> {

    private List<Bitmap> ava;

    public GroupMemberAdapter(List<Bitmap> ava) {
        this.ava = ava;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_group_member, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (ava.size() > 0) {
            if (ava.size() > 4) {
                // For example, with 7 avatars, positions 0 to 3 show bitmaps 0 to 3, and position
                // 4 first gets bitmap 4, which ic_more then overwrites.
                holder.avatar.setImageBitmap(ava.get(position));
                if (position == 4) {
                    holder.avatar.setImageResource(R.drawable.ic_more);
                }
            } else
                holder.avatar.setImageBitmap(ava.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Exactly 5 avatars also give 5 slots, with the last one showing the more icon.
        if (ava.size() > 4) return 5;
        else return ava.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_ava)
        ImageView avatar;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
