/*
 * Builds one output document in the inherited document slot and edits it. When no document is held
 * yet, an appended input becomes that document; a plain OFD file is only recorded in the inherited
 * file field. Later inputs are merged page by page, together with their outlines, bookmarks, tags,
 * forms, annotations, attachments, extensions, signatures and templates. Inputs other than OFD,
 * XPS and images are first converted to a temporary OFD. Data filling reads form templates, writes
 * handler values into their fields and links custom tag nodes to the filled shapes. Objects that
 * must outlive a call are queued as releasables or temporary files until finishWork releases and
 * deletes them.
 */
package ralleza.office;

import ralleza.office.DocumentApi.DocumentException2;
import office.dom.edf.Layer;
import common.Paint;
import ralleza.convert.Convertors;
import ralleza.convert.EmptyFileException;
import ralleza.convert.IDataHandler;
import ralleza.convert.NoConvertorException;
import ralleza.convert.PoolNotFoundException;
import ralleza.defs.DataValue;
import ralleza.defs.IRectangle;
import ralleza.defs.RectangleF;
import ralleza.detect.Detectors;
import ralleza.io.RandomAccessFileInputStream;
import ralleza.office.display.SystemEnv;
import ralleza.office.dom.fill.EmbedGraph;
import ralleza.office.dom.fill.FillFactory;
import ralleza.office.dom.fill.Shape3.LineShape;
import ralleza.office.dom.fill.shape.RectShape;
import office.dom.edf.Hyperlink;
import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import office.dom.edf.EdfShape;
import office.dom.edf.PathShape;
import office.dom.edf.EmbeddedImageShape;
import office.dom.edf.TextElement;
import office.dom.edf.EdfNode2;
import office.dom.edf.Watermark;
import office.dom.edf.EdfTextShape;
import office.dom.edf.PathIndex;
import office.dom.edf.PartSet;
import office.dom.edf.Part;
import office.dom.edf.EdfFrame;
import office.dom.edf.StructNode;
import ralleza.office.dom.uof.DocumentNode;
import office.dom.edf.ExtensionInfo;
import office.dom.edf.FormField;
import office.dom.edf.FieldLayer;
import office.dom.edf.EdfNode3;
import office.dom.edf.PageSetup;
import office.dom.edf.ObjectProperties;
import office.dom.edf.Node2;
import office.dom.edf.EntryList;
import office.dom.edf.EdfRoot;
import office.dom.edf.EdfContainer;
import office.dom.edf.EdfContainer2;
import office.dom.edf.DocProperties;
import office.dom.edf.EdfShape2;
import ralleza.office.dom.edf.v2.ElementNode;
import ralleza.office.dom.edf.v2.Element2;
import ralleza.office.dom.PageConstants;
import ralleza.office.dom.uof.NamedValue;
import ralleza.office.dom.uof.UOFResourceCollection;
import ralleza.office.dom.uof.SealStamp;
import ralleza.office.dom.uof.SignatureGroup;
import ralleza.office.dom.uof.Signature2;
import ralleza.office.dom.uof.ElementContainer;
import ralleza.office.dom.uof.Attachment;
import ralleza.office.dom.uof.DocumentAttribute;
import ralleza.office.dom.uof.ItemList;
import ralleza.office.dom.uof.ItemContainer;
import office.dom.edf.EdfRootNode;
import ralleza.office.dom.uof.AttachmentList;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.dom.fill.Fill;
import ralleza.office.graphics.PageUnit;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.Graphics2DCanvas;
import ralleza.office.io.EmptyDataPackage;
import ralleza.office.io.OpcPackage;
import ralleza.office.io.edf.EDFXPSReader;
import ralleza.office.parser.ParserException;
import ralleza.office.parser.jaxb.FileRoot;
import ralleza.office.parser.util.X2YWrapper;
import ralleza.office.util.DateUtil;
import ralleza.office.util.ImageUtils;
import ralleza.util.FileUtils;
import ralleza.util.IOUtils;
import ralleza.util.StreamUtils;
import ralleza.util.StringTool;
import ralleza.util.XMLVisitor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeoutException;

import javax.imageio.ImageIO;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Element;

/**
 * Relies on its base class for the document slot, the file field, the cleanupFiles list and the
 * read, toPages, join and disposeDocument helpers, none of which are declared here.
 */
public class EDFDocumentMaker extends EDFBaseMaker {
    private static final Log log = LogFactory.getLog(EDFDocumentMaker.class);

    /**
     * Key read from appendFile's argument string. Its value lists 0-based page indexes separated
     * by dots, and negative numbers count back from the last page, as appendOFD compares them.
     */
    public final static String RETAIN_KEY = "retain";

    private boolean keepResUnique = true;

    /**
     * Outline just created by addOutline(String, String) and waiting for checkBookmark to give it
     * a link. checkBookmark resets it to null in every path that reaches its end.
     */
    private EdfNode3 pendingOutline = null;
    /**
     * Outlines added while no document is held. findOutline searches them meanwhile, and appendOFD
     * adds them to the first document it takes on unless a retain set is active.
     */
    private List<EdfNode3> pendingOutlines = null;

    /**
     * Cleanup actions run by finishWork: disposers for merged, template and inserted documents,
     * the XPS reader's dispose, and deletion of font and image temp files created by embedFont and
     * imageZoom.
     */
    private List<Releasable> disposables;

    public EDFDocumentMaker() {
        disposables = new ArrayList<Releasable>();
    }

    public boolean isKeepResUnique() {
        return keepResUnique;
    }

    public void setKeepResUnique(boolean keepResUnique) {
        this.keepResUnique = keepResUnique;
    }

    /**
     * Only affects later addImage calls. When true, a non-TIFF image whose DPI is above the screen
     * resolution is rewritten to a temp file at its computed size before the page is loaded.
     */
    public void setResizeImageByDPI(boolean resize) {
        resizeByDpi = resize;
    }

    /**
     * Same effect as prepareWork; resetDoc calls it before installing a new file.
     */
    public void resetWork() {
        prepareWork();
    }

    /**
     * 设置文档属性，未知的名称作为自定义数据添加
     *
     * @param name
     *            属性名称
     * @param value
     *            属性值
     */
    public void setDocInfo(String name, String value) throws IOException {
        if (name == null)
            return;

        // Known names are matched ignoring case, so "title" and "TITLE" both set the title. Any
        // other name falls through to the custom data list.
        DocumentAttribute attr = getEDFDocument().getDocumentAttribute();
        if ("DocID".equalsIgnoreCase(name)) {
            attr.setDocId(value);
        } else if ("Title".equalsIgnoreCase(name)) {
            attr.setTitle(value);
        } else if ("Author".equalsIgnoreCase(name)) {
            attr.setAuthor(value);
        } else if ("Subject".equalsIgnoreCase(name)) {
            attr.setSubject(value);
        } else if ("Abstract".equalsIgnoreCase(name)) {
            attr.setAbstract(value);
        } else if ("ModDate".equalsIgnoreCase(name)) {
            attr.setModDate(value);
        } else if ("DocUsage".equalsIgnoreCase(name)) {
            attr.setDocUsage(value);
        } else if ("Keywords".equalsIgnoreCase(name)) {
            // Keywords are split on each comma or single space, so "a, b" yields ["a", "", "b"],
            // because the comma and the following space each cut once. A null value clears the
            // keywords.
            if (value == null)
                attr.setKeywords((String[]) null);
            else
                attr.setKeywords(value.split(",| "));
        } else {
            // Custom entries are always appended with type "string". Setting the same unknown name
            // twice therefore leaves two entries rather than replacing the first. The list is
            // created on first use when the attribute has none.
            List<NamedValue> attrs = attr.getCustomDatas();
            if (attrs == null) {
                attrs = new ArrayList<NamedValue>();
                attrs.add(new NamedValue(name, "string", value));
                attr.setCustomDatas(attrs);
            } else
                attrs.add(new NamedValue(name, "string", value));
        }
    }

    /**
     * Applies each entry through setDocInfo(String, String) in the map's iteration order. A null
     * map is ignored, and null keys are skipped by the single-entry method.
     */
    public void setDocInfo(Map<String, String> docInfo) throws IOException {
        if (docInfo == null)
            return;

        Iterator<String> it = docInfo.keySet().iterator();
        while (it.hasNext()) {
            String name = it.next();
            setDocInfo(name, docInfo.get(name));
        }
    }

    /**
     * Order of teardown: first the held document is disposed, then every queued releasable runs,
     * then each file in cleanupFiles is deleted. Anything still pointing into those documents or
     * temp files is unusable afterwards.
     */
    public void finishWork() {
        disposeDocument();

        for (Releasable r : disposables)
            r.release();

        if (cleanupFiles != null) {
            for (File temp : cleanupFiles) {
                // A file that cannot be deleted is only logged; the loop goes on with the
                // remaining files.
                if (FileUtils.deleteQuietly(temp) == false)
                    log.warn(String.format("Delete file %s failed!", temp.getAbsolutePath()));
            }
        }

        if (log.isDebugEnabled())
            log.debug("Maker finish work");
    }

    /**
     * Page count of the held document just before the latest merge in appendOFD. checkBookmark
     * points new outline links at that page, and addOutline subtracts it when filling the <count>
     * placeholder.
     */
    private int pageOffset;

    /**
     * Gives the pending outline a link to a frame at the top left of a page, then clears the
     * pending outline. When no document is held, the link targets page 0 and lives only in the
     * outline item.
     */
    private void checkBookmark() throws IOException {
        if (pendingOutline == null)
            return;

        EDFDocument doc = getEDFDocument();
        if (doc != null) {
            // The frame is built from a page number. Here that is pageOffset, the first page of
            // the most recently merged document, or 0 when nothing has been merged yet.
            EdfFrame frame = new EdfFrame(pageOffset);
            frame.setLeft(0);
            frame.setTop(0);

            ItemList bMarkContainer = doc.getBMarkContainer();
            // The bookmark and hyperlink containers are only filled when the document already has
            // them; this method never creates them.
            if (bMarkContainer != null)
                bMarkContainer.addItem(frame);

            Hyperlink link = new Hyperlink();
            link.setDestination(frame);

            ElementContainer superLinkContainer = doc.getSuperLinkContainer();
            if (superLinkContainer != null)
                superLinkContainer.addElement(link);

            pendingOutline.addItem((Hyperlink) link);
        } else {
            EdfFrame frame = new EdfFrame(0);
            frame.setLeft(0);
            frame.setTop(0);

            Hyperlink link = new Hyperlink();
            link.setDestination(frame);

            pendingOutline.addItem((Hyperlink) link);
        }

        // Cleared in both branches, so each call of addOutline(String, String) adds exactly one
        // link to its outline.
        pendingOutline = null;
    }

    /**
     * Adds a top-level outline, directly to the held document when there is one, otherwise to the
     * pending list that appendOFD later drains.
     */
    private void addOutline(EdfNode3 outline) throws IOException {
        EDFDocument doc = getEDFDocument();
        if (doc != null) {
            // The literal "<count>" in the text becomes the number of pages added since the latest
            // merge began. For example, with 12 pages held and pageOffset 8, the text "Part
            // <count>" becomes "Part 4". getText must not return null here.
            outline.setText(outline.getText().replaceAll("<count>", "" + (doc.getChildrenCount() - pageOffset)));
            doc.addOutline(outline);
        } else {
            if (pendingOutlines == null)
                pendingOutlines = new ArrayList<EdfNode3>();

            pendingOutlines.add(outline);
        }
    }

    /**
     * Looks up an outline by name in the held document, or among the pending outlines when none is
     * held. It returns null when nothing matches or when there are no pending outlines.
     */
    private EdfNode3 findOutline(String name) throws IOException {
        EDFDocument doc = getEDFDocument();
        if (doc != null)
            return doc.findOutline(name);
        else {
            if (pendingOutlines == null)
                return null;

            // Each pending top-level outline is searched with its descendants via findByName. The
            // first match in list order wins.
            for (EdfNode3 outline : pendingOutlines) {
                EdfNode3 find = outline.findByName(name);
                if (find != null)
                    return find;
            }
            return null;
        }
    }

    /**
     * A null name is ignored here, while the two-argument form does not check its name.
     */
    public void addOutline(String name) throws IOException {
        if (name == null)
            return;

        addOutline(null, name);
    }

    /**
     * Creates an outline under the named parent, or at top level when parent is null or names no
     * existing outline, and then links it at once through checkBookmark.
     */
    public void addOutline(String parent, String name) throws IOException {
        EdfNode3 outline = new EdfNode3();
        outline.setText(name);

        if (parent != null) {
            EdfNode3 outParent = findOutline(parent);
            if (outParent != null)
                outParent.addChild(outline);
            else
                addOutline(outline);
        } else
            addOutline(outline);

        // Marking the new outline pending before checkBookmark is what makes checkBookmark act;
        // without it, checkBookmark would return at its first line.
        pendingOutline = outline;
        checkBookmark();
    }

    /**
     * 用于EDF/OFD添加文件
     *
     * @param file
     *            输入文件，OFD/XPS/图片之外的文件先转换为OFD
     * @return 成功或失败
     * @throws Exception
     * */
    public boolean appendFile(File file, String type) throws Exception {
        return appendFile(file, type, null);
    }

    /**
     * Parses the retain list from the argument, then chooses OFD, XPS, image or conversion by the
     * given type, or by content detection when the type is null.
     */
    public boolean appendFile(File file, String type, String argument) throws Exception {
        if (log.isDebugEnabled())
            log.debug("It's common file");

        // 添加自定义文档要保留的页
        Set<Integer> retainSet = new LinkedHashSet<Integer>();
        // The argument is split on commas and semicolons into key=value items. For example,
        // "retain=0.2.-1;x=y" yields the retain set {0, 2, -1} in that order, and the item "x=y"
        // is ignored.
        if (argument != null) {
            String[] args = argument.split("[,;]");
            for (String arg : args) {
                String[] kv = arg.split("=");
                if (kv.length > 1) {
                    String key = kv[0].trim();
                    String value = kv[1].trim();
                    if (RETAIN_KEY.equals(key)) {
                        String[] ints = value.split("\\.");
                        for (String num : ints) {
                            // An item that is not a number is logged and skipped; the other
                            // numbers in the list still count.
                            try {
                                retainSet.add(Integer.valueOf(num));
                            } catch (NumberFormatException e) {
                                log.warn(e.getMessage());
                            }
                        }
                    }
                }
            }
        }

        // With a null type, OFD, XPS and image are tried in that order by content. Any other file
        // falls through to conversion with a null type, which makes anyToOFD detect the format.
        if (type == null) {
            if (Detectors.isOFD(file))
                return appendOFD(file, retainSet);
            else if (Detectors.isXPS(file)) {
                // XPS input is read into a document and merged or taken over as a whole, always
                // reporting true.
                appendOFD(readXPS(file), null, -1, true, retainSet);
                return true;
            } else if (Detectors.isImage(file))
                return appendImage(file, 96, 0f);
        } else if ("ofd".equalsIgnoreCase(type))
            return appendOFD(file, retainSet);
        else if ("xps".equalsIgnoreCase(type)) {
            appendOFD(readXPS(file), null, -1, true, retainSet);
            return true;
        }

        // Anything not handled above, including an undetected type, goes through anyToOFD. The
        // retain set still applies to the converted file.
        return appendOFD(anyToOFD(file, type, argument), retainSet);
    }

    /**
     * Reads the XPS file into a document and returns it. The reader's dispose is deferred to
     * finishWork, so the returned document stays usable until then.
     */
    private EDFDocument readXPS(File xps) throws IOException {
        final EDFXPSReader reader = new EDFXPSReader(xps);
        reader.read();
        reader.cleanup();

        disposables.add(new Releasable() {
            public void release() {
                reader.dispose();
            }
        });

        return reader.getDocument();
    }

    /**
     * 内部方法，用于将其他文件转换为OFD
     *
     * @param file
     *            输入文件
     * @param type
     *            输入类型
     * @param argument
     *            转换参数
     * @return 输出OFD文件
     * @throws ParserException
     */
    protected File anyToOFD(File file, String type, String argument) throws ParserException {
        if (log.isDebugEnabled())
            log.debug(type + " -> OFD");

        try {
            // 初始化文件
            Map<String, Object> metadatas = new HashMap<String, Object>();
            if (argument != null)
                metadatas.put("_argument", argument);

            // 识别Office文件
            Detectors.Office office = null;
            // A detection failure is only logged at debug level, so the file still goes to
            // conversion without the Office metadata.
            try {
                office = Detectors.isOffice(file, type);
            } catch (Exception e) {
                log.debug("Detectors.isOffice error " + e.toString());
            }

            if (office != null) {
                // An encrypted Office file is rejected before any temp file is created.
                if (office.isEncrypted)
                    throw new ParserException(ParserException.Mask.SOURCE_ENCRYPTED, "Office文件含有密码");

                // With no type given, the detected Office format fills it. Only when detection
                // also fails is the type left null for auto-detection.
                if (type == null)
                    type = office.curtFormat();

                metadatas.put("_application", office.appName());
            }

            // The output is a temp file listed in cleanupFiles. It is deleted by finishWork, so
            // callers must finish with it before then.
            File dest = File.createTempFile("AnyToOFD_", ".ofd");
            cleanupFiles.add(dest);
            if (type == null) // 传递空时使用自动判断
                Convertors.convert(file, dest, metadatas);
            else {
                // The type is lower-cased first, so "DOCX" and "docx" choose the same route. The
                // external wrapper is used only when it is valid and supports that type to "ofd".
                type = type.toLowerCase();
                if (X2YWrapper.isValid() && X2YWrapper.support(type, "ofd")) {
                    log.debug("support...");
                    // The wrapper receives the raw argument string, while Convertors receives the
                    // same string inside the metadata map under "_argument".
                    X2YWrapper.shift(type, file, "ofd", dest, argument);
                } else {
                    log.debug("Convertors..");
                    Convertors.toOFD(type, file, dest, metadatas);
                }
            }

            return dest;
        } catch (PoolNotFoundException e) {
            throw new ParserException(ParserException.Mask.CONVERT_POOL_NULL, e);
        } catch (NoConvertorException e) {
            throw new ParserException(ParserException.Mask.CONVERTOR_NOT_GET, e);
        } catch (TimeoutException e) {
            throw new ParserException(ParserException.Mask.CONVERT_TIMEOUT, e);
        } catch (EmptyFileException e) {
            throw new ParserException(ParserException.Mask.CONVERT_RESULT_EMPTY, e);
        } catch (ParserException e) {
            throw e;
        } catch (Exception e) {
            throw new ParserException(ParserException.Mask.CONVERT_FAILED, e);
        }
    }

    /**
     * 用于将图片添加到当前文档
     *
     * @param image
     *            输入图片
     * @param dpi
     *            指定DPI,小于等于0表示使用图片原始DPI
     * @param resizeWidth
     *            指定显示宽度,单位为毫米
     * @return 成功或失败
     * @throws Exception
     */
    public boolean appendImage(File image, int dpi, float resizeWidth) throws Exception {
        return appendImage(image, dpi, resizeWidth, -1);
    }

    /**
     * Gives the image a file suffix that matches its detected format, builds a one-document
     * package of image pages, and appends it like any OFD. Width and height are in the unit code 5
     * that addImage converts from.
     */
    public boolean appendImage(File image, int dpi, float width, float height) throws Exception {
        if (log.isDebugEnabled())
            log.debug("It's image");
        // The format comes from the content, while the suffix comes from the path after the last
        // dot, or null when the path has none.
        String format = Detectors.suffix(image);
        String path = image.getAbsolutePath();
        int pos = path.lastIndexOf(".");
        String suffix = null;
        if (pos != -1)
            suffix = path.substring(pos + 1).toLowerCase();
        // The file is copied to a temp file named with the detected format unless both the format
        // and the suffix are JPEG spellings. For example, "a.jpeg" detected as "jpg" is kept as
        // is, while "a.png" detected as "jpg" is copied to a ".jpg" temp file.
        if (suffix == null || suffix.equals(format) == false) {
            if (format.matches("jp[e]?g") == false || (suffix != null && suffix.matches("jp[e]?g") == false)) {
                // 通过临时文件更改后缀
                File to = File.createTempFile("DocumentMakerImage_", "." + format);
                FileUtils.copyFile(image, to);
                image = to;
                path = image.getAbsolutePath();
                cleanupFiles.add(image);
            }
        }

        // A fresh document with an empty package collects the image pages. It is then appended
        // like any OFD, so it either becomes the held document or is merged into it.
        EDFDocument doc = new EDFDocument(new EmptyDataPackage());
        doc.setEntryName("Doc_0/Document.xml");

        if ("tiff".equals(format)) {
            try {
                int pageCount = ImageUtils.getTiffPageCount(path);
                // A single-frame TIFF is sized from frame 0 with the TIFF reader. Frames split
                // into separate files are sized as ordinary images, because the tiff flag is false
                // for them.
                if (pageCount <= 1)
                    addImage(doc, path, dpi, width, height, true, suffix);
                else {
                    if (log.isInfoEnabled())
                        log.info("遇到多帧TIFF,开始逐帧处理");
                    // Each split frame file is queued for deletion and becomes its own page, in
                    // frame order.
                    String[] procFiles = ImageUtils.splitTiffPages(path);
                    if (procFiles == null || procFiles.length == 0) {
                        log.error("没有任何帧被处理");
                        return false;
                    }
                    for (String procFile : procFiles) {
                        cleanupFiles.add(new File(procFile));
                        addImage(doc, procFile, dpi, width, height, false, suffix);
                    }
                }
            } catch (Exception e) {
                log.error(e.getMessage(), e);
                return false;
            }
        } else
            addImage(doc, path, dpi, width, height, false, suffix);

        // A page index of -1 appends at the end. Note that this returns true even when addImage
        // could not load a page.
        appendOFD(doc, null, -1);
        return true;
    }

    /**
     * Computes the page size of one image and loads it as a single page of doc. With a positive
     * width it uses that width; otherwise it uses the image's pixel size scaled by DPI.
     */
    private void addImage(EDFDocument doc, String path, int dpi, float width, float height, boolean tiff, String suffix)
            throws IOException {
        float[] size = new float[2];
        try {
            // size starts as pixel dimensions. For example, an image of 800 by 600 asked for width
            // 100, with a unit ratio of 1, ends as 100 by 75, because the height keeps the aspect
            // ratio: 600 * 100 / 800.
            size = tiff ? ImageUtils.getTiffPageSize(path, 0) : ImageUtils.getImageSize(path);
            if (width > 0f) {
                float ratio = PageUnit.getTransformRatio(5, doc.getMetricUnit());
                float fWidth = ratio * width;
                // A positive height is used as given after unit conversion, so the aspect ratio is
                // not kept in that case.
                if (height > 0f)
                    size[1] = ratio * height;
                else
                    size[1] = size[1] * fWidth / size[0];
                size[0] = fWidth;
            } else {
                // A DPI of 0 or less is replaced by the image's own horizontal DPI. The pixel size
                // is then divided by dpi / screenResolution * pixelScale. If screenResolution were
                // 96 and pixelScale 1, a 192 DPI image of 800 by 600 would become 400 by 300.
                if (dpi <= 0)
                    dpi = ImageUtils.getDpi(path)[0];
                float ratio = (float) dpi / SystemEnv.screenResolution * doc.getPixelScale();
                size[0] /= ratio;
                size[1] /= ratio;

                // Rescaling happens only for non-TIFF pages and only above screen resolution. The
                // new file is written at the computed size, truncated to whole pixels, with the
                // suffix, or "png" when there is none. A write failure keeps the original path.
                if (tiff == false && resizeByDpi && dpi > SystemEnv.screenResolution) {
                    log.debug("Resize by DPI " + dpi);
                    if (suffix == null)
                        suffix = "png";
                    try {
                        BufferedImage img = ImageIO.read(new File(path));
                        File to = File.createTempFile("DocumentMakerImageResize_", "." + suffix);
                        cleanupFiles.add(to);
                        RenderedImage scaled = ImageUtils.scaleImage(img, (int) size[0], (int) size[1]);
                        ImageIO.write(scaled, suffix, to);
                        path = to.getAbsolutePath();
                    } catch (IOException e) {
                        log.warn(e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }

        // loadSinglePage receives the path, which may have been rewritten above, and the computed
        // size. A null page is only logged, so the caller still reports success.
        EDFPage page = EDFPage.loadSinglePage(path, doc, size);
        if (page != null) {
            if (log.isDebugEnabled())
                log.debug("Load 1 page from " + path);
            doc.add(page);
            page.setDirty(true);
        } else
            log.warn("Load page failed from " + path);
    }

    /**
     * Passes an empty url, which appendOFD(EDFDocument, ...) treats like no url because it records
     * links only for a non-empty one.
     */
    public boolean appendOFD(File ofd) throws IOException {
        return appendOFD(ofd, "");
    }

    protected boolean appendOFD(File ofd, Set<Integer> retains) throws IOException {
        return appendOFD(ofd, null, retains);
    }

    protected boolean appendOFD(File ofd, String url) throws IOException {
        return appendOFD(ofd, url, null);
    }

    /**
     * Rejects missing or empty files. It otherwise either records the file for later loading or
     * reads it and appends it with its outlines at the end.
     */
    protected boolean appendOFD(File ofd, String url, Set<Integer> retains) throws IOException {
        // Missing or zero-length files return false without touching the held document.
        if (ofd == null || ofd.exists() == false) {
            log.warn("File is not exists");
            return false;
        }

        if (ofd.length() == 0) {
            log.warn("File is empty");
            return false;
        }

        boolean abort = retains != null && retains.isEmpty() == false;
        if (log.isDebugEnabled())
            log.debug("Append OFD" + (abort ? ", retain " + retains : ""));

        // With no document held and no retain set, the file is not read here. It is only stored in
        // the inherited file field, and a file already stored there is kept. The call still
        // returns true.
        if (getEDFDocument() == null && abort == false) {
            if (file == null)
                file = ofd;
        } else {
            // A null result from read returns false. Otherwise the whole document is appended at
            // the end, always with outlines requested; appendOFD drops them anyway when retaining
            // a subset.
            EDFDocument doc = read(ofd);
            if (doc == null)
                return false;

            appendOFD(doc, url, -1, true, retains);
        }

        return true;
    }

    public void appendOFD(EDFDocument ofdDoc, String url, int pageIndex) throws IOException {
        appendOFD(ofdDoc, url, pageIndex, true);
    }

    public void appendOFD(EDFDocument ofdDoc, String url, int pageIndex, boolean outline) throws IOException {
        appendOFD(ofdDoc, url, pageIndex, outline, null);
    }

    /**
     * Takes over ofdDoc as the held document when none exists, otherwise moves its retained pages
     * into the held document at pageIndex, or at the end when pageIndex is negative, and merges
     * its document-level parts. The last docCounts entry then records where the pages start.
     */
    protected void appendOFD(EDFDocument ofdDoc, String url, int pageIndex, boolean outline, Set<Integer> retains)
            throws IOException {
        if (ofdDoc == null)
            return;

        // Page count of the incoming document, taken before any deletion. It is used for the
        // negative retain indexes and for the docCounts entry at the end.
        int oldCount = ofdDoc.getChildrenCount();
        // 记录外部链接
        if (url != null && url.length() > 0) {
            if (ofdDoc.getExtensionContainer() == null) {
                ItemContainer extensionContainer = ofdDoc.createExtensionContainer();
                for (int i = 0; i < oldCount; i++) {
                    EDFPage page = (EDFPage) ofdDoc.getChildAt(i);
                    PageSetup att = page.getPageAttributes();
                    extensionContainer.addPage(page);
                    // Only pages whose WebUrl differs from url get the new url, a fresh timestamp
                    // and an ExtensionInfo item carrying both.
                    if (url.equals(att.getWebUrl()) == false) {
                        // 更新链接
                        att.setWebUrl(url);
                        String timeStamp = DateUtil.currentDateTime();
                        att.setWebTimeStamp(timeStamp);

                        ExtensionInfo info = new ExtensionInfo(page);
                        info.setAttribute("WebUrl", url);
                        info.setAttribute("WebTimeStamp", timeStamp);
                        extensionContainer.addItem(info);
                    }
                }
            }
        }

        // A non-empty retain set means a subset of pages; outlines are then never appended.
        boolean abort = retains != null && retains.isEmpty() == false;
        boolean outlineAppend = outline && abort == false;
        if (log.isDebugEnabled())
            log.debug("Append document, page count = " + oldCount);

        if (getEDFDocument() == null) {
            if (abort) {
                // 标记未保留的页
                int[] pageIndexs = new int[oldCount];
                // Pages to drop keep their own index, and retained ones stay -1, which deletePage
                // skips. With 4 pages and retains {1, -1}, the array is [0, -1, 2, -1], so pages 0
                // and 2 are removed.
                Arrays.fill(pageIndexs, -1);
                for (int i = 0; i < oldCount; i++) {
                    if (retains.contains(i) == false && retains.contains(i - oldCount) == false)
                        pageIndexs[i] = i;
                }
                // 删除未保留的页
                deletePage(ofdDoc, pageIndexs);
            }
            setEDFDocument(ofdDoc);
            EDFDocument doc = getEDFDocument();
            // Links of a still-pending outline are put into newly created hyperlink and bookmark
            // containers of the new document.
            if (pendingOutline != null) {
                for (ralleza.office.dom.uof.Hyperlink item : pendingOutline.getItems()) {
                    Hyperlink action = (Hyperlink) item;
                    doc.createSuperLinkContainer().addElement(action);
                    doc.createBMarkContainer().addItem(action.getDestination());
                }
            }

            // Outlines added before any document existed are attached now, unless a retain set
            // suppresses outlines.
            if (pendingOutlines != null && outlineAppend) {
                for (EdfNode3 outx : pendingOutlines)
                    doc.addOutline(outx);
            }
        } else {
            // 以第一个文档为准
            EDFDocument doc = getEDFDocument();
            // The incoming document is converted to the held document's metric unit and its
            // references are rebuilt before any page moves, so the coordinates of moved pages
            // agree with the target.
            ofdDoc.switchMatrixUnit(doc.getMetricUnit());
            ofdDoc.buildRef();

            // Recorded before the first page is added, so it is the index of the first merged
            // page.
            pageOffset = getEDFDocument().getChildrenCount();
            SignatureGroup signGroup = ofdDoc.getSignInfoContainer();

            for (int pageIndex2 = 0; pageIndex2 < oldCount; pageIndex2++) {
                if (log.isTraceEnabled())
                    log.trace("\tAdd page index = " + pageIndex2);
                // The same retain test as above: index i is kept when i or i - oldCount is in the
                // set. With 5 pages and {0, -1}, pages 0 and 4 are added.
                if (abort && retains.contains(pageIndex2) == false && retains.contains(pageIndex2 - oldCount) == false) {
                    if (log.isTraceEnabled())
                        log.trace(" Skip add page " + pageIndex2);
                    continue;
                }
                EDFPage page = (EDFPage) ofdDoc.getChildAt(pageIndex2);

                // 查找并添加印章
                if (signGroup != null) {
                    // A seal stamp is attached to each page whose id equals one of the stamp's
                    // annotation values. This matching must happen before the page joins the
                    // target, while ids still refer to the source.
                    for (Signature2 signx : signGroup.getSignatures()) {
                        if (signx instanceof SealStamp) {
                            SealStamp stamp = (SealStamp) signx;
                            for (SealStamp.Annotation anno : stamp.getAnnotations()) {
                                if (anno.getValue().equals(page.getId())) {
                                    page.addSeal(stamp);
                                }
                            }
                        }
                    }
                }

                // 更新文件引用
                page.updateRef(doc);
                // The entry name is cleared so the page does not keep its path from the source
                // package.
                page.setEntryName((String) null);

                // 修改边框
                PageSetup att = page.getPageAttributes();
                String boundBox = att.getPhysicalBox();
                // Each box whose mode is automatic is set to the physical box, so the moved page
                // carries explicit values instead of depending on the source.
                if (att.getApplicationBoxMode() == PageConstants.APPLICATION_BOX_AUTO)
                    att.setApplicationBox(boundBox);
                if (att.getContentBoxMode() == PageConstants.CONTENT_BOX_AUTO)
                    att.setContentBox(boundBox);
                if (att.getBleedBoxMode() == PageConstants.BLEED_BOX_AUTO)
                    att.setBleedBox(boundBox);

                // With a non-negative pageIndex, each page is inserted at that same index, so a
                // later page lands before an earlier one. With a negative index, pages keep their
                // order at the end.
                if (pageIndex < 0)
                    doc.add(page);
                else
                    doc.insert(pageIndex, page);

                // 导入时需要强制设置为脏，避免无法获取到文件流
                page.setDirty(true);

                // 更新模板
                for (int j = 0; j < page.getTemplateCount(); j++) {
                    Watermark temp = page.getTemplate(j);
                    if (temp != null)
                        temp.setDirty(true);
                }

                // 更新电子签章注释ID
                List<SealStamp> stamps = page.getSeals();
                if (stamps != null) {
                    for (SealStamp stamp : stamps) {
                        // After the page has joined the target, its seal annotations are rewritten
                        // to the page's current id.
                        for (SealStamp.Annotation anno : stamp.getAnnotations())
                            anno.setValue(page.getId());
                    }
                }

                // 更新覆盖层
                List<EdfRoot> overlays = page.getOverlays();
                if (overlays != null) {
                    for (int i2 = 0; i2 < overlays.size(); i2++) {
                        EdfRoot root = (EdfRoot) overlays.get(i2);
                        root.setModified(true);
                        // 重定向覆盖层路径
                        String prefix = page.getEntryName().substring(0, page.getEntryName().lastIndexOf("/"));
                        root.setEntryName(prefix + "/" + (i2 == 0 ? "Annotation.xml" : "Annotation_" + i2 + ".xml"));
                    }
                }
            }

            // Top-level outlines of the source are appended after the target's own, unless a
            // retain set is active.
            if (ofdDoc.getOutlineRoot() != null && outlineAppend) {
                if (log.isTraceEnabled())
                    log.trace("\tAdd Outlines");
                for (int i = 0; i < ofdDoc.getOutlineCount(); i++)
                    doc.addOutline(ofdDoc.getOutline(i));
            }

            // Source bookmarks are appended to the target's container, which is created when
            // missing.
            if (ofdDoc.getBMarkContainer() != null && ofdDoc.getBMarkContainer().isEmpty() == false) {
                if (log.isTraceEnabled())
                    log.trace("\tAdd Bookmarks");
                ItemList bMarkContainer = doc.getBMarkContainer();
                if (bMarkContainer == null)
                    bMarkContainer = doc.createBMarkContainer();

                bMarkContainer.addAll(ofdDoc.getBMarkContainer());
            }

            if (ofdDoc.getCustomTagContainer() != null && ofdDoc.getCustomTagContainer().hasParts()) {
                if (log.isTraceEnabled())
                    log.trace("\tAdd Custags");

                PartSet tagContainer = doc.getCustomTagContainer();
                if (tagContainer == null)
                    tagContainer = doc.createCustomTagContainer();

                // The part count is taken before the merge, so only the new parts are renamed. For
                // example, with 2 tags present and 3 appended, parts 2 to 4 become CustomTag_2.xml
                // to CustomTag_4.xml in the container's directory.
                int count = tagContainer.getPartCount();
                tagContainer.addParts(ofdDoc.getCustomTagContainer());
                // the appended tags are written anew, each in a file of its own
                tagContainer.setModified(true);
                for (int i = count; i < tagContainer.getPartCount(); i++) {
                    tagContainer.getPart(i).setModified(true);
                    tagContainer.getPart(i).setEntryName(tagContainer.getDirName() + "/CustomTag_" + i + ".xml");
                }
            }

            // 导入交互页
            EntryList formPageContainer = ofdDoc.getFormPageContainer();
            if (formPageContainer != null && formPageContainer.isEmpty() == false) {
                if (log.isTraceEnabled())
                    log.trace("\tAdd Forms");

                // each page's form in an entry of its own, named as appendTemplate names it
                for (FieldLayer fl : formPageContainer.getEntries())
                    if (fl.getReference() != null)
                        fl.setEntryName(doc.getDirName() + "/Templates/Temp_" + fl.getReference().getIndex() + "/Form.xml");
                // Form entries with a page reference are renamed to the
                // Templates/Temp_<index>/Form.xml scheme of the target directory before being
                // merged. Entries without a reference keep their names.
                doc.createFormPageContainer().merge(formPageContainer);
            }

            // 导入注释页
            if (ofdDoc.getAnnotPageContainer() != null && ofdDoc.getAnnotPageContainer().isEmpty() == false) {
                if (log.isTraceEnabled())
                    log.trace("\tAdd Annots");

                EdfContainer annotContainer = doc.getAnnotPageContainer();
                if (annotContainer == null)
                    annotContainer = doc.createAnnotPageContainer();

                annotContainer.setModified(true);
                // The target's annotation container is marked modified and imports the source
                // annotations, given the target document as well.
                annotContainer.importFrom(ofdDoc.getAnnotPageContainer(), doc);
            }

            // 合并附件
            if (ofdDoc.getAttachInfoContainer() != null && ofdDoc.getAttachInfoContainer().isEmpty() == false) {
                if (log.isTraceEnabled())
                    log.trace("\tAdd Attachs");

                AttachmentList attachContainer = doc.getAttachInfoContainer();
                if (attachContainer == null)
                    attachContainer = doc.createAttachInfoContainer();

                // All source attachments are added to the target's list, which is created when
                // missing.
                attachContainer.addAll(ofdDoc.getAttachInfoContainer());
            }

            // 添加扩展信息
            if (ofdDoc.getExtensionContainer() != null && ofdDoc.getExtensionContainer().isEmpty() == false) {
                log.trace("\tAdd extensions");
                ItemContainer extensionContainer = doc.getExtensionContainer();
                if (extensionContainer == null)
                    extensionContainer = doc.createExtensionContainer();

                extensionContainer.setModified(true);
                // Source extension items are copied into the target's container, which is created
                // when missing and marked modified.
                extensionContainer.copyItemsFrom(ofdDoc.getExtensionContainer());
            }

            // 添加电子签章
            if (signGroup != null) {
                // Every signature of the source group is added, whichever pages were retained, and
                // the target's container is created when it had none.
                SignatureGroup doxSignGroup = doc.createSignInfoContainer();
                doxSignGroup.setModified(true);
                for (Signature2 signx : signGroup.getSignatures())
                    doxSignGroup.addSignature(signx);
            }

            // 缓存被合并的文档，结束时释放
            disposables.add(new DocumentDisposer(ofdDoc));

            // 复制模板
            if (doc.getTemplateCount() != 0) {
                for (int i = 0; i < ofdDoc.getTemplateCount(); i++) {
                    Watermark template = ofdDoc.getTemplateAt(i);
                    if (doc.isTemplateNameExist(template)) {
                        template.setDirty(true);
                        int pos = doc.getTemplateCount() + i;
                        template.setEntryName("Doc_0/Templates/Temp_" + pos + "/Content.xml");
                    }
                }
            }
        }

        // The newest entry's count becomes the held page count minus the incoming page count.
        // Appending 5 pages to 3 gives 8 - 5 = 3, the index where the new pages start; taking over
        // a first document gives 0.
        if (docCounts.isEmpty() == false) {
            DocCountEntry entry = docCounts.get(docCounts.size() - 1);
            entry.setCount(getEDFDocument().getChildrenCount() - oldCount);
        }
    }

    /**
     * Mirrors an XML element into the Node2 tree. Each child element becomes a new child node, and
     * each element without children is indexed in map by its XPath.
     */
    private void loopCustomTag(Element parent, Node2 node, Map<String, Node2> map) {
        List<Element> list = XMLVisitor.children(parent);
        String local = parent.getLocalName();
        boolean dataInfo = local.equals("DataInfo") && parent.hasAttribute("Name");
        String lname = parent.getAttribute("Name");
        // A DataInfo element with a Name takes that name as its node name. A path-like Name keeps
        // only its last step without bracket predicates, so "a/b/c[2]" becomes "c". Other elements
        // use their local name.
        if (lname.contains("/"))
            lname = lname.substring(lname.lastIndexOf("/") + 1).replaceAll("\\[.*\\]", "");
        node.setName(dataInfo ? lname : local);
        if (list != null && list.isEmpty() == false) {
            for (Element ele : list) {
                Node2 i = new EdfNode2();
                node.addChild(i);
                loopCustomTag(ele, i, map);
            }
        } else
            // 底层
            map.put(XMLVisitor.toXPath(parent), node);
    }

    /**
     * 用于向现有OFD文件追加数据
     *
     * @param handler
     *            数据处理接口，外部实现
     * @param data
     *            原始数据
     * @param customTag
     *            CustomTag数据,为空表示不需要customTag数据
     * @return 成功或失败
     * @throws Exception
     */
    public boolean appendData(IDataHandler handler, InputStream data, Element customTag) throws Exception {
        // A null handler fails at once, before any state changes.
        if (handler == null)
            throw new NullPointerException("IDataHandler is NULL");

        HashMap<String, Node2> tagMap = new HashMap<String, Node2>();

        Part part = null;
        // With a custom tag, one Part named after the root element is prepared at
        // Doc_0/Tags/Tag_Custom.xml. Its node tree is built from the root's children and filled
        // into tagMap.
        if (customTag != null) {
            if (log.isDebugEnabled())
                log.debug("Process CustomTag");

            part = new Part();
            part.setName(customTag.getLocalName());
            part.setSchema(XMLVisitor.nsURI(customTag));
            part.setPrefix(XMLVisitor.nsPrefix(customTag));
            part.setEntryName("Doc_0/Tags/Tag_Custom.xml");
            part.setModified(true);

            // The namespace-free copy replaces customTag. That way the tagMap keys here and the
            // XPath lookups in the private appendData are made on the same tree.
            customTag = XMLVisitor.deleteNamespace(customTag);
            List<Element> dataInfos = XMLVisitor.children(customTag);
            if (dataInfos != null) {
                for (Element ele : dataInfos) {
                    EdfNode2 n = new EdfNode2();
                    part.addNode(n);
                    loopCustomTag(ele, n, tagMap);
                }
            }
        }

        handler.setRawData(data);
        Map<String, DataValue> vals = new HashMap<String, DataValue>();
        // Each handler page yields one template id and one set of values. vals is cleared first so
        // that values of an earlier page cannot leak into the next.
        while (handler.hasNextPage()) {
            vals.clear();
            String temp = handler.nextData(vals);
            if (log.isDebugEnabled())
                log.debug("Append data, Template = " + temp);
            // 获取模板文件流
            InputStream input = handler.getTemplate(temp);
            // A template the handler cannot supply aborts the whole call with a
            // NullPointerException.
            if (input == null)
                throw new NullPointerException("Not fetch template(id = " + temp + ")");

            try {
                File tmp = null;
                // A RandomAccessFileInputStream exposes its file directly, and that file is
                // deleted later only if the stream says so. Any other stream is copied to a temp
                // file that is always queued for deletion.
                if (input instanceof RandomAccessFileInputStream) {
                    RandomAccessFileInputStream rr = (RandomAccessFileInputStream) input;
                    tmp = rr.getFile();
                    if (rr.isDelete())
                        cleanupFiles.add(tmp);
                } else {
                    tmp = File.createTempFile("Template", "tpl");
                    cleanupFiles.add(tmp);
                    StreamUtils.store(input, tmp);
                }

                // A failed page returns false at once. Pages already appended stay in the held
                // document, and the custom tag part is not added.
                if (appendData(tmp.getAbsolutePath(), customTag, vals, tagMap) == false) {
                    log.warn("Append data failed!");
                    return false;
                }
            } finally {
                // The template stream is closed after each page, also when appending fails or
                // throws.
                IOUtils.closeQuietly(input);
            }
        }

        // The tag part is added only after every page succeeded, to a container created when
        // missing.
        if (part != null) {
            EDFDocument doc = getEDFDocument();
            PartSet tagContainer = doc.createCustomTagContainer();
            tagContainer.addPart(part);
            tagContainer.setModified(true);
        }

        return true;
    }

    /**
     * Reads one template, writes the values into its form fields, and collects the filled shapes
     * by their XPath in customTag. It then appends the template's pages and turns each collected
     * XPath into references on the matching tag node.
     */
    private boolean appendData(String path, Element customTag, Map<String, DataValue> vals, Map<String, Node2> tagMap)
            throws Exception {
        // readTemplate throws when the file cannot be read, and the template is disposed only at
        // finishWork.
        EDFDocument doc = readTemplate(path);

        EntryList container = doc.getFormPageContainer();
        if (container == null || container.isEmpty()) {
            log.warn("Template has no FormPageContainer");
            return false;
        }

        List<FieldLayer> formPages = container.getEntries();
        if (formPages == null || formPages.isEmpty()) {
            log.warn("Template has no form pages");
            return false;
        }

        // 使用xpath做主键，同一个xpath路径可能会返回多个控件
        Map<String, List<StructNode>> elemMap = new HashMap<String, List<StructNode>>();

        // 遍历模板文件中的表单域
        for (FieldLayer fl : formPages) {
            for (int i = 0; i < fl.getChildrenCount(); i++) {
                DocumentNode node = fl.getChildAt(i);
                // 表单域集合
                if (node instanceof EdfContainer2) {
                    // A field container takes its value by field name. Its first child shape is
                    // indexed only when updateValue accepts the value and the data carries a raw
                    // XPath. A name missing from vals passes null to updateValue.
                    EdfContainer2 con = (EdfContainer2) fl.getChildAt(i);
                    FormField field = con.getFooterRef();
                    if (field != null) {
                        String name = field.getName();
                        String path2 = null;
                        Object value = null;
                        // 查询值
                        DataValue dv = vals.get(name);
                        if (dv != null) {
                            value = dv.getValue();
                            path2 = dv.getRawXPath();
                        }
                        if (field.updateValue(value) == false || path2 == null)
                            continue;

                        StructNode cshape = (StructNode) con.getFirstChild();
                        Element xpath = XMLVisitor.findByXPath(customTag, path2);
                        if (xpath == null || cshape == null)
                            continue;

                        // The found element's own XPath is the key, in the same form loopCustomTag
                        // uses for its leaves. Several shapes can share one key.
                        String sxpath = XMLVisitor.toXPath(xpath);
                        List<StructNode> lst = elemMap.get(sxpath);
                        if (lst == null) {
                            lst = new ArrayList<StructNode>();
                            elemMap.put(sxpath, lst);
                        }
                        lst.add(cshape);
                    } else
                        continue;
                } else if (node instanceof ElementNode) {
                    Element2 n = ((ElementNode) node).getElement();
                    if (n == null)
                        continue;

                    // A data reference beginning with "xpath:" loses that prefix, so
                    // "xpath:/Root/Name" becomes "/Root/Name".
                    String value = n.getDataRef();
                    String path2 = null;
                    boolean xpathFlag = false;
                    if (value != null && value.startsWith("xpath:")) {
                        value = value.replace("xpath:", "");
                        xpathFlag = true;
                    }

                    // 查询值
                    Object obj = null;
                    DataValue dv = vals.get(value);
                    if (dv != null) {
                        obj = dv.getValue();
                        path2 = dv.getRawXPath();
                    } else if (xpathFlag) {
                        Element xnode = XMLVisitor.findByXPath(customTag, value);
                        if (xnode != null)
                            obj = xnode.getTextContent().trim();

                        path2 = value;
                    }

                    if (n.updateValue(obj) == false || path2 == null)
                        continue;

                    EdfContainer2 cc = n.getContent();
                    if (cc == null) {
                        continue;
                    }
                    for (int i2 = 0; i2 < cc.getChildrenCount(); i2++) {
                        StructNode cshape = (StructNode) cc.getChildAt(i2);
                        if (cshape == null)
                            continue;

                        // Each content shape is given the page as its parent, and the page is
                        // marked dirty so the shape is written with it.
                        cshape.setParent(fl.getReference());

                        // 强制指定模板脏
                        fl.getReference().setDirty(true);
                        Element xpath = XMLVisitor.findByXPath(customTag, path2);
                        if (xpath == null || cshape == null)
                            continue;

                        // path2 is overwritten with the normalized XPath, which the lookup for the
                        // next child shape then uses.
                        path2 = XMLVisitor.toXPath(xpath);
                        List<StructNode> lst = elemMap.get(path2);
                        if (lst == null) {
                            lst = new ArrayList<StructNode>();
                            elemMap.put(path2, lst);
                        }
                        lst.add(cshape);
                    }
                }
            }

            // 强制父节点脏
            if (fl.getReference() != null) {
                // Every form page's page is marked dirty, whether or not any field on it changed.
                fl.getReference().setDirty(true);
                // a read page shows only its content, where the values go when it is saved: until then the
                // page carries its filled form to the PDF writer, as a page made here does
                fl.getReference().addAnnotation(fl);
            }
        }

        // The template and its form container are marked modified so that the filled values reach
        // the saved package.
        doc.setModified(true);
        // the filled fields are saved with their forms
        container.setModified(true);

        // The filled template is appended at the end; it becomes the held document when none
        // existed.
        appendOFD(doc, null, -1);
        EDFDocument docOut = getEDFDocument();
        // The data-filled flag is set on the held document, whether the template was merged into
        // it or became it.
        docOut.getEDFDocAttribute().setDataFilled(true);

        // 处理CustomTag
        if (tagMap != null && tagMap.isEmpty() == false) {
            for (Map.Entry<String, List<StructNode>> ent : elemMap.entrySet()) {
                String xpath2 = ent.getKey();
                List<StructNode> shapes = ent.getValue();
                Node2 nn = tagMap.get(xpath2);
                if (shapes == null || nn == null)
                    continue;

                for (StructNode shapex : shapes) {
                    String pId = shapex.getReference().getId();
                    String id = shapex.getId();
                    // A shape without an id is given a unique one from the output document, and an
                    // EdfShape2 also takes it as its name, so the reference has something to point
                    // at.
                    if (id == null) {
                        id = docOut.getUniqueId(shapex);
                        if (shapex instanceof EdfShape2)
                            ((EdfShape2) shapex).setName(id);
                    }

                    Node2.Reference2 ref = new Node2.Reference2();
                    ref.setName(pId);
                    ref.setIds(new ArrayList<String>(Arrays.asList(id)));
                    // 补充索引
                    nn.addReference(ref);
                }
            }
        }

        return true;
    }

    /**
     * Unlike read, a null result here throws IOException. A loaded template is disposed only by
     * finishWork.
     */
    private EDFDocument readTemplate(String path) throws Exception {
        EDFDocument doc = read(new File(path));
        if (doc != null) {
            disposables.add(new DocumentDisposer(doc));
            return doc;
        } else
            throw new IOException("Load template failed, from " + path);
    }

    /**
     * Disposes the held document and clears the inherited file. The queued releasables are dropped
     * without being run.
     */
    public void prepareWork() {
        if (log.isDebugEnabled())
            log.debug("PrepareWork");

        disposeDocument();
        disposables.clear();
        file = null;
    }

    /**
     * 将文件以附件的形式添加到当前文档
     *
     * @param name
     *            附件名称
     * @param path
     *            附件文件路径
     * @throws IOException
     */
    public void attachFile(String name, String path) throws IOException {
        attachFile(name, null, path);
    }

    /**
     * Writes the file into the package under the attachment directory, numbered after the
     * attachments already present, and registers the attachment with its size and modification
     * date.
     */
    public void attachFile(String name, String format, String path) throws IOException {
        Attachment attach = new Attachment();
        attach.setAttachmentName(name);

        String ext = format;
        // Without an explicit format, the extension is taken from the last dot of the path and
        // keeps that dot: "x/report.pdf" gives ".pdf". A path with no dot leaves the format null.
        if (ext == null && path.contains("."))
            ext = path.substring(path.lastIndexOf("."));

        attach.setFormat(ext);
        attach.setContentType(StringTool.getCurrentDateString());
        attach.setSourcePath(path);
        attach.setLocal(true);

        File src = new File(path);
        attach.setSize(src.length());
        attach.setModDate(StringTool.getDateStrFromDate(new Date(src.lastModified())));
        attach.setContentType(StringTool.getDateStrFromDate(new Date()));

        EDFDocument doc = getEDFDocument();
        AttachmentList container = doc.createAttachInfoContainer();
        // 将文件合并到包结构
        FileInputStream input = null;
        try {
            input = new FileInputStream(path);
            OpcPackage pkg = doc.getDataPackage();
            // The entry number is the current attachment count. With 2 attachments and format
            // "pdf" or ".pdf", the entry is "<dir>/2.pdf", because a missing dot is added.
            int pos = 0;
            List<Attachment> atts = container.getAttachments();
            if (atts != null)
                pos = atts.size();

            String dir = container.getDirName();
            String tmp = dir + "/" + pos;
            if (ext != null) {
                if (ext.startsWith(".") == false)
                    tmp += ".";

                tmp += ext;
            }

            pkg.writeEntry(input, tmp);
            // A path under the document directory is stored relative to it, by cutting everything
            // up to the first slash: "Doc_0/X/2.pdf" becomes "X/2.pdf". removeAttach rebuilds the
            // full path from this.
            if (tmp.startsWith(doc.getDirName()))
                tmp = tmp.substring(tmp.indexOf("/") + 1);

            attach.setEntryName(tmp);
            container.addAttachment(attach);
            container.setModified(true);
            doc.setModified(true);
        } finally {
            IOUtils.closeQuietly(input);
        }
    }

    /**
     * Replaces small images that are mostly one color with straight line paths of that color, in
     * the image's place and layer position. Every page is marked dirty.
     */
    public void convertImageToPath(float imgWidth, float imgHeight) throws IOException {
        if (log.isDebugEnabled())
            log.debug(String.format("convertImageToPath [%s, %s]", imgWidth, imgHeight));
        EDFDocument doc = getEDFDocument();
        doc.setModified(true);
        List<EdfShape> tempImgList = new ArrayList<EdfShape>();
        // 遍历每一页
        for (int m = 0; m < doc.getChildrenCount(); m++) {
            EDFPage page = (EDFPage) doc.getChildAt(m);
            page.setDirty(true);
            // 遍历每个layer
            for (int n = 0; n < page.getChildrenCount(); n++) {
                Layer edfNode = (Layer) page.getChildAt(n);
                tempImgList.clear();
                // 遍历每个edfShape，取出所有满足条件的图片
                for (int w = 0; w < edfNode.getChildrenCount(); w++) {
                    EdfShape shape = (EdfShape) edfNode.getChildAt(w);
                    // Level 3 shapes are treated as embedded images here. A shape qualifies when
                    // its width is at most imgWidth or its height is at most imgHeight, and it
                    // holds image data.
                    if (shape.getLevel() == 3) {
                        IRectangle rect = shape.getBounds();
                        if (rect.getWidth() <= imgWidth || rect.getHeight() <= imgHeight) {
                            EmbeddedImageShape image = (EmbeddedImageShape) shape;
                            if (image.getImage().hasImage()) {
                                tempImgList.add(image);
                            }
                        }
                    }
                }
                if (tempImgList.size() >= 0) {
                    for (EdfShape tempImg : tempImgList) {
                        int tempRGB[] = new int[3];
                        boolean hasSimplePic1;
                        EmbeddedImageShape tempImg1 = (EmbeddedImageShape) tempImg;
                        BufferedImage bufImg = (BufferedImage) tempImg1.getImage().getImage();
                        try {
                            // At least 90 percent of the pixels must fall in one run of equal
                            // color, as isSimpleColorImg counts it. tempRGB receives that color.
                            hasSimplePic1 = isSimpleColorImg(bufImg, 0.9f, tempRGB);
                        } catch (IOException e) {
                            log.error("判断纯色图像失败！");
                            continue;
                        }
                        if (hasSimplePic1) {
                            // 创建新的PathShape并将其添加给当前的edfNode
                            PathShape path1 = new PathShape();
                            path1.getProperties().setBackColor(tempImg1.getImage().getColor());
                            EmbedGraph embedGraph = new EmbedGraph();
                            LineShape line = new LineShape();
                            embedGraph.setShape(line);
                            doc.getEmbedGraphByObj(embedGraph);
                            // An image narrower than imgWidth becomes a vertical line through its
                            // middle, with a line width equal to its width. Otherwise it becomes a
                            // horizontal line, with a line width equal to its height. A 2 by 40
                            // image with imgWidth 5 gives a line from (1, 0) to (1, 40) that is 2
                            // wide.
                            if (tempImg1.getWidth() < imgWidth) {
                                // 竖线
                                path1.getProperties().setLineWidth(tempImg1.getWidth());
                                line.setX(tempImg1.getWidth() / 2);
                                line.setY(0.0);
                                line.setX2(tempImg1.getWidth() / 2);
                                line.setY2(tempImg1.getHeight());
                            } else {
                                // 横线
                                path1.getProperties().setLineWidth(tempImg1.getHeight());
                                line.setX(0.0);
                                line.setY(tempImg1.getHeight() / 2);
                                line.setX2(tempImg1.getWidth());
                                line.setY2(tempImg1.getHeight() / 2);
                            }
                            path1.setPath(embedGraph);
                            path1.setX(tempImg1.getX());
                            path1.setY(tempImg1.getY());
                            path1.setWidth(tempImg1.getWidth());
                            path1.setHeight(tempImg1.getHeight());
                            path1.setForeColor(Color2.fromRGB(tempRGB[0], tempRGB[1], tempRGB[2]));

                            // The index is read before removal so the path takes the image's exact
                            // place in the layer's drawing order.
                            int childIndex = edfNode.getChildIndex(tempImg1);
                            edfNode.removeShape(tempImg1);
                            edfNode.insertChildAt(childIndex, path1);
                        }
                    }

                }
            }
        }
    }

    /**
     * Scans the image column by column, counting how long the current pixel has matched the one
     * before. It stops as soon as count / (width * height) reaches percent, and stores that
     * pixel's red, green and blue in tempRGB.
     */
    public boolean isSimpleColorImg(BufferedImage bufImg, float percent, int[] tempRGB) throws IOException {
        int height = bufImg.getHeight();
        int width = bufImg.getWidth();
        // preRGB starts at 0, so a first pixel with the value 0 already counts as one match.
        int preRGB = 0;
        int count = 0;
        int tempRGB1 = 0;
        for (int m = 0; m < width; m++) {
            for (int n = 0; n < height; n++) {
                tempRGB1 = bufImg.getRGB(m, n);
                if (tempRGB1 == preRGB) {
                    count += 1;
                } else {
                    count = 0;
                }
                // For a 10 by 10 image and percent 0.9, count must reach 90, which needs a run of
                // 91 equal pixels in scan order. A color change resets count to 0.
                if (((float) count / (float) (height * width)) >= percent) {
                    // Alpha is dropped; only the three 8-bit channels are kept.
                    tempRGB[0] = (tempRGB1 & 0xff0000) >> 16;
                    tempRGB[1] = (tempRGB1 & 0xff00) >> 8;
                    tempRGB[2] = (tempRGB1 & 0xff);
                    return true;
                }
                preRGB = tempRGB1;
            }
        }

        return false;
    }

    /**
     * Finds small path shapes drawn in LINE_COLOR and redraws each one as a horizontal line of a
     * common width, which also becomes the shape's height. Every page is marked dirty.
     */
    public void fitPath(float lineWidth, float lineHeight) throws IOException {
        if (log.isDebugEnabled())
            log.debug(String.format("fitPath [%s, %s]", lineWidth, lineHeight));

        EDFDocument doc = getEDFDocument();
        doc.setModified(true);

        // 统计当前文档所有path信息
        float minLineWidth = 0;
        PathShape tempPath;
        List<EdfShape> tempPathList = new ArrayList<EdfShape>();
        // 遍历每一页
        for (int m = 0; m < doc.getChildrenCount(); m++) {
            EDFPage page = (EDFPage) doc.getChildAt(m);
            page.setDirty(true);
            // 遍历每个layer
            for (int n = 0; n < page.getChildrenCount(); n++) {
                Layer edfNode = (Layer) page.getChildAt(n);
                tempPathList.clear();
                // 遍历每个edfShape，取出所有满足条件的PathShape
                for (int w = 0; w < edfNode.getChildrenCount(); w++) {
                    EdfShape shape = (EdfShape) edfNode.getChildAt(w);
                    if (shape.getLevel() == 2) {
                        IRectangle rect = shape.getBounds();
                        // Unlike convertImageToPath, both the width and the height must be within
                        // the limits.
                        if (rect.getWidth() <= lineWidth && rect.getHeight() <= lineHeight) {
                            tempPath = (PathShape) shape;
                            if (Color2.LINE_COLOR.equals(tempPath.getForeColor())) {
                                float nowLineWeight = tempPath.getLineWidth();
                                // A line width of 0 on the shape falls back to the width stored in
                                // its properties.
                                if (nowLineWeight == 0) {
                                    nowLineWeight = tempPath.getProperties().getLineWidth();
                                }
                                minLineWidth = Math.max(nowLineWeight, minLineWidth);
                                tempPathList.add(tempPath);
                            }
                        }
                    }
                }
                if (tempPathList.size() >= 0) {
                    for (EdfShape tempPath1 : tempPathList) {
                        PathShape path1 = (PathShape) tempPath1;
                        // The path keeps its position and width. The new line runs across the full
                        // width at half the common width from the top, and the color is set again
                        // to LINE_COLOR.
                        path1.setHeight(minLineWidth);
                        EmbedGraph embedGraph = new EmbedGraph();
                        LineShape line = new LineShape();
                        embedGraph.setShape(line);
                        path1.getProperties().setLineWidth(minLineWidth);
                        line.setX(0.0);
                        line.setY(minLineWidth / 2);
                        line.setX2(path1.getWidth());
                        line.setY2(minLineWidth / 2);
                        path1.setPath(embedGraph);
                        path1.setForeColor(Color2.LINE_COLOR);
                    }
                }
            }
        }
    }

    /**
     * Paints small shapes of the chosen kinds in each layer into one PNG image and replaces them
     * with it, once a layer has at least maxMergeCount candidates.
     */
    public void megreGU(String type, float imgWidth, float imgHeight, int maxMergeCount) throws IOException {
        if (log.isDebugEnabled())
            log.debug(String.format("Merge %s [%s, %s], Max count = %s", type, imgWidth, imgHeight, maxMergeCount));

        EDFDocument doc = getEDFDocument();

        Set<Integer> tempSet = new HashSet<Integer>();
        // "Image" only runs the image-to-path and path fitting steps, and leaves the level set
        // empty, so no layer is merged afterwards. "Path" merges level 2, "Text" level 1, and
        // "ImageAndPath" levels 3 and 2. The match ignores case.
        if (type.equalsIgnoreCase("Image")) {
            convertImageToPath(imgWidth, imgHeight);
            fitPath(imgWidth, imgHeight);
        } else if (type.equalsIgnoreCase("Path")) {
            tempSet.add(2);
        } else if (type.equalsIgnoreCase("Text")) {
            tempSet.add(1);
        } else if (type.equalsIgnoreCase("ImageAndPath")) {
            tempSet.add(3);
            tempSet.add(2);
        }

        List<EdfShape> tempList = new ArrayList<EdfShape>();
        // 遍历每一页
        for (int m = 0; m < doc.getChildrenCount(); m++) {
            EDFPage page = (EDFPage) doc.getChildAt(m);
            // 遍历每个layer
            for (int n = 0; n < page.getChildrenCount(); n++) {
                Layer edfNode = (Layer) page.getChildAt(n);
                tempList.clear();
                // 遍历每个edfShape，取出所有满足条件的edfShape
                IRectangle mergeRect = null;
                for (int w = 0; w < edfNode.getChildrenCount(); w++) {
                    EdfShape shape = (EdfShape) edfNode.getChildAt(w);
                    if (tempSet.contains(shape.getLevel())) {
                        IRectangle rect = shape.getBounds();
                        // A shape is a candidate when its width is at most imgWidth or its height
                        // is at most imgHeight.
                        if (rect.getWidth() <= imgWidth || rect.getHeight() <= imgHeight) {
                            tempList.add(shape);
                            if (mergeRect == null)
                                mergeRect = rect;
                            else {
                                // 计算合并后的区域
                                float left = Math.min(mergeRect.getX(), rect.getX());
                                float top = Math.min(mergeRect.getY(), rect.getY());
                                float right = Math.max(mergeRect.getRight(), rect.getRight());
                                float bottom = Math.max(mergeRect.getBottom(), rect.getBottom());
                                mergeRect = new RectangleF(left, top, Math.abs(right - left), Math.abs(bottom - top));
                            }
                        }
                    }
                }

                // A layer with no candidates is skipped, whatever maxMergeCount is.
                if (mergeRect != null && tempList.size() >= maxMergeCount) {
                    page.setDirty(true);
                    // 执行图片合并操作
                    float ratio = 3.7795277f;

                    // The bitmap is the region scaled by ratio and rounded: a 15-unit region gives
                    // 15 * 3.7795277 = 56.69, rounded to 57 pixels.
                    BufferedImage img = new BufferedImage(Math.round(mergeRect.getWidth() * ratio),
                            Math.round(mergeRect.getHeight() * ratio), BufferedImage.TYPE_INT_ARGB);
                    Graphics2DCanvas g = new Graphics2DCanvas(img.createGraphics());
                    g.setRenderFlags(64);
                    // Scaling comes before translation, so region coordinates map onto bitmap
                    // pixels with the region's top left at the origin.
                    g.scale(ratio, ratio);
                    g.translate(-mergeRect.getX(), -mergeRect.getY());

                    for (EdfShape shape : tempList) {
                        // Each shape is painted in its own coordinates by shifting to its position
                        // and back. It is then removed from the layer, so the originals are gone
                        // even if writing the PNG fails later.
                        g.translate(shape.getBounds().getX(), shape.getBounds().getY());
                        shape.paint(g, mergeRect);
                        g.translate(-shape.getBounds().getX(), -shape.getBounds().getY());
                        edfNode.removeShape(shape);
                    }
                    g.dispose();

                    // 存为临时文件
                    File temp = null;
                    try {
                        temp = File.createTempFile("MergeGU_", ".png");
                        ImageIO.write(img, "png", temp);

                        EmbeddedImageShape mergedImg = new EmbeddedImageShape();
                        // The merged image is inserted at index 0 of the layer and takes the
                        // region's position and size.
                        edfNode.insertChildAt(0, mergedImg);
                        mergedImg.setName(doc.getUniqueId(mergedImg));
                        mergedImg.setImage(doc.getEmbedImageByPath(temp));
                        mergedImg.setX(mergeRect.getX());
                        mergedImg.setY(mergeRect.getY());
                        mergedImg.setWidth(mergeRect.getWidth());
                        mergedImg.setHeight(mergeRect.getHeight());
                    } catch (IOException e) {
                        log.error(e.getMessage(), e);
                    } finally {
                        // The temp PNG is deleted as soon as it has been embedded, or after a
                        // failure.
                        FileUtils.deleteQuietly(temp);
                    }
                }
            }
        }
    }

    /**
     * Removes signatures from the held document. SealStamp signatures are removed when userSign is
     * set, and any other signatures when userStamp is set. The other two flags are not read.
     */
    public void removeSeal(boolean userStamp, boolean userSign, boolean userPassword, boolean fileStamp)
            throws IOException {
        EDFDocument doc = getEDFDocument();
        // 获取电子印章容器
        SignatureGroup sigInfo = doc.getSignInfoContainer();
        if (sigInfo == null)
            return;

        // The document and container are marked modified before any removal, even if nothing
        // matches.
        doc.setModified(true);
        // 标脏
        sigInfo.setModified(true);

        // 遍历所有电子签章，删除
        if (userStamp || userSign) {
            List<Signature2> signs = sigInfo.getSignatures();
            // Walking backwards keeps the remaining indexes valid while entries are removed from
            // the list being iterated.
            for (int i = signs.size() - 1; i >= 0; i--) {
                Signature2 signx = signs.get(i);
                if (signx instanceof SealStamp) {
                    if (userSign)
                        sigInfo.removeSignature(signx);
                } else {
                    if (userStamp)
                        sigInfo.removeSignature(signx);
                }
            }
        }
    }

    /**
     * Takes a 1-based page number and converts it for the full form. It draws in LINE_COLOR with
     * no tag and no properties.
     */
    public void seceret(int Page, float X, float Y, float W, float H) throws IOException {
        seceret(Page - 1, X, Y, W, H, Color2.LINE_COLOR, null, null);
    }

    /**
     * @param Page 页索引
     * @param X 起点X
     * @param Y 起点Y
     * @param W 宽度
     * @param H 高度
     * @param color
     * @param tag
     * @param map
     * @throws IOException
     */
    public void seceret(int Page, float X, float Y, float W, float H, Color2 color, String tag, Map<String, String> map)
            throws IOException {
        try {
            EDFDocument doc = getEDFDocument();
            // getPage takes the 0-based index. A null page returns quietly, and a
            // DocumentException2 anywhere in this method is logged, not thrown.
            EDFPage page = (EDFPage) doc.getPage(Page);
            if (page == null)
                return;

            doc.setModified(true);
            // step1: 新增注释相关信息，获取注释容器(没有就保存会报错)
            EdfContainer edfAnnoContainer = doc.createAnnotPageContainer();
            edfAnnoContainer.setModified(true);
            // step2: 将注释放进容器
            EdfRoot anno = edfAnnoContainer.getOrCreateItem(page);
            anno.setEntryName(page.getLabel() + "/Annotation.xml");
            EdfContainer2 action = new EdfContainer2();

            // 自定义kv值
            DocProperties attr = new DocProperties();
            if (map != null)
                for (Map.Entry<String, String> ent : map.entrySet())
                    attr.setPropertyValue(ent.getKey(), ent.getValue());

            attr.setLastModified(new Date());
            attr.setOwner(action);
            attr.setId(doc.getUniqueId(attr));
            attr.setFill(Fill.getDefaultFill());
            attr.setVisible(false);
            action.setAnnotation(attr);

            action.setX(X);
            action.setY(Y);
            action.setWidth(W);
            action.setHeight(H);

            // step3: 将container放入相应注释
            anno.appendChild(action);

            // The tag becomes the annotation's subtype, which removeAnnot can later match by name.
            if (tag != null)
                attr.setSubtype(tag);

            PathShape path = new PathShape();
            EmbedGraph graph = new EmbedGraph();
            // The rectangle's values are offset by 0.5, half the 1.0 line width set below. The
            // path itself covers the whole W by H area of its container.
            graph.setShape(new RectShape(0.5, 0.5, W - 0.5f, H - 0.5f));
            path.setPath(graph);
            action.appendChild(path);

            ObjectProperties att = path.getProperties();
            // Both the fill style and the back color use the given color.
            att.setFillStyle(FillFactory.createSolid(color));
            att.setFlagTwo(true);
            att.setBackColor(color);
            att.setFlagOne(true);
            att.setLineWidth(1.0f);
            path.setX(0);
            path.setY(0);
            path.setWidth(W);
            path.setHeight(H);

        } catch (DocumentException2 e) {
            log.error(e.getMessage(), e);
        }
    }

    /**
     * Sets the same rotation on each listed page and marks it dirty. A failing page is logged, and
     * the others are still rotated.
     */
    public void rotatePages(String pages, float rotation) throws IOException {
        // Only whole multiples of 90 pass: 270 and -90 are accepted, while 45 is rejected with a
        // warning.
        if (rotation % 90 != 0) {
            log.warn("Rotate must be a multiple of 90, but it's " + rotation);
            return;
        }
        int[] pgs = toPages(pages, -1);
        if (pgs == null)
            return;

        EDFDocument doc = getEDFDocument();
        doc.setModified(true);
        for (int p : pgs) {
            try {
                EDFPage edfpage = (EDFPage) doc.getPage(p);
                edfpage.getPageAttributes().setRotation(rotation);
                edfpage.setDirty(true);
            } catch (DocumentException2 e) {
                log.error(e.getMessage(), e);
            }
        }
    }

    public void insertPage(File file, Integer start, Integer end, int to) {
        insertPage(file, start, end, to, "ofd");
    }

    /**
     * Input in any other format is converted to a temp OFD first. The read document is queued for
     * disposal at finishWork, since its pages move into the held document. Errors are only logged.
     */
    public void insertPage(File file, Integer start, Integer end, int to, String format) {
        try {
            if ("ofd".equalsIgnoreCase(format) == false)
                file = anyToOFD(file, format, null);

            // 读入文件
            EDFDocument doc = read(file);
            disposables.add(new DocumentDisposer(doc));
            insertPage(doc, start, end, to);
        } catch (Exception e) {
            log.error("insert page  failed : " + e.getMessage(), e);
        }
    }

    /**
     * Moves pages start through end, 1-based and inclusive, from doc into the held document at
     * position to. A null start means the first page and a null end means the last.
     */
    public void insertPage(EDFDocument doc, Integer start, Integer end, int to) {
        try {
            if (doc == null)
                return;

            // For example, start 2 and end 4 give 0-based indexes 1 to 3.
            Integer begin = 0;
            if (start != null) {
                begin = start - 1;// 需要从0开始
            }
            Integer finish = doc.getChildrenCount() - 1;// 需要结束索引
            if (end != null) {
                finish = end - 1;// 需要从0开始
            }

            // 统一坐标系
            EDFDocument doc2 = getEDFDocument();
            // doc is converted to the held document's unit and its references are rebuilt before
            // pages move, as appendOFD does.
            doc.switchMatrixUnit(doc2.getMetricUnit());
            doc.buildRef();

            // 添加页
            for (int i = finish; i >= begin; i--) {
                EDFPage page = (EDFPage) doc.getPage(i);
                if (page != null) {
                    page.updateRef(doc2);
                    // 不管有没有名称，都去掉
                    page.setEntryName((String) null);
                    doc2.insertChild(to, page, null);
                    // 修改boundbox
                    PageSetup att = page.getPageAttributes();
                    String boundBox = att.getPhysicalBox();
                    if (att.getApplicationBoxMode() == PageConstants.APPLICATION_BOX_AUTO)
                        att.setApplicationBox(boundBox);
                    if (att.getContentBoxMode() == PageConstants.CONTENT_BOX_AUTO)
                        att.setContentBox(boundBox);
                    if (att.getBleedBoxMode() == PageConstants.BLEED_BOX_AUTO)
                        att.setBleedBox(boundBox);

                    // 导入时需要强制设置为脏，避免无法获取到文件流
                    page.setDirty(true);
                    // 寻找PackageName
                    int pos = doc2.getChildrenCount();
                    String temp = null;
                    while (true) {
                        temp = doc2.getDirName() + "/Pages/Page_" + pos + "/Content.xml";
                        if (doc2.getDataPackage().registEntry(temp) == false)
                            pos++;
                        else {
                            page.setEntryName(temp);
                            break;
                        }
                    }
                }
            }

            doc2.setModified(true);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
        }
    }

    /**
     * Deletes the pages named by the page string, as converted by toPages. An empty or null result
     * deletes nothing.
     */
    public void deletePage(String page) throws IOException {
        // page = 1-2.4.5-7
        int[] index = toPages(page, -1);
        if (index == null || index.length == 0)
            return;

        EDFDocument doc = getEDFDocument();
        deletePage(doc, index);
    }

    /**
     * Pages are collected first and removed afterwards, because removing during the index loop
     * would shift the pages that later indexes refer to. Negative indexes are skipped; appendOFD
     * uses -1 to mark pages to keep.
     */
    private void deletePage(EDFDocument doc, int[] index) {
        List<EDFPage> list = new ArrayList<EDFPage>();
        for (int i : index) {
            if (i < 0)
                continue;

            EDFPage p = (EDFPage) doc.getChildAt(i);
            if (p != null)
                list.add(p);
        }
        for (EDFPage p : list) {
            doc.remove(p);
            try {
                // A package entry that cannot be removed is logged, and the remaining pages are
                // still removed.
                doc.getDataPackage().removeEntry(p.getEntryName());
            } catch (IOException e) {
                log.error(e.getMessage(), e);
            }
        }
        doc.setModified(true);
    }

    /**
     * Swaps two pages given by 1-based numbers. Each number is clamped to the document, so
     * swapPage(1, 9) on 5 pages swaps the first and the last.
     */
    public void swapPage(int i1, int i2) throws IOException {
        try {
            EDFDocument doc = getEDFDocument();

            int last = doc.getChildrenCount() - 1;
            i1 = Math.min(last, Math.max(0, i1 - 1));
            i2 = Math.min(last, Math.max(0, i2 - 1));
            if (i1 == i2)
                return;

            // The pair is ordered so that i1 is the lower index.
            if (i1 > i2) {
                int temp = i1;
                i1 = i2;
                i2 = temp;
            }
            EDFPage p1 = (EDFPage) doc.getPage(i1);
            EDFPage p2 = (EDFPage) doc.getPage(i2);
            // Each step removes one page and inserts one at the same index, so the page count is
            // unchanged between the steps and i2 still names the same slot.
            doc.removeChild(i1, null);
            doc.insertChild(i1, p2, null);
            doc.removeChild(i2, null);
            doc.insertChild(i2, p1, null);
            doc.setModified(true);
        } catch (DocumentException2 e) {
            log.error(e.getMessage(), e);
        }
    }

    /**
     * Embeds the selected fonts as TrueType files in the package. The glyphs each font uses on the
     * pages and in annotations are registered before generateEmbedFont is called.
     */
    public void embedFont(boolean includes, Set<String> values, boolean uof) throws IOException {
        // With includes false and no values, there is nothing to select, so the method returns at
        // once.
        if (includes == false && (values == null || values.isEmpty()))
            return;

        EDFDocument doc = getEDFDocument();
        UOFResourceCollection rc = doc.getResourceContainer(UOFFont.class);
        if (rc == null)
            return;

        Set<UOFFont> fonts = new HashSet<UOFFont>();
        List resources = rc.getFonts();
        if (resources == null)
            return;

        for (UOFFont font : (List<UOFFont>) resources) {
            // When uof is set, fonts that already have an embedded file are skipped.
            if (font.hasEmbedFile() && uof)
                continue;

            String name = font.getFontName();
            // With includes true, fonts named in values are skipped and all others are kept; a
            // null values keeps them all. With includes false, only the named fonts are kept.
            if (includes ? values != null && values.contains(name) : values.contains(name) == false) {
                continue;
            }
            fonts.add(font);
        }

        if (fonts.isEmpty())
            return;

        for (int i = 0; i < doc.getChildrenCount(); i++) {
            EDFPage page = (EDFPage) doc.getChildAt(i);
            for(int j = 0; j < page.getChildrenCount(); j++)
                visitGlyph(page.getChildAt(j), fonts);
        }

        // 检查注释
        EdfContainer annotContainer = doc.getAnnotPageContainer();
        if (annotContainer != null) {
            List<EdfRoot> roots = annotContainer.getItems();
            if (roots != null) {
                for (EdfRoot root : roots)
                    visitGlyph(root, fonts);
            }
        }

        final List<File> tempFiles = new ArrayList<File>();
        OpcPackage opc = doc.getDataPackage();
        FileInputStream input;
        for (UOFFont font : fonts) {
            input = null;
            try {
                File temp = File.createTempFile("Embed_", ".ttf");
                // A font is written only when generation succeeds and leaves a non-empty file. Its
                // embed path then points at the new entry, and a failure is only logged.
                if (font.generateEmbedFont(temp.getAbsolutePath()) && temp.exists() && temp.length() > 0) {
                    input = new FileInputStream(temp);
                    // The embedded file name comes from the font's resource id (kept as its
                    // display name), so fonts must have distinct ids.
                    String path = rc.getDirName() + "/" + rc.getBaseLocation() + "/Font" + font.getDisplayName() + ".ttf";
                    opc.writeEntry(input, path);
                    font.setEmbedFilePath(path);
                } else {
                    log.warn("Embed font " + font.getFontName() + " failed");
                }
                // Each temp file is queued whether or not generation worked, and all are deleted
                // at finishWork rather than here.
                tempFiles.add(temp);
            } catch (IOException e) {
                log.error(e.getMessage(), e);
            } finally {
                IOUtils.closeQuietly(input);
            }
        }

        // The resource container and document are marked modified even when no font was written.
        rc.setModified(true);
        doc.setModified(true);

        if (tempFiles.isEmpty() == false) {
            disposables.add(new Releasable() {
                public void release() {
                    for (File temp : tempFiles)
                        FileUtils.deleteQuietly(temp);
                }
            });
        }
    }

    /**
     * Walks the children of a node. For each text element in a selected font, it registers the run
     * texts and the glyph indexes of each run's groups with that font. Containers are descended
     * into recursively.
     */
    private void visitGlyph(DocumentNode node, Set<UOFFont> fonts) {
        if (node == null)
            return;

        for (int i = 0; i < node.getChildrenCount(); i++) {
            EdfShape shape = (EdfShape) node.getChildAt(i);
            if (shape instanceof TextElement) {
                TextElement txtElement = (TextElement) shape;
                UOFFont fontObj = txtElement.getFontAttr().getFont();

                // Text in fonts that were not selected is not registered.
                if (fonts.contains(fontObj) == false)
                    continue;

                // 检查TextCode和Glyph
                for (int j = 0; j < txtElement.getRunCount(); j++) {
                    EdfTextShape codeElement = txtElement.getRun(j);

                    String str = codeElement.getText();
                    if (str != null)
                        fontObj.registerText(str);

                    List glyphGroups = codeElement.getRuns();
                    if (glyphGroups == null || glyphGroups.isEmpty())
                        continue;

                    for (PathIndex group : (List<PathIndex>) glyphGroups) {
                        List glyphs = group.getIndices();
                        if (glyphs != null)
                            fontObj.registerIndexes(glyphs);
                    }
                }

            } else if (shape instanceof EdfContainer2) {
                visitGlyph(shape, fonts);
            }
        }
    }

    /**
     *
     * @param type
     *            goto: Integer Index, Float Left, Float Top, Float Right, Float
     *            Bottom, Float Zoom; uri: String URI, String Base
     * @param arguments
     * @throws IOException
     */
    public void addOpenAction(String type, Map<String, ?> arguments) throws IOException {
        // Adds a document open action. "goto" builds a frame on a page, "uri" stores a URI with
        // its base, and any other type is logged and ignored.
        EDFDocument doc = getEDFDocument();
        Hyperlink laction = new Hyperlink();
        laction.setMaxCount(8);

        if ("goto".equals(type)) {
            laction.setTypeCode(0);
            // Defaults: page index 0, Left and Top 0, and Right and Bottom 1. Values must be
            // Integer and Float objects, since they are cast directly.
            Integer page = (Integer) arguments.get("Index");
            if (page == null)
                page = 0;

            EDFPage p = (EDFPage) doc.getChildAt(page);
            Float left = (Float) arguments.get("Left");
            if (left == null)
                left = 0f;

            Float top = (Float) arguments.get("Top");
            if (top == null)
                top = 0f;

            Float right = (Float) arguments.get("Right");
            if (right == null)
                right = 1f;

            Float bottom = (Float) arguments.get("Bottom");
            if (bottom == null)
                bottom = 1f;

            // 计算毫米单位
            float ratio = PageUnit.getTransformRatio(5, doc.getEDFDocAttribute().getUnit());
            // The frame rectangle is scaled by the unit ratio: Left 10 and Right 30 with ratio r
            // give x = 10r and width = 20r. Reversed bounds still give a positive size, because
            // the difference is taken as an absolute value.
            EdfFrame frame = new EdfFrame(p,
                    new RectangleF(left * ratio, top * ratio, Math.abs(right - left) * ratio, Math.abs(bottom - top) * ratio));
            Float zoom = (Float) arguments.get("Zoom");
            if (zoom != null)
                frame.setZoom(zoom);
            laction.setDestination(frame);
        } else if ("uri".equals(type)) {
            // A URI action carries only the URI and base strings, without a frame.
            laction.setTypeCode(2);
            laction.setUrl((String) arguments.get("URI"));
            laction.setOsType((String) arguments.get("Base"));
        } else {
            log.warn("Unkown action type : " + type);
            laction = null;
        }

        if (laction != null)
            doc.addDocOpenAction(laction);
    }

    /**
     * Copies the custom tag parts of another OFD into the held document. Each part's shape
     * references are remapped to shapes of the held document's pages that overlap them by more
     * than ratio of their width.
     */
    public void copyCustomTag(File file, float ratio) throws IOException {
        EDFDocument external = read(file);
        try {
            PartSet external_customTag = external.getCustomTagContainer();
            if (external_customTag == null) {
                log.warn("CustomTag is null from ofd");
                return;
            }
            List<Part> tags = external_customTag.getParts();
            if (tags != null) {
                EDFDocument doc = getEDFDocument();
                PartSet customTagSet = doc.createCustomTagContainer();
                doc.setModified(true);
                for (Part p : tags) {
                    // Only parts whose entry name contains a slash are copied and remapped.
                    int length = p.getEntryName().lastIndexOf("/");
                    if (length != -1) {
                        p.setModified(true);// 将part的脏标识设为true
                        customTagSet.addPart(p);
                        // 更新CustomTag
                        for (Node2 node : p.getNodes())
                            adjustCustomTag(node, external, ratio);
                    }
                }
                customTagSet.setModified(true);
            }
        } finally {
            // The external document is disposed in all cases, also after an early return.
            if (external != null)
                external.dispose();
        }
    }

    /**
     * Adds the file's bytes unchanged as a new custom tag part. The part is named after the
     * current part count, so with 2 parts it becomes "<dir>/CustomTag_2.xml".
     */
    public void addCustomTag(File file, String namespace) throws IOException {
        EDFDocument doc = getEDFDocument();
        doc.setModified(true);
        PartSet customTagSet = doc.createCustomTagContainer();
        customTagSet.setModified(true);

        Part part = new Part();
        List<Part> parts = customTagSet.getParts();
        int count = 0;
        if (parts != null)
            count = parts.size();
        String name = customTagSet.getDirName() + "/CustomTag_" + count + ".xml";
        part.setEntryName(name);
        customTagSet.addPart(part);

        // part内容写入
        OpcPackage opc = doc.getDataPackage();
        opc.registEntry(part.getEntryName());
        InputStream input = new FileInputStream(file);
        opc.writeEntry(input, part.getEntryName());
        input.close();
    }

    /**
     * Removes annotations from the listed pages, or from every page when the first index toPages
     * returns is negative. A null name removes all of them; otherwise only those whose name or
     * subtype equals it.
     */
    public void removeAnnot(String page, String name) throws IOException {
        EDFDocument doc = getEDFDocument();
        int[] indexs = toPages(page, -1);
        if (indexs[0] < 0) {
            int count = getEDFDocument().getChildrenCount();
            indexs = new int[count];
            for (int i = 0; i < count; i++)
                indexs[i] = i;
        }

        try {
            for (int pageIndex : indexs) {
                EDFPage p = (EDFPage) doc.getPage(pageIndex);
                if (p == null) {
                    log.warn("RemoveAnnot pageIndex" + pageIndex + " failed!");
                    continue;
                }

                doc.setModified(true);
                // 保存annotXML 需要标脏
                p.setDirty(true);
                // Pages are still marked dirty when the document has no annotation container, but
                // then nothing is removed.
                EdfContainer annotPageContainer = doc.getAnnotPageContainer();
                if (annotPageContainer != null) { // 检测注释目录是否存在
                    annotPageContainer.setModified(true); // 标脏
                    // 删除容器中注释节点
                    List<EdfRoot> overlays = p.getOverlays();
                    if (overlays != null) {
                        for (EdfRoot rt : overlays) {
                            rt.setModified(true);
                            int count = rt.getChildrenCount();
                            // Backwards, so that removing a container does not shift the ones still to be seen.
                            for (int i = count - 1; i >= 0; i--) {
                                EdfContainer2 container = (EdfContainer2) rt.getChildAt(i);
                                if (container != null) {
                                    // A mask from addMask has subtype "RectMask", so passing that
                                    // name removes the masks.
                                    DocProperties attri = container.getDocProperties();
                                    if (name == null) {
                                        // 如果注释名称为空 全部删除
                                        rt.removeShape(container);
                                    } else {
                                        // 判读是否需要删除
                                        if (name.equals(attri.getName()) || name.equals(attri.getSubtype()))
                                            rt.removeShape(container);
                                    }
                                }
                            }
                        }
                    }

                }
            }
        } catch (DocumentException2 e) {
            log.error(e.getMessage(), e);
        }
    }

    /**
     * Children are remapped first, depth first. Then each reference of this node moves from the
     * other document's page to the held page at the same index, keeping the ids of held shapes
     * that overlap the referenced shapes.
     */
    private void adjustCustomTag(Node2 node, EDFDocument doc, float ratio) throws IOException {
        List<Node2> matchedNodes = node.getChildren();
        if (matchedNodes != null) {
            for (Node2 matchedNode : matchedNodes)
                adjustCustomTag(matchedNode, doc, ratio);
        }
        List<Node2.Reference2> refs = node.getReferences();
        if (refs == null || refs.isEmpty())
            return;

        EDFDocument otherDoc = doc;
        EDFDocument currentDoc = getEDFDocument();
        List<String> otherRefIds = null;
        List<String> shapeIds = null;
        for (Node2.Reference2 ref : refs) {
            otherRefIds = ref.getIds();
            shapeIds = new ArrayList<String>();
            // The held page is found by the position of the referenced page in the other document,
            // so both documents must list their pages in the same order.
            EDFPage otherPage = otherDoc.getPageByRef(ref.getName());
            EDFPage currentPage = (EDFPage) currentDoc.getChildAt(otherDoc.getPageindex(ref.getName()));
            float otherPageX;
            float otherPageY;
            float otherPageW;
            float otherPageH;
            // Layers are matched by index as well: layer i of the other page is compared only with
            // layer i of the held page.
            for (int i = 0; i < otherPage.getChildrenCount(); i++) {
                Layer otherNode = (Layer) otherPage.getChildAt(i);
                Layer currentNode = (Layer) currentPage.getChildAt(i);
                // 通过id获得shape
                for (String id : otherRefIds) {
                    IRectangle bounds = ((EdfShape) office.dom.edf.EdfValueConverter.findElementOnPage(otherDoc, otherPage, id)).getBounds();
                    otherPageX = bounds.getX();
                    otherPageY = bounds.getY();
                    otherPageW = bounds.getWidth();
                    otherPageH = bounds.getHeight();
                    // 遍历所有Shape计算相交区域
                    for (int j = 0; j < currentNode.getChildrenCount(); j++) {
                        EdfShape shape = (EdfShape) currentNode.getChildAt(j);
                        IRectangle currentBounds = shape.getBounds();
                        // 创建当前shape的外包矩形
                        Rectangle2D.Float currentRect = new Rectangle2D.Float(currentBounds.getX(),
                                currentBounds.getY(), currentBounds.getWidth(), currentBounds.getHeight());
                        // 判断区域是否相交，如果不相交就跳过
                        if (currentRect.intersects(otherPageX, otherPageY, otherPageW, otherPageH)) {
                            // 计算相交部分占currentShape的比例
                            Rectangle2D.Float tempRect = (Rectangle2D.Float) currentRect
                                    .createIntersection(new Rectangle2D.Float(otherPageX, otherPageY, otherPageW,
                                            otherPageH));
                            // The overlap is compared with the held shape's width only. A shape 40
                            // wide overlapped over 30 gives 0.75, which is kept for a ratio of
                            // 0.5.
                            if ((float) tempRect.getWidth() / currentRect.getWidth() > ratio) {
                                shapeIds.add(shape.getId());
                            }
                        }
                    }
                }
            }
            // 替换Reference
            ref.setIds(shapeIds);
            // 替换PageID
            ref.setName(currentPage.getId());
        }
    }

    /**
     * Attaches an XML form template to a 1-based page. It adds a watermark template and a form
     * layer under Templates/Temp_<pageIndex>, writes the file into the package, and raises the
     * document's maximum object id past the ids in the file.
     */
    public void appendTemplate(int index, File tpl) {
        int pageIndex = index - 1;
        if (pageIndex < 0) {
            log.warn("index bound! appendTemplate index-->" + index);
            return;
        }

        try {
            // Only files whose detected suffix is "xml" are accepted; anything else is logged and
            // ignored.
            String type = Detectors.suffix(tpl);
            if (type == null || type.equalsIgnoreCase("xml") == false) {
                log.error("append template form format error!");
                return;
            }
            EDFDocument doc = getEDFDocument();
            doc.setModified(true);
            EDFPage p = (EDFPage) doc.getChildAt(pageIndex);
            p.setDirty(true);
            Watermark t = new Watermark(p);
            // The template's identifier is the unique id the document hands out for it, converted
            // to a string.
            t.setIdentifier(doc.getUniqueId(t) + "");
            t.setDirty(true);
            // 添加模板
            doc.addTemplatePage(t);

            t.setEntryName(doc.getDirName() + "/Templates/Temp_" + pageIndex + "/Content.xml");
            // The page's layers are refreshed before the template is added to the page.
            for (int i = 0; i < p.getChildrenCount(); i++) {
                Layer l = (Layer) p.getChildAt(i);
                l.refreshChildren();
            }
            p.addTemplate(t);
            // 添加表单页
            EntryList formPageContainer = doc.createFormPageContainer();
            formPageContainer.setModified(true);
            String tempFormPath = doc.getDirName() + "/Templates/Temp_" + pageIndex + "/Form.xml";
            FieldLayer fieldLayer = new FieldLayer();
            fieldLayer.setEntryName(tempFormPath);
            // 初始化表单对象
            fieldLayer.setLayout(p);
            formPageContainer.addEntry(fieldLayer);
            // 写入包结构中
            OpcPackage opcPackage = doc.getDataPackage();
            // The template file's bytes are stored unchanged as the form entry.
            opcPackage.registEntry(tempFormPath);
            InputStream input = new FileInputStream(tpl);
            opcPackage.writeEntry(input, tempFormPath);
            input.close();
            // the form keeps its ids: the ids handed out from here on (the page's layers and objects take
            // theirs when saved) follow them
            java.util.regex.Matcher ids = java.util.regex.Pattern.compile("\\sID=\"(\\d+)\"")
                    .matcher(new String(FileUtils.readFileToByteArray(tpl), "UTF-8"));
            // Every ID attribute in the file is read as a number. If the maximum is 40 and the
            // file holds ID="57", the maximum becomes 57; a smaller ID leaves it.
            while (ids.find())
                doc.getEDFDocAttribute().setMaxUnitID(Math.max(doc.getEDFDocAttribute().getMaxUnitID(), Long.parseLong(ids.group(1))));
            doc.resetCurrentObjId();
        } catch (Exception e) {
            // Any failure, including a bad page index, is logged without details and leaves
            // whatever steps already ran.
            log.error("append template error!");
        }

    }

    /**
     * Turns "goto" styles of form elements into page links on the shapes of the element they name.
     * The target index is counted from the starting page of the first registered document, or from
     * the given start when it is positive.
     */
    public void templateAction(int startPageIndex) throws IOException {
        // For example, with a start of 4, a target value of "2" gives page index 4 + 2 - 1 = 5.
        int temp = startPageIndex > 0 ? startPageIndex : startPageIndex();
        EDFDocument doc = getEDFDocument();
        doc.getChildrenCount();
        // 获得所有模板页
        EntryList formPageContainer = doc.getFormPageContainer();
        if (formPageContainer == null)
            return;

        List<FieldLayer> formPages = formPageContainer.getEntries();
        // 遍历模板文件中的表单域
        for (FieldLayer fl : formPages) {
            for (int i = 0; i < fl.getChildrenCount(); i++) {
                DocumentNode edfRootNode = fl.getChildAt(i);
                // 表单域集合
                if (edfRootNode instanceof ElementNode) {
                    ElementNode edfNode = (ElementNode) edfRootNode;
                    Element2 ele = edfNode.getElement();
                    if (ele == null)
                        continue;

                    List<Element2.StyleProperty> styles = ele.getStyles();
                    if (styles == null)
                        continue;

                    for (Element2.StyleProperty style : styles) {
                        String name = style.getKey();
                        String pageIndex = style.getValue();
                        if (name == null || pageIndex == null) {
                            log.warn("Template add Action name or refid is null!");
                            continue;
                        }

                        // The style value is an element id. The element found by selectById holds
                        // the target page number as its value, and a blank value is skipped.
                        if ("goto".equalsIgnoreCase(name)) {
                            Element2 node = selectById(fl, pageIndex);
                            String gotoNode = node.getValue();
                            if (gotoNode == null || "".equals(gotoNode.trim())) {
                                log.warn("Template add Action pageIndex is null!");
                                continue;
                            }
                            int index = -1;
                            // 设置绝对位置
                            try {
                                // A value that is not a number is logged and skipped.
                                index = temp + Integer.valueOf(gotoNode) - 1;
                            } catch (Exception e) {
                                log.warn("Template add Action cast int failed value  ----> " + gotoNode);
                                continue;
                            }
                            log.warn("Template add Action goto pageIndex > pageCount");

                            // 添加动作
                            EdfContainer2 container = ele.getContent();
                            // Every non-null shape in the named element's content gets its own
                            // link to a frame on the target page.
                            for (int i2 = 0; i2 < container.getChildrenCount(); i2++) {
                                EdfShape2 shape2 = (EdfShape2) container.getChildAt(i2);
                                if (shape2 == null)
                                    continue;
                                Hyperlink action = new Hyperlink();
                                EDFPage p2 = (EDFPage) doc.getChildAt(index);
                                // 利用edfframe添加
                                EdfFrame edfFrame = new EdfFrame(p2);
                                action.setDestination(edfFrame);
                                shape2.addLink(action);
                            }

                        }
                    }
                }
            }

        }
    }

    /**
     * Returns the first element on the form page whose id equals id, or null when none does.
     */
    private Element2 selectById(FieldLayer fl, String id) {
        for (int i = 0; i < fl.getChildrenCount(); i++) {
            DocumentNode edfRootNode = fl.getChildAt(i);
            // 表单域集合
            if (edfRootNode instanceof ElementNode) {
                ElementNode edfNode = (ElementNode) edfRootNode;
                Element2 ele = edfNode.getElement();
                String tempId = ele.getId();
                if (tempId.equals(id))
                    return ele;
            }
        }

        return null;
    }

    /**
     * A cleanup step queued in disposables and run once by finishWork.
     */
    private static interface Releasable {

        public void release();
    }

    /**
     * Disposes one document at finishWork; a null document is ignored.
     */
    private class DocumentDisposer implements Releasable {
        private EDFDocument doc;

        public DocumentDisposer(EDFDocument doc) {
            this.doc = doc;
        }

        public void release() {
            if (doc != null)
                doc.dispose();
        }
    }

    /**
     * One registered input, holding a name, a type that is "document" or "template", and a count.
     * appendOFD sets the count of the newest entry to the page index where that input's pages
     * start.
     */
    @SuppressWarnings("unused")
    private class DocCountEntry {
        public final static String TYPE_TEMPLATE = "template";
        public final static String TYPE_DOCUMENT = "document";
        private String name;
        private Integer count = 0;
        private String type = TYPE_DOCUMENT;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getCount() {
            return count;
        }

        public void setCount(Integer count) {
            this.count = count;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Registered inputs in order. appendOFD updates only the last entry, and startPageIndex reads
     * the first document-type entry.
     */
    private List<DocCountEntry> docCounts = new ArrayList<EDFDocumentMaker.DocCountEntry>();

    /**
     * Off by default; set through setResizeImageByDPI.
     */
    private boolean resizeByDpi = false;

    /**
     * Registers an input at the end with no offset. A type of 0 means document and any other value
     * means template.
     */
    public void addDocCount(String path, int type) {
        addDocCount(path, type, -1, 0);
    }

    /**
     * With an index, the entry is inserted there. It takes the count of the entry that held that
     * place before any shift, and that entry and all later ones are increased by offset. With
     * counts [0, 3] and index 1 with offset 2, the list becomes [0, 3, 5].
     */
    public DocCountEntry addDocCount(String path, int type, int index, int offset) {
        DocCountEntry entry = new DocCountEntry();

        if (index >= 0) {
            int docIndex = docCounts.get(index).getCount();
            for (int i = index; i < docCounts.size(); i++) {
                DocCountEntry newEntry = docCounts.get(i);
                newEntry.setCount(newEntry.getCount() + offset);
            }
            docCounts.add(index, entry);
            entry.setCount(docIndex);
        } else
            docCounts.add(entry);

        entry.setName(path);
        entry.setType(type == 0 ? DocCountEntry.TYPE_DOCUMENT : DocCountEntry.TYPE_TEMPLATE);
        return entry;
    }

    /**
     * Returns the count of the first document-type entry, or 0 when there is none.
     */
    public int startPageIndex() {
        for (DocCountEntry entry : docCounts) {
            if (entry.getType().equals(DocCountEntry.TYPE_DOCUMENT))
                return entry.getCount();
        }
        return 0;
    }

    /**
     * Removes attachments by "Format", by "Name" or "All", and deletes their package entries. An
     * unknown op removes nothing but still marks the document modified.
     */
    public void removeAttach(String op, List<String> values) throws IOException {
        // The attachment container is created when missing, so it is never null here.
        AttachmentList instance = getEDFDocument().createAttachInfoContainer();
        List<Attachment> list = instance.getAttachments();
        if (list == null || list.isEmpty())
            return;
        getEDFDocument().setModified(true);
        instance.setModified(true);
        List<Attachment> waitRemoveList = new ArrayList<Attachment>();
        if ("Format".equals(op) && values != null) {
            for (String value : values) {
                for (Attachment atta : list) {
                    // The format is compared exactly with the stored one, which is ".pdf" when
                    // attachFile took it from the path.
                    if (value.equals(atta.getFormat())) {
                        waitRemoveList.add(atta);
                    }
                }
            }
        } else if ("Name".equals(op) && values != null) {
            for (String value : values) {
                Attachment found = instance.findByName(value);
                if (found != null)
                    waitRemoveList.add(found);
            }
        } else if ("All".equals(op)) {
            for (Attachment atta : list) {
                waitRemoveList.add(atta);
            }
        }
        if (waitRemoveList != null) {
            for (Attachment atta : waitRemoveList) {
                instance.removeAttachment(atta);
                // The entry path is rebuilt as the document directory plus the relative name
                // stored by attachFile.
                getEDFDocument().getDataPackage().removeEntry(getEDFDocument().getDirName() + "/" + atta.getEntryName());
            }
        }
    }

    /**
     * Removes every top-level outline from doc and returns the same document.
     */
    public EDFDocument removeOutline(EDFDocument doc) throws IOException {
        EdfRootNode outLineRoot = doc.getOutlineRoot();
        if (outLineRoot != null) {
            // The children are copied into a list first, so removing them does not disturb the
            // index loop over the root.
            List<EdfNode3> children = new ArrayList<EdfNode3>();
            for (int i = 0; i < outLineRoot.getChildCount(); i++) {
                children.add((EdfNode3) outLineRoot.getChild(i));
            }
            if (children != null) {
                for (EdfNode3 child : children) {
                    outLineRoot.removeChild(child);
                }
            }
            doc.setModified(true);
        }
        return doc;
    }

    /**
     * Sets the same crop box on each listed page. The box is the clip's x, y, width and height
     * joined by spaces, and indexes with no page are skipped.
     */
    public void clip(FileRoot.Operate.Clip clip) throws IOException {
        String pages = clip.getPages();
        if (pages == null || "".equals(pages))
            return;
        // 获取页号
        int[] pgs = toPages(pages, -1);
        // 开始裁剪
        EDFDocument doc = getEDFDocument();
        doc.setModified(true);

        for (int p : pgs) {
            EDFPage edfpage = (EDFPage) doc.getChildAt(p);
            if (edfpage == null)
                continue;
            edfpage.setDirty(true);
            PageSetup docAtt = edfpage.getPageAttributes();
            docAtt.setCropBox(join(" ", clip.getX(), clip.getY(), clip.getW(), clip.getH()));
        }
    }

    /**
     * Adds a hidden "RectMask" annotation in MASK_COLOR over the same rectangle on each listed
     * page.
     */
    public void addMask(FileRoot.Operate.AddMask mask) throws IOException {
        String pages = mask.getPages();
        if (pages == null || "".equals(pages))
            return;
        // 获取真实页码
        int[] pgs = toPages(pages, -1);
        float x = mask.getX();
        float y = mask.getY();
        float w = mask.getW();
        float h = mask.getH();
        String tag = "RectMask";
        Map<String, String> kv = new HashMap<String, String>();
        // Vertices are the four corners in order: x=10, y=20, w=30 and h=40 give (10,20), (40,20),
        // (40,60) and (10,60).
        kv.put("Vertices", join(" ", x, y, x + w, y, x + w, y + h, x, y + h));
        HashMap<String, String> kv2 = null;
        // A read-only mask gets no properties, so its annotation carries no vertices.
        if (!mask.isReadOnly()) {
            kv2 = (HashMap) kv;
        }
        for (int p : pgs) {
            // The indexes from toPages are passed straight to the 0-based seceret, not through the
            // 1-based overload.
            seceret(p, x, y, w, h, Color2.MASK_COLOR, tag, kv2);
        }
    }

    /**
     * Re-encodes wide embedded images as white-backed JPEGs with a scale factor derived from
     * resolution. It replaces the old resources, and with isGlobal it first rescales every page to
     * that width.
     */
    public void imageZoom(float resolution, boolean isGlobal) throws Exception {
        float EDFResolution = 3.78f;
        EDFDocument doc = getEDFDocument();
        doc.setModified(true);
        final List<File> tmpFiles = new ArrayList<File>();// 存放临时图片,解析处理结束释放
        UOFResourceCollection rc = doc.getResourceContainer(EmbedImage.class);
        if (rc == null)
            return;
        rc.setModified(true);
        // Maps each original image to its replacement, so an image used by several shapes is
        // converted once and shared.
        Map<EmbedImage, EmbedImage> embedimgs = new HashMap<EmbedImage, EmbedImage>();
        for (int m = 0; m < doc.getChildrenCount(); m++) {
            EDFPage page = (EDFPage) doc.getChildAt(m);
            page.setDirty(true);
            if (isGlobal) {
                uniformPage(doc, page, resolution);
            }
            for (int n = 0; n < page.getChildrenCount(); n++) {
                Layer edfnode = (Layer) page.getChildAt(n);
                for (int w = 0; w < edfnode.getChildrenCount(); w++) {
                    EdfShape shape = (EdfShape) edfnode.getChildAt(w);
                    if (shape.getLevel() == 3) {
                        EmbeddedImageShape img = (EmbeddedImageShape) shape;
                        EmbedImage embedimg = img.getImage();
                        RenderedImage image = embedimg.getImage();
                        if (image instanceof BufferedImage) {
                            if (embedimgs.containsKey(embedimg)) {// 多次应用
                                img.setImage(embedimgs.get(embedimg));
                                continue;
                            } else {
                                BufferedImage bimage = (BufferedImage) image;
                                int width = image.getWidth();
                                // Images no wider than resolution * 3.78 pixels are left alone.
                                // For resolution 100 the limit is 378, and a 1000-pixel image gets
                                // radio 0.378.
                                if (width <= resolution * EDFResolution) {
                                    continue;
                                }
                                float radio = resolution * EDFResolution / width;
                                // Only images that are not alpha-premultiplied are converted;
                                // others are left as they are.
                                if (!bimage.isAlphaPremultiplied()) {
                                    // 创建非透明jpeg
                                    BufferedImage newimg = null;
                                    // The image is drawn at its own size onto a white RGB canvas,
                                    // so transparent parts become white. The scaling is left to
                                    // saveJpeg through radio.
                                    newimg = new BufferedImage(bimage.getWidth(), bimage.getHeight(), BufferedImage.TYPE_INT_RGB);
                                    Graphics2D graphics2d = newimg.createGraphics();
                                    Image middle = bimage.getScaledInstance(bimage.getWidth(), bimage.getHeight(),
                                            Image.SCALE_SMOOTH);
                                    graphics2d.drawImage(middle, 0, 0, Color.white, null);
                                    graphics2d.dispose();
                                    // 存文件
                                    File tmpimg = File.createTempFile("Image_", ".jpg");
                                    tmpFiles.add(tmpimg);
                                    ImageUtils.saveJpeg(newimg, tmpimg.getAbsolutePath(), radio);
                                    EmbedImage value = doc.getEmbedImageByPath(tmpimg);
                                    img.setImage(value);
                                    embedimgs.put(embedimg, value);

                                    // 清除老图片
                                    doc.getDataPackage().removeEntry(embedimg.getEntryPath());
                                    rc.removeImage(embedimg);
                                    continue;
                                }

                            }
                        }
                    }
                }
            }
        }

        // Temp JPEGs are deleted at finishWork, not here.
        if (tmpFiles.isEmpty() == false) {
            disposables.add(new Releasable() {
                public void release() {
                    for (File temp : tmpFiles)
                        FileUtils.deleteQuietly(temp);
                }
            });
        }
    }

    /**
     * Resets all work state and then stores file in the inherited file field.
     */
    public void resetDoc(File file) {
        resetWork();
        this.file = file;
    }

    /**
     * Scales every page to the given content width; an IOException becomes a ParserException.
     */
    public void uniformSize(float value) throws ParserException {
        if (log.isDebugEnabled())
            log.debug("uniformSize..." + value + "mm");

        try {
            EDFDocument doc = getEDFDocument();
            doc.setModified(true);

            int size = doc.getChildrenCount();
            for (int i = 0; i < size; i++) {
                EDFPage page = (EDFPage) doc.getChildAt(i);
                if (page == null)
                    continue;

                uniformPage(doc, page, value);
            }
        } catch (IOException e) {
            throw new ParserException(ParserException.Mask.OTHER_CAUSE, e);
        }
    }

    /**
     * Scales the page, its templates and its overlays by the target width divided by the content
     * width. The page is marked dirty even when no scaling is needed.
     */
    private void uniformPage(EDFDocument doc, EDFPage page, float width) {
        page.setDirty(true);
        float pageWidth = page.getContentWidth();

        float radio = width / pageWidth;// 计算缩放系数
        // Ratios strictly between 0.95 and 1.05 are skipped. For a target of 210, a page 205 wide
        // gives about 1.024 and is left alone, while a page 200 wide gives 1.05 and is scaled.
        if (radio < 1.05 && radio > 0.95)
            return;

        page.applyScale(radio);

        // 更新模板
        for (int j = 0; j < page.getTemplateCount(); j++) {
            Watermark temp = page.getTemplate(j);
            if (temp != null) {
                temp.setDirty(true);
                temp.applyScale(radio);
            }
        }
        // 更新覆盖层
        List<EdfRoot> overlay = page.getOverlays();
        // The annotation container is created and marked modified whenever the page has an overlay
        // list, so the scaled overlays are saved.
        if (overlay != null) {
            EdfContainer edfAnnoContainer = doc.createAnnotPageContainer();
            edfAnnoContainer.setModified(true);
            for (EdfRoot root : overlay) {
                if (root == null)
                    continue;

                root.setModified(true);
                root.applyScale(radio);
            }
        }
    }
}
