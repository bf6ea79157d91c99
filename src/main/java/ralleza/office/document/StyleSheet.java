/*
 * Registry of styles keyed by a code from 0 to 255; each entry holds a name and character
 * properties and is marked as a paragraph or character style. Both kinds share one array, so
 * adding either kind under a used code replaces the earlier entry. Each construction makes the new
 * object the one getInstance returns. Lookups never throw for bad codes: names give null, type
 * checks give false, and properties give a new default instance.
 */
package ralleza.office.document;

public class StyleSheet {
    private StyleEntry[] styles = new StyleEntry[256];
    static StyleSheet instance = null;

    public StyleSheet() {
        // The latest constructed sheet replaces any earlier one as the static instance; before any
        // construction, getInstance gives null.
        instance = this;
    }

    public void addParagraphStyle(int id, String name, CharacterProperties p) {
        // Codes outside 0..255 are reported on standard output and otherwise ignored.
        if (id >= 0 && id <= 255) {
            styles[id] = new ParagraphStyle(id, name, p);
        } else {
            System.out.println("illegal paragraph style code : " + id + " : " + name);
        }
    }

    public void addCharacterStyle(int code, String name, CharacterProperties p) {
        if (code >= 0 && code <= 255) {
            styles[code] = new CharacterStyle(code, name, p);
        } else {
            System.out.println("illegal character style code : " + code);
        }
    }

    public String getStyleName (int code) {
        if (code >= 0 && code < styles.length) {
            if (styles[code] != null) {
                return styles[code].getName();
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    public boolean isParagraphStyle(int code) {
        if (code >= 0 && code < styles.length) {
            StyleEntry s = styles[code];
            if (s != null) {
                return s instanceof ParagraphStyle;
            } else
                return false;
        }
        return false;
    }

    public boolean isCharacterStyle(int code) {
        if (code >= 0 && code < styles.length) {
            StyleEntry s = styles[code];
            if (s != null) {
                return s instanceof CharacterStyle;
            } else
                return false;
        }
        return false;
    }

    /**
     * Stored properties are returned by reference, so changes to them alter the style itself; a
     * missing style gives a fresh default each time.
     */
    public CharacterProperties getStyleProperties(int code) {
        if (code >= 0 && code < styles.length) {
            StyleEntry s = styles[code];
            if (s != null) {
                return s.getProperties();
            } else
                return new CharacterProperties();
        } else
            return new CharacterProperties();
    }

    public static StyleSheet getInstance() {
        return instance;
    }

    /**
     * Inner, non-static classes, so each entry belongs to its StyleSheet; only the subclass
     * records which kind a style is.
     */
    abstract class StyleEntry {
        String name;
        CharacterProperties properties;
        int code;

        StyleEntry (int code, String name, CharacterProperties properties) {
            this.code = code;
            this.name = name;
            this.properties = properties;
        }

        String getName() {
            return this.name;
        }

        CharacterProperties getProperties() {
            return this.properties;
        }
    }

    class ParagraphStyle extends StyleEntry {
        ParagraphStyle (int code, String name, CharacterProperties properties) {
            super(code, name, properties);
        }
    }

    class CharacterStyle extends StyleEntry {
        CharacterStyle (int code, String name, CharacterProperties properties) {
            super(code, name, properties);
        }
    }

}
