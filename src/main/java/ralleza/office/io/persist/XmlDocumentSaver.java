package ralleza.office.io.persist;

import ralleza.office.dom.form.FormDocument;
import ralleza.office.io.html.FormDocumentWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * 可编辑网页XML文档写入器
 * 
 */
public class XmlDocumentSaver extends SafeStreamSaver {

    /**
     * 所要写入的文档
     * 
     */
    FormDocument document = null;

    /**
     * 可编辑网页XML文档写入器
     * 
     * @param doc
     *            所要写入的文档，不能为null
     */
    public XmlDocumentSaver(FormDocument doc) {
        this.document = doc;
    }

    /**
     * 在指定路径创建个文档
     * 
     * @param pathWithName
     *            要保存文档的路径与名称
     */
    public void saveToFile(String pathWithName) {
        File file = new File(pathWithName);
        saveToFile(file);
    }
    
    /**
     * 在指定路径创建个文档
     * 
     * @param pathWithName
     *            要保存文档的路径与名称
     * @param fullPage 是否保存为完整HTML文件
     */
    public void saveToFile(String pathWithName,boolean fullPage) {
        File file = new File(pathWithName);
        saveToFile(file,fullPage);
    }

    /**
     * 在指定路径创建新文档
     * 
     * @param file
     *            要保存文档的路径与名称
     */
    public void saveToFile(File file) {
        // openOutput returns null on failure; nothing is written in that case.
        FileOutputStream outStrm = super.openOutput(file);
        if (outStrm == null) {
            return;
        }
        this.writeTo(outStrm);
        super.closeStream(outStrm);
    }

    /**
     * 在指定路径创建新文档
     * 
     * @param file
     *            要保存文档的路径与名称
     * @param fullPage 是否保存为完整HTML文件
     */
    public void saveToFile(File file,boolean fullPage){
        FileOutputStream outStrm = super.openOutput(file);
        if (outStrm == null) {
            return;
        }
        this.writeTo(outStrm,fullPage);
        super.closeStream(outStrm);
    }

    /**
     * 将文档写入流，该方法未做任何善后处理
     * @param stream 目标输出流，不能为null
     */
    public void writeTo(OutputStream stream) {
        // The single-argument form always writes a full page.
        writeTo(stream,true);
    }
    
    /**
     * 将文档写入流，该方法未做任何善后处理
     * @param stream 目标输出流，不能为null
     * @param fullPage 是否保存为完整HTML文件
     */
    public void writeTo(OutputStream stream, boolean fullPage) {
        try {
            // The writer is flushed but not closed, so the caller's stream stays open.
            OutputStreamWriter writer = new OutputStreamWriter(stream, "utf-8");
            FormDocumentWriter documentWriter = new FormDocumentWriter(document);
            documentWriter.setFullPage(fullPage);
            // The browser target is read at write time, so setTargetBrowser must be called before
            // writing.
            documentWriter.setBrowser(getTargetBrowser());
            documentWriter.writeHtml(writer, 0);
            writer.flush();
        } catch (Exception e) {
            // Exceptions are only printed; the caller gets no signal that output is partial.
            e.printStackTrace();
        }
    }

    /**
     * 目标浏览器
     * 
     */
    private String targetBrowser = "ie";

    /**
     * 设置目标浏览器
     * 默认是ie
     * @param target 不能为null
     */
    public void setTargetBrowser(String target) {
        this.targetBrowser = target;
    }

    /**
     * 取目标浏览器
     * @return 默认是IE
     */
    public String getTargetBrowser() {
        return targetBrowser;
    }
}
