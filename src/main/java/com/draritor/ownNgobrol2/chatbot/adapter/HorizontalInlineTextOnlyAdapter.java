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

/**
 * Horizontal row of text-only bot options inside one chat row. A tap replaces the row's content
 * and rebinds the row 400 ms later, like the other inline adapters.
 */
public class HorizontalInlineTextOnlyAdapter extends RecyclerView.Adapter<HorizontalInlineTextOnlyAdapter.ViewHolder_InlineTextOnly> {
    private Context context;
    private ArrayList<InlineCode.ElementInline> contents = new ArrayList<>();
    private ChatAdapter.ViewHolder_InlineTextOnly parentViewHolder;

    public HorizontalInlineTextOnlyAdapter(final Context context, final ChatAdapter.ViewHolder_InlineTextOnly parentViewHolder) {
        this.context = context;
        this.parentViewHolder = parentViewHolder;
    }

    /**
     * A null list becomes an empty one. The whole list is then rebound.
     */
    public void setData(ArrayList<InlineCode.ElementInline> data) {
        if (data != null) {
            this.contents = data;
        } else {
            this.contents = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder_InlineTextOnly onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_inline_text_only, parent, false);
        return new ViewHolder_InlineTextOnly(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder_InlineTextOnly holder, int position) {
        holder.text.setText(contents.get(position).title);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int parentPos = parentViewHolder.getAdapterPosition();
                final int posSelf = holder.getAdapterPosition();
                if (parentPos == RecyclerView.NO_POSITION || posSelf == RecyclerView.NO_POSITION) return;
                final Fragment_Chatroom fragment = Fragment_Chatroom.getInstance();
                if (fragment == null) {
                    Toast.makeText(context, "fragment has been destroyed", Toast.LENGTH_SHORT).show();
                    return;
                }
                holder.itemView.setClickable(false);
                holder.itemView.setAlpha(0.3f);
                NgobrolChat innerModel = fragment.getArraylist().get(parentPos);
                innerModel.content = fragment.createStringGSONDummy();
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.itemView.setClickable(true);
                        holder.itemView.setAlpha(1.0f);
                        fragment.getChatAdapter().notifyItemChanged(parentPos);
                    }
                }, 400L);
            }
        });
    }

    @Override
    public int getItemCount() {
        return contents.size();
    }

    public class ViewHolder_InlineTextOnly extends RecyclerView.ViewHolder {
        private TextView text;

        public ViewHolder_InlineTextOnly(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.textInlineTextOnly);
        }
    }
}
