/*
 * Creates, checks and fills files under the files directory of Application.getInstance(). Every
 * path argument is joined to basePath by plain string concatenation, so a subfolder must carry its
 * own trailing "/".
 */
package com.yw.thebest.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileStorage {

	private String basePath = null;

	public FileStorage() {
		basePath = Application.getInstance().getFilesDir().getAbsolutePath() + "/";
	}

	public File createFile(String filename) throws IOException {
		File file = new File(basePath + filename);
		// createNewFile returns false for an existing file, and that file is still returned;
		// saveStream's FileOutputStream then truncates it.
		file.createNewFile();
		return file;
	}

	public File createDirectory(String folder) {
		File dir = new File(basePath + folder);
		dir.mkdir();
		return dir;
	}

	public boolean exists(String filename) {
		File file = new File(basePath + filename);
		return file.exists();
	}

	/**
	 * Creates one level of dir with mkdir, then the file, and copies is into it in 4096-byte
	 * chunks until read returns -1. The input stream is left open for the caller, and null is
	 * returned on any IOException.
	 */
	public File saveStream(String dir, String filename, InputStream is) {
		File file = null;
		OutputStream os = null;

		try {
			createDirectory(dir);
			file = createFile(dir + filename);

			os = new FileOutputStream(file);
			byte buffer[] = new byte[4096];

			int bytesRead = 0;
			while ((bytesRead = is.read(buffer)) != -1) {
				os.write(buffer, 0, bytesRead);
			}

			os.flush();
		} catch (IOException e) {
			e.printStackTrace();
			// A partial file is removed and not returned, so the caller sees the failure.
			if (file != null)
				file.delete();
			file = null;
		} finally {
			try {
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return file;
	}

}
