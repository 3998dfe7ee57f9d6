/*
 * Adapts a list of FloatingAva entries into chathead views in a RecyclerView. Each view shows the
 * entry's bitmap or a default profile icon, a count badge that is visible only when the count is
 * positive, and a border colour that marks selection. While isFirstAppear is true, each bound item
 * fades and slides in, with a start delay that grows by DELAY_PER_ITEM per bind. Every animated
 * bind posts a task that clears the flag 50 ms later, so items bound after that point appear
 * without animation. resetFirstAppear re-arms the effect.
 */
package com.draritor.ownNgobrol2.floatingWidget.Adapter;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.floatingWidget.FloatingAva;
import com.draritor.ownNgobrol2.model.DimensionUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ContactWidgetAdapter extends RecyclerView.Adapter<ContactWidgetAdapter.ViewHolder> {

    private Context context;
    /**
     * The list is assigned, not copied, so changes the caller makes show up here once the adapter
     * is notified.
     */
    private ArrayList<FloatingAva> floatingAvas;

    private boolean isFirstAppear = true;
    /**
     * Start delay in milliseconds for the next animated item. It begins at 10 and grows by 10 per
     * animated bind, so the first three items start after 10, 20 and 30 ms.
     */
    private int startTime;
    private short START_TIME_DELAY = 10;
    private short DELAY_PER_ITEM = 10;

    public ContactWidgetAdapter(Context context, ArrayList<FloatingAva> floatingAvas) {
        this.context = context;
        this.floatingAvas = floatingAvas;
        startTime = START_TIME_DELAY;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.chathead, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        FloatingAva floatingAva = floatingAvas.get(position);

        if (floatingAva.getAva() == null){
            holder.ava.setImageResource(R.drawable.ic_profile);
        }else {
            holder.ava.setImageBitmap(floatingAva.getAva());
        }

        // INVISIBLE rather than GONE keeps the badge's space in the layout when the count is zero
        // or negative.
        holder.countView
                .setVisibility(floatingAva.getCountNotif() > 0 ? View.VISIBLE : View.INVISIBLE);

        if (floatingAvas.get(position).isSelected()){
            holder.ava.setBorderColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }else {
            holder.ava.setBorderColor(ContextCompat.getColor(context, R.color.transparent_dark_5));
        }

        holder.countView.setText(String.valueOf(floatingAvas.get(position).getCountNotif()));

        if (isFirstAppear){
            motionItemView(holder, startTime);
            startTime += DELAY_PER_ITEM;
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView ava;
        TextView countView;

        public ViewHolder(View view) {
            super(view);

            ava = view.findViewById(R.id.chathead_img);
            countView = view.findViewById(R.id.count);
        }
    }

    @Override
    public int getItemCount() {
        return floatingAvas.size();
    }

    public void resetFirstAppear(){
        isFirstAppear = true;
        // The constructor starts the stagger at START_TIME_DELAY, but this restarts it at 0, so
        // after a reset the first item animates with no delay.
        startTime = 0;
    }

    /**
     * Places the item 8 dp to the left and fully transparent, then animates it to its normal
     * position and full opacity. The animation decelerates, runs for 300 ms and starts after
     * startItem milliseconds.
     */
    private void motionItemView(ViewHolder viewHolder, int startItem){
        int distance = DimensionUtils.dpToPx(8);

        viewHolder.itemView.setAlpha(0);
        viewHolder.itemView.setTranslationX(distance * -1);

        ViewPropertyAnimator viewPropertyAnimator = viewHolder.itemView.animate()
                .alpha(1)
                .translationX(0)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator());

        viewPropertyAnimator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        viewPropertyAnimator.setStartDelay(startItem);

        // The Handler is bound to the calling thread, the one binding views. There the flag clears
        // 50 ms later, ending the entrance effect until resetFirstAppear is called.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isFirstAppear =false;
            }
        }, 50);
    }
}
