package ralleza.convert.model;

/**
 * Progress of the parse running in this thread: the component being appended (index and title)
 * and the page count so far.
 */
public class ParseDetail {

	public void setCount(int count) {
	}

	public void setIndex(int index) {
	}

	public void setTitle(String title) {
	}
}
