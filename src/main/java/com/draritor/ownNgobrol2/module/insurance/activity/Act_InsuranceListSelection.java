/*
 * Picker started for a result: shows the strings from the "list" extra and returns the tapped
 * string as "value", along with its index as "position". An empty list shows a single "..." row,
 * and tapping it closes the picker without a result. Back also closes it without a result.
 */
package com.draritor.ownNgobrol2.module.insurance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.activity.Act_Base;
import com.draritor.ownNgobrol2.module.insurance.adapter.SelectionAdapter;
import com.draritor.ownNgobrol2.ui.ItemClickSupport;

import java.util.Arrays;

public class Act_InsuranceListSelection extends Act_Base {

    @Bind(R.id.list_selection)
    RecyclerView listSelection;

    private SelectionAdapter adapter;
    private String[] list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_listselection);
        ButterKnife.bind(this);
        // The "list" extra is required; the length checks below read it directly.
        list = getIntent().getStringArrayExtra("list");
        // Placeholder row shown when the caller passes an empty array, so the screen is not blank.
        String[] nullList = {"..."};
        if (list.length > 0) {
            adapter = new SelectionAdapter(Arrays.asList(list));
        } else {
            adapter = new SelectionAdapter(Arrays.asList(nullList));
        }
        listSelection.setAdapter(adapter);
        listSelection.setHasFixedSize(true);

        ItemClickSupport.addTo(listSelection).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                // The check uses the caller's array, not the adapter, so tapping the "..."
                // placeholder finishes with RESULT_CANCELED instead of returning the placeholder
                // text.
                if (list.length > 0) {
                    Intent intent = new Intent();
                    // Returns both the selected text and its index; the index matches the position
                    // in the caller's array because the adapter was built from that array in
                    // order.
                    intent.putExtra("value", adapter.getSelected(position));
                    intent.putExtra("position", position);
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        super.onDestroy();
    }

}
