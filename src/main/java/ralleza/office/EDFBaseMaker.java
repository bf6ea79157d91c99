/*
 * Holds an OFD document for one source file, loading it lazily into memory and writing it out as
 * OFD or PDF. getEDFDocument reads the file through EDFOFDReader on first use and caches the
 * result, and disposeDocument releases it so the next call rereads. saveAsOFD copies the original
 * bytes when nothing has been loaded, while saveAsPDF forces a load first. toPages turns a page
 * list string into sorted indexes, and inject passes randomly chosen pages to ElementInjector when
 * InformHolder reports no registration.
 */
package ralleza.office;

import office.dom.edf.EDFDocument;
import office.dom.edf.EDFPage;
import ralleza.office.io.edf.EDFOFDReader;
import ralleza.office.io.edf.EDFOFDWriter;
import ralleza.office.io.edf.EDFPDFWriter;
import ralleza.office.parser.util.InformHolder;
import ralleza.util.FileUtils;
import ralleza.util.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;
import java.util.TreeSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class EDFBaseMaker extends DocumentMakerBase{
    
    private static Log log = LogFactory.getLog(EDFBaseMaker.class);
    /**
     * Cached in-memory form of file: null until first loaded or set, and null again after
     * disposeDocument.
     */
    private EDFDocument document = null; // 内存文档
    protected File file; // 原始文档
    
    /**
     * Reads file only on the first call and reuses the result. Returns null when no file is set or
     * the reader finds nothing.
     */
    public final EDFDocument getEDFDocument() throws IOException{
        if(document == null){
            if(file==null) return null;
            document = read(file);
        }
        return document;
    }
    
    /**
     * Disposes and forgets the cached document, so a later getEDFDocument reads file again.
     */
    protected void disposeDocument(){
        if(document!=null){
            document.dispose();
            document = null;
        }
    }
    
    protected void setEDFDocument(EDFDocument document){
        this.document = document;
    }
    
    protected EDFDocument read(File file) throws IOException{
        EDFOFDReader _reader = new EDFOFDReader(file);
        try{
            int peek = _reader.read();
            // A peek of -1 means nothing could be read, so null is returned, and cleanup still
            // runs in the finally block.
            if(peek==-1) return null;
            return _reader.getDocument();
        }finally{
            _reader.cleanup();
        }
    }
    
    public void inject() throws IOException{
        
        if ( InformHolder.isRegisted() ) return;
        
        EDFDocument doc = getEDFDocument();
        
        int count = doc.getChildrenCount();
        
        Random rand = new Random();
        
        for ( int i=0;i<count;i++ ) {
            
            // Each page independently has an even chance of being passed on, so the chosen pages
            // differ between calls.
            if ( !rand.nextBoolean() ) continue;
            
            EDFPage p = (EDFPage)doc.getChildAt(i);
            
            ElementInjector.injectPage(p);
        }
    }
    
    

    
    /**
     * 【保存为OFD】
     * <p>
     * 该函数将文件保存成OFD格式
     * 该函数可用于另存为操作
     * 
     * @param target
     *            目标OFD文件的绝对地址
     * @return 操作结果，成功为true
     * @throws Exception
     *             保存时可能抛出的异常
     */
    public boolean saveAsOFD(File target) throws Exception {

        // Missing parent folders are created before the output stream is opened.
        if (!target.getParentFile().exists())
            target.getParentFile().mkdirs();

        FileOutputStream out = FileUtils.openOutputStream(target);
        try {
            return saveAsOFD(out);
        } finally {
            IOUtils.closeQuietly(out);
        }
    }
    
    private void copy(File src, OutputStream out) throws IOException {
        FileInputStream rin = FileUtils.openInputStream(src);
        try {
            IOUtils.copy(rin, out);
        }finally {
            IOUtils.closeQuietly(rin);
        }
    }

    /**
     * 【保存为OFD】
     * <p>
     * 该函数将文件保存并输出为OFD格式的
     * {@link java.io.OutputStream}。
     * 该函数可以实现用流方式下载为文件的操作
     * 
     * @param out
     *            OFD文档输出流
     * @return 操作结果，成功为true
     * @throws Exception
     *             保存时可能抛出的异常
     */
    public boolean saveAsOFD(OutputStream out) throws Exception {

        // With nothing loaded, the original file is copied unchanged, so a document that was never
        // read is saved without parsing it.
        if (document == null){
            if(file!=null) {
                copy(file, out);
                return true;
            }
            throw new IOException("Document is null");
        }

        if (log.isDebugEnabled())
            log.debug("SaveAsOFD = " + out);

        new EDFOFDWriter(document).save(out);

        return true;
    }
    
    /**
     * 【保存为PDF】
     * <p>
     * 该函数将文件保存成PDF格式
     * 该函数可用于另存为操作
     * 
     * @param target
     *            目标PDF文件的绝对地址
     * @return 操作结果，成功为true
     * @throws Exception
     *             保存时可能抛出的异常
     */
    public boolean saveAsPDF(File target) throws Exception{
        FileOutputStream out = new FileOutputStream(target);
        try {
            return saveAsPDF(out);
        } finally {
            IOUtils.closeQuietly(out);
        }
    }
    
    /**
     * 【保存为PDF】
     * <p>
     * 该函数将文件保存并输出为PDF格式的
     * {@link java.io.OutputStream}。
     * 该函数可以实现用流方式下载为文件的操作
     * 
     * @param out
     *            PDF文档输出流
     * @return 操作结果，成功为true
     * @throws Exception
     *             保存时可能抛出的异常
     */
    public boolean saveAsPDF(OutputStream out) throws Exception {

        // Unlike saveAsOFD, this loads the document when needed, because the PDF writer works from
        // the in-memory form.
        if (getEDFDocument() == null) throw new IOException("Document is null");

        if (log.isDebugEnabled())
            log.debug("Normal save to pdf");

        new EDFPDFWriter(document).save(out);

        return true;
    }
    
    
    /**
     * Splits a comma list of single pages and ranges into sorted indexes, adding from to each. For
     * example, "3,1-2" with from -1 gives 2 from "3", then 0 and 1 from the range, and returns
     * [0,1,2]. Returns null for a null string or when nothing was collected.
     */
    public int[] toPages(String pageString, int from) {
        
        if ( pageString == null ) return null;
        
        String[] pages = pageString.split(",");
        
        if ( pages == null || pages.length == 0 ) return null;
        
        TreeSet<Integer> set = new TreeSet<Integer>();
        
        for ( String pstr : pages ) {
            
            if ( pstr.startsWith("-") ) {
                
                try {
                    // When the first entry is negative, such as "-1,3", the answer is every page
                    // index from 0 to count-1, and from is ignored.
                    if ( Integer.valueOf(pages[0]) < 0 ) {
                        
                        /* 第一项为负数时，返回包含全部页的有序递增页array */
                        int[] val = new int[getEDFDocument().getChildrenCount()];
                        for ( int i=0;i<getEDFDocument().getChildrenCount(); i++ ) {
                            val[i] = i;
                        }
                        return val;
                    }
                }catch( Exception e ) {
                    
                }
            }
            
            int index = pstr.indexOf("-");
            if ( index == -1 ) 
                set.add(Integer.valueOf(pstr)+from);
            else {
                
                int min = Integer.valueOf(pstr.substring(0, index));
                int max = Integer.valueOf(pstr.substring(index+1));
                
                // Range ends may come in either order, so "5-3" expands to 3, 4 and 5, each
                // shifted by from.
                int m1 = Math.min(min, max);
                int m2 = Math.max(min, max);
                
                for ( ;m1 <= m2;m1++ ) {
                    set.add(m1+from);
                }
            }
            
        }
        
        // The TreeSet drops duplicates and keeps ascending order, so "2,1-3" with from 0 yields
        // [1,2,3].
        if ( set.isEmpty() ) return null;
        
        /* 转换成一个有序的递增页array */
        int[] val = new int[set.size()];
        int index = 0;
        for ( Integer i : set ) {
            
            val[index++] = i;
        }
            
        return val;
        
    }
    
    /**
     * Appends each object's toString followed by c, then drops the final character. With c "," and
     * objects 1 and 2, the result is "1,2".
     */
    protected String join(String c, Object ... objs) {
        
        StringBuilder sb = new StringBuilder();
        
        for ( Object o : objs ) {
            
            sb.append(o.toString()).append(c);
        }
        sb.deleteCharAt(sb.length()-1);
        return sb.toString();
    }
    
}
