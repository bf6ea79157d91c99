/*
 * Writes an EDFDocument as an XDA archive. save(File) stages the output in a "~OFDTMP" folder
 * beside the target and has DocumentParser serialize the document there, with __main.xml as the
 * entry. It then packs the folder into the archive and deletes the folder. On any failure both the
 * folder and the partial target are removed and the error is rethrown unchecked, with progress
 * reported through headBegin, tailBegin and tailEnd.
 */
package ralleza.office.io.edf;

import xda.archive.XdaArchive;
import office.dom.edf.EDFDocument;
import ralleza.office.io.edf.element.DocumentParser;
import ralleza.office.util.XmlUtils;
import ralleza.util.FileTool;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.w3c.dom.Document;

public class EDFDIAWriter extends EDFAbstractWriter {

	private EDFDocument document;
	public EDFDIAWriter(EDFDocument document){
		this.document=document;
	}
	
	
	
	@Override
	public void save(OutputStream outputStream) throws IOException {
		
	}

	@Override
	public void save(File path) {
		// An existing target is deleted first, so the archive is always written as a new file.
		if(path.exists()){
			path.delete();
		}
		
		String parent = path.getAbsoluteFile().getParentFile().toString();
		File outputDir = new File(parent+File.separator+"~OFDTMP");
		outputDir.mkdirs();
		DocumentParser debugFlags = new DocumentParser(document, document.getDataPackage());
		debugFlags.setPath(outputDir.getAbsolutePath());
		debugFlags.setHandler(this);
		try{
			headBegin("准备序列化成文件....");
			FileOutputStream entryFile = new FileOutputStream(outputDir.getAbsolutePath()+File.separator+"__main.xml");
			BufferedOutputStream out = new BufferedOutputStream(entryFile);
			// The node returned by serialize is written as __main.xml in the staging folder, which
			// the archive step then packs.
			XmlUtils.writeNodeToStream(out, debugFlags.serialize((Document) null));
			out.close();
			tailBegin("正在执行XDA打包...");
			XdaArchive archive=new XdaArchive(path,2);
			archive.addPath(outputDir);
			archive.save();
			archive.close();
			tailBegin("正在执行清理....");
			// Removes the staging folder once every earlier step succeeds.
			FileTool.delete(outputDir);
			tailEnd("打包完成！", document);
		}catch(Exception e){
			//保存失败时清理并抛出异常
			FileTool.delete(outputDir);
			path.delete();
			throw new RuntimeException(e);
		}
	}

}
