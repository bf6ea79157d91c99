/*
 * Parses an OFD TextCode element into a text shape that holds its text and absolute per-glyph
 * positions, and writes such a shape back out. On reading, X and Y give the start point; when
 * either is missing, the last seen value (lastX, lastY) is used, which a caller can seed through
 * the setters. DeltaX and DeltaY are expanded into absolute coordinates by parseDeltas, and the
 * character data collected between the tags becomes the text at endElement. On writing, absolute
 * positions are turned back into scaled gaps and optionally compressed by encodeDeltas. Which
 * attributes are written depends on the two direction angles of the parent text element.
 */
package office.io.edf.ofd;

import office.dom.edf.EdfTextShape;
import office.dom.edf.TextElement;
import ralleza.util.StringTool;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * <p>Description: 把文本分成字符流解析</p>
 */

public class OFDTextCode extends BaseOfdHandler{

	//globals
	
	private static final float EPSILON= 0.0001F;

	/**
	 * The end of this tag is what stores the collected text into the shape.
	 */
	private static final String TEXT_CODE_ELEMENT = "TextCode";
	private static final String DELTA_X_ATTR = "DeltaX";
	private static final String DELTA_Y_ATTR = "DeltaY";
	/**
	 * Marks the compressed form "g count value", meaning value repeated count times; parseDeltas
	 * reads it and encodeDeltas produces it.
	 */
	private static final String GROUP_MARKER = "g";
	private static final String X_ATTR = "X";
	private static final String Y_ATTR = "Y";

	private static boolean SPACE_ESCAPE = true;

	//instance

	private EdfTextShape textData;

	/**
	 * Text element that owns this code; writeIndent reads its direction angles, so it must be set
	 * before writing.
	 */
	private TextElement parent9;

	/**
	 * Last explicit start coordinates, kept across TextCode elements handled by this instance;
	 * they fill in a missing X or Y and serve as the base for DeltaX and DeltaY.
	 */
	private float lastX;
	private float lastY;

	//static

	static
	{
		// Read once at class load. An absent property keeps escaping on, and any value other than
		// "true" (case-insensitive) turns it off.
		String value = System.getProperty("space.escape");
		if (value != null)
			SPACE_ESCAPE = Boolean.valueOf(value);
	}

	//constructors

	public OFDTextCode(TextElement parent, EdfTextShape textData) {
		this.parent9 = parent;
		this.textData = textData;

		setCurrentPrefix("http://www.ofdspec.org");
	}

	//public

	public EdfTextShape getTextData()
	{
		return textData;
	}

	// ---------------- Event handling -----------------

	/**
	 * startElement
	 *
	 * @param namespaceURI String
	 * @param localName String
	 * @param qName String
	 * @param atts Attributes
	 * @exception SAXException
	 */
	@Override
	public void startElement(String namespaceURI,
							 String localName,
							 String qName,
							 Attributes atts) throws SAXException {

		// Collection stays off unless this is the own element, so character data of other elements
		// is not gathered.
		setCollecting(false);

		if (getElementName().equalsIgnoreCase(qName)) //遇到自身的Element时
		{
			logger.trace("开始解析'" + getElementName() + "'");
			textData = new EdfTextShape();

			String X = super.getAttribute(atts, X_ATTR);
			if (X != null) {
				// A non-numeric X makes Float.valueOf throw NumberFormatException, which aborts
				// this element.
				textData.setStartX(Float.valueOf(X));
				lastX = Float.valueOf(X);
			}
			else { //X属性为空时设成最近的有效值
				textData.setStartX(lastX);
			}
			String Y = super.getAttribute(atts, Y_ATTR);
			if (Y != null) {
				float startY=Float.valueOf(Y);
				textData.setStartY(startY);
				lastY=startY;
			}
			else { //Y属性为空时设成最近的有效值
				textData.setStartY(lastY);
			}

			String dxValue = super.getAttribute(atts, DELTA_X_ATTR);
			if (dxValue != null)
			{
				// DeltaX positions start from lastX, which was just updated when X was present, so
				// the first entry equals the start X.
				float[] deltas = parseDeltas(lastX, dxValue);
				textData.setXPositions(deltas);
			}

			String dyValue = super.getAttribute(atts, DELTA_Y_ATTR);
			if (dyValue != null)
			{
				float[] deltas = parseDeltas(lastY, dyValue);
				textData.setYPositions(deltas);
			}

			setCollecting(true);

		}
	}

	/**
	 * Turns a delta list into absolute positions: the result has one more entry than there are
	 * deltas, starting at value and adding each delta in turn. For example, value 10 with "2 g 3
	 * 1.5" gives deltas 2, 1.5, 1.5, 1.5 and positions 10, 12, 13.5, 15, 16.5.
	 */
	private float[] parseDeltas(float value, String dxValue)
	{
		// Empty input returns null, leaving the shape's positions unset.
		if (StringTool.isEmpty(dxValue))
			return null;

		// A leading bracket means the list is wrapped in brackets, and both end characters are
		// dropped.
		if (dxValue.startsWith("["))
			dxValue = dxValue.substring(1, dxValue.length() - 1);

		// Splits on runs of whitespace or on single commas, so "1, 2" yields the tokens "1", ""
		// and "2".
		String[] values = dxValue.split("\\s+|,");

		List<Number> deltas = new ArrayList<Number>();

		for (int i = 0; i < values.length; ++i)
		{
			String val = values[i].trim();
			// An empty token adds the delta at list position i - 1, where i is the token index, or
			// 0 when it is the first token.
			if (StringTool.isEmpty(val))
			{
				if (i > 0)
					deltas.add(deltas.get(i - 1));
				else
					deltas.add(0F);
			}
			else if (val.equals(GROUP_MARKER)) //压缩格式：g 个数 值，表示该值连续重复指定个数
			{
				// The count and the value are the next two tokens after the marker, and i += 2
				// skips them.
				String countText = values[i + 1];
				float delta = Float.valueOf(values[i + 2]);
				int count = Integer.valueOf(countText);

				for (int g = 0; g < count; ++g)
				{
					deltas.add(delta);
				}

				i += 2;
			}
			else
			{
				try
				{
					Float val2=Float.valueOf(val);
					deltas.add(val2);
				}catch (Exception e){
					logger.error(e.getMessage(), e);
				}
			}
		}

		// Slot 0 holds the start value, and each later slot adds one delta to the slot before it.
		float[] updatedValues = new float[deltas.size() + 1];
		updatedValues[0] = value;

		for (int i = 0; i < deltas.size(); ++i)
		{
			updatedValues[i + 1] = updatedValues[i] + deltas.get(i).floatValue();
		}

		return updatedValues;
	}

	/**
	 * endElement
	 *
	 * @param namespaceURI String
	 * @param localName String
	 * @param qName String
	 * @exception SAXException
	 */
	@Override
	public void endElement(String namespaceURI,
						   String localName,
						   String qName) throws SAXException {
		//处理编码标签
		if (matchesName(TEXT_CODE_ELEMENT, qName)) {
			// The text collected since startElement turned collection on becomes the shape's text.
			String text = getCollectedText();
			textData.setText(text);
		}

		super.endElement(namespaceURI, localName, qName);
	}

	@Override
	public void writeIndent(Writer writer, int depth) throws IOException {

		writeElementStart(writer, depth, qualifyLocal(getElementName()));

		float[] xPositions = textData.getXPositions();
		float[] yPositions = textData.getYPositions();
		
		// the reading and the character direction (ReadDirection, CharDirection), in degrees
		int scaleY = parent9.getStyleAttr().getRankLevel();
		int scaleX = parent9.getStyleAttr().getRankIndex();
		
		/**
		 * OFD是从左上角开始，向下Y坐标增加；向右X坐标增加
		 * 角度均为90的整数倍时：写出DeltaX、DeltaY及绝对坐标X、Y；
		 * 其它角度：X方向的相对坐标写入DeltaY。
		 */
		if(scaleY%90==0 && scaleX%90==0) {

		// This path is taken when both angles are multiples of 90, for example 0 and 270, but not
		// 45. It writes scaled gaps as DeltaX and DeltaY plus the absolute X and Y.
		float [] newXPositions;
		float [] newYPositions;
		
		//1相对坐标
		if(xPositions != null && xPositions.length > 1) {
			//DeltaX属性存的都是相对坐标，转成相邻两值的差
			newXPositions = new float[xPositions.length-1];
			// Gaps between neighbouring positions, times the scale: positions 10, 12, 15 with
			// scale 0.1 give gaps 0.2 and 0.3.
			for (int j = 0; j < xPositions.length-1; j++) {
				newXPositions[j] = xPositions[j+1] - xPositions[j];
				newXPositions[j]=newXPositions[j]*getScale();
			}
			writeStringAttribute(writer, qualifyByMode(DELTA_X_ATTR, 1),
					encodeDeltas(newXPositions)
					);
		}
		if(yPositions != null && yPositions.length > 1) {
			newYPositions = new float[yPositions.length-1];
			for (int j = 0; j < yPositions.length-1; j++) {
				newYPositions[j] = yPositions[j+1] - yPositions[j];
				newYPositions[j]=newYPositions[j]*getScale();
			}		
			
			// DeltaY is left out when every gap is zero, so text on a single baseline carries no
			// DeltaY.
			int nonZeroCount = 0;
			for (int j = 0; j < newYPositions.length; j++) {
				if (newYPositions[j] != 0) { //值不为0才写输出
					nonZeroCount++;
				}
			}
			if (nonZeroCount != 0) {
				writeStringAttribute(writer, qualifyByMode(DELTA_Y_ATTR, 1), encodeDeltas(newYPositions));
			}
		} 
		//2绝对坐标
		if(xPositions != null && xPositions.length > 0) {
			// A start X within EPSILON of zero is written as the integer 0 instead of a tiny
			// float, while a Y in that range is omitted entirely.
			float ox = xPositions[0]*getScale();
			if(Math.abs(ox) > EPSILON ) {
				writeDoubleAttribute(writer, qualifyByMode(X_ATTR, 1),ox);
			}
			else {
				writeLongAttribute(writer, qualifyByMode(X_ATTR, 1),0L);
			}
		}
		if(yPositions != null && yPositions.length > 0) {
			float oy = yPositions[0]*getScale();
			if(Math.abs(oy) > EPSILON ) {
				writeDoubleAttribute(writer, qualifyByMode(Y_ATTR, 1),oy);
			}
		}
		}else if(xPositions != null && xPositions.length > 1) {
			//其它角度时，X方向的相对坐标写入DeltaY
			float [] newPositions = new float[xPositions.length-1];
			// On this path the X gaps are written as DeltaY; no Y positions and no absolute X or Y
			// are written, and nothing is written when there are fewer than two X positions.
			for (int j = 0; j < xPositions.length-1; j++) {
				newPositions[j] = xPositions[j+1] - xPositions[j];
				newPositions[j]=newPositions[j]*getScale();
			}		
			writeStringAttribute(writer, qualifyByMode(DELTA_Y_ATTR, 1),
					encodeDeltas(newPositions)
					);
		}
		
		closeOpenTag(writer, depth);

		// Whether spaces in the text are escaped follows SPACE_ESCAPE.
		writeTextWithSpaces(writer, textData.getText(), SPACE_ESCAPE);

		writeElementEnd(writer, depth);
	}

	//统计从pos起连续相同值的个数
	private int countRepeats(String[] array, int pos, int count)
	{
		// Counts how many entries from pos onward equal array[pos], adding to count; for example
		// {"1","1","2"} from 0 with count 1 gives 2. At the last element there is no neighbour, so
		// the count so far is final.
		if (pos == array.length - 1)
			return count;

		if (array[pos].equals(array[pos + 1]))
		{
			++count;
			return countRepeats(array, pos + 1, count);
		}
		else
			return count;
	}

	/**
	 * Formats deltas as space-separated numbers and collapses each run of three or more equal
	 * values into "g count value"; values are compared by their string form from
	 * StringTool.getStrValue.
	 */
	public String encodeDeltas(float[] deltas)
	{
		// Compression applies only when OfdRootHandler.deltaReduce is on. Otherwise, and for fewer
		// than three values, which can never form a compressible run, the array is formatted
		// plainly.
		if (!OfdRootHandler.deltaReduce)
			return StringTool.floatArrayToStr(deltas);

		if( deltas == null || deltas.length < 3)
			return StringTool.floatArrayToStr(deltas);

		//转化为数值成字符串的格式，方便比较
		String[] strDeltas = new String[deltas.length];

		for (int i = 0; i < deltas.length; ++i)
		{
			strDeltas[i] = StringTool.getStrValue(deltas[i], 4);
		}

		//转化为简短的格式
		StringBuilder sb = new StringBuilder();

		for (int i = 0, len = strDeltas.length; i < len; ++i)
		{
			String key = strDeltas[i];

			// For values a a a a b, count is 4 at i = 0, so "g 4 a" is written followed by "b"; a
			// run of only two equal values is written as two plain values.
			int count = countRepeats(strDeltas, i, 1);
			if (count >= 3) //三个及以上重复的才采用压缩格式
			{
				sb.append(GROUP_MARKER).append(" ").append(count).append(" ").append(key).append(" ");
				// i moves ahead by count - 1 here and by one more in the loop header, landing on
				// the first entry that differs.
				i += count - 1;
				continue;
			}

			sb.append(key).append(" ");
		}

		if (sb.length() > 0) //去掉末尾的空格
			sb.deleteCharAt(sb.length() - 1);

		return sb.toString();
	}

	public void setLastX(float lastX) {
		this.lastX = lastX;
	}

	public void setLastY(float lastY) {
		this.lastY = lastY;
	}

	/**
	 * Round trip: encodes a sample, wraps it in brackets and parses it back from a start of 0,
	 * printing both results.
	 */
	public static void main(String[] args) {

		OFDTextCode testInst=new OFDTextCode(null,null);

		float[] ff={1.11f,1.11f,1.11f,1.11f,2.22f,2.22f,2.22f,3.33f,3.22f,4.44f,4.44f,5.55f,5.55f,5.55f,5.55f,6.66f};

		String str="["+testInst.encodeDeltas(ff)+"]";

		System.out.println(str);

		float[] ff2=testInst.parseDeltas(0,str);

		System.out.println(Arrays.toString(ff2));
	}
}
