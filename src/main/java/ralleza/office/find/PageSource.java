/*
 * Supplies the page count and each page's text for a search.
 */
package ralleza.office.find;

public interface PageSource {
    int getPageCount();

    String getPage(SearchQuery searchQuery, int i);
}
