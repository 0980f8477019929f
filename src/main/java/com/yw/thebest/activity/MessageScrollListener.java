/*
 * Provides paging for the DeviceMessage list by tracking how far the list has scrolled and loading
 * the next page when scrolling stops at the end.
 */
package com.yw.thebest.activity;

import android.widget.AbsListView;

class MessageScrollListener implements AbsListView.OnScrollListener {
	
	final DeviceMessage owner;
	
	MessageScrollListener(DeviceMessage activity){
		owner = activity;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// This is one past the last visible row, so it equals the adapter count only when the
		// final row is on screen; first 10 plus 5 visible gives 15 for a 15-item list.
		this.owner.lastVisibleItem = firstVisibleItem + visibleItemCount;
				
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		switch(scrollState){
		case SCROLL_STATE_FLING:
			break;
		case SCROLL_STATE_IDLE:
			// load the next page once the end of the list is reached
			if(this.owner.lastVisibleItem == this.owner.messageAdapter.getCount() && this.owner.pageIndex < this.owner.pageCount && !this.owner.loading){
				this.owner.pageIndex++;
				this.owner.loadMessages();
			}
			break;
		case SCROLL_STATE_TOUCH_SCROLL:
			break;
		}
		
	}
	
}
