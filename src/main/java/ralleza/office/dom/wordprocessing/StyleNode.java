package ralleza.office.dom.wordprocessing;

import ralleza.office.dom.NamedNode;

/**
 * The members that the readers and writers of styles call on the word-processing styles
 * (paragraph, character, table and list styles). They keep the
 * based-on style, the next style and the style type as attributes of the style, under the keys
 * of {@link NamedNode} (TYPE_1 based on, TYPE_2 next, TYPE_BASE + 8 type); the name (TYPE_3)
 * and the alias (TYPE_4) are the style's own.
 */
public interface StyleNode extends NamedNode {

  /**
   * The type key sits 8 above TYPE_BASE, so isFlagSet with flag 8 tests this same attribute.
   */
  int KEY_STYLE_TYPE = TYPE_BASE + 8;

  String getId();

  void setId(String id);

  String getIdentifier();

  String getAlias();

  void setAlias(String alias);

  Object getAttribute(Object key);

  void setAttribute(Object key, Object value);

  boolean hasAttribute(Object key);

  default String getStyleId() {
    return getId();
  }

  default void setStyleId(String id) {
    setId(id);
  }

  default void setIdentifier(String id) {
    setId(id);
  }

  default StyleNode getBasedOn() {
    // setBasedOn accepts any NamedNode, but this getter casts to StyleNode, so a stored value of
    // another kind throws ClassCastException here.
    return (StyleNode) getAttribute(Integer.valueOf(TYPE_1));
  }

  default void setBasedOn(NamedNode style) {
    setAttribute(Integer.valueOf(TYPE_1), style);
  }

  default StyleNode getBaseStyle() {
    return getBasedOn();
  }

  default void setBaseStyle(NamedNode style) {
    setBasedOn(style);
  }

  default StyleNode getNextStyle() {
    return (StyleNode) getAttribute(Integer.valueOf(TYPE_2));
  }

  default void setNextStyle(NamedNode style) {
    setAttribute(Integer.valueOf(TYPE_2), style);
  }

  default StyleNode getNext() {
    return getNextStyle();
  }

  /**
   * This is the node's parent, not the based-on style kept under TYPE_1.
   */
  default NamedNode getParentStyle() {
    return getParent();
  }

  default String getAliases() {
    return getAlias();
  }

  default void setUIName(String name) {
    setAlias(name);
  }

  default byte getType() {
    Object type = getAttribute(Integer.valueOf(KEY_STYLE_TYPE));
    // An absent type reads as 0. Any stored Number is narrowed to a byte.
    return type == null ? 0 : ((Number) type).byteValue();
  }

  default void setType(byte type) {
    setAttribute(Integer.valueOf(KEY_STYLE_TYPE), Byte.valueOf(type));
  }

  default void setStyleType(int type) {
    // Only the low 8 bits of type are kept, so 256 is stored as 0.
    setType((byte) type);
  }

  /** Whether the property of the key is set: the name and alias when present, else the attribute. */
  default boolean isPropertySet(int key) {
    if (key == TYPE_3)
      return getName() != null;
    if (key == TYPE_4)
      return getAlias() != null;
    return hasAttribute(Integer.valueOf(key));
  }

  /** Whether the flag is set; flag 8 is the style type. */
  default boolean isFlagSet(byte flag) {
    return hasAttribute(Integer.valueOf(TYPE_BASE + flag));
  }
}
