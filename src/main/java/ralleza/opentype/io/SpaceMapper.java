package ralleza.opentype.io;

/**
 * スペースを変換するためのクラスです。
 * 
 *
 */
public class SpaceMapper {
	public static final char SPACE = ' '; // U+0020 SPACE
	public static final char EN_QUAD = '\u2000'; // U+2000 EN QUAD
    public static final char EM_QUAD = '\u2001'; // U+2001 EM QUAD
    public static final char EN_SPACE = '\u2002'; // U+2002 EN SPACE
    public static final char EM_SPACE = '\u2003'; // U+2003 EM SPACE
    public static final char THREE_PER_EM_SPACE = '\u2004'; // U+2004 THREE-PER-EM SPACE
    public static final char FOUR_PER_EM_SPACE = '\u2005'; // U+2005 FOUR-PER-EM SPACE
    public static final char SIX_PER_EM_SPACE = '\u2006'; // U+2006 SIX-PER-EM SPACE
    public static final char FIGURE_SPACE = '\u2007'; // U+2007 FIGURE SPACE
    public static final char PUNCTUATION_SPACE = '\u2008'; // U+2008 PUNCTUATION SPACE
    public static final char THIN_SPACE = '\u2009'; // U+2009 THIN SPACE
    public static final char HAIR_SPACE = '\u200a'; // U+200A HAIR SPACE
    public static final char ZERO_WIDTH_SPACETB = '\u200b'; // U+200B ZERO WIDTH SPACE
    public static final char IDEOGRAPHIC_SPACE = '\u3000'; // U+3000 IDEOGRAPHIC SPACE
    
    
    /**
     * 対応する一つ前のスペースのunicodeを返します。unicodeが示す文字がスペースではない場合、引数の値がそのまま返されます。
     * @param unicode スペースのunicode
     * @return 対応するスペースのunicode
     */
    public static char previousSpace(char unicode) {
        // Any character not listed below, including SPACE and spaces such as THIN_SPACE, comes
        // back unchanged.
        char previous = unicode;
		// Forms a single chain: IDEOGRAPHIC_SPACE to EM_SPACE to EN_SPACE to EM_QUAD to EN_QUAD to
		// SPACE. Repeated calls therefore stop at SPACE.
		switch (unicode) {
		case EN_QUAD:
			previous = SPACE;
			break;
		case EM_QUAD:
			previous = EN_QUAD;
			break;
		case EN_SPACE:
			previous = EM_QUAD;
			break;
		case EM_SPACE:
			previous = EN_SPACE;
			break;
		case IDEOGRAPHIC_SPACE:
			previous = EM_SPACE;
			break;
		default:
			break;
		}
        return previous;
    }
}
