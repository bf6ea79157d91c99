package ralleza.office.dom.text;

import ralleza.core.BaseObject;

/**
 * A named part of a document's content (text line, style ...), found by its id.
 */
public class SectionContainer extends BaseObject {
}
