/*
 * Shows a titled history screen whose segmented control switches one container between a free-chat
 * history fragment and an image history fragment. onCreate binds the views and wires the back
 * button. It reuses any fragments the FragmentManager already holds under their tags, then checks
 * button21 so the first list is shown. onCheckedChanged creates each fragment the first time its
 * button is chosen and adds it under its tag. It then hides the other fragment and shows the
 * chosen one with custom animations.
 */
package com.share.ibaby.ui.inquiry;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.app.resources.Widgets.DvSegmentedGroup;
import com.share.ibaby.R;
import com.share.ibaby.ui.base.BaseActivity;
import com.share.ibaby.ui.inquiry.fragment.FreeChatHistoryFragment;
import com.share.ibaby.ui.inquiry.fragment.ImageHistoryFragment;

public class ChatHisActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @InjectView(R.id.dsg_layout)
    DvSegmentedGroup dsgLayout;
    @InjectView(R.id.button21)
    RadioButton button21;

    private FragmentManager fragmentManager;
    private FreeChatHistoryFragment freeChatFragment;
    private ImageHistoryFragment imageHistoryFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);

        setTitleIfNotEmpty("历史消息");
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Registered before button21 is checked below, so that initial check can reach
        // onCheckedChanged.
        dsgLayout.setOnCheckedChangeListener(this);

        fragmentManager = getSupportFragmentManager();
        // After the activity is recreated, these tags may already name attached fragments. Finding
        // them here keeps onCheckedChanged from adding a second copy into the container.
        freeChatFragment = (FreeChatHistoryFragment) fragmentManager.findFragmentByTag("freeChatHistory");
        imageHistoryFragment = (ImageHistoryFragment) fragmentManager.findFragmentByTag("imageHistory");

        button21.setChecked(true);

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_chat_history;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.button21:

                // The tag used here must match the lookup in onCreate, or a restored fragment
                // would be duplicated.
                if (freeChatFragment == null) {
                    freeChatFragment = FreeChatHistoryFragment.newInstance();
                    // commitAllowingStateLoss lets the switch go ahead even after state has been
                    // saved. The cost is that this change may be lost if the activity is later
                    // restored.
                    fragmentManager.beginTransaction().add(R.id.fyt_history_content, freeChatFragment, "freeChatHistory").commitAllowingStateLoss();
                }

                if (imageHistoryFragment != null) {
                    fragmentManager.beginTransaction().hide(imageHistoryFragment).commitAllowingStateLoss();
                }
                // The hide and the show are separate transactions, and only the show carries the
                // enter and exit animations.
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.anim_in, R.anim.anim_stay, R.anim.anim_stay, R.anim.anim_out).show(freeChatFragment).commitAllowingStateLoss();
                break;

            case R.id.button22:

                if (imageHistoryFragment == null) {
                    imageHistoryFragment = ImageHistoryFragment.newInstance();
                    fragmentManager.beginTransaction().add(R.id.fyt_history_content, imageHistoryFragment, "imageHistory").commitAllowingStateLoss();
                }
                if (freeChatFragment != null) {
                    fragmentManager.beginTransaction().hide(freeChatFragment).commitAllowingStateLoss();
                }

                // Mirrors the button21 branch with the roles swapped; any other checked id changes
                // nothing.
                fragmentManager.beginTransaction().setCustomAnimations(R.anim.anim_in, R.anim.anim_stay, R.anim.anim_stay, R.anim.anim_out).show(imageHistoryFragment).commitAllowingStateLoss();
                break;

        }

    }
}
