package com.dv.View.PullToRefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.resources.ResourceIds.LayoutIds;
import com.app.resources.ResourceIds.StringIds;
import com.app.resources.ResourceIds.ViewIds;

/**
 * Wraps a scrollable view (getRefreshableView()) so that pulling it down at its top, or up at its end,
 * shows a loading header (footer); released far enough, it stays refreshing and tells the listener,
 * until onRefreshComplete().
 */
public abstract class DvPullToRefreshBase<T extends View> extends FrameLayout {
	private static final float FRICTION = 2.0f;

	private final T refreshableView;
	/** Holds the refreshable view (and a list's empty view); it moves with the pull. */
	final FrameLayout content;
	private final LoadingLayout header;
	private final LoadingLayout footer;
	private final LoadingLayoutProxy proxy;
	private final int touchSlop;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> listener;
	private float initialX;
	private float initialY;
	private boolean dragging;
	private boolean fromStart;
	private boolean refreshing;
	private ValueAnimator animator;

	public DvPullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshableView = createRefreshableView(context);
		content = new FrameLayout(context);
		content.addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(content, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		header = new LoadingLayout(context, true);
		footer = new LoadingLayout(context, false);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		proxy = new LoadingLayoutProxy();
		setOffset(0);
	}

	protected abstract T createRefreshableView(Context context);

	/** Whether the refreshable view shows its very start, so a pull down begins a refresh. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the refreshable view shows its very end, so a pull up begins a refresh. */
	protected abstract boolean isReadyForPullEnd();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public LoadingLayoutProxy getLoadingLayoutProxy() {
		return proxy;
	}

	/** Ends the refresh: the header (footer) slides away. */
	public void onRefreshComplete() {
		if (refreshing) {
			refreshing = false;
			animateTo(0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED || refreshing)
			return false;
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			initialX = event.getX();
			initialY = event.getY();
			dragging = false;
		} else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
			startDragIfPulled(event);
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mode == Mode.DISABLED || refreshing)
			return false;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			initialX = event.getX();
			initialY = event.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging)
				startDragIfPulled(event);
			if (dragging) {
				float pulled = (event.getY() - initialY) / FRICTION;
				float offset = fromStart ? Math.max(0, pulled) : Math.min(0, pulled);
				setOffset(offset);
				LoadingLayout layout = fromStart ? header : footer;
				layout.setLabel(Math.abs(offset) >= layout.getHeight() ? layout.releaseLabel : layout.pullLabel, false);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				LoadingLayout layout = fromStart ? header : footer;
				if (Math.abs(content.getTranslationY()) >= layout.getHeight() && layout.getHeight() > 0)
					startRefresh(layout);
				else
					animateTo(0);
			}
			return true;
		}
		return false;
	}

	private void startDragIfPulled(MotionEvent event) {
		float dy = event.getY() - initialY;
		if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(event.getX() - initialX))
			return;
		if (dy > 0 && mode.start && isReadyForPullStart())
			fromStart = true;
		else if (dy < 0 && mode.end && isReadyForPullEnd())
			fromStart = false;
		else
			return;
		dragging = true;
		initialY = event.getY();
	}

	private void startRefresh(LoadingLayout layout) {
		refreshing = true;
		layout.setLabel(layout.refreshingLabel, true);
		animateTo(fromStart ? layout.getHeight() : -layout.getHeight());
		if (listener != null) {
			if (fromStart)
				listener.onPullDownToRefresh(this);
			else
				listener.onPullUpToRefresh(this);
		}
	}

	private void animateTo(float offset) {
		if (animator != null)
			animator.cancel();
		animator = ValueAnimator.ofFloat(content.getTranslationY(), offset);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Float) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	/** Moves the content by offset (down when positive), the header or footer following it into view. */
	private void setOffset(float offset) {
		content.setTranslationY(offset);
		header.setTranslationY(offset - header.getHeight());
		footer.setTranslationY(offset + footer.getHeight());
		header.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
		footer.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
		if (offset == 0 && !refreshing) {
			header.setLabel(header.pullLabel, false);
			footer.setLabel(footer.pullLabel, false);
		}
	}

	/** Where pulls are taken: from the start (down), the end (up), both or none. */
	public enum Mode {
		DISABLED(false, false), PULL_FROM_START(true, false), PULL_FROM_END(false, true), BOTH(true, true);

		final boolean start;
		final boolean end;

		Mode(boolean start, boolean end) {
			this.start = start;
			this.end = end;
		}
	}

	/** Told when a pull down (from the start) or up (from the end) starts a refresh. */
	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(DvPullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(DvPullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> extends OnRefreshListener<V> {
	}

	/** The listener under its older name, whose users may implement onPullDown / onPullUp instead. */
	public interface OnPullRefreshListener<V extends View> extends OnRefreshListener<V> {
		@Override
		default void onPullDownToRefresh(DvPullToRefreshBase<V> refreshView) {
			onPullDown(refreshView);
		}

		@Override
		default void onPullUpToRefresh(DvPullToRefreshBase<V> refreshView) {
			onPullUp(refreshView);
		}

		default void onPullDown(DvPullToRefreshBase<V> refreshView) {
		}

		default void onPullUp(DvPullToRefreshBase<V> refreshView) {
		}
	}

	public interface OnPullListener<V extends View> extends OnPullRefreshListener<V> {
	}

	/** Sets things on both the header and the footer. */
	public class LoadingLayoutProxy {
		public void setLastUpdatedLabel(CharSequence label) {
			header.setLastUpdatedLabel(label);
			footer.setLastUpdatedLabel(label);
		}
	}

	/** The header (or footer): a spinner while refreshing, the pull / release / refreshing label and the last update. */
	static class LoadingLayout extends FrameLayout {
		final String pullLabel;
		final String releaseLabel;
		final String refreshingLabel;
		private final View progress;
		private final TextView text;
		private final TextView subText;

		LoadingLayout(Context context, boolean start) {
			super(context);
			LayoutInflater.from(context).inflate(LayoutIds.pull_to_refresh_header_vertical, this);
			progress = findViewById(ViewIds.pull_to_refresh_progress);
			text = (TextView) findViewById(ViewIds.pull_to_refresh_text);
			subText = (TextView) findViewById(ViewIds.pull_to_refresh_sub_text);
			pullLabel = context.getString(start ? StringIds.pull_to_refresh_pull_label
					: StringIds.pull_to_refresh_from_bottom_pull_label);
			releaseLabel = context.getString(start ? StringIds.pull_to_refresh_release_label
					: StringIds.pull_to_refresh_from_bottom_release_label);
			refreshingLabel = context.getString(start ? StringIds.pull_to_refresh_refreshing_label
					: StringIds.pull_to_refresh_from_bottom_refreshing_label);
		}

		void setLabel(String label, boolean refreshing) {
			text.setText(label);
			progress.setVisibility(refreshing ? VISIBLE : GONE);
		}

		void setLastUpdatedLabel(CharSequence label) {
			subText.setText(label);
			subText.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
		}
	}
}
