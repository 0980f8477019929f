/*
 * Watches the message list's scroll position and, once scrolling comes to rest at the end, asks
 * Message for the next page.
 */
package com.yw.thebest.activity;

import android.widget.AbsListView;

class MessageListScrollListener implements AbsListView.OnScrollListener {

    final Message messageActivity;

    MessageListScrollListener(Message activity) {
        messageActivity = activity;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // First visible index plus visible count; for example 10 + 5 gives 15, one past the last
        // visible row.
        messageActivity.lastVisibleIndex = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // Loads the next page only when scrolling stops at the list end, pages remain and
                // no load is running.
                if ((messageActivity.lastVisibleIndex == messageActivity.listAdapter.getCount())
                        && messageActivity.page < messageActivity.pageCount
                        && messageActivity.isLoading == false) {
                    // page is raised before loadMore because loadMore requests whatever page
                    // holds; with page 2 of pageCount 3 the request is for page 3.
                    messageActivity.page++;
                    messageActivity.loadMore();
                }
                break;
            // Touch scrolling and flings do nothing; only the idle state can start a load.
            default:
                break;
        }
    }

}
