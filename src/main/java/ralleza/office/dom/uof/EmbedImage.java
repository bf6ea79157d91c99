/*
 * Represents an image embedded in the document, stored as a path to a file on disk or to an entry
 * in the document's data package, with pixels loaded only when needed. The loaded image and the
 * last scaled copy are held through soft references, so the garbage collector may drop them and
 * the next call reloads or rescales. loadImage is the single loading path: getImage, the size
 * getters, isUniformColor and draw all go through it, and getScaledImage builds on it. Callers
 * that pass an Invalidatable are queued and invalidated once loading finishes, and the loading
 * flag stops a second callback-driven load from starting meanwhile.
 */
package ralleza.office.dom.uof;

import ralleza.office.DocumentApi;
import ralleza.office.common.Invalidatable;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.GraphicsContext;
import ralleza.office.util.RallezaPaths;
import ralleza.office.util.ImageUtils;

import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 嵌入的图像类，利用RenderedImage进行图像的展示，支持图像的按需加载、访问。
 * 缩放后的图像放入缓存，图像用SoftReference引用记录。
 */
public class EmbedImage extends AnchorContent implements DocumentApi.Bookmark {
    /**
     * Null until the first load or setImage. getImageWidth and getImageHeight use that null to
     * report -1.
     */
    private SoftReference<RenderedImage> imageRef;
    /**
     * Last copy made by getScaledImage, reused while later requests stay close to its size and
     * shape.
     */
    private SoftReference<RenderedImage> scaledImageRef;
    /**
     * True while a callback-driven load runs; callers arriving then are only queued.
     */
    private boolean loading = false;
    private boolean visible = true;

    private String format = "png";
    private byte[] data;
    private String path; // 图像文件路径，可带 "~$页号" 后缀
    private String linkPath;

    /**
     * Set instead of format when saveImage gets a type outside bmp, png, jpg and tif. getExtension
     * falls back to it when format is empty.
     */
    private String sourceFormat = null;

    /**
     * 构造缺省的图像对象，生成后，再setPath(...)设定图像的路径
     */
    public EmbedImage() {
    }

    public EmbedImage(RenderedImage image) throws Exception {
        setImage(image);
    }

    /**
     * 以别的格式存图像
     */
    protected EmbedImage(RenderedImage image, String newFormat) throws Exception {
        saveImage(image, newFormat);
    }

    /**
     * 保存图片文件，并设置格式
     */
    private void saveImage(RenderedImage image, String newFormat) throws Exception {
        // A null image leaves every field unchanged.
        if (image == null) {
            return;
        }
        if (newFormat == null || newFormat.length()<=0) {
            newFormat = "png";
        }
        // Long names are shortened before the check below, e.g. "jpeg" becomes "jpg" and "tiff"
        // becomes "tif".
        if("jpeg".endsWith(newFormat)){
            newFormat = "jpg";
        }
        if("tiff".endsWith(newFormat)){
            newFormat = "tif";
        }
        // This is a substring check against the known list. "png" sets format. "gif" is not found,
        // so only sourceFormat is set and format keeps its previous value (default "png"), while
        // the file is still written as gif.
        if (".bmp.png.jpg.tif".indexOf(newFormat)>-1) {
            this.format = newFormat;
        } else {
            this.sourceFormat = newFormat;
        }
        // The image is kept in memory and also written to a new temp file whose absolute path
        // becomes this image's path. After the soft reference is cleared, loadImage rereads that
        // file.
        imageRef = new SoftReference<RenderedImage>(image);
        this.path = RallezaPaths.createTempFile(newFormat).getAbsolutePath();
        ImageUtils.saveImage(image, newFormat, this.path);
    }

    public void setImage(RenderedImage image) throws Exception {
        saveImage(image, "png");
    }

    /**
     * 同步加载并获得图像
     */
    public RenderedImage getImage() {
        // The synchronous branch substitutes the empty image when loading fails.
        return loadImage(null);
    }


    /**
     * 加载图像。callback为空时同步加载并返回图像，否则加载后通知callback并返回null
     */
    public RenderedImage loadImage(final Invalidatable callback) {
        // A cached image is returned at once and the callback is neither stored nor invoked.
        if (imageRef != null && imageRef.get() != null) {
            return imageRef.get();
        }
        if (callback == null)   // 同步调用
        {
            // A path such as "scan.tif~$2" is split into the file "scan.tif" and page index 2.
            // Without the suffix, page 0 is used.
            String path = getPath();
            int pageIndex = 0;
            if (path != null && path.indexOf("~$") > -1) {
                pageIndex = Integer.valueOf(path.substring(path.indexOf("~$") + 2));
                path = path.substring(0, path.indexOf("~$"));
            }
            RenderedImage img = null;
            try {
                // Tiff loads the selected page; other formats ignore the page index. Each branch
                // first tries the path as a file on disk and otherwise as an entry in the
                // document's data package.
                if ("tif".equalsIgnoreCase(getFormat())) {
                    if (new File(path).exists()) {
                        img = ImageUtils.loadTiffPageFromStream(new FileInputStream(path), pageIndex);
                    } else {
                        img = ImageUtils.loadTiffPageFromStream(getDocument().getDataPackage().readEntry(path), pageIndex);
                    }
                } else {
                    if (new File(path).exists()) {
                        img = ImageUtils.loadImageFromPath(path);
                    } else {
                        InputStream in = getDocument().getDataPackage().readEntry(path);
                        // A missing package entry gives a null stream and leaves img null.
                        if(in!=null){
                            img = ImageUtils.readImageFromStream(in);
                            in.close();
                        }
                    }
                }
            } catch (Exception e) {
                logger.error("error call getImage() with callback. EmbedImage = " + img, e);
            }
            // Failures fall back to the empty image, which is then cached like a real one. A
            // failed load is therefore not retried while that reference holds.
            if (img == null) {
                img = ImageUtils.getEmptyImage();
            }
            imageRef = new SoftReference<RenderedImage>(img);
            return img;
        } else {
            // The caller is queued before the loading check, so every caller waiting on an
            // in-progress load is invalidated.
            addCallback(callback);
            if (loading) {
                return null;
            }
            loading = true;
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    String path = getPath();
                    int pageIndex = 0;
                    if (path.indexOf("~$") > -1) {
                        pageIndex = Integer.valueOf(path.substring(path.indexOf("~$") + 2));
                        path = path.substring(0, path.indexOf("~$"));
                    }
                    RenderedImage img = null;
                    try {
                        if ("tif".equalsIgnoreCase(getFormat())) {
                            if (new File(path).exists()) {
                                img = ImageUtils.loadTiffPageFromStream(new FileInputStream(path), pageIndex);
                            } else {
                                img = ImageUtils.loadTiffPageFromStream(getDocument().getDataPackage().readEntry(path), pageIndex);
                            }
                        } else {
                            if (new File(path).exists()) {
                                img = ImageUtils.loadImageFromPath(path);
                            } else {
                                InputStream in = getDocument().getDataPackage().readEntry(path);
                                img = ImageUtils.readImageFromStream(in);
                                in.close();
                            }
                        }
                    } catch (Exception e) {
                        logger.error("error call getImage() with callback. EmbedImage = " + img);
                    }
                    if (img == null) {
                        img = ImageUtils.getEmptyImage();
                    }
                    // imageRef is set before the flag is reset and the callbacks fire, so a
                    // callback that calls loadImage again gets the cached image.
                    imageRef = new SoftReference<RenderedImage>(img);
                    loading = false;
                    fireCallbacks();
                }
            })).run();
            return null;
        }
    }

    /**
     * Invalidates each queued callback once and then drops the list; addCallback creates a new
     * list on next use.
     */
    protected void fireCallbacks() {
        if (_pendingCallbacks == null)
            return;
        for (Invalidatable c : _pendingCallbacks) {
            c.invalidate();
        }
        _pendingCallbacks.clear();
        _pendingCallbacks = null;
    }

    private List<Invalidatable> _pendingCallbacks = null;

    private void addCallback(Invalidatable callback) {
        if (_pendingCallbacks == null)
            _pendingCallbacks = new ArrayList<Invalidatable>(3);
        _pendingCallbacks.add(callback);
    }

    /**
     * 得到缩放的图像，若有，则直接取得，否则生成新的图，压入缓存
     * 异步调用该方法时，callback在加载完成后被通知
     *
     * @param backInfo: int[]{w,h}
     */
    public RenderedImage getScaledImage(double width, double height, int backInfo[], Invalidatable callback) {
        // A zero requested dimension returns null without loading anything.
        if (height == 0 || width == 0) {
            return null;
        }
        if (scaledImageRef != null && scaledImageRef.get() != null) { // 测试缓存是否存在
            RenderedImage img = scaledImageRef.get();
            int w = img.getWidth();
            int h = img.getHeight();
            // Example: a cached 200x100 image and a request of 210x105 give a ratio of about 0.95
            // and equal aspect ratios of 2.0, so the cached copy is reused and backInfo gets 200
            // and 100, not the requested size.
            if (w / width > 0.9 && w / width < 1.1 // 缩放系数甄别
                    && Math.abs((w / (double) h) - (width / height)) < 0.01) {  // 横纵比甄别
                backInfo[0] = w;
                backInfo[1] = h;
                return img;
            }
        }
        // If rounding gives zero, e.g. a width of 0.4, the unscaled image is returned and backInfo
        // is left untouched.
        int w = (int) Math.round(width);
        int h = (int) Math.round(height);
        // With a callback, an image that is not yet cached comes back null, so nothing is scaled
        // and null is returned.
        RenderedImage image = loadImage(callback);    // 若未加载，则先加载文件
        if (image == null) {
            return null;
        }
        if (w == 0 || h == 0) {
            return image;
        }
        RenderedImage scaledImage = ImageUtils.scaleImage(image, w, h);
        backInfo[0] = w;
        backInfo[1] = h;
        // The old reference is cleared before it is replaced, so at most one scaled copy is
        // cached.
        if(scaledImageRef!=null){
            scaledImageRef.clear();
        }
        scaledImageRef = new SoftReference<RenderedImage>(scaledImage);  // 保存缩放后的图片
        return scaledImage;
    }

    @Override
    public int getNodeType() {
        return 7;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean b) {
        this.visible = b;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        // Only "tiff" in any case is shortened, matching the "tif" test in loadImage.
        if ("tiff".equalsIgnoreCase(format)) {
            format = "tif";
        }
        this.format = format;
    }

    public String getSourceFormat() {
        return sourceFormat;
    }

    public void setSourceFormat(String format) {
        this.sourceFormat = format;
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(getClass().getSimpleName());
        buf.append("[" + getId() + "]");
        buf.append(getDisplayName());
        return buf.toString();
    }

    public String getExtension() {
        String ext = this.getFormat();
        // An empty or null format falls back to sourceFormat.
        if (ext == null || ext.length() < 1) {
            ext = getSourceFormat();
        }
        // Leading dots are stripped, e.g. ".png" gives "png".
        while (ext.startsWith(".")) {
            ext = ext.substring(1);
        }
        return ext;
    }

    public String getFileName() {
        String name = getName();
        // Without a name, hashCode supplies the base, e.g. "12345.png".
        if (name == null) {
            name = hashCode() + "";
        }
        return name + "." + getExtension();

    }


    public RenderedImage getRenderedImage() {
        return getImage();
    }

    public int getWidth() {
        return getImageWidth();
    }

    public String getEntryPath() {
        return getPath();
    }

    public int getImageWidth() {
        // -1 means the image was never loaded or set. Otherwise loadImage reloads the image if the
        // soft reference was cleared.
        if (imageRef == null) {
            return -1;
        } else {
            return loadImage(null).getWidth();
        }
    }

    public int getImageHeight() {
        if (imageRef == null) {
            return -1;
        } else {
            return loadImage(null).getHeight();
        }
    }

    /**
     * 将图像绘制到单位矩形内
     */
    public void draw(GraphicsContext gc, Invalidatable invalidatable) {
        // With a callback, an image that is not yet cached gives null and nothing is drawn on this
        // pass.
        RenderedImage image = loadImage(invalidatable);
        if (image == null) {
            return;
        }
        if (image instanceof BufferedImage) {
            BufferedImage bufferedImage = (BufferedImage) image;
            // Scaling by 1/width and 1/height makes the image, drawn at its pixel size, fill the
            // unit square. For example, a 200x100 image is scaled by 0.005 and 0.01. The second
            // scaleBy undoes the first and restores the caller's transform.
            gc.scaleBy(1 / (double) image.getWidth(), 1 / (double) image.getHeight());
            gc.drawImage(bufferedImage, 0, 0);
            gc.scaleBy((double) image.getWidth(), (double) image.getHeight());
        } else {
            // Other RenderedImages get the same unit-square scale as a transform passed with the
            // draw, leaving the context unchanged.
            AffineTransform transform = new AffineTransform();
            transform.scale(1 / (double) image.getWidth(), 1 / (double) image.getHeight());
            gc.drawRenderedImage(image, transform);
        }
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /**
     * 检查文件的格式是否受支持
     */
    public boolean isSupportedFormat() {
        return ImageUtils.isFormatSupported(this.getExtension());
    }

    public String getLinkPath() {
        return linkPath;
    }

    public void setLinkPath(String linkPath) {
        this.linkPath = linkPath;
    }

    // beginof Bookmark interfaces
    @Override
    public String getTypeName() {
        // Constant type name, independent of format.
        return "image";
    }

    @Override
    public void setDest(String labelText) {
    }

    @Override
    public String getDisplayName()
    {
        return getPath();
    }

    @Override
    public void setTitle(String newName) {
        // Unlike the audio class, a null title is stored too and clears the path.
        setPath(newName);
    }
    // end ot Bookmarks Interfaces

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * -1 means the pixels have not been analysed yet; isUniformColor replaces it with the packed
     * pixel colour.
     */
    int pixelColor = -1;
    boolean uniformColor = false;

    public boolean isUniformColor() {
        // Computed once; pixelColor stays negative if loading or analysis throws, so it is retried
        // on the next call.
        if (this.pixelColor < 0) {
            try {
                RenderedImage image = loadImage(null);
                this.pixelColor = ImageUtils.packPixel(image);
                this.uniformColor = ImageUtils.isUniformColor(image);
            } catch (Exception e) {
                // ignore
            }
        }
        return uniformColor;
    }

    /** Whether the image can be loaded. */
    public boolean hasImage() {
        return getImage() != null;
    }

    /** The image's colour, once its pixels have been looked at. */
    public Color2 getColor() {
        // Called for its side effect of computing pixelColor before it is read.
        isUniformColor();
        return getPixelColor();
    }

    public Color2 getPixelColor() {
        // Before analysis, or after it fails, this converts the initial -1.
        return Color2.fromIndex(this.pixelColor);
    }
}
