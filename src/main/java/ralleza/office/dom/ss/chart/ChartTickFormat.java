/*
 * Value axis settings reuse the CategoryAxis accessors but read and write the block of keys
 * directly after the category axis block.
 */
package ralleza.office.dom.ss.chart;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.AttributeGroup;

/**
 * 图表数值轴的格式：与分类轴相同的属性，保存在其后的一组键下。
 */
public class ChartTickFormat extends CategoryAxis {

	public static final int VALUE_AXIS_KEY = CATEGORY_AXIS_KEY + KEY_COUNT;

	public ChartTickFormat(DomNodeList store) {
		super(store, VALUE_AXIS_KEY);
	}

	@Override
	public AttributeGroup duplicate() {
		return new ChartTickFormat(attributes);
	}
}
