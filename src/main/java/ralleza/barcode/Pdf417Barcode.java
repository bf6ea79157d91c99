package ralleza.barcode;

import java.awt.Color;

/**
 * pdf417 条码类
 * <p>
 * this class uses barcode base common define information to build the pdf barcode object.
 * </p>
 */
public class Pdf417Barcode extends BarcodeBase {

	private static final long serialVersionUID = 1L;
    public int encodingMode = 0;
    public int orientation = 0;
   
    
    
    
	/**
	 * create and initialize the PDF417  object
	 */
	public Pdf417Barcode()
	{
		// Type 16 is the same value BarcodeImages uses for the margin variant.
		barcodeType = 16; 
	
	}
	
	/**
	 * <p> Module Width </p>
	 *
	 * @return int the current ModuleWidth
	 * <br> #see #setModuleWidth(int)
	 *
	 */
	public int getModuleWidth()
	{
		return moduleWidth;
	}
	/**
	 * <p> Set the width of the smallest black or white element of the barcode</p>
	 *
	 * @param mw the new ModuleWidth
	 * <br> #see #getModuleWidth()
	 *
	 */
	public void  setModuleWidth(int mw)
	{
		moduleWidth = mw;
	}
	/**
	 * <p> Error Correction Level </p>
	 *
	 * @return int the current value of ErrCorrLevel
	 * <br> #see #setErrorLevel(int)
	 *
	 */
	public int getErrorLevel()
	{
		return errorLevel;
	}
	/**
	 * <p> Set the new ECC level. </p>
	 *
	 * @param x the new Error Correction Level
	 */
	public void setErrorLevel(int x)
	{
		errorLevel = x;
	}
	/**
	 * <p> number of  pdf417 rows.</p>
	 *
	 * @return int the current value of rows 
	 * <br> #see #setRows(int)
	 *
	 */
	public int getRows()
	{
		return rows;
	}
	/**
	 * <p> Set the new number of rows for the current barcode.</p>
	 *
	 * @param x the new number of rows in the barcode
	 *
	 */
	public void setRows(int x)
	{
		rows = x;
	}
	
	
	/**
	 * Current encoder
	 *
	 * @return String the encoder that will be used for the next build
	 * <br> #see #setEncodingMode(String)
	 */
	public String getEncodingMode()
	{
            // Maps 0, 1 and 2 to names. Any other code reports "TEXT" even though the stored value
            // is left unchanged.
            if (this.encodingMode == 0)
            {
                return "BINARY";
            }
    
            if (this.encodingMode == 1)
            {
                return "TEXT";
            }
            
            if (this.encodingMode == 2)
            {
                return "NUMERIC";
            }
    
            return "TEXT";
	}
	/**
	 * <p> Use the named encoder for text conversion. </p>
	 * <p> The default text encoding is "BINARY".</p>
	 *
	 * @param encoder name of the encoder which will be used for text encoding 
	 * <br> #see #getEncodingMode()
	 */
	public void setEncodingMode(String encoder)
	{
            // Unknown names leave encodingMode unchanged. A null name throws NullPointerException.
            String encName = encoder.toUpperCase();
            if (encName.compareTo("BINARY") == 0)
            {
                this.encodingMode = 0;
            }

            if (encName.compareTo("TEXT") == 0)
            {
                this.encodingMode = 1;
            }

            if (encName.compareTo("NUMERIC") == 0)
            {
                this.encodingMode = 2;
            }
	}
	/**
	 * <p>Current String data object holding the barcode.</p>
	 *
	 * @return String that was set by setText()
	 * <br> #see #setText(String)
	 */
	public String getText()
	{
		return text;
	}
	/**
	 * <p>Set the data, represented by a string, for the current barcode.</p>
	 *
	 * @param s The string to build the barcode from.
	 * <br> #see #getText()
	 */
	public void setText(String s)
	{
		text = s;
		// Data changes are signalled so that derived state can be rebuilt. Plain property setters
		// do not signal this.
		dataChanged();
	}
	/**
	 * <p> Current Variable to hold barcode data. </p>
	 *
	 * @return byte array of the barcode data
	 *
	 */

	public byte[] getData()
	{
		return data ;
	}
	/**
	 * Set the variable data for the barcode.
	 * @param b byte array of data define the barcode
	 *
	 */
	public void setData(byte[] b)
	{
		data = b;
		dataChanged();
	}
	/**
	 * Current horizontal margin around all barcodes.
	 * @return the barcode horizontal margin.
	 */
	public double getMarginX()
	{
		return marginX;
	}
	/**
	 * Set the barcode horizontal margin.
	 * @param x the new barcode horizontal margin.
	 */
	public void setMarginX(double x)
	{
		this.marginX = x;
	}
	/**
	 * Current barcode vertical margin.
	 * @return the barcode image vertical margin.
	 */
	public double getMarginY()
	{
		return marginY;
	}
	/**
	 * Set the barcode vertical margin.
	 * @param y the new barcode vertical margin.
	 */
	public void setMarginY(double y)
	{
		this.marginY = y;
	}
	/**
	 * Current background color.
	 * @return the current background color .
	 */
	public Color getBackground()
	{
		return backgroundColor;
	}
	/**
	 * Set the background color.
	 * @param backgroundColor the new background color.
	 */
	public void setBackground(Color backgroundColor)
	{
		this.backgroundColor = backgroundColor;
	}
	/**
	 * Current padding size.
	 * @return the current pading.
	 */
	public int getPadding()
	{
		return padding;
	}
	/**
	 * Set the new padding for the barcode.
	 * @param p the new padding number.
	 */
	public void setPadding(int p)
	{
		padding = p;
	}
	/**
	 * Current orientation of the barcode.
	 * @return the current orientation
	 */
	public int getOrientation()
	{
		return orientation;
	}
	/**
	 * Set the new orientation of the barcode.
	 * @param orientType the new orientation
	 */
	public void  setOrientation(int orientType)
	{
		orientation = orientType;

	}
	/**
	 * Current timestamp of the barcode.
	 * @return the current timestamp of the barcode.
	 */
	public long getTimestamp()
	{
		return timestamp;
	}
	/**
	 * Set a new timestamp for the barcode.
	 * @param timeval the new timestamp for the barcode.
	 */
	public void  setTimestamp(long timeval)
	{
		timestamp = timeval;

	}
	/**
	 * Current barcode optional label string.
	 * @return the current optional label string.
	 */
	public String getLabel()
	{
		return label;
	}
	/**
	 * Set the optional label string for the barcode.
	 * @param labelStr the new label string for the barcode.
	 */
	public void 	setLabel(String labelStr)
	{
		label = labelStr;
	}
	/**
	 * Current barcode label prefix.
	 * @return the current optional prefix string.
	 */
	public String getPrefix()
	{
		return prefix;
	}
	/**
	 * Set the optional prefix string for the barcode.
	 * @param prefixStr the new prefix string for the barcode.
	 */
	public void 	setPrefix(String prefixStr)
	{
		prefix = prefixStr;
	}
	/**
	 * Current barcode label suffix.
	 * @return the current optional suffix string.
	 */
	public String getSuffix()
	{
		return suffix;
	}
	/**
	 * Set the optional suffix string for the barcode label.
	 * @param suffixStr the new suffix string for the barcode.
	 */
	public void 	setSuffix(String suffixStr)
	{
		suffix = suffixStr;
	}
	/**
	 * Current barcode label data block separator.
	 * @return the current separator for the barcode label.
	 */
	public String getSeparator()
	{
		return separator;
	}
	/**
	 * Set the optional separator string for the barcode label.
	 * @param sepStr the new separator string for the barcode label.
	 */
	public void 	setSeparator(String sepStr)
	{
		separator = sepStr;
	}
	/**
	 * Current encoded value of the barcode as a long.
	 * @return the current property value.
	 */
	public long getEncodedValue()
	{
		// three base-900 digits, lowest first
		return encodedDigits[0] + (encodedDigits[1]*900) + (encodedDigits[2]*900*900); 
	}
	/**
	 * Set the EncodeValue property.
	 * @param value a new value for the property.
	 */
	public void 	setEncodedValue(long value)
	{
		// Splits the value into three base-900 digits, lowest first. For example, 1000 becomes
		// {100, 1, 0}. Values of 900*900*900 or more make the top digit exceed 899, and negative
		// values give negative digits.
		encodedDigits = new int[3];
		encodedDigits[0] = ((int)(value%900));
		encodedDigits[1] = ((int)(Math.floor(value/(900))%900));
		// 900*900 is int arithmetic, equal to 810000, and does not overflow.
		encodedDigits[2] = ((int)Math.floor(value/(900*900)));

	}
	

	/**
	 * Color of any barcodes/text
	 *
	 * @return Color the current foreground Color
	 */
	public Color getForeground()
	{
		return foregroundColor;
	}
	/**
	 * Set the foreground color.
	 * @param c the new foreground color.
	 */
	public void setForeground(Color c)
	{
		foregroundColor = c;
	}

    
	/**
	 * Get the segmentIndex for barcodes that use composite segments.
	 * @return the current segment index
	 */
	public int getSegmentIndex()
	{
		return segmentIndex;
	}
	/**
	 * Set the segmentIndex for barcodes that use composite segments.
	 *
	 * @param c The new segment Index
	 */
	public void setSegmentIndex(int c)
	{
		segmentIndex = c;
	}

	/**
	 * Get the type of barcode 
	 *
	 * @return the text string description of the barcode type
	 */
	public String getBarcodeType()
	{
		
			// Returns a fixed name whatever the barcodeType field holds.
			return "RBarCodePDF417";
	}


}
