/*
 * Acts as the application's single clipboard. Writes go to its own contents and, depending on the
 * mode, are also copied to the system clipboard or blank it. Reads turn system clipboard data into
 * the document model. readClipboard tries an RTF stream first: it parses the stream into sections
 * and passes their paragraphs and bordered frames through toParagraph and toTable, which call
 * toRunNode, toTableRow and toTableCell. If there is no RTF, HTML that parses with no plain text
 * yields an empty selection, and otherwise plain text is split into elements using the document
 * stored by copyFromDocument. Most RTF lengths arrive in twips and are divided by twipsPerPoint to
 * give points.
 */
package ralleza.office.clipboard;

import ralleza.office.UOFFont;
import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.fill.Shape2;
import ralleza.office.dom.uof.Border;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.dom.uof.FloatObjectAttributes;
import ralleza.office.dom.uof.GraphicObject;
import ralleza.office.dom.uof.TabStop;
import ralleza.office.dom.wordprocessing.Cell;
import ralleza.office.dom.wordprocessing.ControlChar;
import ralleza.office.dom.wordprocessing.Element2;
import ralleza.office.dom.wordprocessing.Paragraph;
import ralleza.office.dom.wordprocessing.Run;
import ralleza.office.dom.wordprocessing.Table;
import ralleza.office.dom.wordprocessing.TableRow;
import ralleza.office.dom.wordprocessing.TextRun;
import ralleza.office.document.BorderedFrame;
import ralleza.office.document.ContentNode;
import ralleza.office.document.DefaultRun;
import ralleza.office.document.Document2;
import ralleza.office.document.DocRow;
import ralleza.office.document.DocumentParser;
import ralleza.office.document.ImageBounds;
import ralleza.office.document.ImageRun;
import ralleza.office.document.Node2;
import ralleza.office.document.ParagraphFormat;
import ralleza.office.document.Section;
import ralleza.office.document.StyledRun;
import ralleza.office.document.TextSegment;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.PageUnit;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.FlavorEvent;
import java.awt.datatransfer.FlavorListener;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

/**
 * The inherited Clipboard contents are the internal copy that resolveContents and
 * getClipboardContents prefer. The system clipboard is a separate object kept alongside it.
 */
public class CesClipboard extends Clipboard implements FlavorListener
{
	public static final int MODE_OFF = 0;
	
	public static final int MODE_INTERNAL = 1;
	
	public static final int MODE_SHARED = 2;
	
	/**
	 * Starts as SHARED, so writes reach the system clipboard until setMode changes it.
	 */
	private int mode = MODE_SHARED;
	
	
	/**
	 * Created on the first getInstance call and returned by every later call.
	 */
	private static CesClipboard instance = null;
	/**
	 * Captured in the constructor and fetched again at the start of each readClipboard.
	 */
	private Clipboard systemClipboard = null;
	
	/**
	 * Multiplier for image sizes and wrap margins in toRunNode. It is computed once at class load
	 * as the page-unit ratio times two thirds.
	 */
	private static float pageScale = PageUnit.getTransformRatio(8, 3) * 2 / 3.0f;

	public static CesClipboard getInstance()
	{
		if (instance == null){
			instance = new CesClipboard("CESBoard");
		}
		return instance;
	}
	
	/**
	 * Private, so the only instance comes from getInstance.
	 */
	private CesClipboard(String name){
		super(name);
		systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
	}
	
	/**
	 * In OFF mode the call returns at once, leaving both the internal and the system contents
	 * unchanged.
	 */
	@Override
	public synchronized void setContents(Transferable contents, ClipboardOwner owner)
	{
		if(mode == MODE_OFF) return;
		else if (mode == MODE_INTERNAL){
			super.setContents(contents, owner);
			// In INTERNAL mode other applications get an empty string instead of the copied data,
			// while this clipboard keeps the real Transferable.
			TransferData ndata = new TransferData();
			ndata.putFlavorData(TransferData.STRING_FLAVOR, "");
			this.systemClipboard.setContents(ndata, owner);
		}
		else{
			// In SHARED mode the same Transferable object is placed on both clipboards.
			super.setContents(contents, owner);
			this.systemClipboard.setContents(contents, owner);
		}
	}
	
	/**
	 * Controls whether the Clipboard uses a shared <code>SystemClipboard</code>
	 * that can be manipulated with external applications or not.
	 * 0 = OFF: setContents is ignored.
	 * 1 = INTERNAL: internal clipboard, but with emptied SystemClipboard.
	 * 2 = SHARED: share the SystemClipboard with external applications.
	 * Any other value selects OFF.
	 */
	public void setMode(final int mode)
	{
		if (mode == MODE_INTERNAL || mode == MODE_SHARED){
			this.mode = mode;
		}
		else this.mode = MODE_OFF;
	}

	/**
	 * Always returns false.
	 */
	public boolean isBusy()
	{
		return false;
	}
	
	public int getMode()
	{
		return this.mode;
	}
	
	/**
	 * Does nothing, so flavor changes on any clipboard it listens to trigger no refresh here.
	 */
	@Override
	public void flavorsChanged(FlavorEvent e)
	{
	}
	
	/**
	 * Creates one HTMLEditorKit on first use and reuses it for every later HTML read.
	 */
	private HTMLEditorKit getHtmlKit()
	{
		if(htmlKit == null) htmlKit = new HTMLEditorKit();
		return htmlKit;
	}
	
	
	private HTMLEditorKit htmlKit = null;
	
	/**
	 * Tries three sources in a fixed order: RTF, then HTML, then plain text. The first two only
	 * run when their flavor is available. When a ClipboardData is built, it is returned as the
	 * user data of a new TransferData. If anything throws, only a short message is printed, and
	 * the returned TransferData carries no user data.
	 */
	private TransferData readClipboard()
	{
		TransferData txtData = new TransferData();
		try {
			// Used when no string flavor is present. The plain-text path then works on one space,
			// with bounds [0, 1].
			String str = " ";
			
			Object data0 = null;
			Object data1 = null;
			Object data2 = null;
			// Fetched again so each read uses the toolkit's current system clipboard.
			this.systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			DataFlavor flavors = new DataFlavor("text/rtf;class=java.io.InputStream", "text/rtf");
			if(systemClipboard.isDataFlavorAvailable(flavors)){
				// The stream is read into an array sized by available(). The bytes are decoded
				// with the platform default charset before RTF parsing.
				InputStream data = (InputStream)systemClipboard.getContents(null).getTransferData(flavors);
				byte[] bytes = new byte[data.available()];
				data.read(bytes);
				ContentNode cd = ContentNode.parse(new String(bytes));
				DocumentParser parser = new DocumentParser(cd);
				Document2 document = parser.parse();
				// The parsed Document2 is complete at this point, so the ContentNode is closed
				// before conversion starts.
				cd.close();
				
				ClipboardData clip = new ClipboardData();
				// Sum of the converted elements' getLength2 values, which becomes the end bound.
				// Two paragraphs of lengths 5 and 3 give bounds [0, 8].
				long offset = 0;
				// Only Section children of the document are visited, and within them only
				// ParagraphFormat and BorderedFrame nodes. Every other node is dropped. Each
				// element's text is appended to the clip in document order.
				for(int i = 0; i < document.getChildren().size(); i++){
					Object obj = document.getChildren().get(i);
					if(obj instanceof Section){
						Section sec = (Section)obj;
						for(int j = 0; j < sec.getChildren().size(); j++){
							obj = sec.getChildren().get(j);
							if(obj instanceof ParagraphFormat){
								Paragraph p = toParagraph((ParagraphFormat)obj);
								clip.appendText(p.getText());
								clip.addElement(p);
								offset += p.getLength2();
							}
							else if(obj instanceof BorderedFrame){ //Table
								Table t = toTable((BorderedFrame)obj);
								clip.appendText(t.getText());
								clip.addElement(t);
								offset += t.getLength2();
							}
						}
					}
				}
				clip.setBounds(new long[]{0, offset});
				txtData.setUserData(clip);
				return txtData;
			}
			else flavors = new DataFlavor("text/html; class=java.lang.String; charset=UTF-8", "text/html");
			if(systemClipboard.isDataFlavorAvailable(flavors)){
				String html = (String) systemClipboard.getContents(null).getTransferData(flavors);
				boolean didItFail = false;
				// The HTML is parsed into a throwaway document only to decide the path; nothing
				// from it is kept.
				javax.swing.text.html.HTMLDocument doc = new HTMLDocument();
				try {
				    StringReader strRead = new StringReader(html);
				    getHtmlKit().read(strRead, doc, 0);

				} catch (Exception e) {
					didItFail = true;
				}
				// Stops here only when the HTML parsed and there is no plain string. If the parse
				// failed, or plain text also exists, the plain-text path below is used.
				if(!didItFail && !systemClipboard.isDataFlavorAvailable(TransferData.STRING_FLAVOR)) {
					// parsed HTML is not converted; an empty selection is returned
					ClipboardData clip = new ClipboardData();
					clip.setBounds(new long[]{0, 0});
					txtData.setUserData(clip);
					
					return txtData;
					
				}
			}
			
			if (systemClipboard.isDataFlavorAvailable(TransferData.STRING_FLAVOR)) {					
				data0 = systemClipboard.getData(TransferData.STRING_FLAVOR);
				str = data0.toString();
			}
			// Bounds come from the raw string length before parsing. A 12-character string gives
			// [0, 12] no matter how many elements it splits into.
			ClipboardData clip = new ClipboardData();
			clip.setBounds(new long[]{0, str.length()});
			// Receives the document field, which stays null until copyFromDocument has run.
			Element2[] elements = ClipboardData.parseElements(str, document);
			// Only Paragraph and Run elements are kept, in order; other element types are skipped.
			for(int i = 0; i < elements.length; i++){
				if(elements[i] instanceof Paragraph){
					clip.appendText(((Paragraph)elements[i]).getText());
					clip.addElement(elements[i]);
				}
				else if(elements[i] instanceof Run){
					clip.appendText(((Run)elements[i]).getText());
					clip.addElement(elements[i]);
				}
			}
			txtData.setUserData(clip);
		}
		catch (UnsupportedFlavorException e) {
			// Each failure prints only its exception class label and falls through to return
			// txtData without user data.
			System.err.println("UnsupportedFlavorException");
		}
		catch (IOException e) {
			System.err.println("IOException");
		}
		catch(Exception e){
			System.err.println("Exception");
		}
		return txtData;
	}
	
	/**
	 * Returns the internal contents, which must be a TransferData or the cast throws. If they are
	 * missing or carry no user data, the system clipboard's plain string is added as the string
	 * flavor. This method never converts RTF or HTML.
	 */
	public TransferData getClipboardContents()
	{
		TransferData txtData1= (TransferData)super.getContents(null);
		if(txtData1 == null || txtData1.getUserData() == null){
			if (txtData1 == null){
				txtData1 = new TransferData();
			}
			// Read failures print a stack trace and leave the string flavor unset.
			if(systemClipboard.isDataFlavorAvailable(DataFlavor.stringFlavor)){
				try {
					Object data = this.systemClipboard.getData(DataFlavor.stringFlavor);
					if(data != null){
						txtData1.putFlavorData(TransferData.STRING_FLAVOR, data);
					}
				} catch (UnsupportedFlavorException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return txtData1;
	}
	
	/**
	 * Set only by copyFromDocument and read by readClipboard's plain-text path.
	 */
	private DomNodeList document = null;
	/**
	 * Stores the document first so that the readClipboard run inside resolveContents can parse
	 * plain text against it.
	 */
	public TransferData copyFromDocument(DomNodeList document)
	{
		this.document = document;
		return resolveContents();
	}
	
	/**
	 * Reads the system clipboard on every call, even when the result is discarded. Without
	 * internal contents, that system-derived data is returned. With internal contents, SHARED and
	 * INTERNAL return the internal copy, and OFF returns the system-derived data.
	 */
	public TransferData resolveContents()
	{
		Transferable contents = super.getContents(null);
		// Runs before the mode check, so an unreadable system clipboard still costs a full read
		// attempt.
		TransferData tdata2 = readClipboard();
		if(contents == null ){
			return tdata2;
		}
		else{
			TransferData txtData1 = (TransferData)contents;
		
			if (mode == MODE_SHARED){
				return txtData1;
			}
			else if (mode == MODE_INTERNAL){
				return txtData1;
			}
			else {
				return tdata2;
			}
		}
	}
	
	/*
	 * Converts a parsed RTF paragraph into a document paragraph.
	 */
	public Paragraph toParagraph(ParagraphFormat para) throws Exception
	{
		Paragraph p = new Paragraph();
		
		//removes the initial child created with the paragraph.
		if(p.getChildrenCount() != 0){
			// The new Paragraph may start with a default child. Removing it leaves only the
			// converted runs.
			p.removeChildAt(0);
		}
		
		//Here's the paragraph spacing
		int type = para.getShading().getIndentUnit();
		int presetVal = para.getShading().getIndentValue();
		// A zero value gives rule 0 with single spacing. For unit 0, a negative value gives rule 4
		// and a positive one rule 3, both in points; -360 gives rule 4 at 18 points. Unit 1 gives
		// rule 5 in 240ths, so 360 becomes 1.5. Any other unit with a non-zero value keeps the
		// default.
		if(presetVal == 0){
			p.getParagraphFormat().setLineRule(0);
			p.getParagraphFormat().setLineSpacing(1.0f);
		}
		else if(type == 0 && presetVal < 0){
			p.getParagraphFormat().setLineRule(4);
			p.getParagraphFormat().setLineSpacing((float)(presetVal * -1) / twipsPerPoint);
		}
		else if(type == 0 && presetVal > 0){
			p.getParagraphFormat().setLineRule(3);
			p.getParagraphFormat().setLineSpacing((float)presetVal / twipsPerPoint);
		}
		else if(type == 1){
			p.getParagraphFormat().setLineRule(5);
			p.getParagraphFormat().setLineSpacing((float)presetVal / 240.0f);
		}
		// Source codes 0, 1, 3, 2 and 4 map to 1, 2, 3, 4 and 5; any other code keeps the default
		// alignment.
		if(para.getShading().getAlignment() == 0)
			p.getParagraphFormat().setAlignment(1);
		else if(para.getShading().getAlignment() == 1)
			p.getParagraphFormat().setAlignment(2);
		else if(para.getShading().getAlignment() == 3)
			p.getParagraphFormat().setAlignment(3);
		else if(para.getShading().getAlignment() == 2)
			p.getParagraphFormat().setAlignment(4);
		else if(para.getShading().getAlignment() == 4)
			p.getParagraphFormat().setAlignment(5);
		
		//Space Before
		p.getParagraphFormat().setSpaceBeforeUnit(2);
		// Space before and after are always set, in unit 2, as twips over twipsPerPoint; 240 twips
		// gives 12.
		p.getParagraphFormat().setSpaceBefore((float)para.getShading().getSpaceBefore() / twipsPerPoint);
		//Space After
		p.getParagraphFormat().setAfterUnit(2);
		p.getParagraphFormat().setSpaceAfter((float)para.getShading().getSpaceAfter() / twipsPerPoint);
		
		//Left Indent, first line, etc
		if(para.getShading().getLeftIndent() != 0){
			// The left indent is written only when non-zero, so a zero source keeps the paragraph
			// default.
			p.getParagraphFormat().setLeftIndentUnit(2);
			p.getParagraphFormat().setLeftIndent((float)para.getShading().getLeftIndent() / twipsPerPoint);
		}
		// A non-zero first-line indent takes precedence. The hanging indent is applied only when
		// the first-line value is zero.
		if(para.getShading().getFirstLineIndent() != 0){
			p.getParagraphFormat().setFirstLineUnit(2);
			p.getParagraphFormat().setFirstLineIndent((float)para.getShading().getFirstLineIndent() / twipsPerPoint);
		}
		else if(para.getShading().getHangingIndent() != 0){
			p.getParagraphFormat().setHangingUnit(2);
			p.getParagraphFormat().setHangingIndent((float)para.getShading().getHangingIndent() / twipsPerPoint);
		}
		
		// Adds one to the source level before the byte cast, so 0 becomes 1. Sources above 126
		// wrap to negative bytes.
		p.getParagraphFormat().setOutlineLevel((byte)(para.getShading().getOutlineLevel() + 1));
		p.getParagraphFormat().setListType(para.getShading().getListType());
		
		//This is the tabs stuff
		if(para.getShading().getTabs() != null){
			ralleza.office.document.ParagraphTabs tabs = para.getShading().getTabs();
			// Tab stops replace the defaults only when at least one stop exists.
			if(tabs.getTabCount() > 0){
				ralleza.office.dom.uof.TabStop[] tabStops = new ralleza.office.dom.uof.TabStop[tabs.getTabCount()];
				for(int i = 0; i < tabs.getTabCount(); i++){
					int type1 = 0;
					ralleza.office.document.TabStop cur = (ralleza.office.document.TabStop)tabs.getTabList().get(i);
					// Names are matched ignoring case: left, right, center and decimal give 1 to
					// 4. Any other name gives 0.
					if(cur.getAlignmentName().equalsIgnoreCase("left")) type1 = 1;
					else if(cur.getAlignmentName().equalsIgnoreCase("right")) type1 = 2;
					else if(cur.getAlignmentName().equalsIgnoreCase("center")) type1 = 3;
					else if(cur.getAlignmentName().equalsIgnoreCase("decimal")) type1 = 4;
					
					// The position converts from twips, so 1440 becomes a stop at 72 points.
					tabStops[i] = new TabStop((float)cur.getPosition() / twipsPerPoint, type1);
				}
				p.getParagraphFormat().setTabStops(tabStops);
			}
		}
		
		// Only Node2 children are converted, and null runs for unsupported node kinds are skipped.
		for(int i = 0; i < para.getChildren().size(); i++){
			Object child = para.getChildren().get(i);
			if(child instanceof Node2){
				Run r = toRunNode((Node2)child);
				if(r != null) p.appendChild(r);
			}
		}
		return p;
	}
	
	/**
	 * Converts a parsed node into a Run.
	 * @param node The input node
	 * @return Converted run, or null if the node type is not supported.
	 * @throws Exception
	 */
	public Run toRunNode(Node2 node) throws Exception
	{
		// Builds one Run per supported node kind and returns null for any other kind, which
		// toParagraph then skips.
		Run r = null;
		if(node instanceof TextSegment){
			r = new Run();
			TextSegment segment = (TextSegment)node;
			TextRun t = new TextRun();
			r.appendChild(t);
			
			String addFontValue = segment.getProperties().getFontSettings().getName();
			// The source font name is kept only when it occurs inside the fixed list string;
			// otherwise the fallback font is used. The result is set as both the Latin and the
			// East Asian font.
			if(!("仿宋GB_2312方正小标宋楷体GB_2312黑体".indexOf(addFontValue) >= 0)){
				addFontValue = "仿宋";
			}
			UOFFont m_font = new UOFFont(addFontValue);
			r.getParagraphProperties().getFontSettings().setFont(m_font);
			r.getParagraphProperties().getFontSettings().setEastAsiaFont(m_font);
			// Divides by fontScale and then raises anything below 16. A source of 24 gives 12,
			// which becomes 16; a source of 40 gives 20.
			float fontSize = (float)segment.getProperties().getFontSize() / fontScale;
			if(fontSize < 16.0f) fontSize = 16.0f;
			r.getParagraphProperties().getFontSettings().setFontSize(fontSize);
			// A color index of -1 means unset and keeps the run's default color.
			if(segment.getProperties().getColorIndex() != -1)
				r.getParagraphProperties().getFontSettings().setColor(Color2.fromIndex(segment.getProperties().getColorIndex()));
			r.getParagraphProperties().setBold(segment.getProperties().isBold());
			r.getParagraphProperties().setItalic(segment.getProperties().isItalic());
			// Style and mode are set only for underlined text. The "th" variants and "hwave" use
			// style 4, "db" and "uldbwave" use style 3, and the rest use style 2. Each plain and
			// thick pair shares a mode; for example, "dash" and "thdash" both use mode 4. Unknown
			// types get style 2 with mode 1.
			if(segment.getProperties().isUnderline()){
				// This is the 'underlining' part.
				r.getParagraphProperties().setUnderline(segment.getProperties().isUnderline());
				if(segment.getProperties().getUnderlineColorIndex() != -1)
					r.getParagraphProperties().setUnderlineColor(Color2.fromIndex(segment.getProperties().getUnderlineColorIndex()));
				String type = segment.getProperties().getUnderlineType();
				if(type.equals("db")){
					r.getParagraphProperties().setUnderlineStyle(3);
					r.getParagraphProperties().setUnderlineMode(1);
					
				}
				else if(type.equals("th")){
					r.getParagraphProperties().setUnderlineStyle(4);
					r.getParagraphProperties().setUnderlineMode(1);
				}
				else if(type.equals("d")){
					r.getParagraphProperties().setUnderlineStyle(2);
					r.getParagraphProperties().setUnderlineMode(3);
				}
				else if(type.equals("thd")){
					r.getParagraphProperties().setUnderlineStyle(4);
					r.getParagraphProperties().setUnderlineMode(3);
					
				}
				else if(type.equals("dash")){
					r.getParagraphProperties().setUnderlineStyle(2);
					r.getParagraphProperties().setUnderlineMode(4);
					
				}
				else if(type.equals("thdash")){
					r.getParagraphProperties().setUnderlineStyle(4);
					r.getParagraphProperties().setUnderlineMode(4);
				}
				else if(type.equals("ldash")){
					r.getParagraphProperties().setUnderlineStyle(2);
					r.getParagraphProperties().setUnderlineMode(6);
				}
				else if(type.equals("thldash")){
					r.getParagraphProperties().setUnderlineStyle(4);
					r.getParagraphProperties().setUnderlineMode(6);
				}
				else if(type.equals("dashd")){
					r.getParagraphProperties().setUnderlineStyle(2);
					r.getParagraphProperties().setUnderlineMode(5);
				}
				else if(type.equals("thdashd")){
					r.getParagraphProperties().setUnderlineStyle(4);
					r.getParagraphProperties().setUnderlineMode(5);
				}
				else if(type.equals("dashdd")){
					r.getParagraphProperties().setUnderlineStyle(2);
					r.getParagraphProperties().setUnderlineMode(8);
				}
				else if(type.equals("thdashdd")){
					r.getParagraphProperties().setUnderlineStyle(4);
					r.getParagraphProperties().setUnderlineMode(8);
				}
				else if(type.equals("wave")){
					r.getParagraphProperties().setUnderlineStyle(2);
					r.getParagraphProperties().setUnderlineMode(9);
				}
				else if(type.equals("hwave")){
					r.getParagraphProperties().setUnderlineStyle(4);
					r.getParagraphProperties().setUnderlineMode(9);
				}
				else if(type.equals("uldbwave")){
					r.getParagraphProperties().setUnderlineStyle(3);
					r.getParagraphProperties().setUnderlineMode(9);
				}
				else{
					r.getParagraphProperties().setUnderlineStyle(2);
					r.getParagraphProperties().setUnderlineMode(1);
				}
			}
			// Superscript wins when both flags are set; neither flag gives 0.
			if(segment.getProperties().isSuperscript())
				r.getParagraphProperties().setVerticalAlignment(1);
			else if(segment.getProperties().isSubscript())
				r.getParagraphProperties().setVerticalAlignment(2);
			else
				r.getParagraphProperties().setVerticalAlignment(0);
			r.getParagraphProperties().setFontScale((float)segment.getProperties().getSpacing());
			//this is the font-hidden thing.
			if(segment.getProperties().isHidden()) r.getParagraphProperties().setHidden(1);
			// The hidden flag above is written only when true, so a run that is not hidden keeps
			// its default.
			r.getParagraphProperties().setTextEffect(segment.getProperties().getEffect());
			
			//here is where the text is set.
			t.setText(segment.getText());
		}
		
		else if(node instanceof DefaultRun){
			// A DefaultRun becomes a run holding only a carriage-return control char, and a
			// StyledRun becomes a run holding only a tab char. Neither carries text formatting.
			r = new Run();
			r.appendChild(new ControlChar.CarriageReturnChar());
		}
		
		else if(node instanceof StyledRun){
			r = new Run();
			r.appendChild(new ControlChar.TabChar());
		}
		
		else if(node instanceof ImageRun){
			// The image becomes the fill of a rectangle shape inside a graphic object. That object
			// is placed in the run through an anchor char.
			ImageRun image = (ImageRun)node;
			BufferedImage buffImage = image.getImage();
			
			Shape2 shape = new Shape2();
			shape.setType("Rectangle");
			EmbedImage imgFill = new EmbedImage(buffImage);
			shape.setFill(imgFill);
			GraphicObject gObj = new GraphicObject();
			gObj.setEmbedGraph(shape);
			
			ControlChar.AnchorChar anchor = new ControlChar.AnchorChar(gObj);
			
			ImageBounds bound = image.getBounds();
			
			FloatObjectAttributes frameAttr = gObj.getFrameAttributes();
			
			// Size and all four wrap margins are multiplied by pageScale, not divided by
			// twipsPerPoint like other lengths.
			frameAttr.setWidth(bound.getWidth() * pageScale);
			frameAttr.setHeight(bound.getHeight() * pageScale);
		    frameAttr.setWrapMarginTop(bound.getTop() * pageScale);
			frameAttr.setWrapMarginBottom(bound.getBottom() * pageScale);
			frameAttr.setWrapMarginLeft(bound.getLeft() * pageScale);
			frameAttr.setWrapMarginRight(bound.getRight() * pageScale);
			
			r = new Run();
			r.appendChild(anchor);
		}
		
		return r;
	}
	
	public Table toTable(BorderedFrame frame) throws Exception
	{
		Table t = new Table();
		
		// The new Table may start with a default child. Removing it leaves only the converted
		// rows.
		if(t.getChildrenCount() != 0){
			t.removeChildAt(0);
		}
		// Table borders and margins are taken only from the first child, which must be a DocRow.
		DocRow row = (DocRow)frame.getChildren().get(0);
		Border border = Border.newDefault();
		border.getTop().setWidth((float)row.getAttributes().getBorderWidth(1) / twipsPerPoint);
		border.getTop().setColor(Color2.fromIndex(row.getAttributes().getBorderColor(1))); //top = 1 bottom = 2 left = 4 right = 8
		border.getBottom().setWidth((float)row.getAttributes().getBorderWidth(2) / twipsPerPoint);
		border.getBottom().setColor(Color2.fromIndex(row.getAttributes().getBorderColor(2))); //top = 1 bottom = 2 left = 4 right = 8
		border.getLeft().setWidth((float)row.getAttributes().getBorderWidth(4) / twipsPerPoint);
		border.getLeft().setColor(Color2.fromIndex(row.getAttributes().getBorderColor(4))); //top = 1 bottom = 2 left = 4 right = 8
		border.getRight().setWidth((float)row.getAttributes().getBorderWidth(8) / twipsPerPoint);
		border.getRight().setColor(Color2.fromIndex(row.getAttributes().getBorderColor(8))); //top = 1 bottom = 2 left = 4 right = 8
		t.getTableAttributes().setBorders(border);
		// The table margin keys differ from the border keys: 1 is top, 2 right, 4 bottom and 8
		// left.
		t.getTableAttributes().setMarginTop((float)row.getAttributes().getMargin(1) / twipsPerPoint);
		t.getTableAttributes().setMarginRight((float)row.getAttributes().getMargin(2) / twipsPerPoint);
		t.getTableAttributes().setMarginBottom((float)row.getAttributes().getMargin(4) / twipsPerPoint);
		t.getTableAttributes().setMarginLeft((float)row.getAttributes().getMargin(8) / twipsPerPoint);

		// Collects every distinct cumulative right edge of the cells across all rows, in twips.
		// These edges become the column boundaries shared by the whole table.
		ArrayList<Integer> widths = new ArrayList<Integer>();
		for(int i = 0; i < frame.getChildren().size(); i++){
			Object child = frame.getChildren().get(i);
			if(child instanceof DocRow){
				int totalLen = 0;
				for(int j = 0; j < ((DocRow)child).getChildren().size(); j++){
					Object cellObj = ((DocRow)child).getChildren().get(j);
					if(cellObj instanceof ralleza.office.document.Cell){
						totalLen += ((ralleza.office.document.Cell)cellObj).getFormat().getWidth();
						if(!widths.contains(Integer.valueOf(totalLen)))
							widths.add(totalLen);
					}
				}
			}
		}
		// After sorting, edges closer than TAB_TOLERANCE are merged by dropping the lower one. For
		// edges 1000, 1500, 2000 and 2010, 2000 is dropped because 2010 is within 30. Column
		// widths are then the gaps, 1000, 500 and 510, kept in twips.
		Collections.sort(widths);
		// drops the lower of two column boundaries closer than the tolerance
		int i = 1;
		while(i < widths.size()){
			int currLen = widths.get(i);
			int prevLen = widths.get(i - 1); 
			if(currLen - prevLen < TAB_TOLERANCE){
				widths.remove(i - 1);
				continue;
			}
			i++;
		}
		float[] tableWidths = new float[widths.size()];
		for(int k = 0; k < widths.size(); k++){
			if(k == 0) tableWidths[k] = widths.get(k);
			else tableWidths[k] = widths.get(k) - widths.get(k - 1);
		}
		t.getTableAttributes().setColumnWidths(tableWidths);
		
		// k counts all frame children, not only rows, so toTableCell can find a row again with
		// frame.getChildren().get(rowIndex).
		for(int k = 0; k < frame.getChildren().size(); k++){
			Object child = frame.getChildren().get(k);
			if(child instanceof DocRow){
				t.appendChild(toTableRow((DocRow)child, frame, k, tableWidths));
			}
		}
		return t;
	}
	
	public TableRow toTableRow(DocRow row, BorderedFrame frame, int rowIndex, float[] widths) throws Exception
	{
		TableRow r = new TableRow();
		// A negative indent is divided by a negative divisor, so the stored indent is never
		// negative; -360 becomes 18 points.
		if(row.getAttributes().getIndent() < 0){
			r.getRowAttributes().setIndent((float)row.getAttributes().getIndent() / -twipsPerPoint);
		}
		else r.getRowAttributes().setIndent((float)row.getAttributes().getIndent() / twipsPerPoint);

		// A fresh copy of the column widths is made for each row. Each cell consumes columns from
		// the front of this list until its width is covered.
		ArrayList widthList = new ArrayList();
		for(int i = 0; i < widths.length; i++){
			widthList.add((int)widths[i]);
		}
		
		for(int i = 0; i < row.getChildren().size(); i++){
			Object child = row.getChildren().get(i);
			if(child instanceof ralleza.office.document.Cell){
				ralleza.office.document.Cell cell = (ralleza.office.document.Cell)child;
				// A merge-continuation cell gets a blank placeholder that only uses up columns. It
				// is never added to the row; the start cell's row span covers it.
				boolean isContinuation = cell.getFormat().isMergeContinuation();
				Cell c = isContinuation ? new Cell() : toTableCell(cell, frame, rowIndex, i);
				int tileCell = cell.getFormat().getWidth();
				int span = 1;
				// Whole columns smaller than the remaining width are consumed one by one, raising
				// the span. The span is set when the remainder equals the next column or falls
				// short of it by less than TAB_TOLERANCE. With columns 1000, 500 and 510, a 1500
				// cell spans 2 columns and a 490 cell matching 510 spans 1.
				while(tileCell > 0){
					if(tileCell > (Integer)widthList.get(0)){
						span++;
						tileCell -= (Integer)widthList.get(0);
						widthList.remove(0);
					}
					else if(tileCell == (Integer)widthList.get(0) || (Integer)widthList.get(0) - tileCell < TAB_TOLERANCE){
						c.getCellProperties().setColumnSpan(span);
						tileCell -= (Integer)widthList.get(0);
						widthList.remove(0);
					}
				}
				if(!isContinuation) r.appendChild(c);
			}
		}
		return r;
	}
	
	/**
	 * 30 twips is 1.5 points. This tolerance is used for column merging, span matching and
	 * row-span matching.
	 */
	public static final int TAB_TOLERANCE = 30; //in twips
	
	public Cell toTableCell(ralleza.office.document.Cell cell, BorderedFrame frame, int rowIndex, int columnIndex) throws Exception
	{
		Cell c = new Cell();
		// Removing the default paragraph leaves only the converted content.
		c.removeChildAt(0); //removes the initial paragraph created with the cell.
		
		// Only a merge start that is not itself a continuation gets a row span. The span starts
		// from the format's value and is then raised by scanning the rows below.
		if(cell.getFormat().isMergeStart() && !cell.getFormat().isMergeContinuation()){
			// counts the merged cells below that line up with this cell's right edge
			int rowSpan = cell.getFormat().getRowSpan();
			// The right edge of this cell is the sum of cell widths up to columnIndex in its row;
			// non-cell children add nothing.
			int width = 0;
			DocRow row = (DocRow)frame.getChildren().get(rowIndex);
			for(int i = 0; i <= columnIndex; i++){
				Object obj = row.getChildren().get(i);
				if(obj instanceof ralleza.office.document.Cell){
					width += ((ralleza.office.document.Cell)obj).getFormat().getWidth();
				}
			}
			boolean isfind = true;
			// In each later row, a cell whose cumulative edge is within TAB_TOLERANCE of that edge
			// decides the outcome. A continuation cell adds one to the span, and any other cell
			// stops the scan. A row with no matching edge leaves the scan running. For example, an
			// edge at 2000 with a continuation ending at 2010 in the next row gives span 2.
			for(int i = rowIndex + 1; i < frame.getChildren().size() && isfind; i++){
				if(frame.getChildren().get(i) instanceof DocRow){
					DocRow r = (DocRow)frame.getChildren().get(i);
					int totalLen = 0;
					for(int j = 0; j < r.getChildren().size(); j++){
						Object next = r.getChildren().get(j);
						if(next instanceof ralleza.office.document.Cell){
							ralleza.office.document.Cell n = (ralleza.office.document.Cell)next;
							totalLen += n.getFormat().getWidth();
							if(Math.abs(width - totalLen) <= TAB_TOLERANCE){
								isfind = n.getFormat().isMergeContinuation();
								if(isfind) rowSpan++;
							}
						}
					}
				}
			}
			c.getCellProperties().setRowSpan(rowSpan);
		}
		// A fill color of -1 means no background; any other index becomes the back color of a
		// pattern fill.
		if(cell.getFormat().getFillColor() != -1){
			Fill.PatternFill pattern = new Fill.PatternFill(null);
			pattern.setBackColor(Color2.fromIndex(cell.getFormat().getFillColor()));
			c.getCellProperties().setBackground(pattern);
		}

		// For sides keyed 1, 2, 4 and 8, a source style of 0 gives style 4, and a width of -1
		// leaves the width unset. Every side always gets its color.
		Border b = Border.newUnset();
		if(cell.getFormat().getBorderStyle(1) == 0)
			b.getTop().setStyle((byte) 4);
		if(cell.getFormat().getBorderWidth(1) != -1)
			b.getTop().setWidth((float)cell.getFormat().getBorderWidth(1) / twipsPerPoint); //top = 1 bottom = 2 left = 4 right = 8
		b.getTop().setColor(Color2.fromIndex(cell.getFormat().getBorderColor(1)));
		if(cell.getFormat().getBorderStyle(2) == 0)
			b.getBottom().setStyle((byte) 4);
		if(cell.getFormat().getBorderWidth(2) != -1)
			b.getBottom().setWidth((float)cell.getFormat().getBorderWidth(2) / twipsPerPoint);
		b.getBottom().setColor(Color2.fromIndex(cell.getFormat().getBorderColor(2)));
		if(cell.getFormat().getBorderStyle(4) == 0)
			b.getLeft().setStyle((byte) 4);
		if(cell.getFormat().getBorderWidth(4) != -1)
			b.getLeft().setWidth((float)cell.getFormat().getBorderWidth(4) / twipsPerPoint);
		b.getLeft().setColor(Color2.fromIndex(cell.getFormat().getBorderColor(4)));
		if(cell.getFormat().getBorderStyle(8) == 0)
			b.getRight().setStyle((byte) 4);
		if(cell.getFormat().getBorderWidth(8) != -1)
			b.getRight().setWidth((float)cell.getFormat().getBorderWidth(8) / twipsPerPoint);
		b.getRight().setColor(Color2.fromIndex(cell.getFormat().getBorderColor(8)));
		if(cell.getFormat().getBorderStyle(16) == 0)
			b.getTop().setStyle((byte) 4);
		if(cell.getFormat().getBorderWidth(16) != -1)
			b.getRight().setSpacing((float)cell.getFormat().getBorderWidth(16) / twipsPerPoint);
		b.getRight().setColor(Color2.fromIndex(cell.getFormat().getBorderColor(16)));
		if(cell.getFormat().getBorderStyle(32) == 0)
			b.getTop().setStyle((byte) 4);
		if(cell.getFormat().getBorderWidth(32) != -1)
			b.getRight().setSpacing((float)cell.getFormat().getBorderWidth(32) / twipsPerPoint);
		b.getRight().setColor(Color2.fromIndex(cell.getFormat().getBorderColor(32)));
		
		c.getCellProperties().setBorders(b);
		
		DocRow row = (DocRow)frame.getChildren().get(rowIndex);
		// A cell margin of -1 falls back to the row's margin, using the same keys as the table
		// margins. A row margin of 108 twips gives 5.4 points.
		if(cell.getFormat().getMargin(1) != -1)
			c.getCellProperties().setMarginTop((float)cell.getFormat().getMargin(1) / twipsPerPoint);
		else c.getCellProperties().setMarginTop((float)row.getAttributes().getMargin(1) / twipsPerPoint);
		if(cell.getFormat().getMargin(2) != -1)
			c.getCellProperties().setMarginRight((float)cell.getFormat().getMargin(2) / twipsPerPoint);
		else c.getCellProperties().setMarginRight((float)row.getAttributes().getMargin(2) / twipsPerPoint);
		if(cell.getFormat().getMargin(4) != -1)
			c.getCellProperties().setMarginBottom((float)cell.getFormat().getMargin(4) / twipsPerPoint);
		else c.getCellProperties().setMarginBottom((float)row.getAttributes().getMargin(4) / twipsPerPoint);
		if(cell.getFormat().getMargin(8) != -1)
			c.getCellProperties().setMarginLeft((float)cell.getFormat().getMargin(8) / twipsPerPoint);
		else c.getCellProperties().setMarginLeft((float)row.getAttributes().getMargin(8) / twipsPerPoint);

		c.getCellProperties().setVisible(true);
		// The width converts from twips to points, so 2000 gives 100.
		c.getCellProperties().setWidth((float)cell.getFormat().getWidth() / twipsPerPoint);
		// Source codes 0, 1 and 2 map to 1, 2 and 4; any other code keeps the default.
		if(cell.getFormat().getVerticalAlignment() == 0)
			c.getCellProperties().setVerticalAlignment((byte) 1);
		else if(cell.getFormat().getVerticalAlignment() == 1)
			c.getCellProperties().setVerticalAlignment((byte) 2);
		else if(cell.getFormat().getVerticalAlignment() == 2)
			c.getCellProperties().setVerticalAlignment((byte) 4);
		
		// Paragraphs and nested frames are converted recursively, so tables inside cells go
		// through toTable again.
		for(int i = 0; i < cell.getChildren().size(); i++){
			Object child = cell.getChildren().get(i);
			if(child instanceof ParagraphFormat)
				c.appendChild(toParagraph((ParagraphFormat)child));
			else if(child instanceof BorderedFrame)
				c.appendChild(toTable((BorderedFrame)child));
		}
		
		return c;
	}
	
	// divisor applied to RTF font sizes
	public static int fontScale = 2;
	/**
	 * There are 20 twips in a point. Every twip-based length is cast to float before division, so
	 * fractions such as 5.4 are kept.
	 */
	public static int twipsPerPoint = 20;
}
