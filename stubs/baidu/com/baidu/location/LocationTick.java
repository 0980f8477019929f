// Part of the Baidu Location SDK stand-in: one scan of LocationClient, run on the main looper.
package com.baidu.location;

class LocationTick implements Runnable {
	final LocationClient client;

	LocationTick(LocationClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		client.scan();
	}
}
