/*
 * Wraps an upload's input stream and reports a running byte total to an optional callback after
 * each buffered read, then completion at end of stream. Skip, mark and reset are refused, so the
 * total only grows by bytes actually read.
 */
package com.melvevex.appconnect.v2.library;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ProgressInputStream extends FilterInputStream {
	private int bytesRead = 0;
	private FileUploadProgressCallback callback;
//EFFECTS : Creates a progress input stream given the available input stream
	public ProgressInputStream(InputStream in, FileUploadProgressCallback callback) {
		super(in);
		this.callback = callback;
		this.bytesRead = 0;
	}

	@Override
	public int read() throws IOException {
		return super.read();
	}

	@Override
	public int read(byte[] b) throws IOException {
		// FilterInputStream passes this call on to the three-argument read, so it is counted too,
		// while the single-byte read above is not.
		return super.read(b);
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		int i = super.read(b, off, len); 
		reportProgress(i);
		return i;		
	}

	@Override
	public long skip(long n) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void mark(int readlimit) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void reset() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean markSupported() {
		return false;
	}
	
	/**
	 * Each read that returns -1 calls onComplete, so reading again after the end calls it again.
	 * Example: reads of 4096 and 1000 bytes give onProgress(4096), then onProgress(5096).
	 */
	private void reportProgress(int increment) {
		if(increment == -1) {
			if (callback != null) {
				callback.onComplete();
			}		
		} else {
			bytesRead += increment;	
			if (callback != null) {
				callback.onProgress(this.bytesRead);
			}
		}		
	}
}
