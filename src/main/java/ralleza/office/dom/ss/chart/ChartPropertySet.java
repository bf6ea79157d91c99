/*
 * Contract for a chart element's text and layout properties, each as a get and set pair. It covers
 * alignment and orientation, Latin and Asian fonts, colour, size, bold, italic, fill, underline,
 * text, spacing, rotation, x and y position, margin, cap style, strikethrough, shadow, outline,
 * index, count, depth, visibility, tick mark, rank and position. ChartFontFormat and
 * ChartTextFormat carry similar font, colour, bold, italic and fill accessors without declaring
 * this interface.
 */
package ralleza.office.dom.ss.chart;

import ralleza.office.UOFFont;
import ralleza.office.graphics.Color2;
import ralleza.office.dom.uof.LineStyle;

public interface ChartPropertySet {

	/**
	 * Alignment, vertical alignment, orientation, underline style, cap style and tick mark are
	 * byte codes whose values this interface leaves undefined.
	 */
	byte getAlignment();

	void setAlignment(byte alignmentstyle);

	byte getVerticalAlignment();

	void setVerticalAlignment(byte va);

	byte getOrientation();

	void setOrientation(byte orientation);

	UOFFont getFont();

	void setFont(UOFFont font);

	UOFFont getAsianFont();

	void setAsianFont(UOFFont asianfont);

	Color2 getColor();

	void setColor(Color2 color);

	float getSize();

	void setSize(float size);

	boolean isBold();

	void setBold(boolean b);

	boolean isItalic();

	void setItalic(boolean b);

	LineStyle getFill();

	void setFill(LineStyle fillstyle);

	boolean isUnderline();

	void setUnderline(boolean b);

	byte getUnderlineStyle();

	void setUnderlineStyle(byte underlinestyle);

	String getText();

	void setText(String text);

	float getSpacing();

	void setSpacing(float spacing);

	float getRotation();

	void setRotation(float f);

	float getX();

	void setX(float x);

	float getY();

	void setY(float y);

	float getMarginLeft();

	void setMarginLeft(float marginleft);

	byte getCapStyle();

	void setCapStyle(byte i);

	boolean isStrikethrough();

	void setStrikethrough(boolean b);

	boolean isShadow();

	void setShadow(boolean b);

	boolean isOutline();

	void setOutline(boolean b);

	int getIndex();

	void setIndex(int i);

	int getCount();

	void setCount(int i);

	void setDepth(int depth);

	int getDepth();
	
	boolean isVisible();
	
	void setVisible(boolean b);

	byte getTickMark();
	
	void setTickMark(byte tickmark);

	void setRank(int rank);
	
	int getRank();
	
	int getPosition();
	
	void setPosition(int position);

}
