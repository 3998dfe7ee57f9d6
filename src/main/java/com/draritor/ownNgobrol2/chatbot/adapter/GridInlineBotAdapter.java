/*
 * Adapter for a grid of inline bot buttons nested inside a chat row's view holder. Each item shows
 * one element's title. Tapping an item looks up the chat row at the parent holder's position in
 * the active Fragment_Chatroom and replaces that row's content with the fragment's
 * createStringGSONDummy() result. It then dims and disables the tapped item and, 400 ms later on
 * the main thread, restores it and has the chat adapter rebind the parent row. setData must supply
 * a list before the grid is laid out, because getItemCount reads it directly.
 */
package com.draritor.ownNgobrol2.chatbot.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.adapter.chat.ChatAdapter;
import com.draritor.ownNgobrol2.chatbot.model.InlineCode;
import com.draritor.ownNgobrol2.fragment.chat.Fragment_Chatroom;
import com.draritor.ownNgobrol2.model.NgobrolChat;

import java.util.ArrayList;

public class GridInlineBotAdapter extends RecyclerView.Adapter<GridInlineBotAdapter.ViewHolder_InlineBot> {

    private final String TAG = GridInlineBotAdapter.class.getSimpleName();
    private Context context;
    private ArrayList<InlineCode.ElementInline> contents;
    /**
     * The outer chat row holder; its adapter position identifies which chat message a tap changes.
     */
    private ChatAdapter.ViewHolder_InlineBot parentViewHolder;
    private Handler changeContentHandler;
    private Runnable changeContentRunnable;



    public GridInlineBotAdapter(final Context context, ChatAdapter.ViewHolder_InlineBot parentViewHolder) {
        this.context = context;
        this.parentViewHolder = parentViewHolder;
    }

    /**
     * A null argument leaves the earlier list in place, and no notify call is made, so the caller
     * must trigger the refresh.
     */
    public void setData(ArrayList<InlineCode.ElementInline> contents){
        if (contents != null){
            this.contents = contents;
        }

    }

    @Override
    public ViewHolder_InlineBot onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View itemView = inflater.inflate(R.layout.item_inline_chat_bot,parent,false);
        return new ViewHolder_InlineBot(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder_InlineBot holder, final int position) {
        holder.text.setText(contents.get(position).title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both positions are read at click time rather than at bind time, so they reflect
                // any moves; NO_POSITION means the row was removed or is awaiting layout, and the
                // tap is ignored.
                final int parentPos = parentViewHolder.getAdapterPosition();
                final int posSelf = holder.getAdapterPosition();
                if (parentPos == RecyclerView.NO_POSITION || posSelf == RecyclerView.NO_POSITION) return;
                final Fragment_Chatroom fragment = Fragment_Chatroom.getInstance();
                if (fragment == null) {
                    Toast.makeText(context,"fragment has been destroyed",Toast.LENGTH_SHORT).show();
                    return;
                }

                // The cast assumes the entry at parentPos is an NgobrolChat; changing content does
                // not redraw anything until notifyItemChanged runs.
                NgobrolChat innerModel = (NgobrolChat) fragment.getArraylist().get(parentPos);
                innerModel.content = fragment.createStringGSONDummy();
                ((ViewHolder_InlineBot) holder).itemView.setClickable(false);
                ((ViewHolder_InlineBot) holder).itemView.setAlpha(0.3f);
                // Re-enables the tapped item and rebinds the parent row, which then shows the
                // replaced content.
                changeContentRunnable = new Runnable() {
                    @Override
                    public void run() {
                        ((ViewHolder_InlineBot) holder).itemView.setClickable(true);
                        ((ViewHolder_InlineBot) holder).itemView.setAlpha(1.0f);
                        fragment.getChatAdapter().notifyItemChanged(parentPos);
                    }
                };
                // Each tap overwrites the stored handler and runnable, so only the most recent
                // pair stays referenced here.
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
    public void onViewDetachedFromWindow(ViewHolder_InlineBot holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() {
        // Throws if setData has never received a non-null list.
        return contents.size();
    }

    public class ViewHolder_InlineBot extends RecyclerView.ViewHolder{
        private TextView text;
        public ViewHolder_InlineBot(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.textInlineTextOnly);
        }
    }
}
