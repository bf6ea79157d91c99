package ralleza.office.document;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

/**
 * The tokens of an RTF text (the clipboard's "text/rtf"), read one after another: group starts
 * and ends, control words with their parameter, control symbols, and text, whose \'hh bytes are
 * kept as bytes (RtfToken decodes them as GBK).
 */
public class ContentNode {
    private static final Charset GBK = Charset.forName("GBK");

    private String rtf;
    private int pos;

    private ContentNode(String rtf) {
        this.rtf = rtf;
    }

    public static ContentNode parse(String rtf) {
        return new ContentNode(rtf);
    }

    /** The next token, null at the end. */
    public RtfToken next() {
        int n = rtf.length();
        while (pos < n) {
            char c = rtf.charAt(pos);
            if (c == '\r' || c == '\n') {
                pos++;
            } else if (c == '{') {
                pos++;
                return new RtfToken(RtfToken.TYPE_GROUP_START);
            } else if (c == '}') {
                pos++;
                return new RtfToken(RtfToken.TYPE_GROUP_END);
            } else if (c == '\\' && pos + 1 < n && isLetter(rtf.charAt(pos + 1))) {
                return controlWord();
            } else if (c == '\\' && pos + 1 < n && "\\{}'".indexOf(rtf.charAt(pos + 1)) < 0) {
                String symbol = String.valueOf(rtf.charAt(pos + 1));
                pos += 2;
                return new RtfToken(RtfToken.TYPE_CONTROL_SYMBOL, symbol, "");
            } else {
                return text();
            }
        }
        return null;
    }

    private static boolean isLetter(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    /** \name, an optional signed number, and the one space that may end it. */
    private RtfToken controlWord() {
        int n = rtf.length();
        int start = ++pos;
        while (pos < n && isLetter(rtf.charAt(pos))) {
            pos++;
        }
        String name = rtf.substring(start, pos);
        int p = pos;
        if (pos < n && rtf.charAt(pos) == '-') {
            pos++;
        }
        while (pos < n && Character.isDigit(rtf.charAt(pos))) {
            pos++;
        }
        String param = rtf.substring(p, pos);
        if ("-".equals(param)) {
            pos = p;
            param = "";
        }
        if (pos < n && rtf.charAt(pos) == ' ') {
            pos++;
        }
        return new RtfToken(RtfToken.TYPE_CONTROL_WORD, name, param);
    }

    /** Plain characters, escaped \ { } and \'hh bytes up to the next group or control word. */
    private RtfToken text() {
        int n = rtf.length();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        while (pos < n) {
            char c = rtf.charAt(pos);
            if (c == '\r' || c == '\n') {
                pos++;
                continue;
            }
            if (c == '{' || c == '}') {
                break;
            }
            if (c == '\\') {
                char d = pos + 1 < n ? rtf.charAt(pos + 1) : ' ';
                if (d == '\'' && pos + 3 < n) {
                    bytes.write(Integer.parseInt(rtf.substring(pos + 2, pos + 4), 16));
                    pos += 4;
                    continue;
                }
                if (d != '\\' && d != '{' && d != '}') {
                    if (d == '\'' || pos + 1 >= n) {
                        pos = n;
                    }
                    break;
                }
                c = d;
                pos++;
            }
            byte[] b = String.valueOf(c).getBytes(GBK);
            bytes.write(b, 0, b.length);
            pos++;
        }
        return new RtfToken(bytes.toByteArray());
    }

    /** Lets go of the text. */
    public void close() {
        rtf = "";
        pos = 0;
    }
}
