/*
 * Shared base for the PDF writers, holding two reciprocal unit-conversion ratios between unit
 * codes 5 and 3 and a helper for remaining space.
 */
package ralleza.office.io.edf.pdf;

import ralleza.office.graphics.PageUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class PageMetricsBase
{
	protected final static Log LOG = LogFactory.getLog(PageMetricsBase.class);

	private static int dpiFactor = 5;

	/**
	 * Both ratios are computed once, at class load, from dpiFactor.
	 */
	public final static float dpiRatio = PageUnit.getTransformRatio(dpiFactor, 3);

	public final static float inverseDpiRatio = PageUnit.getTransformRatio(3, dpiFactor);

	/**
	 * Plain subtraction. For example, 600 − 450 − 50 gives 100, and the result may be negative
	 * when the space is overrun.
	 */
	public float remainingSpace(float total, float used, float leftMargin)
	{
		return total - used - leftMargin;
	}
}
