/*
 * Keeps the embedded resources of one document package: fonts, color spaces, named elements,
 * images, audio, OLE objects, formulas, charts and bookmark items, most of them in lists created
 * on first use. Adders that bring new content ask the owning document for a unique id. They write
 * bytes into its data package under dirName/baseLocation and mark the entry modified, so
 * setDocument and setBaseLocation must run first. Images and embedded fonts are also indexed by
 * content digest, so repeated content returns the earlier entry. Named elements sit in a primary
 * list plus a secondary flat index; lookups and assignIds fill that index, and the style getters
 * and generateId read it.
 */
package ralleza.office.dom.uof;

import ralleza.io.DigestInputStream;
import ralleza.office.UOFFont;
import ralleza.office.dom.ChartRef;
import ralleza.office.dom.NamedNode;
import ralleza.office.dom.fill.DrawingContext;
import ralleza.office.dom.spreadsheet.NamedObject;
import ralleza.office.dom.wordprocessing.AlignmentTool;
import ralleza.office.graphics.ColorSpace;
import ralleza.office.io.OpcPackage;
import ralleza.util.FileTool;
import ralleza.util.IOUtils;
import ralleza.util.StringTool;
import office.dom.edf.DefinitionElement;
import office.dom.edf.EdfBookmark;
import office.dom.edf.EdfContainer2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UOFResourceCollection extends PackageEntry implements ResourceContainer {

	/**
	 * Delegates unchanged to PackageEntry; the stored name becomes the first segment of every
	 * image and font entry path built below.
	 */
	@Override
	public void setDirName(String dirName) {
		super.setDirName(dirName);
	}

	/**
	 * Used only when the font digest algorithm is unavailable and when a bookmark item's
	 * references fail to update.
	 */
	private static Log logger = LogFactory
			.getLog(UOFResourceCollection.class);

	/**
	 * Every id, data package and dedup setting is read through this document, so the adders throw
	 * NullPointerException until setDocument has run.
	 */
	private UofDocument document = null;

	/**
	 * Middle path segment of written entries, as in dirName/baseLocation/img7.jpg or
	 * dirName/baseLocation/FontX.ttf.
	 */
	private String baseLocation;

	private List<UOFFont> fonts = null;

	/**
	 * Maps a requested font name to the display name findFont searches for; null until the first
	 * substitution and again after clearFontSubstitutions.
	 */
	private Map<String, String> fontSubstitutions = null;

	private List<ColorSpace> graphics = null;

	/**
	 * Primary element list; addElement and appendElement add here, and findElementById and
	 * findElementByName search only here.
	 */
	private List<NamedNode> elements = null;

	/**
	 * Flat index of elements that lookups returned or assignIds renamed; the style getters and
	 * generateId read this list, not the primary one.
	 */
	private List<NamedNode> secondaryElements = null;

	/**
	 * Created eagerly, so getAttribute works on a fresh collection and simply returns null for an
	 * unknown key.
	 */
	private Map<String, String> attributeMap = new HashMap<String, String>();

	private List<EmbedImage> images = null;

	/**
	 * Maps a content digest to the first image stored with that content; addImageFile and
	 * addImageStream fill it, and it is consulted only when the document enables dedup.
	 */
	Map<String, EmbedImage> imagesByDigest = new HashMap<String, EmbedImage>();

	/**
	 * Null until the first addMedia; getMedia returns it as is, unlike getImages.
	 */
	private List<EmbedAudio> media = null;

	private List<OleObject> oleObjects = null;

	private List<EmbedFormula> formulas = null;

	private List<DrawingContext> charts = null;

	private List<EdfBookmark> edfItems = null;

	public boolean isEmpty() {
		if (fonts != null && fonts.size() > 0)
			return true;
		if (graphics != null && graphics.size() > 0)
			return true;
		if (elements == null && images == null && media == null
				&& oleObjects == null && formulas == null && charts == null
				&& edfItems == null)
			return true;
		return false;
	}

	public List<EmbedImage> getImages() {
		// Returns an immutable shared empty list when nothing was added, so callers must add
		// through addImage rather than through the returned list.
		return images == null ? Collections.<EmbedImage>emptyList() : images;
	}

	public void addImage(EmbedImage image) {
		if (images == null) {
			images = new ArrayList<EmbedImage>();
		}
		// Attaches the image to this collection's document before listing it; removeImage detaches
		// it again.
		image.setDocument(getDocument());
		images.add(image);
	}

	/**
	 * Linear scan returning the first match; every listed image reached must have a non-null
	 * identifier, or equals throws NullPointerException.
	 */
	public EmbedImage findImageById(String id) {
		if (images == null)
			return null;
		for (int i = 0; i < images.size(); i++) {
			EmbedImage image = images.get(i);
			if (image.getIdentifier().equals(id)) {
				return image;
			}
		}
		return null;
	}

	public void removeImage(EmbedImage image) {
		if (images != null) {
			image.setDocument((UofDocument) null);
			images.remove(image);
			this.setModified(true);
		}
	}

	public EmbedImage addImageFile(File file) throws IOException {
		// Returns null instead of throwing for a null, missing or non-regular file.
		if (file == null || !file.isFile() || !file.exists())
			return null;
		// The digest is taken before anything is written, so a duplicate is returned without
		// copying the file again.
		String digest = FileTool.getDigestId(file);
		if (this.getDocument().getDocumentAttribute().isDedupEnabled()) {
			EmbedImage result = imagesByDigest.get(digest);
			if (result != null)
				return result;
		}
		EmbedImage embedImage = new EmbedImage();
		embedImage.setUniqueId(this.getDocument().getUniqueId(embedImage));
		String name = file.getName();
		String ext = "";
		// Keeps the text from the last dot, dot included: "a.b.png" gives ".png", while ".png" has
		// its only dot at index 0 and leaves ext empty.
		if (name.indexOf(".") > 0)
			ext = name.substring(name.lastIndexOf("."));
		String format = ext;
		// Cuts a "~$" marker and all after it, so ".png~$1" becomes the format ".png".
		int suffix = ext.indexOf("~$");
		if (suffix > -1) {
			format = ext.substring(0, suffix);
		}
		// Known raster formats are found by substring search in one concatenated string; a match
		// sets the format and anything else is kept as source format, both without the leading
		// dot.
		if (".tif.tiff.png.jpg.bmp.jpeg".indexOf(format.toLowerCase()) > (-1))
			embedImage.setFormat(format.substring(1));
		else
			embedImage.setSourceFormat(format.substring(1));
		// Every image entry is named .jpg whatever its real format; dirName "res", base "pics" and
		// identifier "7" give "res/pics/img7.jpg".
		String imagePath = getDirName() + "/" + getBaseLocation() + "/img"
				+ embedImage.getIdentifier() + ".jpg";
		FileInputStream input = new FileInputStream(file);
		try {
			document.getDataPackage().writeEntry(input, imagePath);
		} finally {
			// Closed quietly in finally, so a failure on close cannot hide an exception from
			// writeEntry.
			IOUtils.closeQuietly(input);
		}
		embedImage.setPath(imagePath);
		addImage(embedImage);
		this.setModified(true);
		// Records the new image under its digest so a later identical file can return it when
		// dedup is on.
		imagesByDigest.put(digest, embedImage);
		return embedImage;
	}

	/**
	 * Unlike addImageFile, the bytes are written before the digest is known, because the digest is
	 * read from the wrapping stream after writeEntry has consumed it; the caller keeps ownership
	 * of input, which is not closed here.
	 */
	public EmbedImage addImageStream(InputStream input) throws IOException {
		if (input == null)
			return null;
		EmbedImage embedImage = new EmbedImage();
		embedImage.setUniqueId(this.getDocument().getUniqueId(embedImage));
		String imagePath = getDirName() + "/" + getBaseLocation() + "/img"
				+ embedImage.getIdentifier() + ".jpg";
		DigestInputStream stream = null;
		try {
			// SHA-256 here, whereas addImageFile takes its digest from FileTool.getDigestId.
			stream = new DigestInputStream("SHA-256", input);
		} catch (NoSuchAlgorithmException e) {

		}
		if (stream != null) {
			document.getDataPackage().writeEntry(stream, imagePath);
		} else {
			document.getDataPackage().writeEntry(input, imagePath);
		}
		String digest = stream.getDigestText();
		// On a digest hit the earlier image is returned and the newly built EmbedImage is never
		// listed.
		if (this.getDocument().getDocumentAttribute().isDedupEnabled()) {
			EmbedImage result = imagesByDigest.get(digest);
			if (result != null)
				return result;
		}
		embedImage.setPath(imagePath);
		addImage(embedImage);
		this.setModified(true);
		imagesByDigest.put(digest, embedImage);
		return embedImage;
	}

	public List<OleObject> getOleObjects() {
		return oleObjects == null ? Collections.<OleObject>emptyList() : oleObjects;
	}

	public void addOleObject(OleObject oleObject) {
		if (oleObjects == null) {
			oleObjects = new ArrayList<OleObject>();
		}
		// Attaches the object to this document, as addImage does, but does not mark the entry
		// modified.
		oleObject.setDocument(getDocument());
		oleObjects.add(oleObject);
	}

	/**
	 * Compares each listed object's identifier with the given name; the first match wins.
	 */
	public OleObject findOleObject(String name) {
		if (oleObjects == null) {
			return null;
		}
		for (int i = 0; i < oleObjects.size(); i++) {
			OleObject oleObj = oleObjects.get(i);
			if (oleObj.getIdentifier().equals(name)) {
				return oleObj;
			}
		}
		return null;
	}

	/**
	 * An object already listed, judged by equals, comes back unchanged; otherwise it gets a fresh
	 * unique id, is listed and the entry is marked modified.
	 */
	public OleObject ensureOleObject(OleObject oleObject) {
		if (oleObject == null) {
			return null;
		}
		if (oleObjects != null
				&& oleObjects.contains(oleObject))
			return oleObject;
		oleObject
				.setUniqueId(this.getDocument().getUniqueId(oleObject));
		this.addOleObject(oleObject);
		this.setModified(true);
		return oleObject;
	}

	/**
	 * Wraps the chart reference in a new OLE object with its own unique id and lists it.
	 */
	public OleObject createOleObject(ChartRef chartRef) {
		if (chartRef == null) {
			return null;
		}
		OleObject oleObject = new OleObject(chartRef);
		oleObject.setUniqueId(this.getDocument().getUniqueId(oleObject));
		this.addOleObject(oleObject);
		this.setModified(true);
		return oleObject;
	}

	public void removeOleObject(OleObject ole) {
		if (oleObjects != null) {
			ole.setDocument((UofDocument) null);
			oleObjects.remove(ole);
			this.setModified(true);
		}
	}

	public List<EmbedFormula> getFormulas() {
		return formulas == null ? Collections.<EmbedFormula>emptyList() : formulas;
	}

	/**
	 * Unlike images and OLE objects, formulas are not attached to the document, and nothing is
	 * marked modified; ensureFormula adds the id and the flag.
	 */
	public void addFormula(EmbedFormula formula) {
		if (formulas == null) {
			formulas = new ArrayList<EmbedFormula>();
		}
		formulas.add(formula);
	}

	public EmbedFormula findFormula(String id) {
		if (formulas == null) {
			return null;
		}
		for (int i = 0; i < formulas.size(); i++) {
			EmbedFormula f = formulas.get(i);
			if (f.getIdentifier().equals(id)) {
				return f;
			}
		}
		return null;
	}

	public EmbedFormula ensureFormula(EmbedFormula formula) {
		if (formula == null) {
			return null;
		}
		if (formulas != null
				&& formulas.contains(formula))
			return formula;
		formula.setUniqueId(this.getDocument().getUniqueId(formula));
		this.addFormula(formula);
		this.setModified(true);
		return formula;
	}

	public void removeFormula(EmbedFormula formula) {
		if (formulas != null) {
			formulas.remove(formula);
			this.setModified(true);
		}
	}

	public List<DrawingContext> getCharts() {
		return charts == null ? Collections.<DrawingContext>emptyList() : charts;
	}

	/**
	 * Alias of addChart, so the chart is listed without an id and without marking the entry
	 * modified.
	 */
	public void add(DrawingContext chart) {
		addChart(chart);
	}

	/**
	 * Alias of ensureGraphic.
	 */
	public ColorSpace ensureColorSpace(ColorSpace colorSpace) {
		return ensureGraphic(colorSpace);
	}

	public void addChart(DrawingContext chart) {
		if (charts == null) {
			charts = new ArrayList<DrawingContext>();
		}
		charts.add(chart);
	}

	public DrawingContext findChart(String id) {
		if (charts == null) {
			return null;
		}
		for (int i = 0; i < charts.size(); i++) {
			DrawingContext chart = charts.get(i);
			if (chart.getIdentifier().equals(id)) {
				return chart;
			}
		}
		return null;
	}

	/**
	 * Unlike the other ensure methods there is no contains check, so an already listed chart gets
	 * a new id and is listed a second time.
	 */
	public DrawingContext ensureChart(DrawingContext chart) {
		if (chart == null) {
			return null;
		}
		chart.setUniqueId(this.getDocument().getUniqueId(chart));
		this.addChart(chart);
		this.setModified(true);
		return chart;
	}

	public void removeChart(DrawingContext chart) {
		if (charts != null) {
			charts.remove(chart);
			this.setModified(true);
		}
	}

	/**
	 * getElementList is called only to create the list; an existing reference is kept and only a
	 * null one is replaced, and nothing is marked modified.
	 */
	public void addElement(NamedNode element) {
		getElementList();
		if (element.getReference() == null)
			element.setReference(this.getDocument().getUniqueId(element));
		this.elements.add(element);
	}

	/**
	 * Removes every element whose reference equals id from both lists; each reference must be
	 * non-null, and i-- keeps the index on the element that shifted into the freed slot, so for
	 * [a(x), b(x), c] with id x both a and b go.
	 */
	public void removeElementsById(String id) {
		if (elements != null) {
			for (int i = 0; i < elements.size(); i++) {
				NamedNode el = elements.get(i);
				if (el.getReference().equals(id)) {
					this.elements.remove(el);
					i--;
				}
			}
		}
		if (secondaryElements != null) {
			for (int i = 0; i < secondaryElements.size(); i++) {
				NamedNode el = secondaryElements.get(i);
				if (el.getReference().equals(id)) {
					this.secondaryElements.remove(el);
					i--;
				}
			}
		}
	}

	/**
	 * Marks the entry modified even when neither list held the element, unlike removeElementsById,
	 * which never sets the flag.
	 */
	public void removeElement(NamedNode el) {
		if (elements != null)
			this.elements.remove(el);
		if (secondaryElements != null) {
			secondaryElements.remove(el);
		}
		this.setModified(true);
	}

	/**
	 * Get elements of kind 32
	 */
	public List<NamedNode> getNumberingStyles() {
		// Builds a fresh list each call, so edits to it do not reach the collection; only the
		// secondary index is searched, so elements never found or renamed there are missed.
		List<NamedNode> list = new ArrayList<NamedNode>();
		if (secondaryElements == null)
			return list;
		for (int i = 0; i < secondaryElements.size(); i++) {
			NamedNode el = secondaryElements.get(i);
			if (el.getChildCount() == 32) {
				list.add(el);
			}
		}
		return list;
	}

	/**
	 * Same filter over the secondary index, keeping elements with exactly 8 children.
	 */
	public List<NamedNode> getCharStyles() {
		List<NamedNode> list = new ArrayList<NamedNode>();
		if (secondaryElements == null)
			return list;
		for (int i = 0; i < secondaryElements.size(); i++) {
			NamedNode el = secondaryElements.get(i);
			if (el.getChildCount() == 8) {
				list.add(el);
			}
		}
		return list;
	}

	/**
	 * Same filter, keeping elements with exactly 4 children.
	 */
	public List<NamedNode> getParagraphStyles() {
		List<NamedNode> list = new ArrayList<NamedNode>();
		if (secondaryElements == null)
			return list;
		for (int i = 0; i < secondaryElements.size(); i++) {
			NamedNode el = secondaryElements.get(i);
			if (el.getChildCount() == 4) {
				list.add(el);
			}
		}
		return list;
	}

	/**
	 * @return all elements if present, else the elements of kind 512
	 */
	public List<NamedNode> getElementsOfKind512() {
		// When the primary list exists it is itself returned, live and unfiltered, so changes to
		// the result change the collection and the secondary list is not read.
		List<NamedNode> list = new ArrayList<NamedNode>();
		if (elements != null)
			return elements;
		if (secondaryElements == null)
			return list;
		for (int i = 0; i < secondaryElements.size(); i++) {
			NamedNode el = secondaryElements.get(i);
			if (el.getChildCount() == 512) {
				list.add(el);
			}
		}
		return list;
	}

	/**
	 * Same filter over the secondary index, keeping elements with exactly 16 children.
	 */
	public List<NamedNode> getTableStyles() {
		List<NamedNode> list = new ArrayList<NamedNode>();
		if (secondaryElements == null)
			return list;
		for (int i = 0; i < secondaryElements.size(); i++) {
			NamedNode el = secondaryElements.get(i);
			if (el.getChildCount() == 16) {
				list.add(el);
			}
		}
		return list;
	}

	/**
	 * Same filter, keeping elements with exactly 1 child; findSpreadsheetElement searches this
	 * result.
	 */
	public List<NamedNode> getCellStyles() {
		List<NamedNode> list = new ArrayList<NamedNode>();
		if (secondaryElements == null)
			return list;
		for (int i = 0; i < secondaryElements.size(); i++) {
			NamedNode el = secondaryElements.get(i);
			if (el.getChildCount() == 1) {
				list.add(el);
			}
		}
		return list;
	}

	/**
	 * Lookup element by id
	 * 
	 * @param id
	 *            the identifier
	 * @return null or element
	 */
	public NamedNode findElementById(String id) {
		// Matches on reference or value, first hit wins; a hit is copied once into the secondary
		// index, which is how elements become visible to the style getters and generateId.
		if (id == null || elements == null) {
			return null;
		}
		for (int i = 0; i < elements.size(); i++) {
			NamedNode el = elements.get(i);
			if (id.equals(el.getReference()) || id.equals(el.getValue())) {
				// flat index
				if (!this.getSecondaryElements().contains(el)) {
					this.getSecondaryElements().add(el);
				}
				return el;
			}
		}
		return null;
	}

	/**
	 * Generate id for new element
	 * 
	 * @param newElement
	 *            the new element
	 */
	public NamedNode appendElement(NamedNode newElement) {
		// Always overwrites the reference with a new unique id, unlike addElement which keeps an
		// existing one, and marks the entry modified.
		if (newElement == null)
			return null;
		if (elements == null) {
			elements = new ArrayList<NamedNode>();
		}
		newElement
				.setReference(this.getDocument().getUniqueId(newElement));
		elements.add(newElement);
		this.setModified(true);
		return newElement;
	}

	/**
	 * get attribute value
	 * 
	 * @param key
	 *            the key
	 * @return the value
	 */
	public String getAttribute(String key) {
		return attributeMap.get(key);
	}

	/**
	 * set attribute value
	 * 
	 * @param key
	 *            the key
	 * @param value
	 *            the value
	 */
	public void setAttribute(String key, String value) {
		attributeMap.put(key, value);
	}

	/**
	 * Lookup element by name
	 * 
	 * @param name
	 *            the name
	 * @return null or style
	 */
	public NamedNode findElementByName(String name) {
		// Matches on name or value and, like findElementById, copies the hit into the secondary
		// index once.
		if (name == null || elements == null) {
			return null;
		}
		for (int i = 0; i < elements.size(); i++) {
			NamedNode el = elements.get(i);
			if (name.equals(el.getName()) || name.equals(el.getValue())) {
				// flat index
				if (!this.getSecondaryElements().contains(el)) {
					this.getSecondaryElements().add(el);
				}
				return el;
			}
		}
		return null;
	}

	/**
	 * Creates the primary list on demand and returns it live.
	 */
	public List<NamedNode> getElementList() {
		if (elements == null) {
			elements = new ArrayList<NamedNode>();
		}
		return elements;
	}

	public List<NamedNode> getSecondaryElements() {
		if (secondaryElements == null) {
			secondaryElements = new ArrayList<NamedNode>();
		}
		return secondaryElements;
	}

	/**
	 * A repeated key replaces the earlier substitute.
	 */
	public void addFontSubstitution(String k, String v) {
		if (fontSubstitutions == null)
			fontSubstitutions = new HashMap<String, String>(5);
		fontSubstitutions.put(k, v);
	}

	/**
	 * Resets the map to null, so findFont falls back to searching the requested name itself.
	 */
	public void clearFontSubstitutions() {
		if (fontSubstitutions != null) {
			fontSubstitutions.clear();
		}
		fontSubstitutions = null;
	}

	public UOFFont getOrCreateFont(String fontName) {
		// A null or empty name is replaced by a fixed default font name.
		if (fontName == null || fontName.length() < 1)
			fontName = "\u5b8b\u4f53";
		if (fonts != null) {
			for (UOFFont f : fonts) {
				// Fonts carrying an embedded file are skipped, so a name request never returns a
				// font added by addFontStream and creates a plain font instead.
				if (f.hasEmbedFile())
					continue;
				if (fontName.equals(f.getFontName())) {
					return f;
				}
			}
		}
		UOFFont font = new UOFFont(fontName);
		// The display name is the document's unique id, which is what findFont later compares
		// against.
		font.setDisplayName(this.getDocument().getUniqueId(font));
		addFont(font);
		this.setModified(true);
		return font;
	}

	/** The font of this font name, registered when new. */
	public UOFFont findByName(String fontName) {
		return getOrCreateFont(fontName);
	}

	public UOFFont createFont(File file) throws IOException {
		return addFontFile(file);
	}

	/**
	 * FileInputStream throws FileNotFoundException for a missing file; the stream is closed
	 * quietly after addFontStream returns.
	 */
	public UOFFont addFontFile(File file) throws IOException {
		FileInputStream input = new FileInputStream(file);
		try {
			return addFontStream(input);
		} finally {
			IOUtils.closeQuietly(input);
		}
	}

	public UOFFont addFontStream(InputStream input) throws IOException {
		// The random six-character name is only a placeholder; the unique id below names both the
		// entry path and the display name.
		UOFFont embedFont = new UOFFont(StringTool.getRandomString(6));
		String name = this.getDocument().getUniqueId(embedFont);
		OpcPackage pkg = this.getDocument().getDataPackage();
		String fontPath = getDirName() + "/" + getBaseLocation() + "/Font"
				+ name + ".ttf";
		try {
			// The MD5 digest is gathered while writeEntry reads the stream, so it is known only
			// after the bytes are in the package.
			DigestInputStream digest = new DigestInputStream("MD5", input);
			pkg.writeEntry(digest, fontPath);
			String digestId = digest.getDigestText();
			if (fontsByDigest == null) {
				fontsByDigest = new HashMap<String, UOFFont>();
			}
			UOFFont f = fontsByDigest.get(digestId);
			if (f != null) {
				// For repeated content the entry just written is removed and the earlier font
				// returned, so one copy of each font file stays in the package.
				pkg.removeEntry(fontPath);
				return f;
			}
			embedFont.setDisplayName(name);
			addFont(embedFont);
			embedFont.setEmbedFilePath(fontPath);
			this.setModified(true);
			fontsByDigest.put(digestId, embedFont);
			return embedFont;
		} catch (NoSuchAlgorithmException e) {
			logger.error(e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Created by the first addFontStream; maps MD5 text to the font first stored with that
	 * content.
	 */
	private Map<String, UOFFont> fontsByDigest;

	public void addFont(UOFFont font) {
		if (font == null)
			return;
		// Duplicates by equals are ignored silently; getFonts creates the list if needed.
		if (getFonts().contains(font))
			return;
		getFonts().add(font);
	}

	/**
	 * Lookup font by name
	 * 
	 * @param name
	 *            the name
	 * @return the font
	 */
	public UOFFont findFont(String name) {
		// Compares display names, not font names: with substitution "A" to "B", findFont("A")
		// returns the font displayed as "B"; an unmapped name is searched as is, and each display
		// name must be non-null.
		String actualName = name;
		if (fontSubstitutions != null) {
			actualName = fontSubstitutions.get(name);
		}
		if (actualName == null)
			actualName = name;
		if (fonts != null) {
			for (UOFFont font : fonts) {
				if (font.getDisplayName().equals(actualName))
					return font;
			}
		}
		return null;
	}

	/**
	 * Return the fonts
	 * 
	 * @return the fonts
	 */
	public List<UOFFont> getFonts() {
		if (fonts == null) {
			fonts = new ArrayList<UOFFont>();
		}
		return fonts;
	}

	/**
	 * registeFontGlyph runs before any file is generated, and the font list must already exist;
	 * with temp path "/tmp/x/" and identifier "3" the target is "/tmp/x/font/FontFile_3.ttf",
	 * since the temp path is concatenated without adding a separator.
	 */
	public void assignFontFiles() {
		this.getDocument().registeFontGlyph();
		String output = this.getDocument().getTempPath();
		String fontFilePath = output + "font" + File.separator;
		for (int i = 0; i < fonts.size(); i++) {
			UOFFont font = fonts.get(i);
			String id = font.getIdentifier();
			// A font without identifier is written under id "0".
			if (id == null)
				id = "0";
			font.generateEmbedFont(fontFilePath + "FontFile_" + id + ".ttf");
		}
	}

	public List<EmbedAudio> getMedia() {
		// Returns null until the first addMedia, unlike getImages, so callers must check.
		return media;
	}

	public void addMedia(EmbedAudio embedAudio) {
		if (media == null) {
			media = new ArrayList<EmbedAudio>();
		}
		// Unlike addImage, this marks the entry modified.
		embedAudio.setDocument(getDocument());
		media.add(embedAudio);
		this.setModified(true);
	}

	public EmbedAudio findMedia(String id) {
		if (media == null) {
			return null;
		}
		for (int i = 0; i < media.size(); i++) {
			EmbedAudio audio = media.get(i);
			if (audio.getIdentifier().equals(id)) {
				return audio;
			}
		}
		return null;
	}

	/**
	 * Already listed audio is returned unchanged; otherwise it gets a unique id and is added
	 * through addMedia.
	 */
	public EmbedAudio ensureMedia(EmbedAudio audio) {
		if (audio == null) {
			return null;
		}
		if (media != null
				&& media.contains(audio))
			return audio;
		audio
				.setUniqueId(document
						.getUniqueId(audio));
		addMedia(audio);
		this.setModified(true);
		return audio;
	}

	public void removeMedia(EmbedAudio embedAudio) {
		if (media != null) {
			embedAudio.setDocument((UofDocument) null);
			media.remove(embedAudio);
			this.setModified(true);
		}
	}

	/**
	 * @param document
	 *            the document to set
	 */
	public void setDocument(UofDocument document) {
		this.document = document;
	}

	/**
	 * @return the document
	 */
	@Override
	public UofDocument getDocument() {
		return document;
	}

	/**
	 * Releases each font's AWT font, deletes the files named by image and media paths through
	 * java.io.File, then empties those lists; the media list may be null and is checked.
	 */
	public void clearResources() {
		List<UOFFont> engFonts = this.getFonts();
		if (engFonts != null) {
			for (int i = 0; i < engFonts.size(); i++) {
				UOFFont f = engFonts.get(i);
				f.clearAwtFont();
			}
			engFonts.clear();// 清空字体
		}
		List<EmbedImage> imgs = this.getImages();
		if (imgs != null) {
			for (int i = 0; i < imgs.size(); i++) {
				EmbedImage imp = imgs.get(i);
				if (imp.getPath() != null)
					FileTool.delete(new File(imp.getPath()));
			}
			imgs.clear();
		}
		List<EmbedAudio> meds = this.getMedia();
		if (meds != null) {
			for (int i = 0; i < meds.size(); i++) {
				EmbedAudio m = meds.get(i);
				if (m.getPath() != null)
					FileTool.delete(new File(m.getPath()));
			}
			meds.clear();
		}
	}

	/**
	 * Generate id for new object
	 * 
	 * @param newObject
	 *            the new element,style
	 */
	public String generateId(Object newObject) {
		// Each branch returns the prefix plus the larger of the list size and one past the highest
		// numeric suffix already in use. For example, with 5 secondary elements named "style_3" and
		// "style_7", n = max(5, 4, 8) = 8, giving "style_8". The text after the prefix must parse
		// as an int, otherwise Integer.valueOf throws NumberFormatException. Objects of any other
		// type get "unknown".
		if (newObject instanceof NamedNode) {
			// NamedNode ids count only the secondary index, so elements present solely in the
			// primary list do not raise the number.
			List<NamedNode> elements = this.getSecondaryElements();
			int n = 0;
			if (elements != null) {
				n = elements.size();
				for (int i = 0; i < elements.size(); i++) {
					NamedNode el = elements.get(i);
					if (el != null) {
						// indexOf finds the prefix anywhere in the reference, so "cell_style_2"
						// gives k 5 and parses "2".
						String elName = el.getReference();
						int k = -1;
						if (elName != null) {
							k = elName.indexOf("style_");
						}
						if (k > -1) {
							n = Math.max(n, Integer.valueOf(elName
									.substring(k + 6)) + 1);
						}
					}
				}
			}
			return "style_" + n;
		} else if (newObject instanceof EmbedAudio) {
			List<EmbedAudio> medias = this.getMedia();
			int n = 0;
			if (medias != null) {
				n = medias.size();
				for (int i = 0; i < medias.size(); i++) {
					// Media numbering reads each item's name, not its identifier.
					AnchorContent  el = medias.get(i);
					if (el != null) {
						String elName = el.getName();
						int k = -1;
						if (elName != null) {
							k = elName.indexOf("media_");
						}
						if (k > -1) {
							n = Math.max(n, Integer.valueOf(elName
									.substring(k + 6)) + 1);
						}
					}
				}
			}
			return "media_" + n;
		} else if (newObject instanceof EmbedFormula) {
			// getFormulas never returns null, so n simply starts at the list size.
			List<EmbedFormula> medias = this.getFormulas();
			int n = 0;
			if (medias != null) {
				n = medias.size();
				for (int i = 0; i < medias.size(); i++) {
					EmbedFormula el = medias.get(i);
					if (el != null) {
						String elName = el.getName();
						int k = -1;
						if (elName != null) {
							k = elName.indexOf("fmla_");
						}
						if (k > -1) {
							n = Math.max(n, Integer.valueOf(elName
									.substring(k + 5)) + 1);
						}
					}
				}
			}
			return "fmla_" + n;
		} else if (newObject instanceof OleObject) {
			// getOleObjects also never returns null; the suffix after "ole_" must parse as an int.
			List<OleObject> medias = this.getOleObjects();
			int n = 0;
			if (medias != null) {
				n = medias.size();
				for (int i = 0; i < medias.size(); i++) {
					OleObject el = medias.get(i);
					if (el != null) {
						String elName = el.getName();
						int k = -1;
						if (elName != null) {
							k = elName.indexOf("ole_");
						}
						if (k > -1) {
							n = Math.max(n, Integer.valueOf(elName
									.substring(k + 4)) + 1);
						}
					}
				}
			}
			return "ole_" + n;
		}
		return "unknown";
	}

	/**
	 * Clears each font's registration; getFonts creates the list if needed.
	 */
	public void refreshFonts() {
		for (UOFFont f : getFonts()) {
			f.clearRegistered();
		}
	}

	/**
	 * Asks the target document for each font by name, a call kept only for its side effect, then
	 * hands each chart, image and OLE object to AlignmentTool.writeItem; formulas, media,
	 * graphics, elements and bookmark items are not passed on.
	 */
	public void saveTo(UofDocument document) throws IOException {
		List<UOFFont> engFonts = this.getFonts();
		for (int i = 0; i < engFonts.size(); i++) {
			UOFFont f = engFonts.get(i);
			document.getFontByName(f.getFontName());
		}
		List<DrawingContext> charts = this.getCharts();
		if (charts != null) {
			for (int i = 0; i < charts.size(); i++) {
				DrawingContext chart = charts.get(i);
				// The parameter document is the target, while this.document is the collection's
				// own source document.
				AlignmentTool.writeItem(document, this.document, chart);
			}
		}
		List<EmbedImage> images = this.getImages();
		if (images != null) {
			for (int i = 0; i < images.size(); i++) {
				EmbedImage item = images.get(i);
				AlignmentTool.writeItem(document, this.document, item);
			}
		}
		List<OleObject> oleObjects = this.getOleObjects();
		if (oleObjects != null) {
			for (int i = 0; i < oleObjects.size(); i++) {
				OleObject item = oleObjects.get(i);
				AlignmentTool.writeItem(document, this.document, item);
			}
		}
	}

	/**
	 * Searches the cell styles and casts each to NamedObject, so a listed style that is not a
	 * NamedObject raises ClassCastException.
	 */
	public NamedNode findSpreadsheetElement(NamedObject name) {
		List<NamedNode> styles = this.getCellStyles();
		for (NamedNode style : styles) {
			if (((NamedObject) style).isSameAs(name)) {
				return style;
			}
		}
		return null;
	}

	public List<ColorSpace> getGraphics() {
		// Returns null until the first color space is added.
		return graphics;
	}

	/**
	 * No duplicate check and no modified flag, unlike ensureGraphic.
	 */
	public void addGraphic(ColorSpace colorSpace) {
		if (graphics == null) {
			graphics = new ArrayList<ColorSpace>();
		}
		graphics.add(colorSpace);
	}

	/**
	 * Matches the given name against each color space identifier; a null name returns null at
	 * once.
	 */
	public ColorSpace findGraphic(String name) {
		ColorSpace colorSpace = null;
		if (name == null)
			return colorSpace;
		if (graphics != null) {
			for (int i = 0; i < graphics.size(); i++) {
				colorSpace = graphics.get(i);
				if (name.equals(colorSpace.getIdentifier())) {
					return colorSpace;
				}
			}
		}
		return null;
	}

	/**
	 * Adds only if not already listed by equals; a newly listed color space without identifier
	 * gets "-1", so several such entries share it and findGraphic("-1") returns the first.
	 */
	public ColorSpace ensureGraphic(ColorSpace colorSpace) {
		if (graphics == null) {
			graphics = new ArrayList<ColorSpace>();
		}
		if (!graphics.contains(colorSpace)) {
			graphics.add(colorSpace);
			this.setModified(true);
			if (colorSpace.getIdentifier() == null)
				colorSpace.setIdentifier("-1");
		}
		return colorSpace;
	}

	public void removeGraphic(ColorSpace colorSpace) {
		if (graphics == null)
			return;
		graphics.remove(colorSpace);
		this.setModified(true);
	}

	public List<EdfBookmark> getEdfItems() {
		// Returns null until the first item is added.
		return edfItems;
	}

	public void addEdfItem(EdfBookmark edfItem) {
		if (edfItems == null) {
			edfItems = new ArrayList<EdfBookmark>();
		}
		// Only a missing identifier is filled from generateId; the entry is not marked modified.
		if (edfItem.getIdentifier() == null)
			edfItem.setIdentifier(generateId(edfItem));
		edfItems.add(edfItem);
	}

	/**
	 * Every listed item's identifier must be non-null, or equals throws.
	 */
	public EdfBookmark findEdfItem(String id) {
		EdfBookmark edfItem = null;
		if (edfItems != null) {
			for (int i = 0; i < edfItems.size(); i++) {
				edfItem = edfItems.get(i);
				if (edfItem.getIdentifier().equals(id)) {
					return edfItem;
				}
			}
		}
		return null;
	}

	/**
	 * Always assigns a new unique id and lists the item without a contains check, so the same item
	 * passed twice is listed twice; an IOException from updating its info is logged without stack
	 * trace and the item is still added.
	 */
	public EdfBookmark ensureEdfItem(EdfBookmark item) {
		if (edfItems == null) {
			edfItems = new ArrayList<EdfBookmark>();
		}
		item.setIdentifier(this.getDocument().getUniqueId(item));
		if (item.getInfo() != null) {
			try {
				item.getInfo().updateRef(document);
			} catch (IOException e) {
				logger.error(e.getMessage());
			}
		}
		edfItems.add(item);
		this.setModified(true);
		return item;
	}
	
	/**
	 * Removal uses equals on the given container.
	 */
	public void removeEdfItem(EdfContainer2 item) {
		if (edfItems == null)
			return;
		edfItems.remove(item);
		this.setModified(true);
	}

	/**
	 * Renumbers in place; each DefinitionElement joins the secondary index right after being
	 * named, so the next generateId call counts it, e.g. an empty index yields style_0 then
	 * style_1.
	 */
	public void assignIds() {
		List<NamedNode> elements = this.getElementList();
		if (elements != null) {
			for (NamedNode token : elements) {
				if (token instanceof DefinitionElement) {
					token.setReference(generateId(token));
					if (!this.getSecondaryElements().contains(token))
						this.getSecondaryElements().add(token);
				}
			}
		}
		List<UOFFont> fonts = getFonts();
		if (fonts != null) {
			// Fonts, media and images each take their identifier from generateId in list order.
			for (UOFFont font : fonts) {
				font.setIdentifier(generateId(font));
			}
		}
		List<EmbedAudio> medias = this.getMedia();
		if (medias != null) {
			for (EmbedAudio media : medias) {
				media.setIdentifier(generateId(media));
			}
		}
		List<EmbedImage> images = this.getImages();
		if (images != null) {
			for (EmbedImage token : images) {
				token.setIdentifier(generateId(token));
			}
		}
	}

	/**
	 * Appends the non-null paths of embedded font files, color space profiles, images and media,
	 * in that order, without clearing results; OLE objects, formulas and charts add nothing.
	 */
	public void collectPaths(List<String> results) {
		if (fonts != null) {
			for (UOFFont font : fonts) {
				String path = font.getEmbedFilePath();
				if (path != null)
					results.add(path);
			}
		}
		if (graphics != null) {
			for (ColorSpace item : graphics) {
				String path = item.getProfile();
				if (path != null)
					results.add(path);
			}
		}
		if (images != null) {
			for (EmbedImage image : images) {
				String path = image.getPath();
				if (path != null)
					results.add(path);
			}
		}
		if (media != null) {
			for (EmbedAudio item : media) {
				String path = item.getPath();
				if (path != null)
					results.add(path);
			}
		}
	}

	/**
	 * Appends the superclass report, then indent+1 pairs of spaces with base location and isEmpty,
	 * then one CRLF line per resource prefixed by indent+2 "--" pairs, so indent 1 gives "------";
	 * the secondary index and attributes are not listed.
	 */
	@Override
	public String getReport(int indent) {
		StringBuffer sb = new StringBuffer();
		sb.append(super.getReport(indent));
		for (int k = 0; k < indent + 1; k++) {
			sb.append("  ");
		}
		sb.append("baseLoc " + getBaseLocation() + ",isPulic "
				+ isEmpty() + "\r\n");
		if (fonts != null) {
			for (UOFFont item : fonts) {
				for (int k = 0; k < indent + 2; k++) {
					sb.append("--");
				}
				sb.append(item.toString());
				sb.append("\r\n");
			}
		}
		if (graphics != null) {
			for (ColorSpace item : graphics) {
				for (int k = 0; k < indent + 2; k++) {
					sb.append("--");
				}
				sb.append(item.toString());
				sb.append("\r\n");
			}
		}
		if (elements != null) {
			for (NamedNode item : elements) {
				for (int k = 0; k < indent + 2; k++) {
					sb.append("--");
				}
				sb.append(item.toString());
				sb.append("\r\n");
			}
		}
		if (images != null) {
			for (EmbedImage item : images) {
				for (int k = 0; k < indent + 2; k++) {
					sb.append("--");
				}
				sb.append(item.toString());
				sb.append("\r\n");
			}
		}
		if (media != null) {
			for (EmbedAudio item : media) {
				for (int k = 0; k < indent + 2; k++) {
					sb.append("--");
				}
				sb.append(item.toString());
				sb.append("\r\n");
			}
		}
		if (oleObjects != null) {
			for (OleObject item : oleObjects) {
				for (int k = 0; k < indent + 2; k++) {
					sb.append("--");
				}
				sb.append(item.toString());
				sb.append("\r\n");
			}
		}
		if (formulas != null) {
			for (EmbedFormula item : formulas) {
				for (int k = 0; k < indent + 2; k++) {
					sb.append("--");
				}
				sb.append(item.toString());
				sb.append("\r\n");
			}
		}
		if (charts != null) {
			for (DrawingContext item : charts) {
				for (int k = 0; k < indent + 2; k++) {
					sb.append("--");
				}
				sb.append(item.toString());
				sb.append("\r\n");
			}
		}
		if (edfItems != null) {
			for (EdfBookmark item : edfItems) {
				for (int k = 0; k < indent + 2; k++) {
					sb.append("--");
				}
				sb.append(item.toString());
				sb.append("\r\n");
			}
		}
		return sb.toString();
	}

	/**
	 * @param baseLocation
	 *            the baseLocation to set
	 */
	public void setBaseLocation(String baseLocation) {
		// Read whenever an image or font path is built; if never set, string concatenation puts
		// the literal "null" into the path.
		this.baseLocation = baseLocation;
	}

	/**
	 * @return the baseLocation
	 */
	public String getBaseLocation() {
		return baseLocation;
	}
}
