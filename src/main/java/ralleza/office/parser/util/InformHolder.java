package ralleza.office.parser.util;

import ralleza.convert.IFileMetaHandler;
import ralleza.convert.model.ParseDetail;

/**
 * What the parse running in this thread tells about itself: its progress, its task and the file
 * meta handler the request names. None of it is kept.
 */
public class InformHolder {

	private InformHolder() {
	}

	public static ParseDetail getDetail() {
		// Each call makes a new, empty detail, so nothing set on it is seen by later calls.
		return new ParseDetail();
	}

	public static TaskInfo getTaskInfo() {
		// Also a new instance per call.
		return new TaskInfo();
	}

	public static void setHandler(IFileMetaHandler handler) {
	}

	/**
	 * No registration is held by this program, so it is never registered.
	 */
	public static boolean isRegisted() {
		return false;
	}

	public static class TaskInfo {

		/**
		 * These setters return this for chaining but store nothing.
		 */
		public TaskInfo setParserType(String parserType) {
			return this;
		}

		public TaskInfo setTargetFormat(String targetFormat) {
			return this;
		}

		public void addTitle(String title) {
		}

		public void addFotmat(String format) {
		}
	}
}
