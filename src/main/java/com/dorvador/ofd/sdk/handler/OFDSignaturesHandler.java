package com.dorvador.ofd.sdk.handler;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler appending the BaseLoc of every ofd:Signature element to the caller's list.
 */
public class OFDSignaturesHandler extends DefaultHandler {
    private List<String> locs = null;

    public OFDSignaturesHandler(List<String> locs) {
        this.locs = locs;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("ofd:Signature".equals(qName))
            locs.add(attributes.getValue("BaseLoc"));
    }
}
