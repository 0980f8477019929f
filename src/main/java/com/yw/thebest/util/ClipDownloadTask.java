/*
 * Runnable that downloads one clip URL into PlayerController.CLIP_DIR under
 * PlayerController.fileName(url). It posts the outcome to the controller's handler with the URL as
 * the message object, so the handler knows which clip the message concerns.
 */
package com.yw.thebest.util;

/**
 * Fetches a voice clip into the clip folder, off the main thread.
 */
class ClipDownloadTask implements Runnable {
	final PlayerController controller;
	final String url;

	ClipDownloadTask(PlayerController controller, String url) {
		this.controller = controller;
		this.url = url;
	}

	@Override
	public void run() {
		// -2: already fetched, 0: fetched, -1: failed.
		int result = FileDownloader.download(url, PlayerController.CLIP_DIR, PlayerController.fileName(url));
		// Both -2 and 0 mean the file is present, so only -1 is reported as a failure.
		controller.handler.sendMessage(controller.handler.obtainMessage(
				result == -1 ? PlayerProgressHandler.CLIP_FAILED : PlayerProgressHandler.CLIP_READY, url));
	}
}
