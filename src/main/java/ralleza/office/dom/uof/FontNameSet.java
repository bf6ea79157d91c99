/*
 * Plain holder for four independent font names (western, Asian, special and symbol), each null
 * until its setter is called; no method checks, resolves or relates the names to one another.
 */
package ralleza.office.dom.uof;

/**
 * 保存一组字体名称：西文、亚洲、特殊和符号字体。
 */
public class FontNameSet {
    private String symbolName = null;
    private String specialName = null;
    private String westernName = null;
    private String asianName = null;

    public FontNameSet() {
    }

    public String getWesternName() {
        return westernName;
    }

    public void setWesternName(String westernName) {
        this.westernName = westernName;
    }

    public String getAsianName() {
        return asianName;
    }

    public void setAsianName(String asianName) {
        this.asianName = asianName;
    }

    public String getSpecialName() {
        return specialName;
    }

    public void setSpecialName(String specialName) {
        this.specialName = specialName;
    }

    public String getSymbolName() {
        return symbolName;
    }

    public void setSymbolName(String symbolName) {
        this.symbolName = symbolName;
    }
}
