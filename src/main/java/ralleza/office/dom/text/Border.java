package ralleza.office.dom.text;

import ralleza.core.BaseObject;

/**
 * A border resource of a document's content, found by its id.
 */
public class Border extends BaseObject {
}
