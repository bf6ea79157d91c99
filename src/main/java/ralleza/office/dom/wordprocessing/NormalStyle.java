package ralleza.office.dom.wordprocessing;

import ralleza.office.dom.NamedNode;
import ralleza.office.dom.StyledElement;
import ralleza.office.dom.uof.FontAttributes;

/**
 * A paragraph style: its attribute list holds the paragraph formatting and the character
 * formatting that paragraphs of this style take.
 */
public class NormalStyle extends StyledElement implements StyleNode {

  public NormalStyle() {
    this(null, null);
  }

  public NormalStyle(String id) {
    this(id, null);
  }

  public NormalStyle(NamedNode parent) {
    this(null, parent);
  }

  public NormalStyle(String id, NamedNode parent) {
    // The id and the parent may each be null, as the shorter constructors pass.
    super(id, parent);
  }

  @Override
  public int getStyleType() {
    // Paragraph styles report style type 4.
    return 4;
  }

  /** The paragraph formatting of the style. */
  public ParagraphAttribute getParagraphAttribute() {
    // The paragraph, character and font views all wrap this one attribute list, so a change made
    // through one view shows in the others.
    return new ParagraphAttribute(attributes);
  }

  public ParagraphAttribute getParagraphFormat() {
    return getParagraphAttribute();
  }

  public ParagraphAttribute getParaProperties() {
    return getParagraphAttribute();
  }

  public ParagraphAttribute getParagraphProperties() {
    return getParagraphAttribute();
  }

  /** The character formatting of the style. */
  public CharFormat getCharProperties() {
    return new CharFormat(attributes);
  }

  public FontAttributes getFontAttributes() {
    return new FontAttributes(attributes);
  }

  /** Whether the other style holds the same values. */
  public boolean matches(NormalStyle other) {
    // A null style never matches; otherwise the two attribute lists are compared with equals.
    return other != null && attributes.equals(other.attributes);
  }
}
