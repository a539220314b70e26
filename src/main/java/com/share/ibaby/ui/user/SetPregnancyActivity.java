/*
 * Hosts one UserInfoOneFragment in R.id.container and keeps a reference to it across recreation.
 * On first creation it builds and adds the fragment with custom animations; after recreation it
 * restores the reference from the saved Bundle under the key that onSaveInstanceState writes.
 */
package com.share.ibaby.ui.user;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.dv.Utils.StringUtils;
import com.share.ibaby.R;
import com.share.ibaby.modle.MyApplication;

public class SetPregnancyActivity extends FragmentActivity {
    private UserInfoOneFragment fragment;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_fragment_container);
        ButterKnife.inject(this);
        if (!StringUtils.isEmpty(MyApplication.getInstance().getDeviceId2()))
            ;
        // A null bundle means a fresh start; otherwise the fragment manager has already restored
        // the fragment, so only the reference is looked up.
        if (bundle == null) {
            fragment = UserInfoOneFragment.newInstance();
        } else {
            fragment = (UserInfoOneFragment) getSupportFragmentManager().getFragment(bundle,
                    "com.share.ibaby.ui.user.SetPregnancyActivity");
        }
        // add the fragment to the activity
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(R.anim.anim_in, R.anim.anim_stay, R.anim.anim_stay,
                R.anim.anim_out);
        // Adding only on a fresh start avoids a second copy of the fragment after recreation.
        if (bundle == null)
            transaction.add(R.id.container, fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the reference under the same key onCreate reads back; the null check guards
        // against putFragment receiving null.
        if (fragment != null) {
            getSupportFragmentManager().putFragment(outState,
                    "com.share.ibaby.ui.user.SetPregnancyActivity", fragment);
        }
    }
}
