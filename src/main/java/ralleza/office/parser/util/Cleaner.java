/*
 * Keeps one process-wide queue of files still to be deleted and retries them whenever clear runs.
 * willDelete only queues a file, while delete tries at once and queues the file only on failure.
 * clear drains the queue, re-queues files that still fail, and after too many failures leaves them
 * to deletion at JVM exit. The concurrent queue lets other threads add files while clear is
 * running.
 */
package ralleza.office.parser.util;

import ralleza.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 清理器.
 */
public class Cleaner {
	private static Log log = LogFactory.getLog(Cleaner.class);
	private static final int MAX_ATTEMPTS = 3;
	private static Queue<_File> pendingFiles = new ConcurrentLinkedQueue<_File>();// Non-Blocking

	public static void clear() {
		if(pendingFiles.isEmpty()) {
			if (log.isTraceEnabled())
				log.trace("Has nothing to clean");
			return;
		}
		List<_File> preserves = new ArrayList<_File>();
		_File of;
		// Files added by other threads during this loop are picked up in the same pass.
		while ((of = pendingFiles.poll()) != null) {
			File f = of.file;
			// A file that is already gone is simply dropped from the queue.
			if(!f.exists())
				continue;
			boolean delete = FileUtils.deleteQuietly(f);
			if (log.isDebugEnabled())
				log.debug("Delete file " + delete + ". >> " + f.getAbsolutePath());
			if (!delete && f.exists()) {
				// The count starts at 0, so failures one to three re-queue the file and the fourth
				// failed pass gives up, because 4 exceeds MAX_ATTEMPTS.
				of.attempts++;
				if (of.attempts > MAX_ATTEMPTS) {
					if (log.isWarnEnabled()) {
						log.warn("Fail " + MAX_ATTEMPTS + " times, give up. >> " + f.getAbsolutePath());
					}
					f.deleteOnExit();
				} else {
					if (log.isWarnEnabled())
						log.warn("Will attempt again. >> " + f.getAbsolutePath());
					preserves.add(of);
				}
			}
		}
		// Failed files are re-added only after draining, since adding them back inside the loop
		// would let poll return them again endlessly.
		if (!preserves.isEmpty())
			pendingFiles.addAll(preserves);
	}

	public static void willDelete(File f) {

		// Only existing files are queued, and the same file can be queued more than once.
		if (f != null && f.exists())
			pendingFiles.add(new _File(f));
	}

	public static void willDelete(Collection<File> c) {
		if (c != null) {
			for (File f : c) {
				willDelete(f);
			}
		}
	}

	public static void delete(Collection<File> c) {
		if (c != null) {
			for (File f : c) {
				delete(f);
			}
		}
	}

	public static void delete(File f) {
		if (f != null && f.exists()) {
			if (FileUtils.deleteQuietly(f)) {
			} else {
				if (log.isWarnEnabled()) {
					log.warn("Delete failed, add to clear task! >> " + f.getAbsolutePath());
				}
				pendingFiles.add(new _File(f));
			}
		}
	}

	private static class _File {
		/**
		 * Counts failed passes of clear, not the first failed try made in delete.
		 */
		private int attempts;
		private File file;

		public _File(File file) {
			super();
			this.file = file;
		}

	}
}
