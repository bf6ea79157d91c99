/*
 * Writes a FormDocument as a ZIP package of XML parts plus the embedded image files. writeTo
 * creates one ZipOutputStream over the given stream and writes the parts in a fixed order, each
 * through its own writer object given the same root name. uof.xml, _meta/meta.xml, styles.xml,
 * rules.xml and content.xml are always written. objectdata.xml with the image data, graphics.xml,
 * bookmarks.xml and hyperlinks.xml are written only when the document holds their content. Closing
 * the ZIP stream at the end also closes the caller's stream.
 */
package ralleza.office.io.persist;

import ralleza.office.dom.fill.DrawingContext;
import ralleza.office.dom.form.FormDocument;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.io.PartNames;
import ralleza.office.io.form2.FormDocumentElement;
import ralleza.office.io.uof2.BookmarkSet;
import ralleza.office.io.uof2.GraphicsSetHandler;
import ralleza.office.io.uof2.HyperlinkSetHandler;
import ralleza.office.io.uof2.MetadataHandler;
import ralleza.office.io.uof2.ObjectSetHandler;
import ralleza.office.io.uof2.Rules;
import ralleza.office.io.uof2.StylesXml;
import ralleza.office.io.uof2.UofRootWriter;
import ralleza.util.FileTool;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 使用ZIP压缩文件布局存储
 *
 */
public class ZipDocumentSaver extends SafeStreamSaver implements PartNames{	
	
	
	/**
	 * 所要写入的文档
	 * 
	 */
	private FormDocument document;
	
	public ZipDocumentSaver(FormDocument doc){
		document=doc;
	}
	
	/**
	 * 将文档写入流，该方法未做任何善后处理
	 * @param stream 目标输出流，不能为null
	 * @throws IOException 失败抛出IOException
	 */
	public void writeTo(OutputStream stream) throws IOException {	
		final String rootName = "root";
		ZipOutputStream zos=new ZipOutputStream(stream);
        // uof.xml元数据表
        UofRootWriter urw = new UofRootWriter(null);
        urw.setElementName("元:元数据_5200");
        zos.putNextEntry (new ZipEntry("uof.xml"));
        
        // Each part gets a fresh OutputStreamWriter that is flushed but not closed, because
        // closing it would close the ZipOutputStream and end the package. Flushing before
        // closeEntry pushes the buffered characters into the current entry.
        Writer writerOfUof = new OutputStreamWriter(zos,"UTF-8");
        urw.setRootName(rootName);
        urw.write(writerOfUof, 0);
        writerOfUof.flush();
        zos.closeEntry();
        
        //_meta/meta.xml表
        MetadataHandler mdhandle=new MetadataHandler(document);
        mdhandle.setElementName("元:元数据_5200");
        zos.putNextEntry (new ZipEntry("_meta/meta.xml"));
        Writer writer = new OutputStreamWriter(zos,"UTF-8");
        mdhandle.setRootName(rootName);
        mdhandle.write(writer, 0);
        writer.flush();
        zos.closeEntry();
        
        // objectdata.xml 嵌入对象数据“数据表”
        List<EmbedImage> ims=document.getResourceContainer(EmbedImage.class).getImages();
        // objectdata.xml and the data/ entries are written only when there is at least one
        // embedded image.
        if(ims!=null&&ims.size()>0){
        	ObjectSetHandler objectsh=new ObjectSetHandler(document);
        	objectsh.setElementName("对象:对象数据集_D700");
        	zos.putNextEntry (new ZipEntry("objectdata.xml"));
            Writer writerOfObject=new OutputStreamWriter(zos,"UTF-8");
            objectsh.setRootName(rootName);
            objectsh.write(writerOfObject, 0);
            writerOfObject.flush();
            zos.closeEntry();
            ims=document.getResourceContainer(EmbedImage.class).getImages();
            if(ims!=null){
                //将Image加入到数据包中
            	Iterator i=ims.iterator();
            	while(i.hasNext()){
            		EmbedImage ei=(EmbedImage) i.next();
            		// Each image goes to data/ plus its file name. Two images with the same file
            		// name would give the same entry name, which ZipOutputStream rejects with a
            		// ZipException.
            		String dataPath="data/"+ei.getFileName();
            		zos.putNextEntry(new ZipEntry(dataPath));
            		/*字节流得到图像*/
            		File file=new File(ei.getPath());
            		// An image with no file on disk is copied from the document's own data
            		// package, with its path used as the entry name there; otherwise the file on
            		// disk is copied.
            		if(!file.exists()){
            			FileTool.saveTo(document.getDataPackage().readEntry(ei.getPath()), zos);
            		}else{
            			FileTool.saveTo(file, zos);
            		}
            		zos.flush();
            		zos.closeEntry();
            	}
            }
            
        }	
        
        //graphics.xml图形数据表
        List<DrawingContext> dcs=document.getResourceContainer(DrawingContext.class).getCharts();
        // graphics.xml is written only when the DrawingContext container holds at least one chart.
        if(dcs!=null&&dcs.size()>0){
	        GraphicsSetHandler gh=new GraphicsSetHandler(document);
	        gh.setElementName("图形:图形集_7C00");
	        zos.putNextEntry (new ZipEntry("graphics.xml"));
	        Writer writerOfgraphics=new OutputStreamWriter(zos,"UTF-8");
	        gh.setRootName(rootName);
	        gh.write(writerOfgraphics, 0);
	        writerOfgraphics.flush();
	        zos.closeEntry();
        }
		
        //bookmarks.xml书签表
        if(document.getBMarkContainer()!=null){
	        // Bookmarks, like hyperlinks below, are written whenever their container exists, even
	        // if it is empty.
	        BookmarkSet bms=new BookmarkSet(document, null);
	        bms.setElementName("书签:书签集_9104");
	        zos.putNextEntry (new ZipEntry("bookmarks.xml"));
	        Writer writerOfbookmark=new OutputStreamWriter(zos,"UTF-8");
	        bms.setRootName(rootName);
	        bms.write(writerOfbookmark, 0);
	        writerOfbookmark.flush();
	        zos.closeEntry();
        }
		
        //hyperlinks.xml超链接表
        if(document.getSuperLinkContainer()!=null){
            HyperlinkSetHandler hlink=new HyperlinkSetHandler(document);
            hlink.setElementName(HyperlinkSetHandler.HYPERLINK_ROOT_TAG);
            zos.putNextEntry (new ZipEntry("hyperlinks.xml"));
            Writer writerOfhyperlinks=new OutputStreamWriter(zos,"UTF-8");
            hlink.setRootName(rootName);
            hlink.write(writerOfhyperlinks, 0);
            writerOfhyperlinks.flush();
            zos.closeEntry();
        }
		
        //styles.xml样式表
        StylesXml ss=new StylesXml(document);
        // Styles, rules and content are written in every case; StylesXml is the only part here
        // whose element name is not set.
        zos.putNextEntry (new ZipEntry("styles.xml"));
        Writer writerOfStyles=new OutputStreamWriter(zos,"UTF-8");
        ss.setRootName(rootName);
        ss.write(writerOfStyles, 0);
        writerOfStyles.flush();
        zos.closeEntry();
        
        //rules.xml处理规则表
        Rules rs=new Rules(document);
        rs.setElementName("规则:公用处理规则_B665");
        zos.putNextEntry (new ZipEntry("rules.xml"));
        Writer writerOfRules=new OutputStreamWriter(zos,"UTF-8");
        rs.setRootName(rootName);
        rs.write(writerOfRules, 0);
        writerOfRules.flush();
        zos.closeEntry();
        
        //content.xml内容区
        FormDocumentElement contentFatherElement=new FormDocumentElement(document);
		zos.putNextEntry (new ZipEntry("content.xml"));
        Writer writerOfcontent=new OutputStreamWriter(zos,"UTF-8");
        contentFatherElement.setRootName(rootName);
        contentFatherElement.write(writerOfcontent, 0);
        writerOfcontent.flush();
        zos.closeEntry();
        // Closing this writer also closes the ZipOutputStream beneath it, which finishes the
        // archive and closes the caller's stream.
        writerOfcontent.close();
        
        zos.close();        
	}
}
