/*
 * A field that passes 3 to its base class and whose update leaves the document unchanged.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.history.ActionContext;

public class EmptyField extends FieldBase {
  public EmptyField() {
    super(3);
  }

  @Override
  public void updateField(WPDocument doc, ActionContext undoInfo) {
  }
}
