/*
 * A run that carries only character properties, either fresh defaults or a given instance held by
 * reference.
 */
package ralleza.office.document;

public class DefaultRun extends Node2 {
    private CharacterProperties properties;

    DefaultRun () {
        properties = new CharacterProperties();
    }

    public DefaultRun (CharacterProperties p) {
        properties = p;
    }

    public CharacterProperties getProperties() {
        return properties;
    }


}
