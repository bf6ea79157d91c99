/*
 * Reads and writes slide show settings for a PGDocument. startElement reads attributes and turns
 * on text collection for elements whose value is their body text, and endElement parses that text
 * into the document's PageProperties. write emits each setting again, but only when its value is
 * present or marked set. Slide sequences become PageLayoutOption objects that are added to the
 * document and hold a space-separated list of slide references. The other settings reuse
 * PageProperties fields; for example, the play order name goes into header text and the
 * full-screen flag into header visibility. currentSlideSequence links a sequence's start event to
 * its end event, so those two calls must arrive in that order.
 */
package ralleza.office.io.pg.animation;

import ralleza.office.dom.page.PGDocument;
import ralleza.office.dom.page.PageLayoutOption;
import ralleza.office.dom.page.PageProperties;
import ralleza.office.dom.page.ElementTypes;
import ralleza.office.graphics.Color2;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 放映设置
 * 读写:幻灯片序列、放映顺序、全屏放映、循环放映、放映间隔、手动方式、
 * 导航帮助、放映动画、前端显示、声音、绘图笔颜色
 */
public class PlaySettingsHandler  extends XmlNodeHandler implements 
              XmlWritable {
  
  public final static String SLIDE_SEQUENCE_TAG="演:幻灯片序列";
  public final static String SLIDE_SEQUENCE_LOC_ID="p0022";
  public final static String SLIDE_SEQUENCE_ATTR_LIST="标识符 名称 自定义";
  public final static String CUSTOM_TAG="演:自定义";
  
  public final static String PLAY_ORDER_TAG="演:放映顺序";
  public final static String PLAY_ORDER_LOC_ID="p0023";
  public final static String PLAY_ORDER_ATTR_LIST="名称 序列引用";
  public final static String SEQUENCE_REF_TAG="演:序列引用";
  
  public final static String FULL_SCREEN_TAG="演:全屏放映";
  public final static String FULL_SCREEN_LOC_ID="p0024";
  
  public final static String LOOP_TAG="演:循环放映";
  public final static String LOOP_LOC_ID="p0025";
  
  public final static String INTERVAL_TAG="演:放映间隔";
  public final static String INTERVAL_LOC_ID="p0026";
  
  public final static String MANUAL_MODE_TAG="演:手动方式";
  public final static String MANUAL_MODE_LOC_ID="p0027";
  
  public final static String NAV_HELP_TAG="演:导航帮助";
  public final static String NAV_HELP_LOC_ID="p0029";
  
  public final static String ANIMATION_TAG="演:放映动画";
  public final static String ANIMATION_LOC_ID="p0030";
  
  public final static String FRONT_DISPLAY_TAG="演:前端显示";
  public final static String FRONT_DISPLAY_LOC_ID="p0031";
  
  public final static String SOUND_TAG="演:声音";
  public final static String SOUND_LOC_ID="p0061";
  public final static String SOUND_ATTR_LIST="预定义声音 自定义声音 是否循环播放";
  public final static String PREDEFINED_SOUND_TAG="演:预定义声音";
  public final static String CUSTOM_SOUND_TAG="演:自定义声音";
  public final static String LOOP_PLAY_TAG="演:是否循环播放";
  
  
  public final static String PEN_COLOR_TAG="演:绘图笔颜色";
  public final static String PEN_COLOR_LOC_ID="p0139";
  
  /**
   * Slide sequences are added to this document, and write checks slide references against its
   * pages.
   */
  private PGDocument document;
  /**
   * Taken once in the constructor; every setting is read from and written to this same object.
   */
  private PageProperties docAttribute;
  /**
   * Set at each slide sequence start and filled with the collected text at its end.
   */
  private PageLayoutOption currentSlideSequence;
  
  public PlaySettingsHandler(PGDocument document) {
    this.document= document;
    this.docAttribute= document.getPGDocAttribute();
  }
  
  
  /**
   * 开始节点
   */
  @Override
  public void startElement(String uri, String localName, String qName,
      Attributes attributes) throws SAXException {
    // Collection is turned off for every element and turned back on only for those whose body text
    // is parsed in endElement.
    super.setCollecting(false);
    // The match on the handler's own element only controls logging.
    if (this.getElementName().equals(qName)){
      if (super.getStrict()) System.out.println(this.getClass().getSimpleName()+"开始节点"+qName);
    }
    if (SLIDE_SEQUENCE_TAG.equals(qName)){
      // The sequence is added to the document at once, before its text is known; its options are
      // filled in at the end event.
      currentSlideSequence=new PageLayoutOption();
      document.addSlideSequence(currentSlideSequence);
      String tmp=attributes.getValue("演:标识符");
      if (tmp!=null) currentSlideSequence.setName(tmp);
      tmp=attributes.getValue("演:名称");
      if (tmp!=null) currentSlideSequence.setLabel(tmp);
      tmp=attributes.getValue(CUSTOM_TAG);
      // Boolean.parseBoolean gives true only for "true", ignoring case; any other value, such as
      // "yes", gives false.
      if (tmp!=null) currentSlideSequence.setEnabled(Boolean.parseBoolean(tmp));
      super.setCollecting(true);
    } else if (PLAY_ORDER_TAG.equals(qName)){
      // The play order name is stored as header text and its sequence reference as footer text.
      String tmp=attributes.getValue("演:名称");
      if (tmp!=null) docAttribute.setHeaderText(tmp);
      tmp=attributes.getValue(SEQUENCE_REF_TAG);
      if (tmp!=null) docAttribute.setFooterText(tmp);
    } else if (FULL_SCREEN_TAG.equals(qName)){
      // Each of these flag elements carries its value as text, so only collection is enabled here.
      super.setCollecting(true);
    } else if (LOOP_TAG.equals(qName)){
     super.setCollecting(true);
    } else if (INTERVAL_TAG.equals(qName)){
      super.setCollecting(true);
    } else if (MANUAL_MODE_TAG.equals(qName)){
      super.setCollecting(true);
    } else if (NAV_HELP_TAG.equals(qName)){
      super.setCollecting(true); 
    } else if (ANIMATION_TAG.equals(qName)){
      super.setCollecting(true);
    } else if (FRONT_DISPLAY_TAG.equals(qName)){
      super.setCollecting(true); 
    } else if (SOUND_TAG.equals(qName)){
      String tmp=attributes.getValue(PREDEFINED_SOUND_TAG);
      // The predefined sound is parsed into the orientation field, the custom sound goes to paper
      // source, and looping goes to the locked flag.
      if (tmp!=null) docAttribute.setOrientation(ElementTypes.parseSound(tmp));
      tmp=attributes.getValue(CUSTOM_SOUND_TAG);
      if (tmp!=null) docAttribute.setPaperSource(tmp);
      tmp=attributes.getValue(LOOP_PLAY_TAG);
      if (tmp!=null) docAttribute.setLocked(Boolean.parseBoolean(tmp));
    } else if (PEN_COLOR_TAG.equals(qName)){
      super.setCollecting(true);
    }
  }
  
  
  
  /**
   * 结束节点
   */
  @Override
  public void endElement(String uri, String localName, String qName)
      throws SAXException {
    if (SLIDE_SEQUENCE_TAG.equals(qName)){
      String elseCode=this.getCollectedText();
      // The collected text is split on single spaces. "s1 s2" gives ["s1","s2"], an empty text
      // gives [""], and two spaces in a row give an empty entry.
      currentSlideSequence.setOptions(elseCode.split(" "));
    } else if (FULL_SCREEN_TAG.equals(qName)){
      docAttribute.setHeaderVisible(Boolean.parseBoolean(getCollectedText()));
    } else if (LOOP_TAG.equals(qName)){
      docAttribute.setFooterVisible(Boolean.parseBoolean(getCollectedText()));
    } else if (INTERVAL_TAG.equals(qName)){
      // Float.parseFloat throws NumberFormatException on empty or malformed text, so an empty
      // interval element stops parsing.
      docAttribute.setMarginTop(Float.parseFloat(getCollectedText()));
    } else if (MANUAL_MODE_TAG.equals(qName)){
      docAttribute.setFirstPageDifferent(Boolean.parseBoolean(getCollectedText()));
    } else if (NAV_HELP_TAG.equals(qName)){
      docAttribute.setPrintGrid(Boolean.parseBoolean(getCollectedText()));
    } else if (ANIMATION_TAG.equals(qName)){
      docAttribute.setPrintBackground(Boolean.parseBoolean(getCollectedText()));
    } else if (FRONT_DISPLAY_TAG.equals(qName)){
      docAttribute.setWatermarkVisible(Boolean.parseBoolean(getCollectedText()));
    } else if (PEN_COLOR_TAG.equals(qName)){
      // The pen color text is parsed by Color2.parse and stored as the background color.
      docAttribute.setBackgroundColor(Color2.parse(getCollectedText()));
    }
    // The base handler's end processing runs after each case has read the collected text.
    super.endElement(uri, localName, qName);
  }
  
  /**
   * 写出xml
   */
  @Override
  public void write(Writer writer, int level) throws IOException {
    // Each sequence is written with a filtered reference list, so an empty entry or an unknown
    // slide name drops out on output.
    for(Iterator<PageLayoutOption> iter=document.getSlideSequence().iterator();
        iter.hasNext();) {
      PageLayoutOption seq=iter.next();
      // Kept names are joined with a trailing space, which the trim below removes.
      String slideRefs="";
      // 只保留能找到对应页面的引用
      for(String slideName:seq.getOptions()) {
        if (document.getPageByRef(slideName)!=null){
          slideRefs+=slideName+" ";
        }
      }
      // A sequence is written when at least one reference survives, so the trimmed text is not
      // empty, or when it is marked custom. For example, "a " trims to "a" and is written, while
      // "" is written only if enabled.
      if (!slideRefs.trim().isEmpty()||seq.isEnabled()){
        writeStartElement(writer, level, SLIDE_SEQUENCE_TAG);
        writeAttribute(writer, "uof:locID", SLIDE_SEQUENCE_LOC_ID);
        writeAttribute(writer, "uof:attrList", SLIDE_SEQUENCE_ATTR_LIST);
        writeAttribute(writer, "演:标识符", seq.getName());
        if (seq.getLabel()!=null) writeAttribute(writer, "演:名称", seq.getLabel());
        writeAttribute(writer, CUSTOM_TAG, seq.isEnabled());
        writeText(writer, slideRefs.trim());
        writeEndElement(writer, level);
      }
    }
    // A play order is written only when a sequence reference was stored, even if a name exists.
    if (docAttribute.getFooterText()!=null) {
      writeStartElement(writer, level, PLAY_ORDER_TAG);
      writeAttribute(writer, "uof:locID", PLAY_ORDER_LOC_ID);
      writeAttribute(writer, "uof:attrList", PLAY_ORDER_ATTR_LIST);
      // Only the name attribute depends on this check; the next two lines run whenever the play
      // order element is written.
      if (docAttribute.hasAttribute(Integer.valueOf(1342181380)))
        writeAttribute(writer, "演:名称", docAttribute.getHeaderText());
        writeAttribute(writer, SEQUENCE_REF_TAG, docAttribute.getFooterText());
        writeEndElement(writer, level);
    }
    // From here on, each setting is written only when PageProperties reports its numeric key as
    // set, and its value is written as text in the form String.valueOf gives.
    if (docAttribute.hasAttribute(Integer.valueOf(1342181382))) {
      writeStartElement(writer, level, FULL_SCREEN_TAG);
      writeAttribute(writer, "uof:locID", FULL_SCREEN_LOC_ID);
      writeText(writer, String.valueOf(docAttribute.isHeaderVisible()));
      writeEndElement(writer, level);
    }
    if (docAttribute.hasAttribute(Integer.valueOf(1342181383))) {
      writeStartElement(writer, level, LOOP_TAG);
      writeAttribute(writer, "uof:locID", LOOP_LOC_ID);
      writeText(writer, String.valueOf(docAttribute.isFooterVisible()));
      writeEndElement(writer, level);
    }
    if (docAttribute.hasAttribute(Integer.valueOf(1342181384))){
      writeStartElement(writer, level, INTERVAL_TAG);
      writeAttribute(writer, "uof:locID", INTERVAL_LOC_ID);
      writeText(writer, String.valueOf(docAttribute.getMarginTop()));
      writeEndElement(writer, level);
    }
    if (docAttribute.hasAttribute(Integer.valueOf(1342181385))){
      writeStartElement(writer, level, MANUAL_MODE_TAG);
      writeAttribute(writer, "uof:locID", MANUAL_MODE_LOC_ID);
      writeText(writer, String.valueOf(docAttribute.isFirstPageDifferent()));
      writeEndElement(writer, level);
    }
    if (docAttribute.hasAttribute(Integer.valueOf(1342181386))){
      writeStartElement(writer, level, NAV_HELP_TAG);
      writeAttribute(writer, "uof:locID", NAV_HELP_LOC_ID);
      writeText(writer, String.valueOf(docAttribute.isPrintGrid()));
      writeEndElement(writer, level);
    }
    if (docAttribute.hasAttribute(Integer.valueOf(1342181387))){
      writeStartElement(writer, level, ANIMATION_TAG);
      writeAttribute(writer, "uof:locID", ANIMATION_LOC_ID);
      writeText(writer, String.valueOf(docAttribute.isPrintBackground()));
      writeEndElement(writer, level);
    }
    if (docAttribute.hasAttribute(Integer.valueOf(1342181388))){
      writeStartElement(writer, level, FRONT_DISPLAY_TAG);
      writeAttribute(writer, "uof:locID", FRONT_DISPLAY_LOC_ID);
      writeText(writer, String.valueOf(docAttribute.isWatermarkVisible()));
      writeEndElement(writer, level);
    }
    // The sound element is written if any of its three keys is set, and then each attribute is
    // written only for its own key.
    if (docAttribute.hasAttribute(Integer.valueOf(1342181389))||
        docAttribute.hasAttribute(Integer.valueOf(1342181390))||
        docAttribute.hasAttribute(Integer.valueOf(1342181391))){
      writeStartElement(writer, level, SOUND_TAG);
      writeAttribute(writer, "uof:locID", SOUND_LOC_ID);
      writeAttribute(writer, "uof:attrList", SOUND_ATTR_LIST);
      if (docAttribute.hasAttribute(Integer.valueOf(1342181389)))
        writeAttribute(writer, PREDEFINED_SOUND_TAG, ElementTypes.soundToString(docAttribute.getOrientation()));
      if (docAttribute.hasAttribute(Integer.valueOf(1342181390)))
        writeAttribute(writer, CUSTOM_SOUND_TAG, docAttribute.getPaperSource());
      if (docAttribute.hasAttribute(Integer.valueOf(1342181391)))
        writeAttribute(writer, LOOP_PLAY_TAG, docAttribute.isLocked());
      writeEndElement(writer, level);
    }
    if (docAttribute.hasAttribute(Integer.valueOf(1342181392))){
      writeStartElement(writer, level, PEN_COLOR_TAG);
      writeAttribute(writer, "uof:locID", PEN_COLOR_LOC_ID);
      // The color is written through toValueString, the form that Color2.parse reads back in
      // endElement.
      writeText(writer, docAttribute.getBackgroundColor().toValueString());
      writeEndElement(writer, level);
    }
  }



}
