package com.melvevex.appconnect.v2.library;

/**
 * Receives the running byte total during a read, then a call when the stream reports its end.
 */
public interface FileUploadProgressCallback {
// EFFECTS : Called when progress on upload is made
	public void onProgress(long bytesRead);
	
// EFFECTS : Called when upload is complete
	public void onComplete();
}
