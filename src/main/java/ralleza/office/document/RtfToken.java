/*
 * A lexer token made of a type code plus, depending on the type, a control-word name, a text
 * parameter or raw bytes. Text tokens hold either a String or undecoded bytes. getText decodes the
 * bytes as GBK and getTextWithCharset uses a given charset, in both cases only when no non-empty
 * text is present. toString rebuilds a printable form from the type.
 */
package ralleza.office.document;

import java.io.UnsupportedEncodingException;

public class RtfToken {
    /**
     * Type codes returned by getType; toString switches on them.
     */
    public static final int TYPE_BACKSLASH = 0;
    public static final int TYPE_CONTROL_WORD = 1;
    public static final int TYPE_SPECIAL = 2;
    public static final int TYPE_CONTROL_SYMBOL = 3;
    public static final int TYPE_GROUP_START = 4;
    public static final int TYPE_GROUP_END = 5;
    public static final int TYPE_TEXT = 6;
    public static final int TYPE_BINARY = 7;

    private int type;
    private String name;
    private String text;
    private byte[] bytes;

    public RtfToken(int type, String name, String text) {
        this.type = type;
        this.name = name;
        this.text = text;
    }

    public RtfToken(int type, String name, byte[] bytes) {
        this.type = type;
        this.name = name;
        this.bytes = bytes;
    }

    public RtfToken(int type) {
        this.type = type;
    }

    public RtfToken(String text) {
        this.type = TYPE_TEXT;
        this.text = text;
    }

    public RtfToken(byte[] bytes) {
        this.type = TYPE_TEXT;
        this.bytes = bytes;
    }

    public int getType() {
        return this.type;
    }

    public String getName() {
        return this.name;
    }

    public String getText() {
        // Non-empty text wins over bytes. An unsupported charset prints a stack trace and falls
        // through to return the text, which may then be null or empty.
        if ((text == null || text.length() == 0) && bytes != null) {
            try {
                return new String(bytes, "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        } 
        return text;
    }

    public String getTextWithCharset(String charset){
    	  if ((text == null || text.length() == 0) && bytes != null) {
              try {
                  return new String(bytes, charset);
              } catch (UnsupportedEncodingException e) {
                  e.printStackTrace();
              }
              
          } 
        return this.text;    	
    }
    
    public byte[] getBytes(){
        return this.bytes;
    }

    @Override
    public String toString() {
        // Example: a control word with name "fs" and text "24" prints as "\fs24". A text token
        // built from bytes prints its text field, not the decoded bytes. Types without a case,
        // such as TYPE_BINARY, give null.
        switch (type) {
            case TYPE_BACKSLASH :
                return "\\";
            case TYPE_CONTROL_WORD :
                return "\\" + this.name + this.text;
            case TYPE_SPECIAL :
                return "SPECIAL";
            case TYPE_CONTROL_SYMBOL :
                return "CONTROLSYMBOL";
            case TYPE_GROUP_START :
                return "{";
            case TYPE_GROUP_END :
                return "}";
            case TYPE_TEXT :
                return text;
        }
        return null;
    }
}
