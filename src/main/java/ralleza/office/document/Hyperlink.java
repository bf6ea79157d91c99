/*
 * A link node whose address is split at its last '#' into address and anchor, with a label and
 * optional character properties.
 */
package ralleza.office.document;

public class Hyperlink extends Node2 {
    String address;
    String anchor;
    String label;
    CharacterProperties properties;

    Hyperlink(String address, String label) {
        this.address = address;
        this.label = label;
        // Example: "doc.html#sec2" gives address "doc.html" and anchor "sec2", and "#top" gives an
        // empty address. A null address throws NullPointerException.
        int n = this.address.lastIndexOf('#');
        if (n >= 0) {
            this.anchor = this.address.substring(n+1);
            this.address = this.address.substring(0, n);
        } else {
            this.anchor = "";
        }
    }

    public String getAddress () {
        return address;
    }

    public String getAnchor () {
        return anchor;
    }

    public String getLabel () {
        return label;
    }

    public CharacterProperties getProperties() {
        return properties;
    }

    public void setProperties (CharacterProperties properties) {
        this.properties = properties;
    }
}
