package ralleza.office.dom.wordprocessing;

import java.util.EventListener;

/** Listens to the changes of a {@link WPDocument}. */
public interface ModelEventListener extends EventListener {
  /**
   * Called with the event itself; getSource gives the object that sent it.
   */
  void onModelEvent(ModelEvent event);
}
