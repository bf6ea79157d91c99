/*
 * An empty Serializable class whose only member is a fixed serialVersionUID.
 */
package ralleza.office.clipboard;

import java.io.Serializable;

public class VersionedSerializable implements Serializable {

	private static final long serialVersionUID = 668356183797790929L;
}
