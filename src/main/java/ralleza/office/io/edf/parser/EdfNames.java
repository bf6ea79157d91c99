/*
 * Holds the element and attribute names that the EDF readers compare node names and attribute keys
 * against, mostly without regard to case. Element names such as Doc, Pages, Layer and T sit beside
 * short attribute keys such as w, h and lr.
 */
package ralleza.office.io.edf.parser;

public interface EdfNames
{
    //文档标签
    String FONTS="Fonts";
    String PRIVACY_INFO="PrivacyInfo";
    //文档基本信息标签
    String DOC_ATTRIBUTE="DocAttribute";
    String BOOK_MARKS="BookMarks";
    String BOOK_MARK_NODE="BookMarkNode";
    String NAME="name";
    String VALUE="value";
    String ID="id";
    String ENCRYPT="encrypt";
    String FORMAT="fomat";
    String CD="cd";
    String MD="md";
    String LEVEL="level";
    String PT="pt";
    //页面信息标签
    String PAGE_WIDTH="w";
    String PAGE_HEIGHT="h";
    String MARGIN_TOP="mt";
    String MARGIN_BOTTOM="mb";
    String MARGIN_LEFT="ml";
    String MARGIN_RIGHT="mr";
    //对象标签
    String POS="pos";
    String FONT="font";
    /**
     * TextReader reads s, f, fs and xscale only when the combined font attribute is absent.
     */
    String FONT_SIZE="s";
    String COLOR="c";
    String FONT_NAME="f";
    String FONT_STYLE="fs";
    String X_SCALE="xscale";
    String BACK_COLOR="bc";
    String FORE_COLOR="fc";
    String BOUNDS="lr";
    /**
     * Holds four comma-separated numbers read as x, y, width, height, for example "10,20,300,150".
     */
    String ALPHA="a";
    String RESOURCE_ID="resourceid";
    //文档结构标签
    String DOC_INFO="DocInfo";
    String DOC="Doc";
    String PAGE_SETTING="PageSetting";
    String LAYER="Layer";
    //基本标签
    String TEXT="T";
    String PATH="P";
    String IMAGE="I";
    String PAGE="Page";
    String PAGES="Pages";
    String GLOBAL_SETTINGS="GlobalSettings";
    String LAYERS="Layers";
}
