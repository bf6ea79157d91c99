/*
 * Applies a paragraph style to the document range given by range[0] and range[1], in two variants
 * that differ only in the style ref used for "default". "none" starts from the first paragraph's
 * current attributes and clears its style and tabs. Any other ref is first looked up in the
 * document and, if missing, fetched from StyleRegistry and added there. getPaperSizeDimensions
 * maps two paper names to fixed pairs of numbers.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.dom.StyledElement;
import ralleza.office.dom.NamedNode;
import ralleza.office.dom.attribute.DefaultAttributeMap;
import ralleza.office.dom.uof.TabStop;

/**
 * <p>Description: 段落样式相关的工具方法</p>
 */
public class ParagraphStyleUtils {
  /**
   * 应用段落样式
   * @param document 当前文档
   * @param styleRef 样式的Id
   * @param range 段落范围的起止位置
   */
  public static void applyParagraphStyle(WPDocument document,
                                  String styleRef, long[] range)
  {
    // "default" is swapped for a fixed ref before the "none" check, so the two names never mix.
    if ("default".equals(styleRef)) {
      styleRef = "bn10";
    }
    ParagraphAttribute attr = new ParagraphAttribute(new DefaultAttributeMap());
    attr.setInheritable(false);
    // This branch replaces the non-inheritable attr built above, so setInheritable(false) takes
    // effect only on the style path.
    if ("none".equals(styleRef)) {
      Paragraph paragraph = (Paragraph) document.
          getParagraphElement(range[0]);
      attr = new ParagraphAttribute(paragraph.getAttributes());
      attr.setStyle( (StyledElement) null);
      attr.setTabs( (TabStop[]) null);
    }
    else {
      // The registry style is added to its resource container before the lookup that follows.
      // Without that step getStyleByRef would still return null.
      if (document.getStyleByRef(styleRef) == null) {
        NamedNode style =
            StyleRegistry.getInstance().findStyle(styleRef);
        document.getResourceContainer(
            style).addElement(style);
      }
      // The style must be a ListDefinition, or this cast throws ClassCastException.
      ListDefinition ste = (ListDefinition) document.getStyleByRef(
          styleRef);
      attr.setStyle((NamedNode) ste);
      CharProperties cp = ste.resolveProperties(attr.
          getAttributeMap());
      attr.setListLevel( (byte) 1);
      // A single tab stop is placed at the tab position resolved from the style against the new
      // attributes, and list level 1 is set just before it.
      TabStop tabStop = new TabStop(cp.getTabPosition(), 1);
      attr.setTabs(new TabStop[] {tabStop});
    }
    // range must hold at least two entries; the attributes are applied from range[0] to range[1].
    document.appParagraphAttribute(range[0],
        range[1],attr.getAttributes());
  }

  /**
   * 应用段落样式
   * @param document 当前文档
   * @param styleRef 样式的Id
   * @param range 段落范围的起止位置
   */
  public static void applyParagraphStyleCompact(WPDocument document,
                                  String styleRef, long[] range)
  {
    if ("default".equals(styleRef)) {
      styleRef = "bn010";
    }
    ParagraphAttribute attr = new ParagraphAttribute(new DefaultAttributeMap());
    attr.setInheritable(false);
    if ("none".equals(styleRef)) {
      Paragraph paragraph = (Paragraph) document.
          getParagraphElement(range[0]);
      attr = new ParagraphAttribute(paragraph.getAttributes());
      attr.setStyle( (StyledElement) null);
      attr.setTabs( (TabStop[]) null);
    }
    else {
      if (document.getStyleByRef(styleRef) == null) {
        NamedNode style =
            StyleRegistry.getInstance().findStyle(styleRef);
        document.getResourceContainer(
            style).addElement(style);
      }
          // This repeats the setInheritable(false) call made when attr was created.
          attr.setInheritable(false);
      ListDefinition ste = (ListDefinition) document.getStyleByRef(
          styleRef);
      attr.setStyle((NamedNode) ste);
      CharProperties cp = ste.resolveProperties(attr.
          getAttributeMap());
      attr.setListLevel( (byte) 1);
      TabStop tabStop = new TabStop(cp.getTabPosition(), 1);
      attr.setTabs(new TabStop[] {tabStop});
    }
    document.appParagraphAttribute(range[0],
        range[1],attr.getAttributes());
  }
  
  /**
   * 获取指定纸张对应的两个尺寸值，未知纸张返回两个 0
   * @param paperName
   * @return int[]
   */
  public static int[] getPaperSizeDimensions(String paperName){
    int[] ret = new int[2];
    // A4 is matched after upper-casing but without trimming, so " A4" returns {0, 0}. B5(JIS)
    // tolerates surrounding spaces. A null name throws NullPointerException.
    if("A4".equals(paperName.toUpperCase())){
      ret[0]=48;
      ret[1]=43;
    }else if("B5(JIS)".equals(paperName.trim().toUpperCase())){
      ret[0]=40;
      ret[1]=35;
    }
    return ret;
  }
}
