/*
 * Drives paging for a Command list. onScroll records the index just past the last visible row.
 * When scrolling comes to rest with that index equal to the adapter's row count, the next page is
 * requested.
 */
package com.yw.thebest.activity;

import android.widget.AbsListView;

class CommandScrollListener implements AbsListView.OnScrollListener {
		final Command command;

		CommandScrollListener(Command command) {
			this.command = command;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// This is one past the last shown row; e.g. rows 10 to 19 visible gives 10 + 10 = 20,
			// the same as a 20-row adapter count.
			command.lastVisibleItem = firstVisibleItem + visibleItemCount;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			switch (scrollState) {
			case SCROLL_STATE_IDLE:
				// A load needs three things: the bottom row is shown, pageIndex is still below
				// pageCount, and loading is false.
				if (command.lastVisibleItem == command.adapter.getCount() && command.pageIndex < command.pageCount
						&& !command.loading) {
					command.pageIndex++;
					// 加载更多
					command.loadData();
				}
				break;
			default:
			}
		}
	}
