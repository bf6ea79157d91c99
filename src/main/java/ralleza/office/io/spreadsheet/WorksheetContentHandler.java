/*
 * Reads and writes a worksheet's content element. This covers the default row height and column
 * width, column definitions, rows, and floating images and charts. During parsing, columns are
 * built inline, while rows, anchors and charts are passed to child handlers registered with the
 * manager. In onChildEnd, an anchor becomes a drawing of the sheet. A chart is registered with the
 * document and wrapped in a hidden rectangle shape inside a new anchor. Writing walks the same
 * structure and links each chart drawing back to its model by the name the document returned.
 */
package ralleza.office.io.spreadsheet;

import ralleza.office.history.ActionContext;
import ralleza.office.dom.ChartRef;
import ralleza.office.dom.fill.Shape2;
import ralleza.office.dom.fill.ShapeProperties;
import ralleza.office.dom.spreadsheet.Column;
import ralleza.office.dom.spreadsheet.Row;
import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.spreadsheet.SSSheet;
import ralleza.office.dom.spreadsheet.ShapeLayout;
import ralleza.office.dom.ss.chart.ChartAreaFormat;
import ralleza.office.dom.ss.chart.ChartModel;
import ralleza.office.dom.uof.AnchorContent;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.dom.uof.FloatObjectAttributes;
import ralleza.office.dom.uof.GraphicObject;
import ralleza.office.dom.uof.OleObject;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.PageUnit;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.pg.animation.AnchorHandler;
import ralleza.office.io.c.a.style.ChartHandler;

import java.io.IOException;
import java.io.Writer;
import java.text.DecimalFormat;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 表:工作表内容处理器
 */
public class WorksheetContentHandler extends XmlNodeHandler implements ElementIo
{
    private SSSheet worksheet;

    /**
     * Used to resolve style references, to register and look up charts, and as the context for the
     * anchor and chart handlers.
     */
    private SSDocument document;

    public WorksheetContentHandler(SSSheet worksheet, SSDocument document)
    {
        this.worksheet = worksheet;
        this.document = document;
    }

    @Override
    public void startElement(String namespaceURI, String localName,
                             String qname, Attributes atts) throws SAXException
    {
        super.setCollecting(false);
        Object d = null;
        int i = -1;
        String val = null;
        if (getElementName().equalsIgnoreCase(qname))
        {
            if (getStrict())
                System.out.println(getClass().getSimpleName() + "开始解析'" + getElementName() + "'");
            if ((val = atts.getValue("表:最大行")) != null)
            {
            }
            if ((val = atts.getValue("表:最大列")) != null)
            {
            }
            if ((val = atts.getValue("表:缺省行高")) != null)
            {
                // Float.valueOf throws NumberFormatException on non-numeric text, and nothing here
                // catches it.
                worksheet.setDefaultRowHeight(Float.valueOf(val));
            }
            if ((val = atts.getValue("表:缺省列宽")) != null)
            {
                worksheet.setDefaultColumnWidth(Float.valueOf(val));
            }
        } else if (qname.equalsIgnoreCase("表:列"))
        {
            // Each column element yields a fresh Column, which is stored through setCol at the end
            // of the branch.
            Column col = new Column();
            if ((val = atts.getValue("表:列号")) != null)
            {
                // Column numbers are 1-based in the file and 0-based in the sheet, so "3" becomes
                // index 2; without this attribute, setCol is called with -1.
                i = Integer.valueOf(val).intValue() - 1;
            }
            if ((val = atts.getValue("表:隐藏")) != null)
            {
                col.setHidden(Boolean.valueOf(val).booleanValue(), null);
            }
            if ((val = atts.getValue("表:列宽")) != null)
            {
                col.setExtent(Float.valueOf(val), null);
            }
            if ((val = atts.getValue("表:式样引用")) != null)
            {
                // The style reference is resolved through the document, and the writer turns it
                // back into an id or name.
                col.getLayout().setParentProps(document.getStyleByRef(val));
            }
            if ((val = atts.getValue("表:跨度")) != null)
            {
                // Span, auto-fit and header flags are kept as layout keys; the writer emits each
                // one only when its key is present in the layout.
                col.getLayout().setOffset(Integer.valueOf(val).intValue());
            }
            if ((val = atts.getValue("表:是否自适应列宽")) != null)
            {
                col.getLayout().setVisible(Boolean.valueOf(val).booleanValue());
            }
            if ((val = atts.getValue("表:是否表头")) != null)
            {
                col.getLayout().setSelected(Boolean.valueOf(val).booleanValue());
            }
            worksheet.setCol(i, col, null);
        } else if (qname.equalsIgnoreCase("表:行"))
        {
            // RowIo starts with no row and works against the worksheet directly.
            RowIo jds = new RowIo(null, worksheet);
            jds.setParent(this);
            jds.setElementName(qname);
            getManager().addHandler(jds);
            jds.startElement(namespaceURI, localName, qname, atts);
        } else if (qname.equalsIgnoreCase("uof:锚点"))
        {
            AnchorHandler jds = new AnchorHandler(null, document);
            jds.setParent(this);
            jds.setElementName("uof:锚点");
            getManager().addHandler(jds);
            jds.startElement(namespaceURI, localName, qname, atts);
        } else if (qname.equalsIgnoreCase("表:图表"))
        {
            ChartHandler jds = new ChartHandler(null, document);
            jds.setParent(this);
            jds.setElementName("表:图表");
            getManager().addHandler(jds);
            jds.startElement(namespaceURI, localName, qname, atts);
        }
    }

    @Override
    public void onChildEnd(XmlNodeHandler childHandler)
    {
        if (childHandler instanceof AnchorHandler)
        {
            //这里需要给锚点的anchor属性赋值
            GraphicObject anchor = ((AnchorHandler) childHandler).getAnchor();
            // Each drawing takes the next id from the worksheet as its z-index, so drawings stack
            // in the order they were parsed.
            anchor.setZIndex(worksheet.nextId());
            worksheet.addDrawing(anchor, (ActionContext) null);
        } else if (childHandler instanceof ChartHandler)
        {
            ChartModel chart = ((ChartHandler) childHandler).getChartModel();
            // The name returned here becomes the OLE object's name, and writeIndent later looks
            // the chart up by that name.
            String chartName = document.addChart(chart);
            final ChartAreaFormat area = chart.getArea();

            final ChartRef embeddedDocRenderer = OleObject.createChartRenderer(document, chart);

            final OleObject content = new OleObject(embeddedDocRenderer);
            content.setName(chartName);

            final Shape2 shape = new Shape2();
            shape.setShapeType("Rectangle");
            shape.setPresetType(11);

            final ShapeProperties shapeProperties = shape.getShapeProperties();
            shapeProperties.setFillColor(Color2.DEFAULT_FILL);
            shapeProperties.setRotation(0.0f);
            shapeProperties.setLayer(1);
            // The chart area size is converted from pixels to points for the shape, while the
            // anchor frame below takes the area values unconverted.
            shapeProperties.setWidth((float) PageUnit.pixel2point(area.getWidth()));
            shapeProperties.setHeight((float) PageUnit.pixel2point(area.getHeight()));
            shapeProperties.setVisible(false);
            shapeProperties.setName("Graph");

            shape.setContent(content);

            document.getEmbedGraphByObj(shape);

            GraphicObject anchor = new GraphicObject();

            final FloatObjectAttributes frameAttributes = anchor.getFrameAttributes();
            frameAttributes.setHorizontalDistance(area.getLeft());
            frameAttributes.setVerticalDistance(area.getTop());
            frameAttributes.setWidth(area.getWidth());
            frameAttributes.setHeight(area.getHeight());
            // Wrap mode 0 is set here, and writeIndent copies the frame's wrap mode into the
            // area's scale before writing the chart.
            frameAttributes.setWrapMode((byte) 0);

            // Charts share the worksheet's z-index sequence with other drawings.
            anchor.setZIndex(worksheet.nextId());
            anchor.setEmbedGraph(shape);
            worksheet.addDrawing(anchor, (ActionContext) null);
        }
        super.onChildEnd(childHandler);
    }

    @Override
    public void writeIndent(Writer out, int depth) throws IOException
    {
        // Default sizes and column widths are written as stored, as the reader takes them back. They
        // are printed with one or two decimals, so 12.345 becomes "12.35" and 12 becomes "12.0".
        final DecimalFormat format = new DecimalFormat("0.0#");

        writeElementStart(out, depth, "表:工作表内容");
        writeStringAttribute(out, "uof:locID", "s0018");
        // 属性列表
        writeStringAttribute(out, "uof:attrList", "最大行 最大列 缺省行高 缺省列宽");
        // The maximum row and column written are the sheet's current last indices.
        writeStringAttribute(out, "表:最大行", String.valueOf(worksheet.getLastRowIndex()));
        writeStringAttribute(out, "表:最大列", String.valueOf(worksheet.getLastColumnIndex()));
        writeStringAttribute(out, "表:缺省行高", format.format(worksheet.getDefaultRowHeight()));
        writeStringAttribute(out, "表:缺省列宽", format.format(worksheet.getDefaultColumnWidth()));

        closeOpenTagWithNewline(out, depth);

        // 表:列
        for (Column column : worksheet.getColumns())
        {
            // Empty column slots are skipped, so only defined columns are written.
            if (column == null)
                continue;

            writeElementStart(out, depth + 1, "表:列");
            writeStringAttribute(out, "uof:locID", "s0048");
            // 属性列表
            writeStringAttribute(out, "uof:attrList", "列号 隐藏 列宽 式样引用 跨度 是否自适应列宽");
            // Converted back to the file's 1-based numbering, the reverse of the reader.
            writeLongAttribute(out, "表:列号", column.getIndex() + 1);

            if (column.isHidden())
                writeBooleanAttribute(out, "表:隐藏", true);
            // Exact float comparison: a width equal to the default, or zero or negative, is left
            // out and falls back to the sheet default when read.
            if (column.getWidth() != worksheet.getDefaultColumnWidth() && column.getWidth() > 0)
                writeStringAttribute(out, "表:列宽", format.format(column.getWidth()));

            final ShapeLayout layout = column.getLayout();
            if (layout.getParentProps() != null)
            {
                // The style id is used if there is one, otherwise its name.
                String ref = layout.getParentProps().getId();
                if (ref == null)
                    ref = layout.getParentProps().getName();
                writeStringAttribute(out, "表:式样引用", ref);
            }
            if (layout.containsKey(Integer.valueOf(1610743812)))//表:跨度
                writeLongAttribute(out, "表:跨度", layout.getOffset());
            if (layout.containsKey(Integer.valueOf(1610743813)))//表:是否自适应列宽
                writeBooleanAttribute(out, "表:是否自适应列宽", layout.isVisible8());
            if (layout.containsKey(Integer.valueOf(1610743814)))//表:是否表头
                writeBooleanAttribute(out, "表:是否表头", layout.isSelected());

            writeElementEnd(out, depth + 1);
        }

        // 表:行
        int maxRow = worksheet.getLastRowIndex();
        // Inclusive upper bound, so the row at the last index is written too.
        for (int i = 0; i <= maxRow; i++)
        {
            Row row = worksheet.getRow(i);
            // A row with no row object of its own gets a placeholder when it holds cells or has an
            // outline level above 0, so that its cells and grouping level are still written.
            if (row == null && (worksheet.getRowLevel(i) > 0 || worksheet.getColCount(i) > 0))
            {
                row = new Row();
                row.setIndex(i);
            }
            // A row with no object, no cells and outline level 0 produces no output.
            if (row != null)
            {
                final RowIo rowio = new RowIo(row, worksheet);
                rowio.writeIndent(out, depth + 1);
            }
        }


        for (GraphicObject anchor : worksheet.getDrawings())
        {
            // Every drawing is expected to carry an embedded graphic whose content decides how it
            // is written.
            final AnchorContent content = anchor.getEmbedGraph().getContent();
            if (content instanceof EmbedImage)
            {
                final AnchorHandler handler = new AnchorHandler(anchor, document);
                handler.writeIndent(out, depth + 1);
            } else if (content instanceof OleObject)
            {
                // An OLE drawing is written only when a chart is registered under its name;
                // otherwise nothing is output for it.
                final ChartModel chart = document.getChart(content.getName());
                if (chart != null)
                {
                    final ChartAreaFormat area = chart.getArea();
                    final FloatObjectAttributes frame = anchor.getFrameAttributes();
                    // The area is refreshed from the anchor frame, so a chart written after its
                    // anchor was moved or resized reflects the new position and size.
                    area.setLeft(frame.getHorizontalDistance());
                    area.setTop(frame.getVerticalDistance());
                    area.setWidth(frame.getWidth());
                    area.setHeight(frame.getHeight());
                    area.setScale(frame.getWrapMode());

                    final ChartHandler handler = new ChartHandler(chart, document);
                    handler.writeIndent(out, depth + 1);
                }
            } else
            {
                // Any other content type is reported on standard error and skipped, so it is lost
                // when the sheet is saved.
                System.err.println(getClass() + "未处理的锚点类型");
            }
        }

        writeElementEnd(out, depth);
    }
}
