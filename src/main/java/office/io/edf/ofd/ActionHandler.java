/*
 * Reads an OFD Action element into a Hyperlink and writes a Hyperlink back as an Action element.
 * During SAX parsing, startElement records which action child was seen as a numeric type code
 * (Goto 0, GotoR 1, URI 2, Sound 3, Movie 4, Launch 5, GotoA 6) and stores that child's attributes
 * on the Hyperlink. A Dest child fills an EdfFrame destination, File and Parameters text is
 * collected until endElement, and each Region is handed to a RegionElementParser whose closed
 * paths come back through onChildEnd. writeIndent reverses this, choosing the child element from
 * the type code and using writeDestination, writePageId and writeDestType for Dest; media,
 * attachments, bookmarks and pages are looked up by reference in the shared EDFDocument.
 */
package office.io.edf.ofd;

import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.EdfFrame;
import office.dom.edf.EdfValueConverter;
import office.dom.edf.Hyperlink;
import ralleza.office.dom.uof.EmbedAudio;
import ralleza.office.dom.uof.Attachment;
import ralleza.office.dom.uof.BookMarkContainer;
import ralleza.office.dom.uof.Item;
import ralleza.office.io.XmlNodeHandler;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * OFD活动(Action)元素的解析与写出。 <br>
 * 
 * <h4>OFD格式示例:</h4>
 * 
 * <pre>
 * 	&lt;Action Event="0"&gt;
 * 		&lt;Region /&gt;
 * 		&lt;Region /&gt;
 * 		&lt;Goto&gt;
 * 			&lt;Dest PageID="157" Type="2" Left="64" Top="24" Right="80" Bottom="24" Zoom="1" /&gt;
 * 		&lt;/Goto&gt;
 * 		&lt;GotoR NewWindow="true"&gt;
 * 			&lt;File&gt;/root/b/file.ls&lt;/File&gt;
 * 			&lt;Dest PageID="157" Type="2" Left="64" Top="24" Right="80" Bottom="24" Zoom="1" /&gt;
 * 		&lt;/GotoR&gt;
 * 		&lt;Launch OSType="Windows"&gt;
 * 			&lt;File&gt;/root/b/file.ls&lt;/File&gt;
 * 			&lt;Parameters&gt;open&lt;/Parameters&gt;
 * 		&lt;/Launch&gt;
 *      &lt;Sound ResourceID="37"/&gt;
 *      &lt;Movie Operator="Play" ResourceID="37"/&gt;
 * 		&lt;URI URI="http://ofdspec.org/ofdspec2.htm" /&gt;
 * 	&lt;/Action&gt;
 * </pre>
 * 
 * 
 */
public class ActionHandler extends BaseOfdHandler {
	/** 元素名。 */
	protected static final String ACTION_TAG = "Action";

	private static final String EVENT_ATTR = "Event";

	private static final String GOTO_TAG = "Goto";

	private static final String DEST_TAG = "Dest";

	private static final String TYPE_ATTR = "Type";

	private static final String PAGE_ID_ATTR = "PageID";

	private static final String LEFT_ATTR = "Left";

	private static final String TOP_ATTR = "Top";

	private static final String RIGHT_ATTR = "Right";

	private static final String BOTTOM_ATTR = "Bottom";

	private static final String ZOOM_ATTR = "Zoom";

	private static final String BOOKMARK_TAG = "Bookmark";

	private static final String NAME_ATTR = "Name";

	private static final String GOTOR_TAG = "GotoR";

	private static final String GOTOA_TAG = "GotoA";

	private static final String ATTACH_ID_ATTR = "AttachId";

	private static final String NEW_WINDOW_ATTR = "NewWindow";

	private static final String FILE_TAG = "File";

	private static final String URI_TAG = "URI";

	private static final String URI_ATTR = "URI";

	private static final String BASE_ATTR = "Base";

	private static final String SOUND_TAG = "Sound";

	private static final String VOLUME_ATTR = "Volume";

	private static final String REPEAT_ATTR = "Repeat";

	private static final String SYNCHRONOUS_ATTR = "Synchronous";

	private static final String MOVIE_TAG = "Movie";

	private static final String RESOURCE_ID_ATTR = "ResourceID";

	private static final String OPERATOR_ATTR = "Operator";

	private static final String LAUNCH_TAG = "Launch";

	private static final String OS_TYPE_ATTR = "OSType";

	private static final String PARAMETERS_TAG = "Parameters";

	/** 活动热区。 */
	private Hyperlink action;

	/** 当前文档的DOM实例。 */
	private EDFDocument document;

	/**
	 * 构造方法。
	 * 
	 * @param document
	 *            父文档
	 * @param link
	 */
	public ActionHandler(EDFDocument document, Hyperlink link) {
		super();
		this.document = document;
		// The given link is what writeIndent writes; parsing an Action element replaces it with a
		// new Hyperlink, so the constructor's link is not filled in by parsing.
		this.action = link;
		setCurrentPrefix("http://www.ofdspec.org");// 设置默认命名空间
	}

	/**
	 * 返回正在解析的活动热区。
	 * 
	 * @return Hyperlink
	 */
	public Hyperlink getAction() {
		// After parsing, this is the Hyperlink built from the Action element, which is not
		// necessarily the one passed to the constructor.
		return this.action;
	}

	/**
	 * 解析Action元素及其子元素的开始标签。
	 */
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
			throws SAXException {
		// Every child branch below writes into whatever Hyperlink is current, so the Action start
		// tag has to come first; it discards the previous Hyperlink and starts a fresh one.
		if (matchesName(ACTION_TAG, qName)) {
			logger.trace("开始解析'" + getElementName() + "'");
			action = new Hyperlink();
			String event = getAttribute(attributes, EVENT_ATTR);
			if (isNotEmpty(event)) { // Event
				// The Event value is converted by EdfValueConverter and stored as the max count;
				// writeIndent turns it back with toEventType, so both mappings must stay in step.
				action.setMaxCount(EdfValueConverter.parseEventType(event));
			}
		}
		else if (matchesName("Region", qName)) {
			// The parser is built without paths because it is here to read them; its parent is
			// this handler, whose onChildEnd collects the closed paths when the Region ends.
			RegionElementParser parser = new RegionElementParser(null);
			parser.setElementName(qName);
			parser.setParent(this);
			// Registering with the manager routes the following SAX events of the Region to this
			// parser.
			getManager().addChild(parser);// register a waiting child.
			// The Region start tag arrived before the parser was registered, so it is forwarded by
			// hand or the parser would never see its own element's attributes.
			parser.startElement(uri, localName, qName, attributes);
		}
		else if (matchesName(GOTO_TAG, qName)) {
			// Goto and GotoR clear the URL, so a URI read earlier in the same Action does not
			// survive once the type changes to a page destination.
			action.setTypeCode(0);
			action.setUrl(null);
		}
		else if (matchesName(GOTOA_TAG, qName)) {
			action.setTypeCode(6);
			String AttachId = getAttribute(attributes, ATTACH_ID_ATTR);
			// When no attachment has this reference, the raw AttachId is kept as an attribute
			// instead; writeIndent writes AttachId only from a linked Attachment.
			Attachment attach = document.getAttachByRef(AttachId);
			if (attach != null) {
				action.setAttach(attach);
			}
			else {
				action.putAttribute(ATTACH_ID_ATTR, AttachId);
			}
		}
		else if (matchesName(GOTOR_TAG, qName)) {
			action.setTypeCode(1);// 转移到远程文档
			String newWindow = getAttribute(attributes, NEW_WINDOW_ATTR);
			if (isNotEmpty(newWindow)) {
				// NewWindow is stored as a Boolean object; any text other than true, ignoring
				// case, becomes false.
				action.putAttribute(NEW_WINDOW_ATTR, Boolean.valueOf(newWindow));
			}
			action.setUrl(null);
		}
		else if (matchesName(URI_TAG, qName)) {
			action.setTypeCode(2);
			String uriValue = getAttribute(attributes, URI_ATTR);
			if (isNotEmpty(uriValue)) { // URI
				action.setUrl(uriValue);
			}
			String base = getAttribute(attributes, BASE_ATTR);
			if (isNotEmpty(base)) { // Base
				action.putAttribute(BASE_ATTR, base + "/" + uriValue);
				action.setUrl(base + "/" + uriValue);
			}
		}
		else if (matchesName(SOUND_TAG, qName)) {
			action.setTypeCode(3);
			String resourceID = getAttribute(attributes, RESOURCE_ID_ATTR);
			if (isNotEmpty(resourceID)) { // ResourceID
				// The media is linked both ways so the Hyperlink and the EmbedAudio can reach each
				// other; if no media has this reference, the ID is kept only as a plain attribute.
				EmbedAudio media = document.getEmbedMultiMediaByRef(resourceID);
				if (media != null) {// media exists;
					action.setMedia(media);
					media.setHyperlink(action);
				}
				else {
					action.putAttribute(RESOURCE_ID_ATTR, resourceID);
				}
			}
			String volume = getAttribute(attributes, VOLUME_ATTR);
			if (isNotEmpty(volume)) { // Volume
				// Volume is clamped to 0..100 as text: -5 is stored as "0", 150 as "100" and 40
				// stays "40"; a non-integer value makes Integer.valueOf throw
				// NumberFormatException, which is not caught here.
				int i = Integer.valueOf(volume);
				if (i < 0) {
					volume = "0";
				}
				else if (i > 100) {
					volume = "100";
				}
				action.putAttribute(VOLUME_ATTR, volume);
			}
			// Repeat and Synchronous are stored as the raw attribute text, without any check.
			String repeat = getAttribute(attributes, REPEAT_ATTR);
			if (isNotEmpty(repeat)) {
				action.putAttribute(REPEAT_ATTR, repeat);
			}
			String synchronous = getAttribute(attributes, SYNCHRONOUS_ATTR);
			if (isNotEmpty(synchronous)) {
				action.putAttribute(SYNCHRONOUS_ATTR, synchronous);
			}
		}
		else if (matchesName(MOVIE_TAG, qName)) {
			action.setTypeCode(4);
			String resourceID = getAttribute(attributes, RESOURCE_ID_ATTR);
			if (isNotEmpty(resourceID)) { // ResourceID
				// Resolved the same way as for Sound; writeIndent writes the Movie element only
				// when this lookup linked a media object.
				EmbedAudio media = document.getEmbedMultiMediaByRef(resourceID);
				if (media != null) {// media exists;
					action.setMedia(media);
					media.setHyperlink(action);
				}
				else {
					action.putAttribute(RESOURCE_ID_ATTR, resourceID);
				}
			}
			String operator = getAttribute(attributes, OPERATOR_ATTR);
			if (isNotEmpty(operator)) { // Operator
				action.putAttribute(OPERATOR_ATTR, operator);
			}
		}
		else if (matchesName(LAUNCH_TAG, qName)) {
			action.setTypeCode(5);
			// Only OSType is read here; the File and Parameters children of Launch are collected
			// as text and stored by endElement.
			String osType = getAttribute(attributes, OS_TYPE_ATTR);
			if (isNotEmpty(osType)) { // OSType
				action.putAttribute(OS_TYPE_ATTR, osType);
			}
		}
		else if (matchesName(DEST_TAG, qName)) {
			// PageNum is 1-based and EdfFrame takes a 0-based index, so PageNum="3" becomes index
			// 2; a non-empty PageID takes precedence and the number is then not used.
			int pageNum = -1;
			String pageId = null;
			String pageNumString = getAttribute(attributes, "PageNum");// PageNum
			if (isNotEmpty(pageNumString)) {
				pageNum = Integer.valueOf(pageNumString);
			}
			String pageIdString = super.getAttribute(attributes, PAGE_ID_ATTR);// PageID
			if (isNotEmpty(pageIdString)) {
				pageId = pageIdString;
			}
			// An existing destination is reused and only its attributes are updated, so a second
			// Dest overwrites the values of the first instead of creating another frame.
			Item dest = action.getDestination();
			if (dest == null) {// 没有找到目标
				if (pageId != null) {
					dest = new EdfFrame(pageId);
				}
				else {
					dest = new EdfFrame(pageNum - 1);// 页索引，从0开始
				}
				// Only a Goto destination is added to the document's bookmark container and
				// pointed back at this action; this relies on the Goto start tag having set type
				// code 0 before its Dest child, so a GotoR destination stays attached to the
				// action alone.
				if (action.getTypeCode() == 0) {
					BookMarkContainer container = document.getBMarkContainer();
					if (container != null) {
						container.addItem(dest); // 关联书签与目标
						dest.setHyperlink(action);// 关联目标与热区
					}
				}
				action.setDestination(dest);// 关联热区与目标
			}
			// The cast holds for a frame created just above; the attributes below are applied only
			// when present, so absent ones keep the frame's current values.
			EdfFrame destInstance = (EdfFrame) dest;
			String TypeString = getAttribute(attributes, TYPE_ATTR);// Type
			if (isNotEmpty(TypeString)) {
				// Type is stored as a numeric fit code through EdfValueConverter; writeDestination
				// later selects which coordinates to write from that code.
				destInstance.setSpacing(EdfValueConverter.parseDestinationFit(TypeString));
			}
			String left = getAttribute(attributes, LEFT_ATTR);// Left
			if (isNotEmpty(left)) {
				destInstance.setLeft(Float.valueOf(left).floatValue());
			}
			String top = getAttribute(attributes, TOP_ATTR);// Top
			if (isNotEmpty(top)) {
				destInstance.setTop(Float.valueOf(top).floatValue());
			}
			String right = getAttribute(attributes, RIGHT_ATTR);// Right
			if (isNotEmpty(right)) {
				destInstance.setRight(Float.valueOf(right));
			}
			String bottom = getAttribute(attributes, BOTTOM_ATTR);// Bottom
			if (isNotEmpty(bottom)) {
				destInstance.setBottom(Float.valueOf(bottom).floatValue());
			}
			String zoom = getAttribute(attributes, ZOOM_ATTR);// Zoom
			if (isNotEmpty(zoom)) {
				destInstance.setScale(Float.valueOf(zoom).floatValue());
			}
		}
		else if (matchesName(BOOKMARK_TAG, qName)) {
			String name = getAttribute(attributes, NAME_ATTR);
			// The named bookmark from the document becomes the destination directly, replacing any
			// frame a Dest set earlier.
			Item dest = document.getBookmarkByRef(name);// 找到实际的书签对象
			action.setDestination(dest);// 将活动热区指向目标
		}
		else if (matchesName(FILE_TAG, qName)) {
			// Text inside File and Parameters is gathered from here until endElement picks it up.
			setCollecting(true);
		}
		else if (matchesName(PARAMETERS_TAG, qName)) {
			setCollecting(true);
		}
	}

	/**
	 * 在元素结束标签处调用。
	 */
	@Override
	public void endElement(String uri, String localname, String qName) throws SAXException {
		// The tag test here compares the whole qName ignoring case; the collected text is
		// XML-escaped before it is stored as an attribute, and writeIndent writes it back as
		// element text of GotoR and Launch.
		if (FILE_TAG.equalsIgnoreCase(qName)) {// File
			String file = getCollectedText();
			if (isNotEmpty(file)) {
				file = escapeXml(file);
				action.putAttribute(FILE_TAG, file);
			}
		}
		if (PARAMETERS_TAG.equalsIgnoreCase(qName)) {// Parameters
			String params = getCollectedText();
			if (isNotEmpty(params)) {
				params = escapeXml(params);
				action.putAttribute(PARAMETERS_TAG, params);
			}
		}
		super.endElement(uri, localname, qName);// call super
	}

	/**
	 * 子元素解析完毕时调用；Region子元素的闭合路径保存到活动热区中。
	 */
	@Override
	public void onChildEnd(XmlNodeHandler child) {
		if (child instanceof RegionElementParser) {
			List list = ((RegionElementParser) child).getClosedPaths();
			// Each Region adds its paths to those already stored, so several Region elements
			// are all kept.
			List existing = action.getPaths();
			if (existing != null) {
				List merged = new ArrayList(existing);
				if (list != null) {
					merged.addAll(list);
				}
				list = merged;
			}
			// When the action had no paths yet, the child's list is stored as it is, possibly
			// null.
			action.setPaths(list);
		}
		super.onChildEnd(child);
	}

	/**
	 * 写出Action元素。
	 * 
	 * @param writer
	 *            写出的目标
	 * @param indent
	 *            缩进的级别(0,1,2...)
	 * @throws IOException
	 *             if an error occurs.
	 */
	@Override
	public void writeIndent(java.io.Writer writer, int indent) throws IOException {
		// Writes from the handler's current Hyperlink; a type code outside 0..6 produces an Action
		// with only its Event attribute and any Region content.
		writeElementStart(writer, indent, qualifyLocal(ACTION_TAG));
		// Event is always written, even when no Event was read, using whatever toEventType returns
		// for the current max count.
		writeStringAttribute(writer, qualifyByMode(EVENT_ATTR, 1),
				EdfValueConverter.toEventType(action.getMaxCount()));
		closeOpenTagWithNewline(writer, indent);

		List paths = action.getPaths();
		if (paths != null && !paths.isEmpty()) {
			// Writing reuses RegionElementParser, this time constructed with the paths it should
			// emit.
			RegionElementParser parser = new RegionElementParser(paths);// make a handler
			parser.writeIndent(writer, indent + 1);
		}
		// GoTo
		if (action.getTypeCode() == 0) {
			// Goto carries nothing but its destination.
			writeElementStart(writer, indent + 1, qualifyLocal(GOTO_TAG));
			// 目标对象
			writeDestination(writer, indent + 2, action);
			writeElementEnd(writer, indent + 1);
		}
		else if (action.getTypeCode() == 6) {
			writeElementStart(writer, indent + 1, qualifyLocal(GOTOA_TAG));
			// NewWindow is written only when it is false, so the attribute is left out for links
			// that open a new window.
			if (!action.isNewWindow()) {
				writeStringAttribute(writer, qualifyByMode(NEW_WINDOW_ATTR, 1), "false");
			}
			if (action.getAttach() != null) {
				String attachRef = action.getAttach().getIdentifier();
				writeStringAttribute(writer, qualifyByMode(ATTACH_ID_ATTR, 1), attachRef);
			}
			writeElementEnd(writer, indent + 1);
		}
		else if (action.getTypeCode() == 1) {
			writeElementStart(writer, indent + 1, qualifyLocal(GOTOR_TAG));
			if (!action.isNewWindow()) {
				writeStringAttribute(writer, qualifyByMode(NEW_WINDOW_ATTR, 1), "false");
			}
			writeElementStart(writer, indent + 2, qualifyLocal(FILE_TAG));
			// File is written from the attribute that endElement stored while reading.
			writeText(writer, action.getAttribute(FILE_TAG).toString());
			writeElementEnd(writer, indent + 2);
			// 目标对象
			writeDestination(writer, indent + 2, action);
			writeElementEnd(writer, indent + 1);
		}
		else if (action.getTypeCode() == 2) {
			writeElementStart(writer, indent + 1, qualifyLocal(URI_TAG));
			// The stored URL is written, which after parsing already includes any Base prefix;
			// Base itself is not written back.
			String uri = action.getUrl();
			writeStringAttribute(writer, qualifyByMode(URI_ATTR, 1), uri);
			closeOpenTagWithNewline(writer, indent + 1);
			writeElementEnd(writer, indent + 1);
		}
		else if (action.getTypeCode() == 3) {
			// <Sound Volume ="" Synchronous ="" Repeat ="" ResourceID=""/>
			writeElementStart(writer, indent + 1, qualifyLocal(SOUND_TAG));
			EmbedAudio sound = action.getMedia();
			boolean hasAttribute = false;
			if (action.getAttribute(REPEAT_ATTR) != null) {
				String repeat = action.getAttribute(REPEAT_ATTR).toString();
				writeStringAttribute(writer, qualifyByMode(REPEAT_ATTR, 1), repeat);
				hasAttribute = true;
			}
			// The ResourceID written is the linked media's name; a ResourceID that could not be
			// resolved while parsing is not written back.
			if (sound != null) {
				String resourceId = sound.getName();
				writeStringAttribute(writer, qualifyByMode(RESOURCE_ID_ATTR, 1),
						resourceId);
				hasAttribute = true;
			}
			if (action.getAttribute(SYNCHRONOUS_ATTR) != null) {
				String Synchronous = action.getAttribute(SYNCHRONOUS_ATTR).toString();
				writeStringAttribute(writer, qualifyByMode(SYNCHRONOUS_ATTR, 1),
						Synchronous);
				hasAttribute = true;
			}
			if (action.getAttribute(VOLUME_ATTR) != null) {
				String voluem = action.getAttribute(VOLUME_ATTR).toString();
				writeStringAttribute(writer, qualifyByMode(VOLUME_ATTR, 1), voluem);
				hasAttribute = true;
			}
			if (hasAttribute) {
				closeOpenTagWithNewline(writer, indent + 1);
			}
			writeElementEnd(writer, indent + 1);
		}
		else if (action.getTypeCode() == 4) {
			// <Movie Operator ="" ResourceID=""/>，无媒体时不写
			EmbedAudio movie = action.getMedia();
			if (movie != null) {
				writeElementStart(writer, indent + 1, qualifyLocal(MOVIE_TAG));
				if (action.getAttribute(OPERATOR_ATTR) != null) {
					String operator = action.getAttribute(OPERATOR_ATTR).toString();
					writeStringAttribute(writer, qualifyByMode(OPERATOR_ATTR, 1),
							operator);
				}
				String resourceId = movie.getName();
				writeStringAttribute(writer, qualifyByMode(RESOURCE_ID_ATTR, 1),
						resourceId);
				closeOpenTagWithNewline(writer, indent + 1);
				writeElementEnd(writer, indent + 1);
			}
		}
		else if (action.getTypeCode() == 5) {
			// <Launch OSType ="" ></Launch>
			writeElementStart(writer, indent + 1, qualifyLocal(LAUNCH_TAG));
			// Each of OSType, File and Parameters is written only when it was stored on the
			// Hyperlink.
			Object launch = action.getAttribute(OS_TYPE_ATTR);
			if (launch != null) {
				writeStringAttribute(writer, qualifyByMode(OS_TYPE_ATTR, 1),
						launch.toString());
			}
			Object attribute = action.getAttribute(FILE_TAG);
			if (attribute != null) {
				writeElementStart(writer, indent + 2, qualifyLocal(FILE_TAG));
				writeText(writer, attribute.toString());
				writeElementEnd(writer, indent + 2);
			}
			Object parms = action.getAttribute(PARAMETERS_TAG);
			if (parms != null) {
				writeElementStart(writer, indent + 2, qualifyLocal(PARAMETERS_TAG));
				writeText(writer, parms.toString());
				writeElementEnd(writer, indent + 2);
			}
			// Launch is closed with writeElementEnd, so its children are enclosed by a proper
			// end tag.
			writeElementEnd(writer, indent + 1);
		}
		// The Action end tag closes at the original indent after whichever child element was
		// written.
		writeElementEnd(writer, indent);
	}

	/**
	 * <pre>
	 * Left="0" Right="0" Top="0" Bottom="0"
	 * PageID=""
	 * Type=1
	 * Zoom="0"
	 * </pre>
	 * 
	 * @param writer
	 * @param indent
	 * @param hyperlink
	 * @throws IOException
	 */
	private void writeDestination(Writer writer, int indent, Hyperlink hyperlink)
			throws IOException {
		// Only EdfFrame destinations are written; a destination taken from a Bookmark element
		// produces no Dest.
		Item dest = hyperlink.getDestination();
		if (dest != null && dest instanceof EdfFrame) {
			EdfFrame destFrame = (EdfFrame) dest;
			writeElementStart(writer, indent, qualifyLocal(DEST_TAG));

			// 对于浮点数型元素值，写文件时乘以Scale变量
			if (destFrame.getSpacing() == 5) {
				// With a scale of 2, a Left of 64 is written as 128, while Zoom is written without
				// multiplying.
				writeDoubleAttribute(writer, qualifyByMode(LEFT_ATTR, 1), destFrame
						.getLeft()
						* getScale());
				writePageId(writer, destFrame);// PageID放于Left之后
				writeDoubleAttribute(writer, qualifyByMode(TOP_ATTR, 1), destFrame
						.getTop()
						* getScale());
				writeDestType(writer, destFrame);// Type放于Top之后
				writeDoubleAttribute(writer, qualifyByMode(ZOOM_ATTR, 1), destFrame
						.getScale());
			}
			else if (destFrame.getSpacing() == 2) {
				writeDoubleAttribute(writer, qualifyByMode(LEFT_ATTR, 1), destFrame
						.getLeft()
						* getScale());
				writePageId(writer, destFrame);// PageID放于Left之后
				writeDoubleAttribute(writer, qualifyByMode(RIGHT_ATTR, 1), destFrame
						.getRight()
						* getScale());
				writeDoubleAttribute(writer, qualifyByMode(TOP_ATTR, 1), destFrame
						.getTop()
						* getScale());
				writeDestType(writer, destFrame);// Type放于Top之后
			}
			else if (destFrame.getSpacing() == 1
					|| destFrame.getSpacing() == 3) {
				writeDoubleAttribute(writer, qualifyByMode(BOTTOM_ATTR, 1), destFrame
						.getBottom()
						* getScale());
				writeDoubleAttribute(writer, qualifyByMode(LEFT_ATTR, 1), destFrame
						.getLeft()
						* getScale());
				writePageId(writer, destFrame);// PageID放于Left之后
				if (destFrame.getSpacing() == 3) {
					writeDoubleAttribute(writer, qualifyByMode(RIGHT_ATTR, 1), destFrame
							.getRight()
							* getScale());
				}
				writeDoubleAttribute(writer, qualifyByMode(TOP_ATTR, 1), destFrame
						.getTop()
						* getScale());
				writeDestType(writer, destFrame);// Type放于Top之后
			}
			closeOpenTagWithNewline(writer, indent);// 封闭Destination元素
			writeElementEnd(writer, indent);// Destination结束
		}
	}

	/**
	 * 写出Type属性和值。
	 * 
	 * @param writer
	 * @param annot
	 * @throws IOException
	 */
	private void writeDestType(Writer writer, EdfFrame annot) throws IOException {
		// The numeric fit code is turned back into Type text by the same converter that parsed it,
		// keeping reading and writing in step.
		String scope = EdfValueConverter.toDestinationFit(annot.getSpacing());
		writeStringAttribute(writer, qualifyByMode(TYPE_ATTR, 1), scope);
	}

	/**
	 * 写出PageID属性和值。
	 * 
	 * @param writer
	 * @param frame
	 * @throws IOException
	 */
	private void writePageId(Writer writer, EdfFrame frame) throws IOException {
		// A stored page reference name wins; otherwise the 0-based page index is resolved to the
		// document child at that index and its identifier written, and an index of -1 writes no
		// PageID.
		if (frame.getPageRefName() != null && frame.getPageRefName().length() > 0) {
			writeStringAttribute(writer, qualifyByMode(PAGE_ID_ATTR, 1), frame
					.getPageRefName());
		}
		else {// 以下是为了由pagenum生成refName
			int pagenum = frame.getPageIndex();
			if (pagenum != -1) {
				// The document child at a page index is cast to EDFPage; a null child simply
				// leaves PageID out.
				EDFPage page = (EDFPage) document.getChildAt(pagenum);
				if (page != null) {
					writeStringAttribute(writer, qualifyByMode(PAGE_ID_ATTR, 1), page.getIdentifier());
				}
			}
		}
	}

	/**
	 * @return the action
	 */
	protected Hyperlink getActionRef() {
		// Returns the same Hyperlink as getAction, for subclasses and the package.
		return action;
	}

}
