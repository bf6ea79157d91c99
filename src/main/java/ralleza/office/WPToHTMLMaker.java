/*
 * Converts a word-processing document, passed as a Base64 string, to HTML and exposes its embedded
 * images as names and open streams. One shared instance holds the current document and the image
 * lists between calls. The expected order is setWPUOFContent, then getHtmlContent, then
 * getImageCount before any getImageNameAt or getImageStreamAt, and finally finishWork to close the
 * streams and reset the state. The format detected from the decoded bytes decides which reader
 * fills the document.
 */
package ralleza.office;

import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.dom.wordprocessing.WPDocument;
import ralleza.office.io.DocFormatDetector;
import ralleza.office.io.wp.AbstractWPReader;
import ralleza.office.io.wp.HtmlDocumentWriter;
import ralleza.office.io.wp.TextWPReader;
import ralleza.office.io.wp.UofWPReader;
import ralleza.office.io.wp.WPBinaryReader;
import ralleza.office.io.wp.WPUOFReader;
import ralleza.office.io.wp.XmlWPReader;
import ralleza.office.util.DebugConfig;
import ralleza.util.FileTool;
import ralleza.util.StringTool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 取得文字处理内容的工具类，可以将UOF、XML、RTF、TXT格式的文字处理内容转换成HTML输出
 * 
 */
public class WPToHTMLMaker extends DocumentMakerBase {
    private static final Log LOG = LogFactory.getLog(WPToHTMLMaker.class);

    /**
     * Created lazily on first getInstance with no locking; every caller shares its document and
     * image state.
     */
    private static WPToHTMLMaker instance = null;

    public static WPToHTMLMaker getInstance() {
        if (instance == null) {
            instance = new WPToHTMLMaker();
        }
        return instance;
    }

    private WPToHTMLMaker() {
    }

    /** HTML中引用内部文件时使用的相对路径，默认为null */
    private String relativePath = null;

    /** 当前设置进来的需要转换为html的文字处理文档对象 */
    private WPDocument wpDocument = null;

    /** 文档中内嵌图片列表 */
    private List<String> imageNames = null;

    /** 文档中内嵌图片数据流 */
    private List<InputStream> imageStreams = null;

    /** 是否输出转换过程中的日志 */
    private boolean inDebug = false;

    /**
     * 设置在HTML中保存对内部文件引用时需要使用到的相对路径，可以为null
     * 
     * @param relativePath
     *            相对路径
     */
    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }

    /**
     * 设置UOF文字处理文档的内容，解析Base64内容。
     * 如果此对象已经包含有其他文字处理内容，则会重新读入新传入的文档内容
     * 
     * @param wpContextData
     *            文字处理UOF文档的base64编码值
     */
    public void setWPUOFContent(String wpContextData) {
        // Exceptions are logged. The previously loaded document is dropped first, so a failure
        // leaves no document in place.
        this.wpDocument = null;
        try {
            if (DebugConfig.traceEnabled) {
                DebugConfig.trace("base64StrToBytes之前：");
            }
            byte[] uofData = StringTool.base64StrToBytes(wpContextData);
            if (DebugConfig.traceEnabled) {
                DebugConfig.trace("base64StrToBytes之后：");
            }
            ByteArrayInputStream stream = new ByteArrayInputStream(uofData);

            DocFormatDetector detector = new DocFormatDetector();
            WPDocument wpDocument = null;
            if (detector.detect(stream)) {
                String docFormat = detector.getFormat();
                // The document is created as soon as a format is detected, so an unsupported
                // format still stores an empty, non-null document.
                wpDocument = new WPDocument(null);
                AbstractWPReader docReader = null;

                // Format names map to readers: uof2_wp, then uof_wp and uof_wp_c, then xml_wp and
                // xml_wp_c, then rtf and txt; any other detected format only prints a message.
                if ("uof2_wp".equals(docFormat)) {
                    docReader = new UofWPReader(stream, wpDocument);
                } else if ("uof_wp".equals(docFormat) || "uof_wp_c".equals(docFormat)) {
                    docReader = new WPUOFReader(stream, docFormat, wpDocument);
                } else if ("xml_wp".equals(docFormat)
                        || "xml_wp_c".equals(docFormat)) {
                    docReader = new XmlWPReader(stream, docFormat, wpDocument);
                } else if ("rtf".equals(docFormat)) {
                    docReader = new WPBinaryReader(stream, wpDocument);
                } else if ("txt".equals(docFormat)) {
                    docReader = new TextWPReader(stream, wpDocument);
                } else {
                    System.out.println("您选择的不是文字处理文件!" + "[" + detector.getFormatDescription() + "]");
                }

                if (docReader != null) {
                    // close runs only after read returns; an exception in read skips close and
                    // goes to the catch.
                    docReader.read();
                    docReader.close();
                }
            } else {
                // Undetectable data leaves the local document null, so nothing usable is stored
                // and the message below follows.
                System.out.println("无法识别的文件!" + "[" + detector.getErrorMessage() + "]");
            }
            // Stored only after reading finished, so a read that throws leaves wpDocument null.
            this.wpDocument = wpDocument;
            if (isInDebug()) {
                // A null document throws here. The catch below logs it.
                this.wpDocument.reportSelf();
            }
        } catch (Exception e) {
            LOG.error("setWPUOFContent failed", e);
        }

        // Printed whenever nothing was stored, whether detection, decoding or reading failed.
        if (this.wpDocument == null) {
            System.err.println("不能识别的文档内容，请确保设定值是从WebEditor、TraceEditor、WordEditor中获取的文本串");
        }
    }

    /**
     * 获取根据设置的UOF文字处理内容，转换为HTML内容
     * 
     * @param enabledjQuery
     *            生成元素的时候是否包装jQuery对象
     * 
     * @return 转换后的HTML内容
     */
    public String getHtmlContent(boolean enabledjQuery) {
        return getHtmlContent(enabledjQuery, false);
    }

    /**
     * 获取根据设置的UOF文字处理内容，转换为HTML内容
     * 
     * @param enabledjQuery
     *            生成元素的时候是否包装jQuery对象
     * @param useCompress
     *            是否以Base64编码返回
     * 
     * @return 转换后的HTML内容
     */
    public String getHtmlContent(boolean enabledjQuery, boolean useCompress) {
        // The HTML is written to memory in full before it is returned; relativePath prefixes
        // references to internal files and may be null.
        HtmlDocumentWriter htmlWriter = new HtmlDocumentWriter(wpDocument);
        htmlWriter.setPathPrefix(this.relativePath);
        htmlWriter.setEnabled(enabledjQuery);

        ByteArrayOutputStream output = new ByteArrayOutputStream();
        htmlWriter.writeToStream(output);
        try {
            output.close();
        } catch (Exception e) {
        }

        // With useCompress the raw HTML bytes come back as Base64; otherwise they are decoded as
        // UTF-8, and a decoding error returns null.
        if (useCompress) {
            return StringTool.bytesToBase64Str(output.toByteArray());
        } else {
            try {
                return new String(output.toByteArray(), "utf-8");
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * 获取相关的图片数量，如果无法正常获取，则结果为0</br>
     * 请注意，当调用了finishWork方法之后，必然返回0
     * 
     * @return 相关的图片数量
     */
    public int getImageCount() {
        // Lists are built once and reused; a later document is not picked up until finishWork
        // resets them.
        if (this.imageNames == null) {
            if (this.wpDocument == null) {
                return 0;
            }

            List<?> embedImages = wpDocument.getResourceContainer(EmbedImage.class).getImages();
            if (embedImages == null || embedImages.size() == 0) {
                return 0;
            }

            this.imageNames = new ArrayList<String>(embedImages.size());
            this.imageStreams = new ArrayList<InputStream>(embedImages.size());
            // Each image file is opened now and stays open until finishWork. An image whose file
            // fails to open is skipped, so the count can be lower than the document's image count,
            // and indexes follow only the opened ones; names are id plus format, e.g. img1 and png
            // give img1.png.
            for (int i = 0; i < embedImages.size(); i++) {
                EmbedImage imageObj = (EmbedImage) embedImages.get(i);
                try {
                    InputStream imageStream = new FileInputStream(imageObj.getPath());
                    this.imageNames.add(imageObj.getId() + "." + imageObj.getFormat());
                    this.imageStreams.add(imageStream);
                } catch (Exception e) {
                }
            }
        }

        return imageNames.size();
    }

    /**
     * 获取相关的第index个图片的名称，如果图片列表尚未生成，则结果为null</br>
     * 请注意，当调用了finishWork方法之后，必然返回null
     * 
     * @param index
     *            第几张图片
     * 
     * @return 相关的第index个图片的名称
     */
    public String getImageNameAt(int index) {
        // Returns null until getImageCount has built the lists; an index outside 0 to count minus
        // 1 throws from the list.
        if (this.imageNames == null) {
            return null;
        }
        return imageNames.get(index);
    }

    /**
     * 获取相关的第index个图片的二进制流，如果图片列表尚未生成，则结果为null</br>
     * 请注意，当调用了finishWork方法之后，必然返回null
     * 
     * @param index
     *            第几张图片
     * 
     * @return 相关的第index个图片的二进制流
     */
    public InputStream getImageStreamAt(int index) {
        if (this.imageStreams == null) {
            return null;
        }
        return imageStreams.get(index);
    }

    /**
     * 完成相关的操作，释放内存占用
     */
    public void finishWork() {
        // The document is dropped first so getImageCount below cannot build lists only to close
        // them; it returns 0 unless lists already exist.
        this.wpDocument = null;
        if (getImageCount() == 0) {
            return;
        }
        int imgCount = getImageCount();
        for (int i = 0; i < imgCount; i++) {
            InputStream stream = getImageStreamAt(i);
            try {
                stream.close();
            } catch (Exception e) {
            }
        }
        // Both lists are set to null so the next getImageCount builds fresh ones from the next
        // document.
        this.imageNames.clear();
        this.imageNames = null;
        this.imageStreams.clear();
        this.imageStreams = null;
    }

    /**
     * 仅作为测试使用的函数
     */
    public static void main(String[] args) throws IOException {
        // With one argument every regular file in that folder is converted, writing name.html plus
        // an image folder into a htmls subfolder; otherwise one fixed file is converted.
        if (args != null && args.length == 1) {
            /* 批量生成测试文件的html内容的代码 */
            File uofDir = new File(args[0]);
            File[] uofFiles = uofDir.listFiles();
            File htmlDir = new File(uofDir.getAbsolutePath() + File.separator + "htmls");
            htmlDir.mkdirs();
            for (int i = 0; i < uofFiles.length; i++) {
                if (!uofFiles[i].isFile()) {
                    continue;
                }

                StringBuffer uofBuff = new StringBuffer();
                FileReader uofFileReader = null;
                int charRead = -1;
                char[] charBuff = new char[1024];
                try {
                    // FileReader uses the platform default charset; the content is passed on as
                    // the Base64 text that setWPUOFContent decodes.
                    uofFileReader = new FileReader(uofFiles[i]);
                    while ((charRead = uofFileReader.read(charBuff)) > 0) {
                        uofBuff.append(charBuff, 0, charRead);
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                System.out.println("read uof content from:\r\n" + uofFiles[i]);
                String uofFileString = uofBuff.toString();

                String fileName = uofFiles[i].getName();
                String serverPath = htmlDir.getAbsolutePath();
                // The name up to the last dot becomes both the HTML file name and its image folder
                // name.
                String saveName = fileName.substring(0, fileName.lastIndexOf("."));
                uofBuff.delete(0, uofBuff.length());
                saveAsHtml(uofFileString, saveName, serverPath);

                uofBuff.delete(0, uofBuff.length());
            }
        } else {
            /**
             * test code
             */
            StringBuffer uofBuff = new StringBuffer();
            FileReader uofFileReader = null;
            int charRead = -1;
            char[] charBuff = new char[1024];
            try {
                uofFileReader = new FileReader("C:/ZHENGWEN_SECTS.txt");
                while ((charRead = uofFileReader.read(charBuff)) > 0) {
                    uofBuff.append(charBuff, 0, charRead);
                }
                uofFileReader.close();
                saveAsHtml(uofBuff.toString(), "fortest", "C:\\");
                uofBuff.delete(0, uofBuff.length());
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * 将UOF字符串保存为HTML文件
     * 
     * @param content
     *            UOF字符串
     * @param saveName
     *            文件保存的名称
     * @param serverPath
     *            文件保存的绝对路径
     * @return 是否成功
     * @throws IOException
     */
    private static boolean saveAsHtml(String content, String saveName, String serverPath)
            throws IOException {
        // Uses the shared instance with debug reporting on; the relative path saveName plus
        // separator makes image references point into a folder of that name beside the HTML file.
        WPToHTMLMaker htmlMaker = WPToHTMLMaker.getInstance();
        htmlMaker.setInDebug(true);
        htmlMaker.setWPUOFContent(content);
        htmlMaker.setRelativePath(saveName + File.separator);
        FileTool.writeTo(htmlMaker.getHtmlContent(true), "UTF-8", serverPath + File.separator + saveName + ".html");
        int imagesCount = htmlMaker.getImageCount();
        if (imagesCount > 0) {
            // 生成HTML相关的图片文件
            File imagesFile = new File(serverPath + File.separator + saveName);
            imagesFile.mkdirs();
            for (int i = 0; i < imagesCount; i++) {
                String imageName = htmlMaker.getImageNameAt(i);
                // Each image stream is saved under the name getImageNameAt gives, in the folder
                // the HTML refers to.
                FileTool.saveTo(htmlMaker.getImageStreamAt(i), imagesFile.getAbsolutePath() + File.separator
                        + imageName);
            }
        }

        // 完成了转换工作
        htmlMaker.finishWork();
        // Always returns true; failures surface as exceptions or log output instead.
        return true;
    }

    public boolean isInDebug() {
        return inDebug;
    }

    /**
     * When true, setWPUOFContent calls reportSelf on each loaded document.
     */
    public void setInDebug(boolean inDebug) {
        this.inDebug = inDebug;
    }
}
