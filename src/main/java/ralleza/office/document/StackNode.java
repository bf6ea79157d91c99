/*
 * One link of PropertyStack, holding the properties and the node below it, both fixed at
 * construction.
 */
package ralleza.office.document;

class StackNode {
    private CharacterProperties properties;
    private StackNode next;

    StackNode (StackNode next, CharacterProperties properties) {
        this.properties = properties;
        this.next = next;
    }

    StackNode getNext() {
        return next;
    }

    public CharacterProperties getProperties() {
        return properties;
    }

    @Override
    public String toString () {
        // Throws NullPointerException if built with null properties.
        return properties.toString();
    }
}
