package ralleza.office.dom.text;

import ralleza.core.BaseObject;

/**
 * A border resource of a document's content, found by its id: a composite graphic unit
 * (CompositeGraphicUnit) is one.
 */
public class Border extends BaseObject {
}
