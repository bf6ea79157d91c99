/*
 * Mutable float width and height pair.
 */
package ralleza.defs;

/**
 * 尺寸：宽与高
 */
public interface ISize {
	float getWidth();

	float getHeight();

	void setWidth(float width);

	void setHeight(float height);
}
