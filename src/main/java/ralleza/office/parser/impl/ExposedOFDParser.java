/*
 * Builds OFD output from a template and also splits an existing OFD into one file per page.
 * templateToOFD buffers the XML data so it can be read twice, first to get its root element and
 * then as the data stream for the maker. It appends any metadata, saves through the inherited
 * maker, and always ends by closing the collected resources and finishing the maker.
 * splitOFDandCache loads a document once and marks every page removed. For each page it empties
 * the document, restores only that page and writes it out. It then writes a Main.xml that lists
 * every single-page file as a component.
 */
package ralleza.office.parser.impl;

import ralleza.office.EDFDocumentMaker;
import office.dom.edf.EDFPage;
import office.dom.edf.EDFDocument;
import ralleza.office.io.ZipPackage;
import ralleza.office.io.edf.EDFOFDReader;
import ralleza.office.io.edf.EDFOFDWriter;
import ralleza.office.parser.ParserException;
import ralleza.office.parser.util.DefaultDataHandler;
import ralleza.office.parser.util.XMLDataHolder;
import ralleza.util.IOUtils;
import ralleza.util.XMLVisitor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Element;

/**
 * 供开发人员调用的对外接口
 */
public class ExposedOFDParser extends CommonParser {

    private static Log logger = LogFactory.getLog(ExposedOFDParser.class);
    // Main.xml 内容模板.
    private static final String documentTemplate = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><FileRoot Type=\"common.all\" Target=\"ofd\"><DocBody>%s</DocBody>$mata</FileRoot>";
    /**
     * Filled by String.format with the page index as both the component ID and the title, and the
     * page file's absolute path as the template; the $data text is left as written.
     */
    private static final String componentTemplate = "<Component ID=\"%d\"><Data Title=\"%s\"><Template>%s</Template><FileLoc>$data</FileLoc></Data></Component>";
    private static final String mainFileName = "Main.xml";

    /**
     * The target is checked only when it is non-null; each instance gets a fresh random UUID
     * ticket.
     */
    public ExposedOFDParser(String target, OutputStream output) {
        super();
        if (target != null) {
            checkTarget(target);
        }
        this.output = output;
        ticket = UUID.randomUUID().toString();
    }

    /**
     * 使用模板生成 ofd. 将模板文件名. 模板输入流. 模板 xml 数据流和附加数据流传入, 可转换出 ofd.
     * 
     * @param templateFileName 模板文件名
     * @param templeteStream 模板文件
     * @param templateDataStream 模板 xml 数据
     * @param metaStream 附带元数据
     *
     */
    public boolean templateToOFD(String templateFileName, InputStream templeteStream,
            InputStream templateDataStream, InputStream metaStream) throws Exception {
        EDFDocumentMaker maker = this.getMaker();
        ByteArrayInputStream tempStream = null;
        try {
            super.initMaker();
            // Whatever name the maker asks for, this handler returns the single caller-supplied
            // template stream.
            DefaultDataHandler handler = new DefaultDataHandler(null, null) {
                @Override
                public InputStream getTemplate(String name) {
                    return templeteStream;
                }
            };

            // A non-byte-array stream is copied fully into memory so the data can be reset and
            // read a second time.
            if (templateDataStream instanceof ByteArrayInputStream) {
                tempStream = (ByteArrayInputStream) templateDataStream;
            } else {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                IOUtils.copy(templateDataStream, baos);
                tempStream = new ByteArrayInputStream(baos.toByteArray());
            }
            // ByteArrayInputStream ignores the read limit; mark records the current position so
            // reset rewinds the stream to where parsing started.
            tempStream.mark(0);
            Element documentElement = XMLVisitor.parse(tempStream, false).getDocumentElement();
            tempStream.reset();
            // The maker receives the rewound stream along with the root element that was just
            // parsed from it.
            maker.appendData(handler, tempStream, documentElement);
            if (metaStream != null) {
                super.appendMetadata(XMLDataHolder.parseMeta(metaStream));
            }
            return super.saveResult();
        } finally {
            logger.debug("convert end！");
            // Runs on success and on failure: windup first, then resolveTempDir closes the
            // closeables and finishes the maker.
            super.windup();
            resolveTempDir();
        }
    }

    /**
     * Removes every page from both the document tree and its zip package, leaving an empty
     * document.
     */
    private void detachChildren(EDFDocument document) throws IOException {
        document.setModified(true); // 修改临时用的, 方法要注意
        ZipPackage zipPackage = (ZipPackage) document.getDataPackage();
        // Pages are copied into a list before removal, because removing while indexing by position
        // would skip children.
        int childrenCount = document.getChildrenCount();
        List<EDFPage> pages = new ArrayList<EDFPage>();
        for (int i = 0; i < childrenCount; i++) {
            pages.add((EDFPage) document.getChildAt(i));
        }
        for (EDFPage page : pages) {
            document.remove(page);
            zipPackage.removeEntry(page.getEntryName());
        }
    }

    /**
     * Only flags each page as removed and records it; the pages stay attached, so the child count
     * does not change.
     */
    private void collectChildren(EDFDocument document, List<EDFPage> pages) {
        int childrenCount = document.getChildrenCount();
        for (int i = 0; i < childrenCount; i++) {
            EDFPage child = (EDFPage) document.getChildAt(i);
            child.setRemoved(true);
            pages.add(child);
        }
    }

    /**
     * Re-adds the pages from begin to end inclusive and restores their zip entries; the split
     * calls it with begin equal to end, one page at a time.
     */
    private void restoreChildren(EDFDocument document, List<EDFPage> pages, int begin, int end)
            throws IOException {
        document.setModified(true); // 修改临时用的, 方法要注意
        ZipPackage zipPackage = (ZipPackage) document.getDataPackage();
        for (int i = begin; i <= end; i++) {
            EDFPage page = pages.get(i);
            document.add(page, false);
            zipPackage.restoreEntry(page.getEntryName());
        }
    }

    /**
     * 拆分 ofd 文件.
     * 
     * @param fileName 文件名
     * @param path 保存文件的目录地址
     * @return 生成的 Main.xml 的绝对路径
     */
    public String splitOFDandCache(String fileName, File path) throws Exception {
        if (fileName == null)
            throw new NullPointerException();
        File src = new File(fileName);
        // The output directory is named after the source file inside path, so "a.ofd" becomes
        // path/a.ofd/ holding 0.ofd, 1.ofd, and so on.
        File destination = new File(path, src.getName());
        if (!destination.exists())
            destination.mkdirs();
        EDFOFDReader reader = new EDFOFDReader(src);
        reader.read();
        EDFDocument document = reader.getDocument();
        List<EDFPage> pages = new ArrayList<EDFPage>();
        collectChildren(document, pages);

        // The count is still the original page count, because collectChildren does not detach
        // anything.
        int childrenCount = document.getChildrenCount();
        EDFOFDWriter writer = null;
        StringBuilder components = new StringBuilder();
        try {
            for (int i = 0; i < childrenCount; i++) {
                // Each pass starts from an empty document and adds back only page i, so file i.ofd
                // holds exactly one page.
                detachChildren(document);
                document.setModified(true);
                restoreChildren(document, pages, i, i); // 恢复需要的页
                writer = new EDFOFDWriter(document);
                File out = new File(destination, i + ".ofd");
                FileOutputStream outStream = new FileOutputStream(out);
                writer.save(outStream, false);
                IOUtils.closeQuietly(outStream);
                components.append(String.format(componentTemplate, i, i, out.getAbsolutePath()));
            }

            // 生成 main 文件.
            File mainFile = new File(destination, mainFileName);
            // The main file is written as UTF-8 to match the encoding declared in the template.
            PrintStream mainStream = new PrintStream(new FileOutputStream(mainFile), false, "utf-8");
            mainStream.print(String.format(documentTemplate, components.toString()));
            mainStream.close();
            return mainFile.getAbsolutePath();
        } catch (Exception e) {
            // Any failure while writing pages or the main file is rethrown as a convert-failed
            // parser error.
            throw new ParserException(ParserException.Mask.CONVERT_FAILED, e);
        }
    }

    /**
     * Errors while closing streams or finishing the maker are logged, not rethrown, so the finally
     * block in templateToOFD cannot mask the original outcome.
     */
    private void resolveTempDir() {
        try {
            EDFDocumentMaker maker = this.getMaker();
            if (!closeables.isEmpty()) {
                for (Closeable c : closeables) {
                    IOUtils.closeQuietly(c);
                }
                closeables.clear();
            }
            if (maker != null) {
                maker.finishWork();
            }
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
    }

}
