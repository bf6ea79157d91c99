/*
 * A container node for paragraph content that adds only package-only construction to
 * ContainerNode.
 */
package ralleza.office.document;

public class Paragraph extends ContainerNode {
    Paragraph () {
    }
}
