/*
 * Reads a stream fully into a String, stopping early when a cancellable task reports cancellation.
 * It returns null on cancellation or on an IOException. Both streams are closed in every case.
 */
package com.dorlebex.sdk.api.network;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class StreamUtils {
	public static String readStreamToString(BufferedInputStream inputStream, ApiClientBase.CancellableTask task, boolean isUseTask) {
		ByteArrayOutputStream outputStream = null;
		String result = null;
		// An IOException anywhere in reading leaves result null.
		try {
			byte[] buffer = new byte[4096];
			// available() only gives the initial capacity. The buffer grows as needed.
			outputStream = new ByteArrayOutputStream(inputStream.available());
			int bytesRead = inputStream.read(buffer);
			// read returns -1 at end of stream, which ends the loop.
			while (bytesRead > 0) {
				// When isUseTask is false, cancellation is ignored. When it is true, a null task
				// counts as cancelled and yields null.
				if (!isUseTask || task != null && !task.isCancelled()) {
					outputStream.write(buffer, 0, bytesRead);
					bytesRead = inputStream.read(buffer);
				} else {
					// cancelled: the data read so far is discarded
					return null;
				}
			}
			// Decodes with the platform default charset.
			result = outputStream.toString();
		} catch (IOException ignored) {
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {
			}
		}
		return result;
	}
}
