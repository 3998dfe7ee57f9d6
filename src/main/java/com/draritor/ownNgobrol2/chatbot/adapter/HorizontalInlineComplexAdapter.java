/*
 * Adapter for a horizontal row of image cards nested inside a complex inline chat row. Each card
 * loads its element's image_url with Glide and shows its title and subtitle text. setData replaces
 * null with an empty list and always calls notifyDataSetChanged, so after any setData call the
 * count is safe to read. Tapping a card first dims and disables it, then replaces the content of
 * the chat row at the parent holder's position with the fragment's createStringGSONDummy() result.
 * After 400 ms on the main thread, it restores the card and asks the chat adapter to rebind that
 * parent row. The position checks, the fragment check and the delayed restore match those of the
 * grid bot adapter.
 */
package com.draritor.ownNgobrol2.chatbot.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.adapter.chat.ChatAdapter;
import com.draritor.ownNgobrol2.chatbot.model.InlineCode;
import com.draritor.ownNgobrol2.fragment.chat.Fragment_Chatroom;
import com.draritor.ownNgobrol2.model.NgobrolChat;

import java.util.ArrayList;

public class HorizontalInlineComplexAdapter extends RecyclerView.Adapter<HorizontalInlineComplexAdapter.ViewHolder_InlineCode> {
    private final String TAG = HorizontalInlineComplexAdapter.class.getSimpleName();
    private Context context;
    private ArrayList<InlineCode.ElementInline> contents;
    /**
     * The enclosing chat row holder; its current adapter position selects the chat message that a
     * tap rewrites.
     */
    private ChatAdapter.ViewHolder_InlineComplex parentViewHolder;
    private Handler changeContentHandler;
    private Runnable changeContentRunnable;

    public HorizontalInlineComplexAdapter(final Context context, final ChatAdapter.ViewHolder_InlineComplex parentViewHolder) {
        this.context = context;
        this.parentViewHolder = parentViewHolder;
    }

    /**
     * Normalizing null to an empty list keeps getItemCount from failing, and the notify call
     * redraws the cards at once.
     */
    public void setData(ArrayList<InlineCode.ElementInline> data){
        if (data != null){
            this.contents = data;
        }else {
            this.contents = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder_InlineCode onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.item_inline_complex,parent,false);
        return new ViewHolder_InlineCode(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder_InlineCode holder, final int position) {
        final InlineCode.ElementInline element = contents.get(position);
        // centerCrop fills the card's image view, and the placeholder drawable shows until the
        // load completes, followed by a cross-fade.
        Glide.with(context)
                .load(element.image_url)
                .centerCrop()
                .placeholder(R.drawable.image_preload_light)
                .crossFade()
                .into(holder.image);
        holder.headerText.setText(element.title);
        holder.subtext1.setText(element.subtitle);
        holder.subtext2.setText(element.subtitle);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions are read at click time; if either holder has no position (removed or
                // awaiting layout), the tap is ignored.
                final int parentPos = parentViewHolder.getAdapterPosition();
                final int posSelf = holder.getAdapterPosition();
                if (parentPos == RecyclerView.NO_POSITION || posSelf == RecyclerView.NO_POSITION) return;
                // getInstance returns null once the chat fragment is gone; in that case a toast is
                // shown and nothing changes.
                final Fragment_Chatroom fragment = Fragment_Chatroom.getInstance();
                if (fragment == null) {
                    Toast.makeText(context, "fragment has been destroyed", Toast.LENGTH_SHORT).show();
                    return;
                }
                ((ViewHolder_InlineCode) holder).itemView.setClickable(false);
                ((ViewHolder_InlineCode) holder).itemView.setAlpha(0.3f);
                // Assumes the item at parentPos in the fragment's list is an NgobrolChat; the new
                // content appears only after the delayed notifyItemChanged.
                NgobrolChat innerModel = (NgobrolChat) fragment.getArraylist().get(parentPos);
                innerModel.content = fragment.createStringGSONDummy();
                changeContentRunnable = new Runnable() {
                    @Override
                    public void run() {
                        ((ViewHolder_InlineCode) holder).itemView.setClickable(true);
                        ((ViewHolder_InlineCode) holder).itemView.setAlpha(1.0f);
                        fragment.getChatAdapter().notifyItemChanged(parentPos);
                    }
                };
                // The Handler is bound to the main looper, so the view changes in the runnable run
                // on the UI thread 400 ms after the tap.
                changeContentHandler = new Handler(Looper.getMainLooper());
                changeContentHandler.postDelayed(changeContentRunnable,400L);
            }
        });
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder_InlineCode holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() {
        // Never throws once setData has run, because contents is then always non-null.
        return contents.size();
    }

    public class ViewHolder_InlineCode extends RecyclerView.ViewHolder{

        private ImageView image;
        private TextView headerText;
        private TextView subtext1;
        private TextView subtext2;

        /**
         * Looks up the four views once per holder so that binding does not repeat the searches.
         */
        public ViewHolder_InlineCode(View itemView) {

            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.imageContentInline);
            headerText = (TextView) itemView.findViewById(R.id.textHeader);
            subtext1 = (TextView) itemView.findViewById(R.id.subtext1);
            subtext2 = (TextView) itemView.findViewById(R.id.subtext2);
        }
    }
}
