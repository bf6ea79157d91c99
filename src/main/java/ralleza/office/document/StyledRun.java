/*
 * A run node with no text that holds a given set of character properties by reference.
 */
package ralleza.office.document;

public class StyledRun extends Node2 {
    private CharacterProperties properties;

    StyledRun(CharacterProperties properties) {
        this.properties = properties;
    }

    public CharacterProperties getProperties() {
        return properties;
    }
}
