/*
 * Image box whose plain-text value can become a QR-code image. refreshContent encodes the value's
 * UTF-8 bytes, stores the image Base64-encoded as the new value and marks the encoding Base64. It
 * then lets ImageBox.refreshContent work on that content.
 */
package ralleza.office.dom.edf.v2;

import ralleza.util.Base64;
import ralleza.util.QRCodeTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 二维码盒子元素
 * 
 * 提供二维码编码功能
 * 1、value 设置明文
 * 2、encoding2 设置为Common
 * 3、调用refreshContent方法
 */
public class BarcodeBox extends ImageBox {
	
	public static final String TYPE_NAME2 = "BarcodeBox";
	
	private String encoding2 = Const.NONE; // 可选Common

	public String getEncoding2() {
		return encoding2;
	}

	public void setEncoding2(String encoding2) {
		this.encoding2 = encoding2;
	}
	
	@Override
	public void refreshContent() {
		File imageFile = null;
		
		if(Const.COMMON.equalsIgnoreCase(getEncoding2()) && getValue() != null) {
			
			
			try {
				imageFile = File.createTempFile("imge_", ".dat");
				
				byte[] data = QRCodeTool.encode(getValue().getBytes(Const.UTF8), QRCodeTool.MODE_BYTE, QRCodeTool.LEVEL_M, 1);
				
				// A null result returns from inside the try. The finally block still deletes the
				// temp file, but super.refreshContent is not called.
				if(data == null) return ;
				
				QRCodeTool.decode(data);
				
				OutputStream out = new FileOutputStream(imageFile);
				out.write(data);
				out.close();
				
				if(imageFile.exists()) {
					InputStream in = new FileInputStream(imageFile);
					byte[] bytes = new byte[in.available()];
					in.read(bytes);
					// The image bytes are read back from the temp file and replace the plain text,
					// so from here on the value holds the Base64 image, not the text.
					setValue(Base64.encodeToString(bytes, true));
					in.close();
					setEncoding(Const.BASE64);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				imageFile.delete();
			}
		}
		
		super.refreshContent();
	}
	
	/**
	 * Standalone demo: encodes a fixed string, decodes it to print, and writes the image bytes to
	 * a file.
	 */
	public static void main(String[] args) {
		try {
			byte[] data = QRCodeTool.encode("dfdffdfdfsdfs".getBytes("utf-8"), QRCodeTool.MODE_BYTE, QRCodeTool.LEVEL_M, 1);
			
			if(data == null) return ;
			
			byte[] data2 = QRCodeTool.decode(data);
			System.out.println(new String(data2, "utf-8"));
			
			OutputStream out = new FileOutputStream("D:/qr143254535.png");
			out.write(data);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		System.out.println("完成");
	}
}
