/*
 * Base class for readers that fill a WPDocument from some source: subclasses implement read() and
 * close(), while this class keeps the target document and a format name. After loading, subclasses
 * can call extractImages(), which walks the document's embedded-image resources and rewrites the
 * path and format of each selected image, converting unsupported files first. A document must be
 * set before extractImages() or a subclass's read() runs, since both work through the stored
 * document.
 */
package ralleza.office.io.wp;

import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.io.ProgressNotifier;
import ralleza.office.util.ImageUtils;
import ralleza.util.FileTool;

import java.io.File;
import java.io.InputStream;
import java.util.List;

/**
 * 文字处理程序输入-抽象父类
 */

public abstract class AbstractWPReader extends ProgressNotifier {
    
    /**
     * 设置要读取的文档
     * @param document
     */
    public void setDocument(WPDocument document) {
        this.document = document;
    }

    /**
     * 取得读取后的文档
     * @return 文档
     */
    public WPDocument getDocument() {
        return document;
    }

    /**
     * 读取文档入口
     * @return 0 正常
     */
    public abstract int read();

    /**
     * 关闭读模块，同时应删除内部所有数据
     */
    public abstract void close();

    /***
     * 抽取所有嵌入图片到文档目录
     */
    public void extractImages() {
        // Requires a document to be set; a document without an EmbedImage container leaves this
        // method with nothing to do.
        UOFResourceCollection uofResourceCollection = document.getResourceContainer(EmbedImage.class);
        if (uofResourceCollection == null) {
            return;
        }
        List images = uofResourceCollection.getImages();

        String embeddedImgPath;// 临时文件名
        if (images != null) {
            for (int i=0; i<images.size(); i++) {
                EmbedImage ei = (EmbedImage)images.get(i);
                // Only images whose getImageWidth() is negative are processed; any image with a value
                // of zero or more is left untouched.
                if (ei.getImageWidth() >= 0)
                    continue;
                embeddedImgPath = ei.getPath();
                if (!ei.isSupportedFormat()) {
                    // 不支持的格式先转换，并删除原文件
                    try {
                        // On success the original file is deleted and the converted path is used;
                        // if conversion throws, the original path is kept and only a stack trace
                        // is printed.
                        String pathConverted = ImageUtils.convertEmfToJpeg(embeddedImgPath);
                        FileTool.delete(new File(embeddedImgPath));
                        embeddedImgPath = pathConverted;
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Every processed image is marked as png and loses its source format, whether or
                // not a conversion ran or succeeded.
                ei.setFormat("png");
                ei.setSourceFormat(null);
                ei.setPath(embeddedImgPath);
            }
        }
    }

    /**
     * 打开zip包的一个项
     * @param srcPath 源zip包路径
     * @param entryPath zip包的一个项
     * @return 默认返回null
     */
    public InputStream openEntry(String srcPath, String entryPath) {
        return null;
    }

    /**
     * Target of reading; replaced through setDocument, and set to null by the close() of several
     * subclasses.
     */
    private WPDocument document;
    /**
     * 读入时使用的格式名称
     */
    private String name = null;

    /**
     * 读入时使用的格式名称
     * @param name 格式名称
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 读入时使用的格式名称
     * @return 格式名称
     */
    public String getName() {
        return name;
    }
}
