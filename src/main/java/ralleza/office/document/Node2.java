/*
 * Base of all document nodes; getText gives null unless a subclass overrides it.
 */
package ralleza.office.document;

public class Node2 {
    private int level;

    int getLevel() {
        return level;
    }

    public String getText() {
        return null;
    }
}
