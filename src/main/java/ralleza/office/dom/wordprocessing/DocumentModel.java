/*
 * Declares the editing calls on a word-processing document, with positions given as long offsets
 * into its whole text. Calls that change content, such as insertString, delete, cut and paste,
 * take an ActionContext and return one. copy, the attribute calls and the change brackets return
 * nothing.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.clipboard.TransferData;
import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.Operation;
import ralleza.office.history.ActionContext;

/**
 * The editing view of a word-processing document (implemented by {@link WPDocument}): text
 * offsets, range edits through the clipboard, and attributes applied to ranges.
 */
public interface DocumentModel {

  long getLength();

  String getText(long start, long end);

  Element2 getParagraphElement(long offset);

  Run getSentenceElement(long offset);

  ActionContext insertString(long start, long end, String text, ActionContext ctx);

  ActionContext delete(long start, long end, ActionContext ctx);

  ActionContext cut(long start, long end, TransferData clipboard, ActionContext ctx);

  void copy(long start, long end, TransferData transfer);

  ActionContext paste(long start, long end, TransferData clipboard, ActionContext ctx);

  /**
   * beginChange takes the range, and the matching endChange takes no arguments.
   */
  void beginChange(long start, long end);

  void endChange();

  void appParagraphAttribute(long start, long end, DomNodeList attributes);

  void appSentenceAttribute(long start, long end, DomNodeList attributes);

  void appAllAttribute(long start, long end, DomNodeList attributes);

  Operation newOperationType();

  /**
   * This overload differs from the one above only by the flag.
   */
  Operation newOperationType(boolean appendToLastOp);
}
