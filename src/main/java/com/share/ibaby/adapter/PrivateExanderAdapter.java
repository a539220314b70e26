/*
 * Drives an expandable list of private doctors under group titles: callers set the titles and
 * doctor groups, then call refresh to redraw. getGroupView shows one bold title per group;
 * getChildView builds a new row per doctor, either an add-doctor button for a nameless first-group
 * entry or a doctor card whose clicks go to a DoctorClickListener that opens a chat, hands the
 * doctor to the host PrivateDoctorsActivity, or opens the profile. Each card injects into the
 * adapter's own view fields, so they always refer to the latest card.
 */
package com.share.ibaby.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.DisplayUtils;
import com.dv.Utils.StringUtils;
import com.app.resources.Widgets.DvRoundedImageView;
import com.share.ibaby.R;
import com.share.ibaby.entity.PrivateDoctor;
import com.share.ibaby.tools.ImageLoaderHelper;
import com.share.ibaby.tools.ToastUtils;
import com.share.ibaby.ui.doctor.DoctorInfoActivity;
import com.share.ibaby.ui.doctor.PrivateDoctorsActivity;
import com.share.ibaby.ui.inquiry.AddMyMainDoctor;
import com.share.ibaby.ui.inquiry.im.ChatActivity;
import com.share.ibaby.widgets.MyRadioGroup;

import java.util.ArrayList;

public class PrivateExanderAdapter extends BaseExpandableListAdapter {
    @InjectView(R.id.im_userHead)
    DvRoundedImageView imUserHead;
    @InjectView(R.id.bt_for_talk)
    Button btForTalk;
    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.tv_message)
    TextView tvMessage;
    @InjectView(R.id.tv_doctor_hospital)
    TextView tvDoctorHospital;

    /**
     * Must hold at least as many titles as childDoctors has groups, since getGroupCount counts
     * doctor groups and getGroupView reads a title by the same index.
     */
    private ArrayList<String> groupTitles = new ArrayList<String>();
    private ArrayList<ArrayList<PrivateDoctor>> childDoctors = new ArrayList<ArrayList<PrivateDoctor>>();
    private Activity activity;

    public PrivateExanderAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Copies into the adapter's own list; a null argument throws after the old titles are cleared.
     */
    public void setGroupTitles(ArrayList<String> groupTitles) {
        this.groupTitles.clear();
        this.groupTitles.addAll(groupTitles);
    }

    /**
     * Only the outer list is copied, and the inner doctor lists stay shared with the caller.
     * Neither setter redraws anything until refresh is called.
     */
    public void setChildDoctors(ArrayList<ArrayList<PrivateDoctor>> childDoctors) {
        this.childDoctors.clear();
        this.childDoctors.addAll(childDoctors);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getDoctor(groupPosition, childPosition);
    }

    /**
     * Throws IndexOutOfBoundsException for a group or child position outside the lists.
     */
    public PrivateDoctor getDoctor(int groupPosition, int childPosition) {
        return childDoctors.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // convertView is ignored; every call returns a newly built or inflated view.
        final PrivateDoctor doctor = childDoctors.get(groupPosition).get(childPosition);

        View itemView;
        // A nameless entry in the first group stands for "no main doctor yet": offer to add one
        if (groupPosition == 0 && StringUtils.isEmpty(doctor.RealName)) {
            // Built in code: a centered white row padded 10dp sideways and 20dp vertically around
            // one full-width green button that opens AddMyMainDoctor.
            LinearLayout layout = new LinearLayout(activity);
            itemView = layout;
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(DisplayUtils.dpToPx(10, activity.getResources()),
                    DisplayUtils.dpToPx(20, activity.getResources()), DisplayUtils.dpToPx(10, activity.getResources()),
                    DisplayUtils.dpToPx(20, activity.getResources()));
            layout.setBackgroundResource(R.color.white);
            Button btnAddDoctor = new Button(activity);
            btnAddDoctor.setLayoutParams(new MyRadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            btnAddDoctor.setTypeface(Typeface.DEFAULT_BOLD);
            btnAddDoctor.setGravity(Gravity.CENTER);
            btnAddDoctor.setText("添加主管医生");
            btnAddDoctor.setTextSize(18);
            btnAddDoctor.setTextColor(activity.getResources().getColor(R.color.white));
            btnAddDoctor.setBackgroundResource(R.drawable.shape_green);
            btnAddDoctor.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, AddMyMainDoctor.class);
                    activity.startActivity(intent);
                }
            });
            layout.addView(btnAddDoctor);
        } else {
            itemView = View.inflate(activity, R.layout.view_private_doctor_item, null);
            // Injecting into the adapter repoints its five view fields at this new row, so
            // everything below must finish with them before another row is built.
            ButterKnife.inject(this, itemView);
            clearDoctorInfo();
            ImageLoaderHelper.displayImage("http://api.app.example//UploadFile/Mobbig/" + doctor.HeadPic, imUserHead);
            ToastUtils.setText(tvName, doctor.RealName);
            ToastUtils.setText(tvDoctorHospital, doctor.HospitalName);
            // Department and job title are joined by a bar: Pediatrics and Chief physician give
            // "Pediatrics | Chief physician".
            ToastUtils.setText(tvMessage, doctor.DepartmentsName + " | " + doctor.JobTitleName);
            // IsDiagnosis picks the label and color, green ask-a-question when true and orange
            // buy-service when false; the click listener branches on the same flag.
            if (doctor.IsDiagnosis) {
                btForTalk.setText("我要提问");
                btForTalk.setBackgroundResource(R.drawable.shape_green);
            } else {
                btForTalk.setText("购买服务");
                btForTalk.setBackgroundResource(R.drawable.shape_orange);
            }
            // One listener captures this row's doctor and serves the button, head image and name,
            // telling them apart by view id.
            DoctorClickListener listener = new DoctorClickListener(doctor);
            btForTalk.setOnClickListener(listener);
            imUserHead.setOnClickListener(listener);
            tvName.setOnClickListener(listener);
        }
        return itemView;
    }

    private void clearDoctorInfo() {
        ToastUtils.setText(tvName, "");
        ToastUtils.setText(tvDoctorHospital, "");
        ToastUtils.setText(tvMessage, "");
    }

    /**
     * Keeps its own row's doctor, so clicks act on that doctor even after the adapter's fields
     * point at later rows.
     */
    class DoctorClickListener implements View.OnClickListener {
        private PrivateDoctor doctor;

        public DoctorClickListener(PrivateDoctor doctor) {
            this.doctor = doctor;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_for_talk: {
                    // A true IsDiagnosis starts a chat; otherwise the doctor goes to the host
                    // activity, which must be a PrivateDoctorsActivity or the cast throws
                    // ClassCastException.
                    if (doctor.IsDiagnosis) {
                        startChat(doctor);
                    } else {
                        ((PrivateDoctorsActivity) activity).selectDoctor(doctor);
                    }
                }
                break;
                // Head image and name share one case, opening DoctorInfoActivity with the doctor's
                // Id as the id extra.
                case R.id.im_userHead:
                case R.id.tv_name: {
                    Intent intentTo = new Intent(activity, DoctorInfoActivity.class);
                    intentTo.putExtra("id", doctor.Id);
                    activity.startActivity(intentTo);
                }
                break;
            }
        }

    }

    /**
     * Opens ChatActivity with the doctor's Id, RealName and HeadPic as the userId, nick and head
     * extras.
     */
    public void startChat(PrivateDoctor doctor) {
        Intent intent = new Intent(activity, ChatActivity.class);
        intent.putExtra("userId", doctor.Id);
        intent.putExtra("nick", doctor.RealName);
        intent.putExtra("head", doctor.HeadPic);
        activity.startActivity(intent);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childDoctors.get(groupPosition).size();
    }

    public ArrayList<PrivateDoctor> getDoctorList(int groupPosition) {
        return childDoctors.get(groupPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getDoctorList(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return childDoctors.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses a recycled view when one is passed, assuming it is a TextView; styling and text
        // are reapplied on every call.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(activity);
        }
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setPadding(DisplayUtils.dpToPx(10, activity.getResources()), DisplayUtils.dpToPx(5, activity.getResources()), 0, DisplayUtils.dpToPx(5, activity.getResources()));
        textView.setText(groupTitles.get(groupPosition));
        textView.setTextSize(18);
        return textView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
