/*
 * Runs content streams through ContentProcessor against page resources and checks one of three
 * results: the text a Renderer collects, the origin passed to renderText, or the graphics state
 * and text line matrix left behind. twoLinePdf builds a real iText page, so its content and fonts
 * come from a genuine PDF. run feeds bare operator strings with an empty resource dictionary for
 * the cases that only touch state. Between them the tests cover line-by-line text extraction,
 * skipping an unknown gs name, form XObject placement, a missing-font error, the color operators,
 * save and restore, and leading.
 */
package app.pdf.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.CMYKColor;
import com.itextpdf.text.pdf.GrayColor;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;

import java.awt.geom.Point2D;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ContentProcessorTest {

  /**
   * Each Paragraph goes on its own line, so the extracted text expects a newline between the two
   * strings.
   */
  private static PdfReader twoLinePdf() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Document document = new Document();
    PdfWriter.getInstance(document, out);
    document.open();
    document.add(new Paragraph("Hello OFD"));
    document.add(new Paragraph("Second line"));
    document.close();
    return new PdfReader(out.toByteArray());
  }

  private static String text(PdfReader reader, byte[] content) throws Exception {
    ContentProcessor.Renderer renderer = new ContentProcessor.Renderer();
    // Fonts and graphics states are looked up in page 1's resources, so any content passed in can
    // only name what that page defines.
    PdfDictionary resources = reader.getPageN(1).getAsDict(PdfName.RESOURCES);
    new ContentProcessor(renderer).processContent(content, resources);
    return renderer.getText();
  }

  @Test
  public void pullsPageTextLineByLine() throws Exception {
    PdfReader reader = twoLinePdf();
    assertEquals("Hello OFD\nSecond line", text(reader, reader.getPageContent(1)));
  }

  @Test
  public void unknownGraphicsStateIsSkipped() throws Exception {
    PdfReader reader = twoLinePdf();
    byte[] page = reader.getPageContent(1);
    // ISO_8859_1 maps each char to one byte, keeping the operator text byte-exact.
    byte[] bad = "/NoSuchState gs\n".getBytes(StandardCharsets.ISO_8859_1);
    byte[] content = new byte[bad.length + page.length];
    System.arraycopy(bad, 0, content, 0, bad.length);
    System.arraycopy(page, 0, content, bad.length, page.length);
    // Getting the same text shows that a gs name missing from the resources is skipped, not fatal.
    assertEquals("Hello OFD\nSecond line", text(reader, content));
  }

  /** Text in a form XObject is placed through the CTM at its Do and the form's /Matrix. */
  @Test
  public void formTextIsPlacedByTheDoAndTheFormMatrix() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    Document document = new Document();
    PdfWriter writer = PdfWriter.getInstance(document, out);
    document.open();
    PdfContentByte cb = writer.getDirectContent();
    PdfTemplate form = cb.createTemplate(200, 100);
    form.setMatrix(1, 0, 0, 1, 40, 200);
    form.beginText();
    form.setFontAndSize(BaseFont.createFont(), 12);
    form.setTextMatrix(10, 20);
    form.showText("in form");
    form.endText();
    // Worked origin: text matrix (10,20) plus the form matrix translation (40,200) plus the
    // template placement (60,100) gives (110,320).
    cb.addTemplate(form, 60, 100);
    document.close();
    PdfReader reader = new PdfReader(out.toByteArray());
    // An array holds the result because the anonymous class can only capture effectively final
    // locals; the last renderText call wins.
    final Point2D[] at = new Point2D[1];
    ContentProcessor.Renderer renderer = new ContentProcessor.Renderer() {
      @Override
      public void renderText(String shown, Point2D origin, ContentProcessor.GraphicsState gs) {
        at[0] = origin;
      }
    };
    new ContentProcessor(renderer).processContent(reader.getPageContent(1),
        reader.getPageN(1).getAsDict(PdfName.RESOURCES));
    assertEquals(new Point2D.Double(110, 320), at[0]);
  }

  @Test
  public void fontThatTheResourcesLackIsReported() throws Exception {
    PdfReader reader = twoLinePdf();
    try {
      text(reader, "BT /Missing 12 Tf (x) Tj ET".getBytes(StandardCharsets.ISO_8859_1));
      fail();
    } catch (IOException e) {
      // The check relies on the IOException message naming the missing font.
      assertEquals(true, e.getMessage().contains("Could not find font(/Missing)"));
    }
  }

  private static ContentProcessor run(String content) throws Exception {
    ContentProcessor processor = new ContentProcessor(new ContentProcessor.Renderer());
    // None of run's strings refers to a named resource, so an empty dictionary is enough.
    processor.processContent(content.getBytes(StandardCharsets.ISO_8859_1), new PdfDictionary());
    return processor;
  }

  @Test
  public void colorOperatorsSetTheFillAndStrokeColors() throws Exception {
    assertEquals(new BaseColor(1f, 0f, 0f), run("1 0 0 rg").graphicsState().getFillColor());
    assertEquals(new CMYKColor(0f, 0f, 0f, 1f), run("0 0 0 1 k").graphicsState().getFillColor());
    assertEquals(new GrayColor(0.5f), run("0.5 G").graphicsState().getStrokeColor());
    // A named space with no operands starts at its initial color; sc then reads its components.
    assertEquals(new CMYKColor(0f, 0f, 0f, 1f),
        run("/DeviceCMYK cs").graphicsState().getFillColor());
    // sc reads as many components as the space chosen by cs needs, three for DeviceRGB.
    assertEquals(new BaseColor(0f, 1f, 0f),
        run("/DeviceRGB cs 0 1 0 sc").graphicsState().getFillColor());
  }

  /** RG and K set the stroke color; a restore without its save leaves the page running. */
  @Test
  public void strokeColorsAndAnUnmatchedRestore() throws Exception {
    // Q arrives with nothing saved, yet the following RG still takes effect.
    assertEquals(new BaseColor(0f, 0f, 1f), run("Q 0 0 1 RG").graphicsState().getStrokeColor());
    assertEquals(new CMYKColor(1f, 0f, 0f, 0f), run("1 0 0 0 K").graphicsState().getStrokeColor());
  }

  @Test
  public void leadingFromTdCarriesToNextLine() throws Exception {
    // TD with ty -14 sets the leading to 14 and moves the line to y -14; T* moves it by another
    // -14 to -28, while x stays 10.
    ContentProcessor processor = run("BT 10 -14 TD T* ET");
    assertEquals(14f, processor.graphicsState().getLeading(), 0f);
    assertEquals(10f, processor.getTextLineMatrix().getValue(2, 0), 0f);
    assertEquals(-28f, processor.getTextLineMatrix().getValue(2, 1), 0f);
  }

  @Test
  public void saveAndRestoreKeepTheOuterState() throws Exception {
    // w and cm inside q...Q are undone by Q, restoring width 2 and the identity CTM.
    ContentProcessor processor = run("2 w q 5 w 2 0 0 2 0 0 cm Q");
    assertEquals(2f, processor.graphicsState().getLineWidth(), 0f);
    assertEquals(1f, processor.graphicsState().getCtm().getValue(0, 0), 0f);
  }
}
