package ralleza.office.print;


/**
 * Paged content: how many pages, the size of each, and the page itself.
 */
public interface PageProvider {
}
