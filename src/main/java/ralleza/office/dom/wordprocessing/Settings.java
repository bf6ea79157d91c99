package ralleza.office.dom.wordprocessing;

/** The content that a node carries with it (the paragraphs and tables of a comment ...). */
public class Settings extends ElementContainer {
}
