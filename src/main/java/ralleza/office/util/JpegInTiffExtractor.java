package ralleza.office.util;

import com.sun.media.jai.codec.FileSeekableStream;
import com.sun.media.jai.codec.SeekableStream;

import java.awt.Point;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Used to extract JPEG compressed data from a TIFF file
 *
 */
public class JpegInTiffExtractor {
	
	private SeekableStream stream = null;
	private Vector<Point> jpegOffsets = null;
	private boolean parsed = false;
	
	public JpegInTiffExtractor(){
		this.jpegOffsets = new Vector<Point>();
	}
	
	/**
	 * Parses a TIFF stream
	 * @param stream	the SeekableStream to parse
	 * @return	returns true if jpeg compressed data was found inside
	 */
	public boolean parseStream(SeekableStream stream){
		this.stream = stream;
		this.parsed = this.scanJpegOffsets();
		return this.parsed;
	}
	
	/**
	 * Returns whether jpeg compressed data was found by the last parse
	 * @return
	 */
	public boolean isParsed(){
		return this.parsed;
	}
	
	/**
	 * Scans the stream for the jpeg compressed data inside
	 */
	private boolean scanJpegOffsets(){
		int jpegBeg = 0, jpegEnd = 0;
		String prevByte = "";
		Vector jpegOffsets = new Vector();
		
		// Every byte is read by seeking to it. The loop only ends through the IOException at end
		// of stream, or when the int overflows to a negative value.
		for(int byteIndex=0;byteIndex>=0;byteIndex++){
			try{
				this.stream.seek(byteIndex);
				String byteHex = this.byteToHex(this.stream.readByte());
				// A segment start is FF D8 followed by FF E0. Start offsets point at the FF, and
				// the two extra reads are undone by the seek on the next pass.
				if(prevByte.equals("FF") && byteHex.equals("D8")){
					String byteHex1 = this.byteToHex(this.stream.readByte());	//first header byte
					String byteHex2 = this.byteToHex(this.stream.readByte());	//second header byte
					if(byteHex1.equals("FF") && byteHex2.equals("E0")){
						// An offset of 0 means "no start yet", so a JPEG that begins at byte 0 is
						// never recorded.
						jpegBeg = byteIndex-1;
					}
				}else if(jpegBeg!=0 && prevByte.equals("FF") && byteHex.equals("D9")){
					jpegEnd = byteIndex-1;
				}
				
				prevByte = byteHex;
				
				//add jpeg segment to offsets vector and reset jpegBeg and jpegEnd
				if(jpegBeg!=0 && jpegEnd!=0){
					jpegOffsets.add(new Point(jpegBeg,jpegEnd));
					jpegBeg = jpegEnd = 0;
					// Clearing prevByte keeps the D9 byte from pairing with the next byte as a new
					// marker.
					byteHex = prevByte = "";	//reset byteHex and prevByte
				}
			}catch(IOException e){
				break;
			}
		}
		
		if(jpegOffsets.size()>0){
			// The offsets from an earlier parse are kept when this parse finds none.
			this.jpegOffsets = jpegOffsets;
			return true;
		}
		return false;
	}
	
	/**
	 * Converts a byte to a string hexidecimal
	 * @param byteVal	the byte to convert
	 * @return	the hex value of the byte, padded with '0' when the high nibble is zero
	 */
    private String byteToHex(byte byteVal){
    	// high keeps the top nibble in place, so a test for 0 adds a leading '0': 0x0A gives "0A".
    	int high = ((byteVal >> 4) & 0x000f) << 4;
    	int low = byteVal & 0x000f;
    	
    	StringBuilder hexVal = new StringBuilder();
    	if(high==0){
    		hexVal.append('0');
    	}
    	hexVal.append(Integer.toHexString(high | low));
    	
    	return hexVal.toString().toUpperCase();
    }
    
    /**
     * Extracts a jpeg stream from the TIFF and saves it to a file
     * @param file	the file location to save the jpeg to
     * @param indx	the jpeg index in the stream to save
     * @throws IOException
     */
    public void extractJpeg(String file, int indx) throws IOException{
    	if(indx>=this.jpegOffsets.size()){
    		return;
    	}	
    	Point jpegOffset = this.jpegOffsets.elementAt(indx);
    	int offsetStart = jpegOffset.x, jpegEnd = jpegOffset.y;
    	this.stream.seek(offsetStart);
    	
    	FileOutputStream jpegOutput = new FileOutputStream(file);
    	try {
    		int byteIndx = 0, len = 0;
    		byte[] buffer = new byte[4096];
    		// jpegEnd is the FF of the FF D9 end marker; the two marker bytes are written too.
    		int sizeOfJpegStream = jpegEnd-offsetStart+2;
    		while (sizeOfJpegStream>0 && (len=this.stream.read(buffer)) != -1) {
    			jpegOutput.write(buffer, 0, Math.min(len, sizeOfJpegStream));
    			// The counter may go below zero on the last chunk, and that ends the loop.
    			sizeOfJpegStream -= len;
    		}
    	} finally {
    		jpegOutput.close();
    	}
    }
    
    /**
     * Returns how many jpeg streams were detected in the TIFF stream
     * @return	the number of jpeg streams within the stream
     */
    public int getJpegCount(){
    	return this.jpegOffsets.size();
    }
    
    public static void main(String[] args) {
    	String location = "D:\\tiff\\four pages.tif";
    	JpegInTiffExtractor extractor = new JpegInTiffExtractor();
		try {
			boolean parsed = extractor.parseStream(new FileSeekableStream(location));
			System.out.println(parsed);
			if(extractor.isParsed()){
				int jpegCount = extractor.getJpegCount();
				for(int i=0;i<jpegCount;i++){
					extractor.extractJpeg("D:/out/jpg-"+i+".jpg",i);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
