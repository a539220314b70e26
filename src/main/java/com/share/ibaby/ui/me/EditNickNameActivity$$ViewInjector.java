/*
 * Fills the two view fields of EditNickNameActivity, the tips label and the clearable nickname
 * input, and empties them again in reset.
 */
package com.share.ibaby.ui.me;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.resources.Widgets.DvClearEditText;
import com.share.ibaby.R;

public class EditNickNameActivity$$ViewInjector<T extends EditNickNameActivity>
    implements ButterKnife.Injector<T>
{

  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    // Both views are required lookups, so the layout must contain tv_tips_nick_name and
    // et_nick_name before inject runs.
    target.tvTipsNickName = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_tips_nick_name, "field 'tvTipsNickName'"), R.id.tv_tips_nick_name, "field 'tvTipsNickName'"));
    target.etNickName = ((DvClearEditText)finder.castView((View)finder.findRequiredView(source, R.id.et_nick_name, "field 'etNickName'"), R.id.et_nick_name, "field 'etNickName'"));
  }

  @Override
  public void reset(T target)
  {
    target.tvTipsNickName = null;
    target.etNickName = null;
  }
}
