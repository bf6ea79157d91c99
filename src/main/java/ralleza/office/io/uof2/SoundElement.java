/*
 * Maps the sound-type element onto a PatternFill, both when reading attributes and when writing
 * them back. The preset sound goes through ElementTypes into the mode, the custom sound into the
 * text, and the loop setting into the flag.
 */
package ralleza.office.io.uof2;

import ralleza.office.dom.page.ElementTypes;
import ralleza.office.dom.page.Fill.PatternFill;
import ralleza.office.io.XmlPart;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SoundElement extends XmlPart {
	
	private PatternFill sound;
	
	public SoundElement(PatternFill sound){
		this.sound = sound;
	}
	
	public static final String soundTypeTag = "uof:声音类型";
	public static final String presetSoundAttr = "预定义声音_C631";
	public static final String customSoundAttr = "自定义声音_C632";
	public static final String loopAttr = "是否循环播放_C633";
	
	/**
	 * Every start event reads the three attributes without checking the tag name. An absent
	 * attribute leaves its field unchanged.
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		
		String presetSound = attributes.getValue(presetSoundAttr);
		if(presetSound != null){
			this.sound.setMode(ElementTypes.parseElementType(presetSound));
		}
		String customSound = attributes.getValue(customSoundAttr);
		if(customSound != null){
			this.sound.setText(customSound);
		}
		String loop = attributes.getValue(loopAttr);
		if(loop != null){
			// Boolean.parseBoolean gives true only for "true" in any letter case, so a value such
			// as "1" sets the loop flag to false.
			this.sound.setFlag(Boolean.parseBoolean(loop));
		}
	}

	@Override
	public void writeIndent(Writer writer, int indent) throws IOException {
		writeElementStart(writer, indent, soundTypeTag);
		// A mode of -1 counts as no preset, and the attribute is left out.
		if(this.sound.getMode() != -1){
			writeStringAttribute(writer, presetSoundAttr, 
					ElementTypes.formatElementType(this.sound.getMode()));
		}
		if(this.sound.getText() != null){
			writeStringAttribute(writer, customSoundAttr, this.sound.getText());
		}
		// The loop attribute is written only when the flag is false, and then as false; a true
		// flag writes nothing.
		if(!this.sound.isFlag()){
			writeBooleanAttribute(writer, loopAttr, this.sound.isFlag());
		}
		writeElementEnd(writer, indent);
	}
}
