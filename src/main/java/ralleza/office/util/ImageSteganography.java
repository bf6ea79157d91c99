/*
 * Hides a byte payload in the two lowest bits of each of a pixel's four ARGB channels, one byte
 * per pixel, and reads it back. A four-byte length header comes first, so embed and extractBytes
 * must agree on pixel order and header layout; strings travel as UTF-8 on top of this. The carrier
 * image is first redrawn as ARGB, and embed returns a new image rather than changing its input.
 */
package ralleza.office.util;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;
import java.io.IOException;

public class ImageSteganography {
  private static final int CHANNEL_BITS = 3;
  private static final int BYTE_MASK = 255;

  public static BufferedImage embedString(BufferedImage image, String value) throws Exception {
    byte[] bytes = null;
    if (value != null) {
      bytes = value.getBytes("utf-8");
    }
    return embed(image, bytes);
  }

  public static BufferedImage toArgb(BufferedImage source) throws IOException {
    // Type 2 is BufferedImage.TYPE_INT_ARGB; each pixel goes through the source ColorModel to an
    // ARGB int and back into the destination's data elements, so indexed or gray images gain four
    // channels.
    BufferedImage output = new BufferedImage(source.getWidth(), source.getHeight(), 2);
    WritableRaster dst = output.getRaster();
    WritableRaster src = source.getRaster();
    ColorModel srcModel = source.getColorModel();
    ColorModel dstModel = output.getColorModel();
    for (int localX = 0; localX < source.getWidth(); ++localX) {
      for (int localY = 0; localY < source.getHeight(); ++localY) {
        int pixelSrc = srcModel.getRGB(src.getDataElements(localX, localY, null));
        Color color = new Color(pixelSrc, true);
        dst.setDataElements(localX, localY, dstModel.getDataElements(color.getRGB(), null));
      }
    }
    return output;
  }

  public static BufferedImage embed(BufferedImage image, byte[] bytes) throws Exception {
    int imageWidth = image.getWidth();
    int imageHeight = image.getHeight();
    // Capacity is one pixel per byte plus four for the header, e.g. a 10x10 image holds at most 96
    // payload bytes.
    if (bytes.length + 4 > imageWidth * imageHeight) {
      throw new Exception(imageWidth + "*" + imageHeight + "\u7684\u56fe\u7247\u4e0d\u8db3\u4ee5\u9644\u52a0" + bytes.length + "\u4f4d\u6570\u636e");
    }
    // 4-byte big-endian length header followed by the payload
    byte[] tmp = new byte[bytes.length + 4];
    // The header is big-endian, e.g. a length of 300 gives header bytes 0, 0, 1, 44.
    tmp[0] = (byte) (bytes.length >> 24 & 255);
    tmp[1] = (byte) (bytes.length >> 16 & 255);
    tmp[2] = (byte) (bytes.length >> 8 & 255);
    tmp[3] = (byte) (bytes.length & 255);
    System.arraycopy(bytes, 0, tmp, 4, bytes.length);
    bytes = tmp;
    boolean isIndexed = image.getType() != 2;
    // This holds for every image type: any type other than 2 sets isIndexed, and type 2 is not 0,
    // so the image is always converted.
    boolean useTransparency = isIndexed | image.getType() != 0;
    if (useTransparency) {
      image = ImageSteganography.toArgb(image);
    }
    BufferedImage coded = new BufferedImage(imageWidth, imageHeight, 2);
    WritableRaster maskedRaster = coded.getRaster();
    WritableRaster raster = image.getRaster();
    float[] pixels = new float[4];
    for (int x = 0; x < imageWidth; ++x) {
      for (int y = 0; y < imageHeight; ++y) {
        pixels = raster.getPixel(x, y, pixels);
        // Pixels are visited in column-major order, e.g. with a height of 100, pixel (2, 5)
        // carries byte 205.
        int pos = imageHeight * x + y;
        if (pos < bytes.length) {
          // two bits of the byte go into the lowest bits of each channel
          byte thisByte = bytes[pos];
          int r = (int) pixels[0];
          int g = (int) pixels[1];
          int b = (int) pixels[2];
          int a = (int) pixels[3];
          // Masking with -4 clears the two low bits before the new ones are added, e.g. byte 0xB4
          // puts 2 into red, 3 into green, 1 into blue and 0 into alpha.
          pixels[0] = (float) ((thisByte >> 6 & 3) + (r & -4));
          pixels[1] = (float) ((thisByte >> 4 & 3) + (g & -4));
          pixels[2] = (float) ((thisByte >> 2 & 3) + (b & -4));
          pixels[3] = (float) ((thisByte & 3) + (a & -4));
        }
        // Pixels past the payload are copied unchanged.
        maskedRaster.setPixel(x, y, pixels);
      }
    }
    return coded;
  }

  public static byte[] extractBytes(BufferedImage input) {
    int x;
    int imageWidth = input.getWidth();
    int imageHeight = input.getHeight();
    WritableRaster maskedRaster = input.getRaster();
    float[] pixels = new float[4];
    byte[] data = new byte[imageWidth * imageHeight];
    for (x = 0; x < imageWidth; ++x) {
      for (int y = 0; y < imageHeight; ++y) {
        maskedRaster.getPixel(x, y, pixels);
        byte thisByte = (byte) (((int) pixels[0] & 3) << 6 | ((int) pixels[1] & 3) << 4 | ((int) pixels[2] & 3) << 2 | (int) pixels[3] & 3);
        data[imageHeight * x + y] = thisByte;
      }
    }
    x = 0;
    x += (data[0] & 255) << 24;
    x += (data[1] & 255) << 16;
    x += (data[2] & 255) << 8;
    // A negative length, or one larger than the pixels can carry, means there is no valid header,
    // and null is returned.
    if ((x += data[3] & 255) > data.length - 4 || x < 0) {
      return null;
    }
    byte[] bytes = new byte[x];
    System.arraycopy(data, 4, bytes, 0, x);
    return bytes;
  }

  public static String extractString(BufferedImage input) throws Exception {
    byte[] bytes = ImageSteganography.extractBytes(input);
    if (bytes == null) {
      return null;
    }
    return new String(bytes, "utf-8");
  }
}
