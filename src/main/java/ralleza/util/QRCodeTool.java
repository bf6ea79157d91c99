/*
 * Converts bytes to QR code images and back. Every encode and render overload falls through to the
 * five-argument render. That method maps the LEVEL_ and MODE_ constants onto encoder letters and
 * draws the module matrix as 3-pixel black squares inside a margin; encode then stores the image
 * as PNG bytes. Decoding reads an image and wraps it in BufferedImageSource so that QRCodeDecoder
 * can read pixel values through LuminanceSource.
 */
package ralleza.util;

import ralleza.qrcode.QRCodeDecoder;
import ralleza.qrcode.QRCodeEncoder;
import ralleza.qrcode.image.LuminanceSource;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * 二维码工具类
 */
public class QRCodeTool {
    /**
     * 纠错级别 L
     */
    public static byte LEVEL_L = 0x01;
    /**
     * 纠错级别 M
     */
    public static byte LEVEL_M = 0x02;
    /**
     * 纠错级别 Q
     */
    public static byte LEVEL_Q = 0x03;
    /**
     * 纠错级别 H
     */
    public static byte LEVEL_H = 0x04;

    /**
     * 数字编码模式
     */
    public static byte MODE_NUMERIC = (byte) 0x00;
    /**
     * 字母数字编码模式
     */
    public static byte MODE_ALPHANUMERIC = (byte) 0x01;
    /**
     * 字节编码模式
     */    
    public static byte MODE_BYTE = (byte) 0x02;

    /**
     * Adapts a BufferedImage to LuminanceSource by passing through its size and its packed ARGB
     * pixels.
     */
    private static class BufferedImageSource implements LuminanceSource {

        BufferedImage image; 
        public BufferedImageSource(BufferedImage image){
            this.image = image;
        }

        @Override
        public int getWidth() {
            return this.image.getWidth();
        }

        @Override
        public int getHeight() {
            return this.image.getHeight();
        }

        @Override
        public int getPixel(int x, int y) {
            int value = this.image.getRGB(x, y);
            // 完全透明的像素按白色处理
            if(value == 0){
                value = 0xFFFFFFFF;
            }
            return value;
        }
    }

    /**
     * 解码二维码图片
     * 
     * @param bytes 图片数据
     * @return 解码后的数据
     * @throws IOException
     */
    public static byte[] decode(byte[] bytes) throws IOException {
    	// ImageIO picks the reader from the image data itself, so any format it supports can be
    	// decoded, not only PNG.
    	BufferedImage source=ImageIO.read(new ByteArrayInputStream(bytes));
    	return decode(source);
    }

    public static byte[] decode(BufferedImage source) throws IOException{
        // A new decoder is built for each call, so no decoding state is shared between calls.
        return new QRCodeDecoder().decode(new BufferedImageSource(source));
    }

    /**
     * 使用默认参数编码, 字节模式, LEVEL_M, margin 10
     * 
     * @param bytes
     * @return
     * @throws IOException
     */
    public static byte[] encode(byte[] bytes) throws IOException{
        return encode(bytes, MODE_BYTE, LEVEL_M, 10, false);
    }
    /**
     * 使用默认参数编码, 字节模式, LEVEL_M
     * 
     * @param bytes
     * @param margin 图形边离
     * @return
     * @throws IOException
     */
    public static byte[] encode(byte[] bytes, int margin) throws IOException{
        return encode(bytes, MODE_BYTE, LEVEL_M, margin, false);        
    }
    /**
     * 编码为PNG图片
     *  
     * @param bytes
     * @param level
     * @param margin 图形边离，每个模块3个像素。
     * @return
     * @throws IOException
     */
    public static byte[] encode(byte[] bytes, byte mode, byte level, int margin) throws IOException{
        return encode(bytes, mode, level, margin, false);
    }
    /**
     * 
     * @param bytes
     * @param level
     * @param margin 图形边离，每个模块3个像素。
     * @param compatibleMode 是否用于兼容
     * @return
     * @throws IOException
     */
    public static byte[] encode(byte[] bytes, byte mode, byte level, int margin, boolean compatibleMode) throws IOException{
        BufferedImage image = render(bytes, mode, level, margin, compatibleMode);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The PNG is written entirely in memory; closing a ByteArrayOutputStream has no effect, so
        // the bytes are already complete at toByteArray.
        ImageIO.write(image, "png", stream);
        byte[] imageBytes = stream.toByteArray();
        stream.close();
        return imageBytes;        
    }
    public static BufferedImage render(byte[] bytes) throws IOException{
        return render(bytes, MODE_BYTE, LEVEL_M, 10, false);
    }
    public static BufferedImage render(byte[] bytes, int margin) throws IOException{
        return render(bytes, MODE_BYTE, LEVEL_M, margin, false);        
    }
    /**
     * 
     * @param bytes
     * @param mode
     * @param level
     * @param margin 图形的边离，每个模块的图形有3个像素
     * @return
     * @throws IOException
     */
    public static BufferedImage render(byte[] bytes, byte mode, byte level, int margin) throws IOException{
        return render(bytes, mode, level, margin, false);
    }
    /**
     * 
     * @param bytes
     * @param mode
     * @param level
     * @param margin 图形的边离，每个模块的图形有3个像素
     * @param compatibleMode 是否兼容某些系统
     * @return
     * @throws IOException
     */
    public static BufferedImage render(byte[] bytes, byte mode, byte level, int margin, boolean compatibleMode) throws IOException{
        QRCodeEncoder encoder = new QRCodeEncoder();
        
        // M is set first, so LEVEL_M and any unrecognised level byte both end up as 'M'.
        encoder.setErrorCorrectionLevel('M'); //默认纠错级别
        
        if(level == LEVEL_L){
            encoder.setErrorCorrectionLevel('L');
        }else if(level == LEVEL_Q){
            encoder.setErrorCorrectionLevel('Q');
        }else if(level == LEVEL_H){
            encoder.setErrorCorrectionLevel('H');
        }
        
        // Likewise, 'B' is the default and covers MODE_BYTE and any unknown mode.
        encoder.setEncodeMode('B'); //Byte
        if(mode == MODE_NUMERIC){
            encoder.setEncodeMode('N');
        }else if(mode == MODE_ALPHANUMERIC){
            encoder.setEncodeMode('A');
        }

        int size = 0;
        boolean[][] matrix = null;
        
        // Only 1 to 2952 bytes are encoded; empty or longer input leaves size at 0, which gives a
        // blank square of side 2*margin, for example 20 pixels for margin 10.
        if (bytes.length > 0 && bytes.length < 2953) {
            matrix = encoder.encode(bytes);
            size = matrix.length;
        }

        int squareSize = 3;
        // For example, a 25-module matrix with margin 10 gives 10*2 + 25*3 = 95 pixels per side.
        int imageSize = margin * 2 + size * squareSize;
        BufferedImage ret = new BufferedImage(imageSize, imageSize, BufferedImage.TYPE_BYTE_BINARY);
        Graphics2D gt = ret.createGraphics();
        if(!compatibleMode){
            gt.setBackground(Color.WHITE);
            gt.clearRect(0, 0, imageSize, imageSize);            
        }else{
            // compatibleMode swaps the one-bit image for a translucent one from the device
            // configuration and skips clearing it, so unpainted pixels stay transparent rather
            // than white.
            ret = gt.getDeviceConfiguration().createCompatibleImage(imageSize, imageSize, Transparency.TRANSLUCENT);
            gt.dispose();
            gt = ret.createGraphics();
        }

        gt.setColor(Color.BLACK);
        int offset = margin;
        if (size > 0) {
            for (int y = 0; y < matrix.length; y++) {
                for (int x = 0; x < matrix.length; x++) {
                    // The matrix is indexed column first, so matrix[x][y] is column x, row y, and
                    // it is taken to be square.
                    if (matrix[x][y]) {
                        gt.fillRect(x * squareSize + offset, y * squareSize + offset, squareSize, squareSize);
                    }
                }
            }
        }
        gt.dispose();
        ret.flush();
        return ret;
    }
    /**
     * 
     * @param args
     * @throws Exception
     */
    public static void main(String[] args) throws Exception {
        OutputStream out = null;
        // Demo: encodes 150 and 151 repetitions of 'Hello' (750 and 755 UTF-8 bytes), checks the
        // round trip by decoding, and writes each PNG to a temp folder.
        for (int i = 150; i < 152; i++) {
            StringBuilder buffer = new StringBuilder();
            for(int j=0;j<i;j++){
                buffer.append("Hello");
            }
            byte[] bytes = buffer.toString().getBytes("utf-8");
            bytes = encode(bytes, QRCodeTool.MODE_BYTE, LEVEL_M, 10);
            if (bytes == null) {
                break;
            }
            try {
                byte[] decoded=decode(bytes);
                System.out.println(new String(decoded,"utf-8"));  
                out = new FileOutputStream("C:/temp/qr" + i + ".png");
                out.write(bytes);
                out.close();
            } catch (Exception ex) {
                ex.printStackTrace();               
            }
        }
    }   
}
