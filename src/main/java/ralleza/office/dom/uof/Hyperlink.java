/*
 * Anchor content for a hyperlink whose target is one of a URL, a bookmark Item, an EmbedAudio or
 * an Attachment. It also holds display text, a source string, and start and end NamedNode ranges.
 * getLinkType works out the kind from which target is set, and getTypeName turns that code into a
 * label. The other members are plain accessors that play no part in that choice.
 */
package ralleza.office.dom.uof;

import ralleza.office.dom.NamedNode;
import ralleza.util.StringTool;

public class Hyperlink extends AnchorContent implements SuperLink {

    private String source;

    private String url;

    private Item bookmark;

    private EmbedAudio media;

    private Attachment attach;

    private NamedNode startRange;

    private NamedNode endRange;

    private String displayText;

    /**
     * 构造一个空的超链接。
     */
    public Hyperlink() {
        super();
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Item getBookmark() {
        return bookmark;
    }

    public void setBookmark(Item bookmark) {
        this.bookmark = bookmark;
    }

    public EmbedAudio getMedia() {
        return media;
    }

    public void setMedia(EmbedAudio media) {
        this.media = media;
    }

    public Attachment getAttach() {
        return attach;
    }

    public void setAttach(Attachment attach) {
        this.attach = attach;
    }
    
    /**
     * 获得链接的显示文本
     */
    public String getDisplayText(){
        return this.displayText;
    }
    
    /**
     * 设置链接的显示文本
     */
    public void setDisplayText(String text){
        this.displayText=text;
    }
    
    /**
     * 起始点
     */
    public NamedNode getStartRange() {
        return startRange;
    }
    
    public void setStartRange(NamedNode node){
        this.startRange=node;
    }
    
    /**
     * 终止点
     */
    public NamedNode getEndRange() {
        return endRange;
    }
    
    public void setEndRange(NamedNode node){
        this.endRange=node;
    }

    @Override
    public int getNodeType() {
        return 9;
    }
    
    /**
     * 计算超链接的类型。
     * @return 类型编码。
     */
    public int getLinkType(){
        // Targets are checked in a fixed order, so the first one set wins. A link with an empty
        // URL but both a bookmark and an attachment returns 1, and one with none of the four
        // returns 4. Only the URL is tested for emptiness; the other targets count as set when
        // non-null.
        if(!StringTool.isEmpty(this.getUrl())){
            return 0;
        }
        if(this.getBookmark()!=null){
            return 1;
        }
        if(this.getMedia()!=null){
            return 2;
        }
        if(this.getAttach()!=null){
            return 3;
        }
        return 4;
    }
    
    /**
     * 获得超链接类型描述，该方法返回的结果要与{@link #getLinkType()}一致。
     * @return 超链接类型描述字符串。
     */
    public String getTypeName(){
        String type="";
        // Codes 0 to 3 map to the four target labels; code 4 and any other code fall to "Unknown".
        switch(this.getLinkType()){
        case 0:
            type="URL";
            break;
        case 1:
            type="Bookmark";
            break;
        case 2:
            type="Media";
            break;
        case 3:
            type="Attach";
            break;
        default:
            type="Unknown";
            break;
        }
        return type;
    }

}
