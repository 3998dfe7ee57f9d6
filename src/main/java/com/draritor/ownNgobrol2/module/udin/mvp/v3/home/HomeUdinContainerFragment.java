/*
 * Hosts the buy and pay grid by inflating a container layout and placing a new
 * HomeUdinBeliBayarFragment into its R.id.container slot through the child fragment manager.
 */
package com.draritor.ownNgobrol2.module.udin.mvp.v3.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draritor.ownNgobrol2.R;

public class HomeUdinContainerFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflateView = inflater.inflate(R.layout.fragment_home_udin_container, container, false);
        HomeUdinBeliBayarFragment homeUdinBeliBayarFragment = new HomeUdinBeliBayarFragment();
        // replace keeps one child in the slot even if onCreateView runs again, and commit is
        // asynchronous, so the child is attached after this method returns.
        getChildFragmentManager().beginTransaction().replace(R.id.container,homeUdinBeliBayarFragment).commit();
        return inflateView;
    }
}
