/*
 * Builds the wallet home menu, where each tap starts a separate activity for transfer, top-up,
 * activity history or bonus. It also registers a callback on the hosting HomeUdinActivity, and
 * that callback stores the id it receives in dokuId.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.draritor.ownNgobrol2.R;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.activity.AktivitasUdinActivity;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.activity.BonusUdinActivity;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.topup.TopupActivity;
import com.draritor.ownNgobrol2.module.udin.mvp.v3.transfer.TransferUdinActivity;

public class UdinFragment extends Fragment {

    private View view;

    /**
     * Holds the id delivered by the host's sign-on callback registered in onCreateView.
     */
    private String dokuId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so no parent supplies layout parameters for the root element.
        view = inflater.inflate(R.layout.fragment_home_udin,null);

        LinearLayout menuTransfer = (LinearLayout) view.findViewById(R.id.menu_transfer_balance);
        LinearLayout menuTopup = (LinearLayout) view.findViewById(R.id.menu_topup_balance);
        RelativeLayout menuAktivitas = (RelativeLayout) view.findViewById(R.id.aktivitas_udin);
        menuBonus = (RelativeLayout) view.findViewById(R.id.bonus_udin);

        menuTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(UdinFragment.this.getActivity().getApplicationContext(),TransferUdinActivity.class);
                // Forwards the type argument. getString falls back to an empty string when the key
                // is absent, but the arguments Bundle itself must have been set.
                i.putExtra("type", getArguments().getString("type","") );
                startActivity(i);
            }
        });

        menuAktivitas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(UdinFragment.this.getActivity().getApplicationContext(), AktivitasUdinActivity.class);
                startActivity(i);
            }
        });

        menuTopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), TopupActivity.class);
                startActivity(i);
            }
        });


        ((HomeUdinActivity)getActivity()).setmCallback(new HomeUdinActivity.signOnListener() {
            // The cast before this listener requires the host to be a HomeUdinActivity; any other
            // host makes onCreateView throw ClassCastException.
            @Override
            public void onGetSignOn(String id) {
                dokuId = id;
            }
        });

        // menuBonus is a field assigned above, so it is non-null by the time this listener is
        // attached.
        menuBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), BonusUdinActivity.class);
                startActivity(i);
            }
        });

        return view;
    }

    /**
     * Assigned in onCreateView before its listener is set.
     */
    private RelativeLayout
            menuBonus;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
