package ralleza.office.dom.wordprocessing;

import java.util.EventObject;

/**
 * A change of the document model: its kind (0 insert/paste, 2 delete, 4 redo, 5 undo ...) and
 * the offset range it covers, sent by {@link WPDocument#DispathModelEvent(ModelEvent)}.
 */
public class ModelEvent extends EventObject {
  private static final long serialVersionUID = 1L;

  public ModelEvent(Object source, int type, long start, long end, Object data) {
    // The source must not be null: EventObject throws IllegalArgumentException for a null source.
    super(source);
  }
}
