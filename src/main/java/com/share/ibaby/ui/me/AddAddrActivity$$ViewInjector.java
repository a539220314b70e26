/*
 * Looks up six views by id and assigns them, cast to their field types, to an AddAddrActivity's
 * form fields; reset sets the same six fields back to null.
 */
package com.share.ibaby.ui.me;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.app.resources.Widgets.DvClearEditText;
import com.share.ibaby.R;

public class AddAddrActivity$$ViewInjector<T extends AddAddrActivity> implements ButterKnife.Injector<T> {
    /**
     * Every lookup is required: an absent id or a view of another type raises an error naming the
     * quoted field, so the activity's layout must contain all six ids before the activity reads
     * these fields.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.dcet_add_addr_name, "field 'dcetAddAddrName'");
        target.dcetAddAddrName = (DvClearEditText) finder.castView(view, R.id.dcet_add_addr_name, "field 'dcetAddAddrName'");
        view = finder.findRequiredView(source, R.id.dcet_add_phone, "field 'dcetAddPhone'");
        target.dcetAddPhone = (DvClearEditText) finder.castView(view, R.id.dcet_add_phone, "field 'dcetAddPhone'");
        view = finder.findRequiredView(source, R.id.tv_add_area, "field 'tvAddArea'");
        target.tvAddArea = (TextView) finder.castView(view, R.id.tv_add_area, "field 'tvAddArea'");
        view = finder.findRequiredView(source, R.id.lyt_add_area, "field 'lytAddArea'");
        target.lytAddArea = (LinearLayout) finder.castView(view, R.id.lyt_add_area, "field 'lytAddArea'");
        view = finder.findRequiredView(source, R.id.dcet_add_detail, "field 'dcetAddDetail'");
        target.dcetAddDetail = (DvClearEditText) finder.castView(view, R.id.dcet_add_detail, "field 'dcetAddDetail'");
        view = finder.findRequiredView(source, R.id.dcet_add_code, "field 'dcetAddCode'");
        target.dcetAddCode = (DvClearEditText) finder.castView(view, R.id.dcet_add_code, "field 'dcetAddCode'");
    }

    /**
     * Drops all six view references so the activity no longer holds them; the fields stay null
     * until inject runs again.
     */
    @Override
    public void reset(T target) {
        target.dcetAddAddrName = null;
        target.dcetAddPhone = null;
        target.tvAddArea = null;
        target.lytAddArea = null;
        target.dcetAddDetail = null;
        target.dcetAddCode = null;
    }
}
