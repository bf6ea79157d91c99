/*
 * A stack of character property sets built as a linked list of StackNodes, with top holding the
 * latest push.
 */
package ralleza.office.document;

class PropertyStack {
    StackNode top = null;

    void push (CharacterProperties x) {
        top = new StackNode(top, x);
    }

    /**
     * Popping an empty stack returns a fresh default instance rather than null, while peek on an
     * empty stack returns null.
     */
    CharacterProperties pop () {
        StackNode node = top;
        if (top != null) {
            top = top.getNext();
        }
        return (node != null ? node.getProperties() : new CharacterProperties());
    }

    boolean isEmpty () {
        return top == null;
    }

    CharacterProperties peek () {
        return (top == null ? null : top.getProperties());
    }

    @Override
    public String toString () {
        // Lists entries from top to bottom, separated by " : ".
        StringBuffer s = new StringBuffer();
        StackNode node = top;
        while (node != null) {
            s.append(node.toString());
            node = node.getNext();
            if (node != null) {
                s.append(" : ");
            }
        }
        return s.toString();
    }
}
