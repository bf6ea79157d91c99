/*
 * Reads and writes one table cell of the form markup. When parsing, startElement fills a
 * TableCell's CellAttributes from the cell tag's attributes. For each recognized child tag, it
 * builds the matching model object and a dedicated handler for it. Child handlers are registered
 * with getManager() and passed the start event that created them, so they see their own tag's
 * attributes. When saving, writeElement and writeAttributes turn the same TableCell back into
 * markup, building a fresh handler for each child by its model class. The tag-to-model pairings in
 * startElement and the class-to-handler pairings in writeElement must agree for content to
 * round-trip.
 */
package ralleza.office.io.form2;

import ralleza.office.dom.form.BrowseControl;
import ralleza.office.dom.form.ButtonControl;
import ralleza.office.dom.form.CalendarField;
import ralleza.office.dom.form.CellAttributes;
import ralleza.office.dom.form.CheckBoxControl;
import ralleza.office.dom.form.ComboBox;
import ralleza.office.dom.form.ControlGroup;
import ralleza.office.dom.form.CustomComponent;
import ralleza.office.dom.form.BlockControl;
import ralleza.office.dom.form.FormElement;
import ralleza.office.dom.form.GraphShape;
import ralleza.office.dom.form.IFrameElement;
import ralleza.office.dom.form.ImageShape;
import ralleza.office.dom.form.LineElement;
import ralleza.office.dom.form.ListControl;
import ralleza.office.dom.form.RadioControl;
import ralleza.office.dom.form.RepeatTable;
import ralleza.office.dom.form.SymbolBox;
import ralleza.office.dom.form.TableCell;
import ralleza.office.dom.form.TableNode;
import ralleza.office.dom.form.TableRow;
import ralleza.office.dom.form.TextBox;
import ralleza.office.dom.form.TextBox2;
import ralleza.office.dom.form.TextControl;
import ralleza.office.dom.form.TextElement;
import ralleza.office.dom.form.TextLabel;
import ralleza.office.dom.form.TextShape;
import ralleza.office.dom.form.ValueConverter;
import ralleza.office.dom.form.Watermark;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CellHandler extends ElementHandler
{

    /**
     * Qualified name of the cell element; TableRowHandler matches child tags against it and
     * writeElement emits it, so changing it changes both parsing and output.
     */
    public static final String CELL_TAG = "表单:单元格_FF4B";

    /**
     * Qualified attribute names for the cell properties; startElement looks each one up with
     * Attributes.getValue and writeAttributes writes under the same name, so each constant governs
     * both directions.
     */
    public static final String positionAttr = "表单:定位方式_FF54";
    public static final String leftBorderAttr = "表单:左边距_FF55";
    public static final String topBorderAttr = "表单:上边距_FF56";
    public static final String rightBorderAttr = "表单:右边距_FF57";
    public static final String bottomBorderAttr = "表单:下边距_FF58";
    public static final String horizontalAlignAttr = "表单:水平对齐";
    public static final String verticalAlignAttr = "表单:垂直对齐";
    public static final String rowSpanAttr = "表单:跨行_FF4C";
    public static final String colSpanAttr = "表单:跨列_FF4D";
    /**
     * Model being filled or written; it may be null at construction, in which case startElement
     * creates it when the cell tag arrives.
     */
    private TableCell cell;
    /**
     * Row that receives a cell created in startElement when none was passed in; writing does not
     * use it.
     */
    private TableRow row;

    /**
     * The cell may be null for parsing, but writing needs a non-null cell because writeElement and
     * writeAttributes dereference it directly.
     */
    public CellHandler(TableRow row, TableCell cell)
    {
        super(cell);
        this.cell = cell;
        this.row = row;
    }

    /**
     * Handles the cell's own start tag by reading its attributes, and child start tags by setting
     * up a new handler for them; a tag that matches none of the branches only reaches
     * super.startElement.
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException
    {
        // The own-tag test compares against the name set through setElementName, so a parent must
        // call setElementName before forwarding the start event, as TableRowHandler does.
        if (getElementName().equals(qName))
        {
            if (getStrict())
            {
                // Debug trace, printed to standard output only when strict mode is on.
                System.out.println(getClass().getSimpleName() + "开始节点" + qName);
            }
            // A null cell means the handler was built without a model. It creates one, attaches it
            // to the row, and points the inherited node at it so base-class code works on the same
            // object. When a cell is passed in, the caller adds it to the row instead.
            if (cell == null)
            {
                cell = new TableCell();
                row.addCell(cell);
                node = cell;
            }
            // Every attribute below is optional; when getValue returns null, that property's
            // setter is simply not called.
            CellAttributes attr = cell.getCellProperties();

            String positionAdr = attributes.getValue(positionAttr);
            if (positionAdr != null)
            {
                // Position text is parsed by ValueConverter.parsePosition, and writeAttributes
                // uses formatPosition on the way back out.
                attr.setPosition(ValueConverter.parsePosition(positionAdr));
            }

            String leftBorderAdr = attributes.getValue(leftBorderAttr);
            if (leftBorderAdr != null)
            {
                // Float.valueOf accepts decimal and exponent forms, so "2.5" gives 2.5f.
                // Non-numeric text such as "2.5pt" throws NumberFormatException, which is
                // unchecked and leaves startElement without being wrapped in a SAXException.
                attr.setLeftBorder(Float.valueOf(leftBorderAdr).floatValue());
            }

            String topBorderAdr = attributes.getValue(topBorderAttr);
            if (topBorderAdr != null)
            {
                // Parsed the same way as the left margin; the four margins are read independently,
                // so any subset of them may be present.
                attr.setTopBorder(Float.valueOf(topBorderAdr).floatValue());
            }

            String rightBorderAdr = attributes.getValue(rightBorderAttr);
            if (rightBorderAdr != null)
            {
                attr.setRightBorder(Float.valueOf(rightBorderAdr).floatValue());
            }

            String bottomBorderAdr = attributes.getValue(bottomBorderAttr);
            if (bottomBorderAdr != null)
            {
                attr.setBottomBorder(Float.valueOf(bottomBorderAdr).floatValue());
            }

            String horizontalAlignAdr = attributes.getValue(horizontalAlignAttr);
            if (horizontalAlignAdr != null)
            {
                // Horizontal and vertical alignment use separate ValueConverter parse methods,
                // matched by separate format methods in writeAttributes.
                attr.setHorizontalAlign(ValueConverter.parseHorizontalAlign(horizontalAlignAdr));
            }

            String verticalAlignAdr = attributes.getValue(verticalAlignAttr);
            if (verticalAlignAdr != null)
            {
                attr.setVerticalAlign(ValueConverter.parseVerticalAlign(verticalAlignAdr));
            }

            String rowSpanAdr = attributes.getValue(rowSpanAttr);
            if (rowSpanAdr != null)
            {
                // Integer.valueOf accepts only a plain decimal integer with an optional sign, so
                // "2" gives a span of 2. Text such as "2.0" or an empty value throws
                // NumberFormatException. Zero or negative spans are stored as given.
                attr.setRowSpan(Integer.valueOf(rowSpanAdr).intValue());
            }

            String colSpanAdr = attributes.getValue(colSpanAttr);
            if (colSpanAdr != null)
            {
                // Parsed like the row span; both spans are independent, so a cell may carry
                // either, both or neither.
                attr.setColSpan(Integer.valueOf(colSpanAdr).intValue());
            }
        }
        else if ("表单:标签_FF30".equals(qName))
        {
            // Each child branch follows the same order: create an empty model, bind a handler to
            // this cell and that model, set the handler's parent and element name, register it,
            // forward this start event so it reads the child tag's attributes, and add the model
            // to the cell. As TextFieldHandler shows, a handler given a non-null model does not
            // attach it itself, so the addElement call here is what links the model into the cell.
            TextShape textShape = new TextShape();
            LabelHandler labelHandler = new LabelHandler(cell, textShape);
            labelHandler.setParent(this);
            // The element name must be set before the forwarded startElement, because the child
            // handler's own-tag test compares qName with this name.
            labelHandler.setElementName(qName);
            getManager().addHandler(labelHandler);
            labelHandler.startElement(uri, localName, qName, attributes);
            cell.addElement(textShape);
        }
        else if ("表单:文本框_FF36".equals(qName))
        {
            // TextBox children are written back by TextFieldHandler in writeElement; that handler
            // reads only the required-input flag from this tag.
            TextBox textBox = new TextBox();
            TextFieldHandler textFieldHandler = new TextFieldHandler(cell, textBox);
            textFieldHandler.setParent(this);
            textFieldHandler.setElementName(qName);
            getManager().addHandler(textFieldHandler);
            textFieldHandler.startElement(uri, localName, qName, attributes);
            cell.addElement(textBox);
        }
        else if ("表单:多行文本框_FF40".equals(qName))
        {
            // This tag maps to SymbolBox with TextAreaElement as its handler, and writeElement
            // uses the same pairing.
            SymbolBox textBox = new SymbolBox();
            TextAreaElement textAreaElement = new TextAreaElement(cell, textBox);
            textAreaElement.setParent(this);
            textAreaElement.setElementName(qName);
            getManager().addHandler(textAreaElement);
            textAreaElement.startElement(uri, localName, qName, attributes);
            cell.addElement(textBox);
        }
        else if ("表单:按钮_FF59".equals(qName))
        {
            // ButtonControl and ButtonHandler are paired here and again in writeElement.
            ButtonControl buttonControl = new ButtonControl();
            ButtonHandler buttonHandler = new ButtonHandler(cell, buttonControl);
            buttonHandler.setParent(this);
            buttonHandler.setElementName(qName);
            getManager().addHandler(buttonHandler);
            buttonHandler.startElement(uri, localName, qName, attributes);
            cell.addElement(buttonControl);
        }
        else if ("表单:单选框_FF6A".equals(qName))
        {
            // RadioControl is parsed and written through RadioHandler.
            RadioControl radioControl = new RadioControl();
            RadioHandler radioHandler = new RadioHandler(cell, radioControl);
            radioHandler.setParent(this);
            radioHandler.setElementName(qName);
            getManager().addHandler(radioHandler);
            radioHandler.startElement(uri, localName, qName, attributes);
            cell.addElement(radioControl);
        }
        else if ("表单:多选框_FF62".equals(qName))
        {
            // CheckBoxControl is parsed and written through CheckboxHandler.
            CheckBoxControl checkBoxControl = new CheckBoxControl();
            CheckboxHandler checkboxHandler = new CheckboxHandler(cell, checkBoxControl);
            checkboxHandler.setParent(this);
            checkboxHandler.setElementName(qName);
            getManager().addHandler(checkboxHandler);
            checkboxHandler.startElement(uri, localName, qName, attributes);
            cell.addElement(checkBoxControl);
        }
        else if ("表单:图像_FF72".equals(qName))
        {
            // ImageShape is parsed and written through ImageHandler.
            ImageShape imageShape = new ImageShape();
            ImageHandler imageHandler = new ImageHandler(cell, imageShape);
            imageHandler.setParent(this);
            imageHandler.setElementName(qName);
            getManager().addHandler(imageHandler);
            imageHandler.startElement(uri, localName, qName, attributes);
            cell.addElement(imageShape);
        }
        else if ("表单:上传按钮_FF7A".equals(qName))
        {
            // UploadButtonWriter reads this tag as well as writing BrowseControl children in
            // writeElement.
            BrowseControl browseControl = new BrowseControl();
            UploadButtonWriter uploadButtonWriter = new UploadButtonWriter(cell, browseControl);
            uploadButtonWriter.setParent(this);
            uploadButtonWriter.setElementName(qName);
            getManager().addHandler(uploadButtonWriter);
            uploadButtonWriter.startElement(uri, localName, qName, attributes);
            cell.addElement(browseControl);
        }
        else if ("表单:下拉列表_FF80".equals(qName))
        {
            // This tag is stored as a ComboBox and handled by DropdownHandler in both directions.
            ComboBox comboBox = new ComboBox();
            DropdownHandler dropdownHandler = new DropdownHandler(cell, comboBox);
            dropdownHandler.setParent(this);
            dropdownHandler.setElementName(qName);
            getManager().addHandler(dropdownHandler);
            dropdownHandler.startElement(uri, localName, qName, attributes);
            cell.addElement(comboBox);
        }
        else if ("表单:直线".equals(qName))
        {
            // LineElement is parsed and written through LineHandler.
            LineElement lineElement = new LineElement();
            LineHandler lineHandler = new LineHandler(cell, lineElement);
            lineHandler.setParent(this);
            lineHandler.setElementName(qName);
            getManager().addHandler(lineHandler);
            lineHandler.startElement(uri, localName, qName, attributes);
            cell.addElement(lineElement);
        }
        else if ("表单:列表_FF92".equals(qName))
        {
            // ListControl is parsed and written through ListHandler.
            ListControl listControl = new ListControl();
            ListHandler listHandler = new ListHandler(cell, listControl);
            listHandler.setParent(this);
            listHandler.setElementName(qName);
            getManager().addHandler(listHandler);
            listHandler.startElement(uri, localName, qName, attributes);
            cell.addElement(listControl);
        }
        else if ("表单:超链接_FF9A".equals(qName))
        {
            // The hyperlink tag is stored as a plain TextElement. When writing, any TextElement
            // child that no earlier instanceof test claimed goes back through HyperlinkHandler.
            TextElement textElement = new TextElement();
            HyperlinkHandler hyperlinkHandler = new HyperlinkHandler(cell, textElement);
            hyperlinkHandler.setParent(this);
            hyperlinkHandler.setElementName(qName);
            getManager().addHandler(hyperlinkHandler);
            hyperlinkHandler.startElement(uri, localName, qName, attributes);
            cell.addElement(textElement);
        }
        else if ("表单:日期_FF9D".equals(qName))
        {
            // CalendarField is parsed and written through DateFieldElement.
            CalendarField calendarField = new CalendarField();
            DateFieldElement dateFieldElement = new DateFieldElement(cell, calendarField);
            dateFieldElement.setParent(this);
            dateFieldElement.setElementName(qName);
            getManager().addHandler(dateFieldElement);
            dateFieldElement.startElement(uri, localName, qName, attributes);
            cell.addElement(calendarField);
        }
        else if ("表单:时间_FFA4".equals(qName))
        {
            // This tag yields a TextBox2 handled by DateTimeElement; writeElement maps TextBox2
            // back to the same handler.
            TextBox2 textBox2 = new TextBox2();
            DateTimeElement dateTimeElement = new DateTimeElement(cell, textBox2);
            dateTimeElement.setParent(this);
            dateTimeElement.setElementName(qName);
            getManager().addHandler(dateTimeElement);
            dateTimeElement.startElement(uri, localName, qName, attributes);
            cell.addElement(textBox2);
        }
        else if ("表单:重复表_FFAE".equals(qName))
        {
            // RepeatTableHandler gets this cell as its parent container, so a repeat table nests
            // inside the cell.
            RepeatTable repeatTable = new RepeatTable();
            RepeatTableHandler repeatTableHandler = new RepeatTableHandler(cell, repeatTable);
            repeatTableHandler.setParent(this);
            repeatTableHandler.setElementName(qName);
            getManager().addHandler(repeatTableHandler);
            repeatTableHandler.startElement(uri, localName, qName, attributes);
            cell.addElement(repeatTable);
        }
        else if ("表单:条形码_FFBA".equals(qName))
        {
            // The barcode tag is stored as a FormElement. When writing, any FormElement that no
            // earlier instanceof test claimed is written through BarcodeElement.
            FormElement formElement = new FormElement();
            BarcodeElement barcodeElement = new BarcodeElement(cell, formElement);
            barcodeElement.setParent(this);
            barcodeElement.setElementName(qName);
            getManager().addHandler(barcodeElement);
            barcodeElement.startElement(uri, localName, qName, attributes);
            cell.addElement(formElement);
        }
        else if ("表单:字处理类型".equals(qName))
        {
            // TextLabel is parsed and written through ToolbarElement.
            TextLabel textLabel = new TextLabel();
            ToolbarElement toolbarElement = new ToolbarElement(cell, textLabel);
            toolbarElement.setParent(this);
            toolbarElement.setElementName(qName);
            getManager().addHandler(toolbarElement);
            toolbarElement.startElement(uri, localName, qName, attributes);
            cell.addElement(textLabel);
        }
        else if ("表单:版式类型".equals(qName))
        {
            // Watermark is parsed and written through AppElement.
            Watermark watermark = new Watermark();
            AppElement appElement = new AppElement(cell, watermark);
            appElement.setParent(this);
            appElement.setElementName(qName);
            getManager().addHandler(appElement);
            appElement.startElement(uri, localName, qName, attributes);
            cell.addElement(watermark);
        }
        else if ("表单:电子表格类型".equals(qName))
        {
            // TextControl is parsed and written through ElectronicFormHandler.
            TextControl textControl = new TextControl();
            ElectronicFormHandler electronicFormHandler = new ElectronicFormHandler(cell, textControl);
            electronicFormHandler.setParent(this);
            electronicFormHandler.setElementName(qName);
            getManager().addHandler(electronicFormHandler);
            electronicFormHandler.startElement(uri, localName, qName, attributes);
            cell.addElement(textControl);
        }
        else if ("表单:版式类型".equals(qName))
        {
            Watermark watermark = new Watermark();
            AppElement appElement = new AppElement(cell, watermark);
            appElement.setParent(this);
            appElement.setElementName(qName);
            getManager().addHandler(appElement);
            appElement.startElement(uri, localName, qName, attributes);
            cell.addElement(watermark);
        }
        else if ("表单:表格_FF46".equals(qName))
        {
            // Lets a table nest inside a cell; TableHandler is also what writeElement uses for
            // TableNode children.
            TableNode tableNode = new TableNode();
            TableHandler tableHandler = new TableHandler(cell, tableNode);
            tableHandler.setParent(this);
            tableHandler.setElementName(qName);
            getManager().addHandler(tableHandler);
            tableHandler.startElement(uri, localName, qName, attributes);
            cell.addElement(tableNode);
        }
        else if ("表单:图形_FF77".equals(qName))
        {
            // GraphShape is parsed and written through GraphHandler.
            GraphShape graphShape = new GraphShape();
            GraphHandler graphHandler = new GraphHandler(cell, graphShape);
            graphHandler.setParent(this);
            graphHandler.setElementName(qName);
            getManager().addHandler(graphHandler);
            graphHandler.startElement(uri, localName, qName, attributes);
            cell.addElement(graphShape);
        }
        else if ("表单:业务组件_FFC1".equals(qName))
        {
            // CustomComponent is parsed and written through ComponentHandler.
            CustomComponent customComponent = new CustomComponent();
            ComponentHandler componentHandler = new ComponentHandler(cell, customComponent);
            componentHandler.setParent(this);
            componentHandler.setElementName(qName);
            getManager().addHandler(componentHandler);
            componentHandler.startElement(uri, localName, qName, attributes);
            cell.addElement(customComponent);
        }
        else if ("表单:框架".equals(qName))
        {
            // IFrameElement is parsed and written through FrameHandler.
            IFrameElement iFrameElement = new IFrameElement();
            FrameHandler frameHandler = new FrameHandler(cell, iFrameElement);
            frameHandler.setParent(this);
            frameHandler.setElementName(qName);
            getManager().addHandler(frameHandler);
            frameHandler.startElement(uri, localName, qName, attributes);
            cell.addElement(iFrameElement);
        }
        else if ("表单:重复块".equals(qName))
        {
            // BlockControl is parsed and written through RepeatBlockHandler.
            BlockControl blockControl = new BlockControl();
            RepeatBlockHandler repeatBlockHandler = new RepeatBlockHandler(cell, blockControl);
            repeatBlockHandler.setParent(this);
            repeatBlockHandler.setElementName(qName);
            getManager().addHandler(repeatBlockHandler);
            repeatBlockHandler.startElement(uri, localName, qName, attributes);
            cell.addElement(blockControl);
        }
        else if ("表单:面板".equals(qName))
        {
            // Like UploadButtonWriter, PanelWriter serves as both reader and writer, here for
            // ControlGroup.
            ControlGroup controlGroup = new ControlGroup();
            PanelWriter panelWriter = new PanelWriter(cell, controlGroup);
            panelWriter.setParent(this);
            panelWriter.setElementName(qName);
            getManager().addHandler(panelWriter);
            panelWriter.startElement(uri, localName, qName, attributes);
            cell.addElement(controlGroup);
        }
        // Runs for every start event this handler receives, whether its own tag, a recognized
        // child or an unrecognized tag. The base class therefore sees each event after any child
        // handler has been set up and given the event.
        super.startElement(uri, localName, qName, attributes);
    }

    /**
     * Writes the cell as the CELL_TAG element at the given nesting level, with each child model
     * one level deeper. Each child gets a freshly built handler rather than the one used during
     * parsing, so writing does not depend on the manager.
     */
    @Override
    public void writeElement(Writer w, int level) throws IOException
    {
        writeElementStart(w, level, CELL_TAG);
        // Base-class output comes right after the start tag and before any child, so children
        // always follow whatever it writes.
        super.writeElement(w, level);
        // Children are written in list order, which matches the order of the addElement calls
        // during parsing. Each child goes to the first instanceof test that succeeds, so a
        // subclass must be tested before its superclass to get its own handler. A child whose
        // class matches none of the tests produces no output.
        for (int i = 0; i < cell.getChildrenCount(); i++)
        {
            if (cell.getChildAt(i) instanceof TextShape)
            {
                // Each branch casts the child to the tested class, passes the cell as parent and
                // writes at level + 1, so the child nests inside this cell's element.
                LabelHandler labelHandler = new LabelHandler(cell, (TextShape) cell.getChildAt(i));
                labelHandler.writeElement(w, level + 1);
            }
            else if (cell.getChildAt(i) instanceof TextBox)
            {
                TextFieldHandler textFieldHandler = new TextFieldHandler(cell, (TextBox) cell.getChildAt(i));
                textFieldHandler.writeElement(w, level + 1);
            }
            else if (cell.getChildAt(i) instanceof SymbolBox)
            {
                TextAreaElement textAreaElement = new TextAreaElement(cell, (SymbolBox) cell.getChildAt(i));
                textAreaElement.writeElement(w, level + 1);
            }
            else if (cell.getChildAt(i) instanceof ButtonControl)
            {
                ButtonHandler buttonHandler = new ButtonHandler(cell, (ButtonControl) cell.getChildAt(i));
                buttonHandler.writeElement(w, level + 1);
            }
            else if (cell.getChildAt(i) instanceof RadioControl)
            {
                RadioHandler radioHandler = new RadioHandler(cell, (RadioControl) cell.getChildAt(i));
                radioHandler.writeElement(w, level + 1);
            }
            else if (cell.getChildAt(i) instanceof CheckBoxControl)
            {
                CheckboxHandler checkboxHandler = new CheckboxHandler(cell, (CheckBoxControl) cell.getChildAt(i));
                checkboxHandler.writeElement(w, level + 1);
            }
            else if (cell.getChildAt(i) instanceof ImageShape)
            {
                ImageHandler imageHandler = new ImageHandler(cell, (ImageShape) cell.getChildAt(i));
                imageHandler.writeElement(w, level + 1);
            }
            else if (cell.getChildAt(i) instanceof BrowseControl)
            {
                UploadButtonWriter uploadButtonWriter = new UploadButtonWriter(cell, (BrowseControl) cell.getChildAt(i));
                uploadButtonWriter.writeElement(w, level + 1);
            }
            else if (cell.getChildAt(i) instanceof ComboBox)
            {
                DropdownHandler dropdownHandler = new DropdownHandler(cell, (ComboBox) cell.getChildAt(i));
                dropdownHandler.writeElement(w, level + 1);
            }
            else if (cell.getChildAt(i) instanceof LineElement)
            {
                LineHandler lineHandler = new LineHandler(cell, (LineElement) cell.getChildAt(i));
                lineHandler.writeElement(w, level + 1);
            }
            else if (cell.getChildAt(i) instanceof ListControl)
            {
                ListHandler listHandler = new ListHandler(cell, (ListControl) cell.getChildAt(i));
                listHandler.writeElement(w, level + 1);
            }
            else if (cell.getChildAt(i) instanceof TextElement)
            {
                HyperlinkHandler hyperlinkHandler = new HyperlinkHandler(cell, (TextElement) cell.getChildAt(i));
                hyperlinkHandler.writeElement(w, level + 1);
            }
            else if (cell.getChildAt(i) instanceof CalendarField)
            {
                DateFieldElement dateFieldElement = new DateFieldElement(cell, (CalendarField) cell.getChildAt(i));
                dateFieldElement.writeElement(w, level + 1);
            }
            else if (cell.getChildAt(i) instanceof TextBox2)
            {
                DateTimeElement dateTimeElement = new DateTimeElement(cell, (TextBox2) cell.getChildAt(i));
                dateTimeElement.writeElement(w, level + 1);
            }
            else if (cell.getChildAt(i) instanceof RepeatTable)
            {
                RepeatTableHandler repeatTableHandler = new RepeatTableHandler(cell, (RepeatTable) cell.getChildAt(i));
                repeatTableHandler.writeElement(w, level + 1);
            }
            else if (cell.getChildAt(i) instanceof FormElement)
            {
                BarcodeElement barcodeElement = new BarcodeElement(cell, (FormElement) cell.getChildAt(i));
                barcodeElement.writeElement(w, level + 1);
            }
            else if (cell.getChildAt(i) instanceof TextLabel)
            {
                ToolbarElement toolbarElement = new ToolbarElement(cell, (TextLabel) cell.getChildAt(i));
                toolbarElement.writeElement(w, level + 1);
            }
            else if (cell.getChildAt(i) instanceof Watermark)
            {
                AppElement appElement = new AppElement(cell, (Watermark) cell.getChildAt(i));
                appElement.writeElement(w, level + 1);
            }
            else if (cell.getChildAt(i) instanceof TextControl)
            {
                ElectronicFormHandler electronicFormHandler = new ElectronicFormHandler(cell, (TextControl) cell.getChildAt(i));
                electronicFormHandler.writeElement(w, level + 1);
            }
            else if (cell.getChildAt(i) instanceof TableNode)
            {
                TableHandler tableHandler = new TableHandler(cell, (TableNode) cell.getChildAt(i));
                tableHandler.writeElement(w, level + 1);
            }
            else if (cell.getChildAt(i) instanceof GraphShape)
            {
                GraphHandler graphHandler = new GraphHandler(cell, (GraphShape) cell.getChildAt(i));
                graphHandler.writeElement(w, level + 1);
            }
            else if (cell.getChildAt(i) instanceof CustomComponent)
            {
                ComponentHandler componentHandler = new ComponentHandler(cell, (CustomComponent) cell.getChildAt(i));
                componentHandler.writeElement(w, level + 1);
            }
            else if (cell.getChildAt(i) instanceof IFrameElement)
            {
                FrameHandler frameHandler = new FrameHandler(cell, (IFrameElement) cell.getChildAt(i));
                frameHandler.writeElement(w, level + 1);
            }
            else if (cell.getChildAt(i) instanceof BlockControl)
            {
                RepeatBlockHandler repeatBlockHandler = new RepeatBlockHandler(cell, (BlockControl) cell.getChildAt(i));
                repeatBlockHandler.writeElement(w, level + 1);
            }
            else if (cell.getChildAt(i) instanceof ControlGroup)
            {
                PanelWriter panelWriter = new PanelWriter(cell, (ControlGroup) cell.getChildAt(i));
                panelWriter.writeElement(w, level + 1);
            }
        }
        // Closes at the same level as the start tag. The sequence of start tag, base content,
        // children, end tag keeps the output well nested.
        writeElementEnd(w, level);
    }

    /**
     * Emits a cell property only when its key is present in the CellAttributes map, so a property
     * whose key is absent is left out rather than written with a default value.
     */
    @Override
    public void writeAttributes(Writer w) throws IOException
    {
        CellAttributes attr = cell.getCellProperties();
        // the keys are the attribute ids under which the cell properties are stored
        if (attr.containsKey(Integer.valueOf(CellAttributes.POSITION_KEY)))
        {
            // Position and the two alignments are turned back into text by ValueConverter's format
            // methods, the counterparts of the parse methods used in startElement.
            writeStringAttribute(w, positionAttr, ValueConverter.formatPosition(attr.getPosition()));
        }

        if (attr.containsKey(Integer.valueOf(CellAttributes.LEFT_MARGIN_KEY)))
        {
            // Margins use writeDoubleAttribute, spans use writeLongAttribute, and position and
            // alignments use writeStringAttribute, which follows the numeric or text parsing each
            // one got in startElement.
            writeDoubleAttribute(w, leftBorderAttr, attr.getLeftBorder());
        }

        if (attr.containsKey(Integer.valueOf(CellAttributes.TOP_MARGIN_KEY)))
        {
            writeDoubleAttribute(w, topBorderAttr, attr.getTopBorder());
        }

        if (attr.containsKey(Integer.valueOf(CellAttributes.RIGHT_MARGIN_KEY)))
        {
            writeDoubleAttribute(w, rightBorderAttr, attr.getRightBorder());
        }

        if (attr.containsKey(Integer.valueOf(CellAttributes.BOTTOM_MARGIN_KEY)))
        {
            writeDoubleAttribute(w, bottomBorderAttr, attr.getBottomBorder());
        }

        if (attr.containsKey(Integer.valueOf(CellAttributes.HORIZONTAL_ALIGN_KEY)))
        {
            writeStringAttribute(w, horizontalAlignAttr, ValueConverter.formatHorizontalAlign(attr.getHorizontalAlign()));
        }

        if (attr.containsKey(Integer.valueOf(CellAttributes.VERTICAL_ALIGN_KEY)))
        {
            writeStringAttribute(w, verticalAlignAttr, ValueConverter.formatVerticalAlign(attr.getVerticalAlign()));
        }

        if (attr.containsKey(Integer.valueOf(CellAttributes.ROW_SPAN_KEY)))
        {
            // A stored row span of 2 is written back under the row-span attribute name, which
            // startElement reads again as 2.
            writeLongAttribute(w, rowSpanAttr, attr.getRowSpan());
        }

        if (attr.containsKey(Integer.valueOf(CellAttributes.COL_SPAN_KEY)))
        {
            writeLongAttribute(w, colSpanAttr, attr.getColSpan());
        }
    }
}
