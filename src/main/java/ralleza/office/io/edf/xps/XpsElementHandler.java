/*
 * Base class for XPS part handlers, sharing tag and attribute names, the document and package
 * context, and helpers for reading parts and extracting resources. Child handlers inherit their
 * parent's base path and OPC package when setParent is called. They also look up the document
 * through their parent the first time they need it. startChild parses another part in full with a
 * new handler. startNestedElement instead hands the current element of the same part to a
 * sub-handler. Fonts and other files are extracted into XpsHelper's temporary directory once per
 * URI and are then served from its cache.
 */
package ralleza.office.io.edf.xps;

import ralleza.office.DocumentApi;
import office.dom.edf.EDFDocument;
import ralleza.office.graphics.PageUnit;
import ralleza.office.io.XmlNodeHandler;
import ralleza.office.io.XmlPart;
import ralleza.util.FileUtils;
import ralleza.util.IOUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public abstract class XpsElementHandler extends XmlPart {
    /**
     * Element and attribute names that subclasses compare against the qualified name of each SAX
     * event.
     */
    protected static final String CANVAS_TAG = "Canvas";
    protected static final String PATH_TAG = "Path";
    protected static final String GLYPHS_TAG = "Glyphs";

    protected static final String SOURCE_ATTR = "Source";
    protected static final String WIDTH_ATTR = "Width";
    protected static final String HEIGHT_ATTR = "Height";
    protected static final String NAME_ATTR = "Name";
    protected static final String COLOR_ATTR = "Color";
    protected static final String FILL_ATTR = "Fill";
    protected static final String STROKE_ATTR = "Stroke";
    protected static final String OPACITY_ATTR = "Opacity";
    protected static final String TRANSFORM_ATTR = "Transform";

    protected static final String NAVIGATE_URI_ATTR = "FixedPage.NavigateUri";
    protected static final String KEY_ATTR = "x:Key";
	protected static final String LANG_ATTR = "xml:lang";
	
	private EDFDocument document;

    /**
     * Takes the parent's document on first use and caches it, so a whole chain of handlers shares
     * the document of the root handler.
     */
    protected EDFDocument getDocument() {
        if(document==null) {
            document=((XpsElementHandler)getParent()).getDocument();
        }
        return document;
    }

    @Override
    public void setParent(XmlNodeHandler parent) {
        super.setParent(parent);
        XpsElementHandler xparent=(XpsElementHandler)parent;
        setBasePath(xparent.getBasePath());
        setOpcPackage(xparent.getOpcPackage());
    }

    @Override
    public void writeIndent(Writer output, int indent) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    protected void readPart(String name, XmlPart part) throws SAXException {
        try {
            super.readPart(name, part);
        } catch (Exception e) {
            if(e instanceof SAXException) throw (SAXException)e;
            else throw new SAXException(e);
        }
    }

    /**
     * The parent is set before reading, so the base path, package and document are available as
     * soon as the part's first element arrives.
     */
    protected void startChild(String name, XpsElementHandler part) throws SAXException {
        part.setParent(this);
        readPart(name, part);
    }
    
    /**
     * The handler gets its element name and parent and is registered with the manager. The start
     * tag that triggered it is then forwarded, so the handler also sees its own element's
     * attributes.
     */
    protected void startNestedElement(XpsElementHandler handler,String namespaceURI, String localName, String qName, Attributes attributes) throws SAXException {
        handler.setElementName(qName);
        handler.setParent(this);
        getManager().register(handler);
        handler.startElement(namespaceURI, localName, qName, attributes);
    }

    /**
     * Returns a cached file for a URI seen before. Otherwise it reads the entry, rewrites its
     * leading bytes with a key taken from the file name and writes the result as a .ttf file in
     * the temporary directory.
     */
    protected File loadFont(String uri) throws SAXException, IOException {
        File file = XpsHelper.getTempFile(uri);
        if (file != null) {
            return file;
        }

        String path = normalizePath(getBasePath(), uri);
        InputStream inputStream = openEntryStream(path);
        if(inputStream==null) {
            throw new SAXException(new FileNotFoundException("无法从数据源中获取流:" + path));
        }
        try {
            byte[] buffer = IOUtils.toByteArray(inputStream);
            
            // Both cuts use the last separator: "a/b/x.y.z" gives "x.y.z" and then "x.y". A name
            // without '.' throws, and that exception is wrapped as a SAXException below.
            String nameWithExt = uri.substring(uri.lastIndexOf("/") + 1);
            String name = nameWithExt.substring(0, nameWithExt.lastIndexOf("."));

            // the key is read from the hex digits of the GUID in the file name
            short[] guidKey = new short[16];
            int j = 0;
            int k = 0;
            while (j < guidKey.length) {
                // Hex pairs are read while skipping '-' between them, so "0A1B-2C" yields 0x0A,
                // 0x1B and 0x2C. A '-' in the second position of a pair, or a name with fewer than
                // 16 pairs, ends with an exception.
                char pb = name.charAt(k++);
                if (pb == '-') {
                    continue;
                }
                char lb = name.charAt(k++);
                if (lb == '-') {
                    throw new SAXException("Invalid font name: " + nameWithExt);
                }
                guidKey[j++] = Short.parseShort("" + pb + "" + lb, 16);
            }
            
            for (int i = 0; i < guidKey.length * 2; i++) {
                // Only the first 32 bytes change, and the key is used in reverse order: byte 0
                // uses key[15], byte 15 uses key[0] and byte 16 uses key[15] again. A buffer
                // shorter than 32 bytes fails.
                buffer[i] ^= guidKey[guidKey.length - 1 - i % guidKey.length];
            }
            
            file = new File(XpsHelper.getTempDir(), name + ".ttf");
            FileUtils.writeByteArrayToFile(file, buffer);
            
            XpsHelper.putTempFile(uri, file);
            
            return file;
        } catch(SAXException e) {
            throw e;
        } catch(Exception e) {
            throw new SAXException(e);
        }
    }
    
    /**
     * Like loadFont, but the entry is copied as it is into the temporary directory under the last
     * segment of its URI.
     */
    protected File loadFile(String uri) throws SAXException, IOException {
        File file = XpsHelper.getTempFile(uri);
        if (file != null) {
            return file;
        }

        String path = normalizePath(getBasePath(), uri);
        InputStream inputStream = openEntryStream(path);
        if(inputStream==null) {
            throw new SAXException(new FileNotFoundException("无法从数据源中获取流:" + path));
        }
        
        try {
            String name = uri.substring(uri.lastIndexOf("/") + 1);
            file = new File(XpsHelper.getTempDir(), name);
            FileOutputStream outputStream = FileUtils.openOutputStream(file);
            try {
                IOUtils.copy(inputStream, outputStream);
            } finally {
                IOUtils.closeQuietly(outputStream);
            }
            
            XpsHelper.putTempFile(uri, file);
            
            return file;
        } catch(Exception e) {
            throw new SAXException(e);
        }
    }

    /**
     * Converts a length into the document's page unit.
     */
    protected float toPoints(double au) {
        // XPS lengths are in 1/96 inch; they are converted from the inch (unit code 6) into the
        // document's own unit.
        return (float) (au / 96 * PageUnit.getTransformRatio(6, getDocument().getEDFDocAttribute().getUnit()));
    }
   
    protected void assignUniqueId(DocumentApi.Describable describable) {
        // Describable has no setName: pages and shapes each declare it.
        String id = getDocument().getUniqueId(describable);
        // Any Describable that is not a Page is cast to GraphicState, so a type that is neither
        // fails with a ClassCastException.
        if (describable instanceof DocumentApi.Page) {
            ((DocumentApi.Page) describable).setName(id);
        } else {
            ((DocumentApi.GraphicState) describable).setName(id);
        }
    }
}
