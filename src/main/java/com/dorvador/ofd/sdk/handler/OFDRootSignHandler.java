/*
 * SAX handler that, for each ofd:DocBody, records the text found inside its ofd:Signatures element
 * into the caller's list. One leading slash is removed from that text. The start and end of
 * DocBody and Signatures reset and toggle the shared state that characters fills.
 */
package com.dorvador.ofd.sdk.handler;

import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class OFDRootSignHandler extends DefaultHandler {
    private boolean intext = false;
    private String location = null;
    private List<String> locs= null;

    public OFDRootSignHandler(List<String> locs) {
        this.locs = locs;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("ofd:DocBody".equals(qName)) {
            location = null;
        }
        if ("ofd:Signatures".equals(qName)) {
            intext = true;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if ("ofd:DocBody".equals(qName)) {
            // A DocBody with no or empty Signatures text adds nothing, and location was reset at
            // its start, so an earlier DocBody's value is never carried over.
            if (location != null && location.length() > 0) {
                locs.add(location);
            }
        }
        if ("ofd:Signatures".equals(qName)) {
            intext = false;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        String text = new String(ch, start, length);
        if (intext) {
            if (text.startsWith("/"))
                text = text.substring(1);
            // Each text chunk replaces the previous one, so the last chunk seen is kept; e.g.
            // "/Doc_0/Signs.xml" is stored as "Doc_0/Signs.xml".
            location = text;
        }
    }
}
