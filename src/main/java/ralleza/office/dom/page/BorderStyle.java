package ralleza.office.dom.page;

import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.uof.GraphicObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 母版: a slide master with its identifier, name, type, references to the page setting, colour
 * scheme, page layout and text style, its anchored objects, background and animation sequences.
 */
public class BorderStyle {
	private String id;
	private String name;
	private String type;
	/**
	 * The Ref fields hold references to other parts as plain strings; nothing here checks that
	 * they resolve.
	 */
	private String pageSetupRef;
	private String colorSchemeRef;
	private String pageLayoutRef;
	private String textStyleRef;
	private Fill background;
	/**
	 * Both lists start empty and are never reassigned, so they are never null; the getters return
	 * the live lists.
	 */
	private List<GraphicObject> anchors = new ArrayList<GraphicObject>();
	private List<ElementGroup> animations = new ArrayList<ElementGroup>();

	/**
	 * Slides refer to a master by name, not by this id; see getReference.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	/**
	 * Renaming also changes getTitle and getReference, so slides holding the old name no longer
	 * find this master by name.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The master's title is its name.
	 */
	public String getTitle() {
		return name;
	}

	/**
	 * A slide refers to its master by the master's name (see PGDocument.getMasterByName).
	 */
	public String getReference() {
		return name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPageSetupRef() {
		return pageSetupRef;
	}

	public void setPageSetupRef(String pageSetupRef) {
		this.pageSetupRef = pageSetupRef;
	}

	public String getColorSchemeRef() {
		return colorSchemeRef;
	}

	public void setColorSchemeRef(String colorSchemeRef) {
		this.colorSchemeRef = colorSchemeRef;
	}

	public String getPageLayoutRef() {
		return pageLayoutRef;
	}

	public void setPageLayoutRef(String pageLayoutRef) {
		this.pageLayoutRef = pageLayoutRef;
	}

	public String getTextStyleRef() {
		return textStyleRef;
	}

	public void setTextStyleRef(String textStyleRef) {
		this.textStyleRef = textStyleRef;
	}

	public Fill getBackground() {
		return background;
	}

	public void setBackground(Fill background) {
		this.background = background;
	}

	public void addAnchor(GraphicObject anchor) {
		anchors.add(anchor);
	}

	public List<GraphicObject> getAnchors() {
		return anchors;
	}

	public void addAnimationGroup(ElementGroup group) {
		animations.add(group);
	}

	public List<ElementGroup> getAnimations() {
		return animations;
	}
}
