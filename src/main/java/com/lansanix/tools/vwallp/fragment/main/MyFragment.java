/*
 * Mine tab: all four rows route to this fragment's onClick, which picks by view id between the
 * feedback screen, the agreement screen and the exit dialog.
 */
package com.lansanix.tools.vwallp.fragment.main;

import android.content.Intent;
import android.view.View;

import com.lansanix.tools.vwallp.R;
import com.lansanix.tools.vwallp.comm.ExitDlg;
import com.lansanix.tools.vwallp.comm.SzFjFeedBackActivity;
import com.lansanix.tools.vwallp.comm.SzFjYsZcActivity;
import com.lansanix.tools.vwallp.fragment.BaseFragment;

/**
 * Mine tab: feedback, terms, privacy and exit.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initView() {
        findViewById(R.id.my_feedback).setOnClickListener(this);
        findViewById(R.id.my_fwxy).setOnClickListener(this);
        findViewById(R.id.my_ysxy).setOnClickListener(this);
        findViewById(R.id.my_exit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.my_feedback) {
            startActivity(new Intent(getActivity(), SzFjFeedBackActivity.class));
        } else if (id == R.id.my_fwxy || id == R.id.my_ysxy) {
            // Terms and privacy share one screen; the extra tostr, fwxy or ysxy, tells it which
            // row was tapped.
            Intent intent = new Intent(getActivity(), SzFjYsZcActivity.class);
            intent.putExtra("tostr", id == R.id.my_fwxy ? "fwxy" : "ysxy");
            startActivity(intent);
        } else if (id == R.id.my_exit) {
            // Exit does not finish anything here; it hands the host activity to ExitDlg.
            ExitDlg.dlg(getActivity());
        }
    }
}
