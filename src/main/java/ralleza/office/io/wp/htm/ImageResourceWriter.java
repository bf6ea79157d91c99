/*
 * Emits the document's embedded images into a hidden div. Each image is encoded as a PNG and
 * written as base64 inside an HTML comment with MIME-style header lines. When a placeholder alias
 * is set, writeResourceSection outputs nothing at all, so setPlaceholder must be called before it
 * to take effect.
 */
package ralleza.office.io.wp.htm;

import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.util.FileTool;
import ralleza.util.StringTool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Writer;
import java.util.List;

import javax.imageio.ImageIO;

public class ImageResourceWriter {
	public static final String DIV_HIDDEN_OPEN = "<div style='display:none'>";
	public static final String DIV_CLOSE = "</div>";
	/**
	 * WP文档对象
	 */
	private WPDocument document = null;

	/**
	 * 置位符的别名
	 */
	private String placeholder = null;

	/**
	 * 设置置位符的别名
	 * 
	 * @param ph
	 */
	public void setPlaceholder(String ph) {
		// Any non-null value suppresses the whole resource section.
		this.placeholder = ph;
	}

	/**
	 * 获取置位符的别名
	 * 
	 * @return
	 */
	public String getPlaceholder() {
		return this.placeholder;
	}

	/**
	 * 构造函数
	 * 
	 * @param document
	 *            WP文档对象
	 */
	public ImageResourceWriter(WPDocument document) {
		this.document = document;
	}

	/**
	 * 写入图片资源段
	 * 
	 * @param os
	 * @param level
	 * @throws IOException
	 */
	public void writeResourceSection(Writer os, int level) throws IOException {

		// 设置了置位符时不输出资源段
		if (placeholder != null)
			return;
		// 输出序文的分散图片到资源块
		FileTool.padBlank(os, level);
		// The hidden div is written even when there are no images, in which case it stays empty.
		os.write(DIV_HIDDEN_OPEN);
		FileTool.padEnter(os);
		// 获取资源数据块容器
		UOFResourceCollection rsc = document
				.getResourceContainer(EmbedImage.class);
		// A missing resource container or image list skips straight to closing the div.
		if (rsc != null) {
			List imgs = rsc.getImages();
			if (imgs != null) {
				for (int i = 0; i < imgs.size(); i++) {
					EmbedImage imgres = (EmbedImage) imgs.get(i);
					// write single item
					os.write("<!--");
					FileTool.padEnter(os);
					os.write("Content-Type: image/png");
					FileTool.padEnter(os);
					os.write("Content-Transfer-Encoding: base64");
					FileTool.padEnter(os);
					// The location is the image id plus ".png", matching the PNG encoding below.
					os.write("Content-Location: " + imgres.getId() + ".png");
					FileTool.padEnter(os);
					FileTool.padEnter(os);
					// write the base64 data to output stream
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					try {
						// An encoding failure is ignored. The base64 body is then built from
						// whatever bytes were produced, possibly none.
						ImageIO.write(imgres.getRenderedImage(), "png", baos);
					} catch (IOException e) {
					}
					// Closing a ByteArrayOutputStream has no effect, and its bytes stay readable.
					baos.close();
					byte[] buf64 = baos.toByteArray();
					String base64Data = StringTool.bytesToBase64Str(buf64);
					os.write(base64Data);
					FileTool.padEnter(os);
					os.write("!-->");
				}
			}
		}
		FileTool.padEnter(os);
		FileTool.padBlank(os, level);
		os.write(DIV_CLOSE);
		FileTool.padEnter(os);
	}
}
