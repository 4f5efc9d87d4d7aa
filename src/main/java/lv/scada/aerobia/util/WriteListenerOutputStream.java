/*
 * Wraps an output stream and tells a WriteListener about each write before passing the write on.
 * Single-byte writes trigger onWrite, and array writes report their byte count.
 */
package lv.scada.aerobia.util;

import java.io.IOException;
import java.io.OutputStream;

public class WriteListenerOutputStream extends OutputStream {

	private final OutputStream out;

	private final WriteListener listener;

	public WriteListenerOutputStream(WriteListener listener, OutputStream out) {
		this.out = out;
		this.listener = listener;
	}

	@Override
	public void close() throws IOException {
		out.close();
	}

	@Override
	public void flush() throws IOException {
		out.flush();
	}

	@Override
	public void write(int value) throws IOException {
		// The listener is notified before the write, so it hears of the byte even if out.write
		// then throws.
		listener.onWrite();
		out.write(value);
	}

	@Override
	public void write(byte[] b) throws IOException {
		listener.onWriteBytes(b.length);
		out.write(b);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		// Only len is reported, so a 3-byte slice counts as 3 whatever its offset.
		listener.onWriteBytes(len);
		out.write(b, off, len);
	}
}
