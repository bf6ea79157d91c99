/*
 * SAX handler that names the document format whose registered element tags all occur in a parsed
 * XML document. registerTags must be called before parsing. startElement then strikes each newly
 * seen tag from every format's list, and getDetectedFormat reports the format whose list became
 * empty, or null if none did.
 */
package ralleza.office.io;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLDetectorHandler extends DefaultHandler{
    private Map<String, List<String>> tagsByDocument = new HashMap<String, List<String>>();
    private List<String> pendingTags = new ArrayList<String>();
    private boolean matched = false;
    private String detectedFormat = null;

    public XMLDetectorHandler(){
        super();
    }

    public void characters(char[] ch, int start, int length)throws SAXException{
        
    }
    
    public void startDocument()throws SAXException{
        
    }

    /**
     * The prefix of the qualified name is dropped, so tags are compared by local name, and once a
     * format has matched, later elements are ignored. A tag leaves the pending list on first
     * sight, so repeats count once. Example: format A registers {x, y} and format B registers {y};
     * an element p:y empties B's list and sets B. If several lists empty on the same tag, the last
     * one in map order wins. A format registered with no tags is picked on the first pending tag.
     */
    public void startElement(String nsURI, String localName, String tagName, Attributes attrs) throws SAXException {
        if(matched)
            return;
        String localTag = tagName;
        int pos = localTag.indexOf(':');
        if(pos > -1){
            localTag = localTag.substring(pos + 1, localTag.length());
        }
        if(pendingTags.contains(localTag)){
            pendingTags.remove(localTag);
            for(String key : tagsByDocument.keySet()){
                List<String> list = tagsByDocument.get(key);
                list.remove(localTag);
                if(list.size() == 0){
                    matched = true;
                    detectedFormat = key;
                }
            }
        }
    }

    public void endElement(String namespaceURI, String localName, String tagName) throws SAXException {

    }
    
    public void endDocument()throws SAXException{

    }

    public void registerTags(String format, String []tags){
        List<String> list = new ArrayList<String>(tags.length);
        for(int i = 0; i < tags.length; i++){
            if(!list.contains(tags[i]))
                list.add(tags[i]);
            if(!pendingTags.contains(tags[i]))
                pendingTags.add(tags[i]);
        }
        tagsByDocument.put(format, list);
    }
    
    public String getDetectedFormat(){
        return detectedFormat;
    }
    public static void main(String[] args) {
        String dir = "c:/filels/";
        String []names = (new File(dir)).list();
        for(int i = 0; i < names.length; i++){
            File file = new File(dir + names[i]);
            DocFormatDetector dt = new DocFormatDetector();
            dt.detect(file);
            System.out.println(names[i] + " ==  " + dt.getFormat() + " == " + dt.getFormatDescription());
        }
    }

}
