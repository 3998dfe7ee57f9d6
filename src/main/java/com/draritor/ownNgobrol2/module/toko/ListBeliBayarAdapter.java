/*
 * Fills a fixed menu grid from two parallel static arrays: the cell at position n shows the icon
 * ICONS[n] and the string TITLES[n]. The item count comes from TITLES alone, so both arrays must
 * stay the same length and in the same order. If TITLES is longer, binding the extra cell throws
 * ArrayIndexOutOfBoundsException on ICONS, and a mismatched order puts one entry's title next to
 * another entry's icon.
 */
package com.draritor.ownNgobrol2.module.toko;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draritor.ownNgobrol2.R;

/**
 * The beli/bayar grid of Fragment_Toko. The order is fixed and must match the positions
 * Fragment_Toko handles: 0 pulsa, 1 token listrik, 2 tagihan listrik, 3 BPJS, 4 angsuran,
 * 5 TV kabel, 6 PDAM, 7 telepon, 8 paket data, 9 pulsa pascabayar.
 */
public class ListBeliBayarAdapter extends RecyclerView.Adapter<ListBeliBayarAdapter.ViewHolder> {

    /**
     * The index is the grid position. Inserting or moving an entry shifts every later position, so
     * ICONS and the position handling described above have to change along with it.
     */
    private static final int[] TITLES = new int[]{
            R.string.menu_beli_pulsa,
            R.string.menu_beli_token_listrik,
            R.string.menu_bayar_tagihan_listrik,
            R.string.menu_bayar_bpjs,
            R.string.menu_bayar_angsuran,
            R.string.menu_bayar_tv_kabel,
            R.string.menu_bayar_pdam,
            R.string.menu_bayar_telepon,
            R.string.menu_beli_paket_data,
            R.string.menu_bayar_pascabayar
    };

    /**
     * Indexed by the same position as TITLES, but not used for the count.
     */
    private static final int[] ICONS = new int[]{
            R.drawable.ic_beli_bayar_pulsa,
            R.drawable.ic_beli_bayar_token_listrik,
            R.drawable.ic_beli_bayar_tagihan_listrik,
            R.drawable.ic_beli_bayar_bpjs,
            R.drawable.ic_beli_bayar_angsuran,
            R.drawable.ic_beli_bayar_tv_kabel,
            R.drawable.ic_beli_bayar_pdam,
            R.drawable.ic_beli_bayar_telepon,
            R.drawable.ic_beli_bayar_paket_data,
            R.drawable.ic_beli_bayar_pascabayar
    };

    private Context context;

    public ListBeliBayarAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_list_beli_bayar, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.icon.setImageResource(ICONS[position]);
        // Resolved through the constructor's context each time a cell is bound, so the text comes
        // from that context's resources.
        holder.title.setText(context.getString(TITLES[position]));
    }

    @Override
    public int getItemCount() {
        // Both arrays are static and final and never changed here, so the count stays the same and
        // no data-change notification is needed.
        return TITLES.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.iv_beli_bayar);
            title = (TextView) itemView.findViewById(R.id.tv_beli_bayar);
        }
    }
}
