/*
 * Links a span of the document to a tagged entry in the document's custom data and can replace
 * that span with the entry's content. The tag, content and display type are kept as strings: parse
 * reads them from field code, and getFieldParagraph writes them back, building and caching its
 * paragraph on the first call. updateField looks up the tag in the custom data container and
 * copies the entry's resources into this document. It then deletes the text between the start and
 * end runs and inserts the entry's words in order, applying the formatting found at the original
 * start and resetting the start and end runs around what was inserted.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.NodeGroup;
import ralleza.office.dom.uof.SettingItem;
import ralleza.office.dom.uof.UOFDocument;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.history.ActionContext;
import ralleza.office.history.text.TextRangeCommand;
import ralleza.office.util.DebugConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 公文域
 *
 * 域代码形式为 GongWen\*tag\*content\*displayType，也可解析 @tag~content#displayType 形式。
 * 更新时按 tag 在自定义数据中查找对应的内容设置，用其中的内容替换域的原有内容。
 */

public class GongWenField extends FieldBase {
  /**
   * These are the allowed display types; setDisplayType accepts only these and falls back to the
   * first, 文本, for anything else.
   */
  static private List<String> typeNames;
  static {
    typeNames = new ArrayList<String>(8);
    typeNames.add("文本"); // 默认的
    typeNames.add("长文本");
    typeNames.add("整数");
    typeNames.add("浮点数");
    typeNames.add("日期");
    typeNames.add("时间");
    typeNames.add("日期+时间");
    typeNames.add("字处理文档");
  }

  private String tag = "";
  private String displayType = "文本";
  private String content = "";

  public GongWenField() {
    super(26);
  }

  private long startPosition = -1;
  private long endPosition = -1;

  private DomNodeList attributes;

  /**
   * 根据 tag 找到对应的内容设置，删除域的原有内容，插入其中的内容并套用原位置的属性。
   */
  @Override
  public void updateField(WPDocument doc, ActionContext undoInfo) throws IOException {
    {
      // The fields start as empty strings, so null here only follows an explicit setTag(null).
      if (tag == null) {
        return;
      }

      if (undoInfo == null) {

        // The undo range runs from the start run's offset to one past the end run's end offset, so
        // both runs must be set before updating.
        undoInfo = new TextRangeCommand(getStartRun().getOffset(), getEndRun().getEndOffset() + 1, doc);

      }

      NodeGroup resources = doc.getCustomDataContainer();

      // 查找tag对应的结点

      if (resources == null) {
        return;
      }

      // Only a content setting carries words; any other kind of child, or none, ends the update
      // with no change.
      SettingItem sourceNode = resources.findChild(tag);

      if (!(sourceNode instanceof SettingItem.ContentSetting)) {
        return;
      }

      SettingItem.ContentSetting resetting = (SettingItem.ContentSetting) sourceNode;
      Element2[] words = resetting.getWords();

      // 没有内容时不更新
      if (words == null || words.length < 1) {
        return;
      }

      // 在更换域之前把要删除的域应用过的Resource都删除掉
      UOFDocument fatherDoc = resetting.getOwner();

      // The content's resources are saved into this document before the setting's owner is
      // cleared. The order matters because the owner is needed to find the collections.
      if (fatherDoc != null) {
        for (UOFResourceCollection col : fatherDoc.getResourceContainers()) {
          col.saveTo(doc);
        }
      }

      resetting.setOwner((UOFDocument) null);

      long start = getStartRun().getOffset();
      // Formatting is captured from the sentence at the start offset before the delete, because
      // that text is gone afterwards and every inserted node receives these attributes.
      DomNodeList startAttrs = doc.getSentenceElement(start).getAttributes().getNodeList();
      doc.getParagraphAt(start);
      doc.delete(getStartRun().getOffset(), getEndRun().getEndOffset() + 1);

      // Each piece goes in at start, which then advances by the piece's length measured before
      // insertion, so pieces land in order: runs of length 3 and 5 inserted from offset 10 go at
      // 10 and 13.
      for (int i = 0; i < words.length; i++) {
        Element2 run = words[i];

        if (run instanceof Run) {
          long runLen = ((Run) run).getLength2();
          doc.insert(start, (Run) run);

          this.applyAttributes((Run) run, startAttrs, this.isEmpty());

          // When the field reports empty, start and end are cleared after each insert; otherwise
          // the first piece becomes the start and the last becomes the end.
          if (this.isEmpty()) {

            this.setEndRun((Run) null);
            this.setStartRun((Run) null);

          } else {
            if (i == 0) {
              this.setStartRun((Run) run);
            }

            if (i == words.length - 1) {
              this.setEndRun((Run) run);
            }

          }

          start += runLen;

        } else if (run instanceof Section) {
          Section sect = (Section) run;

          // Only a section in first position is unpacked: its children go in one by one at the
          // current position. A section anywhere later is inserted whole and moves only the end
          // run.
          if (i == 0) {

            for (int k = 0; k < sect.getChildrenCount(); k++) {
              AbstractWPNode element = (AbstractWPNode) sect.getChildAt(k);
              long len = element.getLength2();

              doc.insert(start, element);

              this.applyAttributes(element, startAttrs, this.isEmpty());

              if (this.isEmpty()) {
                this.setEndRun((Run) null);
                this.setStartRun((Run) null);
              } else {

                if (k == 0) {
                  this.setStartRun(doc.getSentenceElement(start));
                }

                if (k == sect.getChildrenCount() - 1) {

                  // start + len - 1 is the last offset of the child just inserted, so a child of
                  // length 4 at offset 20 ends at 23.
                  this.setEndRun(doc.getSentenceElement(start + len - 1));

                }

              }

              start += len;

            }

          } else {
            long sectLen = sect.getLength2();

            doc.insert(start, sect);
            this.applyAttributes(sect, startAttrs, this.isEmpty());

            if (this.isEmpty()) {
              this.setEndRun((Run) null);
              this.setStartRun((Run) null);
            } else {
              this.setEndRun(doc.getSentenceElement(start + sectLen - 1));
            }

            start += sectLen;
          }

        } else if (run instanceof Table) {
          Table table = (Table) run;
          long tableLen = table.getLength2();

          doc.insert(start, table);

          this.applyAttributes(table, startAttrs, this.isEmpty());

          if (this.isEmpty()) {
            this.setStartRun((Run) null);
            this.setEndRun((Run) null);
          } else {
            if (i == 0) {

              // The table itself is not stored as the start; the sentence element at its first
              // offset is, and the end likewise uses its last offset.
              this.setStartRun(doc.getSentenceElement(start));
            }

            if (i == words.length - 1) {
              this.setEndRun(doc.getSentenceElement(start + tableLen - 1));
            }

          }

          start += tableLen;

        } else if (run instanceof Paragraph) {

          Paragraph p = (Paragraph) run;
          long paraLen = p.getLength2();

          doc.insert(start, p);

          this.applyAttributes(p, startAttrs, this.isEmpty());

          if (this.isEmpty()) {
            this.setStartRun((Run) null);
            this.setEndRun((Run) null);
          } else {
            if (i == 0) {

              this.setStartRun(doc.getSentenceElement(start));
            }

            if (i == words.length - 1) {
              this.setEndRun(doc.getSentenceElement(start + paraLen - 1));
            }

          }

          start += paraLen;

        }

      }

      // The field is marked updated only after every piece is in; parse sets this back to false.
      this.setUpdated(true);

    }

  }

  /**
   * Leaves are skipped. A run gets run and font attributes, loses its field only when isEmpty is
   * true, and its children are not visited. A paragraph gets paragraph, run and font attributes
   * and always has its own field cleared. Paragraphs and every other non-leaf node are then walked
   * recursively.
   */
  private void applyAttributes(AbstractWPNode node, DomNodeList attributeNodes, boolean isEmpty) {
    if (node.isLeaf()) {
      return;
    }

    if (node instanceof Run) {
      Run run = (Run) node;
      run.getRunProperties().apply(attributeNodes);
      run.getFontProperties().apply(attributeNodes);

      if (isEmpty) {
        run.getRunProperties().setField((FieldBase) null);// 清除
      }

      return;

    }

    if (node instanceof Paragraph) {
      Paragraph p = (Paragraph) node;

      p.getParagraphProperties().apply(attributeNodes);

      p.getRunProperties().apply(attributeNodes);

      p.getFontProperties().apply(attributeNodes);
      p.getRunProperties().setField((FieldBase) null);// 清除

    }

    for (int i = 0; i < node.getChildrenCount(); i++) {
      DocumentNode child = node.getChildAt(i);

      if (child instanceof AbstractWPNode) {
        applyAttributes((AbstractWPNode) child, attributeNodes, isEmpty);
      }

    }

  }

  private Paragraph cachedNode = null;

  @Override
  public Paragraph getFieldParagraph() {
    // Built once; a tag, content or display type set after the first call does not change the
    // returned paragraph.
    if (this.cachedNode == null) {
      this.cachedNode = new Paragraph();

      Run run = new Run();
      cachedNode.insertChildAt(0, run);

      TextRun textRun = new TextRun();
      run.addTextRun(textRun);

      // 域代码形式：GongWen\*tag\*content\*displayType
      String fieldCode = "GongWen\\*" + tag + "\\*" + content + "\\*" + displayType;
      // With tag T, content C and type 文本, the code reads GongWen\*T\*C\*文本.
      textRun.setText(fieldCode);

      // This output is printed only when DebugConfig.DEBUG is set; an empty or null tag is
      // reported on standard error together with the start and end runs.
      if (DebugConfig.DEBUG) {

        if (tag != null && !"".equals(tag)) {
          System.out.print("==取得域代码＝〉公文域：" + fieldCode + "==结构：域的类型名[GongWen" //
              + "]" + ",标识符：[" + tag + "],显示的内容：[" + content + "],类型:[" + displayType //
              + "]\n");

        } else {
          System.err.print( //
              " 标识符：不能为空! " + "=>当前的域信息＝〉句所在的开始和结束句子："
                  + "[" + getStartRun());

          if (getStartRun() != getEndRun()) {
            System.err.print(" ~ " + getEndRun());
          }

          System.err.print("]");
        }

      }

      // The base class parser handles the built paragraph; the override below is not called here.
      super.parse(this.cachedNode);
    }

    return this.cachedNode;
  }

  @Override
  public void parse(Paragraph para) {
    // Only the first run containing GongWen is used; if no run contains it, tag, content and
    // display type keep their values.
    for (int i = 0; i < para.getChildrenCount(); i++) {
      Element2 child = (Element2) para.getChildAt(i);

      if (child instanceof Run) {
        String s = ((Run) child).getText();

        if (s != null && s.indexOf("GongWen") >= 0) {
          if (s.contains("\\*")) { // \*TAG\*content\*displayType 或者 @TAG~content#displayType
            // Trace for GongWen\*T\*C\*文本: the first \* is at 7, so tag is T. The next \* after
            // the tag is at 10 and the one after it at 13, so content is C. The text after the
            // last \* is 文本.
            int index = s.indexOf("\\*");
            tag = s.substring(index + 2, s.indexOf("\\*", index + 1));
            content = s.substring(s.indexOf("\\*", index + tag.length()) + 2,
                s.indexOf("\\*", s.indexOf("\\*", index + tag.length()) + 1));
            // The display type is taken as is, without the check setDisplayType applies.
            displayType = s.substring(s.lastIndexOf("\\*") + 2, s.length());
          } else {
            // The other form, @T~C#文本, splits on the first @, ~ and # and gives the same three
            // values.
            tag = s.substring(s.indexOf("@") + 1, s.indexOf("~"));
            content = s.substring(s.indexOf("~") + 1, s.indexOf("#"));
            displayType = s.substring(s.indexOf("#") + 1, s.length());
          }

          // A freshly parsed field counts as not updated until updateField completes.
          this.setUpdated(false);
          return;

        }

      }

    }

    return;
  }

  @Override
  public boolean isLinkable() {
    return false;
  }

  @Override
  public String getLinkTarget() {
    return null;
  }

  public String getTag() {
    return tag;
  }

  public void setTag(String tag) {
    this.tag = tag;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  @Override
  public String toString() {
    // hashCode tells apart fields that share a tag.
    return this.getFieldName() + ":" + getTag() + "(" + hashCode() + ")";
  }

  /**
   * 设置显示类型
   *
   */
  public void setDisplayType(String displayType) {
    // An unknown name, including null, becomes 文本.
    if (typeNames.contains(displayType)) {
      this.displayType = displayType;
    } else {
      this.displayType = "文本";
    }

  }

  public String getDisplayType() {
    return this.displayType;
  }

  /** The run that holds the tag of the field (its start). */
  public void setTagRun(Run run) {
    setStartRun(run);
  }

  /** The run that holds the content of the field (its end). */
  public void setContentRun(Run run) {
    setEndRun(run);
  }
}
