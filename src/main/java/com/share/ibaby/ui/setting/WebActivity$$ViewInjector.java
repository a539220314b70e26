/*
 * Binds a WebActivity's progress bar field pb and web view field mWvWeb to the views with ids pb
 * and webview, and nulls both fields again on reset.
 */
package com.share.ibaby.ui.setting;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.share.ibaby.R;

public class WebActivity$$ViewInjector<T extends com.share.ibaby.ui.setting.WebActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pb, "field 'pb'");
        target.pb = finder.castView(view, R.id.pb, "field 'pb'");
        view = finder.findRequiredView(source, R.id.webview, "field 'mWvWeb'");
        target.mWvWeb = finder.castView(view, R.id.webview, "field 'mWvWeb'");
    }

    /**
     * Nulling the fields drops the view references, so the target must be injected again before pb
     * or mWvWeb is used.
     */
    @Override public void reset(T target) {
        target.pb = null;
        target.mWvWeb = null;
    }
}
