/*
 * Renders a layer exactly as ContainerPdfWriter does, adding no behaviour.
 */
package ralleza.office.io.edf.pdf;

import office.dom.edf.Layer;

public class OverlayContainerPdfWriter extends ContainerPdfWriter{

	public OverlayContainerPdfWriter(Layer container) {
		super(container);
	}
}
