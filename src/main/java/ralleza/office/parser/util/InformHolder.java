package ralleza.office.parser.util;

import ralleza.convert.IFileMetaHandler;
import ralleza.convert.model.ParseDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * What the parse running in this thread tells about itself: its progress, its task (parser type,
 * result format, titles and formats of the appended files) and the file meta handler the request
 * names.
 */
public class InformHolder {

	private static final ThreadLocal<ParseDetail> DETAIL = new ThreadLocal<ParseDetail>() {
		@Override
		protected ParseDetail initialValue() {
			return new ParseDetail();
		}
	};

	private static final ThreadLocal<TaskInfo> TASK = new ThreadLocal<TaskInfo>() {
		@Override
		protected TaskInfo initialValue() {
			return new TaskInfo();
		}
	};

	private static final ThreadLocal<IFileMetaHandler> HANDLER = new ThreadLocal<IFileMetaHandler>();

	private InformHolder() {
	}

	public static ParseDetail getDetail() {
		return DETAIL.get();
	}

	public static TaskInfo getTaskInfo() {
		return TASK.get();
	}

	public static void setHandler(IFileMetaHandler handler) {
		HANDLER.set(handler);
	}

	/**
	 * No registration is held by this program, so it is never registered.
	 */
	public static boolean isRegisted() {
		return false;
	}

	public static class TaskInfo {

		private String parserType;
		private String targetFormat;
		private final List<String> titles = new ArrayList<String>();
		private final List<String> formats = new ArrayList<String>();

		public TaskInfo setParserType(String parserType) {
			this.parserType = parserType;
			return this;
		}

		public TaskInfo setTargetFormat(String targetFormat) {
			this.targetFormat = targetFormat;
			return this;
		}

		public void addTitle(String title) {
			titles.add(title);
		}

		public void addFotmat(String format) {
			formats.add(format);
		}
	}
}
