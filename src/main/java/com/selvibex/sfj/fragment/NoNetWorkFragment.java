/*
 * Shows a screen in place of a tab that could not load without a network, with a button that puts
 * that tab back. The caller passes the tab index as the "position" argument. onCreateView reads
 * the index and wires the button, and a click swaps in a new fragment for that index through
 * MainActivity.updateFragment. The swap happens only while NetWorkReceiver reports a working
 * connection.
 */
package com.selvibex.sfj.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selvibex.sfj.MainActivity;
import com.selvibex.sfj.R;
import com.selvibex.sfj.utils.ExceptionUtil;
import com.selvibex.sfj.utils.MyToast;
import com.selvibex.sfj.utils.NetWorkReceiver;

public class NoNetWorkFragment extends Fragment {
    @Bind(R.id.bt_reconnect)
    Button mBtReconnect;

    /**
     * Stays -1 when no argument was read, and -1 matches no case in the click switch, so a click
     * then does nothing.
     */
    private int position = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_no_network, null);
        try {
            ButterKnife.bind(this, view);
            // Arguments are required: if none were set, the failure lands in the catch and the
            // button gets no listener.
            Bundle arguments = getArguments();
            position = arguments.getInt("position");
            setListener();
        } catch (Exception e) {
            ExceptionUtil.handleException(e);
        }
        ButterKnife.bind(this, view);
        return view;
    }

    private void setListener() {
        mBtReconnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetWorkReceiver.isNetWorkOk) {        //刷新相应的fragment
                    // Indexes 0 to 3 map to the four main tabs, and the same index goes to
                    // updateFragment so the new fragment replaces the slot it came from.
                    // Main_Two_Fragment passes 1.
                    switch (position) {
                        case 0:
                            ((MainActivity) getActivity()).updateFragment(new Main_One_Fragment(), position);
                            break;
                        case 1:
                            ((MainActivity) getActivity()).updateFragment(new Main_Two_Fragment(), position);
                            break;
                        case 2:
                            ((MainActivity) getActivity()).updateFragment(new Main_Three_Fragment(), position);
                            break;
                        case 3:
                            ((MainActivity) getActivity()).updateFragment(new Main_Four_Fragment(), position);
                            break;
                    }
                } else {
                    MyToast.showShortMessage(getActivity(), "请先打开网络连接再尝试重新加载！");
                }

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound button field once the view is gone.
        ButterKnife.unbind(this);
    }
}
