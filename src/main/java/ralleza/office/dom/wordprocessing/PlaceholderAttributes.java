package ralleza.office.dom.wordprocessing;

import ralleza.office.dom.NamedNode;
import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.FormatAttributes;

public class PlaceholderAttributes extends FormatAttributes {
  public PlaceholderAttributes(final DomNodeList list)
  {
    super(list);
  }

  @Override
  public FormatAttributes duplicate()
  {
    // duplicate builds an instance on a new node list carrying the style and note id entries, and
    // clone returns the same result.
    PlaceholderAttributes copy = new PlaceholderAttributes(new ralleza.office.dom.attr.DefaultAttributeMap());
    if (isSet(Integer.valueOf(STYLE))) {
      copy.putValue(Integer.valueOf(STYLE), getAttribute(Integer.valueOf(STYLE)));
    }
    if (isSet(Integer.valueOf(NOTE_ID))) {
      copy.putValue(Integer.valueOf(NOTE_ID), getAttribute(Integer.valueOf(NOTE_ID)));
    }
    return copy;
  }

  @Override
  public Object getDefaultValue(Object parameter)
  {
    return null;
  }

  @Override
  public boolean hasAttribute(Object parameter)
  {
    // This attribute set reports no attributes, no defaults and no valid values.
    return false;
  }

  @Override
  public boolean validateValue(Object attributeType, Object value)
  {
    return false;
  }

  @Override
  public String getTagName()
  {
	StringBuffer buffer = new StringBuffer();
	buffer.append("尾注设置");
    return buffer.toString();
  }
  
  @Override
  public Object clone() throws CloneNotSupportedException
  {
	return this.duplicate();
  }


  /** Key of the style of the note mark. */
  public static final int STYLE = 268632321;

  public StyleNode getStyle() {
    return (StyleNode) getAttribute(Integer.valueOf(STYLE));
  }

  public void setStyle(NamedNode style) {
    putValue(Integer.valueOf(STYLE), style);
  }

  public boolean isSet(Integer key) {
    return attributes.containsKey(key);
  }

  /** Key of the identifier of the note. */
  public static final int NOTE_ID = 268632322;

  /** The identifier of the note, as a piece of text. */
  public TextRun getNoteId() {
    TextRun id = new TextRun();
    Object value = getAttribute(Integer.valueOf(NOTE_ID));
    id.setText(value == null ? "" : value.toString());
    return id;
  }
}
