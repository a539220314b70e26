package com.share.ibaby.widgets.floatView;

import android.view.View;
import android.view.ViewGroup;

/**
 * The fan of composer buttons: they fly out of the show/hide button (status 0) or back into it
 * (status 1). Each button's left and bottom margins in the wrapper are its way out from the
 * show/hide button at the wrapper's bottom left corner.
 */
public class ComposerAnimations {

    private static final int EXPAND = 0;
    private static final long DURATION = 300L;

    public static void startAnimations(ViewGroup wrapper, int status) {
        for (int i = 0; i < wrapper.getChildCount(); i++) {
            final View button = wrapper.getChildAt(i);
            float startX = 0;
            float startY = 0;
            if (button.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) button.getLayoutParams();
                startX = -params.leftMargin;
                startY = params.bottomMargin;
            }
            button.animate().cancel();
            if (status == EXPAND) {
                button.setVisibility(View.VISIBLE);
                button.setClickable(true);
                button.setTranslationX(startX);
                button.setTranslationY(startY);
                button.setAlpha(0f);
                button.animate().translationX(0).translationY(0).alpha(1f)
                        .setStartDelay(i * 40L).setDuration(DURATION).withEndAction(null).start();
            } else {
                button.setClickable(false);
                button.animate().translationX(startX).translationY(startY).alpha(0f)
                        .setStartDelay(i * 40L).setDuration(DURATION).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                button.setVisibility(View.INVISIBLE);
                            }
                        }).start();
            }
        }
    }
}
