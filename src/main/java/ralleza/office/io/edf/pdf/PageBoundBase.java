/*
 * Adds a settable target page that renderers pass down to their children.
 */
package ralleza.office.io.edf.pdf;

import office.dom.edf.EDFPage;

public abstract class PageBoundBase extends PageMetricsBase
{
	private EDFPage page = null;

	public EDFPage getPage()
	{
		return page;
	}

	public void setPage(EDFPage page)
	{
		this.page = page;
	}
}
