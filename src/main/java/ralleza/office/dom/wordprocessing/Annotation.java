package ralleza.office.dom.wordprocessing;

import ralleza.office.dom.uof.Author;

/**
 * A comment on a range of the text: its author, date and note; its text is the range it refers
 * to, and its paragraphs are kept in its settings (see {@link Settings}).
 */
public class Annotation extends TextFieldInfo
{
	/** The author of the comment. */
	public void setSource(Author author)
	{
		// Another name for setAuthor; both set the same author value.
		setAuthor(author);
	}
}
