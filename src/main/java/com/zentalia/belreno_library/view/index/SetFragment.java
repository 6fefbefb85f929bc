/*
 * Settings screen: initData sets the explicit-content checkbox from the stored setting, and shows
 * the account row only when a login email is stored. The back button pops the fragment back stack.
 * A BaseNodeAdapter can be handed in through setAdapter, and it is refreshed when this fragment
 * detaches and whenever update is called.
 */
package com.zentalia.belreno_library.view.index;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentalia.belreno_library.base.BaseFragment;

import java.util.Observable;

import app.ui.list.BaseNodeAdapter;
import res.IdRes;
import res.LayoutIds;
import app.music.AmazonPrefs;

public class SetFragment extends BaseFragment {
    /**
     * update posts its runnables on this main-looper handler, so adapter refreshes run on the UI
     * thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.arg1) {
                case 200:
                    if ((Integer) msg.obj == 1)
                          {
                    }
                    break;
            }
        }
    };
    private TextView accountName;
    private RelativeLayout accountLayout;
    private CheckBox settingCheckBox;
    private int tabIndex;
    private ImageView backButton;
    private TextView aboutText;
    @Override
    protected int getLayoutId() {
        return LayoutIds.fragment_set;
    }

    @Override
    protected void initData() {
        // The box is checked for any nonzero setting and unchecked only for 0.
        if(AmazonPrefs.getExplicitSetting(getActivity())==0){
            settingCheckBox.setChecked(false);
        }else {
            settingCheckBox.setChecked(true);
        }
        // The account row is visible only when the stored email is non-empty. Otherwise the name
        // is blanked and the row is removed from the layout with GONE.
        if(!TextUtils.isEmpty(AmazonPrefs.getLoginEmail(getActivity()))){
            accountName.setText(AmazonPrefs.getLoginEmail(getActivity()));

            accountLayout.setVisibility(View.VISIBLE);
        }else {
            accountName.setText("");
            accountLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        settingCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                settingCheckBox.isChecked();
            }
        });
        settingCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Popping is skipped when the fragment is no longer attached to an activity.
                if(getActivity()!=null){
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        });
        aboutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {




            }
        });
    }

    @Override
    protected void initView() {

        settingCheckBox = scope.findViewById(IdRes.explicit_checkbox);
        accountLayout = scope.findViewById(IdRes.account_layout);
        accountName = scope.findViewById(IdRes.account_name);
        backButton = scope.findViewById(IdRes.set_back);
        aboutText = scope.findViewById(IdRes.about_text);
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;

    }

    /**
     * Given from outside through setAdapter. It stays null, and every refresh is skipped, unless a
     * caller sets it.
     */
    private BaseNodeAdapter adapter;

    public void setAdapter(BaseNodeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.d("MYexplicit", "onDetach 执行了111");

        // Refreshing on detach redraws whatever list uses this adapter once the settings screen is
        // left.
        if (adapter != null) {
            Log.d("MYexplicit", "onDetach 执行了");

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Does nothing when no adapter was given. Otherwise notifyDataSetChanged runs on the main
        // thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
