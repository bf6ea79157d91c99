/*
 * Maps the VPreferences element onto the document's ViewPreferences. startElement turns on text
 * collection for each of the eight child tags. endElement converts the collected text with
 * EdfValueConverter, Boolean or Float parsing and stores it in document.getViewAttribute().
 * writeIndent does the reverse: it writes only the children whose keys are present, and opens the
 * VPreferences wrapper lazily so that no empty wrapper is produced. All child handling happens in
 * this one handler; no nested handlers are pushed.
 */
package office.io.edf.ofd;

import office.dom.edf.EDFDocument;
import office.dom.edf.EdfValueConverter;
import office.dom.edf.ViewPreferences;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 封装了'VPreferences'标签相关的信息，其子标签见static final变量定义
 * @see EDFDocument
 * @see ViewPreferences
 * @see EdfValueConverter
 */
public class ViewPreferencesHandler extends BaseOfdHandler {

  /** 标签名'VPreferences'信息 */
  public static final String VPREFERENCES_TAG = "VPreferences";

  /** 标签名'PageMode'信息 */
  private static final String PAGE_MODE_TAG = "PageMode";
  /** 标签名'PageLayout'信息 */
  private static final String PAGE_LAYOUT_TAG = "PageLayout";
  /** 标签名'TabDisplay'信息 */
  private static final String TAB_DISPLAY_TAG = "TabDisplay";
  /** 标签名'HideToolbar'信息 */
  private static final String HIDE_TOOLBAR_TAG = "HideToolbar";
  /** 标签名'HideMenubar'信息 */
  private static final String HIDE_MENUBAR_TAG = "HideMenubar";
  /** 标签名'HideWindowUI'信息 */
  private static final String HIDE_WINDOW_UI_TAG = "HideWindowUI";
  /** 标签名'ZoomMode'信息 */
  private static final String ZOOM_MODE_TAG = "ZoomMode";
  /** 标签名'Zoom'信息 */
  private static final String ZOOM_TAG = "Zoom";

  /** 档案信息，存贮了这些查看设置 */
  private EDFDocument document = null;

  /**
   * The document is the only state; parsed values go straight into its view attributes, and
   * writing reads them back from there.
   */
  public ViewPreferencesHandler(EDFDocument document) {
    this.document = document;
    setElementName(VPREFERENCES_TAG);
    setCurrentPrefix("http://www.ofdspec.org");
  }


  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
    // The wrapper tag only logs; its children carry the data and are matched by name in the
    // branches below.
    if (matchesName(VPREFERENCES_TAG, qName)) {
      logger.trace("开始解析'" + getElementName() + "'");
    } else if (matchesName(PAGE_MODE_TAG, qName)) {
      //开始解析'PageMode'，收集文本数据
      super.setCollecting(true);
    } else if (matchesName(PAGE_LAYOUT_TAG, qName)) {
      //开始解析'PageLayout'，收集文本数据
      super.setCollecting(true);
    } else if (matchesName(TAB_DISPLAY_TAG, qName)) {
      //开始解析'TabDisplay'，收集文本数据
      super.setCollecting(true);
    } else if (matchesName(HIDE_TOOLBAR_TAG, qName)) {
      //开始解析'HideToolbar'，收集文本数据
      super.setCollecting(true);
    } else if (matchesName(HIDE_MENUBAR_TAG, qName)) {
      //开始解析'HideMenubar'，收集文本数据
      super.setCollecting(true);
    } else if (matchesName(HIDE_WINDOW_UI_TAG, qName)) {
      //开始解析'HideWindowUI'，收集文本数据
      super.setCollecting(true);
    } else if (matchesName(ZOOM_MODE_TAG, qName)) {
      //开始解析'ZoomMode'，收集文本数据
      super.setCollecting(true);
    } else if (matchesName(ZOOM_TAG, qName)) {
      //开始解析'Zoom'，收集文本数据
      super.setCollecting(true);
    }
  }


  @Override
  public void endElement(String uri, String localName, String qName) throws SAXException {
    String s = null;
    if (matchesName(PAGE_MODE_TAG, qName)) {
      s = getCollectedText();
      // Empty or absent text leaves the stored page mode untouched, and the same rule holds for
      // every branch below.
      if (isNotEmpty(s)) {
        //页面模式
        document.getViewAttribute().setPageMode(EdfValueConverter.parseViewerOption(s));
      }
    } else if (matchesName(PAGE_LAYOUT_TAG, qName)) {
      s = getCollectedText();
      if (isNotEmpty(s)) {
        //页面布局
        document.getViewAttribute().setPageLayout(EdfValueConverter.parsePageLayout(s));
      }
    } else if (matchesName(TAB_DISPLAY_TAG, qName)) {
      s = getCollectedText();
      if (isNotEmpty(s)) {
        //窗口标题显示
        document.getViewAttribute().setTabDisplay(EdfValueConverter.parseDisplayTitleKind(s));
      }
    } else if (matchesName(HIDE_TOOLBAR_TAG, qName)) {
      s = getCollectedText();
      // Boolean.valueOf gives true only for "true" in any letter case, so text such as "1" or
      // "yes" stores false.
      if (isNotEmpty(s)) {
        //隐藏工具栏
        document.getViewAttribute().setHideToolbar(Boolean.valueOf(s).booleanValue());
      }
    } else if (matchesName(HIDE_MENUBAR_TAG, qName)) {
      s = getCollectedText();
      if (isNotEmpty(s)) {
        //隐藏菜单栏
        document.getViewAttribute().setHideMenubar(Boolean.valueOf(s).booleanValue());
      }
    } else if (matchesName(HIDE_WINDOW_UI_TAG, qName)) {
      s = getCollectedText();
      if (isNotEmpty(s)) {
        //隐藏窗口UI界面
        document.getViewAttribute().setWindowUi(Boolean.valueOf(s).booleanValue());
      }
    } else if (matchesName(ZOOM_MODE_TAG, qName)) {
      s = getCollectedText();
      if (isNotEmpty(s)) {
        //缩放方式
        document.getViewAttribute().setZoomMode(EdfValueConverter.parseDestinationFit(s));
      }
    } else if (matchesName(ZOOM_TAG, qName)) {
      s = getCollectedText();
      // Float.valueOf throws NumberFormatException on non-numeric text; "1.5" stores 1.5f.
      if (isNotEmpty(s)) {
        //显示缩放比
        document.getViewAttribute().setZoom(Float.valueOf(s).floatValue());
      }
    }
    // The superclass runs for every end tag, including the wrapper and unrecognised tags, after
    // any value has been stored.
    super.endElement(uri, localName, qName);
  }


  @Override
  public void writeIndent(Writer stringWriter, int indentLevel) throws IOException {
    // With no document there is nothing to read, so nothing is written, not even the wrapper.
    if (document == null) {
      return;
    }

    ViewPreferences viewProp = document.getViewAttribute();
    // A missing ViewPreferences likewise produces no output.
    if (viewProp == null) {
      return;
    }
    //'VPreferences'起始标签尚未写出
    boolean isNotOfdType = true;
    //页面模式
    if (viewProp.containsKey(Integer.valueOf(1074069507))) {
      // The first present key opens the wrapper and clears the flag, so later blocks skip this
      // step. If only the Zoom key is present, the wrapper is opened in the Zoom block.
      if (isNotOfdType) {
        writeStartTag(stringWriter,indentLevel,qualifyLocal(VPREFERENCES_TAG));
        closeStartTag(stringWriter,indentLevel);
        isNotOfdType = false;
      }

      // Each byte is turned back into text by the EdfValueConverter counterpart of the parser used
      // in endElement.
      byte bVal = viewProp.getPageMode();
      writeStartTag(stringWriter,indentLevel+1,qualifyLocal(PAGE_MODE_TAG));
      writeText(stringWriter,EdfValueConverter.toViewerOption(bVal));
      writeEndTag(stringWriter,indentLevel+1);
    }
    //页面布局
    if (viewProp.containsKey(Integer.valueOf(1074069508))) {
      if (isNotOfdType) {
        writeStartTag(stringWriter,indentLevel,qualifyLocal(VPREFERENCES_TAG));
        closeStartTag(stringWriter,indentLevel);
        isNotOfdType = false;
      }

      byte bVal = viewProp.getPageLayout();
      writeStartTag(stringWriter,indentLevel+1,qualifyLocal(PAGE_LAYOUT_TAG));
      writeText(stringWriter,EdfValueConverter.toPageLayout(bVal));
      writeEndTag(stringWriter,indentLevel+1);
    }
    //窗口标题显示
    if (viewProp.containsKey(Integer.valueOf(1074069512))) {
      if (isNotOfdType) {
        writeStartTag(stringWriter,indentLevel,qualifyLocal(VPREFERENCES_TAG));
        closeStartTag(stringWriter,indentLevel);
        isNotOfdType = false;
      }

      byte bVal = viewProp.getTabDisplay();
      writeStartTag(stringWriter,indentLevel+1,qualifyLocal(TAB_DISPLAY_TAG));
      writeText(stringWriter,EdfValueConverter.toDisplayTitleKind(bVal));
      writeEndTag(stringWriter,indentLevel+1);
    }
    //隐藏菜单栏
    if (viewProp.containsKey(Integer.valueOf(1074069510))) {
      if (isNotOfdType) {
        writeStartTag(stringWriter,indentLevel,qualifyLocal(VPREFERENCES_TAG));
        closeStartTag(stringWriter,indentLevel);
        isNotOfdType = false;
      }

      // Children are written in this block order, which puts HideMenubar before HideToolbar,
      // unlike the parse branches; reading does not depend on order.
      boolean bVal = viewProp.isHideMenubar();
      writeStartTag(stringWriter,indentLevel+1,qualifyLocal(HIDE_MENUBAR_TAG));
      // Booleans go through writeBoolean rather than converter text, matching the Boolean.valueOf
      // parsing on read.
      writeBoolean(stringWriter,bVal);
      writeEndTag(stringWriter,indentLevel+1);
    }
    //隐藏工具栏
    if (viewProp.containsKey(Integer.valueOf(1074069511))) {
      if (isNotOfdType) {
        writeStartTag(stringWriter,indentLevel,qualifyLocal(VPREFERENCES_TAG));
        closeStartTag(stringWriter,indentLevel);
        isNotOfdType = false;
      }

      boolean bVal = viewProp.isHideToolbar();
      writeStartTag(stringWriter,indentLevel+1,qualifyLocal(HIDE_TOOLBAR_TAG));
      writeBoolean(stringWriter,bVal);
      writeEndTag(stringWriter,indentLevel+1);
    }
    //隐藏窗口UI界面
    if (viewProp.containsKey(Integer.valueOf(1074069509))) {
      if (isNotOfdType) {
        writeStartTag(stringWriter,indentLevel,qualifyLocal(VPREFERENCES_TAG));
        closeStartTag(stringWriter,indentLevel);
        isNotOfdType = false;
      }

      boolean bVal = viewProp.isWindowUi();
      writeStartTag(stringWriter,indentLevel+1,qualifyLocal(HIDE_WINDOW_UI_TAG));
      writeBoolean(stringWriter,bVal);
      writeEndTag(stringWriter,indentLevel+1);
    }
    //缩放方式
    if (viewProp.containsKey(Integer.valueOf(1074069505))) {
      if (isNotOfdType) {
        writeStartTag(stringWriter,indentLevel,qualifyLocal(VPREFERENCES_TAG));
        closeStartTag(stringWriter,indentLevel);
        isNotOfdType = false;
      }

      // The zoom mode is read through getZoomMode(), and that byte is what gets converted for
      // 'ZoomMode'.
      byte bVal = viewProp.getZoomMode();
      writeStartTag(stringWriter,indentLevel+1,qualifyLocal(ZOOM_MODE_TAG));
      writeText(stringWriter,EdfValueConverter.toDestinationFit(bVal));
      writeEndTag(stringWriter,indentLevel+1);
    }
    //显示缩放比
    if (viewProp.containsKey(Integer.valueOf(1074069506))) {
      if (isNotOfdType) {
        writeStartTag(stringWriter,indentLevel,qualifyLocal(VPREFERENCES_TAG));
        closeStartTag(stringWriter,indentLevel);
        isNotOfdType = false;
      }

      float fVal = viewProp.getZoom();
      writeStartTag(stringWriter,indentLevel+1,qualifyLocal(ZOOM_TAG));
      // The float zoom is widened to double for writeDouble.
      writeDouble(stringWriter,fVal);
      writeEndTag(stringWriter,indentLevel+1);
    }

    // The end tag is written only if some block opened the wrapper. With no keys present, the
    // method writes nothing at all.
    if (!isNotOfdType) {
      writeEndTag(stringWriter,indentLevel);
    }
  }

}
