package ralleza.office.print;

import ralleza.office.graphics.GraphicsContext;
import ralleza.paper.PageSetup;

/**
 * One page that can draw itself.
 */
public interface PageRenderer {
	/**
	 * Draws the page on the graphics context.
	 * @return Printable.PAGE_EXISTS, or Printable.NO_SUCH_PAGE when there is no such page
	 */
	public int drawPage(GraphicsContext aGraphics, PageSetup aPageSize, int aPageNumber);
}
