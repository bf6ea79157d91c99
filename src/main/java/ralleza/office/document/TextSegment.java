/*
 * A piece of text with character properties, either fresh defaults or a given instance held by
 * reference.
 */
package ralleza.office.document;

public class TextSegment extends Node2 {
    private String text;
    private CharacterProperties properties;

    TextSegment (String t) {
        text = t;
        properties = new CharacterProperties();
    }

    public TextSegment (String t, CharacterProperties p) {
        text = t;
        properties = p;
    }

    /**
     * Overrides Node2.getText so a parent container's joined text includes this segment.
     */
    @Override
    public String getText () {
        return text;
    }

    public void setText(String t) {
        text = t;
    }

    public CharacterProperties getProperties() {
        return properties;
    }
}
