/*
 * Holds a word-processing document as a tree of sections and edits it through one long character
 * offset. Editing, formatting, search, clipboard, revision, version and signing operations all
 * work on that offset. Most public edit methods follow the same order: return early when the
 * document is locked, call beginChange, create or reuse an ActionContext (normally a
 * TextRangeCommand) that collects each child edit, pass it to recordUndo, dispatch a ModelEvent to
 * the registered listeners, then call endChange. The overloads that take an ActionContext do the
 * actual walk over sections and hand the same context down, so several edits can share one undo
 * entry. Range methods pick sections by comparing each section's offset and end offset with the
 * requested start and end. Signing digests are computed by writing the whole document through a
 * writer into a hashing stream that discards its bytes.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.io.DigestOutputStream;
import ralleza.io.DoNothingOutputStream;
import ralleza.office.dom.NamedNode;
import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.FormatUtil;
import ralleza.office.dom.Stamp;
import ralleza.office.dom.attr.DefaultAttributeMap;
import ralleza.office.graphics.Color2;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.fill.Shape2;
import ralleza.office.dom.uof.Anchor;
import ralleza.office.dom.uof.GraphicObject;
import ralleza.office.dom.uof.AttributeSet;
import ralleza.office.dom.uof.Border;
import ralleza.office.dom.uof.Digest;
import ralleza.office.dom.uof.Signature2;
import ralleza.office.dom.uof.FontAttributes;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.dom.uof.EditType;
import ralleza.office.dom.uof.Operation;
import ralleza.office.dom.uof.Reference2;
import ralleza.office.dom.uof.TimestampedRef;
import ralleza.office.dom.uof.OperationList;
import ralleza.office.dom.uof.Reference;
import ralleza.office.dom.uof.ResourceContainer;
import ralleza.office.dom.uof.TextContentContainer;
import ralleza.office.dom.uof.UOFDocument;
import ralleza.office.dom.uof.UserInfo;
import ralleza.office.dom.uof.Version;
import ralleza.office.graphics.PageUnit;
import ralleza.office.io.ZipFileDataPackage;
import ralleza.office.io.wp.WPUOF2Writer;
import ralleza.office.clipboard.ClipboardData;
import ralleza.office.clipboard.TransferData;
import ralleza.office.history.ActionContext;
import ralleza.office.history.AttributeChangeAction;
import ralleza.office.history.text.TextDocumentCommand;
import ralleza.office.history.text.TextRangeCommand;
import ralleza.office.util.RallezaPaths;
import ralleza.office.util.FontSpaceResolver;
import ralleza.security.IVerifySignKey;
import ralleza.security.UKeyFactory;
import ralleza.util.StringTool;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Children of this node are treated as Section objects: many methods cast getChildAt results to
 * Section without checking, while findAll, find, findElementById and the flagged section walk test
 * the type first.
 */
public class WPDocument extends UOFDocument implements DocumentModel
{
    /** 批注节点 */
    private List<ElementContainer> comments = new ArrayList<ElementContainer>();
    /** The listeners of the model events of this document. */
    protected javax.swing.event.EventListenerList listenerList = new javax.swing.event.EventListenerList();

    private ModelEvent event = null;
    /**
     * Created in the constructor with this document; recordUndo hands it every non-empty action
     * context produced by the edit methods.
     */
    private TextDocumentCommand undoManager = null;
    private SectionProperties defaultSectionAttr = null;
    /**
     * Built on first use from this document's attributes; always read it through
     * getWpDocAttribute, which creates it when still null.
     */
    private DocumentViewSettings wpDocAttribute;

    /**
     * Creates a new .uot zip package under RallezaPaths.wpDir with a GUID file name, then builds
     * starting content from the template name, compared case-insensitively. "od" and "web" each
     * get one configured section and one paragraph. Any other value, including null
     * (equalsIgnoreCase returns false for null), gets the Normal, default paragraph font and
     * hyperlink styles plus one section.
     */
    public WPDocument(String template) throws IOException
    {
        super(new ZipFileDataPackage(RallezaPaths.wpDir
                + StringTool.getGuidStr() + ".uot"));

        undoManager = new TextDocumentCommand(this);

        if ("od".equalsIgnoreCase(template))
        {
            // The returned fonts are discarded; these calls are made only for whatever effect
            // getFontByName has on the document when it looks a name up.
            this.getFontByName("黑体");
            this.getFontByName("楷体");
            this.getFontByName("仿宋");
            this.getFontByName("小标宋");

            // The section is added before it is configured; add also removes a lone placeholder
            // section of length 1, so the new section becomes the document's only content.
            Section more = new Section();
            add(more);

            SectionProperties sectProperty = more.getSectionProperties();
            // Page type, size, margins, column count and grid pitches are fixed values for this
            // template; they are set on the properties object the section returns, so no separate
            // write-back is needed.
            sectProperty.setType((byte) 1);
            sectProperty.setPageWidth(595.35F);
            sectProperty.setPageHeight(841.95F);
            sectProperty.setRightMargin(99.25F);
            sectProperty.setTopMargin(96.4F);
            sectProperty.setBottomMargin(79.4F);
            sectProperty.setLeftMargin(73.7F);
            sectProperty.setColumnCount(3);
            sectProperty.setGridCharPitch(28.0F);
            sectProperty.setGridLinePitch(22.0F);

            Paragraph paraElement = new Paragraph();

            // 设置段落标识的缺省字体
            CharFormat mark = paraElement.getCharFormat();
            // Both the Asian and the Western font of the paragraph mark use the same named font,
            // so mixed text in the initial paragraph starts out in one face.
            mark.setAsianFont(getFontByName("仿宋"));
            mark.setFont(getFontByName("仿宋"));

            // Alignment code 2, a first-line indent of 31.5 and font size 16 are applied to the
            // same paragraph before it is appended as the section's only content.
            paraElement.getParagraphFormat().setAlignment(2);

            paraElement.getParagraphFormat().setFirstLineIndent(31.5F);

            paraElement.getCharFormat().setFontSize(16.0F);
            more.appendPage(paraElement);
        }
        else if ("web".equalsIgnoreCase(template))
        {
            // Conversion factor between two PageUnit units; every size in this branch is
            // multiplied by it, e.g. a width of 720 and margins of 10 in the source unit.
            float pt = PageUnit.getTransformRatio(2, 3);
            Section more = new Section();
            add(more);
            more.getSectionProperties().setPageWidth(720.0F * pt);
            more.getSectionProperties().setBottomMargin(10.0F * pt);
            more.getSectionProperties().setLeftMargin(10.0F * pt);
            more.getSectionProperties().setRightMargin(10.0F * pt);
            more.getSectionProperties().setTopMargin(10.0F * pt);
            // The section gets a solid fill and an outline border built from the Color2 defaults,
            // which hasBackground later detects through the first section's background.
            more.getSectionProperties().setBackground(
                    new Fill.SolidFill(Color2.DEFAULT_FILL));
            more.getSectionProperties().setBorder(
                    Border.newWithColor(Color2.DEFAULT_OUTLINE));
            Paragraph paraElement = new Paragraph();
            paraElement.getCharFormat().setAsianFont(getFontByName("宋体"));
            paraElement.getCharFormat().setFont(getFontByName("宋体"));
            paraElement.getCharFormat().setFontSize(16.0F);
            more.appendPage(paraElement);
        }
        else
        {
            // 创建默认的正文Normal样式
            NormalStyle style = new NormalStyle("Normal");
            style.setStyleId("id0");
            style.setBasedOn(style);
            style.setName("正文");

            // 替换样式
            ParagraphAttribute para = style.getParagraphAttribute();
            // Normal paragraph defaults: outline level 4, line rule 5 with spacing 1.0,
            // keep-with-next and keep-lines on, no page break before, widow control, hyphenation
            // and snap-to-grid on.
            para.setOutlineLevel(4);
            para.setLineRule(5);
            para.setLineSpacing(1.0F);
            para.setKeepNext(true);
            para.setKeepLines(true);
            para.setPageBreakBefore(false);
            para.setWidowControl(true);
            para.setHyphenate(true);
            para.setSnapToGrid(true);

            // Western text uses one named font and Asian text another, both at size 12.5, so the
            // style covers both scripts.
            FontAttributes font = style.getFontAttributes();
            font.setFont(getFontByName("Times New Roman"));
            font.setAsianFont(getFontByName("宋体"));
            font.setFontSize(12.5F);

            // Line spacing is set a second time on the style's paragraph format, separate from the
            // paragraph attribute set above.
            style.getParagraphFormat().setLineSpacing(1.0F);
            // 将样式添加到容器当中
            ResourceContainer resContainer = getResourceContainer(style);
            if (resContainer == null)
            {
                resContainer = createResourceContainer();
            }
            resContainer.addElement(style);

            // 创建默认字体样式
            CharStyle charStyle = new CharStyle("Default Paragraph Font");
            charStyle.setStyleId("id10");
            charStyle.setBasedOn(charStyle);
            charStyle.setName("默认段落字体");
            resContainer.addElement(charStyle);

            // 创建超链接样式
            CharStyle linkStyle = new CharStyle("Hyperlink");
            linkStyle.setStyleId("id85");
            // Looked up after Normal was added to the container, so the id0 lookup can find it;
            // this same node is reused as the style of the starting paragraph further down.
            NamedNode basedStyle = this.getStyleByRef("id0");
            linkStyle.setBasedOn(basedStyle);
            linkStyle.setName("超链接");
            // 设置上下文属性
            linkStyle.createContext().setColor(Color2.DEFAULT_LINK);
            // 设置样式直接属性
            linkStyle.createProperties().setUnderlineStyle(2);
            // The link colour is set both on the context and on the direct properties, alongside
            // underline style 2.
            linkStyle.createProperties().setColor(Color2.DEFAULT_LINK);
            resContainer.addElement(linkStyle);

            // 创建常用字体
            this.getFontByName("Arial");
            this.getFontByName("黑体");
            this.getFontByName("Wingdings");

            Section more = new Section();
            SectionProperties sectProperty = more.getSectionProperties();
            // Grid pitches are set on the new section before it is added, so the placeholder check
            // in add sees the configured section.
            sectProperty.setGridCharPitch(39.0F);
            sectProperty.setGridLinePitch(44.0F);
            add(more);
            Paragraph paraElement = new Paragraph();
            // The single starting paragraph points at the Normal style fetched through
            // getStyleByRef.
            paraElement.getParagraphFormat().setStyle(basedStyle);
            more.appendPage(paraElement);
        }
    }

    /**
     * 在文档末尾追加一个节
     *
     * @param more 需要追加的节
     */
    public Section add(Section more)
    {
        if (this.isLocked())
        {
            return null;
        }

        // 删除默认的节
        if (getChildrenCount() == 1 && getLength() == 1L)
        {
            // A document whose only section has length 1 is treated as the empty placeholder and
            // replaced, so the first real section does not sit behind an empty one. With two
            // sections, or one holding any text, nothing is removed.
            removeChild(0, null);
        }
        addChild(more, null);

        return more;
    }

    /**
     * 获取当前文档的长度（包括所有节包含的所有内容）
     *
     * @return 返回节节点长度
     */
    @Override
    public long getLength()
    {
        // 获取当前子节点的数量
        if (getChildrenCount() == 0)
        {// 如果没有节点，则返回一个空CR的长度
            return 1;
        }
        long length = 0;

        // 遍历每个节
        for (int i = 0; i < this.getChildrenCount(); i++)
        {
            // 获取节点，并叠加该节的长度
            length += getSectElementAt(i).getLength();
        }

        return length;
    }

    /**
     * 创建当前文档中的位置标记
     *
     * @param offset 位置标记的偏移量
     * @return 返回位置标记对象
     */
    public Stamp createPosition(long offset)
    {
        return new WpPosition(offset, false);
    }

    /**
     * 剪切指定范围的文档内容到剪切板数据传输对象
     *
     * @param start 剪切开始位置
     * @param end 剪切结束位置
     * @param clipboard 剪切板数据传输对象
     */
    public void cut(long start, long end, TransferData clipboard)
    {
        if (this.isLocked())
        {
            return;
        }

        // 通知文档所有观察者节点
        this.beginChange(start, end);

        // 将选择的区域拷贝到剪切板
        ActionContext ctx = cut(start, end, clipboard, null);
        recordUndo(ctx);

        this.DispathModelEvent(new ModelEvent(this, 2, start, end, null));
        // 通知文档所有观察者更新
        this.endChange();
    }

    /**
     * 剪切指定范围的文档内容到剪切板数据传输对象
     *
     * @param start 剪切开始位置
     * @param end 剪切结束位置
     * @param clipboard 剪切板数据传输对象
     */
    @Override
    public ActionContext cut(long start, long end, TransferData clipboard,
            ActionContext ctx)
    {
        // 将选择的区域拷贝到剪切板
        copy(start, end, clipboard);
        if (this.isLocked())
        {
            return ctx;
        }
        // 执行选区内容删除
        return delete(start, end, ctx);
    }

    /**
     * 获取文档末尾位置
     *
     * @return 返回文档末尾的位置标记对象
     */
    public Stamp getEndPosition()
    {
        // Position at getLength(), one past the last character; for a document with no sections
        // that is offset 1.
        return createPosition(getLength());
    }

    /**
     * 通过偏移量定位文档中的叶子节点
     *
     * @param offset 需要定位的偏移量
     * @return 返回偏移量所在的叶子节点
     */
    public AbstractWPNode getLeafElement(long offset)
    {
        // 获取指定偏移量的段落元素
        Element2 para = this.getParagraphElement(offset);
        if (para instanceof Paragraph)
        {
            return ((Paragraph) para).findRunAt(offset);
        }
        else if (para instanceof Table)
        {
            return ((Table) para).getNodeAt(offset);
        }
        return null;
    }

    /**
     * 获取指定偏移量的段落元素
     *
     * @param offset 偏移量
     * @return 返回偏移量所在位置的段落元素
     */
    @Override
    public Element2 getParagraphElement(long offset)
    {
        // Offsets fall into three bands: below 100000000 is body text, from 100000000 up to
        // 200000000 is resolved by the text content container, and 200000000 and above encodes a
        // header or footer. Only body offsets are clamped to 0..getLength() before the section
        // scan.
        if (offset < 100000000L)
        {// 正文或单元格区
            // 获取当前文档的长度
            long length = this.getLength();

            // 确保偏移量的范围
            if (offset > length)
            {
                offset = length;
            }
            if (offset < 0)
            {
                offset = 0;
            }

            // 遍历每个节
            for (int i = 0; i < this.getChildrenCount(); i++)
            {
                // 获取子节点
                Section more = getSectElementAt(i);

                // 如果偏移量等于该节的起始位置或落在本节的范围内，则返回对应的段落元素节点
                if (more.getOffset() <= offset && offset <= more.getEndOffset())
                {
                    return more.locateChild(offset);
                }
            }
        }
        else if (offset < 200000000L)
        {
            return this.getTextContentContainer().findElementAt(offset);
        }
        else
        {// 页眉页脚区
            // After removing 200000000, the ten-millions digit is the section index and the
            // millions digit the part kind. For 213000005: tmp is 13000005, index is 1, and
            // (13000005 - 10000000) / 1000000 is 3, so the first header of section 1 is asked with
            // the full original offset.
            long tmp = offset - 200000000L;
            int index = (int) (tmp / 10000000L);
            Section sect = this.getSectElementAt(index);
            switch ((int) ((tmp - 10000000L * index) / 1000000L))
            {
            case 1:
                return sect.getEvenFooter().locateChild(offset);
            case 2:
                return sect.getOddHeader().locateChild(offset);
            case 3:
                return sect.getFirstHeader().locateChild(offset);
            case 4:
                return sect.getEvenHeader().locateChild(offset);
            case 5:
                return sect.getOddFooter().locateChild(offset);
            case 6:
                return sect.getFirstFooter().locateChild(offset);
            // Kind 0 or 7 to 9 matches no header or footer part and falls through to return null.
            default:
                break;
            }

        }

        return null;
    }

    /**
     * Unlike getParagraphElement there is no clamping or band handling: an offset outside every
     * section's inclusive range returns null, and the matching section's locateParagraph decides
     * the rest.
     */
    public Paragraph getParagraphAt(long offset)
    {

        // 遍历每个节
        for (int i = 0; i < this.getChildrenCount(); i++)
        {
            // 获取子节点
            Section more = getSectElementAt(i);

            // 如果偏移量等于该节的起始位置或落在本节的范围内，则返回对应的段落
            if (more.getOffset() <= offset && offset <= more.getEndOffset())
            {
                return more.locateParagraph(offset);
            }
        }

        return null;
    }

    /**
     * 粘贴传输数据到默认范围
     *
     * @param offset 偏移量
     * @param transfer 传输的数据
     */
    public void paste(long offset, TransferData transfer)
    {
        // Pastes at a caret with an empty range, so nothing is replaced.
        paste(offset, offset, transfer);
    }

    /**
     * 粘贴传输数据
     *
     * @param start 粘贴开始位置
     * @param end 粘贴结束位置
     * @param transfer 传输的数据
     */
    public void paste(long start, long end, TransferData transfer)
    {
        if (this.isLocked())
        {
            return;
        }

        this.beginChange(start, end);

        ActionContext ctx = paste(start, end, transfer, null);

        recordUndo(ctx);
        // 通知节点更新了
        this.DispathModelEvent(new ModelEvent(this, 0, start, start
                + ((ClipboardData) transfer.getUserData()).getSecondBound(),
                null));

        this.endChange();
    }

    /**
     * 将剪切板数据传输对象中的内容粘贴到指定范围
     *
     * @param start 粘贴开始位置
     * @param end 粘贴结束位置
     * @param clipboard 剪切板数据传输对象
     */
    @Override
    public ActionContext paste(long start, long end, TransferData clipboard,
            ActionContext actionCxt)
    {
        // Inserts the clipboard's elements in reverse order at start, so each one lands before the
        // one inserted just before it and the final order matches the array. Only the first
        // insert, of the last element, replaces the start..end selection; the rest use an empty
        // range at start.
        if (this.isLocked())
        {
            return actionCxt;
        }
        // 初始化备忘录对象
        if (actionCxt == null)
        {
            // A fresh context is built from the start and end pair when the caller supplies none.
            actionCxt = new TextRangeCommand(new long[] { start, end }, this);
        }
        // The elements come from the transfer's user data, which must be the ClipboardData written
        // by copy.
        ClipboardData data = (ClipboardData) clipboard.getUserData();
        Element2[] trans = data.getElements();
        // 在修订模式粘贴文字

        if (this.getDocStatus() == 4)
        {
            // 设置修订标记
            OperationList bd = new OperationList();
            Run insert;
            Operation ope = this.newOperationType();

            bd.addOperation(ope);
            ope.setType(0);

            for (int i = trans.length - 1; i >= 0; i--)
            {
                if (trans[i] instanceof Run)
                {
                    insert = (Run) trans[i];
                    insert.getParagraphProperties().setBorder(bd);
                }
                else if (trans[i] instanceof Paragraph)
                {
                    for (int j = trans[i].getChildrenCount() - 1; j >= 0; j--)
                    {
                        insert = (Run) (trans[i].getChildAt(j));
                        insert.getParagraphProperties().setBorder(bd);
                    }
                }
            }
        }
        // Dispatch is switched off while the individual inserts run, so their own events are not
        // delivered; a single summarising event is sent after enableDispatch.
        this.disableDispatch();

        // Total length of all inserted elements; e.g. elements of length 3 and 5 pasted at 10 over
        // 10..10 give an event range of 10 to max(10, 18), which is 18.
        long curOffset = 0;
        // 遍历粘贴数据中的所有节点，将节点逐个插入到文档中
        for (int i = trans.length - 1; i >= 0; i--)
        {
            if (i == trans.length - 1)
            {
                insert(start, end, trans[i], actionCxt);
            }
            else
            {
                insert(start, start, trans[i], actionCxt);
            }
            curOffset += (trans[i]).getLength();
        }

        // 如果粘贴的内容不是来自本文档则增加来源说明
        if (clipboard.getRemark() != null
                && !clipboard.getRemark().equals(getDocumentAttribute().getRemark()))
        {
            // 创建一个新的段落
            Paragraph para = new Paragraph();
            // 设置段落标识的缺省字体
            para.getCharFormat().setAsianFont(getFontByName("仿宋"));
            para.getCharFormat().setFont(getFontByName("仿宋"));
            Run run = new Run();
            para.insertRun(0, run);
            String title = clipboard.getTitle();
            if (title == null)
            {// 没有设置成默认的标题
                title = FormatUtil.getDefaultText((byte) 5);
            }
            run.appendText(title);
            String author = clipboard.getAuthor();
            // The source paragraph is only inserted when the author is non-empty; otherwise it is
            // built and dropped. It is inserted at start, so it appears ahead of the pasted
            // elements.
            if (author != null && !"".equals(author))
            {
                run.appendText(" ★ " + author);
                run.appendText(" " + FormatUtil.formatTypeName(clipboard.getType()));
                insert(start, start, para, actionCxt);
            }
        }
        this.enableDispatch();

        // The range runs from start to the larger of end and start plus all inserted lengths,
        // covering both the replaced selection and the new content.
        this.DispathModelEvent(new ModelEvent(this, 0,
                start, Math.max(end, curOffset + start), null));

        return actionCxt;
    }

    /**
     * 在指定位置插入字符串
     *
     * @param offset 指定位置
     * @param text 需要插入的数据
     */
    public void insertString(long offset, String text)
    {
        // Inserts at a caret with an empty range, so no text is replaced.
        insertString(offset, offset, text);
    }

    /**
     * 在指定位置插入字符串
     *
     * @param start 选区开始位置
     * @param end 选区结束位置
     * @param text 需要插入的数据
     */
    public void insertString(long start, long end, String text)
    {
        // The lock is checked here as well as in the context overload; the context it returns is
        // not kept by this method.
        if (this.isLocked())
        {
            return;
        }
        insertString(start, end, text, null);
    }

    @Override
    public ActionContext insertString(long start, long end, String text,
            ActionContext ctx)
    {
        if (this.isLocked())
        {
            return ctx;
        }

        // 通知文档所有观察者节点
        this.beginChange(start, end);

        if (ctx == null)
        {
            // The third value is the caret position after the insert: the lower bound plus the
            // text length, e.g. start 8, end 4 and a three-character text give 7.
            ctx = new TextRangeCommand(start, end, Math.min(start, end)
                    + text.length(), this);
        }

        // Deleting first means the attribute lookup below sees the text around the caret after the
        // selection is gone.
        if (start != end)
        {// 先删除，插入到当前状态的样式上
            delete(start, end, ctx);
        }

        // 计算取样式的偏移字符
        long offset = start > 0 ? start - 1 : start;

        // 解析指定的文本数据，返回解析后的内容节点
        Element2[] paragraphs = AlignmentTool.parseText(text,
                getSelfAttribute(offset, start));

        // 如果是修订模式，需要将所有插入的内容增加修订标记
        if (this.getDocStatus() == 4)
        {
            // 设置修订标记
            OperationList bd = new OperationList();

            Operation ope = this.newOperationType();
            ope.setType(0);
            bd.addOperation(ope);

            for (int i = paragraphs.length - 1; i >= 0; i--)
            {
                if (paragraphs[i] instanceof Run)
                {
                    ((Run) paragraphs[i]).getParagraphProperties()
                            .setBorder(bd);
                }
                else if (paragraphs[i] instanceof Paragraph)
                {
                    ((Run) paragraphs[i].getChildAt(0)).getParagraphProperties()
                            .setBorder(bd);
                }
            }
        }

        // 将所有内容节点插入到文档中
        for (int i = paragraphs.length - 1; i >= 0; i--)
        {
            insert(start, start, paragraphs[i], ctx);
        }

        // 通知节点联动刷新
        this.endChange();

        return ctx;
    }

    /**
     * 插图
     *
     * @param offset 插图的位置
     * @param image 需要插入的图片
     */
    public void insertGraph(long offset, Shape2 image)
    {
        // Inserts a floating picture at a caret with an empty range.
        insertGraph(offset, offset, image);
    }

    /**
     * 在指定区域插入图片
     *
     * @param start 选区开始位置
     * @param end 选区结束位置
     * @param image 需要插入的图片
     */
    public void insertGraph(long start, long end, Shape2 image)
    {
        // Records the built context as one undo entry and reports type 0 over one character, the
        // anchor character.
        if (this.isLocked())
        {
            return;
        }
        // 通知观察者
        this.beginChange(start, end);

        ActionContext ctx = this
                .buildGraphElement(start, end, image, null);

        recordUndo(ctx);
        // 通知节点更新了
        this.DispathModelEvent(new ModelEvent(this, 0,
                start, start + 1, null));
        this.endChange();
    }

    // 插入浮动图，浮动图在文字节点中使用Anchor元素表示
    private ActionContext buildGraphElement(long start, long end, Shape2 image,
            ActionContext actionCxt)
    {
        if (actionCxt == null)
        {
            // The third value is one past the lower bound, the caret position after the single
            // anchor character.
            actionCxt = new TextRangeCommand(start, end, Math.min(start, end)
                    + 1, this);
        }

        // 插入前先删除指定范围的内容
        if (start != end)
        {
            delete(start, end, actionCxt);
        }

        // 创建图片字符
        ControlChar.AnchorChar gc = new ControlChar.AnchorChar();
        Run run = new Run();
        run.appendChar(gc);

        // 创建锚点对象
        Anchor anc = new Anchor();
        // Fixed wrap and horizontal reference codes, zero left and top wrap margins, overlap
        // allowed, absolute horizontal placement and z-index 7; only width and height come from
        // the image.
        anc.getFrameAttributes().setWrapType((byte) 3);
        anc.getFrameAttributes().setAllowOverlap(true);
        anc.getFrameAttributes().setWrapMarginLeft(0.0F);
        anc.getFrameAttributes().setHorizontalRelativeTo((byte) 3);
        anc.getFrameAttributes().setHorizontalAbsolute(true);
        anc.getFrameAttributes().setWrapMarginTop(0.0F);
        anc.getFrameAttributes().setWidth(image.getFrameInfo().getWidth());
        anc.getFrameAttributes().setHeight(image.getFrameInfo().getHeight());
        anc.setZIndex(7);

        // 将图片关联到锚点
        anc.setEmbedGraph(image);

        // 图片字符关联上浮动图
        gc.setAnchor(anc);

        // 将锚点对象插入到指定的位置
        if (this.getParagraphElement(start).getEndOffset() > start)
        {
            insert(start, start, new Paragraph(), actionCxt);
            insert(start + 1, start + 1, run, actionCxt);
            // 在图片节点后增加回车
            if (this.getParagraphElement(start + 1).getEndOffset() > start + 2)
            {
                insert(start + 2, start + 2, new Paragraph(), actionCxt);
            }
        }
        else
        {
            // At the end of a paragraph the run goes directly at start, and a break follows only
            // when the paragraph then extends beyond start + 1.
            insert(start, start, run, actionCxt);
            // 在图片节点后增加回车
            if (this.getParagraphElement(start).getEndOffset() > start + 1)
            {
                insert(start + 1, start + 1, new Paragraph(), actionCxt);
            }
        }
        return actionCxt;
    }

    /**
     * 插图
     *
     * @param offset 插图的位置
     * @param image 需要插入的图片
     */
    public void insertPicture(long offset, Shape2 image)
    {
        // Locked documents are rejected here and again in the three-argument overload.
        if (this.isLocked())
        {
            return;
        }
        insertPicture(offset, offset, image);
    }

    /**
     * 插图
     *
     * @param start 图片插入的开始位置
     * @param end 图片插入的结束位置
     * @param image 需要插入的图片
     */
    public void insertPicture(long start, long end, Shape2 image)
    {
        // Inline picture path: records the built context and reports type 0 over one character.
        if (this.isLocked())
        {
            return;
        }
        // 通知观察者
        this.beginChange(start, end);

        ActionContext action = buildPictureElement(start, end, image,
                null);
        recordUndo(action);

        // 通知节点更新了
        this.DispathModelEvent(new ModelEvent(this, 0,
                start, start + 1, null));
        this.endChange();
    }

    /**
     * Unlike buildGraphElement, the element from AlignmentTool.createPictureElement is inserted as
     * one element with the given start and end, and no paragraph breaks are added around it.
     */
    private ActionContext buildPictureElement(long start, long end,
            Shape2 image, ActionContext actionCxt)
    {
        if (actionCxt == null)
        {
            actionCxt = new TextRangeCommand(start, end, Math
                    .min(start, end)
                    + 1, this);
        }

        // 插入前先删除指定范围的内容
        if (start != end)
        {
            delete(start, end, actionCxt);
        }
        // 将图片插入到文档中
        insert(start, end, AlignmentTool.createPictureElement(image,
                this), actionCxt);

        return actionCxt;
    }

    /**
     * 在指定位置插入印章锚点
     *
     * @param offset 插入的偏移位置
     * @param anchor 需要插入的锚点字符
     */
    public void insertSealAnchor(long offset, ControlChar.AnchorChar anchor)
    {
        // Adds a seal anchor character into the run at offset and reports type 0 from offset to
        // the current document end.
        if (this.isLocked())
        {
            return;
        }
        ActionContext action = applySealAnchor(offset, anchor, null);
        recordUndo(action);
        this.DispathModelEvent(new ModelEvent(this, 0, offset,
                this.getLength(), null));
        this.endChange();
    }

    /**
     * Only a run at offset receives the mark; any other leaf leaves the context without additions,
     * and recordUndo then skips it because it checks for a non-empty context.
     */
    private ActionContext applySealAnchor(long offset, ControlChar.AnchorChar seal,
            ActionContext actionCxt)
    {
        if (this.isLocked())
        {
            return actionCxt;
        }
        if (actionCxt == null)
        {
            actionCxt = new TextRangeCommand(new long[] { offset, offset }, this);
        }
        AbstractWPNode node = getLeafElement(offset);
        if (node instanceof Run)
        {
            ((Run) node).insertMark(offset, seal, actionCxt);
        }
        return actionCxt;
    }

    /**
     * 在指定位置插入段落元素
     *
     * @param offset 指定位置
     * @param paragraph 需要插入的段落元素
     */
    public void insert(long offset, Element2 paragraph)
    {
        // Inserts a block at a caret with an empty range.
        insert(offset, offset, paragraph);
    }

    /**
     * 在指定位置插入段落元素
     *
     * @param start 选区开始位置
     * @param end 选区结束位置
     * @param paragraph 需要插入的段落元素
     */
    public void insert(long start, long end, Element2 paragraph)
    {
        // Rejects locked documents before delegating with a null context, so the four-argument
        // insert creates its own.
        if (this.isLocked())
        {
            return;
        }
        insert(start, end, paragraph, null);
    }

    /**
     * 在指定的范围插入元素，插入节时拆分当前节
     *
     * @param start 选定范围的开始位置
     * @param end 选定范围的结束位置
     * @param paragraph 需要插入的元素
     */
    public ActionContext insert(long start, long end, Element2 paragraph,
            ActionContext action)
    {
        if (this.isLocked())
        {
            return action;
        }
        // 通知文档所有观察者节点
        this.beginChange(start, end);

        // Both ends are clamped so an offset past the document end inserts at the end instead of
        // missing every section.
        long length = this.getLength();
        if (end > length)
        {
            end = length;
        }
        if (start > length)
        {
            start = length;
        }
        if (action == null)
        {
            action = new TextRangeCommand(
                    new long[] { start, end }, this);
        }
        this.beginChange(start, end);

        // 删除选定范围
        if (start != end)
        {
            delete(start, end, action);
        }

        // Deletion can shorten the document, so the length is read again; a start at or past the
        // end becomes length - 1, e.g. length 20 and start 20 give 19, which getSectElement can
        // find.
        length = getLength();
        if (start >= length)
        {
            start = length - 1;
        }
        // 获取当前插入段落所在的节
        Section sect = getSectElement(start);
        // Index of the current section, used when a whole new section must go in front of it.
        int index = sect.getIndex();

        // 如果粘贴的是一个节，则直接拆分当前节，然后将内容增加到相应的部分
        if (paragraph instanceof Section)
        {
            // At the exact start of a section, a copy of the inserted section becomes a new
            // sibling at the current section's index, ahead of it.
            if (start == sect.getOffset())
            {// 如果光标插入在当前节的起始位置，增加一个新的节
                sect = (Section) paragraph.copy();
                this.insertChild(index, sect, action);
            }
            else
            {
                Paragraph curParagraph = null;

                // 否则拆分当前节为两个节
                sect.split(start, action);

                // 获取最后一个段落
                if (sect.getLastChild() instanceof Paragraph)
                {
                    curParagraph = (Paragraph) sect.getLastChild();
                }
                else
                {
                    curParagraph = new Paragraph();
                    sect.appendPage(curParagraph);
                }

                // 将插入节的子节点插入到当前节的尾部
                int size = sect.getChildrenCount();
                for (int i = paragraph.getChildrenCount() - 1; i > -1; i--)
                {
                    // 获取节点
                    Element2 temp = (Element2) paragraph
                            .getChildAt(i);
                    if (temp instanceof Paragraph)
                    {// 如果为段落节点，则直接插入
                        Paragraph par = (Paragraph) temp.copy();
                        // Every copied paragraph's mark font size is set to 20 before it is
                        // inserted.
                        par.getCharFormat().setFontSize(20.0F);
                        sect.insertChild(size, par, action);
                    }

                    else if (temp instanceof Table)
                    {// 如果为表格节点，则直接插入
                        sect.insertChild(size, (Table) temp.copy(),
                                action);
                    }
                }

                // 如果size处为段落，则将其内容并入最后一个段落
                if (sect.getChildAt(size) instanceof Paragraph)
                {
                    Paragraph par = (Paragraph) sect.getChildAt(size);
                    // 删除增加的节点
                    sect.removeChild(par, action);
                    // 把此段落内容放入curParagraph中
                    for (int i = par.getChildrenCount() - 1; i > -1; i--)
                    {
                        curParagraph.insertChild(
                                curParagraph.getChildrenCount(), par
                                        .getChildAt(i), action);
                    }

                }
                else
                {// 为最后一个段落追加回车
                    Run run = new Run();
                    run.appendChar(new ControlChar.CarriageReturnChar());
                    curParagraph.addChild(run, action);
                }
            }

            // 将节的最后一个段落指向下一个节
            if (sect.getLastChild() instanceof Paragraph)
            {
                ((Paragraph) sect.getLastChild()).setTail((Section) sect
                        .getNextSibling(), action);
            }
        }
        else
        {
            // Ordinary blocks are placed by the section that contains start.
            sect.insertElementAt(start, paragraph, action);
        }

        // The context is recorded here even when an outer caller such as paste or insertString
        // passed it in, so that caller's context reaches recordUndo through this path.
        recordUndo(action);

        // 通知节点联动刷新
        this.DispathModelEvent(new ModelEvent(this, 0,
                start, start + paragraph.getLength(), null));
        this.endChange();
        return action;
    }

    /**
     * 合并指定范围的单元格
     *
     * @param start 选区开始位置
     * @param end 选区结束位置
     * @param table 所在的表格
     */
    public void tableMergeCell(long start, long end, Table table)
    {
        if (this.isLocked())
        {
            return;
        }
        // 通知文档所有观察者节点
        this.beginChange(start, end);
        TextRangeCommand actionCxt = new TextRangeCommand(new long[] {
                start, end }, this);
        table.mergeCells(start, end, actionCxt);
        recordUndo(actionCxt);
        // 通知观察者
        this.DispathModelEvent(new ModelEvent(this, 0,
                start, start + 1, null));

    }

    /**
     * 拆分指定范围的单元格
     *
     * @param start 选区开始位置
     * @param end 选区结束位置
     * @param rowCol 拆分的行列数
     * @param table 所在的表格
     */
    public void tableSplitCell(long start, long end, int[] rowCol, Table table)
    {
        if (this.isLocked())
        {
            return;
        }
        // 通知文档所有观察者节点
        this.beginChange(start, end);
        TextRangeCommand actionCxt = new TextRangeCommand(new long[] {
                start, end }, this);
        table.splitCells(start, end, rowCol, actionCxt);
        recordUndo(actionCxt);
        // 通知观察者
        this.DispathModelEvent(new ModelEvent(this, 0,
                start, start + 1, null));
    }

    /**
     * 在指定位置插入行
     *
     * @param offset 插入位置
     * @param count 插入的行数
     * @param table 所在的表格
     */
    public void tableInsertRow(long offset, String count, Table table)
    {
        // The count arrives as text and is handed to the table unparsed.
        if (this.isLocked())
        {
            return;
        }
        tableInsertRow(offset, offset, count, table);
    }

    public void tableInsertRow(long start, long end, String count, Table table)
    {
        if (this.isLocked())
        {
            return;
        }
        // 通知文档所有观察者节点
        this.beginChange(start, end);
        // Row insertion is delegated to the table with a fresh context, then recorded and reported
        // over one character.
        TextRangeCommand actionCxt = new TextRangeCommand(new long[] {
                start, end }, this);
        table.insertRow(start, end, count, actionCxt);
        recordUndo(actionCxt);
        // 通知观察者
        this.DispathModelEvent(new ModelEvent(this, 0,
                start, start + 1, null));
    }

    /**
     * 在指定位置插入列
     *
     * @param offset 插入位置
     * @param count 插入的列数
     * @param table 所在的表格
     */
    public void tableInsertCol(long offset, String count, Table table)
    {
        if (this.isLocked())
        {
            return;
        }
        tableInsertCol(offset, offset, count, table);
    }

    public void tableInsertCol(long start, long end, String count, Table table)
    {
        if (this.isLocked())
        {
            return;
        }
        // 通知文档所有观察者节点
        this.beginChange(start, end);
        TextRangeCommand actionCxt = new TextRangeCommand(new long[] {
                start, end }, this);
        table.insertColumn(start, end, count, actionCxt);
        // reportSelf runs on the table after the column insert and before the undo entry is
        // recorded.
        table.reportSelf();
        recordUndo(actionCxt);
        // 通知观察者
        this.DispathModelEvent(new ModelEvent(this, 0,
                start, start + 1, null));
    }

    /**
     * 在指定位置插入表格
     *
     * @param offset 插入位置
     * @param table 需要插入的表格
     */
    public void tableInsertTable(long offset, Table table)
    {
        if (this.isLocked())
        {
            return;
        }
        tableInsertTable(offset, offset, table);
    }

    /**
     * insert already records undo and dispatches its own event; a second type 0 event over start
     * to start + 1 follows it.
     */
    public void tableInsertTable(long start, long end, Table tab)
    {
        if (this.isLocked())
        {
            return;
        }
        insert(start, end, tab, null);
        // 通知观察者
        this.DispathModelEvent(new ModelEvent(this, 0,
                start, start + 1, null));
    }

    private void recordUndo(ActionContext action)
    {
        // Empty contexts are dropped, so operations that changed nothing, such as a seal insert
        // outside any run, leave no undo entry.
        if (action.size() > 0)
        {
            // 将备忘录对象压入栈当中
            undoManager.record(action);
        }
    }

    public byte getMetricUnit()
    {
        // Measurement unit byte read from the lazily built document view settings.
        return getWpDocAttribute().getMeasureUnit();
    }

    /**
     * 获取指定偏移量的节节点
     *
     * @param offset 偏移量
     * @return 返回指定偏移量的节节点
     */
    public Section getSectElement(long offset)
    {
        // 遍历所有的子节点
        for (int i = 0; i < getChildrenCount(); i++)
        {
            // 获取子节点
            Section more = getSectElementAt(i);

            // 如果符合偏移量的范围，则直接返回
            if (more.getOffset() <= offset && offset <= more.getEndOffset())
            {
                return more;
            }
        }
        return null;
    }

    /**
     * 获取指定索引处的节节点
     *
     * @param index 节点索引
     * @return 返回对应索引的节节点
     */
    public Section getSectElementAt(int index)
    {
        // 返回相应的节点
        return (Section) this.getChildAt(index);
    }

    /**
     * 获取指定偏移量的句元素
     *
     * @param offset 偏移量
     * @return 返回偏移量所在的句节点
     */
    @Override
    public Run getSentenceElement(long offset)
    {
        // 获取指定位置的叶子元素
        AbstractWPNode ele = this.getLeafElement(offset);
        // Null when the leaf is not a run, for example when getLeafElement returns a table node or
        // null.
        if (ele instanceof Run)
        {
            return (Run) ele;
        }
        return null;
    }

    /**
     * 获取指定范围的句对象集合
     *
     * @param start 范围起始位置
     * @param end 范围结束位置
     * @return 返回范围对应的句对象集合
     */
    public List<Element2> getSentences(long start, long end)
    {
        List<Element2> sentences = new ArrayList<Element2>();

        // 收集指定范围内的所有内容节点
        List<Element2> paragraph = collectNodesInRange(start, end);
        for (int i = 0; i < paragraph.size(); i++)
        {
            Element2 tmp = (Element2) paragraph.get(i);

            // 遍历段落中包含的所有句
            for (int j = 0; j < tmp.getChildrenCount(); j++)
            {
                // 获取对应的句节点
                Element2 sentence = (Element2) tmp.getChildAt(j);
                if (sentence instanceof Run)
                {
                    // 如果在选区范围内,则将该句收入列表中
                    Run tmp1 = (Run) sentence;
                    if (tmp1.getOffset() >= start && tmp1.getEndOffset() < end)
                    {
                        sentences.add(tmp1);
                    }
                }
            }
        }
        return sentences;
    }

    /**
     * 整个文档中收集指定范围的内容节点
     *
     * @param start 范围起始位置
     * @param end 范围结束位置
     * @return 返回范围对应的内容集合
     */
    private List<Element2> collectNodesInRange(long start, long end)
    {
        List<Element2> nodes = new ArrayList<Element2>();

        List<Element2> sections = getSectionsInRange(start, end);

        // 遍历每个节
        for (int i = 0; i < sections.size(); i++)
        {
            Section sect = (Section) sections.get(i);

            for (int j = 0; j < sect.getChildrenCount(); j++)
            {
                Element2 temp = (Element2) sect.getChildAt(j);
                // 对于段落节点，需要判断是否包含指定范围
                if (temp instanceof Paragraph)
                {
                    Paragraph tmp = (Paragraph) temp;
                    if (tmp.getOffset() <= start && end <= tmp.getEndOffset())
                    {
                        nodes.add(tmp);
                    }
                }
                else if (temp instanceof Table)
                {
                    // 表格节点暂不收集
                    Table tab = (Table) temp;
                    if (tab.getOffset() <= start && end <= tab.getEndOffset())
                    {
                    }
                }
            }
        }
        return nodes;
    }

    /**
     * 获取指定范围的节节点
     *
     * @param start 范围起始位置
     * @param end 范围结束位置
     * @return 返回范围对应的节节点集合
     */
    private List<Element2> getSectionsInRange(long start, long end)
    {
        List<Element2> sections = new ArrayList<Element2>();

        long temp = 0;
        // 对于reverse选择的位置，需要相互调整
        if (start > end)
        {
            temp = start;
            start = end;
            end = temp;
        }

        // 获取选区起始位置对应的节对象
        Section start2 = getSectElement(start);
        Section end2 = getSectElement(end);
        // Sections are compared by offsets rather than identity; equal ranges mean the whole range
        // sits in one section.
        if (start2.getOffset() == end2.getOffset()
                && start2.getEndOffset() == end2.getEndOffset())
        {
            sections.add(start2);
        }
        else
        {
            // 获取选择范围中所有节对象
            sections.add(start2);
            temp = start2.getEndOffset() + 1;
            do
            {
                start2 = getSectElement(temp);
                sections.add(start2);
                temp = start2.getEndOffset() + 1;
            } while (start2.getEndOffset() < end);
        }
        return sections;
    }

    /**
     * Gathers nodes whose getType equals type over start..end. A section of that type is added
     * whole; otherwise the section collects matching descendants. A caret returns a one-element
     * list that may hold null, and an offset outside every section makes the whole call return
     * null.
     */
    public List<Element2> getIWPElements(long start, long end, int type)
    {
        List<Element2> list = new ArrayList<Element2>();

        long temp = start;
        if (start == end)
        {
            list.add(getIWPElemnet(start, type));
            return list;
        }
        while (temp < end)
        {
            Section more = getSectElement(temp);
            if (more == null)
            {
                return null;
            }
            if (more.getType() == type)
            {
                list.add(more);
                // Each step jumps to one past the current section's end, so every section is
                // visited once until end is passed.
                temp = more.getEndOffset() + 1;
            }
            else
            {
                more.collectByType(start, end, type, list);
                temp = more.getEndOffset() + 1;
            }
        }
        return list;
    }

    /**
     * Descends from the section at offset, asking each node for the descendant of the requested
     * type at that offset, until one matches or findNodeByType returns null.
     */
    public Element2 getIWPElemnet(long offset, int type)
    {
        Element2 more = null;
        more = getSectElement(offset);

        // 逐层向下查找指定类型的节点
        while (more != null)
        {
            if (more.getType() == type)
            {
                return (Element2) more;
            }
            else
            {
                more = ((AbstractWPNode) more).findNodeByType(offset,
                        type);
            }
        }
        return more;
    }

    /**
     * 文档结构信息
     *
     * @param deep 信息结构深度
     * @return 返回对应的结构描述信息
     */
    @Override
    public String getReport(int deep)
    {
        StringBuffer result = new StringBuffer();
        result.append("============= 开始输出当前文档的结构信息 =============\r\n");
        result.append("文档:" + this.getFileName() + ",节数:"
                + this.getChildrenCount() + ",长度" + this.getLength() + "\r\n");
        TextContentContainer container = this.getTextContentContainer();
        if (container != null)
        {
            result.append(container.getReport(0));
        }
        result.append("============= 结束输出当前文档的结构信息 =============\r\n");
        return result.toString();
    }

    /**
     * 文档状态信息
     *
     * @param deep 信息结构深度
     * @return 返回对应的状态信息
     */
    @Override
    public String getStatusReport(int deep)
    {
        // Same framing as getReport, with the container's status report in between when a
        // container exists.
        StringBuffer result = new StringBuffer();
        result.append("============= 开始输出当前文档的状态信息 =============\r\n");

        TextContentContainer container = this.getTextContentContainer();
        if (container != null)
        {
            result.append(container.getStatusReport(0));
        }
        result.append("============= 结束输出当前文档的状态信息 =============\r\n");
        return result.toString();
    }

    /**
     * 获取当前文档字符数
     *
     * @return 返回当前文档的长度
     */
    @Override
    public long getCharacterCount()
    {
        // Equal to getLength, so it includes the closing mark and a document without sections
        // counts 1.
        return this.getLength();
    }

    /**
     * 将指定范围的内容拷贝到传输数据对象中
     *
     * @param start 选定范围的起始位置
     * @param end 选定范围的结束位置
     * @param transfer 需要拷贝的传输数据对象
     */
    @Override
    public void copy(long start, long end, TransferData transfer)
    {
        if (start == end)
        {
            return;
        }
        // 判断end是否超出了文档长度
        long length = this.getLength();
        // Only end is clamped to getLength(); start is used as given.
        if (length < end)
        {
            end = length;
        }
        // 按选区范围分割节
        Section[] sections = AlignmentTool.splitSections(this, start, end);
        if (sections.length <= 0)
        {
            return;
        }

        // 创建剪切板数据对象，用于存储指定范围的内容
        ClipboardData clipboard = new ClipboardData();

        // 拷贝指定范围的内容到剪切板对象中
        for (int i = 0; i < sections.length; i++)
        {
            // The loop stops at the first section that ends before start, and copyRange runs on
            // each section whose offset is not past end.
            Section tmp = sections[i];
            if (start > tmp.getEndOffset())
            {
                break;
            }
            if (end >= tmp.getOffset())
            {
                tmp.copyRange(start, end, clipboard);
            }
        }
        // Bounds hold start and the copied length, e.g. copying 4..10 gives {4, 6}; when nothing
        // was collected the length is 0. paste uses the second value for its event range.
        if (clipboard.getElements().length > 0)
        {
            clipboard.setBounds(new long[] { start, end - start });
        }
        else
        {
            clipboard.setBounds(new long[] { start, 0 });
        }
        // 将剪切板数据填充到剪切板数据传输对象中
        transfer.putFlavorData(TransferData.STRING_FLAVOR, clipboard.getText());
        transfer.setUserData(clipboard);

        // 将当前文档的备注信息和创建者信息拷贝到传输对象当中
        transfer.setRemark(this.getDocumentAttribute().getRemark());
        String author = this.getDocumentAttribute().getAuthor();
        if (author != null && !"".equals(author))
        {
            transfer.setAuthor(author);
        }

        transfer.setSubject(this.getDocumentAttribute().getSubject());

        // 设置标题
        String title = this.getDocumentAttribute().getTitle();
        if (title != null && !"".equals(title))
        {
            transfer.setTitle(title);
        }

        // 设置单据类型
        String type = getDocumentAttribute().getType();
        if (type != null && !"".equals(type))
        {
            // The type attribute is stored as text and parsed as a byte; Byte.valueOf throws
            // NumberFormatException for non-numeric or out-of-range text such as 300.
            transfer.setType(Byte.valueOf(type).byteValue());
        }
    }

    /**
     * 获取文档的属性集合
     *
     * @return 返回文档的属性集
     */
    public DocumentViewSettings getWpDocAttribute()
    {
        if (wpDocAttribute == null)
        {
            wpDocAttribute = new DocumentViewSettings(this.getAttributes());
        }
        return wpDocAttribute;
    }

    /**
     * Numbers the new version from the current list size: with two versions its id is edition_3
     * and its name ends in _3. It is not added to the list here, and only becomes active when the
     * document is unlocked.
     */
    public Version createVersion()
    {
        Version type = new Version();
        type.setStartDate(new Date());
        type.setId("edition_" + (getVersions().size() + 1));
        type.setName("版本_" + (getVersions().size() + 1));
        if (this.isLocked())
        {
            return type;
        }
        this.setActiveVersion(type);
        return type;
    }

    /**
     * Creates and adds a version when the list is empty, so a new first version's id is edition_1;
     * otherwise returns the existing element at index 0.
     */
    public Version getFirstVersionType()
    {
        Version firstType = null;
        if (this.getVersions().size() <= 0)
        {
            firstType = this.createVersion();
            this.addVersion(firstType);
        }
        else
        {
            firstType = (Version) this.getVersions().get(0);
        }
        return firstType;
    }

    /**
     * 从文档的开始位置检索指定的文本信息
     *
     * @param texts 检索文字信息
     * @return 返回检索的结果集合
     */
    public List<long[]> findAll(String[] texts, LayoutFlags qualifer)
    {
        List<long[]> range = new ArrayList<long[]>();
        if (texts == null || texts.length <= 0)
        {
            return range;
        }

        // 依次检索各文字
        for (int i = 0; i < texts.length; i++)
        {
            findAll(texts[i], range, qualifer);
        }
        return range;
    }

    /**
     * 从文档的开始位置检索指定的文本信息
     *
     * @param searchText 检索文字信息
     * @param range 检索的结果集合
     * @return 返回检索的结果集合
     */
    public List<long[]> findAll(String searchText, List<long[]> range,
            LayoutFlags qualifer)
    {
        if (range == null)
        {
            range = new ArrayList<long[]>();
        }
        for (int i = 0; i < this.getChildrenCount(); i++)
        {
            DocumentNode node = getChildAt(i);
            if (node instanceof AbstractWPNode)
            {
                ((AbstractWPNode) node).collectMatches(searchText, range,
                        qualifer);
            }
        }
        return range;
    }

    /**
     * 从文档的指定位置检索文档位置
     *
     * @param text 检索文档内容
     * @param start 检索起始位置
     * @return 返回检索的对应文字的位置
     */
    public long find(String text, long start, LayoutFlags qualifer)
    {
        long range[] = find(text, start, start, qualifer);
        return range[0];
    }

    /**
     * 从文档的指定位置检索指定的文字位置
     *
     * @param text 检索文档内容
     * @param start 检索起始位置
     * @param end 检索结束位置
     * @return 返回检索的对应文字的位置
     */
    public long[] find(String text, long start, long end, LayoutFlags qualifer)
    {
        long offset[] = null;

        for (int i = 0; i < this.getChildrenCount(); i++)
        {
            DocumentNode node = this.getChildAt(i);
            if (node instanceof AbstractWPNode)
            {
                AbstractWPNode tmp = (AbstractWPNode) node;
                // 如果当前偏移量超过指定的范围
                if (tmp.getOffset() > end)
                {
                    return offset;
                }
                if (tmp.getEndOffset() < start)
                {
                    continue;
                }
                offset = tmp
                        .findMatchRange(text, start, end, qualifer);
                if (offset != null)
                {
                    break;
                }
            }
        }
        return offset;
    }

    /**
     * 移除范围属性
     *
     * @param range 范围
     * @param attrs 属性集合
     */
    public void removeAttribute(long range[], DomNodeList attrs)
    {
        if (this.isLocked())
        {
            return;
        }
        long start = range[0];
        long end = range[1];
        // 获取选择范围所在的段落
        Paragraph paras[] = AlignmentTool.collectParagraphs(this, start,
                end - 1);
        TextRangeCommand actionCxt = new TextRangeCommand(range, this);
        for (int i = 0; i < paras.length; i++)
        {
            paras[i].addAttrRange(start, end, attrs, actionCxt);
        }
        // 通知属性更改
        this.DispathModelEvent(new ModelEvent(this, 1, start, end, null));
    }

    /**
     * 添加一个模型事件监听器
     *
     * @param listener 模型事件监听器
     */
    public void addModelEventListener(ModelEventListener listener)
    {
        listenerList.add(ModelEventListener.class, listener);
    }

    /**
     * 移除一个模型事件监听器
     *
     * @param listener 模型事件监听器
     */
    public void removeModelEventListener(ModelEventListener listener)
    {
        listenerList.remove(ModelEventListener.class, listener);
    }

    /**
     * 获取所有的模型事件监听器
     *
     * @return 返回所有的模型事件监听器
     */
    public ModelEventListener[] getModelEventListeners()
    {
        // EventListenerList.getListeners returns a typed array, empty when no listener of this
        // class is registered.
        return (ModelEventListener[]) listenerList
                .getListeners(ModelEventListener.class);
    }

    /**
     * 发布一个模型事件
     *
     * @param event 模型事件
     */
    public void DispathModelEvent(ModelEvent event)
    {
        if (!this.canDispatch())
        {
            return;
        }
        if (event == null)
        {
            return;
        }
        // 获取所有的监听器
        ModelEventListener listeners[] = this.getModelEventListeners();
        for (int i = 0; i < listeners.length; i++)
        {
            listeners[i].onModelEvent(event);
        }
    }

    public ModelEvent getEvent()
    {
        return event;
    }

    /**
     * 获取所有的批注节点
     *
     * @return 返回节点对象
     */
    public List<ElementContainer> getComments()
    {
        // Hands out the internal list itself, so changes made by callers change the document's
        // comment list.
        return comments;
    }

    /**
     * 添加批注节点
     *
     * @param comment 需要增加的批注节点
     */
    public void addComment(ElementContainer comment)
    {
        // Comments added while the document is locked are ignored.
        if (this.isLocked())
        {
            return;
        }
        comments.add(comment);
    }

    /**
     * Empty here; every editing path still calls this and endChange around its work, so a subclass
     * that overrides them is told about each edit.
     */
    @Override
    public void beginChange(long start, long end)
    {
    }

    @Override
    public void endChange()
    {
    }

    /**
     * 获取文档的备忘录对象
     *
     * @return 返回文档的备忘录对象
     */
    public TextDocumentCommand getUndoManager()
    {
        return undoManager;
    }

    /**
     * 获取指定位置的属性集对象
     *
     * @param start 取属性的位置
     * @param end 共享区域时取属性的位置
     * @return 返回属性集合
     */
    public DomNodeList getSelfAttribute(long start, long end)
    {
        // 获取选中区域的属性集
        Run leaf = (Run) this.getLeafElement(start);
        if (leaf == null)
        {
            return null;
        }
        // 当Run节点发生重叠的时候取自身属性
        if (leaf.getChildrenCount() > 1)
        {
            return leaf.getAttributes().getOwnAttributes();
        }
        new DefaultAttributeMap();
        RegionList regs = leaf.getParagraphProperties().getRegionList();
        if (regs != null)
        {
            for (Region region : regs.getRegions())
            {
                if (region.getType() == 1)
                {
                    leaf = (Run) this.getLeafElement(end);
                }
            }
        }
        return leaf.getParagraphProperties().getAttributes().snapshot();
    }

    /**
     * At a caret returns all attributes of the paragraph element at start, which must be a
     * Paragraph; for a range returns the effective attributes of the run at start, which must be a
     * Run.
     */
    public DomNodeList getAllAttribute(long start, long end)
    {
        // 获取选中区域的属性集
        if (start == end)
        {
            return ((Paragraph) getParagraphElement(start))
                    .getAttributes().getAllAttributes();
        }
        else
        {
            return ((Run) getLeafElement(start))
                    .getEffectiveAttributes();
        }
    }

    /**
     * 从文档中删除节节点
     *
     * @param section 需要删除的节节点
     */
    public void removeSection(Section section)
    {
        if (this.isLocked())
        {
            return;
        }
        long start = section.getOffset();
        long end = section.getEndOffset();
        this.beginChange(start, end);

        TextRangeCommand actionCxt = new TextRangeCommand(start, end, Math
                .min(start, end), this);

        super.removeChild(section, actionCxt);
        recordUndo(actionCxt);
        // 通知节点更新了
        this.DispathModelEvent(new ModelEvent(this, 2, start, start, null));
        this.endChange();
    }

    /**
     * 设置指定选区范围的页面属性
     *
     * @param propeties 需要设置的属性
     * @param start 选区范围的起始位置
     * @param end 选区范围的结束位置
     */
    public void setPageProperty(DomNodeList propeties, long start, long end)
    {
        this.beginChange(start, end);
        if (this.getSectElement(start) != null)
        {
            ActionContext actionCxt = applySectionAttrSet(start, end,
                    propeties, null);
            recordUndo(actionCxt);
            // 通知属性更改
            this.DispathModelEvent(new ModelEvent(this, 1, start, end, null));
            this.endChange();
        }
    }

    /**
     * 判断是否可以合并单元格
     *
     * @param start 选定范围的开始位置
     * @param end 选定范围的结束位置
     * @return 返回是否可以合并单元格
     */
    public boolean canMergeCell(long start, long end)
    {
        Element2 para = this.getParagraphElement(start);
        Element2 para2 = this.getParagraphElement(end);
        if (para instanceof Table && para2 instanceof Table)
        {
            if (para == para2 && ((Table) para).canMergeRange(start, end))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 从文档中删除指定的范围
     *
     * @param start 选定范围的开始位置
     * @param end 选定范围的结束位置
     */
    public void delete(long start, long end)
    {
        if (Math.abs(end - start) <= 0)
        {
            return;
        }
        this.beginChange(start, end);
        ActionContext actionCxt = delete(start, end, null);
        this.recordUndo(actionCxt);
        // 通知节点更新了
        this.DispathModelEvent(new ModelEvent(this, 2, start, start, null));
        this.endChange();
    }

    /**
     * 从文档中删除指定的范围
     *
     * @param start 选定范围的开始位置
     * @param end 选定范围的结束位置
     */
    @Override
    public ActionContext delete(long start, long end, ActionContext actionCxt)
    {
        if (this.isLocked())
        {
            return actionCxt;
        }

        // 修订模式下只标记删除
        if (this.getDocStatus() == 4)
        {
            DomNodeList set = new DefaultAttributeMap();
            OperationList bd = new OperationList();
            Operation ope = this.newOperationType();
            ope.setType(1);
            bd.addOperation(ope);
            set.put(Integer.valueOf(-4), bd);
            return applySentenceAttr(start, end, set, actionCxt);
        }

        // 将start和end调整到合适的位置
        if (start < 0)
        {
            start = 0;
        }
        // end stays below the length so the closing mark is never deleted, e.g. length 30 and end
        // 30 give 29.
        long length = this.getLength();
        if (end >= length)
        {
            end = length - 1;
        }
        // 调整选区范围在表格的特殊处理
        Element2 para = this.getParagraphElement(start);
        Element2 para2 = this.getParagraphElement(end);

        // Starting before a table and ending inside it pushes end to one past the end of the cell
        // holding end; starting in a table and ending past it pulls start back to that cell's
        // start, so cells are taken whole.
        if (para2 instanceof Table && start < para2.getOffset())
        {
            // 调整结束位置到所在单元格的结束处
            end = ((Table) para2).getCellAt(end).getEndOffset() + 1;
        }
        if (para instanceof Table && end > para.getEndOffset())
        {
            // 调整开始位置到所在单元格的开始
            start = ((Table) para).getCellAt(start).getOffset();
        }

        if (actionCxt == null)
        {
            actionCxt = new TextRangeCommand(start, end, Math
                    .min(start, end), this);
        }

        // Clamping can collapse the range, e.g. start 29 and end 30 on length 30 become 29..29 and
        // nothing is deleted.
        if (Math.abs(start - end) > 0)
        {
            // 获取选择范围所在的节
            Section start2 = this.getSectElement(start);
            Section end2 = this.getSectElement(end);

            int index1 = this.getChildIndex(start2);
            int index2 = this.getChildIndex(end2);

            // A range inside one section is deleted by that section alone.
            if (index1 == index2)
            {
                start2.deleteRange(start, end, actionCxt);
            }
            else
            {
                // 删除结束位置所在的部分
                if (end > end2.getOffset())
                {
                    end2.deleteRange(start, end, actionCxt);
                }

                // 删除中间节
                for (int i = index2 - 1; i > index1; i--)
                {
                    this.removeChild(i, actionCxt);
                }

                // 合并起始位置当前节和结束位置的最后一节
                if (start2.getEndOffset() + 1 == end2.getOffset())
                {
                    // 清空结束节的内容
                    if (end2.getOffset() != end2.getEndOffset())
                    {
                        end2.deleteRange(end2.getOffset(), end, actionCxt);
                    }

                    // 清空当前节的内容
                    start2.deleteRange(start, start2.getEndOffset(), actionCxt);
                    start2.mergeChild(end2, actionCxt);
                    removeChild(end2, actionCxt);
                }
            }
        }

        return actionCxt;

    }

    /**
     * 为文档中段落添加属性
     *
     * @param start 选定范围的开始位置
     * @param end 选定范围的结束位置
     * @param attributes 属性集合
     */
    @Override
    public void appParagraphAttribute(long start, long end,
            DomNodeList attributes)
    {
        if (this.isLocked())
        {
            return;
        }
        this.beginChange(start, end);
        ActionContext ctx = applySectionParaAttr(start, end, attributes,
                null);
        recordUndo(ctx);
        this.DispathModelEvent(new ModelEvent(this, 1, start, end, null));
        this.endChange();
    }

    /**
     * A section takes part when its end offset is at or after start and its offset is at or before
     * end; e.g. sections 0..9 and 10..19 with range 9..10 both apply. The walk returns at the
     * first section that starts after end.
     */
    private ActionContext applySectionParaAttr(long start, long end,
            DomNodeList attributes, ActionContext actionCxt)
    {
        if (actionCxt == null)
        {
            actionCxt = new TextRangeCommand(start, end, this);
        }
        // 遍历每个节点，将选定范围的属性集合设置到指定的段落
        for (int i = 0; i < this.getChildrenCount(); i++)
        {
            Section sect = (Section) this.getChildAt(i);

            if (sect.getEndOffset() >= start)
            {
                // 如果已经超出选定范围，则直接退出
                if (sect.getOffset() > end)
                {
                    return actionCxt;
                }
                sect.applyTailAttr(start, end, attributes, actionCxt);
            }
        }
        return actionCxt;
    }

    /**
     * Same flow as appParagraphAttribute, but each section uses applyAttrAndMerge.
     */
    public void addParaAttribute(long start, long end, DomNodeList attributes)
    {
        if (this.isLocked())
        {
            return;
        }
        this.beginChange(start, end);
        ActionContext ctx = applyParaAttr(start, end, attributes, null);
        recordUndo(ctx);
        this.DispathModelEvent(new ModelEvent(this, 1, start, end, null));
        this.endChange();
    }

    /**
     * Same overlap rule as applySectionParaAttr, delegating to Section.applyAttrAndMerge.
     */
    private ActionContext applyParaAttr(long start, long end,
            DomNodeList attributes, ActionContext actionCxt)
    {
        if (actionCxt == null)
        {
            actionCxt = new TextRangeCommand(start, end, this);
        }
        // 遍历每个节点，将选定范围的属性集合设置到指定的段落
        for (int i = 0; i < this.getChildrenCount(); i++)
        {
            Section sect = (Section) this.getChildAt(i);

            if (sect.getEndOffset() >= start)
            {
                // 如果已经超出选定范围，则直接退出
                if (sect.getOffset() > end)
                {
                    return actionCxt;
                }
                sect.applyAttrAndMerge(start, end, attributes, actionCxt);
            }
        }
        return actionCxt;
    }

    /**
     * 为表格添加属性
     *
     * @param start 选定范围的开始位置
     * @param end 选定范围的结束位置
     * @param attributes 属性集合
     */
    public void appTableAttribute(long start, long end, DomNodeList attributes)
    {
        if (this.isLocked())
        {
            return;
        }

        this.beginChange(start, end);
        ActionContext ctx = applyTableRowAttr(start, end, attributes, null);
        recordUndo(ctx);
        this.DispathModelEvent(new ModelEvent(this, 1, start, end, null));
        this.endChange();
    }

    /**
     * Applies table attributes through applyTableAttr and records them as one undo entry.
     */
    public void addTableAttribute(long start, long end, DomNodeList attributes)
    {
        if (this.isLocked())
        {
            return;
        }
        this.beginChange(start, end);
        ActionContext ctx = applyTableAttr(start, end, attributes, null);
        recordUndo(ctx);
        this.DispathModelEvent(new ModelEvent(this, 1, start, end, null));
        this.endChange();
    }

    /**
     * Same overlap walk, delegating to Section.applyTableAttr.
     */
    private ActionContext applyTableAttr(long start, long end,
            DomNodeList attributes, ActionContext actionCxt)
    {
        if (actionCxt == null)
        {
            actionCxt = new TextRangeCommand(start, end, this);
        }
        // 遍历每个节点，将选定范围的属性集合设置到指定的段落
        for (int i = 0; i < this.getChildrenCount(); i++)

        {
            Section sect = (Section) this.getChildAt(i);

            if (sect.getEndOffset() >= start)
            {
                // 如果已经超出选定范围，则直接退出
                if (sect.getOffset() > end)
                {
                    return actionCxt;
                }
                sect.applyTableAttr(start, end, attributes, actionCxt);
            }
        }
        return actionCxt;

    }

    /**
     * Same overlap walk, delegating to Section.applyTableRowAttr.
     */
    private ActionContext applyTableRowAttr(long start, long end,
            DomNodeList attributes, ActionContext actionCxt)
    {
        if (actionCxt == null)
        {
            actionCxt = new TextRangeCommand(start, end, this);
        }
        // 遍历每个节点，将选定范围的属性集合设置到指定的段落
        for (int i = 0; i < getChildrenCount(); i++)
        {
            Section sect = (Section) this.getChildAt(i);

            if (sect.getEndOffset() >= start)
            {
                // 如果已经超出选定范围，则直接退出
                if (sect.getOffset() > end)
                {
                    return actionCxt;
                }
                sect.applyTableRowAttr(start, end, attributes,
                        actionCxt);
            }
        }
        return actionCxt;

    }

    /**
     * Row attributes through applyTRowAttr, recorded and reported as type 1.
     */
    public void appTRowAttribute(long start, long end, DomNodeList attributes)
    {
        if (this.isLocked())
        {
            return;
        }
        this.beginChange(start, end);
        ActionContext atx = applyTRowAttr(start, end, attributes, null);
        recordUndo(atx);
        this.DispathModelEvent(new ModelEvent(this, 1, start, end, null));
        this.endChange();
    }

    /**
     * Calls the public four-argument overload, which performs the same walk as applyTRowAttr.
     */
    public void addTRowAttribute(long start, long end, DomNodeList attributes)
    {
        if (this.isLocked())
        {
            return;
        }
        this.beginChange(start, end);
        ActionContext atx = addTRowAttribute(start, end, attributes, null);
        recordUndo(atx);
        this.DispathModelEvent(new ModelEvent(this, 1, start, end, null));
        this.endChange();
    }

    /**
     * Sections ending before start are skipped; the walk returns at the first one starting after
     * end.
     */
    private ActionContext applyTRowAttr(long start, long end,
            DomNodeList attributes, ActionContext actionCxt)
    {
        if (actionCxt == null)
        {
            actionCxt = new TextRangeCommand(start, end, this);
        }
        // 遍历每个节点，将选定范围的属性集合设置到指定的段落
        for (int i = 0; i < this.getChildrenCount(); i++)
        {
            Section sect = (Section) this.getChildAt(i);
            if (sect.getEndOffset() >= start)
            {
                // 如果已经超出选定范围，则直接退出
                if (sect.getOffset() > end)
                {
                    return actionCxt;
                }
                sect.applyTRowAttr(start, end, attributes, actionCxt);
            }
            else
            {
                continue;
            }
        }
        return actionCxt;
    }

    /**
     * Public variant of applyTRowAttr, so callers can add row attributes into a context they
     * already hold.
     */
    public ActionContext addTRowAttribute(long start, long end,
            DomNodeList attributes, ActionContext actionCxt)
    {
        if (actionCxt == null)
        {
            actionCxt = new TextRangeCommand(start, end, this);
        }
        // 遍历每个节点，将选定范围的属性集合设置到指定的段落
        for (int i = 0; i < this.getChildrenCount(); i++)
        {
            Section sect = (Section) this.getChildAt(i);
            if (sect.getEndOffset() >= start)
            {
                // 如果已经超出选定范围，则直接退出
                if (sect.getOffset() > end)
                {
                    return actionCxt;
                }
                sect.applyTRowAttr(start, end, attributes, actionCxt);
            }
            else
            {
                continue;
            }
        }
        return actionCxt;
    }

    /**
     * applyTCellAttr does its own change bracketing, undo recording and dispatch, so nothing
     * follows it here.
     */
    public void appTCellAttribute(long start, long end, DomNodeList attributes)
    {
        if (this.isLocked())
        {
            return;
        }
        applyTCellAttr(start, end, attributes, null);
    }

    /**
     * Uses break rather than return at the first section past end, so undo recording and the type
     * 1 event always run after the walk.
     */
    private ActionContext applyTCellAttr(long start, long end,
            DomNodeList attributes, ActionContext actionCxt)
    {
        this.beginChange(start, end);
        if (actionCxt == null)
        {
            actionCxt = new TextRangeCommand(start, end, this);
        }
        // 遍历每个节点，将选定范围的属性集合设置到指定的段落
        for (int i = 0; i < this.getChildrenCount(); i++)
        {
            Section sect = (Section) this.getChildAt(i);
            // 在指定的范围内则应用属性
            if (sect.getEndOffset() >= start)
            {
                if (sect.getOffset() > end)
                {
                    break;
                }
                sect.applyTCellAttr(start, end, attributes, actionCxt);
            }
            else
            {
                continue;
            }
        }

        this.recordUndo(actionCxt);
        this.DispathModelEvent(new ModelEvent(this, 1, start, end, null));
        this.endChange();
        return actionCxt;
    }

    /**
     * 为文档中的句添加属性
     *
     * @param start 选定范围的开始位置
     * @param end 选定范围的结束位置
     * @param attributes 属性集合
     */
    @Override
    public void appSentenceAttribute(long start, long end,
            DomNodeList attributes)
    {
        if (this.isLocked())
        {
            return;
        }
        if (start == end)
        {
            return;
        }
        this.beginChange(start, end);
        ActionContext ctx = applySentenceAttr(start, end, attributes,
                null);
        recordUndo(ctx);
        this.DispathModelEvent(new ModelEvent(this, 1, start, end, null));
        this.endChange();
    }

    public void addSentenceAttribute(long start, long end,
            DomNodeList attributes)
    {
        if (this.isLocked())
        {
            return;
        }
        // At a caret only an empty paragraph (length 1, just its mark) is styled, by widening the
        // range to start + 1; a caret inside text does nothing.
        if (start == end)
        {
            Paragraph para = this.getParagraphAt(start);
            if (para == null)
            {
                return;
            }
            if (para.getLength() == 1)
            {
                end = start + 1;
            }
            else
            {
                return;
            }
        }
        this.beginChange(start, end);
        ActionContext ctx = applySentenceAttrSet(start, end, attributes,
                null);
        recordUndo(ctx);
        this.DispathModelEvent(new ModelEvent(this, 1, start, end, null));
        this.endChange();
    }

    /**
     * Shared by appSentenceAttribute and revision-mode delete; delegates to Section.addAttrRange
     * for every overlapping section.
     */
    private ActionContext applySentenceAttr(long start, long end,
            DomNodeList attributes, ActionContext actionCxt)
    {
        if (actionCxt == null)
        {
            actionCxt = new TextRangeCommand(start, end, this);
        }
        // 遍历每个节点，将选定范围的属性集合设置到指定的段落
        for (int i = 0; i < this.getChildrenCount(); i++)
        {
            Section sect = (Section) this.getChildAt(i);

            if (sect.getEndOffset() >= start)
            {
                // 如果已经超出选定范围，则直接退出
                if (sect.getOffset() > end)
                {
                    return actionCxt;
                }
                sect.addAttrRange(start, end, attributes, actionCxt);
            }
        }
        return actionCxt;
    }

    /**
     * Same overlap walk, delegating to Section.applySentenceAttr.
     */
    private ActionContext applySentenceAttrSet(long start, long end,
            DomNodeList attributes, ActionContext actionCxt)
    {
        if (actionCxt == null)
        {
            actionCxt = new TextRangeCommand(start, end, this);
        }
        // 遍历每个节点，将选定范围的属性集合设置到指定的段落
        for (int i = 0; i < this.getChildrenCount(); i++)
        {
            Section sect = (Section) this.getChildAt(i);

            // 在指定的范围内则应用属性
            if (sect.getEndOffset() >= start)
            {
                // 如果已经超出选定范围，则直接退出
                if (sect.getOffset() > end)
                {
                    return actionCxt;
                }
                sect.applySentenceAttr(start, end, attributes,
                        actionCxt);
            }
        }
        return actionCxt;
    }

    /**
     * 为文档中的节添加属性
     *
     * @param start 选定范围的开始位置
     * @param end 选定范围的结束位置
     * @param attributes 属性集合
     */
    public void appSectionAttribute(long start, long end,
            DomNodeList attributes)
    {
        if (this.isLocked())
        {
            return;
        }
        if (start == end)
        {
            return;
        }
        this.beginChange(start, end);
        ActionContext actionCxt = applySectionAttrSet(start, end, attributes,
                null);
        recordUndo(actionCxt);
        this.DispathModelEvent(new ModelEvent(this, 1, start, end, null));
        this.endChange();
    }

    /**
     * Also used by setPageProperty; the range only chooses which sections change.
     */
    private ActionContext applySectionAttrSet(long start, long end,
            DomNodeList attributes, ActionContext actionCxt)
    {
        if (actionCxt == null)
        {
            actionCxt = new TextRangeCommand(start, end, this);
        }
        // 遍历每个节点，将选定范围的属性集合设置到指定的节
        for (int i = 0; i < this.getChildrenCount(); i++)
        {
            Section sect = (Section) this.getChildAt(i);

            // 在指定的范围内则应用属性
            if (sect.getEndOffset() >= start)
            {
                // 如果已经超出选定范围，则直接退出
                if (sect.getOffset() > end)
                {
                    return actionCxt;
                }
                sect.appAttr(attributes, actionCxt);
            }

        }
        return actionCxt;
    }

    /**
     * 为段落中的字符及段落添加属性
     *
     * @param start 选定范围的开始位置
     * @param end 选定范围的结束位置
     * @param attributes 属性集合
     */
    @Override
    public void appAllAttribute(long start, long end, DomNodeList attributes)
    {
        if (this.isLocked())
        {
            return;
        }
        this.beginChange(start, end);
        ActionContext actCxt = applyAllAttrSet(start, end, attributes,
                null);
        recordUndo(actCxt);
        this.DispathModelEvent(new ModelEvent(this, 1, start, end, null));
        this.endChange();
    }

    private ActionContext applyAllAttrSet(long start, long end,
            DomNodeList attributes, ActionContext actionCxt)
    {
        if (actionCxt == null)
        {
            actionCxt = new TextRangeCommand(start, end, this);
        }
        // 遍历每个节点，将选定范围的属性集合设置到指定的段落
        for (int i = 0; i < this.getChildrenCount(); i++)
        {
            Section sect = (Section) this.getChildAt(i);

            if (sect.getEndOffset() >= start)
            {
                // 如果已经超出选定范围，则直接退出
                if (sect.getOffset() > end)
                {
                    return actionCxt;
                }
                sect.addAttrRange(start, end, attributes, actionCxt);
                sect.applyTailAttr(start, end, attributes, actionCxt);
            }
        }
        return actionCxt;
    }

    /**
     * 从指定范围的段落格式属性集合中移除属性
     *
     * @param start 选定范围的开始位置
     * @param end 选定范围的结束位置
     * @param attributes 需要移除的属性集合
     */
    public void removeParagraphAttribute(long start, long end,
            DomNodeList attributes)
    {
        if (this.isLocked())
        {
            return;
        }
        this.beginChange(start, end);
        ActionContext ctx = removeParaAttrSet(start, end, attributes,
                null);
        recordUndo(ctx);
        this.DispathModelEvent(new ModelEvent(this, 1, start, end, null));
        this.endChange();
    }

    /**
     * The lock is checked again here; the walk follows the same overlap rule as the apply methods.
     */
    private ActionContext removeParaAttrSet(long start, long end,
            DomNodeList attributes, ActionContext actionCxt)
    {
        if (this.isLocked())
        {
            return actionCxt;
        }

        if (actionCxt == null)
        {
            actionCxt = new TextRangeCommand(start, end, this);
        }
        // 遍历每个节点，移除选定范围的属性
        for (int i = 0; i < this.getChildrenCount(); i++)
        {
            Section sect = (Section) this.getChildAt(i);

            if (sect.getEndOffset() >= start)
            {
                // 如果已经超出选定范围，则直接退出
                if (sect.getOffset() > end)
                {
                    return actionCxt;
                }
                sect.scanRange(start, end, attributes, actionCxt);
            }
        }
        return actionCxt;
    }

    /**
     * 从指定范围的句格式属性集合中移除属性
     *
     * @param start 选定范围的开始位置
     * @param end 选定范围的结束位置
     * @param attributes 需要移除的属性集合
     */
    public void removeSentenceAttribute(long start, long end,
            DomNodeList attributes)
    {
        if (this.isLocked())
        {
            return;
        }
        if (start == end)
        {
            return;
        }
        this.beginChange(start, end);
        ActionContext actCxt = removeSentenceAttrSet(start, end, attributes,
                null);
        recordUndo(actCxt);
        this.DispathModelEvent(new ModelEvent(this, 1, start, end, null));
        this.endChange();
    }

    private ActionContext removeSentenceAttrSet(long start, long end,
            DomNodeList attributes, ActionContext actionCxt)
    {
        if (this.isLocked())
        {
            return actionCxt;
        }

        if (actionCxt == null)
        {
            actionCxt = new TextRangeCommand(start, end, this);
        }
        // 遍历每个节点，移除选定范围的属性
        for (int i = 0; i < this.getChildrenCount(); i++)
        {
            Section sect = (Section) this.getChildAt(i);

            if (sect.getEndOffset() >= start)
            {
                // 如果已经超出选定范围，则直接退出
                if (sect.getOffset() > end)
                {
                    return actionCxt;
                }
                sect.removeAttrRange(start, end, attributes, actionCxt);
            }
        }
        return actionCxt;
    }

    /**
     * 从指定范围的节格式属性集合中移除属性
     *
     * @param start 选定范围的开始位置
     * @param end 选定范围的结束位置
     * @param attributes 需要移除的属性集合
     */
    public void removeSectionAttribute(long start, long end,
            DomNodeList attributes)
    {
        if (this.isLocked())
        {
            return;
        }
        if (start == end)
        {
            return;
        }
        this.beginChange(start, end);
        ActionContext actionCxt = removeSectionAttrSet(start, end, attributes,
                null);

        recordUndo(actionCxt);
        this.DispathModelEvent(new ModelEvent(this, 1, start, end, null));
        this.endChange();
    }

    private ActionContext removeSectionAttrSet(long start, long end,
            DomNodeList attributes, ActionContext actionCxt)
    {
        if (this.isLocked())
        {
            return actionCxt;
        }

        if (actionCxt == null)
        {
            actionCxt = new TextRangeCommand(start, end, this);
        }
        // 遍历每个节点，移除选定范围的属性
        for (int i = 0; i < this.getChildrenCount(); i++)
        {
            Section sect = (Section) this.getChildAt(i);

            if (sect.getEndOffset() >= start)
            {
                // 如果已经超出选定范围，则直接退出
                if (sect.getOffset() > end)
                {
                    return actionCxt;
                }
                sect.removeAttr(attributes, actionCxt);
            }
        }
        return actionCxt;
    }

    /**
     * 清除指定范围的所有属性
     *
     * @param start 选定范围的开始位置
     * @param end 选定范围的结束位置
     * @param attributes 需要移除的属性集合
     */
    public void removeAllAttribute(long start, long end,
            DomNodeList attributes)
    {
        if (this.isLocked())
        {
            return;
        }
        this.beginChange(start, end);
        ActionContext actCxt = removeAllAttribute(start, end, attributes,
                null);
        recordUndo(actCxt);
        this.DispathModelEvent(new ModelEvent(this, 1, start, end, null));
        this.endChange();
    }

    public ActionContext removeAllAttribute(long start, long end,
            DomNodeList attributes, ActionContext actionCxt)
    {
        if (this.isLocked())
        {
            return actionCxt;
        }
        if (actionCxt == null)
        {
            actionCxt = new TextRangeCommand(start, end, this);
        }
        // 遍历每个节点，清除选定范围的属性
        for (int i = 0; i < this.getChildrenCount(); i++)
        {
            Section sect = (Section) this.getChildAt(i);

            if (sect.getEndOffset() >= start)
            {
                // 如果已经超出选定范围，则直接退出
                if (sect.getOffset() > end)
                {
                    return actionCxt;
                }
                sect.clearAttributes(start, end, actionCxt);
            }
        }
        return actionCxt;
    }

    /**
     * 获取指定范围的字符文本
     *
     * @param start 指定范围的开始位置
     * @param end 指定范围的结束位置
     * @return 返回指定范围内的文本
     */
    @Override
    public String getText(long start, long end)
    {
        if (start == end)
        {
            return "";
        }

        // 将指定的内容拷贝到剪切板对象中
        TransferData clipboard = new TransferData();
        this.copy(start, end, clipboard);
        return clipboard.getFlavorData(TransferData.STRING_FLAVOR).toString();
    }

    /**
     * Per-document counter; IDs are a fixed base plus the counter, so the first call returns
     * 63648628 and later calls count up by one. Counting starts again for each document instance.
     */
    private int guidCounter = 0;

    public String getGUID()
    {
        guidCounter++;
        return (63648627 + guidCounter) + "";
    }

    /**
     * 更新文档中的所有域至最新状态
     *
     * @throws IOException
     */
    public void updateAll() throws IOException
    {
        updateAll(true);
    }

    /**
     * 更新文档中的所有域至最新状态
     *
     * @param forceUpdate 是否强制更新
     * @throws IOException
     */
    public void updateAll(boolean forceUpdate) throws IOException
    {
        // 获取文档中所有的域
        List<FieldBase> areas = getAllAreasOfDoc(null);

        // 遍历每个域
        for (int i = 0; i < areas.size(); i++)
        {
            // 更新域的状态
            FieldBase area = (FieldBase) areas.get(i);
            area.setUpdate(forceUpdate);
            if (area instanceof GongWenField && !area.isHidden())
            {
                area.updateField(this, null);
            }
        }
    }

    /**
     * 获取当前文档中的域列表
     *
     * @param list 包含域对象的列表集合
     * @return 返回所有域列表集合
     */
    public List<FieldBase> getAllAreasOfDoc(List<FieldBase> list)
    {
        if (list == null)
        {
            list = new ArrayList<FieldBase>();
        }
        // 遍历所有的节
        for (int i = 0; i < this.getChildrenCount(); i++)
        {
            ((Section) this.getChildAt(i)).collectFields(list);
        }
        return list;
    }

    public int getRevisionStatus()
    {
        // Revision status is stored as the compatibility level of the document view settings.
        return this.getWpDocAttribute().getCompatibilityLevel();
    }

    public void setRevisionStatus(int level)
    {
        this.getWpDocAttribute().setCompatibilityLevel(level);
    }

    @Override
    public void registeFontGlyph()
    {
        this.clearFontGlyphs();
        for (int i = 0; i < this.getChildrenCount(); i++)
        {
            ((AbstractWPNode) this.getChildAt(i)).clearCaches();
        }
    }

    public boolean hasBackground()
    {
        // Only the first section's background is checked; a document without sections reports
        // false.
        if (getChildrenCount() > 0)
        {
            return ((Section) getChildAt(0)).getSectionProperties()
                    .getBackground() != null;
        }
        return false;
    }

    /**
     * Headings gathered by each section in document order into a raw list returned as
     * ArrayList<Paragraph>.
     */
    public ArrayList<Paragraph> getOutLines()
    {
        ArrayList outLines = new ArrayList();
        for (int i = 0; i < this.getChildrenCount(); i++)
        {
            Section s = getSectElementAt(i);
            s.collectHeadings(outLines);
        }
        return outLines;
    }

    /**
     * 将一个文档和当前文档合并
     */
    public void merge(WPDocument transferDoc) throws IOException
    {
        if (this.isLocked())
        {
            return;
        }
        for (int i = 0; i < transferDoc.getChildrenCount(); i++)
        {
            Section s = transferDoc.getSectElementAt(i);
            if (i == 0)
            {
                Section mainS = getSectElementAt(getChildrenCount() - 1);
                mainS.mergeChild(s, null);
            }
            this.add(s);
            s.updateRef(this);
        }

    }

    /**
     * Filters the field list down to GongWenField instances, keeping document order.
     */
    public List<GongWenField> getGongWenAreaList()
    {
        List<FieldBase> areaList = getAllAreasOfDoc(null);
        List<GongWenField> gongWenList = new ArrayList<GongWenField>();
        for (int i = 0; i < areaList.size(); i++)
        {
            FieldBase fb = areaList.get(i);
            if (fb instanceof GongWenField)
            {
                gongWenList.add((GongWenField) fb);
            }
        }
        return gongWenList;
    }

    /**
     * Keyed by tag; fields sharing a tag replace earlier ones, so the last in document order
     * remains.
     */
    public Map<String, GongWenField> getGongWenAreaMap()
    {
        List<FieldBase> areaList = getAllAreasOfDoc(null);
        Map<String, GongWenField> gongWenList = new HashMap<String, GongWenField>();
        for (int i = 0; i < areaList.size(); i++)
        {
            FieldBase fb = areaList.get(i);
            if (fb instanceof GongWenField)
            {
                gongWenList.put(((GongWenField) fb).getTag(),
                        (GongWenField) fb);
            }
        }
        return gongWenList;
    }

    /**
     * 为锚点对象添加属性
     */
    public void appAnchorAttr(long start, long end, DomNodeList attributes)
    {
        if (this.isLocked())
        {
            return;
        }
        GraphicObject anchor = null;
        this.beginChange(start, end);
        Run sentence = getSentenceElement(start);
        if (sentence != null)
        {
            InlineObject co = sentence.getLeafAt(start);
            if (co instanceof ControlChar.AnchorChar)
            {
                anchor = ((ControlChar.AnchorChar) co).getAnchor();
            }
        }
        if (anchor == null)
        {
            return;
        }
        TextRangeCommand actionCxt = new TextRangeCommand(start, end, this);
        anchor.appAttr(attributes, actionCxt);
        // After the attributes are applied, the embedded graphic's horizontal offset is copied
        // from the frame's bottom wrap margin and its vertical offset from its vertical distance,
        // then its layout is flagged as changed.
        anchor.getEmbedGraph().getFrameInfo().setHorizontalOffset(
                anchor.getFrameAttributes().getWrapMarginBottom());
        anchor.getEmbedGraph().getFrameInfo().setVerticalOffset(
                anchor.getFrameAttributes().getVerticalDistance());
        anchor.getEmbedGraph().setLayoutChanged(true);
        recordUndo(actionCxt);
        // 通知属性更改
        this.DispathModelEvent(new ModelEvent(this, 1, start, end, null));
        this.endChange();
    }

    @Override
    public Operation newOperationType()
    {
        return newOperationType(false);
    }

    /**
     * Reuses the last edit type only when asked and one exists, otherwise creates a new one. Each
     * operation is labelled xd plus one more than the current edit-track count, e.g. xd4 with
     * three tracks.
     */
    @Override
    public Operation newOperationType(boolean appendToLastOp)
    {
        // 追加到上一个编辑轨迹，否则新增一个编辑轨迹
        EditType editType = getLastEditType();
        if (!appendToLastOp || editType == null)
        {
            editType = newEditType();
        }
        Operation ope = new Operation((TimestampedRef) editType);
        ope.setLabel("xd" + (getEditTracks().size() + 1));
        return ope;
    }

    /**
     * 根据用户名，从文档中用户信息数据中查找用户信息。
     *
     * @param userName
     *            待查找的目标用户的用户名
     *
     * @return 目标用户相关信息，如果不存在则返回null
     *
     */
    public UserInfo getUserByUserName(String userName)
    {
        UserInfo user = null;

        if (null == this.getUsers())
        {
            return user;
        }

        for (int i = 0; i < this.getUsers().size(); i++)
        {
            UserInfo tempUser = (UserInfo) this
                    .getUsers().get(i);

            if (tempUser.getUserName().equals(userName))
            {
                user = tempUser;

                break;
            }
        }

        return user;
    }

    /**
     * Applies an empty attribute map to the range through appAllAttribute, which does its own undo
     * recording and dispatch.
     */
    public void removeAllAttribute(long start, long end, ActionContext actions)
    {
        if (this.isLocked())
        {
            return;
        }
        DefaultAttributeMap attr = new DefaultAttributeMap();
        this.appAllAttribute(start, end, attr);
    }

    @Override
    public Digest getDigest(String method)
    {
        return getDigest(method, null);
    }

    /**
     * 验证签名
     *
     * @param digest
     *            签名信息
     * @return 验证结果，false验证失败，true验证通过
     */
    @Override
    public boolean verify(Signature2 signature) throws Exception
    {
        Digest digest = (Digest) signature;
        String method = digest.getSignatureMethod();
        String signatureType = digest.getSignatureType();
        String certId = digest.getCertificateId();
        String sType[] = signatureType.split("_");
        String deviceNo = sType[0]; // 设备类别
        String signatureName = sType[1]; // 签名算法名称
        // 调用签名方法类，进行验证
        IVerifySignKey verifySignKey = UKeyFactory
                .getValidSignKey(deviceNo);
        Digest digestNew = digest;
        String signatureValue;
        String signedValue;
        // Start value -1; if the reference list is empty the loop never runs, the value stays -1
        // and the result is false.
        int bool = -1;
        try
        {
            int curCode = 0;
            // No reference list means failure, returned without calling setValid.
            if (digestNew.getReferences() == null)
            {
                return false;
            }
            for (Reference2 r : digestNew.getReferences())
            {
                signatureValue = r.getMessageDigest();
                String digestMethod = r.getDigestMethod();
                // 摘要验证
                signedValue = StringTool
                        .bytesToBase64Str(this.getDigest(
                                digestMethod, curCode, null));
                // Only for the first reference is the signature itself checked against the
                // certificate, using the digest written with flag 1024 and the signed-value file
                // name as prefix; a -1 result fails at once.
                if (curCode == 0)
                {// 验证签名摘要信息
                    bool = verifySignKey
                            .verifySignWithCert(method,
                                    signatureName,
                                    StringTool.bytesToBase64Str(this.getDigest(
                                            digestMethod, 10, digest
                                                    .getSignedValueFileName())),
                                    certId);
                    if (bool == -1)
                    {
                        digestNew.setValid(false);
                        return false;
                    }
                }
                // 0 means the stored digest equals the recomputed one for this index, 1 a
                // mismatch; the first mismatch ends the loop.
                bool = signatureValue.equals(signedValue) ? 0 : 1; // 0表示验证成功，1表示验证失败
                if (bool == 1)
                {
                    break;// 跳出循环，停止验证
                }
                curCode++;
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            // Any exception during verification counts as a mismatch.
            bool = 1;
        }
        // 0表示验证成功，1表示验证失败
        if (bool == 0)
        {
            digestNew.setValid(true);
            return true;
        }
        else
        {
            digestNew.setValid(false);
            return false;
        }
    }

    /**
     * 签名
     *
     * @param method
     *            摘要方法,参数可以为空
     * @return 返回签名后的签名信息
     */
    @Override
    public Digest getDigest(String method, Object signature)
    {
        Digest digest = new Digest();
        if (signature == null)
        {
            for (int i = 0; i < 10; i++)
            {
                Reference reference = new Reference();
                String signatureValue = StringTool
                        .bytesToBase64Str(this.
                                getDigest(method, i, ""));
                reference.setCanonicalization("default");
                reference.setDigestMethod(method);
                reference.setMessageDigest(signatureValue);
                digest.addReference(reference); // 摘要数据

            }
        }
        return digest;
    }

    /**
     * 计算摘要
     *
     * @param sigMethod
     *            摘要方法，传参可以为空
     * @param count
     *            循环变量
     * @param outUot
     *            写出时使用的前缀
     * @return 摘要值
     */
    public byte[] getDigest(String sigMethod, int count, String outUot)
    {
        if (sigMethod == null)
        {
            sigMethod = "MD5";
        }
        byte[] b = null;
        WPUOF2Writer writer = new WPUOF2Writer(this);
        try
        {
            OutputStream out = new DoNothingOutputStream();
            DigestOutputStream dout = new DigestOutputStream(sigMethod, out);
            // One flag bit per count: count 3 gives 8, count 10 gives 1024.
            writer.setFlags((int) Math.pow(2, count));
            writer.setDigestMode(true);
            dout.reset();
            writer.setPrefix(outUot);
            writer.writeTo(dout);
            // Digest mode and prefix are set back on the writer once writing completes.
            writer.setDigestMode(false);
            writer.setPrefix((String) null);
            dout.close();
            b = dout.getDigest();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return b;
    }

    public SectionProperties getDefaultSectionAttr()
    {
        return defaultSectionAttr;
    }

    public void setDefaultSectionAttr(SectionProperties defaultSectionAttr)
    {
        this.defaultSectionAttr = defaultSectionAttr;
    }

    /**
     * Flagged variant of section attribute application; children that are not Section instances
     * are skipped, unlike most walks here, which cast directly.
     */
    public void appAllAttributes(long start, long end, DomNodeList attributes,
            boolean isAttributeChanged)
    {
        if (this.isLocked())
        {
            return;
        }
        this.beginChange(start, end);
        ActionContext actCxt = applySectionAttrWithFlag(start, end,
                attributes, isAttributeChanged, null);
        recordUndo(actCxt);
        this.DispathModelEvent(new ModelEvent(this, 1, start, end, null));
        this.endChange();
    }

    private ActionContext applySectionAttrWithFlag(long start, long end,
            DomNodeList attributes, boolean isAttributeChanged,
            ActionContext actionCxt)
    {
        if (actionCxt == null)
        {
            actionCxt = new TextRangeCommand(start, end, this);
        }
        // 遍历每个节点，将选定范围的属性集合设置到指定的段落
        for (int i = 0; i < this.getChildrenCount(); i++)
        {
            DocumentNode childAt = getChildAt(i);
            if (childAt instanceof Section)
            {
                Section sect = (Section) childAt;
                // 在指定的范围内则应用属性
                if (sect.getEndOffset() >= start)
                {
                    // 如果已经超出选定范围，则直接退出
                    if (sect.getOffset() > end)
                    {
                        return actionCxt;
                    }
                    sect.applySectionAttrWithFlag(start, end, attributes,
                            isAttributeChanged, actionCxt);
                }
            }
        }
        return actionCxt;
    }

    /**
     * This overload applies paragraph attributes through applyParaAttrWithFlag, passing canEdit as
     * the change flag.
     */
    public void appSectionAttribute(long start, long end, DomNodeList as,
            boolean canEdit)
    {
        if (this.isLocked())
        {
            return;
        }
        this.beginChange(start, end);
        ActionContext actionCxt = applyParaAttrWithFlag(start, end, as,
                canEdit, null);
        recordUndo(actionCxt);
        this.DispathModelEvent(new ModelEvent(this, 1, start, end, null));
        this.endChange();
    }

    /**
     * Same overlap walk as the other apply methods, delegating to
     * Section.applyParagraphAttrWithFlag.
     */
    private ActionContext applyParaAttrWithFlag(long start, long end,
            DomNodeList attributes, boolean isAttributeChanged,
            ActionContext actionCxt)
    {
        if (actionCxt == null)
        {
            actionCxt = new TextRangeCommand(start, end, this);
        }
        // 遍历每个节点，将选定范围的属性集合设置到指定的段落
        for (int i = 0; i < this.getChildrenCount(); i++)
        {
            Section sect = (Section) this.getChildAt(i);
            // 在指定的范围内则应用属性
            if (sect.getEndOffset() >= start)
            {
                // 如果已经超出选定范围，则直接退出
                if (sect.getOffset() > end)
                {
                    return actionCxt;
                }
                sect.applyParagraphAttrWithFlag(start, end, attributes,
                        isAttributeChanged, actionCxt);
            }

        }
        return actionCxt;
    }

    /**
     * applyParagraphAttrWithFlag does its own change bracketing, recording and dispatch.
     */
    public void appParagraphAttribute(long start, long end,
            DomNodeList attributes, boolean isAttributeChanged)
    {
        if (this.isLocked())
        {
            return;
        }
        applyParagraphAttrWithFlag(start, end, attributes, isAttributeChanged,
                null);
    }

    /**
     * Uses break at the first section past end, so recording and the type 1 event run after the
     * walk in every case.
     */
    private ActionContext applyParagraphAttrWithFlag(long start, long end,
            DomNodeList attributes, boolean isAttributeChanged,
            ActionContext actionCxt)
    {

        this.beginChange(start, end);

        if (actionCxt == null)
        {
            actionCxt = new TextRangeCommand(start, end, this);
        }
        // 遍历每个节点，将选定范围的属性集合设置到指定的段落
        for (int i = 0; i < this.getChildrenCount(); i++)
        {
            Section sect = (Section) this.getChildAt(i);
            // 在指定的范围内则应用属性
            if (sect.getEndOffset() >= start)
            {
                if (sect.getOffset() > end)
                {
                    break;
                }
                sect.applyParagraphAttrWithFlag(start, end, attributes,
                        isAttributeChanged, actionCxt);
            }
            else
            {
                continue;
            }
        }

        this.recordUndo(actionCxt);
        this.DispathModelEvent(new ModelEvent(this, 1, start, end, null));
        this.endChange();
        return actionCxt;
    }

    /**
     * Delegates to the context overload with no context, which creates one.
     */
    public void appSentenceAttribute(long start, long end,
            DomNodeList attributes, boolean isAttributeChanged)
    {
        if (this.isLocked())
        {
            return;
        }

        this.appSentenceAttribute(start, end, attributes,
                isAttributeChanged, null);
    }

    /**
     * Sections before start are skipped and the walk breaks past end; then one undo entry and a
     * type 1 event follow.
     */
    public ActionContext appSentenceAttribute(long start, long end,
            DomNodeList attributes, boolean isAttributeChanged,
            ActionContext actionCxt)
    {
        if (this.isLocked())
        {
            return actionCxt;
        }
        this.beginChange(start, end);

        if (actionCxt == null)
        {
            actionCxt = new TextRangeCommand(start, end, this);
        }
        // 遍历每个节点，将选定范围的属性集合设置到指定的段落
        for (int i = 0; i < this.getChildrenCount(); i++)
        {
            Section sect = (Section) this.getChildAt(i);
            // 在指定的范围内则应用属性
            if (sect.getEndOffset() >= start)
            {
                if (sect.getOffset() > end)
                {
                    break;
                }
                sect.applySentenceAttrWithFlag(start, end, attributes,
                        isAttributeChanged, actionCxt);
            }
            else
            {
                continue;
            }
        }

        this.recordUndo(actionCxt);
        this.DispathModelEvent(new ModelEvent(this, 1, start, end, null));
        this.endChange();
        return actionCxt;
    }

    /**
     * 为文档中添加表属性
     *
     * @param start
     *            选定范围的开始位置
     * @param end
     *            选定范围的结束位置
     * @param attributes
     *            属性集合
     */
    public void appTableAttribute(long start, long end, DomNodeList attributes,
            boolean isAttributeChanged)
    {
        if (this.isLocked())
        {
            return;
        }

        this.applyTableAttrWithFlag(start, end, attributes,
                isAttributeChanged, null);
    }

    private ActionContext applyTableAttrWithFlag(long start, long end,
            DomNodeList attributes, boolean isAttributeChanged,
            ActionContext actionCxt)
    {
        this.beginChange(start, end);

        if (actionCxt == null)
        {
            actionCxt = new TextRangeCommand(start, end, this);
        }
        // 遍历每个节点，将选定范围的属性集合设置到指定的段落
        for (int i = 0; i < this.getChildrenCount(); i++)
        {
            Section sect = (Section) this.getChildAt(i);
            // 在指定的范围内则应用属性
            if (sect.getEndOffset() >= start)
            {
                if (sect.getOffset() > end)
                {
                    break;
                }
                sect.applyTableAttrWithFlag(start, end, attributes,
                        isAttributeChanged, actionCxt);
            }
            else
            {
                continue;
            }
        }

        this.recordUndo(actionCxt);
        this.DispathModelEvent(new ModelEvent(this, 1, start, end, null));
        this.endChange();
        return actionCxt;
    }

    /**
     * Delegates to the five-argument overload with no context.
     */
    public void appTCellAttribute(long start, long end, DomNodeList attributes,
            boolean isAttributeChanged)
    {
        if (this.isLocked())
        {
            return;
        }
        appTCellAttribute(start, end, attributes, isAttributeChanged, null);
    }

    /**
     * For each section in range, obtains the header or footer of the given type, sets a copy of sh
     * as its content and switches on the section's header flag. Sections where obtainHeaderFooter
     * returns null are skipped. updateRef is called on the passed paragraph, and IO errors there
     * are only printed.
     */
    public void addHeaderOrFooter(long start, long end, int type,
            Paragraph sh)
    {
        if (this.isLocked())
        {
            return;
        }
        this.beginChange(start, end);
        TextRangeCommand actionCxt = new TextRangeCommand(start, end, this);

        List<Element2> elements = getSectionsInRange(start, end);
        Section s = null;
        for (int e = 0; e < elements.size(); e++)
        {
            Element2 ele = elements.get(e);
            if (ele == null)
            {
                continue;
            }
            if (ele instanceof Section)
            {
                s = (Section) ele;
                HeaderFooter h = s.obtainHeaderFooter(actionCxt, type);
                if (h == null)
                {
                    continue;
                }
                h.setContent((Paragraph) sh.copy(), actionCxt);
                try
                {
                    sh.updateRef(this);
                } catch (IOException ex)
                {
                    ex.printStackTrace();
                }
                // Captured before setHeaderFlag so the recorded change action holds the earlier
                // attribute set together with the section properties.
                AttributeSet sectionAttributeSetBeForeChange = s.getSectionProperties()
                        .getAttributeSet();
                s.getSectionProperties().setHeaderFlag(true);

                AttributeChangeAction sectionHeaderSetCommand = new AttributeChangeAction(
                        s, sectionAttributeSetBeForeChange, s.getSectionProperties());

                actionCxt.addAction(sectionHeaderSetCommand);

            }
        }

        recordUndo(actionCxt);
        this.DispathModelEvent(new ModelEvent(this, 1, start, end, null));
        this.endChange();
    }

    /**
     * 应用表格单元格内段落属性
     * @param start
     * @param end
     * @param attributes
     * @param isAttributeChanged
     * @param actionCxt
     * @return
     */
    public ActionContext appTCellAttribute(long start, long end,
            DomNodeList attributes, boolean isAttributeChanged,
            ActionContext actionCxt)
    {
        if (this.isLocked())
        {
            return actionCxt;
        }
        this.beginChange(start, end);

        if (actionCxt == null)
        {
            actionCxt = new TextRangeCommand(start, end, this);
        }
        // 遍历每个节点，将选定范围的属性集合设置到指定的段落
        for (int i = 0; i < this.getChildrenCount(); i++)
        {
            Section sect = (Section) this.getChildAt(i);
            // 在指定的范围内则应用属性
            if (sect.getEndOffset() >= start)
            {
                if (sect.getOffset() > end)
                {
                    break;
                }
                sect.applyTableAttrWithFlag(start, end, attributes,
                        isAttributeChanged, actionCxt);
            }
            else
            {
                continue;
            }
        }

        this.recordUndo(actionCxt);
        this.DispathModelEvent(new ModelEvent(this, 1, start, end, null));
        this.endChange();
        return actionCxt;
    }

    /**
     * 改变选中表格所有单元格内容的格式
     * @param start
     * @param end
     * @param attributes
     * @param isAttributeChanged
     * @param actionCxt
     * @return
     */
    public ActionContext appTabAllCellAttribute(long start, long end,
            DomNodeList attributes, boolean isAttributeChanged,
            ActionContext actionCxt)
    {
        if (this.isLocked())
        {
            return actionCxt;
        }
        this.beginChange(start, end);

        if (actionCxt == null)
        {
            actionCxt = new TextRangeCommand(start, end, this);
        }
        // 遍历每个节点，将选定范围的属性集合设置到指定的段落
        for (int i = 0; i < this.getChildrenCount(); i++)
        {
            Section sect = (Section) this.getChildAt(i);
            // 在指定的范围内则应用属性
            if (sect.getEndOffset() >= start)
            {
                if (sect.getOffset() > end)
                {
                    break;
                }
                sect.applyTableRowAttrWithFlag(start, end, attributes,
                        isAttributeChanged, actionCxt);
            }
            else
            {
                continue;
            }
        }

        this.recordUndo(actionCxt);
        this.DispathModelEvent(new ModelEvent(this, 1, start, end, null));
        this.endChange();
        return actionCxt;
    }

    /**
     * 统计中文、英文数字及全部字数
     *
     * @return 依次为中文数、英文数字数、全部字数
     */
    public int[] getDataNum()
    {
        String text = this.getText(0, this.getLength());
        char c = 0;
        int data1 = 0;      //中文
        int data2 = 0;      //数字+英文
        int data3 = 0;      //标点
        int count=0;           //所有字数统计
        for (int k = 0; k < text.length(); k++)
        {
            c = text.charAt(k);
            if(c=='\r')
            {
                continue;
            }
            if (FontSpaceResolver.isChinese(c))  //中文
            {
                data1++;
            }
            else if(FontSpaceResolver.isPunctuation(c))  //标点
            {
                data3++;
            }
            else if(FontSpaceResolver.isLetter(c))  //英文+数字
            {
                data2++;
            }
            count++;
        }
        int[] data=new int[3];
        data[0]=data1;
        data[1]=data2;
        data[2]=count;

        return data;
    }

    /**
     * 为表格行添加属性
     *
     * @param start 选定范围的开始位置
     * @param end 选定范围的结束位置
     * @param attributes 属性集合
     */
    public void appTRowAttribute(long start, long end, DomNodeList attributes,
            boolean isAttributeChanged)
    {
        if (this.isLocked())
        {
            return;
        }
        this.appTRowAttribute(start, end, attributes,
                isAttributeChanged, null);
    }

    /**
     * Flagged row variant: sections before start are skipped, the walk breaks past end, then one
     * undo entry and a type 1 event follow.
     */
    public ActionContext appTRowAttribute(long start, long end,
            DomNodeList attributes, boolean isAttributeChanged,
            ActionContext actionCxt)
    {
        if (this.isLocked())
        {
            return actionCxt;
        }
        this.beginChange(start, end);

        if (actionCxt == null)
        {
            actionCxt = new TextRangeCommand(start, end, this);
        }
        // 遍历每个节点，将选定范围的属性集合设置到指定的段落
        for (int i = 0; i < this.getChildrenCount(); i++)
        {
            Section sect = (Section) this.getChildAt(i);
            // 在指定的范围内则应用属性
            if (sect.getEndOffset() >= start)
            {
                if (sect.getOffset() > end)
                {
                    break;
                }
                sect.applyTRowAttrWithFlag(start, end, attributes,
                        isAttributeChanged, actionCxt);
            }
            else
            {
                continue;
            }
        }

        this.recordUndo(actionCxt);
        this.DispathModelEvent(new ModelEvent(this, 1, start, end, null));
        this.endChange();
        return actionCxt;
    }

    /**查找
     * @param srarchText
     * @param startPoint
     * @param ranges
     * @param searchFlag
     * @return
     */
    public long[] serach(String srarchText, long startPoint,
            List<long[]> ranges, byte searchFlag)
    {
        long[] range = null;
        for (int i = 0; i < this.getChildrenCount(); i++)
        {
            DocumentNode test = this
                    .getChildAt(i);
            if (test instanceof Section)
            {
                range = ((Section) test).searchBackward(srarchText,
                        startPoint, ranges, searchFlag);
                if (range != null && ranges == null)
                {
                    return range;
                }
            }
        }

        return range;
    }

    /** 报告公文域列表 */
    public void reportGongWenArea()
    {
        // Prints the field count and each GongWenField tag to standard error.
        List<FieldBase> areas = getAllAreasOfDoc(null);
        System.err.println(this.getClass().getSimpleName() + "当前文档中共有["
                + areas.size() + "]个域:");
        for (FieldBase fb : areas)
        {
            if (fb instanceof GongWenField)
            {
                GongWenField gf = (GongWenField) fb;
                System.err.println(gf.getTag());
            }
        }
    }

    /**查找指定ID的元素
     * @param guid
     * @return
     */
    public AbstractWPNode findElementById(String guid)
    {
        for (int i = 0; i < this.getChildrenCount(); i++)
        {
            DocumentNode test = this
                    .getChildAt(i);
            if (test instanceof AbstractWPNode)
            {
                AbstractWPNode result = findElementByIdIn(
                        (AbstractWPNode) test, guid);
                if (result != null)
                {
                    return result;
                }
            }
        }
        return null;
    }

    /**  在指定的节点下查找指定ID的节点元素
     * @param node
     * @param guid
     * @return
     */
    private AbstractWPNode findElementByIdIn(AbstractWPNode node, String guid)
    {
        // The node itself is checked before its children, so an anchor is found before anything
        // nested inside it.
        if (node instanceof ControlChar.AnchorChar)
        {
            ControlChar.AnchorChar ac = (ControlChar.AnchorChar) node;
            if (ac.getAnchor() != null && ac.getAnchor().getEmbedGraph() != null
                    && ac.getAnchor().getEmbedGraph().getName().equals(guid))
            {
                return node;
            }
        }
        for (int i = 0; i < node.getChildrenCount(); i++)
        {
            DocumentNode test = node.getChildAt(i);
            if (test instanceof AbstractWPNode)
            {
                AbstractWPNode result = findElementByIdIn(
                        (AbstractWPNode) test, guid);
                if (result != null)
                {
                    return result;
                }
            }
        }
        return null;
    }

    /** 恢复修订模式的草稿状态 */
    public void recoverDraft()
    {
        for (int i = getChildrenCount() - 1; i >= 0; i--)
        {
            DocumentNode test = this.getChildAt(i);
            if (test instanceof AbstractWPNode)
            {
                ((AbstractWPNode) test).refreshForward();
            }
        }
        Version version = (Version) getVersions()
                .get(0);
        version.setEndDate((Date) null);
        getVersions().clear();
        setActiveVersion(version);
        setDocStatus(0);
    }

    /** 修订模式中的接受所有修订 */
    public void acceptRevised()
    {
        // Walks top-level nodes from last to first calling refreshBackward. With more than one
        // version, the first takes the last one's end date, the list is cleared and that version
        // is made active; with one or none the list stays as it is.
        for (int i = getChildrenCount() - 1; i >= 0; i--)
        {
            DocumentNode test = this.getChildAt(i);
            if (test instanceof AbstractWPNode)
            {
                ((AbstractWPNode) test).refreshBackward();
            }
        }
        List vs = getVersions();
        if (vs.size() > 1)
        {
            Version version = (Version) vs.get(0);
            version.setEndDate(((Version) vs.get(vs
                    .size() - 1)).getEndDate());
            getVersions().clear();
            setActiveVersion(version);
        }

    }

    public void mergeVersion()
    {
        // Same version collapse as acceptRevised without touching content: the first version takes
        // the last version's end date and becomes the active one.
        List vs = getVersions();
        if (vs.size() > 1)
        {
            Version version = (Version) vs.get(0);
            version.setEndDate(((Version) vs.get(vs
                    .size() - 1)).getEndDate());
            vs.clear();
            setActiveVersion(version);
        }

    }

    /**通过段落选取文字应用段落样式
     * @param start
     * @param end
     * @param attributes
     * @param actionCxt
     * @return
     */
    public ActionContext appParagraphSytle(long start, long end,
            DomNodeList attributes, ActionContext actionCxt)
    {
        // Returns null when locked, where the other context methods return the given context.
        // Sections are included while their offset is below end, so a section starting exactly at
        // end is excluded.
        if (this.isLocked())
        {
            return null;
        }

        this.beginChange(start, end);

        if (actionCxt == null)
        {
            actionCxt = new TextRangeCommand(start, end, this);
        }
        this.recordUndo(actionCxt);
        // 遍历每个节点，将选定范围的样式设置到指定的段落
        for (int i = 0; i < this.getChildrenCount(); i++)
        {
            DocumentNode node = this.getChildAt(i);
            if (node instanceof Section)
            {
                Section sect = (Section) node;

                // 在指定的范围内则应用属性
                if (sect.getEndOffset() >= start)
                {
                    if (sect.getOffset() >= end)
                    {
                        break;
                    }
                    sect.replaceAttributes(start, end, attributes,
                            actionCxt);
                }
            }
        }
        this.DispathModelEvent(new ModelEvent(this, 1, start, end, null));
        this.endChange();
        return actionCxt;
    }

}
