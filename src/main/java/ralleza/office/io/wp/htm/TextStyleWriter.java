/*
 * Turns a CharFormat into CSS declarations written in a fixed order: decoration, bold, background,
 * italic, shadow, vertical alignment, letter spacing, border, highlight and finally font
 * attributes. Declarations are written only for properties the format sets. Background, border,
 * highlight and font output is delegated to BackgroundStyleWriter, HtmlBorderWriter,
 * BackgroundWriter and FontStyleWriter. With multiline set, each declaration is followed by a line
 * break and padding at indent; otherwise they run together on one line.
 */
package ralleza.office.io.wp.htm;

import ralleza.office.dom.uof.FontAttributes;
import ralleza.office.dom.wordprocessing.CharFormat;
import ralleza.office.io.wp.HtmlWriter;
import ralleza.util.FileTool;

import java.io.IOException;
import java.io.Writer;

public class TextStyleWriter implements HtmlWriter {
	
	public static final String TEXT_UNDERLINE = "text-underline";
	
	public static final String WORD_SPACING = "word-spacing";
	
	public static final String LETTER_SPACING = "letter-spacing";
	
	public static final String TEXT_DECORATION = "text-decoration";
	
	public static final String TEXT_SHADOW = "text-shadow";
	
	public static final String TEXT_TRANSFORM = "text-transform";
	
	public static final String FONT_WEIGHT = "font-weight";
	
	public static final String FONT_VARIANT = "font-variant";
	
	public static final String FONT_SIZE_ADJUST = "font-size-adjust";

	public static final String FONT_STRETCH = "font-stretch";
	
	public static final String FONT_STYLE = "font-style";

	private CharFormat charFormat;

	/**
	 * Decides whether each declaration ends with a line break and padding; StyleRuleWriter sets it
	 * for stylesheet rules.
	 */
	private boolean multiline = false;

	/**
	 * This constructor leaves multiline false, so all declarations stay on one line.
	 */
	public TextStyleWriter(CharFormat charFormat) {
		this.charFormat = charFormat;
	}
	
	public TextStyleWriter(CharFormat charFormat,boolean multiline) {
		this.charFormat = charFormat;
		this.multiline = multiline;
	}

	@Override
	public void write(Writer writer, int indent) throws IOException {
		// Any underline type other than 1 writes underline, and any strike type other than 1
		// writes line-through.
		if(charFormat.getUnderlineType()!=1){
			writer.write(TEXT_DECORATION);
			writer.write(":");
			writer.write("underline;");	
			if(multiline){
				FileTool.padEnter(writer);
				FileTool.padBlank(writer,indent);
			}
		}
		if(charFormat.getStrikeType()!=1){
			writer.write(TEXT_DECORATION);
			writer.write(":");
			writer.write("line-through;");	
			if(multiline){
				FileTool.padEnter(writer);
				FileTool.padBlank(writer,indent);
			}
		}
		if(charFormat.isBold()){
			writer.write(FONT_WEIGHT);
			writer.write(":");
			writer.write("bold;");
			if(multiline){
				FileTool.padEnter(writer);
				FileTool.padBlank(writer,indent);
			}
		}
		// Each numeric key is looked up separately, so a property whose key is missing writes
		// nothing.
		if(charFormat.containsKey(Integer.valueOf(268500995))){
			BackgroundStyleWriter bw = new BackgroundStyleWriter(charFormat.getColor());
			bw.write(writer, indent);
			if(multiline){
				FileTool.padEnter(writer);
				FileTool.padBlank(writer,indent);
			}
		}
		if(charFormat.isItalic()){
			writer.write(FONT_STYLE);
			writer.write(":");
			writer.write("italic;");
			if(multiline){
				FileTool.padEnter(writer);
				FileTool.padBlank(writer,indent);
			}
		}
		if(charFormat.containsKey(Integer.valueOf(268501005))){
			writer.write(TEXT_SHADOW);
			writer.write(":");
			writer.write("true;");
			if(multiline){
				FileTool.padEnter(writer);
				FileTool.padBlank(writer,indent);
			}
		}
		if(charFormat.containsKey(Integer.valueOf(268501007))){
			// Script value 1 gives top and 2 gives bottom; any other value writes nothing even
			// when the key is present.
			if(charFormat.getScript()==1){
				writer.write("vertical-align");
				writer.write(":");
				writer.write("top;");
				if(multiline){
					FileTool.padEnter(writer);
					FileTool.padBlank(writer,indent);
				}
			}else if(charFormat.getScript()==2){
				writer.write("vertical-align");
				writer.write(":");
				writer.write("bottom;");
				if(multiline){
					FileTool.padEnter(writer);
					FileTool.padBlank(writer,indent);
				}
			}
			
		}
		
		if(charFormat.containsKey(Integer.valueOf(268501012))){
			writer.write(LETTER_SPACING);
			writer.write(":");
			// The spacing value is joined to the text pt;, so a spacing of 2 gives
			// letter-spacing:2pt;.
			writer.write(charFormat.getCharSpacing()+"pt;");
			if(multiline){
				FileTool.padEnter(writer);
				FileTool.padBlank(writer,indent);
			}
		}

		if(charFormat.containsKey(Integer.valueOf(268500996))){
			HtmlBorderWriter bw = new HtmlBorderWriter(charFormat.getCharBorder());
			bw.write(writer, indent);
			if(multiline){
				FileTool.padEnter(writer);
				FileTool.padBlank(writer,indent);
			}
		}
		
		if(charFormat.containsKey(Integer.valueOf(268501000))){
			BackgroundWriter bw = new BackgroundWriter(charFormat.getHighlight());
			bw.write(writer, indent);
			if(multiline){
				FileTool.padEnter(writer);
				FileTool.padBlank(writer,indent);
			}
		}
		
		// Font attributes are written on every call, even when none of the keyed properties above
		// is set.
		FontAttributes fa = charFormat.createContext();
		FontStyleWriter fsw = new FontStyleWriter(fa,multiline);
		fsw.write(writer, indent);
		
	}

}
