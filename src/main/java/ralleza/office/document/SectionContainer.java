package ralleza.office.document;

/** A section of a parsed binary document; it is a Section, whose page layout holds the margins. */
public class SectionContainer extends Section {
	SectionContainer(int level) {
		super(level);
	}

	/** The page layout (margins in twips); a default one when none is set. */
	public PageLayout getSectionProperties() {
		// The default is stored on first use, so later calls return that same object.
		if (getPageLayout() == null) {
			setPageLayout(new PageLayout());
		}
		return getPageLayout();
	}
}
