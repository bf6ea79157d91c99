/*
 * A laid-out cell holding a width, start and end positions, a column count, a repeat count and a
 * break flag.
 */
package ralleza.office.dom;

public interface Glyph {
	
	public float getWidth();
	
	public void setWidth(final float value);
	
	public boolean isBreak();
	
	public int getRepeat();
	
	public void setCount(final int cc);
	
	public int getCount();

	public void setStart(final float value);
	
	public float getStart();
	
	public void setEnd(final float value);
	
	public float getEnd();

}
