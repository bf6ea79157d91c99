package ralleza.office.print;

import ralleza.paper.PageSetup;

/**
 * Paged content: how many pages, the size of each, and the page itself.
 */
public interface PageProvider {
	public int pageCount();

	public PageSetup getPageSize(int aPageNumber) throws IndexOutOfBoundsException;

	public PageRenderer getPageContent(int aPageNumber) throws IndexOutOfBoundsException;
}
