/*
 * Turns a ListView into a pull-down-to-load list. A header is inflated, measured, and hidden above
 * the first row by a negative top padding. onTouchEvent tracks a drag that begins with the list at
 * its top and shows half the finger distance of the header. Once that reaches the full header
 * height, the state becomes release-to-load, and lifting the finger then calls the listener and
 * holds the header open until onRefreshComplete hides it again. While a load runs, or with no
 * listener set, touches go straight to the list.
 */
package com.yw.thebest.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yw.thebest.R;

/**
 * A list with one header row: pulling the list down at its top and releasing loads earlier rows.
 */
public class MListView extends ListView {
	private static final int IDLE = 0;
	private static final int PULLING = 1;
	private static final int RELEASE_TO_LOAD = 2;
	private static final int LOADING = 3;

	public interface LoadMoreListener {
		void onLoadMore();
	}

	private final View header;
	private final TextView headerText;
	private final int headerHeight;
	private LoadMoreListener listener;
	private int pullState = IDLE;
	/** Where the pull started, or -1 when the list was not at its top. */
	private float startY = -1;

	public MListView(Context context) {
		this(context, null);
	}

	public MListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = LayoutInflater.from(context).inflate(R.layout.mlistview_header, this, false);
		headerText = (TextView) header.findViewById(R.id.mlistview_header_text);
		// A zero measure spec is UNSPECIFIED, so this yields the header's natural height before
		// any layout has run.
		header.measure(0, 0);
		headerHeight = header.getMeasuredHeight();
		// A top padding of -headerHeight moves the header wholly out of sight, and 0 shows it in
		// full.
		setHeaderOffset(-headerHeight);
		// Passing false for isSelectable keeps the header row from being clicked or selected like
		// a data row.
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListener(LoadMoreListener listener) {
		this.listener = listener;
	}

	/** Hides the header once the earlier rows have arrived. */
	public void onRefreshComplete() {
		pullState = IDLE;
		headerText.setText(R.string.mlistview_pull);
		setHeaderOffset(-headerHeight);
	}

	private void setHeaderOffset(int top) {
		header.setPadding(header.getPaddingLeft(), top, header.getPaddingRight(), header.getPaddingBottom());
	}

	private boolean atTop() {
		// An empty list counts as at its top; otherwise row 0 must be first and its top edge must
		// not be scrolled above the list.
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (listener != null && pullState != LOADING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = atTop() ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that began mid-list starts counting from the point where the list reaches
				// its top.
				if (startY < 0 && atTop()) {
					startY = ev.getY();
				}
				if (startY >= 0) {
					// Halving damps the pull. With a 60 px header, a 150 px drag gives pull 75, so
					// the state is RELEASE_TO_LOAD and the top padding is 15.
					int pull = (int) (ev.getY() - startY) / 2;
					if (pull > 0) {
						pullState = pull >= headerHeight ? RELEASE_TO_LOAD : PULLING;
						headerText.setText(pullState == RELEASE_TO_LOAD ? R.string.mlistview_release : R.string.mlistview_pull);
						setHeaderOffset(pull - headerHeight);
					} else if (pullState != IDLE) {
						pullState = IDLE;
						setHeaderOffset(-headerHeight);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startY = -1;
				// A cancelled gesture never loads, even when it ended past the threshold.
				if (pullState == RELEASE_TO_LOAD && ev.getAction() == MotionEvent.ACTION_UP) {
					pullState = LOADING;
					headerText.setText(R.string.mlistview_loading);
					setHeaderOffset(0);
					listener.onLoadMore();
				} else if (pullState != IDLE) {
					pullState = IDLE;
					setHeaderOffset(-headerHeight);
				}
				break;
			}
		}
		// The event is always passed on, so the list still scrolls during and after a pull.
		return super.onTouchEvent(ev);
	}
}
