/*
 * Holds the geometry of a tiling pattern as plain floats set one by one, plus an ordered list of
 * layers for the cell's content. Nothing checks the values, so zero or negative sizes and steps
 * are kept as given. The name goes into the inherited identifier.
 */
package ralleza.office.dom.text;

import ralleza.core.BaseObject;

/**
 * A tiling pattern resource: the cell size, the steps between cells, the viewport origin, and how the tiles are reflected.
 */
public class CellBorders extends BaseObject {
	/**
	 * An integer code for how tiles are reflected; its values are not interpreted here.
	 */
	private int reflectMethod;
	private float width;
	private float height;
	private float viewportX;
	private float viewportY;
	/**
	 * The steps are held apart from the cell size, and neither constrains the other.
	 */
	private float XStep;
	private float YStep;
	private float cellWidth;
	private float cellHeight;

	public int getReflectMethod() {
		return reflectMethod;
	}

	public void setReflectMethod(int reflectMethod) {
		this.reflectMethod = reflectMethod;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getViewportX() {
		return viewportX;
	}

	public void setViewportX(float viewportX) {
		this.viewportX = viewportX;
	}

	public float getViewportY() {
		return viewportY;
	}

	public void setViewportY(float viewportY) {
		this.viewportY = viewportY;
	}

	public float getXStep() {
		return XStep;
	}

	public void setXStep(float XStep) {
		this.XStep = XStep;
	}

	public float getYStep() {
		return YStep;
	}

	public void setYStep(float YStep) {
		this.YStep = YStep;
	}

	public float getCellWidth() {
		return cellWidth;
	}

	public void setCellWidth(float cellWidth) {
		this.cellWidth = cellWidth;
	}

	public float getCellHeight() {
		return cellHeight;
	}

	public void setCellHeight(float cellHeight) {
		this.cellHeight = cellHeight;
	}
	/** The name is the identifier. */
	public void setName(String name) {
		setIdentifier(name);
	}

	/** The layers of the pattern's cell content. */
	private final java.util.List<office.dom.edf.Layer> layers = new java.util.ArrayList<office.dom.edf.Layer>();

	/**
	 * Appends in call order without filtering out null.
	 */
	public void addLayer(office.dom.edf.Layer layer) {
		layers.add(layer);
	}

	/**
	 * Returns the live list, so changes the caller makes alter this pattern's layers.
	 */
	public java.util.List<office.dom.edf.Layer> getLayers() {
		return layers;
	}
}
