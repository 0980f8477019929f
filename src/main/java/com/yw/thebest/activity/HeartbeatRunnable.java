/*
 * Posts an empty message to VoiceComm's listHandler right away, then every five seconds, until the
 * thread is interrupted.
 */
package com.yw.thebest.activity;

class HeartbeatRunnable implements Runnable {
	
	final VoiceComm voiceComm;

    HeartbeatRunnable(VoiceComm voiceComm) {
        this.voiceComm = voiceComm;
    }

	@Override
	public void run() {
		try {
			while (true) {
				voiceComm.listHandler.sendEmptyMessage(0);
				Thread.sleep(5000);
			}
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}

	}
	

}
