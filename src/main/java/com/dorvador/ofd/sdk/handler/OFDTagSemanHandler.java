/*
 * SAX handler that follows an element path given to setSemanTag, which must be called before
 * parsing because startElement reads tags. Element names are compared without their namespace
 * prefix. index counts how many path steps are open. Inside a fully matched path, each ObjectRef
 * adds a "PageRef,text" entry to refs, and that list is appended to the caller's pages when the
 * last path element closes.
 */
package com.dorvador.ofd.sdk.handler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析处tag语义的handler对象
 */
public class OFDTagSemanHandler extends DefaultHandler {
    private boolean intext = false;
    private String pageRef = null;
    private String textval = null;
    private List<List<String>> pages = null;
    private List<String> refs = null;
    private String[] tags = null;
    private int index = 0;

    public OFDTagSemanHandler(List<List<String>> pages) {
        this.pages = pages;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        int nsindex = qName.indexOf(":");
        if (nsindex > -1) {
            qName = qName.substring(nsindex + 1);
        }

        // Once every step matches, deeper path names are ignored; only ObjectRef starts matter,
        // and they capture PageRef and switch on text capture.
        if (index >= tags.length) {
            if (qName.equals("ObjectRef")) {
                intext = true;
                pageRef = attributes.getValue("PageRef");
            }
        } else if (tags[index].equals(qName)) {
            index ++;
            // A new list is made only when the path first becomes complete, so all ObjectRefs up
            // to its closing share one list.
            if (index == tags.length && refs == null) {
                refs = new ArrayList<String>();
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        int nsindex = qName.indexOf(":");
        if (nsindex > -1) {
            qName = qName.substring(nsindex + 1);
        }

        // Only an end tag closing the innermost open path tag moves index back; none is open while
        // index is 0.
        if (index > 0 && tags[index - 1].equals(qName)) {
            if (index == tags.length) {
                // The list is handed to pages and refs cleared, so ObjectRefs after this point
                // have nowhere to go until the path is matched again.
                pages.add(refs);
                refs = null;
            }
            index --;
        } else if (qName.endsWith("ObjectRef")) {
            intext = false;
            // An ObjectRef closing outside a complete path finds refs null and is dropped.
            if (refs != null) {
                // E.g. PageRef "3" with text "17" gives "3,17".
                refs.add(pageRef + "," + textval);
            }
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        if (intext) {
            // Only the last text chunk inside an ObjectRef is kept.
            textval = new String(ch, start, length);
        }
    }

    public void setSemanTag(String semanTag) {
        while (semanTag.startsWith("/")) semanTag = semanTag.substring(1);
        while (semanTag.endsWith("/")) semanTag = semanTag.substring(0, semanTag.length() - 1);
        // Slashes at both ends are trimmed first, so "/Tagged/Para/" gives ["Tagged", "Para"].
        tags = semanTag.split("/");
    }
}
