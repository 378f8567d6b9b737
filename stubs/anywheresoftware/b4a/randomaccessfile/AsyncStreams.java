package anywheresoftware.b4a.randomaccessfile;

import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the RandomAccessFile library's AsyncStreams: a reading thread raises
 * NewData(bytes) on the main thread, Terminated at the end of the stream and Error on a failure.
 * Writes go out in order on a writing thread. Close ends it silently.
 */
public class AsyncStreams {
	private InputStream in;
	private OutputStream out;
	private BA ba;
	private String event;
	private ExecutorService writer;
	private volatile boolean closed = true;
	/** Counts the Initialize calls, so a reader of an earlier stream raises nothing. */
	private volatile int generation;

	public void Initialize(final BA ba, InputStream in, OutputStream out, String eventName) {
		this.in = in;
		this.out = out;
		this.ba = ba;
		final String event = this.event = eventName.toLowerCase(BA.cul);
		final InputStream input = in;
		final int gen = ++generation;
		closed = false;
		writer = Executors.newSingleThreadExecutor();
		Thread reader = new Thread(new Runnable() {
			public void run() {
				byte[] buffer = new byte[8192];
				try {
					int n;
					while ((n = input.read(buffer)) > 0)
						raise(gen, ba, event + "_newdata", Arrays.copyOf(buffer, n));
					if (n < 0)
						raise(gen, ba, event + "_terminated");
				} catch (IOException e) {
					fail(gen, ba, event, e);
				}
			}
		}, "AsyncStreams");
		reader.setDaemon(true);
		reader.start();
	}

	private void raise(int gen, BA ba, String event, Object... params) {
		if (!closed && gen == generation)
			ba.raiseEventFromDifferentThread(this, null, 0, event, false, params);
	}

	/** Keeps the failure of the current stream for LastException and raises Error. */
	private void fail(int gen, BA ba, String event, IOException e) {
		if (!closed && gen == generation) {
			ba.setLastException(e);
			raise(gen, ba, event + "_error");
		}
	}

	public boolean IsInitialized() {
		return !closed;
	}

	/** Queues the bytes; a failed write raises Error like a failed read. */
	public void Write(final byte[] data) {
		final OutputStream output = out;
		final BA b = ba;
		final String e = event;
		final int gen = generation;
		writer.execute(new Runnable() {
			public void run() {
				try {
					output.write(data);
					output.flush();
				} catch (IOException ex) {
					fail(gen, b, e, ex);
				}
			}
		});
	}

	public void Close() {
		if (closed)
			return;
		closed = true;
		writer.shutdown();
		try {
			in.close();
			out.close();
		} catch (IOException e) {
			BA.LogInfo("AsyncStreams close: " + e);
		}
	}
}
