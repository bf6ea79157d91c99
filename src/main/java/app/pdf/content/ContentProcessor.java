/*
 * Interprets a PDF content stream for text extraction: processContent tokenises the bytes, looks
 * up each operator by name in the operators map and calls its handler with the operands that came
 * before it. The handlers share state kept here. The graphics state stack is changed by q, Q, cm,
 * colour and line operators. The text matrix is reset by BT and advanced by each shown string. A
 * stack of resource dictionaries serves fonts, XObjects and ExtGStates. Shown text flows through
 * showText to the Renderer, which joins it into lines by device y position.
 */
package app.pdf.content;

import app.pdf.content.ops.AppendRectangle;
import app.pdf.content.ops.ConcatMatrix;
import app.pdf.content.ops.MoveTo;
import app.pdf.content.ops.NextLineOffset;
import app.pdf.content.ops.PaintXObject;
import app.pdf.content.ops.SetCharSpacing;
import app.pdf.content.ops.SetExtGState;
import app.pdf.content.ops.SetFillCmyk;
import app.pdf.content.ops.SetFillColorSpace;
import app.pdf.content.ops.SetFillGray;
import app.pdf.content.ops.SetFillNamedColor;
import app.pdf.content.ops.SetFillRgb;
import app.pdf.content.ops.SetFlatness;
import app.pdf.content.ops.SetFontAndSize;
import app.pdf.content.ops.SetLeadingMoveText;
import app.pdf.content.ops.SetLineCap;
import app.pdf.content.ops.SetLineDash;
import app.pdf.content.ops.SetLineJoin;
import app.pdf.content.ops.SetLineWidth;
import app.pdf.content.ops.SetMiterLimit;
import app.pdf.content.ops.SetRenderMode;
import app.pdf.content.ops.SetSpacingsAndNextLine;
import app.pdf.content.ops.SetStrokeColorSpace;
import app.pdf.content.ops.SetStrokeGray;
import app.pdf.content.ops.SetStrokeNamedColor;
import app.pdf.content.ops.SetWordSpacing;
import app.pdf.content.ops.ShowTextNextLine;
import app.pdf.content.ops.TranslateCtm;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.pdf.CMYKColor;
import com.itextpdf.text.pdf.CMapAwareDocumentFont;
import com.itextpdf.text.pdf.GrayColor;
import com.itextpdf.text.pdf.PRIndirectReference;
import com.itextpdf.text.pdf.PRStream;
import com.itextpdf.text.pdf.PRTokeniser;
import com.itextpdf.text.pdf.PdfArray;
import com.itextpdf.text.pdf.PdfContentParser;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfLiteral;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfNumber;
import com.itextpdf.text.pdf.PdfObject;
import com.itextpdf.text.pdf.PdfString;
import com.itextpdf.text.io.RandomAccessSourceFactory;
import com.itextpdf.text.pdf.RandomAccessFileOrArray;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import ralleza.content.XObject;
import ralleza.defs.Matrix;

/**
 * Runs a PDF content stream: parses its operands and operators and hands each operator to the
 * registered {@link ContentOperator}, keeping the graphics state, the text matrices, the current
 * path and the resources that the operators read.
 */
public class ContentProcessor {

  /**
   * Handlers keyed by operator token; processContent and invokeOperator skip any name missing
   * here, so adding an operator only needs a put in the constructor.
   */
  private final Map<String, ContentOperator> operators = new HashMap<>();

  /**
   * Cache of loaded fonts keyed by the indirect reference's object number, so every use of one
   * font object shares one decoder.
   */
  private final Map<Object, CMapAwareDocumentFont> fontMap = new HashMap<>();

  /**
   * Never empty: the constructor pushes the base state and Q refuses to pop it, so graphicsState()
   * can always peek.
   */
  private final Stack<GraphicsState> gsStack = new Stack<>();

  /**
   * processContent pushes each stream's resource dictionary on entry and pops it on exit, so
   * nested content runs with its own resources.
   */
  private final ResourceStack resources = new ResourceStack();

  private final Renderer renderer;

  /**
   * Reset by BT; showText and TJ numbers shift it along x so successive strings get successive
   * origins.
   */
  private Matrix textMatrix = new Matrix();

  private Matrix textLineMatrix = new Matrix();

  /**
   * One path object for the processor's lifetime; operators reach it through getCurrentPath and
   * change it in place.
   */
  private GeneralPath currentPath = new GeneralPath();

  /**
   * The base GraphicsState is pushed before any operator can run, because every handler reads
   * graphicsState().
   */
  public ContentProcessor(Renderer renderer) {
    this.renderer = renderer;
    gsStack.push(new GraphicsState());
    operators.put("re", new AppendRectangle());
    operators.put("m", new MoveTo());
    operators.put("Tm", new ConcatMatrix());
    operators.put("T*", new NextLineOffset());
    operators.put("Do", new PaintXObject());
    operators.put("Tc", new SetCharSpacing());
    operators.put("gs", new SetExtGState());
    operators.put("k", new SetFillCmyk());
    operators.put("sc", new SetFillColorSpace());
    operators.put("scn", new SetFillColorSpace());
    operators.put("g", new SetFillGray());
    operators.put("cs", new SetFillNamedColor());
    operators.put("rg", new SetFillRgb());
    operators.put("i", new SetFlatness());
    operators.put("Tf", new SetFontAndSize());
    operators.put("TD", new SetLeadingMoveText());
    operators.put("J", new SetLineCap());
    operators.put("d", new SetLineDash());
    operators.put("j", new SetLineJoin());
    operators.put("w", new SetLineWidth());
    operators.put("M", new SetMiterLimit());
    operators.put("Tr", new SetRenderMode());
    operators.put("\"", new SetSpacingsAndNextLine());
    operators.put("SC", new SetStrokeColorSpace());
    operators.put("SCN", new SetStrokeColorSpace());
    operators.put("G", new SetStrokeGray());
    // RG and K take the first three or four numeric operands; if fewer are present the remaining
    // components stay 0.
    operators.put("RG", (p, o, args) -> graphicsState().setStrokeColor(colorFromComponents(3, args)));
    operators.put("K", (p, o, args) -> graphicsState().setStrokeColor(colorFromComponents(4, args)));
    operators.put("CS", new SetStrokeNamedColor());
    operators.put("Tw", new SetWordSpacing());
    operators.put("'", new ShowTextNextLine());
    operators.put("Td", new TranslateCtm());
    // q saves a copy, and the copy becomes the top, so later changes are undone when Q pops it.
    operators.put("q", (p, o, args) -> gsStack.push(graphicsState().copy()));
    operators.put("Q", (p, o, args) -> {
      // An unmatched Q is ignored rather than emptying the stack.
      if (gsStack.size() > 1) {
        gsStack.pop();
      }
    });
    operators.put("cm", (p, o, args) -> {
      Matrix m = toMatrix(args);
      // The operand matrix is placed to the left of the old CTM; with row-vector points as in
      // transformPoint, the new transform is applied first.
      graphicsState().ctm = m.multiply(graphicsState().ctm);
    });
    operators.put("BT", (p, o, args) -> {
      // Each BT starts a text object from fresh text and line matrices, so positions from an
      // earlier text object do not carry over.
      textMatrix = new Matrix();
      textLineMatrix = new Matrix();
    });
    operators.put("TL", (p, o, args) ->
        graphicsState().setLeading(((PdfNumber) args.get(0)).floatValue()));
    operators.put("Tj", (p, o, args) -> showText((PdfString) args.get(0)));
    operators.put("TJ", (p, o, args) -> {
      for (PdfObject item : (PdfArray) args.get(0)) {
        if (item instanceof PdfString) {
          showText((PdfString) item);
        } else if (item instanceof PdfNumber) {
          GraphicsState gs = graphicsState();
          // A TJ number is in thousandths of text space and moves against the reading direction.
          // For example, 250 at font size 12 and scaling 1 gives tx = -3, a shift left by 3 units;
          // -250 shifts right by 3.
          float tx = -((PdfNumber) item).floatValue() / 1000f * gs.fontSize * gs.horizontalScaling;
          translateText(tx);
        }
      }
    });
  }

  /**
   * Runs one content stream, such as a page's or a form XObject's, with its resources.
   */
  public void processContent(byte[] contentBytes, PdfDictionary pageResources) throws Exception {
    // The push comes before parsing and the pop sits in finally, so a failing stream does not
    // leave its resources on the stack for the caller.
    resources.push(pageResources);
    try {
      PRTokeniser tokeniser = new PRTokeniser(
          new RandomAccessFileOrArray(new RandomAccessSourceFactory().createSource(contentBytes)));
      PdfContentParser parser = new PdfContentParser(tokeniser);
      ArrayList<PdfObject> operands = new ArrayList<>();
      // parse refills the list with one operation's operands followed by its operator and returns
      // an empty list at end of stream. Removing the last element leaves only the operands for the
      // handler.
      while (parser.parse(operands).size() > 0) {
        PdfLiteral operator = (PdfLiteral) operands.remove(operands.size() - 1);
        ContentOperator op = operators.get(operator.toString());
        // Unregistered operators are skipped silently, and their operands are dropped by the next
        // parse.
        if (op != null) {
          op.process(this, operator, operands);
        }
      }
    } finally {
      resources.pop();
    }
  }

  /**
   * Lets an operator run another one by name with chosen operands, wrapping the name in a
   * PdfLiteral as the stream loop would; unknown names do nothing.
   */
  public void invokeOperator(String name, List<PdfObject> operands) throws Exception {
    ContentOperator op = operators.get(name);
    if (op != null) {
      op.process(this, new PdfLiteral(name), operands);
    }
  }

  public GraphicsState graphicsState() {
    return gsStack.peek();
  }

  public Renderer getRenderer() {
    return renderer;
  }

  /**
   * Returns the resource stack itself, so lookups made through it reflect the content currently
   * being run.
   */
  public PdfDictionary getResources() {
    return resources;
  }

  public Map<Object, CMapAwareDocumentFont> getFontMap() {
    return fontMap;
  }

  /**
   * The live path, not a copy; changes made by callers are seen by every later operator.
   */
  public GeneralPath getCurrentPath() {
    return currentPath;
  }

  public void setTextMatrix(Matrix textMatrix) {
    this.textMatrix = textMatrix;
  }

  public Matrix getTextLineMatrix() {
    return textLineMatrix;
  }

  public void setTextLineMatrix(Matrix textLineMatrix) {
    this.textLineMatrix = textLineMatrix;
  }

  /**
   * Maps a point of user space through the current transformation matrix.
   */
  public Point2D transformPoint(double x, double y) {
    Matrix ctm = graphicsState().ctm;
    // The CTM is laid out as toMatrix fills it, with a b in row 0, c d in row 1 and e f in row 2.
    // For [2 0 0 2 10 20], the point (3, 4) maps to (3*2+4*0+10, 3*0+4*2+20) = (16, 28).
    double tx = x * ctm.getValue(0, 0) + y * ctm.getValue(1, 0) + ctm.getValue(2, 0);
    double ty = x * ctm.getValue(0, 1) + y * ctm.getValue(1, 1) + ctm.getValue(2, 1);
    return new Point2D.Double(tx, ty);
  }

  /**
   * The form and image XObjects of the current resources, by resource name.
   */
  public Map<PdfName, XObject> getXObjects() {
    // A new map is built on every call from the XObject dictionary of the current resources;
    // entries that do not resolve to a stream are left out.
    Map<PdfName, XObject> xObjects = new HashMap<>();
    PdfDictionary dict = resources.getAsDict(PdfName.XOBJECT);
    if (dict != null) {
      for (PdfName key : dict.getKeys()) {
        PdfObject obj = dict.getDirectObject(key);
        if (obj instanceof PRStream) {
          xObjects.put(key, new XObject((PRStream) obj, this));
        }
      }
    }
    return xObjects;
  }

  /**
   * Applies the line parameters of the named graphics state parameter dictionary.
   */
  public void applyExtGState(PdfName name) throws IOException {
    PdfDictionary states = resources.getAsDict(PdfName.EXTGSTATE);
    PdfDictionary gsDict = states == null ? null : states.getAsDict(name);
    // A missing ExtGState dictionary and a missing entry in it both raise the same IOException.
    if (gsDict == null) {
      throw new IOException(name + " is an unknown graphics state dictionary");
    }
    GraphicsState gs = graphicsState();
    // Only LW, LC, LJ, ML and Font are applied; any other key of the dictionary leaves the state
    // unchanged.
    PdfNumber lw = gsDict.getAsNumber(new PdfName("LW"));
    if (lw != null) {
      gs.setLineWidth(lw.floatValue());
    }
    PdfNumber lc = gsDict.getAsNumber(new PdfName("LC"));
    if (lc != null) {
      gs.setLineCap(lc.intValue());
    }
    PdfNumber lj = gsDict.getAsNumber(new PdfName("LJ"));
    if (lj != null) {
      gs.setLineJoin(lj.intValue());
    }
    PdfNumber ml = gsDict.getAsNumber(new PdfName("ML"));
    if (ml != null) {
      gs.setMiterLimit(ml.doubleValue());
    }
    PdfArray font = gsDict.getAsArray(PdfName.FONT);
    if (font != null) {
      // The Font entry is read as an array of an indirect font reference followed by the size, and
      // both are set together.
      gs.setFont(loadFont((PRIndirectReference) font.getPdfObject(0)));
      gs.setFontSize(font.getAsNumber(1).floatValue());
    }
  }

  /**
   * The font of the reference, loaded once; null for a name that the resources don't hold.
   */
  public CMapAwareDocumentFont loadFont(PRIndirectReference ref) {
    // A null reference yields null without touching the cache.
    if (ref == null) {
      return null;
    }
    // Only the object number forms the key; the generation number does not take part.
    Object key = ref.getNumber();
    CMapAwareDocumentFont font = fontMap.get(key);
    if (font == null) {
      font = new CMapAwareDocumentFont(ref);
      fontMap.put(key, font);
    }
    return font;
  }

  /**
   * Builds a font straight from its dictionary each time, bypassing fontMap.
   */
  public static CMapAwareDocumentFont createFont(PdfDictionary fontDict) {
    return new CMapAwareDocumentFont(fontDict);
  }

  /**
   * A color of 1 (gray), 3 (RGB) or 4 (CMYK) components taken from the numbers among the
   * operands; any other count gives null.
   */
  public static BaseColor colorFromComponents(int count, List<PdfObject> operands) {
    // Non-numeric operands such as a pattern name are skipped, extra numbers are ignored and
    // missing ones stay 0. For count 3 and operands [0.2, /P1, 0.5], the components are [0.2, 0.5,
    // 0].
    float[] c = new float[count];
    int n = 0;
    for (PdfObject operand : operands) {
      if (operand instanceof PdfNumber && n < count) {
        c[n++] = ((PdfNumber) operand).floatValue();
      }
    }
    switch (count) {
      case 1:
        return new GrayColor(c[0]);
      case 3:
        return new BaseColor(c[0], c[1], c[2]);
      case 4:
        return new CMYKColor(c[0], c[1], c[2], c[3]);
      default:
        return null;
    }
  }

  /**
   * A color in the named device color space; another space is told by how many numbers the
   * operands hold. Without numbers it is the space's initial color, black.
   */
  public static BaseColor colorFromSpace(PdfName colorSpace, List<PdfObject> operands) {
    int count = 0;
    for (PdfObject operand : operands) {
      if (operand instanceof PdfNumber) {
        count++;
      }
    }
    if (PdfName.DEVICEGRAY.equals(colorSpace)) {
      return colorFromComponents(1, operands);
    }
    if (PdfName.DEVICERGB.equals(colorSpace)) {
      return colorFromComponents(3, operands);
    }
    if (PdfName.DEVICECMYK.equals(colorSpace)) {
      // With no numbers, DeviceCMYK gets 0 0 0 1. DeviceGray and DeviceRGB with no numbers fall
      // through to all-zero components, which are also black.
      List<PdfObject> black = count == 0 ? cmykBlack() : operands;
      return colorFromComponents(4, black);
    }
    // Any other space, including a null one, is guessed from how many numbers there are: none
    // gives black, four or more gives CMYK, exactly three gives RGB, and one or two gives gray
    // from the first number.
    if (count == 0) {
      return BaseColor.BLACK;
    }
    return colorFromComponents(count >= 4 ? 4 : count >= 3 ? 3 : 1, operands);
  }

  /**
   * A new list each call, so callers may not share or change a cached one.
   */
  private static List<PdfObject> cmykBlack() {
    List<PdfObject> black = new ArrayList<>();
    for (int i = 0; i < 3; i++) {
      black.add(new PdfNumber(0f));
    }
    black.add(new PdfNumber(1f));
    return black;
  }

  private static Matrix toMatrix(List<PdfObject> args) {
    Matrix m = new Matrix();
    // Needs at least six numeric operands; fewer, or a non-number among them, throws. Index i
    // fills row i/2, column i%2, so e and f land in row 2 as transformPoint expects.
    for (int i = 0; i < 6; i++) {
      m.setValue(i / 2, i % 2, ((PdfNumber) args.get(i)).floatValue());
    }
    return m;
  }

  /**
   * Decodes the string with the current font, hands it to the renderer at its device position and
   * moves the text matrix past it.
   */
  private void showText(PdfString string) {
    GraphicsState gs = graphicsState();
    byte[] bytes = string.getBytes();
    // Without a font the raw string is taken as Unicode, and widths below fall back to half an em
    // per character.
    String text = gs.font != null ? gs.font.decode(bytes, 0, bytes.length) : string.toUnicodeString();
    // The origin is the translation row of textMatrix times the CTM; text rise and font size do
    // not enter the origin.
    Matrix rendering = textMatrix.multiply(gs.ctm);
    Point2D origin = new Point2D.Double(rendering.getValue(2, 0), rendering.getValue(2, 1));
    renderer.renderText(text, origin, gs);
    float width = 0;
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      float glyph = gs.font != null ? gs.font.getWidth(c) / 1000f : 0.5f;
      // Advance per character is (glyph width times size, plus char spacing, plus word spacing for
      // a space) times scaling. With no font, size 10, Tc 1, Tw 2 and scaling 1, "a b" gives 6 + 8
      // + 6 = 20.
      width += (glyph * gs.fontSize + gs.charSpacing + (c == ' ' ? gs.wordSpacing : 0))
          * gs.horizontalScaling;
    }
    // The advance is applied after rendering, so the next string starts where this one ends.
    translateText(width);
  }

  private void translateText(float tx) {
    Matrix shift = new Matrix();
    // Sets only the x translation and multiplies on the left, so the shift is measured in text
    // space before the current text matrix applies.
    shift.setValue(2, 0, tx);
    textMatrix = shift.multiply(textMatrix);
  }

  /**
   * Receives what the content paints: the paints that operators set and the text shown, which it
   * gathers line by line.
   */
  public static class Renderer {

    /**
     * Shown strings are appended with no separator; only a change of line inserts a newline.
     */
    private final StringBuilder text = new StringBuilder();

    /**
     * Null until the first string, so the output never starts with a newline.
     */
    private Double lastY;

    private BaseColor fillPaint;

    public void setFillPaint(BaseColor paint) {
      this.fillPaint = paint;
    }

    private BaseColor strokePaint;

    public void setStrokePaint(BaseColor paint) {
      this.strokePaint = paint;
    }

    public void renderText(String shown, Point2D origin, GraphicsState gs) {
      // Strings whose origins differ by more than 0.5 in device y start a new line. For example,
      // 700 then 700.3 stay on one line, while 700 then 688 break.
      if (lastY != null && Math.abs(lastY - origin.getY()) > 0.5) {
        text.append('\n');
      }
      lastY = origin.getY();
      text.append(shown);
    }

    public String getText() {
      return text.toString();
    }
  }

  /**
   * The part of the PDF graphics state that the operators set; q and Q save and restore it.
   */
  public static class GraphicsState {

    private Matrix ctm = new Matrix();
    private CMapAwareDocumentFont font;
    private float fontSize;
    private float leading;
    private float charSpacing;
    private float wordSpacing;
    /**
     * A plain factor, with 1 meaning unscaled; it multiplies TJ shifts and glyph advances
     * directly.
     */
    private float horizontalScaling = 1f;
    private int renderMode;
    private PdfName colorSpace;
    /**
     * Fill and stroke start black, line width 1 and miter limit 10; these values apply until an
     * operator changes them.
     */
    private BaseColor fillColor = BaseColor.BLACK;
    private BaseColor strokeColor = BaseColor.BLACK;
    private float lineWidth = 1f;
    private int lineCap;
    private int lineJoin;
    private double miterLimit = 10;
    private double[] dashArray;
    private double dashPhase;
    private double flatness;

    /**
     * The ctm gets its own Matrix through copy(). The font, colours and dashArray are shared
     * references between the saved and the current state, which stays harmless while setters
     * replace them instead of changing them.
     */
    GraphicsState copy() {
      GraphicsState gs = new GraphicsState();
      gs.ctm = ctm.copy();
      gs.font = font;
      gs.fontSize = fontSize;
      gs.leading = leading;
      gs.charSpacing = charSpacing;
      gs.wordSpacing = wordSpacing;
      gs.horizontalScaling = horizontalScaling;
      gs.renderMode = renderMode;
      gs.colorSpace = colorSpace;
      gs.fillColor = fillColor;
      gs.strokeColor = strokeColor;
      gs.lineWidth = lineWidth;
      gs.lineCap = lineCap;
      gs.lineJoin = lineJoin;
      gs.miterLimit = miterLimit;
      gs.dashArray = dashArray;
      gs.dashPhase = dashPhase;
      gs.flatness = flatness;
      return gs;
    }

    public Matrix getCtm() {
      return ctm;
    }

    public CMapAwareDocumentFont getFont() {
      return font;
    }

    public void setFont(CMapAwareDocumentFont font) {
      this.font = font;
    }

    public float getFontSize() {
      return fontSize;
    }

    public void setFontSize(float fontSize) {
      this.fontSize = fontSize;
    }

    public float getLeading() {
      return leading;
    }

    public void setLeading(float leading) {
      this.leading = leading;
    }

    public void setCharSpacing(float charSpacing) {
      this.charSpacing = charSpacing;
    }

    public void setWordSpacing(float wordSpacing) {
      this.wordSpacing = wordSpacing;
    }

    public void setRenderMode(int renderMode) {
      this.renderMode = renderMode;
    }

    public PdfName getColorSpace() {
      return colorSpace;
    }

    public void setColorSpace(PdfName colorSpace) {
      this.colorSpace = colorSpace;
    }

    public BaseColor getFillColor() {
      return fillColor;
    }

    public void setFillColor(BaseColor fillColor) {
      this.fillColor = fillColor;
    }

    public BaseColor getStrokeColor() {
      return strokeColor;
    }

    public void setStrokeColor(BaseColor strokeColor) {
      this.strokeColor = strokeColor;
    }

    public float getLineWidth() {
      return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
      this.lineWidth = lineWidth;
    }

    public void setLineCap(int lineCap) {
      this.lineCap = lineCap;
    }

    public void setLineJoin(int lineJoin) {
      this.lineJoin = lineJoin;
    }

    public void setMiterLimit(double miterLimit) {
      this.miterLimit = miterLimit;
    }

    public void setDashArray(double[] dashArray) {
      this.dashArray = dashArray;
    }

    public void setDashPhase(double dashPhase) {
      this.dashPhase = dashPhase;
    }

    public void setFlatness(double flatness) {
      this.flatness = flatness;
    }
  }
}
