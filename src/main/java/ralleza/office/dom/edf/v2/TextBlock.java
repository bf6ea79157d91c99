/*
 * Plain data holder for a named text block: a list of key/value runs and an optional TextStyle
 * with font name, size and line spacing. Nothing here does layout, and the style stays null until
 * it is set.
 */
package ralleza.office.dom.edf.v2;

import java.util.ArrayList;
import java.util.List;

public class TextBlock {
	private String name;
	private List<NameValue2> runs;
	private TextStyle style;
	
	public static class NameValue2{
		private String key;
		private String value;
		
		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
	
	public static class TextStyle{
		private String fontName;
		private Float fontSize;
		private Integer lineSpace;
		
		public String getFontName() {
			return fontName;
		}
		public void setFontSize(Float fontSize) {
			this.fontSize = fontSize;
		}
		public void setLineSpace(Integer lineSpace) {
			this.lineSpace = lineSpace;
		}
		public void setFontName(String fontName) {
			this.fontName = fontName;
		}
		public Float getFontSize() {
			return fontSize;
		}
		
		public Integer getLineSpace() {
			return lineSpace;
		}
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<NameValue2> getRuns() {
		// The runs list is created on first access, so callers can always add to the result
		// directly.
		if(runs==null){
			runs = new ArrayList<TextBlock.NameValue2>();
		}
		return runs;
	}
	public TextStyle getStyle() {
		return style;
	}

	public void setStyle(TextStyle style) {
		this.style = style;
	}

}
