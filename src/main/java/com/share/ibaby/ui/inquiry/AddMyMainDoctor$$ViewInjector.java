/*
 * Binds the AddMyMainDoctor doctor-code input to its field with ButterKnife: inject finds and
 * casts the view, and reset clears the reference.
 */
package com.share.ibaby.ui.inquiry;

import android.view.View;

import butterknife.ButterKnife;

import com.app.resources.Widgets.DvClearEditText;
import com.share.ibaby.R;

public class AddMyMainDoctor$$ViewInjector<T extends com.share.ibaby.ui.inquiry.AddMyMainDoctor> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The required lookup fails when the id is absent, and the quoted field name appears in
        // that error.
        view = finder.findRequiredView(source, R.id.det_doctor_code, "field 'detDoctorCode'");
        target.detDoctorCode = (DvClearEditText) finder.castView(view, R.id.det_doctor_code, "field 'detDoctorCode'");
    }

    @Override public void reset(T target) {
        // Clearing the field drops the view reference after unbinding.
        target.detDoctorCode = null;
    }
}
