/*
 * A node holding unparsed text, empty until setRawText is called; its getText still returns null.
 */
package ralleza.office.document;

public class RawText extends Node2 {
    private String text = "";

    RawText() {
    }

    public String getRawText () {
        return text;
    }

    public void setRawText (String t) {
        text = t;
    }

}
