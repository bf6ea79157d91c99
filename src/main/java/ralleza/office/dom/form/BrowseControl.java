/*
 * Draws a file-browse control and routes its property-table editing to a FileUploadControl view
 * over the same attributes. draw fills the bounds with the upload background colour and outlines
 * the control with a raised border. It then draws a 50-unit button strip with a sunken border on
 * the right and centres a caption in it. Each get...Model method appends this control's rows and
 * then the view's rows, and each set...Value method passes the edited key and value to both.
 */
package ralleza.office.dom.form;

import ralleza.office.dom.fill.Fill;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.GraphicsContext;
import ralleza.office.graphics.GraphicsFont;
import ralleza.office.graphics.PageUnit;

import java.awt.Font;
import java.awt.geom.Rectangle2D;

import javax.swing.table.DefaultTableModel;

public class BrowseControl extends FormControl {

	/**
	 * Builds a new view, owned by this control, on every call.
	 */
	public FileUploadControl getUploadProperties() {
		final FileUploadControl cp = new FileUploadControl(super.getAttributes());
		cp.setOwner(this);
		return cp;
	}

	@Override
	public int getType() {
		return 16;
	}

	@Override
	public void draw(final GraphicsContext gc) {
		String strtext = "浏览";
		int intbuttonwidth = 50;
		FileUploadControl buttonproperties = getUploadProperties();
		double itemheight = this.getBounds().getHeight();
		double itemwidth = this.getBounds().getWidth();
		Object foreentry = buttonproperties.getBackground();
		// The cast assumes a solid fill; any other Fill subtype makes draw throw
		// ClassCastException.
		Fill.SolidFill cshBackground = (Fill.SolidFill) foreentry;
		gc.setPaint(cshBackground.getColor().toColor());
		gc.fillOval(0, 0, this.getBounds().getWidth(), this.getBounds().getHeight());
		gc.setForeground(buttonproperties.getForeground());
		float buttonfontSize = 14;
		String buttoncaption = "宋体";
		// Palette entry and foreground are saved after the foreground is set to the upload colour.
		// The restore below therefore brings back that colour for the caption instead of
		// Color2.BORDER.
		Color2 backup = gc.getPaletteEntry();
		Color2 oldForeColor = gc.getForeground();
		int penWidth = 1;
		gc.setForeground(Color2.BORDER);
		ControlFactory.drawRaisedBorder(gc, 0, 0, itemwidth, itemheight, true, penWidth);
		// The button strip starts at the width minus 50, one unit down, and is two pen widths
		// shorter than the control, so it sits inside the outer border.
		ControlFactory.drawSunkenBorder(gc, itemwidth - intbuttonwidth, 1, intbuttonwidth, itemheight - 2 * penWidth, false, penWidth);
		gc.setColorEntry(backup);
		gc.setForeground(oldForeColor);

		float scale = PageUnit.getTransformRatio(3, 2);
		// The 14-point size is scaled by the page-unit ratio and then truncated to an int for the
		// Font constructor.
		buttonfontSize = buttonfontSize * scale;
		Font font = new Font(buttoncaption, Font.PLAIN, (int) buttonfontSize);
		GraphicsFont fo = GraphicsFont.fromFont(font);
		gc.setFont(fo);
		Rectangle2D sb = font.getStringBounds(strtext, gc.getFontRenderContext()); 
		// Centres the caption in the strip. With a width of 200 and a text width of 28, x = 150 +
		// (50 - 28) / 2 = 161. y is half the leftover height, so a height of 24 and a text height
		// of 16 give 4.
		gc.drawString(strtext, itemwidth - intbuttonwidth + (intbuttonwidth - sb.getWidth()) / 2.0 , (itemheight - sb.getHeight()) / 2.0);
	}

	@Override
	public DefaultTableModel getBasicModel() {
		final DefaultTableModel dm = super.getBasicModel();
		addBasicRows(dm);
		getUploadProperties().addStateRows(dm);
		return dm;
	}

	@Override
	public void setBasicValue(final Object dey, final Object value) {
		setPositionValue(dey, value);
		getUploadProperties().applyStateRow(dey, value);
	}

	@Override
	public DefaultTableModel getLayoutModel() {
		final DefaultTableModel dm = super.getLayoutModel();
		addExtraRows(dm);
		getStyleProperties().addStyleRows(dm);
		return dm;
	}

	@Override
	public DefaultTableModel getExtraModel() {
		final DefaultTableModel dm = super.getExtraModel();
		addNameRows(dm);
		getUploadProperties().addTextRows(dm);
		return dm;
	}

	@Override
	public void setExtraValue(final Object key, final Object value) {
		setNameValue(key, value);
		getUploadProperties().applyTextRow(key, value);
	}

	@Override
	public String getPositionDescription(String key) {
		String defaultpossition = null;
		// The upload view's hint takes priority, and the parent is asked only when the view
		// returns null.
		defaultpossition = getUploadProperties().getStateHint(key);
		if (defaultpossition == null) {
			defaultpossition = super.getPositionDescription(key);
		}
		return defaultpossition;
	}

	@Override
	public String getNameDescription(String key) {
		String defaultname = null;
		defaultname = getUploadProperties().getTextHint(key);
		if (defaultname == null) {
			defaultname = super.getNameDescription(key);
		}
		return defaultname;
	}

	@Override
	public boolean isEditable(String key) {
		// Any key the view does not accept as a valid name is locked, whatever the parent would
		// answer.
		if (!getUploadProperties().isValidName(key))
			return false;
		return super.isEditable(key);
	}

	public BrowseControl copyForEdit() {
		final BrowseControl cpyradio = new BrowseControl();
		cpyradio.setId(getId());
		cpyradio.setName(getName());
		cpyradio.setX(getX());
		cpyradio.setY(getY());
		cpyradio.setWidth(getWidth());
		cpyradio.setHeight(getHeight());
		cpyradio.setItemCode(getItemCode());
		// Identity, geometry, item code and attributes are transferred to a new, unattached
		// BrowseControl, which copy also returns.
		cpyradio.addAttr(getAttributes().copyMap(), null);
		return cpyradio;
	}
	
	@Override
	public DefaultTableModel getStyleModel() {
		final DefaultTableModel dm = super.getStyleModel();
		addSizeRows(dm);
		getUploadProperties().addStyleRows(dm);
		return dm;
	}

	@Override
	public void setLayoutValue(final Object key, final Object value) {
		// Handles the keys that getStyleModel produces: size rows here, and the view's style rows
		// below.
		setSizeValue(key, value);
		getUploadProperties().applyStyleRow(key, value);
	}

	@Override
	public FormControl copy() {
		return copyForEdit();
	}
	
}
