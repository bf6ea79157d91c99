/*
 * Parses a TrueType collection header from a FontDataReader and builds one FontInfo per font it
 * lists, then lets callers pick a font by index or by name. The constructor runs parseFonts at
 * once, so the fonts list is filled before any other method can use it. parseFonts and
 * FontInfoReader share the single reader, so each step seeks to where it needs to read. findFont
 * searches the parsed fonts in collection order.
 */
package ralleza.opentype;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FontCollection {
    protected ralleza.opentype.io.FontDataReader reader;
    private float version;
    /**
     * Returns the first font whose name table gives fontName for the PRC, ENGLISH or US locale, or
     * null if none does. Fonts without a name table are skipped, and each name table is loaded
     * before its names are compared.
     */
    public FontInfo findFont(String fontName)throws IOException{
        for(int n=0;n<this.getFontCount();n++){
            FontInfo ft= this.getFont(n);
            if(ft.getNameTable()!=null){
                ft.loadTable(ft.getNameTable());
                if(fontName.equals(ft.getNameTable().getFontName(Locale.PRC))||
                   fontName.equals(ft.getNameTable().getFontName(Locale.ENGLISH))||
                   fontName.equals(ft.getNameTable().getFontName(Locale.US))){
                    return ft;
                }
            }
        }
        return null;
    }
    public FontInfo getFont(int n){
        return fonts.get(n);
    }
    private List< FontInfo> fonts = null;

    /**
     * The reader should be positioned at the collection header, because parsing starts with the
     * four-byte tag read at the current position.
     */
    public FontCollection(ralleza.opentype.io.FontDataReader reader) throws IOException {
        this.reader = reader;
        parseFonts();
    }
    private void parseFonts() throws IOException{
        String fileTag = reader.readString(4);
        if(!fileTag.equalsIgnoreCase("ttcf")){
            //* 文件头识别错误;
            throw new IOException("错误的文件头");
        }
        this.setVersion(reader.readFixed()); // Version Tag
        long fontCount = reader.readUnsignedInt();
        fonts = new ArrayList<FontInfo>();
        //*********** read font offsets **************************
        long tableOffset = reader.getPosition();
        // The offset table holds one 4-byte entry per font. readFont moves the shared reader, so
        // the position of the next entry is kept in tableOffset and restored before each read. For
        // example, after a 12-byte header the entries are read at 12, 16 and 20.
        for(int n=0;n<fontCount;n++){
            reader.seek(tableOffset);
            long offset = reader.readUnsignedInt();
            tableOffset = reader.getPosition();
            FontInfo ft =new FontInfoReader().readFont(this.reader,offset);
            fonts.add(ft);
        }
        //*********** read the optional DSIG tag *****************
        if (this.getVersion() > 1.2) {
            reader.readUnsignedInt();
            reader.readUnsignedInt();
            reader.readUnsignedInt();
        }

    }
    public float getVersion() {
        return version;
    }

    public void setVersion(float version) {
        this.version = version;
    }

    public int getFontCount() {
        return fonts.size();
    }
}
