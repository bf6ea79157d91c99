/*
 * Read-only point with float x and y coordinates.
 */
package ralleza.defs;

/**
 * 平面上的点
 */
public interface IPoint {
	float getX();

	float getY();
}
