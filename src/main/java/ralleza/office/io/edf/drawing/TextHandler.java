/*
 * Parses and writes one text shape on a page layer. The own start tag creates the TextElement if
 * none was given and adds it to the layer. It then reads an optional run cut from the page text
 * and the font and style attributes, and hands the tag to the base shape handler. A positioning
 * element fills the last run's x coordinates and sets the base point for later character groups,
 * whose runs are added in onChildEnd. Writing names the shape with a unique id, writes the shared
 * shape content and attributes through the base class, then one character-group element per run.
 */
package ralleza.office.io.edf.drawing;

import ralleza.office.UOFFont;
import ralleza.office.dom.wordprocessing.CharFormat;
import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.EdfShape;
import office.dom.edf.EdfTextShape;
import office.dom.edf.Layer;
import office.dom.edf.TextElement;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.edf.content.CharGroupSerializer;
import ralleza.office.io.edf.content.LayoutTransformHandler;
import ralleza.util.StringTool;

import java.io.IOException;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

//UOF edf文档文本模块处理。
public class TextHandler extends EdfHandler
{
	private EDFDocument document;
	private TextElement textBox;
	private EDFPage page;
	private Layer layer;
	public static final String TEXT_TAG = "版:文本_FE16";
	public static final String START_ATTR = "起始值_FE4A";
	public static final String LENGTH_ATTR = "文本长度_FE4B";
	public static final String FONT_REF_ATTR = "字体引用_FE4C";//字体名称引用
	public static final String FONT_SIZE_ATTR = "字号_FE4D";//字体大小
	public static final String FILL_ATTR = "是否填充_FE4E";//字体是否填充
	public static final String OUTLINE_ATTR = "是否勾边_FE4F";//字体是否空心
	public static final String DIRECTION_ATTR = "文字方向_FE50";//字体方向“文字方向”
	public static final String CHAR_ANGLE_ATTR = "字形角度_FE51";//字体角度“字形角度”
	public static final String CHAR_COUNT_ATTR = "字形个数_FE52";//字形个数
	public static final String BOLD_ATTR = "粗体_FE54";//字体是否加粗
	public static final String ITALIC_ATTR = "斜体_FE55";//字体是否倾斜
	public static final String CHAR_SPACING_ATTR = "字间距_FE56";//字距尺寸“字间距”
	public static final String WORD_SPACING_ATTR = "词间距_FE57";//词距尺寸“词间距”
	public static final String OPACITY_ATTR = "透明度_FE53";
	/**
	 * Base point taken from the first positioning value and passed to each character-group handler
	 * created afterwards. It stays 0 until a positioning element has been read.
	 */
	private float baseX;//基线
	private float baseY;

	/**
	 * Parsing constructor: the text element is created on the start tag and added to this layer.
	 */
	public TextHandler(Layer layer,final EDFPage page,final EDFDocument document)
	{
		super(document,null);
		this.page = page;
		this.layer = layer;
		this.document =document;
	}
	/**
	 * Used with an existing text element; layer stays null here, so the element is not added to
	 * any layer.
	 */
	public TextHandler(final TextElement textBox,final EDFPage page,final EDFDocument document)
	{
		super(document,textBox);
		this.page = page;
		this.textBox = textBox;
		this.document = document;
	}
	@Override
	public void startElement(String uri,String localName,String qName,Attributes attributes) throws SAXException
	{
		setCollecting(false);
		if(getElementName().equals(qName))
		{
			if(getStrict())System.out.println(this.getClass().getSimpleName()+"开始解析"+qName);
			if(textBox==null)
			{
				textBox = new TextElement();
				super.setShape(textBox);
				layer.addShape((EdfShape)textBox);
			}
			String start = attributes.getValue(START_ATTR);
			String len = attributes.getValue(LENGTH_ATTR);
			String all = page.getText();
			// A run is made only when both start and length are present. Its text is the page
			// text's substring(start, start+length); for example, start 5 and length 3 take
			// characters 5, 6 and 7. A range past the page text throws
			// StringIndexOutOfBoundsException.
			if(start!=null && len!=null)
			{
				int startPos = Integer.valueOf(start);
				int content_len = Integer.valueOf(len);
				EdfTextShape textRun = new EdfTextShape();
				textRun.setStartY(textBox.getY());
				textBox.addRun(textRun);
				String text ="";
				text = all.substring(startPos, startPos+content_len);
				textRun.setText(text);
			}
			String ref = attributes.getValue(FONT_REF_ATTR);//非空值引用
			if(ref!=null){
				UOFFont font = document.getFontByRef(ref);
				textBox.getFontAttr().setFont(font);
				textBox.getFontAttr().setFontRef(font);
			}
			String fontSize = attributes.getValue(FONT_SIZE_ATTR);
			if(fontSize!=null)textBox.getFontAttr().setFontSize(Float.valueOf(fontSize));
			String fill = attributes.getValue(FILL_ATTR);//是否填充
			if(fill!=null)textBox.getProperties().setFlagTwo(Boolean.valueOf(fill));
			// A missing outline attribute resets flag one to false, unlike the other attributes,
			// which leave the current value.
			String outline = attributes.getValue(OUTLINE_ATTR);//是否空心
			if(outline!=null)textBox.getProperties().setFlagOne(Boolean.valueOf(outline));
			else textBox.getProperties().setFlagOne(false);
			String direction = attributes.getValue(DIRECTION_ATTR);//字体方向"文字方向"
			if(direction!=null)textBox.getStyleAttr().setRankLevel(Integer.valueOf(direction));
			String angle = attributes.getValue(CHAR_ANGLE_ATTR);  //字体角度"字形角度"
			if(angle!=null) textBox.getStyleAttr().setRankIndex(Integer.valueOf(angle));
			String spacing = attributes.getValue(CHAR_SPACING_ATTR);  //字间距“字间距”
			if(spacing!=null)textBox.getStyleAttr().setSpacingAfter(Float.valueOf(spacing));
			String bold = attributes.getValue(BOLD_ATTR);//是否加粗
			if(bold!=null)textBox.getStyleAttr().setBold(Boolean.valueOf(bold));
			String italic =attributes.getValue(ITALIC_ATTR);
			if(italic!=null)textBox.getStyleAttr().setItalic(Boolean.valueOf(italic));
			
			String wordSpace =attributes.getValue(WORD_SPACING_ATTR);
			if(wordSpace!=null)textBox.getStyleAttr().setSpacingBefore(Float.valueOf(wordSpace));
			String opacity = attributes.getValue(OPACITY_ATTR);//获得透明度
			if(opacity!=null)
			{
				textBox.getProperties().setTransparency(Float.parseFloat(opacity));
			}
		// The base handler gets the own start tag here; any other unmatched tag reaches it through
		// the final else.
		super.startElement(uri, localName, qName, attributes);
		}
		else if("版:定位信息_FE5D".equals(qName))
		{
			setCollecting(true);
		}//解析文本字符坐标
		//版:字形变换
		else if("版:字形变换_FE58".equals(qName))
		{
			// This handler is started directly rather than registered with the manager, so its
			// transform is attached to the current last run at once; a run must already exist.
			LayoutTransformHandler transformHandler = new LayoutTransformHandler(null);
			transformHandler.setElementName(qName);
			transformHandler.setParent(this);
			transformHandler.startElement(uri, localName, qName, attributes);
			textBox.getLastRun().addRun(transformHandler.getTransform());
		}
		else if(CharGroupSerializer.CHAR_GROUP_NAMESPACE_TEXT.equals(qName))// the name writeElement writes
		{
			CharGroupSerializer subHandler = null;
			subHandler = new CharGroupSerializer(null,page,textBox);
			subHandler.setX(baseX);
			subHandler.setY(baseY);
			subHandler.setElementName(qName);
			subHandler.setParent(this);
			this.getManager().addHandler(subHandler);
			subHandler.startElement(uri, localName, qName, attributes);
		}else super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void onChildEnd(XmlNodeHandler child) {
		if(child instanceof CharGroupSerializer)
		{
			// A null run from the group handler is skipped; otherwise the run starts at the text
			// box origin.
			EdfTextShape n = ((CharGroupSerializer)child).getStyle();
			if(n!=null)
			{
				n.setStartX(textBox.getX());
				n.setStartY(textBox.getY());
				textBox.addRun(n);
			}
		}
		if(child instanceof LayoutTransformHandler)
		{
			LayoutTransformHandler transformHandler = (LayoutTransformHandler)child;
			textBox.getLastRun().addRun(transformHandler.getTransform());
		}
		super.onChildEnd(child);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if("版:定位信息_FE5D".equals(qName))
		{
			// The positioning text gives the last run's x coordinates. The y array is a
			// same-length array of zeros, so baseY is always 0 here, and an empty list makes
			// posX[0] throw.
			float[] posX = StringTool.getFloatArray(getCollectedText());
			textBox.getLastRun().setXPositions(posX);
			float[] posY = new float[posX.length];//Y轴坐标尺寸集
			textBox.getLastRun().setYPositions(posY);
			textBox.getLastRun().setStartX(textBox.getX());
			textBox.getLastRun().setStartY(textBox.getY());
			baseX = posX[0];
			baseY = posY[0];
			
		}
		super.endElement(uri, localName, qName);
	}
	@Override
	public void writeElement(Writer out,int depth) throws IOException{
		// Names the shape with a unique id the document gives for its class before anything is
		// written.
		textBox.setName(textBox.getEdfDocument().getUniqueId(textBox.getClass())+"");
		writeElementStart(out, depth, TEXT_TAG);
		// The base class writes the shared shape content one level deeper; each run then becomes
		// its own character-group element.
		super.writeElement(out, depth+1);
		for(int i=0;i<textBox.getRunCount();i++)
		{
			EdfTextShape textShape = textBox.getRun(i);
			CharGroupSerializer groupHandler = new CharGroupSerializer(textShape, page, textBox);
			groupHandler.setParent(this);
			groupHandler.writeElement(out, depth+1);
		}
		writeElementEnd(out, depth);
	}
	@Override
	public void writeAttributes(Writer out) throws IOException {
		CharFormat style = textBox.getStyleAttr();
		String fontName = textBox.getFontAttr().getAsianFont().getFontName();
		String refName = textBox.getFontAttr().getAsianFont().getDisplayName();
		// When the Asian font has no display name, the display name is taken from the document
		// font found by the same font name.
		if(refName==null)refName = document.getFontByName(fontName).getDisplayName();
		writeStringAttribute(out, FONT_REF_ATTR, refName);
		writeStringAttribute(out, FONT_SIZE_ATTR, StringTool.getStrValue( textBox.getFontAttr().getFontSize(),1));
		UOFFont font = textBox.getFontAttr().getFont();
		// Each optional attribute is written only when its key is present in the properties or
		// style map, so attributes never set are left out.
		if(textBox.getProperties().containsKey(Integer.valueOf(1073938449)))
		writeBooleanAttribute(out, FILL_ATTR, textBox.getProperties().isFlagTwo());
		if(textBox.getProperties().containsKey(Integer.valueOf(1073938451)))
		writeBooleanAttribute(out, OUTLINE_ATTR, textBox.getProperties().isFlagOne());
		if(style.containsKey(Integer.valueOf(268501026)))
		writeLongAttribute(out, DIRECTION_ATTR, style.getRankLevel());//获取字体方向
		if(style.containsKey(Integer.valueOf(268501025)))
		writeLongAttribute(out, CHAR_ANGLE_ATTR, style.getRankIndex());//获取字形角度。
		if(style.containsKey(Integer.valueOf(268500993)))
		writeBooleanAttribute(out, BOLD_ATTR, style.isBold());//获取字符是否加粗
		if(style.containsKey(Integer.valueOf(268500994)))
		writeBooleanAttribute(out, ITALIC_ATTR, style.isItalic());//获取字体是否倾斜
		// Spacing values are multiplied by the base handler's scale on writing, while parsing
		// stores them as read.
		if(style.containsKey(Integer.valueOf(10)))
			writeDoubleAttribute(out, CHAR_SPACING_ATTR, style.getSpacingAfter()*super.getScale());
		if(style.containsKey(Integer.valueOf(0)))
			writeDoubleAttribute(out, WORD_SPACING_ATTR, style.getSpacingBefore()*super.getScale());
		if(textBox.getProperties().containsKey(Integer.valueOf(1073938436)))
			writeDoubleAttribute(out, OPACITY_ATTR, textBox.getProperties().getTransparency());
	}
}
