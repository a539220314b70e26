package com.share.ibaby.ui.notes;

import android.view.View;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class NotesActivity$$ViewInjector<T extends NotesActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_note, "field 'mLvNote'");
    target.mLvNote = finder.castView(view, R.id.lv_note, "field 'mLvNote'");
    target.mIibComposerButtonShoot = finder.findRequiredView(source, R.id.iib_composer_button_shoot, "field 'mIibComposerButtonShoot'");
    target.mIibComposerButtonSymptom = finder.findRequiredView(source, R.id.iib_composer_button_symptom, "field 'mIibComposerButtonSymptom'");
    target.mIibComposerButtonThing = finder.findRequiredView(source, R.id.iib_composer_button_thing, "field 'mIibComposerButtonThing'");
    target.mIibComposerButtonRecord = finder.findRequiredView(source, R.id.iib_composer_button_record, "field 'mIibComposerButtonRecord'");
    target.mIrltComposerButtonsShowHideButton = finder.findRequiredView(source, R.id.irlt_composer_buttons_show_hide_button, "field 'mIrltComposerButtonsShowHideButton'");
    view = finder.findRequiredView(source, R.id.irlt_composer_buttons_wrapper, "field 'mIrltComposerButtonsWrapper'");
    target.mIrltComposerButtonsWrapper = finder.castView(view, R.id.irlt_composer_buttons_wrapper, "field 'mIrltComposerButtonsWrapper'");
  }

  @Override public void reset(T target) {
    target.mLvNote = null;
    target.mIibComposerButtonShoot = null;
    target.mIibComposerButtonSymptom = null;
    target.mIibComposerButtonThing = null;
    target.mIibComposerButtonRecord = null;
    target.mIrltComposerButtonsShowHideButton = null;
    target.mIrltComposerButtonsWrapper = null;
  }
}
