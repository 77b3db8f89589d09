/*
 * Hosts two child list fragments behind a radio group and shows one at a time. Each child is
 * created on first selection under a fixed tag, given this fragment's own arguments, and
 * afterwards only hidden or shown, so its state survives switching. On a fresh start,
 * onViewCreated checks the in-review button, which fires onCheckedChanged and adds the first
 * child; after recreation that step is skipped and the children are found again by tag.
 */
package com.garvimex.fybao.module.release;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garvimex.fybao.R;

/**
 * 按审核时间：在审核中（ReleaseRecordCheckedingFragment）和已审核（ReleaseRecordCheckededFragment）两个列表间切换，
 * 两者收到本 fragment 的 "selectRent" 参数。
 */
public class ReleaseRecordCheckTimeFragmet extends Fragment implements RadioGroup.OnCheckedChangeListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_records_check_time, null);
        ((RadioGroup) view.findViewById(R.id.record_check_group)).setOnCheckedChangeListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            ((RadioButton) view.findViewById(R.id.record_checking)).setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than the audited button selects the in-review list.
        boolean checked = checkedId == R.id.record_checked;
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // A null lookup only means that list has not been created yet, so there is nothing to
        // hide.
        Fragment other = manager.findFragmentByTag(checked ? "checking" : "checked");
        if (other != null) {
            transaction.hide(other);
        }
        Fragment fragment = manager.findFragmentByTag(checked ? "checked" : "checking");
        if (fragment == null) {
            fragment = checked ? new ReleaseRecordCheckededFragment() : new ReleaseRecordCheckedingFragment();
            fragment.setArguments(getArguments());
            transaction.add(R.id.record_container, fragment, checked ? "checked" : "checking");
        } else {
            transaction.show(fragment);
        }
        // commitAllowingStateLoss lets the switch go through even after the host's state is saved;
        // the price is that such a switch is not kept if that saved state is restored.
        transaction.commitAllowingStateLoss();
    }
}
