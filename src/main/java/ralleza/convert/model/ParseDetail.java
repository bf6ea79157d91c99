package ralleza.convert.model;

/**
 * Progress of the parse running in this thread: the component being appended (index and title)
 * and the page count so far.
 */
public class ParseDetail {

	private int count;
	private int index;
	private String title;

	public void setCount(int count) {
		this.count = count;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
