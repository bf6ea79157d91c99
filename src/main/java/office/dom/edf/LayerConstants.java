/*
 * Holds shared byte and int codes, most groups paired with string names written for them: page
 * layout and page mode, window title, display mode, layer types and names, node types, events,
 * highlight, scope, placement, link actions, annotations, mark shapes, text regions and
 * electronic-spot styles. The fields are compile-time constants, so code compiled against them
 * carries the values inline and must be recompiled if a value changes. Layer reads the layer types
 * when painting and parsing z-order, and reports NODE_TYPE_LAYER as its node type.
 */
package office.dom.edf;

public interface LayerConstants {
    /**
     * Page layout codes run 0 to 7, and the string names below follow the same order.
     */
    public static final byte PAGE_LAYOUT_TYPE_NONE		= 0;
    public static final byte PAGE_LAYOUT_TYPE_FULL_SCREEN	= 1;
    public static final byte PAGE_LAYOUT_TYPE_OUTLINES	= 2;
    public static final byte PAGE_LAYOUT_TYPE_THUMBS		= 3;
    public static final byte PAGE_LAYOUT_TYPE_CUSTOM_TAGS	= 4;
    public static final byte PAGE_LAYOUT_TYPE_LAYERS		= 5;
    public static final byte PAGE_LAYOUT_TYPE_ATTATCHS	= 6;
    public static final byte PAGE_LAYOUT_TYPE_BOOKMARKS	= 7;

    public static final String PAGE_LAYOUT_NONE		= "None";
    public static final String PAGE_LAYOUT_FULL_SCREEN	= "FullScreen";
    public static final String PAGE_LAYOUT_OUTLINES	= "UseOutlines";
    public static final String PAGE_LAYOUT_THUMBS	= "UseThumbs";
    public static final String PAGE_LAYOUT_CUSTOM_TAGS= "UseCustomTags";
    public static final String PAGE_LAYOUT_LAYERS	= "UseLayers";
    public static final String PAGE_LAYOUT_ATTATCHS	= "UseAttatchs";
    public static final String PAGE_LAYOUT_BOOKMARKS	= "UseBookmarks";

    /**
     * Page mode codes 0 to 5: one page, one column, then two-page and two-column forms for left
     * and right.
     */
    public static final byte PAGE_MODE_ONE_PAGE			= 0;
    public static final byte PAGE_MODE_ONE_COLUMN		= 1;
    public static final byte PAGE_MODE_TWO_PAGE_LEFT		= 2;
    public static final byte PAGE_MODE_TWO_COLUMN_LEFT	= 3;
    public static final byte PAGE_MODE_TWO_PAGE_RIGHT	= 4;
    public static final byte PAGE_MODE_TWO_COLUMN_RIGHT	= 5;
    /**
     * Names for the page modes, in code order.
     */
    public static final String PAGE_MODE_ONE_PAGER		="OnePage";
    public static final String PAGE_MODE_ONE_COLUMNER	= "OneColumn";
    public static final String PAGE_MODE_TWO_PAGERL		= "TwoPageL";
    public static final String PAGE_MODE_TWO_COLUMNERL	= "TwoColumnL";
    public static final String PAGE_MODE_TWO_PAGERR		= "TwoPageR";
    public static final String PAGE_MODE_TWO_COLUMNERR	= "TwoColumnR";

    /**
     * Title codes choose between the file name and the document title.
     */
    public static final byte TITLE_TYPE_FILE_NAME	= 0;
    public static final byte TITLE_TYPE_DOC_TITLE	= 1;
    public static final String TITLE_FILE_NAME	= "FileName";
    public static final String TITLE_DOC_TITLE	= "DocTitle";

    /**
     * Display mode codes 0 to 6, paired in order with the names after them.
     */
    public static final byte DISPLAY_MODE_TYPE_ORIGN	= 0;
    public static final byte DISPLAY_MODE_TYPE_FITH	= 1;
    public static final byte DISPLAY_MODE_TYPE_FITV	= 2;
    public static final byte DISPLAY_MODE_TYPE_FITR	= 3;
    public static final byte DISPLAY_MODE_TYPE_FIXED	= 4;
    public static final byte DISPLAY_MODE_TYPE_XYZ	= 5;
    public static final byte DISPLAY_MODE_TYPE_FIT	= 6;
    public static final String DISPLAY_MODE_ORIGN = "ORIGN";
    public static final String DISPLAY_MODE_FITH	= "FitH";
    public static final String DISPLAY_MODE_FITV	= "FitV";
    public static final String DISPLAY_MODE_FITR	= "FitR";
    public static final String DISPLAY_MODE_FIXED= "FIXED";
    public static final String DISPLAY_MODE_XYZ	= "XYZ";
    public static final String DISPLAY_MODE_FIT	= "Fit";

    /**
     * Layer types run 1 to 5. Layer.paintWithOptions checks a document hidden flag for each one,
     * and 2 is also the type LayerAttributes returns when none is stored.
     */
    public static final byte LAYER_TYPE_BACKGROUND	= 1;
    public static final byte LAYER_TYPE_BODY		= 2;
    public static final byte LAYER_TYPE_FOREGROUND	= 3;
    public static final byte LAYER_TYPE_FORM		= 4;
    public static final byte LAYER_TYPE_ANNOTATION	= 5;

    /**
     * English names for the five layer types, in code order; "Body" is also LayerAttributes'
     * default layer name.
     */
    public static final String LAYER_NAME_BACKGROUND = "Background";
    public static final String BODY_LAYER_NAME 		 ="Body";
    public static final String LAYER_NAME_FOREGROUND = "Foreground";
    public static final String LAYER_NAME_FORM 		 = "Form";
    public static final String LAYER_NAME_ANNOTATION = "Annotation";

    /**
     * Chinese display names for the same five layer types, in the same order.
     */
    public static final String LAYER_NAME_BACK_GROUND = "背景层";
    public static final String LAYER_NAME_MAINBODY 	  = "正文层";
    public static final String LAYER_NAME_FORFRONT	 	  = "前景层";
    public static final String LAYER_NAME_FORM_CN	  = "表单层";
    public static final String LAYER_NAME_ANNOTATION_CN = "注释层2";

    /**
     * Values 1, 2, 3, 4 and 10 match the getLevel values Layer.paintWithOptions dispatches on for
     * text, path, image, canvas and container children.
     */
    public static final byte NODE_TYPE_TEXT = 1;
    public static final byte NODE_TYPE_GRAPHIC = 2;
    public static final byte NODE_TYPE_IMAGE = 3;
    public static final byte NODE_TYPE_REFERENCE = 4;
    public static final byte NODE_TYPE_CANVAS = 4;
    public static final byte NODE_TYPE_PAGE_BLOCK = 10;
    /**
     * Layer.getNodeType returns 20, and Layer.getLevel returns the same number.
     */
    public static final byte NODE_TYPE_LAYER = 20;
    public static final byte NODE_TYPE_PAGE = 21;
    public static final byte NODE_TYPE_DOCUMENT = 22;
    public static final byte NODE_TYPE_OBJECT = 30;
    public static final byte NODE_TYPE_OTHER = 100;

    /**
     * Chinese names for text, shape, image, reference and page-block elements.
     */
    public static final String NAME_TEXT_ELEMENT = "文本";
    public static final String NAME_SHAPE_ELEMENT = "图形";
    public static final String NAME_PIC_ELEMENT   = "图像";
    public static final String NAME_REF_ELEMENT   = "引用图元";
    public static final String NAME_PAGE_BLOCK_ELEMENT   = "页面块";

    /**
     * Chinese names for the layer, page and document node kinds.
     */
    public static final String LAYER_TYPE_NAME = "图层";
    public static final String PAGE_TYPE_NAME = "页面";
    public static final String DOCUMENT_TYPE_NAME = "文档";

    /**
     * Event codes 0 to 10, each paired with the short string of the same suffix below.
     */
    public static final int EVENT_TYPE_ME	= 0;
    public static final int EVENT_TYPE_MX	= 1;
    public static final int EVENT_TYPE_LMD	= 2;
    public static final int EVENT_TYPE_LMU	= 3;
    public static final int EVENT_TYPE_RMD	= 4;
    public static final int EVENT_TYPE_RMU	= 5;
    public static final int EVENT_TYPE_FO	= 6;
    public static final int EVENT_TYPE_FL	= 7;
    public static final int EVENT_TYPE_DO	= 8;
    public static final int EVENT_TYPE_PO	= 9;
    public static final int EVENT_TYPE_CLICK	= 10;

    public static final String ME="ME";
    public static final String MX="MX";
    public static final String LMD="LMD";
    public static final String LMU="LMU";
    public static final String RMD="RMD";
    public static final String RMU="RMU";
    public static final String FO="FO";
    public static final String FL="FL";
    public static final String DO="DO";
    public static final String PO="PO";
    public static final String CLICK="CLICK";

    /**
     * Highlight codes 0 to 2 pair with None, InvertContent and InvertBorder.
     */
    public static final int HIGHLIGHT_MODE_NONE	=0;
    public static final int HIGHLIGHT_MODE_INVERT_CONTENT	=1;
    public static final int HIGHLIGHT_MODE_INVERT_BORDER	=2;
    public static final String NONE="None";
    public static final String INVERTCONTENT="InvertContent";
    public static final String INVERTBORDER="InvertBorder";

    /**
     * Scope codes 0 to 2 pair with the lower-case names page, parent and sibling.
     */
    public static final int SCOPE_TYPE_PAGE=0;
    public static final int SCOPE_TYPE_PARENT=1;
    public static final int SCOPE_TYPE_SIBLING=2;

    public static final String SCOPE_PAGE="page";
    public static final String SCOPE_PARENT="parent";
    public static final String SCOPE_SIBLING="sibling";

    /**
     * Placement 0 is background and 1 is foreground. The BACKGROUND and FOREGROUND strings hold
     * the same text as the layer names for types 1 and 3.
     */
    public static final int PLACEMENT_BACKGROUND=0;
    public static final int PLACEMENT_FOREGROUND=1;
    public static final String BACKGROUND="Background";
    public static final String FOREGROUND="Foreground";

    /**
     * Link action codes 0 to 6, each paired with the LINKOBJECT name of the same suffix.
     */
    public static final int ACTION_TYPE_GOTO=0;
    public static final int ACTION_TYPE_GOTOR=1;
    public static final int ACTION_TYPE_URI=2;
    public static final int ACTION_TYPE_SOUND=3;
    public static final int ACTION_TYPE_MOVIE=4;
    public static final int ACTION_TYPE_LAUNCH=5;
    public static final int ACTION_TYPE_GOTOE=6;
    public static final String LINKOBJECT_GOTO="Goto";
    public static final String LINKOBJECT_GOTOR="GotoR";
    public static final String LINKOBJECT_URI="URI";
    public static final String LINKOBJECT_SOUND="Sound";
    public static final String LINKOBJECT_MOVIE="Movie";
    public static final String LINKOBJECT_LAUNCH="Launch";
    public static final String LINKOBJECT_GOTOE="GotoE";

    /**
     * Annotation codes 0 to 4 pair in order with the five names below.
     */
    public static final int ANNOTATION_TYPE_HIGHLIGHT = 0;
    public static final int ANNOTATION_TYPE_STAMP = 1;
    public static final int ANNOTATION_TYPE_LINK = 2;
    public static final int ANNOTATION_TYPE_PATH = 3;
    public static final int ANNOTATION_TYPE_WATERMARK = 4;

    public static final String HIGHLIGHT="Highlight";
    public static final String STAMP="Stamp";
    public static final String LINK="Link";
    public static final String PATH="Path";
    public static final String WATERMARK="Watermark";

    /**
     * Mark type codes start at 1, as the layer types do, rather than at 0.
     */
    public static final int MARK_TYPE_CHECK=1;
    public static final int MARK_TYPE_CYCLE=2;
    public static final int MARK_TYPE_CROSS=3;
    public static final int MARK_TYPE_DIAMOND=4;
    public static final int MARK_TYPE_SQUARE=5;
    public static final int MARK_TYPE_STAR=6;

    public static final String SIGNATRUETYPE_CHECK="Check";
    public static final String SIGNATRUETYPE_CYCLE="Cycle";
    public static final String SIGNATRUETYPE_ROSS="ross";
    public static final String SIGNATRUETYPE_DIAMOND="Diamond";
    public static final String SIGNATRUETYPE_SQUARE="Square";
    public static final String SIGNATRUETYPE_STAR="Star";

    /**
     * Region mode codes 0 to 4, paired in order with the REGION_TYPE names.
     */
    public static final int REGION_MODE_NORMAL=0;
    public static final int REGION_MODE_BREAK_AT_CHAR=1;
    public static final int REGION_MODE_BREAK_AT_COUNT=2;
    public static final int REGION_MODE_BREAK_ONLINE=3;
    public static final int REGION_MODE_AUTO_HSCALE=4;

    public static final String REGION_TYPE_NORMAL = "Normal";
    public static final String REGION_TYPE_BREAK_AT_CHAR = "BreakAtChar";
    public static final String REGION_TYPE_BREAK_AT_COUNT = "BreakAtCount";
    public static final String REGION_TYPE_BREAK_ONLINE = "BreakOnline";
    public static final String REGION_TYPE_AUTO_HSCALE	= "AutoHScale";

    /**
     * Electronic-spot codes 0 to 2 pair with the three ELECTRONICSPOT_NAME strings.
     */
    public static final int ELECTRONICSPOT_MULTILINE=0;
    public static final int ELECTRONICSPOT_SINGLELINE=1;
    public static final int ELECTRONICSPOT_ROTATE=2;

    public static final String ELECTRONICSPOT_NAME_MULTILINE="MultiLine";
    public static final String ELECTRONICSPOT_NAME_SINGLELINE="SingleLine";
    public static final String ELECTRONICSPOT_NAME_ROTATE="Rotate";
}
