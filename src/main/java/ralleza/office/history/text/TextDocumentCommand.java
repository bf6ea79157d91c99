/*
 * History context for a word-processing document: it exposes the WPDocument as its document and
 * returns null from createDefaultAction, so it supplies no default action.
 */
package ralleza.office.history.text;

import ralleza.office.dom.uof.UofDocument;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.history.ActionContext;
import ralleza.office.history.HistoryContext;

public class TextDocumentCommand extends HistoryContext
{
	private WPDocument document;

	public TextDocumentCommand(WPDocument document)
	{
		this.document = document;
	}

	public ActionContext createDefaultAction()
	{
		return null;
	}

	@Override
	public UofDocument getDocument()
	{
		return document;
	}
}
