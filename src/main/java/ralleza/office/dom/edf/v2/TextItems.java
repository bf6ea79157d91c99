/*
 * Lays out styled text fragments inside a TextBox. The constructor parses Item elements from the
 * value with SAX into TextItems, saves the box's font name, size and colour, and turns on wrapping
 * only for a WrapLayout. layout calls wrapLines, which fills lines by measuring each item. It
 * applies each item's font to the shared box, splits any item that overflows, and stops when the
 * box height runs out. layout then aligns each line and appends its text shapes to the box's
 * content. wrapLines consumes and changes the item list, so a second layout call works on what is
 * left.
 */
package ralleza.office.dom.edf.v2;

import office.dom.edf.EdfTextShape;
import office.dom.edf.TextElement;
import ralleza.office.dom.uof.DocumentNode;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.GraphicsFont;
import ralleza.office.util.FontSpaceResolver;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TextItems {
	protected static final Log log = LogFactory.getLog(TextItems.class);
	private List<TextItem> items;
	private List<LineLayout> lines;
	private TextBox context;
	private Map<String,Object> attributes;
	private boolean wrapping;
	private float lineSpace;
	
	private float usedHeight;
	private static final SAXParserFactory parserFactory = SAXParserFactory.newInstance();
	/**
	 * Parsed FontSize values are divided by this, so a size of 28.458498 is stored as 10.
	 */
	private static final float FONT_SCALE = 2.8458498f;
	private static final String FONT_SIZE_KEY = "FontSize";
	private static final String FONT_KEY = "Font";
	private static final String FONT_COLOR_KEY = "FontColor";
	public TextItems(String value,TextBox parent){
		if( value!=null && !"".equals(value.trim())){
			// The value is wrapped in a root element so that a run of several Item elements parses
			// as one XML document.
			value = "<Items>"+value+"</Items>";
			parseItems(value);
		}
		this.context = parent;
		attributes = new HashMap<>();
		attributes.put(FONT_SIZE_KEY, parent.getFontSize());
		attributes.put(FONT_KEY, parent.getFontName());
		attributes.put(FONT_COLOR_KEY, parent.getColor());
		TextLayout.LayoutStrategy strategy = parent.getLayout().getLayout();
		if(strategy instanceof TextLayout.WrapLayout){
			TextLayout.WrapLayout wrap = (TextLayout.WrapLayout)strategy;
			this.wrapping = true;
			this.lineSpace = wrap.getLineSpacing();
		}
	}
 
	private void parseItems(String content){
		try {
			SAXParser parser = parserFactory.newSAXParser();
			// getItems creates the list before parsing, so a value that parses to nothing still
			// leaves an empty, non-null list.
			ItemParser parser2 = new ItemParser(this.getItems());
			parser.parse(new InputSource(new StringReader(content)),parser2);
		} catch (Exception e) {
			// Parse errors are only logged; items completed before the error stay in the list.
			log.error("TextItems parser error!-->"+e.getMessage(), e);
		} 
	}
	
	public void layout(){
		this.wrapLines();
		// lines stays null when wrapLines returned early because no value was parsed.
		if(lines==null){
			return;
		}
		for(LineLayout ll:lines){
			// The horizontal offset comes from the box using the line's getHeight and getTop
			// values.
			float left = this.context.alignOffset(ll.getHeight(), ll.getTop());
			float top = 0;
			switch(this.context.getVerticalAlign()){
			// Middle and Center both centre the used height: a box 100 high with usedHeight 40
			// gives top 30, while Bottom gives 60.
			case Middle:
				top = (context.getActualBoundary().getHeight()-this.usedHeight)/2;
				break;
			case Center:
				top = (context.getActualBoundary().getHeight()-this.usedHeight)/2;
				break;
			case Bottom:
				top = context.getActualBoundary().getHeight() - this.usedHeight;
			default:
				break;
			}
			ll.shiftItems(left,top);
			TextElement[] shapes = ll.toShapes();
			if(shapes!=null){
				for(TextElement shape:shapes){
					context.getContent().appendChild((DocumentNode) shape);
				}
			}
		}
	}
	
	private void wrapLines(){
		this.context.setTextMode(null);
		List<TextItem> prepareRemove = new ArrayList<>();
		do{
			LineLayout line = new LineLayout();
			// The line's left holds the height used so far, and its top holds the box's actual
			// width, which is the limit the fit test below checks.
			line.setLeft(this.usedHeight);
			line.setTop(this.context.getActualBoundary().getWidth());
			boolean allRemoved = false;
			// A value that was null or blank never creates the list, so no lines are built.
			if(items==null){
				return;
			}
			for(TextItem _item:items){
				if(allRemoved){
					break;
				}
				// The item's font is written into the shared box before measuring, so buildShape
				// and layoutText use it; restoreStyle undoes this once per line.
				this.applyStyle(_item);
				float width = this.measureText(_item.getText(),this.createFont(_item));
				TextElement shape = this.context.buildShape();
				// The item fits when its measured width plus line.getHeight() is no more than
				// line.getTop().
				if(width+line.getHeight()<=line.getTop()){
					EdfTextShape tshape =  this.context.layoutText(_item.getText());
					LineLayout.LineItem lineItem = new LineLayout.LineItem();
					lineItem.setTextRun(tshape);
					lineItem.setShape(shape);
					line.addItem(lineItem);
					prepareRemove.add(_item);
				}else{
					int size = this.measureFitCount(_item,line);
					// When not even one character fits, the line ends here and the item stays
					// whole for the next line.
					if(size==0){
						break;
					}
					String text = _item.getText().substring(0,size);
					String leftText = _item.getText().substring(size);
					EdfTextShape tshape =  this.context.layoutText(text);
					LineLayout.LineItem lineItem = new LineLayout.LineItem();
					lineItem.setTextRun(tshape);
					lineItem.setShape(shape);
					line.addItem(lineItem);
					_item.setText(leftText);
					// The rest of the split item stays in the list, and no more items are placed
					// on this line.
					allRemoved = true;
				}
			}
			// A line that would go past the box's height is dropped whole, and the items it used
			// are not removed.
			if(this.usedHeight+line.getWidth()>context.getActualBoundary().getHeight()){
				break;
			}
			this.usedHeight+=line.getWidth();
			this.getLines().add(line);
			// Fully placed items are removed only after their line is accepted, so the list is
			// never changed while the loop above walks it.
			for(TextItem _item:prepareRemove){
				items.remove(_item);
			}
			prepareRemove.clear();
			restoreStyle();
			// A layout that does not wrap gets at most one line.
			if(items.isEmpty() || !this.wrapping){
				break;
			}
			// Line spacing is added only between lines, never after the last one.
			this.usedHeight+=this.lineSpace;
		}while(true);
	}
	
	private void applyStyle(TextItem item){
		if(item.getFont()!=null)
			context.setFontName(item.getFont());
		if(item.getFontSize()!=null && item.getFontSize()>0)
			context.setFontSize(item.getFontSize());
		if(item.getFontColor()!=null)
			context.setColor(item.getFontColor());
	}
	
	private void restoreStyle(){
		context.setFontName((String)attributes.get(FONT_KEY));
		// Puts back the values saved by the constructor, so each new line starts from the box's
		// own font.
		context.setFontSize((Float)attributes.get(FONT_SIZE_KEY));
		context.setColor((Color2)attributes.get(FONT_COLOR_KEY));
	}
	
	public List<TextItem> getItems() {
		if(items==null){
			items = new ArrayList<TextItem>();
		}
		return items;
	}
	
	public List<LineLayout> getLines() {
		if(lines==null){
			lines = new ArrayList<LineLayout>();
		}
		return lines;
	}

	/**
	 * 填充尽量多的字符
	 */
	public int measureFitCount(TextItem item,LineLayout line){
		// Adds widths one character at a time: with characters 10 wide, getHeight 0 and getTop 35,
		// it returns 3.
		char[] chars = item.getText().toCharArray();
		float height = 0;
		int count = 0;
		for(int i=0;i<chars.length;i++){
			char c = chars[i];
			height += FontSpaceResolver.charWidth(this.createFont(item), c);
			if(height+line.getHeight()>line.getTop()){
				break;
			}
			count = i+1;
		}
		return count;
	}

	public static class TextItem{
		private String font;
		private Float fontSize;
		private Color2 fontColor;
		private String text;
		private int itemSpace;
		private int lineSpace;
		
		public String getFont() {
			return font;
		}
		public Float getFontSize() {
			return fontSize;
		}
		public Color2 getFontColor() {
			return fontColor;
		}
		public String getText() {
			return text;
		}
		public void setFont(String font) {
			this.font = font;
		}
		public void setFontSize(Float fontSize) {
			this.fontSize = fontSize;
		}
		public void setFontColor(Color2 fontColor) {
			this.fontColor = fontColor;
		}
		public void setText(String text) {
			this.text = text;
		}
		
		public int getItemSpace() {
			return itemSpace;
		}
		public int getLineSpace() {
			return lineSpace;
		}
		public void setItemSpace(int itemSpace) {
			this.itemSpace = itemSpace;
		}
		public void setLineSpace(int lineSpace) {
			this.lineSpace = lineSpace;
		}
	}
	
	public GraphicsFont createFont(TextItem item) {
		// A missing item size falls back to the box's current size, which applyStyle may have just
		// set.
		GraphicsFont font = new GraphicsFont(item.getFont(),item.getFontSize()!=null?item.getFontSize():context.getFontSize());
		font.setWeight(context.getWeight());
		font.setItalic(context.getBold());
		return font;
	}
	
	public static float measureText(String text,GraphicsFont font){
		return FontSpaceResolver.textWidth(font,text.toCharArray());
	}
	public static class ItemParser extends DefaultHandler{
		private List<TextItem> items;
		private TextItem current;
		private boolean inItem;
		public ItemParser(List<TextItem> items){
			this.items = items;
		}
		
		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			if("Item".equals(qName)){
				current = new TextItem();
				inItem = true;
				String font = attributes.getValue(FONT_KEY);
				if(font!=null){
					current.setFont(font);
				}
				String fontColor = attributes.getValue(FONT_COLOR_KEY);
				if(fontColor!=null && !"".equals(fontColor.trim())){
					String[] a = fontColor.split("\\s+");
					// The colour is three whitespace-separated integers, so "255 0 0" becomes
					// fromRgb(255,0,0). This parsing sits outside the try below, so a bad colour
					// ends the whole parse.
					Color2 color2 = Color2.fromRgb(Integer.valueOf(a[0]), Integer.valueOf(a[1]), Integer.valueOf(a[2]));
					current.setFontColor(color2);
				}
				// A bad number is logged, and the remaining numeric attributes of that item are
				// skipped.
				try{
					String size = attributes.getValue(FONT_SIZE_KEY);
					if(size!=null)
						current.setFontSize(Float.valueOf(size)/FONT_SCALE);
					String itemSpace = attributes.getValue("ItemSpace");
					if(itemSpace!=null && !"".equals(itemSpace.trim()))
						current.setLineSpace(Integer.valueOf(itemSpace));
					String lineSpace = attributes.getValue("LineSpace");
					if(lineSpace!=null && !"".equals(lineSpace.trim()))
						current.setItemSpace(Integer.valueOf(lineSpace));
				}catch(Exception e){
					log.error("TextItems parser Integer.valueOf!-->"+e.getMessage());
				}
			}
		}
		
		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			if("Item".equals(qName)){
				inItem = false;
				// The item is added even when it has no text.
				items.add(current);
			}
		}
		
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			if(inItem){
				String text = new String(ch,start,length);
				// SAX may deliver text in several chunks, so they are joined. Whitespace-only
				// chunks before the first real text are ignored, which drops indentation between
				// tags.
				if(current.getText()!=null){
					current.setText(current.getText()+text);
				}else if(!"".equals(text.trim())){
					current.setText(text);
				}
			}
		}
	}

	public static void main(String[] args) {
	}

}
