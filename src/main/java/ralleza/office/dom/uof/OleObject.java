/*
 * Wraps an embedded OLE object whose content is drawn by a ChartRef renderer created reflectively
 * from a class name. Static factories build renderers for charts, barcodes, web form controls and
 * maps. Most of them instantiate the renderer class, write a model or sample into an in-memory
 * buffer and load the renderer from those bytes. The chart factory that takes a document and a
 * model instead passes both to a matching constructor. An instance keeps the renderer class name
 * and instance; its size comes from the renderer's preferred size, and draw paints through the
 * renderer or shows a placeholder box when there is none.
 */
package ralleza.office.dom.uof;

import ralleza.defs.IRectangle;
import ralleza.office.UOFFont;
import ralleza.office.dom.ChartRef;
import ralleza.office.dom.form.ControlFactory;
import ralleza.office.dom.form.FormControl;
import ralleza.office.dom.form.FormElements;
import ralleza.office.dom.form.FormRoot;
import ralleza.office.dom.spreadsheet.ChartValues;
import ralleza.office.dom.spreadsheet.SSDocument;
import ralleza.office.dom.ss.chart.ChartModel;
import ralleza.office.dom.ss.chart.SampleCharts;
import ralleza.office.dom.wordprocessing.BoundsBox;
import ralleza.office.dom.wordprocessing.NamedValue;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.Graphics2DCanvas;
import ralleza.office.graphics.GraphicsContext;
import ralleza.office.graphics.GraphicsFont;
import ralleza.office.io.uof.BarcodeWriter;
import ralleza.office.io.uof.MapWriter;
import ralleza.office.io.form.FormContentReader;

import java.awt.Dimension;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.lang.reflect.Constructor;

/**
 * 嵌入的OLE对象。对象内容由按类名加载的渲染器绘制。
 */
public class OleObject extends AnchorContent {

    /**
     * Three states: null until the first isChartAvailable call, then whether the chart plugin
     * class was found.
     */
    private static Boolean chartLoaded = null;

    public static boolean isChartAvailable() {
        if (chartLoaded == null) {
            try {
                // Only ClassNotFoundException counts as unavailable, and the result is cached for
                // every later call.
                Class.forName("ralleza.office.plugin.ChartRenderer");
                chartLoaded = true;
            } catch (ClassNotFoundException e) {
                chartLoaded = false;
            }
        }
        return chartLoaded;
    }

    public static ChartRef createChartRenderer(int index) throws IOException {
        if (!isChartAvailable()) {
            return null;
        }
        // Renderer class names are the plugin base name plus a numeric suffix, e.g. index 3 gives
        // "ralleza.office.plugin.ChartRenderer3".
        String rendererClass = "ralleza.office.plugin.ChartRenderer" + index + "";
        // A sample spreadsheet for the index is written into memory and fed to the renderer's
        // load. A missing sample or renderer class returns null.
        SSDocument doc = SampleCharts.createSample(index);
        if (doc == null) {
            return null;
        }
        ChartRef chart = newRendererInstance(rendererClass);
        if (chart == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        SampleCharts.writeDocument(doc, out);
        chart.load(new ByteArrayInputStream(out.toByteArray()));

        return chart;
    }

    public static ChartRef createChartRenderer(SSDocument package1, ChartModel model) {
        if (!isChartAvailable()) {
            return null;
        }
        // The class suffix is the first series' format type converted by ChartValues.toChartType,
        // so the model needs at least one series.
        byte chartType = ChartValues.toChartType(model.getSeries().get(0).getFormat().getType());
        String rendererClass = "ralleza.office.plugin.ChartRenderer" + chartType + "";
        // createRenderer looks for a constructor whose parameter types are exactly the runtime
        // classes of package1 and model. If the renderer declares supertypes instead, no
        // constructor is found and null is returned after the stack trace is printed.
        ChartRef chart = createRenderer(rendererClass, package1, model);
        return chart;
    }

    public static ChartRef createBarcodeRenderer(NamedValue model) {
        String rendererClass = "ralleza.office.wp.util.BarcodeRender";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(out, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The barcode model is written as an element at indent 1. The writer is closed before the
        // bytes are read, so its buffered characters reach out.
        BarcodeWriter qr = new BarcodeWriter(model);
        try {
            qr.writeElement(writer, 1);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ChartRef chart = newRendererInstance(rendererClass);
        if (chart == null) {
            return null;
        }
        try {
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            chart.load(new ByteArrayInputStream(out.toByteArray()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return chart;
    }

    public static ChartRef createOleWebRenderer(String controlType) {
        String rendererClass = "ralleza.office.wp.util.OLEWebcontrolRenderer";
        ChartRef chart = newRendererInstance(rendererClass);
        if (chart == null) {
            return null;
        }

        FormControl control = null;
        // controlType is matched against the FormElements names. An unmatched type returns null
        // even though the renderer was already created.
        if (controlType.equals(FormElements.LABEL.getName())) {
            control = ControlFactory.newLabel();
        } else if (controlType.equals(FormElements.TEXT.getName())) {
            control = ControlFactory.newText();
        } else if (controlType.equals(FormElements.TEXT_AREA.getName())) {
            control = ControlFactory.newTextArea();
        } else if (controlType.equals(FormElements.CHECK_BOX.getName())) {
            control = ControlFactory.newCheckBox();
        } else if (controlType.equals(FormElements.RADIO.getName())) {
            control = ControlFactory.newRadio();
        } else if (controlType.equals(FormElements.LIST_BOX.getName())) {
            control = ControlFactory.newListBox();
        } else if (controlType.equals(FormElements.COMBO_BOX.getName())) {
            control = ControlFactory.newComboBox();
        } else if (controlType.equals(FormElements.BUTTON.getName())) {
            control = ControlFactory.newButton();
        } else if (controlType.equals(FormElements.DATE_FIELD.getName())) {
            control = ControlFactory.newDateField();
        } else if (controlType.equals(FormElements.TIME_FIELD.getName())) {
            control = ControlFactory.newTimeField();
        } else if (controlType.equals(FormElements.PICTURE.getName())) {
            control = ControlFactory.newPicture();
        } else if (controlType.equals(FormElements.LINE.getName())) {
            control = ControlFactory.newLine();
        } else if (controlType.equals(FormElements.RECTANGLE.getName())) {
            control = ControlFactory.newRectangle();
        } else if (controlType.equals(FormElements.ELLIPSE.getName())) {
            control = ControlFactory.newEllipse();
        } else if (controlType.equals(FormElements.BROWSE.getName())) {
            control = ControlFactory.newBrowse();
        } else if (controlType.equals(FormElements.LINK.getName())) {
            control = ControlFactory.newLink();
        } else if (controlType.equals(FormElements.WORD.getName())) {
            control = ControlFactory.newWord();
        } else if (controlType.equals(FormElements.FRAME.getName())) {
            control = ControlFactory.newFrame();
        }

        if (control == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            Writer w = new OutputStreamWriter(out, "utf-8");
            BufferedWriter writer = new BufferedWriter(w);
            // The single control is wrapped in a new FormRoot and written as form content. Closing
            // the BufferedWriter flushes it into out before load reads the bytes.
            FormRoot root = new FormRoot();
            root.addElement(control);
            FormContentReader reader = new FormContentReader(null, root);
            reader.writeElement(writer, 0);
            writer.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            chart.load(new ByteArrayInputStream(out.toByteArray()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return chart;
    }

    public static ChartRef createOleMapRenderer() {
        ChartRef chart = newRendererInstance("ralleza.office.plugin.OLEMapRenderer");
        if (chart == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The map renderer always starts from a fixed 300 by 200 box at the origin.
        BoundsBox box = new BoundsBox();
        box.setX(0.0F);
        box.setY(0.0F);
        box.setWidth(300.0F);
        box.setHeight(200.0F);
        try {
            OutputStreamWriter out2 = new OutputStreamWriter(out, "utf-8");
            BufferedWriter w2 = new BufferedWriter(out2);
            MapWriter map = new MapWriter(box);
            int indent = 0;
            map.writeElement(w2, indent);
            // out is a ByteArrayOutputStream, so closing it first has no effect, and w2.close
            // still flushes the written map into it.
            out.close();
            w2.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            chart.load(new ByteArrayInputStream(out.toByteArray()));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return chart;
    }


    /**
     * Needs a public no-argument constructor. A missing class or a failed instantiation prints the
     * trace and returns null; a class that is not a ChartRef throws ClassCastException, which is
     * not caught.
     */
    public static ChartRef newRendererInstance(String rendererClass) {
        Class clazz = null;
        ChartRef chart = null;
        try {
            clazz = Class.forName(rendererClass);
            chart = (ChartRef) clazz.newInstance();
            return chart;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return chart;
    }

    private static ChartRef createRenderer(String rendererClass, Object... params) {
        // With no parameters, the no-argument constructor is used.
        if (params == null || params.length == 0) {
            return newRendererInstance(rendererClass);
        }

        Class clazz;
        ChartRef chart = null;
        try {
            clazz = Class.forName(rendererClass);
            Class[] paramsClass = new Class[params.length];
            for (int i = 0; i < params.length; i++) {
                // Each parameter's runtime class selects the constructor, so a null parameter
                // fails inside the try and gives null.
                paramsClass[i] = params[i].getClass();
            }

            Constructor constractor = clazz.getConstructor(paramsClass);
            chart = (ChartRef) constractor.newInstance(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chart;
    }


    public OleObject() {
    }

    public OleObject(ChartRef ref) {
        // The class name is recorded so that isChart and toString work for a renderer passed in
        // directly.
        this.rendererClass = ref.getClass().getName();
        setVisible(true);
        this.renderer = ref;
    }

    @Override
    public int getNodeType() {
        return 6;
    }

    public boolean isChart() {
        if (rendererClass == null) {
            return false;
        }
        // Any class name containing "chart" in any case counts, e.g.
        // "ralleza.office.plugin.ChartRenderer3".
        return rendererClass.toLowerCase().contains("chart");
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getOleType() {
        return typeName;
    }

    public void setOleType(String typeName) {
        this.typeName = typeName;
    }

    private String typeName = "ole";

    public String getRendererClass() {
        return rendererClass;
    }

    public void setRendererClass(String rendererClass) {
        this.rendererClass = rendererClass;
        try {
            // A new renderer is made through the no-argument constructor. If the class is missing,
            // the name is still stored and the previous renderer stays in place.
            this.renderer = (ChartRef) Class.forName(rendererClass).newInstance();
        } catch (ClassNotFoundException e) {
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private String rendererClass = null;

    private ChartRef renderer;    // 渲染器实例
    private boolean visible = true;

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(this.getClass().getSimpleName() + this.getRendererClass());
        buf.append("[" + this.getId() + "]");
        return buf.toString();
    }

    public Dimension getSize() {
        if (getRenderer() == null) {
            // Fallback size of 100 by 80 when there is no renderer.
            return new Dimension(100, 80);
        }
        return getRenderer().getPreferredSize();
    }

    public int getWidth() {
        return getSize().width;
    }

    public int getHeight() {
        return getSize().height;
    }

    public ChartRef getRenderer() {
        return renderer;
    }

    public void setRenderer(ChartRef renderer) {
        this.renderer = renderer;
    }

    /**
     * Draws the object inside the given box.
     * 没有渲染器时，绘制一个提示占位图。
     */
    public void draw(GraphicsContext gc, IRectangle iRectangle) {
        if (getRenderer() == null) {
            // The placeholder is drawn only in a box wider than 120 and taller than 32; smaller
            // boxes stay blank.
            if (iRectangle.getWidth() > 120.0f && iRectangle.getHeight() > 32.0f) {
                gc.setFillColorEntry(Color2.DEFAULT_COLOR);
                GraphicsFont f = gc.getFont();
                if (f != null) {
                    UOFFont font = f.getUofFont();
                    // Keeps the current font's UOFFont but sets the size to 12.
                    gc.setFont(new GraphicsFont(font, 12.0F));
                }
                gc.clipRect(0.0, 0.0, iRectangle.getWidth(), iRectangle.getHeight());
                gc.drawString("Can't find OLE Renderer", 1.0, 20.0);
                gc.drawRectangle(0.0, 0.0, iRectangle.getWidth(), iRectangle.getHeight());
                // This zero-height rectangle lies on the box's bottom edge.
                gc.drawRectangle(0.0, iRectangle.getHeight(), iRectangle.getWidth(), 0.0);
            }
        } else {
            // The renderer receives the canvas's underlying graphics, so only a Graphics2DCanvas
            // context is painted and any other context draws nothing.
            if (gc instanceof Graphics2DCanvas) {
                Graphics2DCanvas canvas = (Graphics2DCanvas) gc;
                getRenderer().draw(canvas.getGraphics(), iRectangle);
            }
        }
    }

    @Override
    public String getLabel() {
        return null;
    }


    @Override
    public String getId() {
        // The id is the object's name, so renaming the object changes its id.
        return this.getName();
    }

}
