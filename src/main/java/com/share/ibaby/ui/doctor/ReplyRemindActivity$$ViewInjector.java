/*
 * Binds four views of the reply screen into ReplyRemindActivity: the emoji text input, the send
 * button, the reply layout and the pull-to-refresh list. inject finds each id in the source and
 * casts it to its field's type. reset nulls the same four fields, so the activity keeps no view
 * references afterwards.
 */
package com.share.ibaby.ui.doctor;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.dv.View.PullToRefresh.DvListView;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.share.ibaby.R;

public class ReplyRemindActivity$$ViewInjector<T extends ReplyRemindActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every lookup here is required, so a layout lacking any of these ids ends injection with
        // an error naming that field.
        view = finder.findRequiredView(source, R.id.im_content_ed, "field 'imContentEd'");
        target.imContentEd = (EmojiconEditText) finder.castView(view, R.id.im_content_ed, "field 'imContentEd'");
        view = finder.findRequiredView(source, R.id.im_btn_send, "field 'imBtnSend'");
        target.imBtnSend = (Button) finder.castView(view, R.id.im_btn_send, "field 'imBtnSend'");
        view = finder.findRequiredView(source, R.id.ly_reply, "field 'lyReply'");
        target.lyReply = (RelativeLayout) finder.castView(view, R.id.ly_reply, "field 'lyReply'");
        view = finder.findRequiredView(source, R.id.lv_pull, "field 'mLvPull'");
        target.mLvPull = (DvListView) finder.castView(view, R.id.lv_pull, "field 'mLvPull'");
    }

    /**
     * Clears exactly the fields that inject set.
     */
    @Override public void reset(T target) {
        target.imContentEd = null;
        target.imBtnSend = null;
        target.lyReply = null;
        target.mLvPull = null;
    }
}
