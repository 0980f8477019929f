/*
 * Downloads a URL into app storage through FileStorage, skips files that already exist, and
 * reports the outcome as a status code.
 */
package com.yw.thebest.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

	private static URL lastUrl = null;

	/**
	 * Returns -2 if saveTo + fileName already exists, 0 once the stream is saved, and -1 when
	 * opening or saving fails. saveTo needs its own trailing separator, e.g. "voice/" + "a.amr".
	 */
	public static int download(String urlStr, String saveTo, String fileName) {
		int res = -1;

		try {
			FileStorage storage = new FileStorage();

			if (storage.exists(saveTo + fileName)) {
				res = -2;
			} else {
				InputStream is = openStream(urlStr);
				File file = storage.saveStream(saveTo, fileName, is);
				is.close();
				if (file != null) {
					res = 0;
				}

			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		return res;
	}

	/**
	 * getInputStream throws IOException for HTTP error statuses, which download turns into -1.
	 */
	public static InputStream openStream(String urlStr) throws IOException {

		lastUrl = new URL(urlStr);

		HttpURLConnection connection = (HttpURLConnection) lastUrl
				.openConnection();

		return connection.getInputStream();
	}

}
