/*
 * Looks up eight views by id in the given source and stores them, cast to their field types, in
 * the fields of an AddrListActivity.ViewHold: a RelativeLayout, a RadioButton and six TextViews.
 * inject must run on the item view before the holder's fields are used, and reset drops all eight
 * references.
 */
package com.share.ibaby.ui.me;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class AddrListActivity$ViewHold$$ViewInjector<T extends AddrListActivity.ViewHold> implements ButterKnife.Injector<T> {
    /**
     * Every lookup is required: a missing id or a view of another type raises an error naming the
     * quoted field, so the view passed as source must contain all eight ids.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ryt_spend_type_2, "field 'rytSpendType2'");
        target.rytSpendType2 = (RelativeLayout) finder.castView(view, R.id.ryt_spend_type_2, "field 'rytSpendType2'");
        view = finder.findRequiredView(source, R.id.rb_spend_type_2, "field 'rbSpendType2'");
        target.rbSpendType2 = (RadioButton) finder.castView(view, R.id.rb_spend_type_2, "field 'rbSpendType2'");
        view = finder.findRequiredView(source, R.id.tv_rec_name, "field 'tvRecName'");
        target.tvRecName = (TextView) finder.castView(view, R.id.tv_rec_name, "field 'tvRecName'");
        view = finder.findRequiredView(source, R.id.tv_rec_phone, "field 'tvRecPhone'");
        target.tvRecPhone = (TextView) finder.castView(view, R.id.tv_rec_phone, "field 'tvRecPhone'");
        view = finder.findRequiredView(source, R.id.tv_rec_addr, "field 'tvRecAddr'");
        target.tvRecAddr = (TextView) finder.castView(view, R.id.tv_rec_addr, "field 'tvRecAddr'");
        view = finder.findRequiredView(source, R.id.tv_rec_code, "field 'tvRecCode'");
        target.tvRecCode = (TextView) finder.castView(view, R.id.tv_rec_code, "field 'tvRecCode'");
        view = finder.findRequiredView(source, R.id.tv_addr_modify, "field 'tvAddrModify'");
        target.tvAddrModify = (TextView) finder.castView(view, R.id.tv_addr_modify, "field 'tvAddrModify'");
        view = finder.findRequiredView(source, R.id.tv_addr_modify2, "field 'tvAddrModify2'");
        target.tvAddrModify2 = (TextView) finder.castView(view, R.id.tv_addr_modify2, "field 'tvAddrModify2'");
    }

    /**
     * Nulls every bound field, leaving the holder without view references until inject runs again.
     */
    @Override
    public void reset(T target) {
        target.rytSpendType2 = null;
        target.rbSpendType2 = null;
        target.tvRecName = null;
        target.tvRecPhone = null;
        target.tvRecAddr = null;
        target.tvRecCode = null;
        target.tvAddrModify = null;
        target.tvAddrModify2 = null;
    }
}
