/*
 * Binds four views of a CalculateDueDateActivity to its fields and clears them, per ButterKnife's
 * Injector contract. inject resolves each view by resource id through the Finder and casts it to
 * the field's type; reset nulls the same four fields so the activity stops holding the views.
 */
package com.share.ibaby.ui.me;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class CalculateDueDateActivity$$ViewInjector<T extends CalculateDueDateActivity>
    implements ButterKnife.Injector<T>
{

  @Override
  public void inject(ButterKnife.Finder finder, T target, Object source)
  {
    target.tvLastMenstruationDate = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_last_menstruation_date, "field 'tvLastMenstruationDate'"), R.id.tv_last_menstruation_date, "field 'tvLastMenstruationDate'"));
    target.lytLastMenstruationDate = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.lyt_last_menstruation_date, "field 'lytLastMenstruationDate'"), R.id.lyt_last_menstruation_date, "field 'lytLastMenstruationDate'"));
    target.tvMenstruationDays = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_menstruation_days, "field 'tvMenstruationDays'"), R.id.tv_menstruation_days, "field 'tvMenstruationDays'"));
    target.lytMenstruationDays = ((LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.lyt_menstruation_days, "field 'lytMenstruationDays'"), R.id.lyt_menstruation_days, "field 'lytMenstruationDays'"));
  }

  @Override
  public void reset(T target)
  {
    target.tvLastMenstruationDate = null;
    target.lytLastMenstruationDate = null;
    target.tvMenstruationDays = null;
    target.lytMenstruationDays = null;
  }
}
