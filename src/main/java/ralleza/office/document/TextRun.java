/*
 * A run of text with its character properties; the no-argument form leaves both null, and the
 * one-argument form gives default properties.
 */
package ralleza.office.document;

public class TextRun extends Node2 {
    private String text;
    private CharacterProperties properties;

    TextRun () {
    }

    TextRun (String t) {
        text = t;
        properties = new CharacterProperties();
    }

    public TextRun (String t, CharacterProperties p) {
        text = t;
        properties = p;
    }

    /**
     * A parent container's joined text includes this value, and null adds nothing there.
     */
    @Override
    public String getText () {
        return text;
    }

    public void setText (String t) {
        text = t;
    }

    public CharacterProperties getProperties() {
        return properties;
    }

}
