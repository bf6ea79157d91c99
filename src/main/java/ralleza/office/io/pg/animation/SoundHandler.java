/*
 * Reads and writes a sound element whose three attributes are stored in a Fill.PatternFill
 * supplied by the caller: the predefined sound as mode, the custom sound as text and looping as
 * the flag. startElement copies whichever attributes are present, and write emits the mode unless
 * it is -1 and the text unless it is null.
 */
package ralleza.office.io.pg.animation;

import ralleza.office.dom.page.ElementTypes;
import ralleza.office.dom.page.Fill;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.uof.XmlNames;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 声音
 * 属性:预定义声音、自定义声音、是否循环播放
 */
public class SoundHandler  extends XmlNodeHandler implements XmlNames {
  
  /*声音*/
  public final static String SOUND_TAG="演:声音";
  public final static String SOUND_LOC_ID="p0061";
  public final static String SOUND_ATTR_LIST="预定义声音 自定义声音 是否循环播放";
  
  public final static String PREDEFINED_SOUND_TAG="演:预定义声音";
  public final static String CUSTOM_SOUND_TAG="演:自定义声音";
  public final static String LOOP_PLAY_TAG="演:是否循环播放";
  /**
   * Shared with the caller, which sees each change made by startElement.
   */
  private Fill.PatternFill soundAttribute;
  
  public SoundHandler(Fill.PatternFill soundAttribute) {
    this.soundAttribute=soundAttribute;
  }
  

 /**
  * This runs for every start event the handler receives, with no check on the element name.
  */
 @Override
  public void startElement(String uri, String localName, String qName,
      Attributes attributes) throws SAXException {
   String tmp=attributes.getValue(PREDEFINED_SOUND_TAG);
    if (tmp!=null) soundAttribute.setMode(ElementTypes.parseSound(tmp));
    tmp=attributes.getValue(CUSTOM_SOUND_TAG);
    if (tmp!=null) soundAttribute.setText(tmp);
    tmp=attributes.getValue(LOOP_PLAY_TAG);
    // Only "true", ignoring case, gives true.
    if (tmp!=null) soundAttribute.setFlag(Boolean.parseBoolean(tmp));
  }
 
 
  
  @Override
  public void write(Writer writer, int level) throws IOException {
    writeStartElement(writer, level, SOUND_TAG);
    writeAttribute(writer, "uof:locID", SOUND_LOC_ID);
    writeAttribute(writer, "uof:attrList", SOUND_ATTR_LIST);
    // -1 marks that no predefined sound is set.
    if (soundAttribute.getMode()!=-1)
      writeAttribute(writer, PREDEFINED_SOUND_TAG, ElementTypes.soundToString(soundAttribute.getMode()));
    if (soundAttribute.getText()!=null)
      writeAttribute(writer, CUSTOM_SOUND_TAG, soundAttribute.getText());
    // 只有为false时才写出是否循环播放
    if (!soundAttribute.isFlag())
      writeAttribute(writer, LOOP_PLAY_TAG, soundAttribute.isFlag());
    writeEndElement(writer, level);
  }

}
