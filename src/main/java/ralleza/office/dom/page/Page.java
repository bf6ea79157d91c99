/*
 * Models one page whose children are shapes, and whose attribute list is read and written through
 * a PageFormat2 view that also holds the page's template. applyTemplate and appendTemplate copy a
 * PageTemplate and wrap each cloned template object in a BoundedShape child. They register the
 * copy with the parent PGDocument and then call resolveTextStyles, so the new text's paragraph
 * styles point at the document's style objects. applyTemplate first takes the existing placeholder
 * shapes off the page and moves their paragraphs into the matching template shapes. Both template
 * methods need the page's parent to be a PGDocument.
 */
package ralleza.office.dom.page;

import ralleza.office.dom.uof.GraphicObject;
import ralleza.office.dom.wordprocessing.ContainerNode;
import ralleza.office.dom.wordprocessing.NormalStyle;
import ralleza.office.dom.wordprocessing.Paragraph;

import java.util.ArrayList;
import java.util.List;

public class Page extends PageComponent
{

    private long styleId;
    private Page parentPage;


    public double getDefaultWidth()
    {
        return 540.0;
    }

    public double getDefaultHeight()
    {
        return 720.0;
    }

    public int getPageIndex()
    {
        return this.getIndex();
    }

    public long getStyleId()
    {
        return styleId;
    }

    public void setStyleId(long styleId)
    {
        this.styleId = styleId;
    }

    public long getParentStyleId()
    {
        return 0;
    }

    @Override
    public int getType()
    {
        return 1000;
    }

    /**
     * Casts every child to PageItem and returns the last one whose unit equals the argument. If
     * none matches, it returns a new PageItem whose properties carry that measure unit.
     */
    public PageItem findOrCreateChild(byte unit)
    {
        PageItem item = null;
        for (int i = 0; i < this.getChildrenCount(); i++)
        {
            PageItem _item = (PageItem) this.getChildAt(i);
            if (_item.getUnit() == unit)
            {
                item = _item;
            }
        }

        if (item == null)
        {
            item = new PageItem();
            item.getProperties().setMeasureUnit(unit);
        }

        return item;
    }

    /**
     * Builds a new PageFormat2 over this page's attributes on each call, so callers such as
     * applyTemplate can call it repeatedly without holding a reference.
     */
    public PageFormat2 getPageFormat()
    {
        PageFormat2 props = new PageFormat2(this.getAttributes());
        return props;
    }

    public void clearLayout()
    {
        ;
    }

    public Page getParentPage()
    {
        return parentPage;
    }

    public void setParentPage(Page parentPage)
    {
        this.parentPage = parentPage;
    }

    private ArrayList<Attributes2> annotations =
                    new ArrayList<Attributes2>();
    
    public void addAnnotation(Attributes2 annoAttrs)
    {
        annotations.add(annoAttrs);
    }
    
    /**
     * Returns the internal list itself, so changes made by callers alter this page's annotations
     * directly.
     */
    public ArrayList<Attributes2> getAnnotations()
    {
        return annotations;
    }

    private ArrayList<ElementGroup> drawings =
                    new ArrayList<ElementGroup>();
    
    public void addDrawing(ElementGroup group)
    {
        this.drawings.add(group);
    }
    
    /**
     * Returns the internal list itself, so callers that add or remove groups change this page's
     * drawings.
     */
    public ArrayList<ElementGroup> getDrawings()
    {
        return this.drawings;
    }

    /**
     * 复制当前版面，包括其子元素和属性集
     */
    @Override
    public PageElement copy()
    {
        // Only the children and the attribute set reach the new page. styleId, parentPage,
        // annotations and drawings start at their initial values.
        Page page = new Page();

        for (int i = 0; i < this.getChildrenCount(); i++)
        {
            PageElement item = (PageElement) this.getChildAt(i);

            // Each child is copied through its own copy method, so the new page does not share
            // child elements with this one.
            page.addChild(item.copy(), null);
        }

        page.addAttr(this.getAttributes().copy(), null);

        return page;
    }

    /**
     * 将模板应用到当前版面
     */
    public void applyTemplate(PageTemplate template)
    {
        if (template == null)
            return;

        try
        {
            // 渲染可能不规范的版心数据至模板版心
            GraphicObject title = null;

            // 副题
            List<GraphicObject> subTitles = new ArrayList<GraphicObject>();
            List<GraphicObject> others = new ArrayList<GraphicObject>();

            // The cast fails if the parent is some other type. A null parent only fails later,
            // when document is first used.
            PGDocument document = (PGDocument) getParent();

            // Works on a copy so the caller's template and its graphic objects are never inserted
            // into this page or registered with the document.
            PageTemplate temp = template.copy();

            // The copy becomes the page's template only when the placeholder layout differs.
            // Otherwise the old template object stays, and temp only supplies the new shapes.
            if (!getPageFormat().getTemplate().hasSameLayout(template))
            {
                getPageFormat().setTemplate(temp);
                document.addPageFormat(temp);
            }

            // i advances only when a child is kept, because removeChild shifts the later children
            // down one place. Every child must be a BoundedShape.
            for (int i = 0; i < getChildrenCount();)
            {
                BoundedShape bs = (BoundedShape) (getChildAt(i));
                GraphicObject oj = (bs).getData();

                // Children with placeholder type 0x16 stay on the page untouched. Every other
                // child is sorted into title, subTitles or others and then removed.
                if (oj.getFrameAttributes().getPlaceholderType() != 0x16)
                {
                    switch (oj.getFrameAttributes().getPlaceholderType())
                    {
                    // If several children have type 0x01 or 0x12, only the last one is kept in
                    // title. The earlier ones are removed from the page and appear in no list.
                    case 0x01:
                    case 0x12:
                        title = oj;
                        break;

                    case 0x02:
                    case 0x03:
                        subTitles.add(oj);
                        break;

                    default:
                        others.add(oj);
                        break;
                    }

                    removeChild(i, null);
                }
                else
                {
                    i++;
                }
            }

            // Fixes the order used to pair old content with template slots: default-case objects
            // first, then title (null if none was found), then the subtitles. With objects d1, d2,
            // a title t and subtitle s, others becomes [d1, d2, t, s].
            others.add(title);

            for (GraphicObject graphicObject : subTitles)
            {
                others.add(graphicObject);
            }

            // Template item i receives the paragraphs of others.get(i). With [d1, d2, t, s] and
            // three template items, the items get the text of d1, d2 and t.
            for (int i = 0; i < temp.getItems().size(); i++)
            {
                GraphicObject oj = (GraphicObject) (temp).getItems().get(i);

                document.getEmbedGraphByObj(oj.getEmbedGraph());

                GraphicObject newOj = (GraphicObject) (oj.clone());

                BoundedShape newBs = new BoundedShape(newOj);

                // The null check covers the title slot when the page had no title. Slots past the
                // end of others get the template text alone.
                if (i < others.size() && others.get(i) != null)
                {
                    // A missing text box, or one whose text is only "\r", counts as empty, and
                    // none of its paragraphs are carried over.
                    ContainerNode embedContainer = others.get(i).getEmbedGraph().getTextBox();
                    // 有效内容
                    if (embedContainer != null &&
                        !embedContainer.getText().equals("\r"))
                    {
                        // 将原容器内保存的段落放到模板容器的第一个位置
                        // 采用逆序添加
                        for (int j = embedContainer.getChildrenCount() -
                             1; j >= 0; j--)
                        {
                            // Walking backwards while inserting at index 0 keeps the old order
                            // ahead of the template's own paragraphs. Old paragraphs A, B: B goes
                            // in first, then A before it, giving A, B followed by the template
                            // text.
                            if (embedContainer.getChildAt(j) instanceof
                                Paragraph)
                            {
                                Paragraph newPara =
                                        (Paragraph) (newOj.getEmbedGraph().getTextContainer().getChildAt(0));
                                Paragraph para =
                                        (Paragraph) (embedContainer.getChildAt(j));
                                // The parent properties come from whatever paragraph is at index 0
                                // of the template container. After the first insertion, that is
                                // the paragraph inserted last. They are set on the original
                                // paragraph before it is copied.
                                para.getParagraphFormat().setParentProps(newPara.
                                        getParagraphFormat().getParentProps());

                                newOj.getEmbedGraph().getTextContainer().insertChildAt(0, para.copy());
                            }
                        }
                    }
                }

                // Inserting at i places the template shapes in template order ahead of the kept
                // 0x16 children, which are pushed toward the end.
                insertChild(i, newBs, null);

                document.getEmbedGraphByObj(newOj.getEmbedGraph());

                // Runs only after the shape is inserted, because resolveTextStyles reads this
                // page's parent to look up the document's styles.
                resolveTextStyles(newOj.getEmbedGraph().getTextContainer());

            }

            // 保护旧数据
            for (int i = temp.getItems().size(); i < others.size(); i++)
            {
                if (others.get(i) == null)
                {
                    continue;
                }

                // Old objects beyond the template's item count are kept only if their text box has
                // content. They are wrapped as they are, without cloning, at index i: with three
                // template items, others[3] goes in at position 3.
                ContainerNode embedContainer = others.get(i).getEmbedGraph().getTextBox();

                // 有效内容
                if (embedContainer != null &&
                    !embedContainer.getText().equals("\r"))
                {
                    GraphicObject oj = (GraphicObject) (others.get(i));

                    BoundedShape newBs = new BoundedShape(oj);

                    insertChild(i, newBs, null);
                }
            }
        }
        catch (CloneNotSupportedException e)
        {
            // A failed copy or clone is only printed, and the method returns with whatever
            // removals and insertions it has already made.
            e.printStackTrace();
        }

    }

    /**
     * 将模板增加到当前版面
     */
    public void appendTemplate(PageTemplate template)
    {
        if (template == null)
            return;

        try
        {
            // Same precondition as applyTemplate: the parent must be a PGDocument, or the first
            // use of document fails.
            PGDocument document = (PGDocument) getParent();

            PageTemplate temp = template.copy();

            for (int i = 0; i < temp.getItems().size(); i++)
            {
                GraphicObject oj = (GraphicObject) (temp).getItems().get(i);

                document.getEmbedGraphByObj(oj.getEmbedGraph());

                GraphicObject newOj = (GraphicObject) (oj.clone());

                BoundedShape newBs = new BoundedShape(newOj);

                // Unlike applyTemplate, existing children are left alone, and the template shapes
                // go after them at the end.
                addChild(newBs, null);

                document.getEmbedGraphByObj(newOj.getEmbedGraph());

                resolveTextStyles(newOj.getEmbedGraph().getTextContainer());

            }

            // The copy always becomes the page template here, whether or not its layout matches
            // the current one.
            getPageFormat().setTemplate(temp);
            document.addPageFormat(temp);
        }
        catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
    }


    /**
     * 修正容器中的样式引用（段落的样式、层叠属性）
     */
    private void resolveTextStyles(ContainerNode container)
    {
        // Walks only the container's direct children. Non-paragraph children and paragraphs whose
        // parent properties are not a NormalStyle are left as they are.
        PGDocument document = (PGDocument) getParent();

        // 处理样式定义中的层叠引用和 段落样式中的属性集层叠
        for (int i = 0; i < container.getChildrenCount(); i++)
        {
            if (container.getChildAt(i) instanceof Paragraph)
            {
                Paragraph para = (Paragraph) (container.getChildAt(i));
                // 段落样式
                if (para.getParagraphFormat().getParentProps() instanceof
                    NormalStyle)
                {
                    // curStyle is the style the paragraph pointed at before, for example the one
                    // cloned with a template object. The paragraph is then repointed to the style
                    // object that getTextStylesByObj returns for it.
                    NormalStyle curStyle =
                            (NormalStyle) (para.getParagraphFormat().
                                           getParentProps());

                    // 将段落内容归属关系指向新模板段落样式
                    // 为新继承链引用新的父段落样式
                    para.getParagraphFormat().setParentProps(
                            document.getTextStylesByObj(curStyle));

                    // 处理段落样式层叠关系
                    if (curStyle.getParent() instanceof NormalStyle)
                    {
                        NormalStyle curParent =
                                (NormalStyle) (curStyle.getParent());

                        // Only one level of the style chain is rewritten, and the rewrite is made
                        // on curStyle rather than on the style object the paragraph now points at.
                        curStyle.setParent(
                                document.getTextStylesByObj(curParent));

                    }
                }

            }
        }
    }

}
