package ralleza.office.print;

/**
 * Something that prints the pages of a page source as a job.
 */
public abstract class PrintTarget {
	/**
	 * Set only by the constructor. Nothing here checks it for null.
	 */
	protected PageSource pageSource;

	public PrintTarget(PageSource aPageSource) {
		this.pageSource = aPageSource;
	}

	public PageSource getPageSource() {
		return pageSource;
	}

	/** Prints the pages as one job of the given name. */
	public abstract void print(String aJobName);
}
