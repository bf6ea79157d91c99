/*
 * Receives ChangeInfo notifications through separate insert, update and remove callbacks.
 */
package ralleza.office.dom;

import java.util.EventListener;

public interface ChangeListener2 extends EventListener {

	public void onInserted(ChangeInfo evt);
	public void onUpdated(ChangeInfo evt);
	public void onRemoved(ChangeInfo evt);

}
