/*
 * Base for chart attribute views; it passes the store to AttributeGroup and adds a model
 * reference.
 */
package ralleza.office.dom.ss.chart;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.AttributeGroup;

public abstract class ChartFormatBase extends AttributeGroup {

	protected ChartModel model;

	public ChartFormatBase(DomNodeList store) {
		super(store);
	}

}
