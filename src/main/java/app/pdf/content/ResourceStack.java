/*
 * Resolves resource keys through a stack of dictionaries, searching the most recently pushed one
 * first and falling back to its own entries.
 */
package app.pdf.content;

import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfObject;

import java.util.ArrayList;
import java.util.List;

public class ResourceStack extends PdfDictionary {

  /**
   * The top of the stack is the last element; null entries are allowed and are skipped during
   * lookup.
   */
  private final List<PdfDictionary> resourceStack = new ArrayList<>();

  public void push(PdfDictionary pdfDictionary) {
    this.resourceStack.add(pdfDictionary);
  }

  /**
   * Each pop must pair with an earlier push; popping an empty stack throws
   * IndexOutOfBoundsException.
   */
  public void pop() {
    this.resourceStack.remove(resourceStack.size() - 1);
  }

  @Override
  public PdfObject getDirectObject(PdfName key) {
    for (int i = resourceStack.size() - 1; i >= 0; i--) {
      PdfDictionary pdfDictionary = resourceStack.get(i);
      if (pdfDictionary != null) {
        final PdfObject directObject = pdfDictionary.getDirectObject(key);
        if (directObject != null) {
          return directObject;
        }
      }
    }
    // Reached only when no stacked dictionary holds the key.
    return super.getDirectObject(key);
  }

}
