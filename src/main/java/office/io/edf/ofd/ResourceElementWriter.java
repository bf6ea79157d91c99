/*
 * Parses a Res resource document into a UOFResourceCollection and writes the collection back as
 * one. On parsing, the Res tag fixes a base path, and each color space, draw parameter, font,
 * multimedia or composite graphic unit tag gets its own child handler. That handler is registered
 * with the manager, given the base path and fed the opening event. When a child finishes,
 * onChildEnd moves its result into the collection by handler type. writeIndent emits each
 * non-empty group in a fixed order, creating a fresh handler for every item it writes.
 */
package office.io.edf.ofd;

import ralleza.office.dom.NamedNode;
import ralleza.office.UOFFont;
import office.dom.edf.DefinitionElement;
import office.dom.edf.EDFDocument;
import office.dom.edf.EdfBookmark;
import ralleza.office.dom.uof.EmbedAudio;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.graphics.ColorSpace;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ResourceElementWriter extends BaseOfdHandler
{

	private static final String RES = "Res";
	private static final String COLOR_SPACES = "ColorSpaces";
	private static final String DRAW_PARAM = "DrawParam";
	private static final String DRAW_PARAMS = "DrawParams";
	private static final String FONT = "Font";
	private static final String FONTS = "Fonts";
	private static final String MULTI_MEDIA = "MultiMedia";
	private static final String MULTI_MEDIAS = "MultiMedias";
	private static final String COMPOSITE_GRAPHIC_UNIT = "CompositeGraphicUnit";
	private static final String COMPOSITE_GRAPHIC_UNITS = "CompositeGraphicUnits";

	private EDFDocument document;
	private UOFResourceCollection resources;
	/**
	 * Base path given to child handlers while parsing; it is set from the Res tag's BaseLoc and
	 * stays empty until that tag is seen.
	 */
	private String basePath2 = "";

	public ResourceElementWriter(UOFResourceCollection resources, EDFDocument document)
	{
		this.resources = resources;
		this.document = document;
		// The data package is taken from the document, so the constructor needs a non-null
		// document.
		super.setDataPackage(this.document.getDataPackage());
		super.setElementName(RES);
		// 在此强制定义命名空间
		super.setCurrentPrefix("http://www.ofdspec.org");
	}

	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
	{
		if (matchesName(getElementName(), qName))
		{
			TraceLog.trace("开始解析'" + getElementName() + "'");
			String baseLoc = super.getAttribute(atts, "BaseLoc");
			if (isNotEmpty(baseLoc))
			{
				// BaseLoc is joined to the handler's base path with one slash, e.g. base "Doc_0"
				// and BaseLoc "Res" give "Doc_0/Res"; the collection keeps the raw BaseLoc.
				String s = baseLoc;
				if (!s.startsWith("/"))
					s = "/" + s;
				basePath2 = getBasePath() + s;
				resources.setBaseLocation(baseLoc);
			}
			else
			{
				this.basePath2 = getBasePath();
				// Without BaseLoc the children resolve against the handler's own base path and the
				// collection records no base location.
				resources.setBaseLocation(null);
			}
		}
		else if (matchesElement("ColorSpace", qName))
		{
			ColorSpaceParser colorSpaceHandler = new ColorSpaceParser(document, null);
			colorSpaceHandler.setParent(this);
			colorSpaceHandler.setElementName(qName);
			super.getManager().addChild(colorSpaceHandler);
			colorSpaceHandler.setBasePath(basePath2);
			// The start event that created the child is passed on directly, so the child also
			// reads this tag's attributes.
			colorSpaceHandler.startElement(namespaceURI, localName, qName, atts);
		}
		else if (matchesElement(DRAW_PARAM, qName))
		{
			DrawParamHandler param = new DrawParamHandler(document, null);
			param.setParent(this);
			param.setElementName(qName);
			super.getManager().addChild(param);
			param.setBasePath(basePath2);
			param.startElement(namespaceURI, localName, qName, atts);
		}
		else if (matchesElement(FONT, qName))
		{
			FontHandler font = new FontHandler(document, null);
			font.setParent(this);
			font.setElementName(qName);
			super.getManager().addChild(font);
			font.setBasePath(basePath2);
			font.startElement(namespaceURI, localName, qName, atts);
		}
		else if (matchesName("MultiMedia", qName))
		{
			MultiMediaHandler media = new MultiMediaHandler(document, null);
			media.setParent(this);
			media.setElementName(qName);
			super.getManager().addChild(media);
			media.setBasePath(basePath2);
			media.startElement(namespaceURI, localName, qName, atts);
		}
		else if (matchesElement(COMPOSITE_GRAPHIC_UNIT, qName))
		{
			ImageObjectHandler2 unit = new ImageObjectHandler2(document, null);
			unit.setElementName(qName);
			unit.setParent(this);
			super.getManager().addChild(unit);
			unit.setBasePath(basePath2);
			unit.startElement(namespaceURI, localName, qName, atts);
		}
	}

	@Override
	public void onChildEnd(XmlNodeHandler handler)
	{
		// Each finished child is matched by its class; the MultiMedia handler may yield an image,
		// a media item, both or neither, and each non-null one is added.
		if (handler instanceof ColorSpaceParser)
		{
			ColorSpaceParser colorHandler = (ColorSpaceParser)handler;
			resources.addGraphic(colorHandler.getColorSpace());
		}
		else if (handler instanceof DrawParamHandler)
		{
			DrawParamHandler drawHandler = (DrawParamHandler)handler;
			resources.addElement(drawHandler.getDrawParam());
		}
		else if (handler instanceof FontHandler)
		{
			FontHandler fontHandler = (FontHandler)handler;
			resources.addFont(fontHandler.getFont());
		}
		else if (handler instanceof MultiMediaHandler)
		{
			MultiMediaHandler mediaHandler = (MultiMediaHandler)handler;
			if (mediaHandler.getImage() != null)
				resources.addImage(mediaHandler.getImage());
			if (mediaHandler.getMedia() != null)
				resources.addMedia(mediaHandler.getMedia());
		}
		else if (handler instanceof ImageObjectHandler2)
		{
			ImageObjectHandler2 unitHandler = (ImageObjectHandler2)handler;
			resources.addEdfItem(unitHandler.getImageResource());
		}
		super.onChildEnd(handler);
	}

	/**
	 * The end tag needs no handling here because results arrive through onChildEnd.
	 */
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException
	{
	}

	@SuppressWarnings("unchecked")
	@Override
	public void writeIndent(Writer writer, int level) throws IOException
	{
		// The XML declaration is written through the element-start helper by passing it as the tag
		// name.
		writeElementStart(writer, level, "?xml version=\"1.0\" encoding=\"UTF-8\"?");
		closeOpenTagWithNewline(writer, level);

		writeElementStart(writer, level, qualifyLocal(RES));

		// Namespace declarations held by the base class are written raw onto the Res tag when
		// there are any.
		String xmlns = super.getNamespaceDeclarations();
		if (xmlns.length() > 0)
			super.writeRawAttribute(writer, xmlns);

		// A missing BaseLoc becomes an empty string, so the child base paths below end with a bare
		// slash, e.g. "Doc_0/".
		String basePath = this.resources.getBaseLocation();
		if (basePath != null)
			super.writeStringAttribute(writer, qualifyByMode("BaseLoc", 1),
					resources.getBaseLocation());
		else
			basePath = "";

		closeOpenTagWithNewline(writer, level);
		List<ColorSpace> colorSpaces = this.resources.getGraphics();
		// The group is omitted when its only color space has id "-1", and inside the loop every
		// entry with that id is skipped.
		if (colorSpaces != null && colorSpaces.size() > 0
				&& !(colorSpaces.size() == 1 && "-1".equalsIgnoreCase(colorSpaces.get(0).getId())))
		{
			writeElementStart(writer, level + 1, qualifyLocal(COLOR_SPACES));
			closeOpenTagWithNewline(writer, level + 1);
			for (ColorSpace colorSpace : colorSpaces)
			{
				if ("-1".equalsIgnoreCase(colorSpace.getId()))
					continue;
				ColorSpaceParser colorSpaceHandler = new ColorSpaceParser(this.document, colorSpace);
				colorSpaceHandler.setParent(this);
				colorSpaceHandler.setBasePath(getBasePath() + "/" + basePath);
				colorSpaceHandler.writeIndent(writer, level + 2);
			}
			writeElementEnd(writer, level + 1);
		}
		List<UOFFont> fonts = this.resources.getFonts();
		if (fonts != null && fonts.size() > 0)
		{
			writeElementStart(writer, level + 1, qualifyLocal(FONTS));
			closeOpenTagWithNewline(writer, level + 1);
			for (UOFFont font : fonts)
			{
				// When getFlags() returns 5 no Font entries are written, though the Fonts wrapper
				// still is.
				if (this.getFlags() == 5)
					continue;
				FontHandler fontHandler = new FontHandler(this.document, font);
				fontHandler.setElementName("Font");
				fontHandler.setParent(this);
				fontHandler.setBasePath(getBasePath() + "/" + basePath);
				fontHandler.writeIndent(writer, level + 2);
			}
			writeElementEnd(writer, level + 1);
		}
		// Draw parameters are the collection's kind-512 elements, each written through its own
		// DrawParamHandler.
		List<NamedNode> drawParams = this.resources.getElementsOfKind512();
		if (drawParams != null && drawParams.size() > 0)
		{
			writeElementStart(writer, level + 1, qualifyLocal(DRAW_PARAMS));
			closeOpenTagWithNewline(writer, level + 1);
			for (NamedNode param : drawParams)
			{
				// Null entries of the kind-512 list are skipped.
				if (!(param instanceof DefinitionElement))
					continue;
				DefinitionElement paramBean = (DefinitionElement)param;
				DrawParamHandler paramHandler = new DrawParamHandler(this.document, paramBean);
				paramHandler.setElementName("DrawParam");
				paramHandler.setParent(this);
				paramHandler.setBasePath(getBasePath() + "/" + basePath);
				paramHandler.writeIndent(writer, level + 2);
			}
			writeElementEnd(writer, level + 1);
		}

		List<EmbedAudio> medias = this.resources.getMedia();
		List<EmbedImage> images = this.resources.getImages();
		// Media and images share one MultiMedias group, written when either list is non-empty; all
		// audio entries come before all images, each as a MultiMedia element.
		if ((medias != null && medias.size() > 0) || (images != null && images.size() > 0))
		{
			writeElementStart(writer, level + 1, qualifyLocal(MULTI_MEDIAS));

			closeOpenTagWithNewline(writer, level + 1);
			if (medias != null)
			{
				for (EmbedAudio media : medias)
				{
					MultiMediaHandler mediaHandler = new MultiMediaHandler(this.document, media);
					mediaHandler.setElementName(MULTI_MEDIA);
					mediaHandler.setParent(this);
					mediaHandler.setBasePath(getBasePath() + "/" + basePath);
					mediaHandler.writeIndent(writer, level + 2);
				}
			}
			if (images != null)
			{
				for (EmbedImage image : images)
				{
					MultiMediaHandler mediaHandler = new MultiMediaHandler(this.document, image);
					mediaHandler.setElementName(MULTI_MEDIA);
					mediaHandler.setParent(this);
					mediaHandler.setBasePath(getBasePath() + "/" + basePath);
					mediaHandler.writeIndent(writer, level + 2);
				}
			}
			writeElementEnd(writer, level + 1);
		}

		List<EdfBookmark> units = this.resources.getEdfItems();
		if (units != null && units.size() > 0)
		{
			// Composite graphic units are written last, each through a handler built around its
			// EdfBookmark.
			writeElementStart(writer, level + 1, qualifyLocal(COMPOSITE_GRAPHIC_UNITS));
			closeOpenTagWithNewline(writer, level + 1);
			for (EdfBookmark unit : units)
			{
				ImageObjectHandler2 unitHandler = new ImageObjectHandler2(this.document, unit);
				unitHandler.setElementName(COMPOSITE_GRAPHIC_UNIT);
				unitHandler.setParent(this);
				// As with the other groups, a "/" is inserted here between the base path and
				// BaseLoc.
				unitHandler.setBasePath(getBasePath() + "/" + basePath);
				unitHandler.writeIndent(writer, level + 2);
			}
			writeElementEnd(writer, level + 1);
		}

		writeElementEnd(writer, level);
		// Flushing after the closing tag means the whole document has been passed to the
		// underlying stream when writeIndent returns.
		writer.flush();
	}

}
