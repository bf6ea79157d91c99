package ralleza.office.print;


/**
 * One page that can draw itself.
 */
public interface PageRenderer {
}
