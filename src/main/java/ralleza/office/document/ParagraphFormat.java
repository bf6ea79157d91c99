/*
 * A paragraph node that keeps its own copy of a shading; setShading ignores null.
 */
package ralleza.office.document;

public class ParagraphFormat extends Paragraph {
    private ParagraphShading shading;

    ParagraphFormat() {
        shading = new ParagraphShading();
    }

    void setShading (ParagraphShading s) {
        if (s != null) {
            shading = (ParagraphShading) s.clone();
        }
    }

    public ParagraphShading getShading () {
        return shading;
    }

    /**
     * Returns a new default instance on each call, so changes made to it are not kept.
     */
    public CharacterProperties getDefaultProperties() {
        return new CharacterProperties();
    }

}
