package ralleza.office.dom.wordprocessing;

/**
 * A template that builds its whole document in one step ({@link #buildDocument()}), on the page,
 * paragraph and table settings of {@link DefaultTemplate}.
 */
public abstract class DocumentTemplate extends DefaultTemplate {

  public abstract WPDocument buildDocument();

  @Override
  public WPDocument toDocument() {
    return buildDocument();
  }

  /** A new section with the template's page settings. */
  protected Section getSectionProperties() {
    // Each call makes a new section.
    return createSection();
  }
}
