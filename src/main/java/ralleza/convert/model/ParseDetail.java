package ralleza.convert.model;

/**
 * Progress of the parse running in this thread: the component being appended (index and title)
 * and the page count so far.
 */
public class ParseDetail {

	/**
	 * Pages counted so far in the current parse.
	 */
	private int count;

	public void setCount(int count) {
		this.count = count;
	}

	private int index;

	public void setIndex(int index) {
		this.index = index;
	}

	private String title;

	public void setTitle(String title) {
		this.title = title;
	}
}
