package com.dorvador.ofd.sdk;

import java.text.AttributedCharacterIterator;

/**
 * Text attributes that tell the canvas how to draw the characters of an attributed string:
 * whether they are filled and stroked, and with which paints.
 */
public class TextDrawAttribute extends AttributedCharacterIterator.Attribute {

	private static final long serialVersionUID = 1L;

	/** Fill the characters when the value is {@link #FILL_ON}. */
	public static final TextDrawAttribute FILL = new TextDrawAttribute("fill");

	/** Stroke the characters' outlines when the value is {@link #STROKE_ON}. */
	public static final TextDrawAttribute STROKE = new TextDrawAttribute("stroke");

	/** The paint that fills the characters. */
	public static final TextDrawAttribute FILL_PAINT = new TextDrawAttribute("fill paint");

	/** The paint that strokes the characters. */
	public static final TextDrawAttribute STROKE_PAINT = new TextDrawAttribute("stroke paint");

	/**
	 * FILL_ON and STROKE_ON are both Boolean.TRUE. Compare values with equals, since they cannot
	 * tell the two attributes apart.
	 */
	public static final Boolean FILL_ON = Boolean.TRUE;

	public static final Boolean STROKE_ON = Boolean.TRUE;

	/**
	 * Protected, so subclasses can add more attributes. The name is what Attribute shows in
	 * toString.
	 */
	protected TextDrawAttribute(String name) {
		super(name);
	}
}
