/*
 * Load-more callback that advances VoiceComm's page number, requests that page, then marks the
 * list as refreshing.
 */
package com.yw.thebest.activity;

import com.yw.thebest.util.MListView;

class ListLoadMoreListener implements MListView.LoadMoreListener {
	
	final VoiceComm voiceComm;

    ListLoadMoreListener(VoiceComm voiceComm) {
        this.voiceComm = voiceComm;
    }

	@Override
	public void onLoadMore() {
		// get data
		voiceComm.pageNo++;
		voiceComm.loadVoiceList();
		voiceComm.refreshing = true;

	}

}
