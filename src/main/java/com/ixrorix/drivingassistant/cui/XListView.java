package com.ixrorix.drivingassistant.cui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.ixrorix.drivingassistant.R;
import com.ixrorix.drivingassistant.data.AppUtil;
import com.ixrorix.drivingassistant.data.StringUtils;

/**
 * ListView with a pull-down refresh header and a pull-up load-more footer.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	private XListViewHeader header;
	private XListViewFooter footer;
	private boolean pullRefreshEnabled = true;
	/**
	 * Pull-up loading stays off until setPullLoadEnable(true) is called.
	 */
	private boolean pullLoadEnabled;
	private boolean refreshing = false;
	private boolean loadingMore = false;
	private final static int SCROLLBACK_HEADER = 0;
	private final static int SCROLLBACK_FOOTER = 1;
	private final static int SCROLL_DURATION = 400;
	/**
	 * A release loads more past this footer margin in px. Unlike headerHeight, it is not converted
	 * from dp.
	 */
	private final static int PULL_LOAD_MORE_DELTA = 50;
	/**
	 * Finger travel is divided by this, so a 90 px drag grows the header or footer by 50 px.
	 */
	private final static float OFFSET_RADIO = 1.8f;
	private Scroller scroller;
	private OnScrollListener outerScrollListener;
	private RefreshListener refreshListener;
	/**
	 * -1 means no gesture is in progress. The next event seeds it.
	 */
	private float lastY = -1;
	private int scrollMode;
	private boolean footerAdded = false;
	private int totalItemCount;
	int headerHeight;
	private TextView headerTime;
	RelativeLayout headerContent;
	private Handler handler = new Handler();

	public XListView(Context context) {
		super(context);
		init(context);
		setVerticalScrollBarEnabled(false);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		setVerticalScrollBarEnabled(false);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
		setVerticalScrollBarEnabled(false);
	}

	private void init(Context context) {
		// 60 dp is both the pull threshold and the header height kept while refreshing.
		headerHeight = AppUtil.dpToPx(context, 60);
		scroller = new Scroller(context, new DecelerateInterpolator());
		// This view stays the list's own scroll listener so it can record totalItemCount. The
		// caller's listener is forwarded from here.
		super.setOnScrollListener(this);

		// init header view
		header = new XListViewHeader(context);
		headerContent = (RelativeLayout) header.findViewById(R.id.xlistview_header_content);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		updateHeaderTime();
		addHeaderView(header);

		// init footer view
		footer = new XListViewFooter(context);
		header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// make sure XListViewFooter is the last footer view, and only add once.
		if (footerAdded == false) {
			footerAdded = true;
			// The footer is added before setAdapter runs, since older ListView versions reject
			// footers added after it.
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}

	/**
	 * enable or disable pull down refresh feature; the header content is hidden while it is off.
	 */
	public void setPullEnabled(boolean enable) {
		pullRefreshEnabled = enable;
		headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * enable or disable pull up load more feature.
	 * 
	 * @param enable
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (!pullLoadEnabled) {
			footer.hide();
			footer.setOnClickListener(null);
		} else {
			// both "pull up" and "click" will invoke load more.
			footer.show();
			footer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * stop refresh, reset header view.
	 */
	public void stopRefresh() {
		// Clearing the flag before the reset makes the header scroll back to 0 rather than to
		// headerHeight.
		refreshing = false;
		resetHeaderHeight();
	}

	/**
	 * stop load more, reset footer view.
	 */
	public void stopLoadMore() {
		loadingMore = false;
		// State 0 shows the normal hint. The footer margin is not reset here.
		footer.setState(0);
	}

	/**
	 * set last refresh time
	 * 
	 * @param time
	 */
	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	public void updateHeaderTime() {
		headerTime.setText(StringUtils.getCurrentTime());
	}

	private void notifyScroll() {
		// Only an XScrollListener hears header and footer movement.
		if (outerScrollListener instanceof XScrollListener) {
			XScrollListener listener = (XScrollListener) outerScrollListener;
			listener.onXScrolling(this);
		}
	}

	private void updateHeaderHeight(float delta) {
		// delta is truncated to int. A 1.5 px move divided by 1.8 gives 0.83, which adds nothing.
		header.setVisibleHeight((int) delta + header.getVisibleHeight());
		// State is left alone while refreshing, so the header keeps showing state 2.
		if (pullRefreshEnabled && !refreshing) {
			// 1: ready to refresh, 0: normal
			if (header.getVisibleHeight() > headerHeight) {
				header.setState(1);
			} else {
				header.setState(0);
			}
		}
		setSelection(0); // scroll to top each time
	}

	/**
	 * reset header view's height.
	 */
	private void resetHeaderHeight() {
		int height = header.getVisibleHeight();
		// while refreshing, scroll back to show the whole header, else dismiss it.
		int finalHeight = refreshing ? headerHeight : 0;
		scrollMode = SCROLLBACK_HEADER;
		// Animates from the current height to the target. For example, 150 to 60 while refreshing
		// gives dy = -90 over 400 ms.
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate(); // trigger computeScroll
	}

	private void updateFooterHeight(float delta) {
		int height = footer.getBottomMargin() + (int) delta;
		if (pullLoadEnabled && !loadingMore) {
			if (height > PULL_LOAD_MORE_DELTA) { // height enough to invoke load more.
				footer.setState(1);
			} else {
				footer.setState(0);
			}
		}
		// Negative margins are ignored, so with margin 10 a further -20 leaves it at 10.
		footer.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = footer.getBottomMargin();
		// Nothing is animated when the footer is already collapsed.
		if (bottomMargin > 0) {
			scrollMode = SCROLLBACK_FOOTER;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	final void startLoadMore() {
		// Refused during a refresh or another load, so onLoadMore runs once until stopLoadMore.
		if (refreshing || loadingMore)
			return;
		loadingMore = true;
		footer.setState(2);
		if (refreshListener != null) {
			refreshListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// Seeds lastY when the gesture's ACTION_DOWN did not reach this method.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A positive deltaY means the finger moved down.
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (getFirstVisiblePosition() == 0 && (header.getVisibleHeight() > 0 || deltaY > 0)) {
				// the first item is showing, header has shown or pull down.
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				notifyScroll();
			} else if (getLastVisiblePosition() == totalItemCount - 1
					&& (footer.getBottomMargin() > 0 || deltaY < 0)) {
				// last item, already pulled up or want to pull up.
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// Any other action, including ACTION_UP and ACTION_CANCEL, ends the gesture.
		default:
			lastY = -1; // reset
			if (getFirstVisiblePosition() == 0) {
				// invoke refresh
				if (pullRefreshEnabled && header.getVisibleHeight() > headerHeight && !loadingMore) {
					// A refresh starts only after pulling past headerHeight and not during load
					// more. refreshing stays true until stopRefresh.
					refreshing = true;
					header.setState(2);
					if (refreshListener != null) {
						refreshListener.onRefresh();
						updateHeaderTime();
					}
				}
				// Runs whether or not a refresh started: it expands to headerHeight while
				// refreshing and collapses otherwise.
				resetHeaderHeight();
			} else if (getLastVisiblePosition() == totalItemCount - 1) {
				// invoke load more.
				if (pullLoadEnabled && footer.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// super still gets every event, so the list keeps scrolling under the pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// One Scroller serves both views, and scrollMode picks whether Y drives the header
			// height or the footer margin.
			if (scrollMode == SCROLLBACK_HEADER) {
				header.setVisibleHeight(scroller.getCurrY());
			} else {
				footer.setBottomMargin(scroller.getCurrY());
			}
			// Keeps redrawing until the scroller finishes.
			postInvalidate();
			notifyScroll();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		outerScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (outerScrollListener != null) {
			outerScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Recorded so the pull-up check can compare it with getLastVisiblePosition.
		this.totalItemCount = totalItemCount;
		if (outerScrollListener != null) {
			outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	public void setListViewListener(RefreshListener l) {
		refreshListener = l;
	}

	/**
	 * scroll listener interface
	 * 
	 */
	public interface XScrollListener extends OnScrollListener {
		/**
		 * you can listen ListView.OnScrollListener or this one. it will invoke
		 * onXScrolling when header/footer scroll back.
		 */
		public void onXScrolling(View view);
	}

	/**
	 * callbacks for pull-down refresh and pull-up load more.
	 */
	public interface RefreshListener {
		public void onRefresh();

		public void onLoadMore();
	}

}
