package ralleza.office.graphics;

/**
 * The default colours of a new word-processing document: the page fill, the border, and the
 * colour of hyperlinks.
 */
public class Colors {
	public static final Color2 DEFAULT_FILL = Color2.WHITE;
	public static final Color2 DEFAULT_BORDER = Color2.BLACK;
	public static final Color2 LINK_COLOR = Color2.BLUE;
}
