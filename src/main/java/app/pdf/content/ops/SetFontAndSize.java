/*
 * Selects the current font and size, looking up the font resource name in the Font dictionary of
 * the processor's resources.
 */
package app.pdf.content.ops;

import com.itextpdf.text.pdf.CMapAwareDocumentFont;
import com.itextpdf.text.pdf.PRIndirectReference;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfLiteral;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfNumber;
import com.itextpdf.text.pdf.PdfObject;

import java.io.IOException;
import java.util.List;

import app.pdf.content.ContentOperator;
import app.pdf.content.ContentProcessor;

public class SetFontAndSize implements ContentOperator {

  @Override
  public void process(
      final ContentProcessor processor, final PdfLiteral operator, final List<PdfObject> operands) throws IOException {

    // With fewer than two operands, the operator does nothing.
    if (operands.size() >= 2) {
      PdfName fontResourceName = (PdfName) operands.get(0);
      // get font name map
      // look up font resource name in the font name map, and use it to
      // get the font
      final PdfDictionary resources = processor.getResources();
      final PdfObject dict = resources.getAsDict(PdfName.FONT).get(fontResourceName);

      final CMapAwareDocumentFont font;
      // A direct dictionary is turned into a font with createFont, and any other entry is treated
      // as an indirect reference and loaded through the processor.
      if (dict instanceof PdfDictionary) {
        font = ContentProcessor.createFont((PdfDictionary) dict);
      } else {
        font = processor.loadFont((PRIndirectReference) dict);
      }

      processor.graphicsState().setFont(font);

      float size = ((PdfNumber) operands.get(1)).floatValue();
      processor.graphicsState().setFontSize(size);

      // The font and size are stored before this check, so a null font is left in the graphics
      // state when the IOException is thrown.
      if (processor.graphicsState().getFont() == null) {
        throw new IOException("Error: Could not find font(" + fontResourceName + ") in map=" + processor.getFontMap());
      }
    }
  }

}
