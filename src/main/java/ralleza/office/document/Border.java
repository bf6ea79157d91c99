/*
 * Carries no state, so clone just builds a new instance.
 */
package ralleza.office.document;

public class Border implements Cloneable {
    Border () {
    }

    @Override
    protected Object clone() {
        return new Border();
    }

}
