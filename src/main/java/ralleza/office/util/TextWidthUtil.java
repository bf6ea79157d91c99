/*
 * Measures text in a GraphicsContext as integer per-character widths and sums them. The
 * two-argument getCharWidths and getTextWidth use getCharWidth, while the ranged getCharWidths,
 * getFullCharWidths and getFullTextWidth use getCharAdvance; each measuring overload throws
 * InternalError when the context reports isStroking.
 */
package ralleza.office.util;

import java.security.InvalidParameterException;

import ralleza.office.graphics.GraphicsContext;

public class TextWidthUtil {
	/**
	 * 对给定的String在GraphicsContext中测量出每个forechar的advance
	 * @param chars
	 * @return 测量结果
	 */
	public static int[] getCharWidths(String chars, GraphicsContext g) {
		// Unlike the ranged overload, empty text throws here, so getTextWidth throws for empty
		// text.
		if(chars.length()<=0)
			throw new InvalidParameterException("测量字符串长度不能为0");
		if(g.isStroking()) 
			throw new InternalError("GDIGraphics已销毁");
		
		int len = chars.length();
		int[] widths = new int[len];

		char[] carr = chars.toCharArray();
		for(int i=0;i<len;i++) {
			widths[i] = (int)g.getCharWidth(carr[i]);
		}

		return widths;
	}
	
	/**
	 * 对给定的字符串在GraphicsContext中测量按照forechar的advance
	 * 
	 * 参见<code>getFullTextWidth</code>
	 * 
	 * @param chars
	 * @param g
	 * @return
	 */
	public static int[] getFullCharWidths(String chars,GraphicsContext g) {
		return getCharWidths(chars, g, 0, chars.length());
	}
	
	
	public static int getTextWidth(String chars,GraphicsContext g) {
		int sum=0;
		int []widths=getCharWidths(chars, g);
		if(widths==null || widths.length==0)
			return -1;
		for(int i=0;i<widths.length;i++)
			sum+=widths[i];
		return sum;
	}
	
	/**
	 * 测量给定字符串的总显示宽度，采取的方式是从左至右累计字符的addance
	 * 
	 * @param chars
	 * @param g
	 * @return
	 */
	public static int getFullTextWidth(String chars,GraphicsContext g) {
		int sum=0;
		int []widths=getFullCharWidths(chars, g);
		if(widths==null || widths.length==0)
			return -1;
		for(int i=0;i<widths.length;i++)
			sum+=widths[i];
		return sum;
	}
	
	/**
	 * 对给定的String在GraphicsContext中测量出每个forechar的advance
	 * @param chars
	 * @param g2
	 * @return 测量结果
	 */
	public static int[] getCharWidths(String chars, GraphicsContext g2, int beginIndex, int length) {
		if(chars==null || chars.length()<=0){
			return new int[0];
		}
		
		if(g2.isStroking()) 
			throw new InternalError("GDIGraphics已销毁");
		
		
		// A range past the end, such as beginIndex 3 with length 4 on five characters, returns an
		// empty array instead of throwing, as does null or empty text, so getFullTextWidth returns
		// -1 for empty text.
		if((beginIndex+length)>chars.length())
			return new int[0];
		
		int len = length;
		int[] widths = new int[len];

		char[] carr = chars.toCharArray();
		for(int i=0;i<len;i++) {
			widths[i] = (int)g2.getCharAdvance(carr[beginIndex+i]);
		}

		return widths;
	}

	public static boolean isWideChar(char c) {
		// Always false: no character is treated as wide.
		return false;
		
	}
}
