/*
 * Binds six views of a FreeChatHistoryFragment.FreeChatViewHolder by id: three history text views
 * for question, status and time, the rb_his_point view, the tv_his_des text and the lyt_his_img
 * container. Each view is found in the given source and then cast to its field's declared type.
 * Reset nulls all six fields.
 */
package com.share.ibaby.ui.inquiry.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class FreeChatHistoryFragment$FreeChatViewHolder$$ViewInjector<T extends
        com.share.ibaby.ui.inquiry.fragment.FreeChatHistoryFragment.FreeChatViewHolder> implements ButterKnife.Injector<T> {
    /**
     * The source is the object searched for each id; each pair of calls must succeed or binding
     * stops with an error that names the field.
     */
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_his_question, "field 'tvHisQuestion'");
        target.tvHisQuestion = finder.castView(view, R.id.tv_his_question, "field 'tvHisQuestion'");
        view = finder.findRequiredView(source, R.id.tv_his_status, "field 'tvHisStatus'");
        target.tvHisStatus = finder.castView(view, R.id.tv_his_status, "field 'tvHisStatus'");
        // castView assigns to whatever type rbHisPoint is declared with, so the layout view with
        // this id must match that type.
        view = finder.findRequiredView(source, R.id.rb_his_point, "field 'rbHisPoint'");
        target.rbHisPoint = finder.castView(view, R.id.rb_his_point, "field 'rbHisPoint'");
        view = finder.findRequiredView(source, R.id.tv_his_time, "field 'tvHisTime'");
        target.tvHisTime = finder.castView(view, R.id.tv_his_time, "field 'tvHisTime'");
        view = finder.findRequiredView(source, R.id.tv_his_des, "field 'tvHisDes'");
        target.tvHisDes = finder.castView(view, R.id.tv_his_des, "field 'tvHisDes'");
        view = finder.findRequiredView(source, R.id.lyt_his_img, "field 'lytHisImg'");
        target.lytHisImg = finder.castView(view, R.id.lyt_his_img, "field 'lytHisImg'");
    }

    /**
     * Sets to null the same six fields that inject filled.
     */
    public void reset(T target) {
        target.tvHisQuestion = null;
        target.tvHisStatus = null;
        target.rbHisPoint = null;
        target.tvHisTime = null;
        target.tvHisDes = null;
        target.lytHisImg = null;
    }
}
