/*
 * Creates the default form controls and provides small helpers used when drawing and editing them.
 * Most new… methods build one control type, give it a fixed id, size and starting attributes, and
 * return it; newEmpty returns null. The class has no fields, so calls share no state and may come
 * in any order. The border painters and fitText draw or measure through the given GraphicsContext,
 * converting page values to pixels first. parsePoint and formatPoint convert between points and
 * "(x,y)" text, and createImageFileChooser sets up a dialog restricted to image files.
 */
package ralleza.office.dom.form;

import ralleza.office.UOFFont;
import ralleza.office.dom.fill.Shape2;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.GraphicsContext;
import ralleza.office.graphics.PageUnit;
import ralleza.paper.OfficeFileFilter;
import ralleza.util.StringTool;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.JFileChooser;

public class ControlFactory
{
  public static FormControl newLabel()
  {
    TextShape label = new TextShape();
    label.setId("Label0");
    label.setWidth(100.0F);
    label.setHeight(25.0F);
    TextStyle style = label.getTextAttributes();
    style.setText("标签");
    style.setFontSize(1);
    return label;
  }

  public static FormControl newText()
  {
    TextBox textBox = new TextBox();
    textBox.setId("text0");
    textBox.setWidth(100.0F);
    textBox.setHeight(24.0F);
    textBox.getTextAttributes().setText("文本");
    return textBox;
  }

  public static FormControl newTextArea()
  {
    SymbolBox symbolBox = new SymbolBox();
    MultiLineTextField textArea = symbolBox.getFontAttributes();

    symbolBox.setId("textarea0");
    symbolBox.setWidth(125.0F);
    symbolBox.setHeight(50.0F);

    textArea.setMode(1);
    textArea.setBold(false);
    textArea.setReadOnly(false);
    textArea.setColumnCount(20);
    textArea.setRowCount(2);
    textArea.setText("多行文本框");
    return symbolBox;
  }

  public static FormControl newCheckBox()
  {
    CheckBoxControl checkBox = new CheckBoxControl();
    CheckBoxAttributes attributes = checkBox.getCheckBoxAttributes();

    checkBox.setId("checkbox0");
    checkBox.setWidth(100.0F);
    checkBox.setHeight(16.0F);

    attributes.setText("复选框");
    attributes.setMode(1);
    attributes.setBold(true);
    attributes.setItalic(true);
    attributes.setSelected(true);
    return checkBox;
  }

  public static FormControl newRadio()
  {
    RadioControl radio = new RadioControl();
    RadioGroupProperties attributes = radio.getRadioAttributes();

    radio.setId("radio0");
    radio.setWidth(100.0F);
    radio.setHeight(16.0F);

    attributes.setText("单选框");
    attributes.setMode(1);
    attributes.setSpacing(10);
    return radio;
  }

  public static FormControl newListBox()
  {
    ListControl list = new ListControl();
    FormItemElement item = list.getItemAttribute();

    list.setId("list0");
    list.setWidth(100.0F);
    list.setHeight(18.0F);

    item.setText("列表");
    item.setAlignment(ValueConverter.parse("left"));
    item.setMode(1);
    return list;
  }

  public static FormControl newComboBox()
  {
    ComboBox combo = new ComboBox();
    ComboBoxAttributes attributes = combo.getComboAttributes();

    combo.setId("combobox0");
    combo.setWidth(125.0F);
    combo.setHeight(18.0F);

    attributes.setSelectedValue("0");
    attributes.setMode(1);
    attributes.setText("下拉列表");
    return combo;
  }

  public static FormControl newButton()
  {
    ButtonControl button = new ButtonControl();
    TextStyle style = button.getButtonAttributes();

    button.setId("button0");
    button.setWidth(150.0F);
    button.setHeight(21.0F);

    style.setText("按钮");
    style.setFontSize(1);
    return button;
  }

  public static FormControl newPanel()
  {
    ControlGroup panel = new ControlGroup();
    AttributeNode attributes = panel.getGroupAttributes();

    panel.setId("panel0");
    panel.setWidth(175.0F);
    panel.setHeight(75.0F);

    attributes.setMode(1);
    return panel;
  }

  public static FormControl newDateField()
  {
    CalendarField dateField = new CalendarField();
    DateField dateAttributes = dateField.createAttributes();

    dateField.setId("date0");
    dateField.setWidth(175.0F);
    dateField.setHeight(18.0F);

    // The default text is built from the clock at call time, so controls created on different days
    // start with different dates.
    dateAttributes.setText(StringTool.getDateStrFromDate(new Date()));
    dateAttributes.setMode(1);
    return dateField;
  }

  public static CustomComponent newComponent() {
    CustomComponent component = new CustomComponent();
    component.setId("zujian0");
    component.setWidth(175.0F);
    component.setHeight(25.0F);
    component.getCustomAttributeControl().setMode(1);

    return component;
  }

  public static FormControl newTimeField() {
    TextBox2 timeField = new TextBox2();
    TimeFormatField timeAttributes = timeField.createPropertySet();

    timeField.setId("time0");
    timeField.setWidth(140.0F);
    timeField.setHeight(18.0F);

    timeAttributes.setTimeFormat((byte)1);
    timeAttributes.setMode(1);
    return timeField;
  }

  public static FormControl newPicture() {
    ImageShape picture = new ImageShape();
    ImageAttributes pictureAttributes = picture.getImageAttributes();

    picture.setId("pic0");
    picture.setWidth(125.0F);
    picture.setHeight(50.0F);

    pictureAttributes.setImageType("jpg");
    pictureAttributes.setPicPath("");
    pictureAttributes.setMode(1);
    return picture;
  }

  public static FormControl newLine()
  {
    LineElement line = new LineElement();
    AlignmentAttribute alignment = line.toAlignment();

    line.setId("line0");
    line.setWidth(125.0F);
    line.setHeight(10.0F);

    alignment.setLineWidth(2.0F);
    alignment.setLineStyle((byte)2);
    return line;
  }

  public static FormControl newRectangle()
  {
    GraphShape rect = new GraphShape();
    LineAttributes lineAttributes = rect.getLineAttributes();

    rect.setId("rectangle0");
    rect.setWidth(125.0F);
    rect.setHeight(50.0F);

    // The rectangle and ellipse factories set identical border and line attributes; they differ
    // only in this graph type code and the shape type code below.
    rect.setGraphType(12);
    Shape2 shape = new Shape2();
    shape.getBorder().setColor(Color2.FOREGROUND);
    shape.getBorder().setWidth(1.0F);
    shape.getBorder().setMode(1);
    shape.setShapeType(11);
    rect.setGraphObj(shape);

    lineAttributes.setLineColor(Color2.FOREGROUND);
    lineAttributes.setLineWidth(1.0F);
    lineAttributes.setLineStyle((byte)1);
    lineAttributes.setMode(1);
    return rect;
  }

  public static FormControl newEllipse()
  {
    GraphShape ellipse = new GraphShape();
    LineAttributes lineAttributes = ellipse.getLineAttributes();

    ellipse.setId("ellipse0");
    ellipse.setWidth(125.0F);
    ellipse.setHeight(50.0F);

    // Same border and line setup as newRectangle; only the graph and shape type codes differ.
    ellipse.setGraphType(13);
    Shape2 shape = new Shape2();
    shape.getBorder().setColor(Color2.FOREGROUND);
    shape.getBorder().setWidth(1.0F);
    shape.getBorder().setMode(1);
    shape.setShapeType(19);
    ellipse.setGraphObj(shape);

    lineAttributes.setLineColor(Color2.FOREGROUND);
    lineAttributes.setLineWidth(1.0F);
    lineAttributes.setLineStyle((byte)1);
    lineAttributes.setMode(1);
    return ellipse;
  }

  public static FormControl newTable()
  {
    TableNode table = new TableNode();
    AutoResizeControl autoResize = table.getStyle();

    table.setId("table0");
    table.setWidth(500.0F);
    table.setHeight(800.0F);

    autoResize.setMode(1);

    return table;
  }

  public static FormControl newBrowse()
  {
    BrowseControl browse = new BrowseControl();
    FileUploadControl uploadAttributes = browse.getUploadProperties();

    browse.setId("browse0");
    browse.setWidth(150.0F);
    browse.setHeight(20.0F);

    uploadAttributes.setMode(1);
    return browse;
  }

  public static FormControl newLink()
  {
    TextElement link = new TextElement();
    LinkElement linkAttributes = link.getLinkAttribute();

    link.setId("link0");
    link.setWidth(100.0F);
    link.setHeight(18.0F);

    linkAttributes.setText("超链接");
    linkAttributes.setFontColor(Color2.LINK);
    linkAttributes.setMode(1);
    linkAttributes.setUnderline(true);
    linkAttributes.setAddress("http://www.sina.com.cn");
    return link;
  }

  public static FormControl newWord()
  {
    TextLabel word = new TextLabel();
    AppletProperties properties = word.createPropertySet();

    word.setId("word0");
    word.setWidth(800.0F);
    word.setHeight(1000.0F);

    properties.setText("字处理");
    properties.setMode(1);
    return word;
  }

  public static FormControl newFormat()
  {
    Watermark format = new Watermark();
    AppletSettings settings = format.getAppletSettings();

    format.setId("format0");
    format.setWidth(800.0F);
    format.setHeight(1000.0F);

    settings.setText("版式");
    settings.setMode(1);
    return format;
  }

  public static FormControl newSpreadsheet()
  {
    TextControl sheet = new TextControl();
    ToolbarControl control = sheet.getToolbarControl();

    sheet.setId("ss0");
    sheet.setWidth(800.0F);
    sheet.setHeight(1000.0F);

    control.setText("电子表格");
    control.setMode(1);
    return sheet;
  }

  public static FormControl newFrame()
  {
    IFrameElement frame = new IFrameElement();
    IFrameAttribute frameAttributes = frame.getIFrameAttribute();

    frame.setId("frame0");
    frame.setWidth(300.0F);
    frame.setHeight(200.0F);

    frameAttributes.setText("框架");
    frameAttributes.setMarginWidth(1);
    return frame;
  }

  public static FormControl newEmpty()
  {
    // Callers get null here and must check for it before using the result.
    return null;
  }

  public static FormControl newBlock() {
    BlockControl block = new BlockControl();
    BlockStyle blockStyle = block.getBlockStyle();

    block.setId("rbock0");
    block.setWidth(175.0F);
    block.setHeight(75.0F);

    blockStyle.setMode(1);
    return block;
  }

  // Returns the control's text cut down to the part that fits the control's width.
  public static String fitText(FormControl f, GraphicsContext gc) {
    // Text, size, font and style flags are all read through a TextStyle built over the control's
    // attribute set.
    TextStyle tc = new TextStyle(f.getAttributes());
    String text = tc.getText();
    // A font size of 0 counts as unset and falls back to 10; any other size is truncated to whole
    // points, so 10.5 becomes 10.
    int fontsize = 10;
    if (tc.getFontSize() != 0.0F) {
      fontsize = Double.valueOf(tc.getFontSize()).intValue();
    }
    // The page-unit ratio is cast to int before multiplying, so any fraction in the ratio is
    // dropped.
    fontsize = fontsize * (int)PageUnit.getTransformRatio(3, 2);

    String fontname = UOFFont.getDefaultFontName();
    if (tc.getFont() != null) {
      fontname = tc.getFont().getFontName();
    }
    // The limit is the control's bounds width, compared directly against the measured string
    // width.
    double f_width = f.getBounds().getWidth();
    FontRenderContext frc = gc.getFontRenderContext();
    Font font = new Font(fontname, tc.getStyleFlags(), fontsize);
    // Prefixes of growing length are measured one character at a time, starting with the empty
    // string, until one is wider than the control.
    for (int i = 0; i <= text.length(); i++) {
      Rectangle2D bounds = font.getStringBounds(text.substring(0, i), frc);
      double textWidth = bounds.getWidth();
      // The first prefix that is too wide ends the search and one character is dropped: if "ABCD"
      // fits only up to "AB", then i=3 fails and "AB" is returned. If even one character is too
      // wide, i=1 fails and the empty string is returned; i<1 keeps the empty prefix from ending
      // the loop.
      if ((textWidth <= f_width) || (i < 1)) continue;
      return text.substring(0, i - 1);
    }
    // Reached only when the whole text fits.
    return text;
  }

  // Paints a 3D raised border of the given thickness around the area.
  public static void drawRaisedBorder(GraphicsContext gc, double x, double y, double rw, double rh, boolean backgrn, int border)
  {
    // Size, position and thickness are converted to pixels first; the thickness goes through the X
    // conversion and is used for both directions.
    int w = gc.toXPixels(rw);
    int h = gc.toYPixels(rh);
    int bd = gc.toXPixels((double)border);
    int nx = gc.toXPixels(x);
    int ny = gc.toYPixels(y);
    // The outermost top and left bands use the highlight colour.
    gc.setColorEntry(Color2.BORDER_HIGHLIGHT);
    gc.fillOval(nx, ny, w, bd);
    gc.fillOval(nx, ny, bd, h);
    // A second band one thickness further in on the top and left uses the light colour.
    gc.setColorEntry(Color2.BORDER_LIGHT);
    gc.fillOval(nx + bd, ny + bd, w - bd, bd);
    gc.fillOval(nx + bd, ny + bd, bd, h - bd);
    // The bottom and right edges use the face colour, so the top-left appears lit and the shape
    // looks raised.
    gc.setColorEntry(Color2.BORDER_FACE);
    gc.fillOval(nx + bd, ny + h - bd, w - bd, bd);
    gc.fillOval(nx + w - bd, ny + bd, bd, h - bd);
  }

  // Paints a 3D sunken border of the given thickness and fills the inner area.
  public static void drawSunkenBorder(GraphicsContext gc, double x, double y, double rw, double rh, boolean backgrn, int border)
  {
    int w = gc.toXPixels(rw);
    int h = gc.toYPixels(rh);
    int bd = gc.toXPixels((double)border);
    int nx = gc.toXPixels(x);
    int ny = gc.toYPixels(y);
    // When backgrn is set, the outline colour is set and the drawing is clipped to the area plus
    // one pixel above and to the left.
    if (backgrn) {
      gc.setOutlineColor(Color2.FOREGROUND);
      gc.clipRect(nx - 1, ny - 1, w + 1, h + 1);
    }
    gc.setColorEntry(Color2.BORDER_FACE);
    // The inner fill is inset by the thickness on every side: w=100, bd=2 gives a fill starting at
    // nx+2 that is 96 pixels wide.
    gc.fillRectShape(new Rectangle2D.Double(nx + bd, ny + bd, w - bd * 2, h - bd * 2));
    // Top and left bands use the shadow colour and bottom and right bands the light colour, which
    // is the reverse of the raised border and makes the area look pressed in.
    gc.setColorEntry(Color2.BORDER_SHADOW);
    gc.fillOval(nx, ny, w - bd, bd);
    gc.fillOval(nx, ny, bd, h - bd);
    gc.setColorEntry(Color2.BORDER_LIGHT);
    gc.fillOval(nx, ny + h - bd, w, bd);
    gc.fillOval(nx + w - bd, ny, bd, h);
  }

  public static String currentDateString(String format)
  {
    Date date = new Date();
    // A new formatter is built on every call, so no formatter state is shared between callers. An
    // invalid pattern makes the SimpleDateFormat constructor throw IllegalArgumentException.
    SimpleDateFormat sdf = new SimpleDateFormat(format);
    return sdf.format(date);
  }

  // Parses "(x,y)"; any other form gives the origin.
  public static Point2D parsePoint(String value) {
    Point2D point = new Point2D.Double();
    // The value must be non-null, since it is dereferenced at once. A string without both
    // parentheses and a comma keeps the point at (0,0).
    if ((value.startsWith("(")) && (value.endsWith(")")) && (value.contains(","))) {
      // Every parenthesis becomes a space, and then the text is split on commas: "(3.5, 4)" gives
      // " 3.5" and " 4 ", read as (3.5, 4.0). Only the first two parts are used, and an empty or
      // non-numeric part throws NumberFormatException.
      String[] temp = value.replace('(', ' ').replace(')', ' ').split(",");
      point.setLocation(Double.parseDouble(temp[0].trim()), Double.parseDouble(temp[1].trim()));
    }
    return point;
  }

  public static String formatPoint(Point2D point) {
    if (point != null) {
      // The output has the "(x,y)" form that parsePoint reads back, for example (3.5, 4.0) becomes
      // "(3.5,4.0)". A null point gives the empty string, which parsePoint turns into the origin.
      return "(" + point.getX() + "," + point.getY() + ")";
    }
    return "";
  }

  public static JFileChooser createImageFileChooser(JComponent comp) {
    JFileChooser fc = new JFileChooser();
    // Dialog type 0 is JFileChooser.OPEN_DIALOG.
    fc.setDialogType(0);
    // With the accept-all filter turned off, the user can pick only from the four image filters
    // below.
    fc.setAcceptAllFileFilterUsed(false);
    OfficeFileFilter oc1 = new OfficeFileFilter(new String[] { "jpg", "jpeg" }, "JPEG图片格式");
    OfficeFileFilter oc2 = new OfficeFileFilter(new String[] { "tif", "tiff" }, "TIFF图片格式");
    OfficeFileFilter oc3 = new OfficeFileFilter("bmp", "bmp位图格式");
    // The last filter combines the extensions of the three filters above it.
    OfficeFileFilter oc4 = new OfficeFileFilter(new String[] { "jpg", "jpeg", "tif", "tiff", "bmp" }, "所有兼容的格式");
    fc.addChoosableFileFilter(oc1);
    fc.addChoosableFileFilter(oc2);
    fc.addChoosableFileFilter(oc3);
    fc.addChoosableFileFilter(oc4);

    return fc;
  }
}
