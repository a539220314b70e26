/*
 * Feeds a list of integer day values to an Android list widget, building views that each have a
 * small and a large face. One position at a time is marked selected through setSelectedPosition,
 * which redraws the list. When getView then binds that position, the small face flips and doubles
 * in size over 300 ms, the large face takes its place, and the DayListener receives the chosen
 * value. Every other position is reset to the unrotated, unscaled small face, so recycled views
 * never keep a selected look.
 */
package com.share.ibaby.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dv.Utils.Logger;
import com.dv.Utils.MediaFileUtils;
import com.app.resources.Widgets.DvRoundedImageView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.share.ibaby.R;

import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {
    private ArrayList<Integer> days;
    private Context              context;
    /**
     * Starts at 0, so the first position plays the selection animation on the first draw until
     * setSelectedPosition moves it.
     */
    private int                  selectedPosition;
    /**
     * Called only when the selection animation ends, not when setSelectedPosition runs.
     */
    DayListener                  dayListener;

    public static interface DayListener {
        public void onDaySelected(int day);
    }

    public GalleryAdapter(Context mContext, ArrayList<Integer> days,
                          DayListener dayListener) {
        this.context = mContext;
        this.days = days;
        this.dayListener = dayListener;
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public Object getItem(int position) {
        return getDayAt(position);
    }

    /**
     * On an index outside the list, logs the exception and falls back to the first element; for
     * example, position 5 in a three-element list returns days.get(0). Returns null only when that
     * fallback is not taken, such as for an empty list.
     */
    public Integer getDayAt(int position) {
        Integer value = null;
        try {
            value = days.get(position);
        } catch (Exception e) {
            Logger.logErrorWithException(GalleryAdapter.class, e);
            if (MediaFileUtils.isNotEmpty(days)) {
                value = days.get(0);
            }
        }
        return value;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Reuses the holder stored in the tag of a recycled view; a new view is inflated and
        // tagged only when none is passed in.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(context, R.layout.view_gallery_item,
                    null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }

        final int day = getDayAt(position);

        holder.mMsgDay.setText("" + day);
        holder.mMsgBig.setText("孕" + day + "周");

        if (selectedPosition == position) {
            ObjectAnimator objectAnimator = ObjectAnimator
                    .ofFloat(holder.mFySml, "rotationY", new float[] { 0F, 180F })
                    .setDuration(300);
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(holder.mFySml, "scaleX", new float[] { 1F,
                    2F }).setDuration(300);
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(holder.mFySml, "scaleY", new float[] { 1F,
                    2F }).setDuration(300);
            // All three animators last 300 ms and start together in one set, so the flip and both
            // scales finish at the same moment.
            animatorSet.play(animator1).with(animator2).with(objectAnimator);

            final ViewHolder finalHolder = holder;
            animatorSet.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationRepeat(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    finalHolder.mFyBig.setVisibility(View.VISIBLE);
                    finalHolder.mFySml.setVisibility(View.GONE);
                    dayListener.onDaySelected(day);
                }

                @Override
                public void onAnimationStart(Animator animator) {

                }
            });
            animatorSet.start();
        } else {
            // Undoes any rotation and scale left from an earlier selection, because a recycled
            // view may have been the selected one before.
            ViewHelper.setRotationY(holder.mFySml, 0F);
            ViewHelper.setScaleX(holder.mFySml, 1F);
            ViewHelper.setScaleY(holder.mFySml, 1F);
            holder.mFyBig.setVisibility(View.GONE);
            holder.mFySml.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {

        /**
         * ButterKnife fills the annotated fields from the inflated view, so the layout must
         * contain every id listed below.
         */
        ViewHolder(View view) {
            ButterKnife.inject(this, view); // Inject views
        }

        @InjectView(R.id.image_m)
        DvRoundedImageView mImageM;
        @InjectView(R.id.msg_day)
        TextView           mMsgDay;

        @InjectView(R.id.fy_sml)
        FrameLayout        mFySml;

        @InjectView(R.id.image_big)
        DvRoundedImageView mImageBig;
        @InjectView(R.id.msg_big)
        TextView           mMsgBig;

        @InjectView(R.id.fy_big)
        FrameLayout        mFyBig;

    }

    @InjectView(R.id.day)
    TextView mDay;

    /**
     * Redraws only when the position actually changes; choosing the same position again neither
     * replays the animation nor calls the listener.
     */
    public void setSelectedPosition(int position) {
        if (selectedPosition != position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }
}
