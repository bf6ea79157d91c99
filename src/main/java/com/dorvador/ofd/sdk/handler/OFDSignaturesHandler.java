package com.dorvador.ofd.sdk.handler;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler appending every text chunk found inside ofd:Signature elements to the caller's list.
 */
public class OFDSignaturesHandler extends DefaultHandler {
    private boolean intext = false;
    private List<String> locs = null;

    public OFDSignaturesHandler(List<String> locs) {
        this.locs = locs;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("ofd:Signature".equals(qName))
            intext = true;
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if ("ofd:Signature".equals(qName))
            intext = false;
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        String text = new String(ch, start, length);
        // Each characters callback adds its own entry, so whitespace or a path split across chunks
        // yields several list items.
        if (intext)
            locs.add(text);

    }
}
