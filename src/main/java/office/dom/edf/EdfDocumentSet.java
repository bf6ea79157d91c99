/*
 * Holds the documents read from one OFD file behind the DocumentFactory interface. open fills the
 * shared list from an EDFOFDReader. The accessors index into that same list. save hands every
 * document in it to one EDFOFDWriter, and close disposes and empties it, so save and getDocument
 * need an open that found documents first.
 */
package office.dom.edf;

import ralleza.office.DocumentApi;
import ralleza.office.io.edf.EDFOFDReader;
import ralleza.office.io.edf.EDFOFDWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EdfDocumentSet implements DocumentApi.DocumentFactory {

	private List<EDFDocument> documents = new ArrayList<EDFDocument>() ;
	
	@Override
	public DocumentApi.DocumentFactory open(String path, int flags)
			throws DocumentApi.DocumentException2, IOException {
		// Only a flags value of 0 reads the file; any other value returns this unchanged. Read
		// documents are appended, so a second open keeps those already held.
		if( flags == 0 ) {
			EDFOFDReader ofd_reader = new EDFOFDReader(path) ;
			//解析OFD文件
			ofd_reader.read() ;
			
			
			List doc = ofd_reader.getDocuments() ;
			for(int i = 0; i < doc.size(); ++i) {
				((List) documents).add(doc.get(i));
			}
		}
		return this ;
	}

	@Override
	public void close() throws DocumentApi.DocumentException2 {
		for(int i =0; i < documents.size(); ++i) {
			documents.get(i).dispose() ;
		}
		documents.clear() ;
	}

	@Override
	public void save(String path) throws DocumentApi.DocumentException2 {
		// The first document seeds the writer and the rest are added in list order. With no
		// documents, get(0) throws IndexOutOfBoundsException before anything is written.
		EDFOFDWriter ofd_writer = new EDFOFDWriter(documents.get(0)) ;
		//准备待打包的对象
		for(int i = 1; i < documents.size(); ++i) 
			ofd_writer.addDocument(documents.get(i));
		//打包成文件
		try {
			// A failed write is passed on to the caller as an unchecked exception.
			ofd_writer.save(path) ;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public int getDocumentCount() throws DocumentApi.DocumentException2 {
		return documents.size();
	}

	@Override
	public DocumentApi.DocumentHandle getDocument(int index) throws DocumentApi.DocumentException2 {
		return documents.get(index);
	}

	@Override
	public DocumentApi.DocumentHandle createDocument(int pageCount) throws DocumentApi.DocumentException2 {
		return null;
	}

	@Override
	public void removeDocument(DocumentApi.DocumentHandle item) throws DocumentApi.DocumentException2 {
		documents.remove(item);
	}

}
