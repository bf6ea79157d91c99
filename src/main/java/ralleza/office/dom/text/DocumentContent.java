/*
 * Keeps a document's shared objects in nine separate lists (UOFFont, ColorSpace, CellBorders,
 * ElementStyle, Element, TextLayout, TableCell, Border and SectionProperties) and looks them up by
 * id. Each list stays null until its add method creates it on first use. Getters return the live
 * list, or null before any add. Clear methods empty the list and then drop it. Finders scan one
 * list in insertion order, compare ids ignoring case and return the first match or null; findById
 * chains every finder except fonts, and findAnyByName delegates to it.
 */
package ralleza.office.dom.text;

import ralleza.core.BaseObject;
import ralleza.office.UOFFont;
import ralleza.office.graphics.ColorSpace;

import java.util.ArrayList;
import java.util.List;

public class DocumentContent {
    /**
     * Plain instance ints whose values 0, 1 and 2 match ElementStyle.ALIGN_LEFT, ALIGN_CENTER and
     * ALIGN_RIGHT.
     */
    public int leftAlign = 0;
    public int centerAlign = 1;
    public int rightAlign = 2;
    /**
     * Null until addFont runs; no finder covers fonts, so they are reached only through getFonts.
     */
    private List<UOFFont> fonts;

    public List<UOFFont> getFonts() {
        return fonts;
    }

    /**
     * Clears the list before nulling the field, so a list reference obtained earlier from getFonts
     * is emptied as well; the next addFont starts a fresh list.
     */
    public void clearFonts() {
        if (this.fonts != null)
            this.fonts.clear();
        this.fonts = null;
    }

    private List<ColorSpace> colorSpaces;

    public List<ColorSpace> getColorSpaces() {
        return colorSpaces;
    }

    /**
     * Afterwards findColorSpace and findById find no color space until addColorSpace or addGraphic
     * creates a new list.
     */
    public void clearColorSpaces() {
        if (this.colorSpaces != null)
            this.colorSpaces.clear();
        this.colorSpaces = null;
    }

    private List<CellBorders> patterns;

    public List<CellBorders> getPatterns() {
        return patterns;
    }

    public void clearPatterns() {
        if (this.patterns != null)
            this.patterns.clear();
        this.patterns = null;
    }

    private List<ElementStyle> styles;

    public List<ElementStyle> getStyles() {
        return styles;
    }

    public void clearStyles() {
        if (this.styles != null)
            this.styles.clear();
        this.styles = null;
    }

    /**
     * Order is insertion order; addElement reports positions in this list.
     */
    private List<Element> elements;

    public List<Element> getElements() {
        return elements;
    }

    public void clearElements() {
        if (this.elements != null)
            this.elements.clear();
        this.elements = null;
    }

    private List<TextLayout> textLines;

    public List<TextLayout> getTextLines() {
        return textLines;
    }

    public void clearTextLines() {
        if (this.textLines != null)
            this.textLines.clear();
        this.textLines = null;
    }

    private List<TableCell> clips;

    public List<TableCell> getClips() {
        return clips;
    }

    public void clearClips() {
        if (this.clips != null)
            this.clips.clear();
        this.clips = null;
    }

    private List<Border> borders;

    public List<Border> getBorders() {
        return borders;
    }

    public void clearBorders() {
        if (this.borders != null)
            this.borders.clear();
        this.borders = null;
    }

    private List<SectionProperties> images;

    public List<SectionProperties> getImages() {
        return images;
    }

    public void clearImages() {
        if (this.images != null)
            this.images.clear();
        this.images = null;
    }

    public TextLayout findTextLine(String text_id) {
        // A list never created means nothing was added, so the lookup returns null rather than
        // failing.
        if (this.textLines == null) {
            return null;
        }
        for (int i = 0; i < this.textLines.size(); i++) {
            TextLayout textLine = this.textLines.get(i);
            // equalsIgnoreCase makes ids such as "T1" and "t1" match, and the first such entry
            // wins; a null text_id matches nothing, because equalsIgnoreCase(null) is false.
            if (textLine.getId().equalsIgnoreCase(text_id))
                return textLine;
        }
        return null;
    }

    /**
     * The cast to T is unchecked: the caller picks T, and a mismatched element type surfaces as a
     * ClassCastException where the result is assigned, not inside this method.
     */
    @SuppressWarnings("unchecked")
    public <T extends Element> T findElement(String elementid) {
        if (this.elements == null) {
            return null;
        }
        for (int i = 0; i < this.elements.size(); i++) {
            Element element = this.elements.get(i);
            if (element.getId().equalsIgnoreCase(elementid))
                return (T) element;
        }
        return null;
    }

    public ColorSpace findColorSpace(String id) {
        if (this.colorSpaces == null) {
            return null;
        }
        for (int i = 0; i < this.colorSpaces.size(); i++) {
            ColorSpace colorSpace = this.colorSpaces.get(i);
            if (colorSpace.getId()
                    .equalsIgnoreCase(id))
                return colorSpace;
        }
        return null;
    }

    public CellBorders findPattern(String id) {
        if (this.patterns == null) {
            return null;
        }
        for (int i = 0; i < this.patterns.size(); i++) {
            CellBorders pattern = this.patterns.get(i);
            if (pattern.getId()
                    .equalsIgnoreCase(id))
                return pattern;
        }
        return null;
    }

    public TableCell findClip(String id) {
        if (this.clips == null) {
            return null;
        }
        for (int i = 0; i < this.clips.size(); i++) {
            TableCell clip = this.clips.get(i);
            if (clip.getId()
                    .equalsIgnoreCase(id))
                return clip;
        }
        return null;
    }

    public Border findBorder(String id) {
        if (this.borders == null) {
            return null;
        }
        for (int i = 0; i < this.borders.size(); i++) {
            Border border = this.borders.get(i);
            if (border.getId()
                    .equalsIgnoreCase(id))
                return border;

        }

        return null;
    }

    public ElementStyle findStyle(String id) {
        if (this.styles == null) {
            return null;
        }
        for (int i = 0; i < this.styles.size(); i++) {
            ElementStyle style = this.styles.get(i);
            if (style.getId()
                    .equalsIgnoreCase(id))
                return style;
        }
        return null;
    }

    public SectionProperties findImage(String id) {
        if (this.images == null) {
            return null;
        }
        for (int i = 0; i < this.images.size(); i++) {
            SectionProperties image = this.images.get(i);
            if (image.getId()
                    .equalsIgnoreCase(id)) {
                return image;
            }
        }
        return null;
    }

    /**
     * Only an alias: the name is matched against ids by the same ordered search as findById.
     */
    public BaseObject findAnyByName(String name) {
        return findById(name);
    }

    /**
     * Delegates to addGraphic, so both methods append to the same colorSpaces list.
     */
    public void addColorSpace(ColorSpace colorspace) {
        addGraphic(colorspace);
    }

    public void addGraphic(ColorSpace colorspace) {
        if (this.colorSpaces == null) {
            this.colorSpaces = new ArrayList<>();
        }
        this.colorSpaces.add(colorspace);
    }

    /**
     * The result comes from indexOf, which finds the first entry equal to the element under
     * equals; if an equal element was added earlier, that earlier index is returned rather than
     * the new last position.
     */
    public int addElement(Element element) {
        if (this.elements == null) {
            this.elements = new ArrayList<>();
        }
        this.elements.add(element);
        return this.elements.indexOf(element);
    }

    /**
     * Scans in insertion order and returns the first stored element for which isSameAs(element) is
     * true, cast unchecked to the argument's type; null when the list is missing or nothing
     * matches.
     */
    @SuppressWarnings("unchecked")
    public <T extends Element> T findMatchingElement(T element) {
        if (this.elements == null) {
            return null;
        }
        for (int i = 0; i < this.elements.size(); i++) {
            if (this.elements.get(i).isSameAs(element)) {
                return (T) this.elements.get(i);
            }
        }
        return null;
    }

    /**
     * Appends without checking for duplicates, as every add method here does, so a repeated id
     * stays in its list while finders only ever return its first entry.
     */
    public void addFont(UOFFont f) {
        if (this.fonts == null) {
            this.fonts = new ArrayList<>();
        }
        this.fonts.add(f);
    }

    public void addTextLine(TextLayout textLine) {
        if (this.textLines == null) {
            this.textLines = new ArrayList<>();
        }
        this.textLines.add(textLine);
    }

    public void addClip(TableCell clip) {
        if (this.clips == null) {
            this.clips = new ArrayList<>();
        }
        this.clips.add(clip);
    }

    public void addImage(SectionProperties image) {
        if (this.images == null) {
            this.images = new ArrayList<>();
        }
        this.images.add(image);
    }

    public void addStyle(ElementStyle style) {
        if (this.styles == null) {
            this.styles = new ArrayList<>();
        }
        this.styles.add(style);
    }

    public void addPattern(CellBorders pattern) {
        if (this.patterns == null) {
            this.patterns = new ArrayList<>();
        }
        this.patterns.add(pattern);
    }

    public void addBorder(Border border) {
        if (this.borders == null) {
            this.borders = new ArrayList<>();
        }
        this.borders.add(border);
    }

    /**
     * Searches kinds in a fixed order: text lines, clips, images, borders, color spaces, elements,
     * patterns, styles. If an id occurs in more than one list, the earlier kind shadows the
     * later, so changing this order changes results.
     */
    public BaseObject findById(String id) {
        // Each finder returns null on a missing list, so the chain falls through to the next kind.
        TextLayout textLine = findTextLine(id);
        if (textLine != null)
            return textLine;
        TableCell clip = findClip(id);
        if (clip != null)
            return clip;
        SectionProperties image = findImage(id);
        if (image != null)
            return image;
        Border border = findBorder(id);
        if (border != null)
            return border;
        ColorSpace colorSpace = findColorSpace(id);
        if (colorSpace != null)
            return colorSpace;
        Element element = findElement(id);
        if (element != null)
            return element;
        CellBorders pattern = findPattern(id);
        if (pattern != null)
            return pattern;

        ElementStyle style = findStyle(id);
        if (style != null)
            return style;

        // Reached when no list holds the id, including when every list is null or id is null.
        return null;
    }
}
