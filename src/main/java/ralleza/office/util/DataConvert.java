/*
 * Static conversions between strings, numbers, bytes and streams: star outline points, page lists
 * to zero-based indexes and back to range text, GBK text escaped as \'hh sequences, RTF
 * colour-table entries, comma- and semicolon-separated number lists, little-endian int and short
 * bytes, and Base64 for byte arrays, files and streams through the Base64 helper. The methods hold
 * no state. Most parsers return null for null input, and several throw NumberFormatException on
 * tokens they do not check.
 */
package ralleza.office.util;

import ralleza.defs.IPoint;
import ralleza.defs.PointF;
import ralleza.office.graphics.Color2;
import ralleza.util.Base64;
import ralleza.util.IntegerTool;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class DataConvert {
	/**
	 * 根据半径r创建标准的五角星坐标
	 * @param r 半径
	 * @return 坐标序列
	 */
	public static IPoint[] createStarPoints(float r) {
		if(r<=0) {
			return null;
		}
		float r0 = 0.381966f*r;	//内顶点的半径

		double d = Math.PI/180; //度量转换
		PointF[] pts = new PointF[10];

		// The ten points alternate inner radius (even i) and outer radius (odd i) at 36° steps,
		// measured from the positive y axis toward positive x because x uses sin and y uses cos.
		// So i=0 is (0, r0) and i=1 is (r·sin36°, r·cos36°).
		for (int i=0; i<pts.length; i++) {
			if (i%2==1)
				pts[i] = new PointF(r*Math.sin(36*d*i), r*Math.cos(36*d*i));
			else
				pts[i] = new PointF(r0*Math.sin(36*d*i), r0*Math.cos(36*d*i));
		}
		// The array object keeps its runtime type PointF[]; the cast through Object only changes
		// the static type.
		return (IPoint[]) (Object) pts;
	}
	
	/**
	 * 功能：解析页面数据，变成int类型数组的数据
	 * @param pgs 范围
	 * @return  补全后的 如绘制区域为1,3-5,7
	 */
	public static int[] parsePageRange(String pgs){
		if (pgs == null)
			return null;
		
		StringBuffer buf = new StringBuffer();
        
        // Tokens are expanded into a comma-joined buffer of one-based page numbers, then split
        // again with each value reduced by 1. "1,3-5,7" builds "1,3,4,5,7," and returns
        // [0,2,3,4,6]. Tokens must be bare integers; spaces or text throw NumberFormatException.
        String[] splitPgs = pgs.split(",");
        for (int i=0, n=splitPgs.length; i<n; i++) {
        	if (splitPgs[i].indexOf("-") != -1) {
        		String from = splitPgs[i];
        		int toIdx   = from.length();
        		int spIdx   = from.indexOf("-");
        		int sbegin  = Integer.parseInt(from.substring(0, spIdx));
        		int send    = Integer.parseInt(from.substring(spIdx + 1, toIdx));
        		// A span "a-b" enumerates every page from a to b, so "3-5" expands to 3,4,5 and
        		// "3-3" to 3; a span whose end is before its start gives no page.
        		for (int page = sbegin; page <= send; page++) {
        			buf.append(page);
        			buf.append(",");
        		}
        	} else {
        		buf.append(splitPgs[i]);
        		buf.append(",");
        	}
        }
        
        // split drops the trailing empty token left by the last comma. An empty input leaves only
        // "," in the buffer and so yields an empty array.
        String[] splitEnd = buf.toString().split(",");
        int[] pagePos = new int[splitEnd.length];
        for (int i=0; i<splitEnd.length; i++) {
        	pagePos[i] = Integer.parseInt(splitEnd[i]) - 1;
        }
        
		return pagePos;
	}
	
	/**
	 * 转换为ESC编码方式的文字表达
	 * @param text 文本
	 * @return
	 */
	public static String toEscapedGbk(String text){
		// If GBK is unavailable the byte array stays empty and the result is an empty string; a
		// null text throws.
		byte[] gbks = new byte[0];
		try {
			gbks = text.getBytes("GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		StringBuffer sb = new StringBuffer();
		for (int i=0; i<gbks.length; i++) {
			int gbk = (int)gbks[i] & 0x00FF;
			// Bytes above 128 become \' plus lowercase hex with no padding, so 0xD6 gives \'d6.
			// Values 0 to 128 are copied as the character with that code.
			if(gbk > 128) {
				sb.append("\\'");
				sb.append(Integer.toString(gbk, 16));
			}
			else { 
				sb.append((char)gbk);
			}
		}
		return sb.toString();
	}
	
	
	/**
	 * 将Color2颜色转换为RTF颜色表项
	 * @param color 颜色
	 * @return 格式如 \red255\green0\blue0;
	 */
	public static String toRtfColor(Color2 color) {
		StringBuffer ret        = new StringBuffer();
		// color must not be null; the three channel fields are written as decimal text exactly as
		// stored.
		ret.append("\\red" + color.red + "\\green" + color.green + "\\blue" + color.blue + ";");
		
		return ret.toString();
	}
	
	/**
	 *  对于输入的整数整形数组，输出整数整形数组
	 * @param data 整数整形数组
	 * @return
	 */
	public static int[] parseIntArray(String data) {
		int[] bs = null;
		if (data != null) {
			String[] ts = data.split(",");
			bs = new int[ts.length];
			for (int i=0; i<ts.length; i++) {
				// Each token must be one or more digits with no sign or spaces, so "1,2,3" gives
				// [1,2,3] while "1,-2", "1, 2" and "" give null. A trailing comma is dropped by
				// split, and a digit run beyond int range throws NumberFormatException.
				if (!ts[i].toString().matches("[0-9]+")) {
					return null;
				}
				
				bs[i] = Integer.parseInt(ts[i].toString());
			}
		}
		return bs;
	}

	/**
	 * 输入str 后返回一个float型数组
	 *  @param data 数组的字符串输入值 
	 */
	public static float[] parseFloatArray(String data) {
		float[] bs = null;
		if (data != null) {
			// Null input gives null. As in parseIntArray, split drops trailing empty tokens, so
			// "1.5,2," yields two values.
			String[] ts = data.split(",");
			bs = new float[ts.length];
			for (int i=0; i<ts.length; i++) {
				// Each token must be a plain decimal number, optionally negative, such as "1.5";
				// any other token makes the method return null.
				if (!ts[i].toString().matches("-?[0-9]+(\\.[0-9]+)?")) {
					return null;
				}
				
				bs[i] = Float.parseFloat(ts[i].toString());
			}
		}
		return bs;
	}
	
	/**
	 *  根据string字符串数组转换为二位整形数组
	 *  @param str 字符串
	 */
	public static int[][] parseIntMatrix(String str) {
		int[][] ss;
		// str must not be null. One trailing ';' is removed before splitting rows, so "1,2;3,4;"
		// gives [[1,2],[3,4]]. A row that parseIntArray rejects becomes a null row while the other
		// rows are still parsed.
		str = str.trim();
		
		if (str.endsWith(";")) {
			str = str.substring(0, str.length()-1);
		}
		String[] s = str.split(";");
		ss = new int[s.length][];
		for (int i=0, n=ss.length; i<n; i++) {
			ss[i] = parseIntArray(s[i]);
		}
		return ss;
	}
	
	/**
	 * 将传入的字符串数组转换位int类型
	 * @param str
	 * @return
	 */
	public static int[] parseIntPair(String str) {
		int[] ss = null;
		if (str != null) {
			String[] s = str.split(",");
			// Anything other than exactly two comma-separated tokens returns null. The tokens are
			// not trimmed, so "1, 2" throws NumberFormatException.
			if (s.length == 2) {
				ss = new int[2];
				ss[0] = Integer.parseInt(s[0]);
				ss[1] = Integer.parseInt(s[1]);
			}
		}
		return ss;
	}
	
	/**
	 * 将传入的字符串数组转换位Double类型
	 * @param str
	 * @return
	 */
	public static double[] parseDoublePair(String str) {
		double[] ss = null;
		if (str != null) {
			String[] s = str.split(",");
			// Double.valueOf tolerates surrounding whitespace, so "1.5, 2" parses, but non-numeric
			// tokens throw NumberFormatException.
			if (s.length == 2) {
				ss = new double[2];
				ss[0] = Double.valueOf(s[0]);
				ss[1] = Double.valueOf(s[1]);
			}
		}
		return ss;
	}
	
	
	/**
	 * 功能：将字节数据转换为base64编码
	 * @param data 字节数据
	 * @return
	 */
 	public static String encodeBase64(byte [] data){
 		return Base64.encodeToString(data, false);
 	}
	
	/**
	 * 功能：将base64编码转换成字节数据
	 * @param str
	 * @return
	 */
	public static byte[] decodeBase64(String str){
		return Base64.decodeFast(str);
	}
	
	/**
	 * 转换字节与int
	 * @param i
	 * @return
	 */
	public static byte[] intToBytes(int i) {
        // Little-endian: 0x12345678 becomes {0x78, 0x56, 0x34, 0x12}, the layout bytesToInt reads
        // back.
        byte[] res = new byte[4];
        res[0] = (byte) (i & 0xff);//最低位
        res[1] = (byte) ((i >> 8) & 0xff);//次低位
        res[2] = (byte) ((i >> 16) & 0xff);//次高位
        res[3] = (byte) ((i >> 24) & 0xff);//最高位
        return res;
    }

	/**
	 * short与字节转换
	 * @param res
	 * @return
	 */
    public static byte[] shortToBytes(int res) {
        // Only the low 16 bits are kept: 0x12345 gives {0x45, 0x23}.
        byte[] buffer = new byte[2];
        buffer[0] = (byte) (res & 0xff);
        buffer[1] = (byte) ((res >> 8) & 0xff);
        return buffer;
    }

    public static int bytesToInt(byte[] bytes) {
        // Needs at least four bytes. The lower three are masked with 0xff to stop sign extension;
        // the top byte needs no mask because shifting by 24 pushes its extra sign bits out.
        int addr = bytes[3] << 24 |
        		   (bytes[2] & 0xff) << 16 |
        		   (bytes[1] & 0xff) << 8 |
        	       bytes[0] & 0xff;
        return addr;
    }
    
    public static int bytesToShort(byte[] bytes) {
        // bytes[1] is not masked, so the result is sign-extended: {0x34, 0x12} gives 0x1234 but
        // {0x00, 0x80} gives -32768. So shortToBytes(0x8000) read back here yields -32768, not
        // 32768.
        int addr = bytes[1] << 8 |
        	       bytes[0] & 0xff;
        return addr;
    }
	
    /**
     * 将点数组转换成字符串表示
     * @param points 点数组
     * @return
     */
    public static String pointsToString(IPoint[] points) {
	     
		StringBuffer str = new StringBuffer();
		// Null input gives null and an empty array gives an empty string. Otherwise coordinates
		// are flattened as x1,y1,x2,y2 with no trailing comma.
		if(points == null || points.length < 0) {
			return null;
		}
		else {
			for(int i = 0; i<points.length; i++) {
				if(i<points.length-1) {
					str.append(points[i].getX());
					str.append(",");
					str.append(points[i].getY());
					str.append(",");
				}
				else {
					str.append(points[i].getX());
					str.append(",");
					str.append(points[i].getY());
				}
			}
		}
	    return str.toString();
    }
    
    
    /**
     * 将int数组转换成字符串表示
     * @param points int类型数组
     * @return 字符串，格式为x1,x2,x3
     */
    public static String intArrayToString(int [] points) {
    	 String str = null;
    	 String sep = ",";
    	 // Null or empty input gives null rather than an empty string; [1,2,3] gives "1,2,3" and
    	 // [5] gives "5".
    	 if (points != null && points.length > 0) {
    		 if (points.length == 1) {
    			 str = points[0]+"";
    		 } else {
    			 str = points[0] + sep;
    		 }
    		 for (int i=1 ; i < points.length ; i++) {
    			 if( i< points.length -1) {
    				 str += points[i] + sep;
    			 } else {
    				 str +=  points[i]; 
    			 }
    		 }
    	 }
    	 return str;
     }
    /**
     * 将从小到达的顺序对数组排序，将其变为范围表示
     * @param pages 形如：[1,2,3,4,5,7,8]的数组
     * @return 如：1-5,7-8
     */
    public static String toPageRangeString(int[] pages){
    	if(pages==null||pages.length<0){
    		return null;
    	}
    	StringBuffer pagesBuffer=new StringBuffer();
    	// Each row from IntegerTool.groupIntegers is written as its single value or, if longer, as
    	// its first and last entries joined by '-', with commas between rows. Values are written
    	// unchanged, with no 1 added back as parsePageRange subtracts. Null input gives null.
    	int [][] rst=IntegerTool.groupIntegers(pages);    	
    	String targetString="";
    	for(int j=0;j<rst.length;j++){
    		if(rst[j].length==1){
        		pagesBuffer.append(rst[j][0]);
        	if(j!=rst.length-1){
          		pagesBuffer.append(",");
            }
        	}else{
           if(rst[j].length==2){
        		targetString=rst[j][0]+"-"+rst[j][1];      		
        	  }else{
        		targetString = rst[j][0] + "-" + rst[j][rst[j].length-1];
        	  }
           pagesBuffer.append(targetString);
           if(j!=rst.length-1){
         	 pagesBuffer.append(",");
         	}
        	} 
        }        
    	return pagesBuffer.toString();
   }  
	
    
	/**
	 * 将一个文件流转换成base64编码的图片
	 * @param is 文件输入流
	 * @return base64编码
	 */
	public static String readToBase64(InputStream is) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buf		 		   = new byte[2048];
		int read 				   = -1;
		try {
			// The whole stream is buffered in memory in 2048-byte reads and then closed here. On
			// an IOException the trace is printed and whatever was read so far is still encoded.
			while ((read = is.read(buf)) > -1) {
				baos.write(buf, 0, read);
			}
			baos.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return encodeBase64(baos.toByteArray());
	}
	
	/**
	 * 从文件中读取base64编码
	 * @param file 图片文件
	 * @return Base64编码
	 */
	public static String readFileToBase64(String file) {
		try {
			// readToBase64 closes the stream it is given; a file that cannot be opened gives null.
			FileInputStream fis = new FileInputStream(file);
			return readToBase64(fis);
		} catch (FileNotFoundException e) {
			System.err.println("file " + file + " can not open!");
			return null;
		}
	}
	
	/**
	 * 功能:解析Base64,返回解析后的字节数组
	 * @param is 输入流
	 * @return
	 */
	public static byte[] readDecodedBytes(InputStream is) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] rawBuf = new byte[1024];
		int read = -1;
		try {
			// The stream is read to its end as Base64 text and left open for the caller. An
			// IOException silently stops reading, and the bytes gathered so far are decoded.
			while ((read = is.read(rawBuf)) != -1) {
				bos.write(rawBuf, 0, read);
			}
		} catch (IOException e1) {
		}
		return Base64.decode(bos.toByteArray());
	}
}
