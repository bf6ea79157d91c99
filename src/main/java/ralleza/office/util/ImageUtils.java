/*
 * Loads, converts, measures and writes raster images, bridging the standard ImageIO API with the
 * JAI codecs for TIFF and PNG and with an EMF renderer for EMF/WMF files. A static set of ImageIO
 * reader format names is filled once when the class loads and answers isFormatSupported, which
 * every TIFF path checks before decoding or encoding. Loading goes through loadImageFromPath,
 * readImageFromStream or the page-based TIFF helpers. Writing goes through encodeToBytes,
 * saveImage and writeImage, and getDigest hashes writeImage output through one shared digest
 * stream. Size, bit depth and DPI queries read the file header first and fall back to decoding,
 * while the pixel helpers crop, scale, smooth edges and change opacity on BufferedImage copies.
 */
package ralleza.office.util;

import com.sun.media.imageioimpl.plugins.bmp.BMPImageReader;
import com.sun.media.imageioimpl.plugins.bmp.BMPImageReaderSpi;
import com.sun.media.imageioimpl.plugins.bmp.BMPImageWriter;
import com.sun.media.imageioimpl.plugins.bmp.BMPImageWriterSpi;
import com.sun.media.imageioimpl.plugins.bmp.BMPMetadata;
import com.sun.media.jai.codec.FileCacheSeekableStream;
import com.sun.media.jai.codec.FileSeekableStream;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageDecoder;
import com.sun.media.jai.codec.ImageEncoder;
import com.sun.media.jai.codec.PNGDecodeParam;
import com.sun.media.jai.codec.PNGEncodeParam;
import com.sun.media.jai.codec.SeekableStream;
import com.sun.media.jai.codec.TIFFDecodeParam;
import com.sun.media.jai.codec.TIFFEncodeParam;
import com.sun.media.jai.codec.TIFFField;
import com.sun.media.jai.codecimpl.PNGImageDecoder;
import com.sun.media.jai.codecimpl.PNGImageEncoder;
import com.sun.media.jai.codecimpl.TIFFImageEncoder;

import ralleza.io.DigestOutputStream;
import ralleza.io.DoNothingOutputStream;
import ralleza.office.graphics.PageUnit;
import ralleza.util.IOUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.PixelGrabber;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.plugins.jpeg.JPEGImageWriteParam;
import javax.imageio.stream.FileImageInputStream;
import javax.imageio.stream.FileImageOutputStream;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;
import javax.media.jai.JAI;
import javax.media.jai.RenderedOp;
import javax.swing.ImageIcon;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.freehep.graphicsio.emf.EMFInputStream;
import org.freehep.graphicsio.emf.EMFRenderer;
import org.w3c.dom.NodeList;

public class ImageUtils {

	protected static final Log log = LogFactory.getLog(ImageUtils.class);

	/**
	 * Lower-cased ImageIO reader format names. This field is declared before the static block, so
	 * the set already exists when initReaderFormats fills it, because static initializers run in
	 * text order.
	 */
	private static Set<String> readerFormats = new HashSet<String>();
	static {
		// Registers the ImageIO plugins found on the class path before the format names are
		// collected, so readers such as a TIFF plugin show up in readerFormats.
		ImageIO.scanForPlugins();
		initReaderFormats();
	}

	/**
	 * Shared SHA-256 stream, created lazily by getDigestStream. Only getDigest, which is
	 * synchronized, resets it and writes to it.
	 */
	private static DigestOutputStream digestStream = null;

	/**
	 * Encodes the image in memory with ImageIO and returns the bytes. When ImageIO finds no writer
	 * it returns false without throwing, and the array is then empty.
	 */
	public static byte[] encodeToBytes(RenderedImage img, String format) throws IOException {
		if ("jpeg".equalsIgnoreCase(format)) {
			format = "jpg";
		}
		// A name found anywhere in ".bmp.png.jpg" (compared in lower case) is kept, with or
		// without a dot, and any other name becomes png. "jpeg" was already mapped to "jpg" above.
		if (".bmp.png.jpg".indexOf(format.toLowerCase()) < 0) {
			format = "png";
		}
		// The leading dot is dropped only after the membership test, so ".PNG" passes the test and
		// ends as "PNG".
		if (format.startsWith(".")) {
			format = format.substring(1);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, format, out);
		out.close();
		byte[] imageBytes = out.toByteArray();
		return imageBytes;
	}

	/**
	 * 保存图片到文件中,根据图片类型决定格式,支持的格式如下:<br>
	 * <ul>
	 * <li>.bmp <li>.jpg <li>.jpeg
	 * <li>.png <li>.tiff <li>.tif(注意: 必须拷贝 libapp/jar/lib/jai-imageio.jar
	 * 到lib目录,否则用png格式保存)
	 * </ul>
	 * 
	 * @param img
	 *            图片对象
	 * @param ext
	 *            图片类型
	 * @param path
	 *            保存的路径（包括文件名）
	 * @throws IOException
	 *             执行异常
	 */
	public static String saveImage(final RenderedImage img, final String ext, final String path) throws IOException {
		// Parent directories are created only when the target does not exist yet. An existing file
		// is overwritten in place.
		File file = new File(path);
		if (!file.exists()) {
			file.getParentFile().mkdirs();
		}

		String format = ext;
		if ("jpeg".equalsIgnoreCase(format)) {
			format = "jpg";
		}
		// Matching is by substring of ".jpg.bmp", so both "jpg" and ".jpg" pass. The dot is
		// removed before ImageIO.write gets the name.
		if (".jpg.bmp".indexOf(format.toLowerCase()) > -1) {
			if (format.startsWith(".")) {
				format = format.substring(1);
			}
			ImageIO.write(img, format, file);
		} else if (".tiff.tif".indexOf(format.toLowerCase()) > -1) {
			// The check uses the ImageIO reader names collected at class load, while the write
			// itself goes through JAI's filestore operation with the TIFF codec.
			if (isFormatSupported("tiff")) {
				RenderedOp op = JAI.create("filestore", img, path, "tiff");
			}
			else {
				log.warn("saveImage 找不到tiff解码器,请添加jai-imageio.jar");
				// 准备换成png格式
				ImageIO.write(img, "png", new File(path + ".png"));
				// The returned path tells the caller where the data actually went. Here ".png" is
				// appended, so "out/a.tif" becomes "out/a.tif.png".
				return path + ".png";
			}
		} else { // PNG
			ImageIO.write(img, "png", file);
		}

		return path;
	}
	
	/**
	 * 写图片到输出流,根据图片类型决定格式,支持的格式如下:<br>
	 * <ul>
	 * <li>.bmp 
	 * <li>.jpg 
	 * <li>.jpeg
	 * <li>.png 
	 * <li>.tiff 
	 * <li>.tif(注意: 必须拷贝libapp\jar\lib\jai-imageio.jar
	 * 到lib目录,否则用png格式保存)
	 * </ul>
	 * 
	 * @param img
	 *            图片对象
	 * @param ext
	 *            图片类型
	 * @param destStream
	 *            保存的流
	 * @throws IOException
	 *             执行异常
	 */
	public static boolean writeImage(final RenderedImage img, final String ext, final OutputStream destStream) throws IOException {
		String format = ext;
		if ("jpeg".equalsIgnoreCase(format)) {
			format = "jpg";
		}
		// Unlike saveImage, png names also take this ImageIO branch. The TIFF branch uses the JAI
		// TIFF encoder with default parameters directly on the caller's stream.
		if (".jpg.png.bmp".indexOf(format.toLowerCase()) > -1) {
			if (format.startsWith(".")) {
				format = format.substring(1);
			}
			ImageIO.write(img, format, destStream);
		} else if (".tiff.tif".indexOf(format.toLowerCase()) > -1) {
			if (isFormatSupported("tiff")) {
				ImageEncoder encoder = ImageCodec.createImageEncoder("TIFF", destStream, new TIFFEncodeParam());
				encoder.encode(img);
			}
			else {
				log.warn("saveImage 找不到tiff解码器,请添加jai-imageio.jar");
				ImageIO.write(img, "png", destStream);
			} 
		} else { // PNG
			ImageIO.write(img, "png", destStream);
		}
		// Returns true on every path that does not throw, so failures show up only as exceptions.
		return true;
	}

	/**
	 * 读取图片文件并进行二值化处理
	 * 
	 * @param path
	 *            读入的路径（包括文件名）
	 * @return 二值化后的图片
	 * @throws IOException
	 *             执行异常
	 */
	public static RenderedImage readImage(String path) throws IOException {
		// The decoded image is binarized before the stream is closed.
		SeekableStream ss = new FileSeekableStream(path);

		TIFFDecodeParam param = null;

		// The decoder is chosen from the stream's content rather than from the file extension,
		// taking the first name JAI reports.
		String decoderName = ImageCodec.getDecoderNames(ss)[0];
		ImageDecoder imgDecoder = ImageCodec.createImageDecoder(decoderName, ss, param);
		RenderedImage img = imgDecoder.decodeAsRenderedImage();

		RenderedImage returnImage = binarize(img);

		ss.close();
		return returnImage;
	}

	/**
	 * 将图片二值化
	 */
	public static RenderedImage binarize(RenderedImage raw) {
		// Band combine with a one-row matrix gives one output band: 0.2*b0 + 0.3*b1 + 0.4*b2 +
		// 0.5, where the last column is a constant, so the source must have three bands. White
		// (255,255,255) gives 230 and grey (100,100,100) gives 90.5.
		ParameterBlock pb0 = new ParameterBlock();
		pb0.addSource(raw);
		double[][] matrix = { { 0.2, 0.3, 0.4, 0.5 } };
		pb0.add(matrix);
		RenderedOp chgBand = JAI.create("bandcombine", pb0, null);

		ParameterBlock pbb = new ParameterBlock();
		pbb.addSource(chgBand);

		// Binarize sets samples at or above 128 to 1 and all others to 0. In the example above,
		// white becomes 1 and the grey becomes 0.
		double initialThreshold = 128;
		pbb.add(initialThreshold);

		return JAI.create("binarize", pbb);
	}

	/**
	 * Opens the URL and decodes it through readImageFromStream. Any failure, including an
	 * unreachable URL, is logged and null is returned.
	 */
	public static RenderedImage loadImageFromUrl(URL urlObj) {
		RenderedImage img_ren = null;
		try {
			InputStream is = urlObj.openStream();
			img_ren = ImageUtils.readImageFromStream(is);
			is.close();
		} catch (Exception e) {
			log.error("loadImage：从URL加载图像失败" + urlObj);
		}

		return img_ren;
	}

	/**
	 * ImageIO.read returns null when no installed reader recognises the data. Only then is TIFF
	 * page 0 tried through JAI on the same stream; an IOException there is logged and gives null.
	 */
	public static RenderedImage readImageFromStream(InputStream is) throws Exception {
		RenderedImage img_ren = ImageIO.read(is);
		if (img_ren == null) {
			try {
				img_ren = loadTiffPageFromStream(is, 0);
			} catch (IOException ex) {
				log.error(ex.getMessage(), ex);
			}
		}
		return img_ren;
	}

	public static RenderedImage loadImage(File file) throws Exception {
		return loadImageFromPath(file.getAbsolutePath());
	}

	/**
	 * Rejects a null path or a missing file with an exception. Otherwise it returns the decoded
	 * image, or null when the ImageIO read fails.
	 */
	public static RenderedImage loadImageFromPath(String path) throws Exception {
		if (path == null) {
			throw new Exception("loadImage：路径为空！");
		}

		File file = new File(path);
		if (!file.exists()) {
			throw new Exception("loadImage：文件不存在！" + path);
		}

		RenderedImage img_ren = null;

		// The path must contain a dot. The extension keeps the dot, so "scan.TIF" gives ".TIF".
		String ext = path.substring(path.lastIndexOf("."));

		// ".tif" is not in this list, so TIFF and every other extension go to the JAI page-0
		// loader. A failed ImageIO read is logged and leaves the result null.
		if (".bmp.jpg.jpeg.png.gif".contains(ext.toLowerCase())) { // java 自带格式
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				img_ren = ImageIO.read(fis);
			} catch (Exception e) {
				log.error("loadImage：通过java自带的类库加载图像失败" + e.getMessage());
			} finally {
				IOUtils.closeQuietly(fis);
			}
		} else {
			// tiff 或 jai 支持的格式
			img_ren = loadTiffPage(path, 0);
		}

		return img_ren;
	}

	/**
	 * 获取图片大小
	 * 
	 * @param path
	 *            图片路径
	 * @return 图片大小(pixel)
	 * @throws Exception
	 */
	public static float[] getImageSize(String path) throws Exception {
		// Sizes are pixels held as floats: index 0 is the width and index 1 the height.
		float[] size = new float[2];
		// JAI方式会把原始大小的图片读入内存，如果读取超大型的图档将有可能造成memory heap error。
		ImageHeader image = readImageHeader(path);
		if (image != null) {
			size[0] = image.getWidth();
			size[1] = image.getHeight();
		}
		// When the header parse returned null or reported a zero side, the whole file is opened
		// through JAI's fileload operation to get its size.
		if (size[0] <= 0 || size[1] <= 0) {
			// 试试JAI方式获取
			RenderedOp op = JAI.create("fileload", path);
			size[0] = op.getWidth();
			size[1] = op.getHeight();

		}
		return size;
	}

	/**
	 * Throws for a null path or a missing file instead of returning null. Null is returned only
	 * when check() rejects the header, and the file is closed on every path.
	 */
	private static ImageHeader readImageHeader(String path) throws Exception {
		if (path == null) {
			throw new NullPointerException("路径为空!");
		}

		File file = new File(path);

		if (!file.exists()) {
			throw new FileNotFoundException("文件不存在!" + path);
		}

		ImageHeader image = new ImageHeader();

		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(file, "r");
			image.setInput(raf);
			// Image counting and comment collection are switched on before check(), which parses
			// the header with these settings.
			image.setDetermineImageNumber(true);
			image.setCollectComments(true);
			return image.check() ? image : null;
		} finally {
			if (raf != null) {
				try {
					raf.close();
				} catch (IOException ex) {
				}
			}
		}
	}

	/**
	 * 获得图片的颜色位深
	 * 
	 * @param path
	 *            图片文件路径
	 * @return 颜色位深,无法读取时为24
	 * @throws Exception
	 */
	public static int getBitDepth(String path) throws Exception {
		// Returns the header's bits per pixel, or 24 when the header cannot be parsed.
		ImageHeader image = readImageHeader(path);
		if (image != null)
			return image.getBitsPerPixel();
		return 24;
	}

	/**
	 * 获取图片格式
	 * 
	 * 
	 * @param path
	 *            图片文件路径
	 * @return 图片格式（扩展名），比如tiff,jpg等
	 * @throws Exception
	 *             文件不存在或者路径为空
	 */
	public static String getImageFormat(String path) throws Exception {
		ImageHeader image = readImageHeader(path);
		if (image != null)
			return image.getFormatName();
		return null;
	}

	/**
	 * Reads the "value" attribute of the first element with the given tag. It returns -1 when the
	 * element is absent, and a non-numeric attribute throws NumberFormatException.
	 */
	private static float getDpiValue(IIOMetadataNode node, String name) {
		NodeList list = node.getElementsByTagName(name);
		IIOMetadataNode dim_node = list.getLength() > 0 ? (IIOMetadataNode) list.item(0) : null;
		return dim_node != null ? Float.parseFloat(dim_node.getAttribute("value")) : -1.0f;
	}

	/**
	 * 取得图片的DPI(e.g.[96, 96])
	 * 
	 * @param path
	 *            图片文件路径
	 * @return 图片的DPI[横向DPI,纵向DPI]
	 * @throws Exception
	 */
	public static int[] getDpi(String path) throws Exception {
		// DPI is tried through three sources in turn: the ImageIO standard metadata, then the PNG
		// pHYs properties or the header's DPI, then a fixed default.
		int[] dpi_array = null;

		// 首先尝试着从读取图片的metadata中获取dpi信息(标准方式).
		FileInputStream dpi_fis = new FileInputStream(path);
		ImageInputStream img_input_stream = null;
		try {
			img_input_stream = ImageIO.createImageInputStream(dpi_fis);
			Iterator iter = ImageIO.getImageReaders(img_input_stream);
			if (iter.hasNext()) {
				ImageReader reader = (ImageReader) iter.next();
				reader.setInput(img_input_stream);
				IIOMetadata metadata = reader.getImageMetadata(0);
				IIOMetadataNode iioTree = (IIOMetadataNode) metadata.getAsTree("javax_imageio_1.0");
				// The standard metadata tree gives pixel sizes in millimetres, not DPI.
				IIOMetadataNode dim_node = (IIOMetadataNode) iioTree.getElementsByTagName("Dimension").item(0);
				float h_pixel_size_mm = getDpiValue(dim_node, "HorizontalPixelSize");
				float v_pixel_size_mm = getDpiValue(dim_node, "VerticalPixelSize");
				// Both sizes must be positive, which rules out getDpiValue's -1 for a missing
				// element. With 25.4 mm per inch, a size of 0.2646 mm gives round(96.0) = 96.
				if (h_pixel_size_mm > 0.0f && v_pixel_size_mm > 0.0f) {
					// 单位转换
					dpi_array = new int[] { (int) Math.round(25.4 / h_pixel_size_mm), (int) Math.round(25.4 / v_pixel_size_mm) };
				}
			}
		} finally {
			if (img_input_stream != null) {
				img_input_stream.close();
			}
			IOUtils.closeQuietly(dpi_fis);
		}

		// 尝试直接从image内部读取dpi信息（例如对于png以及bmp等格式）
		if (dpi_array == null) {
			// Second source, reached when no reader was found or the metadata gave no usable
			// sizes.
			ImageHeader header = readImageHeader(path);
			if (header != null) {
				// The JAI PNG decoder exposes the pHYs chunk values as image properties.
				if (header.getFormat() == 2) { // PNG图片
					PNGDecodeParam param = new PNGDecodeParam();
					FileInputStream png_fis = new FileInputStream(path);
					Object objX;
					Object objY;
					Object objUnit;
					try {
						PNGImageDecoder decoder = new PNGImageDecoder(png_fis, param);
						RenderedImage img = decoder.decodeAsRenderedImage(0);
						objX = img.getProperty("x_pixels_per_unit");
						objY = img.getProperty("y_pixels_per_unit");
						objUnit = img.getProperty("pixel_units");
					} finally {
						IOUtils.closeQuietly(png_fis);
					}
					if (objX != Image.UndefinedProperty && objX instanceof Integer && objY != Image.UndefinedProperty && objY instanceof Integer) {
						float ratio = 1f;
						// Pixels per metre times 0.0254 metres per inch gives DPI, so 3780 *
						// 0.0254 = 96.01 rounds to 96. Any other unit keeps ratio 1, so the value
						// is taken as DPI unchanged.
						if ("Meters".equals(objUnit)) {
							ratio = 0.0254f;
						}
						int dpiX = Math.round(Integer.valueOf(String.valueOf(objX)).intValue() * ratio);
						int dpiY = Math.round(Integer.valueOf(String.valueOf(objY)).intValue() * ratio);

						dpi_array = new int[] { dpiX, dpiY };
					}

				}
				// Third source, for non-PNG files or a PNG without usable properties. The header's
				// DPI values are accepted only when both are positive.
				if (dpi_array == null) {
					int dpiX = header.getPhysicalWidthDpi();
					int dpiY = header.getPhysicalHeightDpi();
					if (dpiX > 0 && dpiY > 0) {
						dpi_array = new int[] { dpiX, dpiY };
					}
				}
			}
		}

		// 如果还是没有获取到dpi信息，则认为其dpi为96.
		if (dpi_array == null) {
			dpi_array = new int[] { 96, 96 };
		}

		return dpi_array;
	}

	/**
	 * Decodes an in-memory image through readImageFromStream, including its TIFF fallback.
	 */
	public static RenderedImage loadImageFromBytes(byte[] bytes) throws Exception {
		RenderedImage img = null;

		ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
		img = readImageFromStream(bis);
		bis.close();

		return img;
	}

	/**
	 * 将一张PNG图片转成JPEG图片。生成的图片与原始图片在用一个目录下,文件名与原文件同名
	 * 
	 * @param path
	 *            PNG图片路径
	 * @return JPEG图片路径
	 * @throws Exception
	 */
	public static String convertPngToJpeg(String path) throws Exception {
		if (path == null) {
			throw new Exception("convertPngAsJpeg：路径为空！");
		}

		File file = new File(path);
		if (!file.exists()) {
			throw new Exception("convertPngAsJpeg：文件不存在！" + path);
		}

		// The check looks only at the end of the lower-cased path, so "A.PNG" passes; the file
		// content is not inspected.
		String tmp_path = path.toLowerCase().toLowerCase();
		if (!tmp_path.endsWith("png")) {
			throw new Exception("convertPngAsJpeg：给定的图片不是png格式！" + path);
		}

		BufferedImage img = ImageIO.read(new File(path));
		// The output replaces the last extension, so "dir/a.png" becomes "dir/a.jpg", and any file
		// of that name is overwritten.
		String basePath = path.substring(0, path.lastIndexOf('.'));
		String output = basePath + ".jpg";

		ImageIO.write(img, "jpg", new File(output));
		return output;
	}

	/**
	 * 将一张Tif图片的指定页转成JPEG图片。生成的图片与原始图片在用一个目录下,文件名为原文件名加页码
	 * 
	 * @param path
	 *            Tif图片路径
	 * @param page
	 *            页码
	 * @return JPEG图片路径
	 * @throws Exception
	 *             图片文件不存在或者转换异常
	 */
	public static String convertTifPageToJpeg(String path, int page) throws Exception {
		if (path == null) {
			throw new Exception("converTifPageAsJpeg：路径为空！");
		}

		File file = new File(path);
		if (!file.exists()) {
			throw new Exception("converTifPageAsJpeg：文件不存在！" + path);
		}

		String tmp_path = path.toLowerCase();
		// Only the extension is checked, in lower case, so both ".tif" and ".TIFF" pass.
		if (!tmp_path.endsWith("tif") && !tmp_path.endsWith("tiff")) {
			throw new Exception("converTifPageAsJpeg：给定的图片不是tif格式！" + path);
		}

		boolean b = ImageUtils.isFormatSupported("tiff");
		if (b) {
			// Uses the first ImageIO reader registered for "tiff". page is a zero-based image
			// index within the file.
			ImageReader reader = ImageIO.getImageReadersByFormatName("tiff").next();
			ImageReadParam param = reader.getDefaultReadParam();
			ImageInputStream in = null;
			in = ImageIO.createImageInputStream(new File(path));
			reader.setInput(in, false);
			RenderedImage img = reader.readAsRenderedImage(page, param);
			if (in != null) {
				in = null;
			}
			String basePath = path.substring(0, path.lastIndexOf('.'));
			// The page number goes into the name, so "scan.tif" with page 2 gives "scan_2.jpg".
			String output = basePath + "_" + page + ".jpg";
			ImageIO.write(img, "jpg", new File(output));
			return output;

		} else {
			throw new Exception("converTifPageAsJpeg " + "找不到tiff解码器,请添加jai-imageio.jar");
		}
	}

	/**
	 * Decodes one zero-based page through the JAI TIFF codec. The support check looks at the
	 * ImageIO reader names, not the JAI codec list.
	 */
	public static RenderedImage loadTiffPage(String path, int page) throws Exception {
		if (path == null) {
			throw new Exception("loadTiffPage：路径为空！");
		}

		File file = new File(path);
		if (!file.exists()) {
			throw new Exception("loadTiffPage：文件不存在！" + path);
		}

		boolean b = ImageUtils.isFormatSupported("tiff");
		if (b) {
			return ImageCodec.createImageDecoder("tiff", new FileSeekableStream(path), null).decodeAsRenderedImage(page);
		} else {
			throw new Exception("loadTiffPage " + "找不到tiff解码器,请添加jai-imageio.jar");
		}
	}

	/**
	 * FileCacheSeekableStream caches what it reads in a temporary file, which lets the TIFF
	 * decoder seek in a plain InputStream.
	 */
	public static RenderedImage loadTiffPageFromStream(InputStream is, int page) throws Exception {
		boolean b = ImageUtils.isFormatSupported("tiff");
		if (b) {
			return ImageCodec.createImageDecoder("tiff", new FileCacheSeekableStream(is), null).decodeAsRenderedImage(page);
		} else {
			throw new Exception("loadTiffPageFromStream " + "找不到tiff解码器,请添加jai-imageio.jar");
		}
	}

	/**
	 * Decodes the page only to read its width and height in pixels. The file stream is closed even
	 * when decoding fails.
	 */
	public static float[] getTiffPageSize(String path, int page) throws Exception {
		if (path == null) {
			throw new NullPointerException("路径为空!");
		}

		File file = new File(path);
		if (!file.exists()) {
			throw new FileNotFoundException("文件不存在!" + path);
		}

		boolean b = ImageUtils.isFormatSupported("tiff");
		if (b) {
			SeekableStream ss = new FileSeekableStream(path);
			try {
				RenderedImage img = ImageCodec.createImageDecoder("tiff", ss, null).decodeAsRenderedImage(page);
				return new float[] { img.getWidth(), img.getHeight() };
			} finally {
				IOUtils.closeQuietly(ss);
			}
		} else {
			throw new Exception("getTiffPageSize " + "找不到tiff解码器,请添加jai-imageio.jar");
		}
	}

	/**
	 * Same as getTiffPageSize but for a stream, with the cached seekable wrapper closed after the
	 * size is read.
	 */
	public static float[] getTiffPageSizeFromStream(InputStream is, int page) throws Exception {
		boolean b = ImageUtils.isFormatSupported("tiff");
		if (b) {
			SeekableStream ss = new FileCacheSeekableStream(is);
			RenderedImage img = ImageCodec.createImageDecoder("tiff", ss, null).decodeAsRenderedImage(page);
			ss.close();
			return new float[] { img.getWidth(), img.getHeight() };
		} else {
			throw new Exception("getTiffPageSizeFromStream " + "找不到tiff解码器,请添加jai-imageio.jar");
		}
	}

	/**
	 * Counts the pages through the JAI decoder. A missing tiff reader gives an IOException here,
	 * not a plain Exception.
	 */
	public static int getTiffPageCount(String path) throws Exception {
		if (path == null) {
			throw new NullPointerException("路径为空!");
		}

		File file = new File(path);
		if (!file.exists()) {
			throw new FileNotFoundException("文件不存在!" + path);
		}
		boolean b = ImageUtils.isFormatSupported("tiff");
		if (b) {
			SeekableStream ss = new FileSeekableStream(path);
			try {
				return ImageCodec.createImageDecoder("tiff", ss, null).getNumPages();
			} finally {
				IOUtils.closeQuietly(ss);
			}
		} else {
			throw new IOException("找不到tiff解码器,请添加jai-imageio.jar");
		}
	}

	/**
	 * Fills output from index page onwards with one path per embedded JPEG, and extractJpeg writes
	 * each file. For example, page 1 with two JPEGs sets entries 1 and 2 to base_1.jpg and
	 * base_2.jpg and leaves entry 0 null. Returns null when the stream is not parsed.
	 */
	private static String[] extractJpegsFromTiff(int page, String[] output, String basePath, SeekableStream ss) throws IOException {
		JpegInTiffExtractor loader = new JpegInTiffExtractor();
		if (loader.parseStream(ss)) {
			int pages = loader.getJpegCount();
			for (int j = 0; j < pages; j++) {
				output[page + j] = basePath + "_" + (page + j) + ".jpg";
				loader.extractJpeg(output[page + j], j);
			}
			return output;
		}
		return null;
	}

	/**
	 * 将Tiff图片逐页转换成JPEG格式，并存放在指定位置,文件名后缀为索引,如0, 1, 2
	 * 
	 * @param path
	 *            Tiff文件路径
	 * @return 图片路径
	 * @throws IOException
	 *             图片转换出错
	 */
	public static String[] splitTiffPages(String path) throws Exception {
		if (path == null) {
			throw new NullPointerException("路径为空!");
		}

		File file = new File(path);
		if (!file.exists()) {
			throw new FileNotFoundException("文件不存在!" + path);
		}

		boolean b = ImageUtils.isFormatSupported("tiff");
		if (b) {
			SeekableStream ss = new FileSeekableStream(path);
			try {
				// Palette entries are decoded as 16-bit values rather than bytes.
				TIFFDecodeParam param = new TIFFDecodeParam();
				param.setDecodePaletteAsShorts(true);
				ImageDecoder dec = ImageCodec.createImageDecoder("tiff", ss, param);
				int pages = dec.getNumPages();
				List<String> list = new ArrayList<String>();
				String basePath = path.substring(0, path.lastIndexOf('.'));
				// A page that throws any other IOException is skipped, so the returned array can
				// be shorter than the page count.
				for (int i = 0; i < pages; i++) {
					RenderedImage img = null;
					try {
						img = dec.decodeAsRenderedImage(i);
					} catch (IOException ex) {
						String jpeg_in_tiff_msg = "old style JPEG-in-TIFF";
						// When the decoder reports an old-style JPEG-in-TIFF page, the whole file
						// goes to the embedded-JPEG extractor from the current page on. Its array,
						// sized to the page count, is returned instead of the paths collected so
						// far.
						if (ex.getMessage() != null && ex.getMessage().contains(jpeg_in_tiff_msg)) { // old
																									 // style
																									 // JPEG-in-TIFF
																									 // support
							String[] output = new String[pages];
							return extractJpegsFromTiff(i, output, basePath, ss);
						}
						continue;
					}

					// Each page's path is the base path plus "_" and the zero-based page index.
					String output = basePath + "_" + i + ".png";
					try {
						// Pixels are copied into a BufferedImage and then drawn at their own size
						// onto an opaque RGB canvas with a white background. Transparent pixels
						// therefore come out white before the jpg writer runs.
						BufferedImage img_out = toBufferedImage(img);
						img_out.setData(img.getData());

						BufferedImage new_bimg = new BufferedImage(img_out.getWidth(), img_out.getHeight(), BufferedImage.TYPE_INT_RGB);
						Graphics2D g2d = new_bimg.createGraphics();

						g2d.drawImage(img_out.getScaledInstance(img_out.getWidth(), img_out.getHeight(), Image.SCALE_SMOOTH), 0, 0, Color.white, null);

						g2d.dispose();

						ImageIO.write(new_bimg, "jpg", new File(output));
						list.add(output);
					} catch (Exception ex) {
						// An error on one page is logged and that page is left out, and the loop
						// continues with the next page.
						log.error("Current page error! " + path + ":" + i, ex);
					}
				}
				String[] paths = new String[list.size()];
				list.toArray(paths);
				return paths;
			} finally {
				IOUtils.closeQuietly(ss);
			}
		} else {
			throw new IOException("找不到tiff解码器,请添加jai-imageio.jar");
		}
	}

	/**
	 * 存为多页Tiff
	 * 
	 * @param imgs
	 *            各页图片
	 * @param file
	 *            保存的路径
	 * @return 路径为空时返回false
	 * @throws Exception
	 */
	public static boolean saveAsMultiPageTiff(RenderedImage[] imgs, String file) throws Exception {
		// A null path returns false without writing. imgs must hold at least one image, because
		// imgs[0] is encoded as the first page.
		if (file == null) {
			return false;
		}
		boolean b = ImageUtils.isFormatSupported("tiff");
		if (b) {

			OutputStream out = null;
			out = new java.io.FileOutputStream(file);
			TIFFEncodeParam p = new TIFFEncodeParam();
			p.setCompression(4); // image
								 // compression

			ImageEncoder enc = ImageCodec.createImageEncoder("TIFF", out, p);
			Vector<RenderedImage> v = new Vector<RenderedImage>();
			// Pages after the first are set as extra images on the same parameter object the
			// encoder already holds, which it reads when encode runs. For three images the vector
			// holds imgs[1] and imgs[2].
			for (int k = 1; k < imgs.length; k++) {
				v.add(imgs[k]);
			}
			p.setExtraImages(v.iterator());
			enc.encode(imgs[0]);
			out.close();
			return true;
		} else {
			throw new Exception("convertTiffPagesAsJpeg " + "找不到tiff解码器,请添加jai-imageio.jar");
		}
	}

	/**
	 * Fills the set only while it is empty, so later calls return it unchanged. Names are
	 * lower-cased, so "TIFF" and "tiff" collapse into one entry.
	 */
	private static Set<String> initReaderFormats() {
		if (readerFormats.isEmpty()) {
			String[] readerFormatNames = ImageIO.getReaderFormatNames();
			for (int i = 0; i < readerFormatNames.length; i++) {
				String formatName = readerFormatNames[i];
				if (formatName != null) {
					readerFormats.add(formatName.toLowerCase());
				}
			}
		}
		return readerFormats;
	}

	/**
	 * 检查某个图片格式是否得到支持(是否有解码器)
	 * 
	 * @param format
	 *            图片格式（扩展名，忽略大小写），例如tiff,jpg
	 * @return
	 */
	public static boolean isFormatSupported(String format) {
		// Case-insensitive lookup in the set built at class load, so readers registered after that
		// are not seen.
		if (format == null) {
			return false;
		}
		return readerFormats.contains(format.toLowerCase());
	}

	/**
	 * 缩放图片到指定大小
	 * 
	 * @param source
	 *            原始图片
	 * @param width
	 *            需要被缩放到的宽度
	 * @param height
	 *            需要被缩放到的高度
	 * @return
	 */
	public static RenderedImage scaleImage(RenderedImage source, int width, int height) {
		// Stepwise shrinking is requested only when neither target side exceeds the source.
		// Enlarging in either direction takes a single bilinear pass.
		boolean isExpand = true;
		if (width > source.getWidth() || height > source.getHeight())
			isExpand = false;

		return scaleImageWithHint(source, width, height, RenderingHints.VALUE_INTERPOLATION_BILINEAR, isExpand);
	}

	/**
	 * 缩放图片到指定大小(并设置缩放样式)
	 * 
	 * @param source
	 *            原始图片
	 * @param width
	 *            需要被缩放到的宽度
	 * @param height
	 *            需要被缩放到的高度
	 * @param hint
	 *            缩放样式
	 * @param useSeveralTimes
	 *            是否需要逐步缩放
	 * @return
	 */
	public static RenderedImage scaleImageWithHint(RenderedImage source, int width, int height, Object hint, boolean useSeveralTimes) {
		// Canvas type for the non-buffered path: RGB when the source colour model is opaque, ARGB
		// otherwise.
		int imageType = source.getColorModel().getTransparency() == BufferedImage.OPAQUE ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB;

		// BufferedImage sources take a one-step AWT scale, and the hint argument is used only on
		// the path below. Binary becomes gray because a binary canvas holds only two levels, and
		// TYPE_CUSTOM cannot be passed to the BufferedImage constructor.
		if (source instanceof BufferedImage) {
			BufferedImage im = (BufferedImage) source;
			int type = im.getType();
			if (type == BufferedImage.TYPE_BYTE_BINARY) {
				type = BufferedImage.TYPE_BYTE_GRAY;
			}
			if (type == BufferedImage.TYPE_CUSTOM) {
				type = BufferedImage.TYPE_INT_ARGB;
			}
			int scale_type = Image.SCALE_FAST;
			if (useSeveralTimes) {
				scale_type = Image.SCALE_SMOOTH;
			}

			Image img2 = im.getScaledInstance(width, height, scale_type);

			BufferedImage dimg = new BufferedImage(width, height, type);

			dimg.createGraphics().drawImage(img2, 0, 0, null);
			return dimg;
		}

		log.debug("期望大小:" + width + "," + height);

		RenderedImage dest = source;

		int sourceWidth = 0;
		int sourceHeight = 0;

		// Without stepping, the first pass already targets the final size. With stepping, each
		// pass halves every side still above its target, clamped at the target: 1000x800 to
		// 300x200 draws 500x400, then 300x200 (250 is clamped to 300).
		if (useSeveralTimes) {
			sourceWidth = source.getWidth();
			sourceHeight = source.getHeight();
		} else {
			sourceWidth = width;
			sourceHeight = height;
		}

		do {
			if (useSeveralTimes && sourceWidth > width) {
				// 逐步缩小图片
				sourceWidth /= 2;
				if (sourceWidth < width) {
					sourceWidth = width;
				}
			}

			if (useSeveralTimes && sourceHeight > height) {
				// 逐步缩小图片
				sourceHeight /= 2;
				if (sourceHeight < height) {
					sourceHeight = height;
				}
			}

			// A side below 1 cannot be allocated, so the image is returned as it stands.
			if (sourceWidth < 1 || sourceHeight < 1) {
				return dest;
			}

			log.debug("从" + dest.getWidth() + "," + dest.getHeight() + "缩放到" + sourceWidth + "," + sourceHeight + " imagetype = " + imageType);

			BufferedImage bufImg = new BufferedImage(sourceWidth, sourceHeight, imageType);
			Graphics2D g = bufImg.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, hint);

			// Scale factors come from the previous pass's size, so each pass scales the last
			// result rather than the original.
			g.drawRenderedImage(dest, AffineTransform.getScaleInstance((double) sourceWidth / dest.getWidth(), (double) sourceHeight / dest.getHeight()));

			g.dispose();
			dest = bufImg;
		} while ((sourceWidth != width) || (sourceHeight != height));

		return dest;
	}

	/**
	 * RenderedImage 转换成 BufferedImage
	 * 
	 * @param src
	 *            RenderedImage类型的图片
	 * @return BufferedImage
	 */
	public static BufferedImage toBufferedImage(RenderedImage src) {
		// A BufferedImage is returned as the same instance, not a copy. Otherwise the source
		// colour model is kept, a compatible raster is filled by copyData, and the source
		// properties are carried over.
		if (src instanceof BufferedImage) {
			return ((BufferedImage) src);
		}

		ColorModel cm = src.getColorModel();
		int width = src.getWidth();
		int height = src.getHeight();
		WritableRaster raster = cm.createCompatibleWritableRaster(width, height);
		boolean alphaPremultiplied = cm.isAlphaPremultiplied();
		Hashtable<String, Object> properties = new Hashtable<String, Object>();
		String[] keys = src.getPropertyNames();
		if (keys != null) {
			for (int i = 0; i < keys.length; i++) {
				properties.put(keys[i], src.getProperty(keys[i]));
			}
		}
		BufferedImage dest = new BufferedImage(cm, raster, alphaPremultiplied, properties);
		src.copyData(raster);

		return dest;
	}

	/**
	 * RenderedImage 转换成 BufferedImage
	 * 
	 * @param src
	 *            RenderedImage类型的图片
	 * @return BufferedImage
	 */
	public static BufferedImage ensureBufferedImage(RenderedImage src) {
		// Unlike toBufferedImage, this always converts to ARGB by drawing with an identity
		// transform, so the source colour model is not kept. Null gives null.
		if (src == null)
			return null;

		if (src instanceof BufferedImage)
			return (BufferedImage) src;

		BufferedImage bi = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_ARGB);
		AffineTransform at = new AffineTransform(1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f);
		bi.createGraphics().drawRenderedImage(src, at);

		return bi;
	}

	/**
	 * 设置图片透明度
	 * 
	 * @param src
	 *            图片
	 * @param opacity
	 *            透明度
	 * @return
	 * @throws Exception
	 *             获取像素大小异常
	 */
	public static Image setImageOpacity(Image src, double opacity) throws Exception {
		// Null and images without alpha are returned unchanged; opacity is clamped to the range 0
		// to 1.
		if (src == null)
			return src;

		if (!hasAlpha(src))
			return src;

		if (opacity < 0.0) {
			opacity = 0.0;
		} else if (opacity > 1.0) {
			opacity = 1.0;
		}

		int width = src.getWidth(null);
		int height = src.getHeight(null);
		// needs an alpha channel, otherwise the new alpha values are lost
		BufferedImage alphaImage = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);
		alphaImage.getGraphics().drawImage(src, 0, 0, null);

		int newalpha;
		// Opacity 0.5 gives alpha 127. new Color(rgb) drops each pixel's old alpha, so every pixel
		// receives this same alpha, including pixels that were fully transparent.
		newalpha = (int) (opacity * 255);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				int rgb = alphaImage.getRGB(x, y);
				Color color = new Color(rgb);

				color = new Color(color.getRed(), color.getGreen(), color.getBlue(), newalpha);
				alphaImage.setRGB(x, y, color.getRGB());
			}
		}
		return alphaImage;
	}

	/**
	 * A BufferedImage answers from its colour model. Other images have their top-left pixel
	 * grabbed to obtain a colour model, which waits for the image to load.
	 */
	public static boolean hasAlpha(Image image) throws Exception {
		if (image instanceof BufferedImage) {
			BufferedImage bi = (BufferedImage) image;
			return bi.getColorModel().hasAlpha();
		}

		PixelGrabber pg = new PixelGrabber(image, 0, 0, 1, 1, true);
		pg.grabPixels();
		return pg.getColorModel().hasAlpha();
	}

	/**
	 * 将图片左上角像素的各通道值组合成一个整数
	 * 
	 * @param img
	 * @return
	 * @throws Exception
	 */
	public static int packPixel(RenderedImage img) throws Exception {
		// Reads the top-left pixel. Four bands are packed one byte each with band 0 highest, three
		// bands as RGB, and any other count returns band 0 alone. RGB (1, 2, 3) gives 0x010203 =
		// 66051; samples are assumed to fit in 8 bits.
		Raster raster = img.getData();
		int nbands = raster.getNumBands();
		int[] pixel = new int[nbands];
		raster.getPixel(raster.getMinX(), raster.getMinY(), pixel);
		if (nbands == 4) { // cmyk
			return (pixel[0] << 24) + (pixel[1] << 16) + (pixel[2] << 8) + pixel[3];
		}
		if (nbands == 3) { // rgb
			return (pixel[0] << 16) + (pixel[1] << 8) + pixel[2];
		}
		return pixel[0];
	}

	/**
	 * 判断图片是否是统一色(包括单色,比如白色)
	 * 
	 * @param src
	 * @return
	 * @throws Exception
	 */
	public static boolean isUniformColor(RenderedImage src) throws Exception {
		// getData builds one raster of the whole image. Every band of each pixel is compared with
		// the top-left pixel, stopping at the first difference.
		Raster raster = src.getData();
		int nbands = raster.getNumBands();
		int[] sample = new int[nbands];
		raster.getPixel(raster.getMinX(), raster.getMinY(), sample);
		int[] tmp_sample = new int[nbands];
		for (int i = raster.getMinY(); i < raster.getHeight(); i++) {
			for (int j = raster.getMinX(); j < raster.getWidth(); j++) {
				raster.getPixel(j, i, tmp_sample);
				for (int k = 0; k < nbands; k++) {
					if (tmp_sample[k] != sample[k]) {
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * 将图片中的纯黑色像素设为透明
	 * 
	 * @param src
	 * @return
	 */
	private static BufferedImage clearBlackPixels(BufferedImage src) {
		// Works on an ABGR copy and leaves src unchanged, so the caller must use the returned
		// image. Only pixels whose ARGB value is exactly opaque black become fully transparent.
		int w = src.getWidth();
		int h = src.getHeight();
		int alpha = 0x00000000;
		BufferedImage bgImage = new BufferedImage(w, h, BufferedImage.TYPE_4BYTE_ABGR);
		Graphics2D g = (Graphics2D) bgImage.getGraphics();
		g.drawImage(src, 0, 0, null);

		for (int i = 0; i < w; i++) {
			for (int j = 0; j < h; j++) {
				int pixelARGB = bgImage.getRGB(i, j);
				if (isBlack(pixelARGB)) {
					bgImage.setRGB(i, j, alpha);
				}
			}
		}
		g.drawImage(bgImage, 0, 0, null);
		return bgImage;
	}

	/**
	 * Exact match with opaque black 0xff000000. Transparent black and near-black colours do not
	 * count.
	 */
	private static boolean isBlack(int color) {
		int[] black = { 0xff000000 };
		for (int i = 0; i < black.length; i++) {
			if (black[i] == color) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 图片边缘平滑<BR>
	 * 清除空白边后, 将纯黑色像素设为透明, 与纯黑色像素相邻的像素取原图的颜色
	 * 
	 * @param src
	 * @return
	 */
	public static BufferedImage smoothEdges(BufferedImage src) {
		// A null image is only logged, and cropToContent then fails on it.
		if (src == null) {
			log.error("图片为空!");
		}
		RenderedImage rdImage = null;
		BufferedImage bufImage = null;
		BufferedImage bgImage = null;
		BufferedImage pattern = null;
		bufImage = cropToContent(src);
		int w = bufImage.getWidth();
		int h = bufImage.getHeight();
		// The 555 RGB copy stores five bits per channel and no alpha, so reading it back gives
		// opaque colours without their low bits. The black tests below run on this copy.
		bgImage = new BufferedImage(w, h, BufferedImage.TYPE_USHORT_555_RGB);
		Graphics2D g = (Graphics2D) bgImage.getGraphics();
		g.drawImage(bufImage, 0, 0, null);
		clearBlackPixels(bgImage);

		// 先处理透明像素
		BufferedImage new_bg = new BufferedImage(w, h, BufferedImage.TYPE_4BYTE_ABGR);
		g = (Graphics2D) new_bg.getGraphics();
		g.drawImage(bgImage, 0, 0, null);

		int[] newImagePixels = new int[w * h];
		int[] oldImagePixels = new int[w * h];
		int[] bgImagePixels = new int[w * h];
		oldImagePixels = bufImage.getRGB(0, 0, w, h, oldImagePixels, 0, w);
		bgImagePixels = bgImage.getRGB(0, 0, w, h, bgImagePixels, 0, w);

		// Row-major pass over the copy. The first and last pixels are always transparent, inner
		// rows check four neighbours, and the first and last rows check only left and right. A
		// black pixel becomes transparent, a non-black pixel touching black takes its colour from
		// the cropped image, and any other pixel keeps the 5-bit colour.
		for (int i = 0; i < bgImagePixels.length; i++) {
			if (i == 0 || i == bgImagePixels.length - 1) {
				newImagePixels[i] = 0x00000000;
			} else if (i > w && i < bgImagePixels.length - w) {

				int leftColor = bgImagePixels[i - 1];
				int centerColor = bgImagePixels[i];
				int rightColor = bgImagePixels[i + 1];
				int topColor = bgImagePixels[i - w];
				int bottomColor = bgImagePixels[i + w];
				if (isBlack(centerColor)) {
					newImagePixels[i] = 0x00000000;
				} else if ((!isBlack(centerColor) && isBlack(leftColor)) || (!isBlack(centerColor) && isBlack(rightColor)) || (!isBlack(centerColor) && isBlack(topColor)) || (!isBlack(centerColor) && isBlack(bottomColor))) {
					newImagePixels[i] = oldImagePixels[i];
				} else {
					newImagePixels[i] = centerColor;
				}
			} else {
				int leftColor = bgImagePixels[i - 1];
				int centerColor = bgImagePixels[i];
				int rightColor = bgImagePixels[i + 1];
				if (isBlack(centerColor)) {
					newImagePixels[i] = 0x00000000;
				} else if ((!isBlack(centerColor) && isBlack(leftColor)) || (!isBlack(centerColor) && isBlack(rightColor))) {
					newImagePixels[i] = oldImagePixels[i];
				} else {
					newImagePixels[i] = centerColor;
				}
			}
		}
		new_bg.setRGB(0, 0, w, h, newImagePixels, 0, w);
		g.drawImage(new_bg, 0, 0, null);

		return new_bg;
	}

	/**
	 * 清除图片空白边
	 * 
	 * @param src
	 * @return
	 */
	public static BufferedImage cropToContent(BufferedImage src) {
		// getSubimage shares pixel data with src, so later changes to either image show in both.
		Rectangle rect = findContentBounds(src);
		return (src.getSubimage(rect.x, rect.y, rect.width, rect.height));
	}

	/**
	 * 找到图片的实际有效区域
	 * 
	 * @param src
	 * @return
	 */
	private static Rectangle findContentBounds(BufferedImage src) {
		// Pixels are row-major: index i lies at x = i % w, y = i / w, so w = 100 and i = 250 gives
		// (50, 2). Content at x 10..19 and y 5..7 gives Rectangle(10, 5, 10, 3).
		if (src == null) {
			log.error("图片为空!");
		}
		int w = src.getWidth();
		int h = src.getHeight();
		int maxX = 0; // right
		int maxY = 0; // bottom
		int minX = w; // left
		int minY = h; // top
		int[] imagePixels = new int[w * h];
		imagePixels = src.getRGB(0, 0, w, h, imagePixels, 0, w);
		for (int i = 0; i < imagePixels.length; i++) {
			int pixel = imagePixels[i];
			if (!isBackgroundColor(pixel)) {
				int x = i % w;
				int y = i / w;
				minX = x < minX ? x : minX;
				minY = y < minY ? y : minY;
				maxX = x > maxX ? x : maxX;
				maxY = y > maxY ? y : maxY;
			}
		}

		// When no content pixel was found, min stays above max and the whole image is used as the
		// box.
		if (minX > maxX || minY > maxY) {
			minX = 0;
			minY = 0;
			maxX = w - 1;
			maxY = h - 1;
		}

		// maxX and maxY are inclusive, so one is added to give the width and height of the
		// content box.
		return (new Rectangle(minX, minY, maxX - minX + 1, maxY - minY + 1));
	}

	/**
	 * The match is on the whole 32-bit ARGB value, alpha byte included.
	 */
	private static boolean isBackgroundColor(int color) {
		// 包括白、黑、空白色
		int[] bgcolors = { 0x00000000, 0x007d7d7d, 0x00ffffff, 0x00888888, 0x00070707, 0x003f331d, 0x007e7e7e };
		for (int i = 0; i < bgcolors.length; i++) {
			if (bgcolors[i] == color) {
				return true;
			}
		}
		return false;
	}

	private static DigestOutputStream getDigestStream() throws Exception {
		// One digest stream is shared by all callers; getDigest resets it, so getDigest is
		// synchronized.
		if (ImageUtils.digestStream == null) {
			try {
				ImageUtils.digestStream = new DigestOutputStream("SHA-256", new DoNothingOutputStream());
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
		}
		return ImageUtils.digestStream;
	}
	
	/**
	 * Hashes the encoded bytes rather than the pixels, so the same pixels written in different
	 * formats give different digests. reset() clears the previous call's state before writing.
	 */
	public static synchronized String getDigest(RenderedImage image, String ext) throws Exception {
		DigestOutputStream digestStream = getDigestStream();
		digestStream.reset();
		writeImage(image, ext, digestStream);
		return digestStream.getDigestText();
	}

	private static BufferedImage emptyImage;

	/**
	 * 返回一张100*80的空图片
	 * 
	 * @return
	 */
	public static BufferedImage getEmptyImage() {
		// Built once and cached, so every call returns the same instance and drawing on it changes
		// it for later callers. The binary type holds only black and white.
		if (ImageUtils.emptyImage == null) {
			BufferedImage image = new BufferedImage(100, 80, BufferedImage.TYPE_BYTE_BINARY);
			Graphics2D g2 = image.createGraphics();
			g2.setColor(Color.white);
			g2.fillRect(0, 0, 100, 80);
			g2.setColor(Color.black);
			g2.setFont(new Font("Times New Roman", Font.PLAIN, 13));
			g2.drawString("Empty image by", 5, 20);
			g2.drawString("file not found or ", 5, 40);
			g2.drawString("format not support", 5, 60);
			// Draw border and diagonals for a quick id
			g2.drawRect(0, 0, 99, 79);
			g2.drawLine(0, 0, 100, 80);
			g2.drawLine(100, 0, 0, 80);
			ImageUtils.emptyImage = image;
		}
		return ImageUtils.emptyImage;
	}

	private static BufferedImage blankImage;

	/**
	 * New ARGB pixels start as zero, so this shared 100x80 image is fully transparent.
	 */
	public static BufferedImage getBlankImage() {
		if (ImageUtils.blankImage == null) {
			BufferedImage image = new BufferedImage(100, 80, BufferedImage.TYPE_INT_ARGB);
			ImageUtils.blankImage = image;
		}
		return ImageUtils.blankImage;
	}

	/**
	 * 将EMF/WMF图片转成jpeg
	 * 
	 * @param path
	 *            :EMF/WMF存储路径
	 * @return jpg 格式存储路径
	 * @throws Exception
	 */
	public static String convertEmfToJpeg(String path) throws Exception {
		if (path == null) {
			throw new Exception("convertEmfAsJpeg：路径为空！");
		}

		File file = new File(path);
		if (!file.exists()) {
			throw new Exception("convertEmfAsJpeg：文件不存在！" + path);
		}

		// Accepts names ending in emf or wmf in any case. The output keeps the base name with
		// ".jpg" and overwrites any existing file.
		String tmp_path = path.toLowerCase();
		if (!tmp_path.toLowerCase().endsWith("emf") && !tmp_path.toLowerCase().endsWith("wmf")) {
			throw new Exception("convertEmfAsJpeg：给定的图片不是png格式！" + path);
		}

		String basePath = path.substring(0, path.lastIndexOf('.'));
		String output = basePath + ".jpg";
		ImageIO.write(renderEmf(path), "jpg", new File(output));
		return output;
	}

	/**
	 * The image size is the header bounds truncated to int. TYPE_INT_RGB starts black and has no
	 * alpha, so any area the renderer does not paint stays black.
	 */
	public static BufferedImage renderEmf(String path) throws Exception {
		EMFInputStream emf = null;
		FileInputStream fis = new FileInputStream(path);
		emf = new EMFInputStream(fis, EMFInputStream.DEFAULT_VERSION);
		EMFRenderer emfRenderer = new EMFRenderer(emf);
		int width = (int) emf.readHeader().getBounds().getWidth();
		int height = (int) emf.readHeader().getBounds().getHeight();
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		emfRenderer.paint(image.createGraphics());
		emf.close();
		fis.close();
		return image;
	}

	/**
	 * 为tiff设置dpi值
	 * 
	 * @param sourcePath
	 *            - 原文件路径
	 * @param destPath
	 *            - tiff 目标路径
	 * @param dpiValue
	 *            - dpi 值
	 * @param compression
	 *            - 压缩方式
	 * @throws IOException
	 */
	public static void saveTiffWithResolution(String sourcePath, String destPath, int dpiValue, int compression) throws IOException {
		// When no tiff reader is registered, the method returns without writing or throwing.
		if (sourcePath == null || destPath == null) {
			throw new IOException("源文件或目标文件为空或不存在!");
		}
		boolean b = ImageUtils.isFormatSupported("tiff");
		if (b) {
			RenderedOp op = JAI.create("fileload", sourcePath);
			if (op != null) {
				// 加载原tiff 获取默认的属性
				TIFFEncodeParam param = new TIFFEncodeParam();
				// 压缩方式
				param.setCompression(compression);
				// Each resolution is stored as the rational dpiValue/1, so 300 becomes 300/1
				// pixels per resolution unit.
				TIFFField[] extras = new TIFFField[2];
				// 282 = XResolution, 283 = YResolution
				extras[0] = new TIFFField(282, TIFFField.TIFF_RATIONAL, 1, new long[][] { { dpiValue, 1 }, { 0, 0 } });
				extras[1] = new TIFFField(283, TIFFField.TIFF_RATIONAL, 1, new long[][] { { dpiValue, 1 }, { 0, 0 } });
				param.setExtraFields(extras);

				// The file is created if missing, and the output stream then truncates it before
				// the encoder writes.
				File f = new File(destPath);
				if (!f.exists()) {
					f.createNewFile();
				}
				FileOutputStream out = new FileOutputStream(f);
				TIFFImageEncoder enc = new TIFFImageEncoder(out, param);
				enc.encode(op);
				out.close();
			}
		}
	}

	/**
	 * 为png设置dpi值
	 * 
	 * @param sourcePath
	 *            - png 原文件路径
	 * @param destPath
	 *            - png 目标路径
	 * @param dpiValue
	 *            - dpi 值
	 * @throws Exception
	 */
	public static void savePngWithDpi(String sourcePath, String destPath, int dpiValue) throws Exception {
		// Format code 2 is the same value getDpi treats as PNG.
		ImageHeader ih = readImageHeader(sourcePath);

		if (ih == null || ih.getFormat() != 2) {
			throw new Exception("指定的文件不存在或非png格式图片！");
		}

		PNGDecodeParam param = new PNGDecodeParam();
		PNGImageDecoder decoder = new PNGImageDecoder(new FileInputStream(sourcePath), param);
		RenderedImage im = decoder.decodeAsRenderedImage(0);

		FileOutputStream fos = new FileOutputStream(destPath);
		PNGEncodeParam pngparam = PNGEncodeParam.getDefaultEncodeParam(im);

		// Under the PNG pHYs rules, unit specifier 0 means the unit is unknown, so the value is
		// stored as a plain pixels-per-unit ratio. getDpi's PNG branch reads a non-"Meters" unit
		// with ratio 1 and returns dpiValue.
		pngparam.setPhysicalDimension(Math.round(dpiValue), Math.round(dpiValue), 0);
		PNGImageEncoder encoder = new PNGImageEncoder(fos, pngparam);
		encoder.encode(im);
		fos.close();
	}

	/**
	 * 为bmp设置dpi值
	 * 
	 * @param sourcePath
	 * @param destPath
	 * @param dpiValue
	 * @throws Exception
	 */
	public static void saveBmpWithDpi(String sourcePath, String destPath, int dpiValue) throws Exception {
		// Two checks guard the input before it is decoded: the header format code and the BMP
		// reader's canDecodeInput.
		ImageHeader ih = readImageHeader(sourcePath);
		if (ih == null || ih.getFormat() != 3) {
			throw new Exception("指定的文件不存在或非png格式图片！");

		}
		File file = new File(sourcePath);
		FileImageInputStream Fimageinputstream = new FileImageInputStream(file);
		BMPImageReaderSpi imageReaderSpi = new BMPImageReaderSpi();
		if (!imageReaderSpi.canDecodeInput(Fimageinputstream)) {
			throw new Exception("非bmp文件！");
		}
		BMPImageReader bmpImageReader = new BMPImageReader(imageReaderSpi);
		bmpImageReader.setInput(Fimageinputstream);
		bmpImageReader.readHeader();
		// 读取图像数据
		BufferedImage image = bmpImageReader.read(0);
		// 得到元数据
		IIOMetadata imageMetadata = bmpImageReader.getImageMetadata(0);
		BMPImageWriterSpi bMPImageWriterSpi = new BMPImageWriterSpi();
		BMPImageWriter bMPImageWriter = new BMPImageWriter(bMPImageWriterSpi);
		File newfile = new File(destPath);
		if (newfile != null) {
			// The destination file is created before the metadata check, so it can exist empty
			// when that check throws.
			newfile.createNewFile();
		}
		FileImageOutputStream fileImageOutputStream = new FileImageOutputStream(new File(destPath));
		// The reader's metadata is converted into the writer's form so that its pixels-per-metre
		// fields can be set. Only a BMPMetadata result leads to a write.
		IIOMetadata convertImageMetadata = bMPImageWriter.convertImageMetadata(imageMetadata, bmpImageReader.getRawImageType(0), null);
		if (convertImageMetadata instanceof BMPMetadata) {
			BMPMetadata bmpMetadata = (BMPMetadata) convertImageMetadata;
			// dpi 转换为每米像素数
			bmpMetadata.xPixelsPerMeter = (int) (dpiValue / (PageUnit.getTransformRatio(6, 5) / 1000f));
			bmpMetadata.yPixelsPerMeter = (int) (dpiValue / (PageUnit.getTransformRatio(6, 5) / 1000f));
			bMPImageWriter.setOutput(fileImageOutputStream);
			bMPImageWriter.write(new IIOImage(image, null, convertImageMetadata));
		} else {
			throw new Exception("因未取得bmp元数据信息,未设置dpi属性！");

		}
		fileImageOutputStream.close();
		Fimageinputstream.close();
	}

	/**
	 * quality runs from 0 to 1 as ImageWriteParam defines it, for example 0.75. Progressive output
	 * is switched off.
	 */
	public static void saveJpeg(BufferedImage image, String destFile, float quality) throws IOException {
		// Image writer
		ImageWriter imageWriter = ImageIO.getImageWritersByFormatName("jpg").next();
		ImageWriteParam iwp = new JPEGImageWriteParam(null);
		iwp.setCompressionMode(JPEGImageWriteParam.MODE_EXPLICIT);
		// Set the compress quality metrics
		iwp.setCompressionQuality(quality);
		iwp.setProgressiveMode(JPEGImageWriteParam.MODE_DISABLED);

		// Destination type from the image's color model
		ColorModel colorModel = image.getColorModel();
		// A 16x16 sample model is enough, because the specifier carries only the image's colour
		// layout and not its size.
		ImageTypeSpecifier typeSpecifier = new ImageTypeSpecifier(colorModel, colorModel.createCompatibleSampleModel(16, 16));
		iwp.setDestinationType(typeSpecifier);

		FileOutputStream fos = new FileOutputStream(destFile);
		ImageOutputStream ios = ImageIO.createImageOutputStream(fos);
		// reset clears any earlier output and settings on the writer before the new stream is
		// attached.
		imageWriter.reset();
		imageWriter.setOutput(ios);
		// Now perform the write
		imageWriter.write(null, new IIOImage(image, null, null), iwp);
		ios.close();
		fos.flush();
		fos.close();
	}

	/**
	 * Converts a given Image into a BufferedImage
	 *
	 * @param img
	 *            The Image to be converted
	 * @return The converted BufferedImage
	 * @throws IOException
	 */
	public static BufferedImage imageToBuffered(Image img) throws IOException {

		if (img instanceof BufferedImage) {
			return (BufferedImage) img;
		}

		// This code ensures that all the pixels in the image are loaded
		img = new ImageIcon(img).getImage();

		// Create a buffered image with a format that's compatible with the
		// screen
		BufferedImage bimage = null;
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		try {
			// The screen-compatible image is opaque, so transparent areas are covered by the white
			// background passed to drawImage below.
			int transparency = Transparency.OPAQUE;

			// Create the buffered image
			GraphicsDevice gs = ge.getDefaultScreenDevice();
			GraphicsConfiguration gc = gs.getDefaultConfiguration();
			bimage = gc.createCompatibleImage(img.getWidth(null), img.getHeight(null), transparency);
		} catch (HeadlessException e) {
			// Headless environments have no screen, so the fallback below creates the image.
			log.debug(e.getMessage(), e);
		}

		if (bimage == null) {
			// Create a buffered image using the default color model
			bimage = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_RGB);
		}

		// Copy image to buffered image
		Graphics g = bimage.createGraphics();

		// Paint the image onto the buffered image
		g.drawImage(img, 0, 0, Color.white, null);
		g.dispose();
		return bimage;
	}

}
