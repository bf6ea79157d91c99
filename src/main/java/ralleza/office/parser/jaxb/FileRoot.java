/*
 * Maps a conversion request's XML onto Java objects through JAXB field access: unmarshalling fills
 * the fields of FileRoot and of the nested static classes that mirror its elements, and callers
 * then walk the tree through the getters. No child of FileRoot is marked required, so each object
 * getter returns null when its element is absent. Each list getter creates an empty list on first
 * call, stores it and returns that same live list. Several getters turn a missing optional
 * attribute into a fixed default, while others hand back the wrapper and leave null to the caller.
 * The few setters replace whole sections, or the Type and Target attributes, in place.
 */
package ralleza.office.parser.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Root of a request's Main.xml: Type names the parser (a key of config.properties), Target the
 * result format; the children describe the body, the meta, the security and the page operations.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "fileHandler",
    "docBody",
    "outline",
    "cover",
    "permissions",
    "vPreferences",
    "actions",
    "attachs",
    "watermarks",
    "operate",
    "security",
    "encrypt",
    "decrypt",
    "envelope"
})
@XmlRootElement(name = "FileRoot")
public class FileRoot {

    // The names in propOrder above are these field names, not the element names, so renaming a
    // field means renaming its entry there too; that order is also the order in which marshalling
    // writes the children, FileHandler first and Envelope last.
    @XmlElement(name = "FileHandler")
    protected FileHandler fileHandler;
    // Null when the request has no DocBody, so a caller must check it before calling getComponent
    // on it, or a NullPointerException follows.
    @XmlElement(name = "DocBody")
    protected DocBody docBody;
    @XmlElement(name = "Outline")
    protected Outline outline;
    // Cover binds as the plain text of its element, not as a nested type, so only that text is
    // kept.
    @XmlElement(name = "Cover")
    protected String cover;
    @XmlElement(name = "Permissions")
    protected Permissions permissions;
    @XmlElement(name = "VPreferences")
    protected VPreferences vPreferences;
    @XmlElement(name = "Actions")
    protected Actions actions;
    @XmlElement(name = "Attachs")
    protected Attachs attachs;
    @XmlElement(name = "Watermarks")
    protected Watermarks watermarks;
    @XmlElement(name = "Operate")
    protected Operate operate;
    @XmlElement(name = "Security")
    protected Security security;
    @XmlElement(name = "Encrypt")
    protected Encrypt encrypt;
    @XmlElement(name = "Decrypt")
    protected Decrypt decrypt;
    @XmlElement(name = "Envelope")
    protected Envelope envelope;
    // Type and Target stay null when their attributes are absent; no default is supplied here,
    // unlike several nested getters.
    @XmlAttribute(name = "Type")
    protected String type;
    @XmlAttribute(name = "Target")
    protected String target;

    public FileHandler getFileHandler() {
        return fileHandler;
    }

    public DocBody getDocBody() {
        return docBody;
    }

    // Replaces the reference outright, dropping the previous body and its component list from this
    // root; passing null means no DocBody element is written when the object is marshalled again.
    public void setDocBody(DocBody value) {
        this.docBody = value;
    }

    public Outline getOutline() {
        return outline;
    }

    public String getCover() {
        return cover;
    }

    public Permissions getPermissions() {
        return permissions;
    }

    public VPreferences getVPreferences() {
        return vPreferences;
    }

    public Actions getActions() {
        return actions;
    }

    public Attachs getAttachs() {
        return attachs;
    }

    public Watermarks getWatermarks() {
        return watermarks;
    }

    // Replaces the whole Watermarks section, with the same effect as setDocBody on the old list
    // and on a null argument.
    public void setWatermarks(Watermarks value) {
        this.watermarks = value;
    }

    public Operate getOperate() {
        return operate;
    }

    public Security getSecurity() {
        return security;
    }

    // Replaces the whole Security section, including every Signature and EleSeal entry it held,
    // with the same effect on null as setDocBody.
    public void setSecurity(Security value) {
        this.security = value;
    }

    public Encrypt getEncrypt() {
        return encrypt;
    }

    public Decrypt getDecrypt() {
        return decrypt;
    }

    public Envelope getEnvelope() {
        return envelope;
    }

    public String getType() {
        return type;
    }

    public void setType(String value) {
        this.type = value;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String value) {
        this.target = value;
    }

    // Custom tags of the request; only their registry entry exists, no job reads them.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class CustomTag {

        /**
         * Neither CustomTag nor NameSpace has fields, so unmarshalling into them keeps nothing of
         * the element's attributes or content.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class NameSpace {
        }
    }

    // The file meta handler (ralleza.convert.FileMetaHandlers) found by Name or ClassName.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "param"
    })
    public static class FileHandler {

        // Param children in document order; a repeated Name is kept twice, since nothing here
        // merges or checks duplicates.
        @XmlElement(name = "Param")
        protected List<Param> param;
        @XmlAttribute(name = "Name")
        protected String name;
        @XmlAttribute(name = "ClassName")
        protected String className;

        // The list is created once and stored, so the result is never null and later calls return
        // the same list; a Param added to it becomes part of this handler.
        public List<Param> getParam() {
            if (param == null) {
                param = new ArrayList<Param>();
            }
            return this.param;
        }

        public String getName() {
            return name;
        }

        public String getClassName() {
            return className;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "value"
        })
        public static class Param {

            // The element text is the value; Name is marked required, but that mark belongs to the
            // schema, so a Param read without schema validation can still give a null name.
            @XmlValue
            protected String value;
            @XmlAttribute(name = "Name", required = true)
            protected String name;

            public String getValue() {
                return value;
            }

            public String getName() {
                return name;
            }
        }
    }

    // Component children bind in document order; when none are present, getComponent hands back a
    // fresh empty list instead of null.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "component"
    })
    public static class DocBody {

        @XmlElement(name = "Component")
        protected List<CTComponentType> component;

        public List<CTComponentType> getComponent() {
            if (component == null) {
                component = new ArrayList<CTComponentType>();
            }
            return this.component;
        }
    }

    // Only the Node elements directly under Outline land in this list, in document order.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "node"
    })
    public static class Outline {

        @XmlElement(name = "Node")
        protected List<CTOutlineNode> node;

        public List<CTOutlineNode> getNode() {
            if (node == null) {
                node = new ArrayList<CTOutlineNode>();
            }
            return this.node;
        }
    }

    // Each permission child is optional; a missing one makes its getter return null, which differs
    // from a present one whose text reads true or false, so callers check for null before asking
    // isValue.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "print",
        "annot",
        "export",
        "validPeriod",
        "assem",
        "signature",
        "watermark"
    })
    public static class Permissions {

        @XmlElement(name = "Print")
        protected Print print;
        @XmlElement(name = "Annot")
        protected Annot annot;
        @XmlElement(name = "Export")
        protected Export export;
        @XmlElement(name = "ValidPeriod")
        protected ValidPeriod validPeriod;
        @XmlElement(name = "Assem")
        protected Assem assem;
        @XmlElement(name = "Signature")
        protected Signature signature;
        @XmlElement(name = "Watermark")
        protected Watermark watermark;

        public Print getPrint() {
            return print;
        }

        public Annot getAnnot() {
            return annot;
        }

        public Export getExport() {
            return export;
        }

        public ValidPeriod getValidPeriod() {
            return validPeriod;
        }

        public Assem getAssem() {
            return assem;
        }

        public Signature getSignature() {
            return signature;
        }

        public Watermark getWatermark() {
            return watermark;
        }

        // The permission elements below hold a boolean as their text; a missing value allows.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "value"
        })
        public static class Flag {

            // Boolean rather than boolean, so a value that did not bind stays null and isValue can
            // report true; for example Annot with the text false gives isValue false.
            @XmlValue
            protected Boolean value;

            public boolean isValue() {
                return value == null ? true : value;
            }
        }

        // Print Copies="3" with the text true gives isValue true and getCopies 3, while a Print
        // without Copies gives getCopies -1.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Print extends Flag {

            // -1 (the default) sets no limit on the copies.
            @XmlAttribute(name = "Copies")
            protected Integer copies;

            public int getCopies() {
                return copies == null ? -1 : copies;
            }
        }

        // Annot, Assem, Signature and Watermark add no members to Flag, so each reads exactly like
        // it, reporting true when no value bound.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Annot extends Flag {
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Assem extends Flag {
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Signature extends Flag {
        }

        // Permissions.Watermark is a different class from Watermarks.Watermark further down; code
        // that imports both has to qualify one of them.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Watermark extends Flag {
        }

        // Unlike the Flag elements, these three attributes have no default: each getter returns
        // null when its attribute is absent, so the caller has to decide what a missing Copy,
        // SaveAs or Export means.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Export {

            @XmlAttribute(name = "Copy")
            protected Boolean copy;
            @XmlAttribute(name = "SaveAs")
            protected Boolean saveAs;
            @XmlAttribute(name = "Export")
            protected Boolean export;

            public Boolean isCopy() {
                return copy;
            }

            public Boolean isSaveAs() {
                return saveAs;
            }

            public Boolean isExport() {
                return export;
            }
        }

        // Both bounds bind as xs:date, so the calendars hold a year, month and day with no time of
        // day; either may be null when its attribute is absent, and XMLGregorianCalendar.compare
        // can return DatatypeConstants.INDETERMINATE when only one of them carries a time zone.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class ValidPeriod {

            @XmlAttribute(name = "StartDate")
            @XmlSchemaType(name = "date")
            protected XMLGregorianCalendar startDate;
            @XmlAttribute(name = "EndDate")
            @XmlSchemaType(name = "date")
            protected XMLGregorianCalendar endDate;

            public XMLGregorianCalendar getStartDate() {
                return startDate;
            }

            public XMLGregorianCalendar getEndDate() {
                return endDate;
            }
        }
    }

    // Viewer preferences kept as raw strings and wrappers; nothing here checks that PageLayout,
    // PageMode, ZoomMode or TabDisplay hold known names, and every getter returns null when its
    // attribute is absent, the three Hide flags included.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class VPreferences {

        @XmlAttribute(name = "PageLayout")
        protected String pageLayout;
        @XmlAttribute(name = "PageMode")
        protected String pageMode;
        @XmlAttribute(name = "ZoomMode")
        protected String zoomMode;
        /**
         * Float, so an absent Zoom reads as null rather than 0, letting a caller tell an unset
         * zoom from a zero one.
         */
        @XmlAttribute(name = "Zoom")
        protected Float zoom;
        @XmlAttribute(name = "TabDisplay")
        protected String tabDisplay;
        @XmlAttribute(name = "HideWindowUI")
        protected Boolean hideWindowUI;
        @XmlAttribute(name = "HideMenubar")
        protected Boolean hideMenubar;
        @XmlAttribute(name = "HideToolbar")
        protected Boolean hideToolbar;

        public String getPageLayout() {
            return pageLayout;
        }

        public String getPageMode() {
            return pageMode;
        }

        public String getZoomMode() {
            return zoomMode;
        }

        public Float getZoom() {
            return zoom;
        }

        public String getTabDisplay() {
            return tabDisplay;
        }

        public Boolean isHideWindowUI() {
            return hideWindowUI;
        }

        public Boolean isHideMenubar() {
            return hideMenubar;
        }

        public Boolean isHideToolbar() {
            return hideToolbar;
        }
    }

    // Action children in document order; the list is created lazily like the other list getters
    // here.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "action"
    })
    public static class Actions {

        @XmlElement(name = "Action")
        protected List<Action> action;

        public List<Action> getAction() {
            if (action == null) {
                action = new ArrayList<Action>();
            }
            return this.action;
        }

        // An open action: go to a page area, or open a URI.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "_goto",
            "uri"
        })
        public static class Action {

            // Goto and URI are both optional, so one Action can carry either, both or neither; the
            // getters return null for whichever is missing.
            @XmlElement(name = "Goto")
            protected Goto _goto;
            @XmlElement(name = "URI")
            protected URI uri;

            public Goto getGoto() {
                return _goto;
            }

            public URI getURI() {
                return uri;
            }

            // Index is a required primitive, so a Goto read without it gets 0 instead of failing;
            // Left, Top, Right, Bottom and Zoom stay null when absent, which lets a caller tell an
            // unset edge from one set to 0.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class Goto {

                @XmlAttribute(name = "Index", required = true)
                protected int index;
                @XmlAttribute(name = "Left")
                protected Float left;
                @XmlAttribute(name = "Top")
                protected Float top;
                @XmlAttribute(name = "Right")
                protected Float right;
                @XmlAttribute(name = "Bottom")
                protected Float bottom;
                @XmlAttribute(name = "Zoom")
                protected Float zoom;

                public int getIndex() {
                    return index;
                }

                public Float getLeft() {
                    return left;
                }

                public Float getTop() {
                    return top;
                }

                public Float getRight() {
                    return right;
                }

                public Float getBottom() {
                    return bottom;
                }

                public Float getZoom() {
                    return zoom;
                }
            }

            // Inside Action the simple name URI means this class, not java.net.URI; URI, Base and
            // Target are all kept as strings, and no resolution of URI against Base happens here.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class URI {

                @XmlAttribute(name = "URI", required = true)
                protected String uri;
                @XmlAttribute(name = "Base")
                protected String base;
                @XmlAttribute(name = "Target")
                protected String target;

                public String getURI() {
                    return uri;
                }

                public String getBase() {
                    return base;
                }

                public String getTarget() {
                    return target;
                }
            }
        }
    }

    // Attach children, each bound to a CTAttachType, in document order.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "attach"
    })
    public static class Attachs {

        @XmlElement(name = "Attach")
        protected List<CTAttachType> attach;

        public List<CTAttachType> getAttach() {
            if (attach == null) {
                attach = new ArrayList<CTAttachType>();
            }
            return this.attach;
        }
    }

    // Watermark children in document order; an empty Watermarks element gives an empty list.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "watermark"
    })
    public static class Watermarks {

        @XmlElement(name = "Watermark")
        protected List<Watermark> watermark;

        public List<Watermark> getWatermark() {
            if (watermark == null) {
                watermark = new ArrayList<Watermark>();
            }
            return this.watermark;
        }

        // One watermark may hold an ImageMark, a TextMark, both or neither; Printable and Visible
        // default to true, so Visible="false" alone gives isVisible false and isPrintable true.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "imageMark",
            "textMark"
        })
        public static class Watermark {

            @XmlElement(name = "ImageMark")
            protected ImageMark imageMark;
            @XmlElement(name = "TextMark")
            protected TextMark textMark;
            @XmlAttribute(name = "Name")
            protected String name;
            @XmlAttribute(name = "Printable")
            protected Boolean printable;
            @XmlAttribute(name = "Visible")
            protected Boolean visible;

            public ImageMark getImageMark() {
                return imageMark;
            }

            public TextMark getTextMark() {
                return textMark;
            }

            public String getName() {
                return name;
            }

            public boolean isPrintable() {
                return printable == null ? true : printable;
            }

            public boolean isVisible() {
                return visible == null ? true : visible;
            }

            // The text is the image location; Pages is a page list such as "1,3-5" (all when absent).
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "value"
            })
            public static class ImageMark {

                // Every placement attribute is a wrapper, so an absent Width, Height, PosX, PosY,
                // Alpha or Tiled comes back null and the caller picks the default; XPosType and
                // YPosType are free strings.
                @XmlValue
                protected String value;
                @XmlAttribute(name = "Pages")
                protected String pages;
                @XmlAttribute(name = "Width")
                protected Float width;
                @XmlAttribute(name = "Height")
                protected Float height;
                @XmlAttribute(name = "PosX")
                protected Float posX;
                @XmlAttribute(name = "PosY")
                protected Float posY;
                @XmlAttribute(name = "XPosType")
                protected String xPosType;
                @XmlAttribute(name = "YPosType")
                protected String yPosType;
                // Alpha has no default here, unlike AttachImage.getAlpha, which returns 255 when
                // its attribute is absent.
                @XmlAttribute(name = "Alpha")
                protected Integer alpha;
                @XmlAttribute(name = "Tiled")
                protected Boolean tiled;

                public String getValue() {
                    return value;
                }

                // The only setter under Watermarks; it replaces the image location text and leaves
                // every attribute as it was.
                public void setValue(String value) {
                    this.value = value;
                }

                public String getPages() {
                    return pages;
                }

                public Float getWidth() {
                    return width;
                }

                public Float getHeight() {
                    return height;
                }

                public Float getPosX() {
                    return posX;
                }

                public Float getPosY() {
                    return posY;
                }

                public String getXPosType() {
                    return xPosType;
                }

                public String getYPosType() {
                    return yPosType;
                }

                public Integer getAlpha() {
                    return alpha;
                }

                // Named getTiled rather than isTiled, and returns the wrapper, so an absent Tiled
                // gives null, not false.
                public Boolean getTiled() {
                    return tiled;
                }
            }

            // The text is the watermark's text.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "value"
            })
            public static class TextMark {

                // TextMark keeps Color as a string in whatever notation the request uses;
                // FontSize, Rotate, X and Y are wrappers that read null when absent.
                @XmlValue
                protected String value;
                @XmlAttribute(name = "Pages")
                protected String pages;
                @XmlAttribute(name = "FontName")
                protected String fontName;
                @XmlAttribute(name = "FontSize")
                protected Float fontSize;
                @XmlAttribute(name = "Color")
                protected String color;
                // An Integer here, while Operate.Rotate holds a float; the two are unrelated
                // attributes that share a name.
                @XmlAttribute(name = "Rotate")
                protected Integer rotate;
                @XmlAttribute(name = "X")
                protected Float x;
                @XmlAttribute(name = "Y")
                protected Float y;
                @XmlAttribute(name = "XPosType")
                protected String xPosType;
                @XmlAttribute(name = "YPosType")
                protected String yPosType;

                public String getValue() {
                    return value;
                }

                public String getPages() {
                    return pages;
                }

                public String getFontName() {
                    return fontName;
                }

                public Float getFontSize() {
                    return fontSize;
                }

                public String getColor() {
                    return color;
                }

                public Integer getRotate() {
                    return rotate;
                }

                public Float getX() {
                    return x;
                }

                public Float getY() {
                    return y;
                }

                public String getXPosType() {
                    return xPosType;
                }

                public String getYPosType() {
                    return yPosType;
                }
            }
        }
    }

    // Page operations, applied in the order the parser reads them.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "seceret",
        "rotate",
        "insertPage",
        "deletePage",
        "swapPage",
        "mergeGU",
        "removeSeal",
        "embedFont",
        "copyEntry",
        "appendTemplate",
        "removeAnnot",
        "removeAttach",
        "clip",
        "addMask",
        "attachImage"
    })
    public static class Operate {

        // Eleven operations may repeat and bind to lists in document order; DeletePage, MergeGU,
        // RemoveSeal and EmbedFont bind to a single object that is null when absent.
        @XmlElement(name = "Seceret")
        protected List<Seceret> seceret;
        @XmlElement(name = "Rotate")
        protected List<Rotate> rotate;
        @XmlElement(name = "InsertPage")
        protected List<InsertPage> insertPage;
        @XmlElement(name = "DeletePage")
        protected DeletePage deletePage;
        @XmlElement(name = "SwapPage")
        protected List<SwapPage> swapPage;
        @XmlElement(name = "MergeGU")
        protected MergeGU mergeGU;
        @XmlElement(name = "RemoveSeal")
        protected RemoveSeal removeSeal;
        @XmlElement(name = "EmbedFont")
        protected EmbedFont embedFont;
        @XmlElement(name = "CopyEntry")
        protected List<CopyEntry> copyEntry;
        @XmlElement(name = "AppendTemplate")
        protected List<AppendTemplate> appendTemplate;
        @XmlElement(name = "RemoveAnnot")
        protected List<RemoveAnnot> removeAnnot;
        @XmlElement(name = "RemoveAttach")
        protected List<RemoveAttach> removeAttach;
        @XmlElement(name = "Clip")
        protected List<Clip> clip;
        @XmlElement(name = "AddMask")
        protected List<AddMask> addMask;
        @XmlElement(name = "AttachImage")
        protected List<AttachImage> attachImage;
        // Both flags are wrappers read through isUseNative and isOptimize, which turn an absent
        // attribute into false.
        @XmlAttribute(name = "UseNative")
        protected Boolean useNative;
        @XmlAttribute(name = "Optimize")
        protected Boolean optimize;

        // Like every list getter in Operate, this stores a new empty list on first call, so the
        // result is never null and changes to it stay in this Operate.
        public List<Seceret> getSeceret() {
            if (seceret == null) {
                seceret = new ArrayList<Seceret>();
            }
            return this.seceret;
        }

        public List<Rotate> getRotate() {
            if (rotate == null) {
                rotate = new ArrayList<Rotate>();
            }
            return this.rotate;
        }

        public List<InsertPage> getInsertPage() {
            if (insertPage == null) {
                insertPage = new ArrayList<InsertPage>();
            }
            return this.insertPage;
        }

        public DeletePage getDeletePage() {
            return deletePage;
        }

        public List<SwapPage> getSwapPage() {
            if (swapPage == null) {
                swapPage = new ArrayList<SwapPage>();
            }
            return this.swapPage;
        }

        public MergeGU getMergeGU() {
            return mergeGU;
        }

        public RemoveSeal getRemoveSeal() {
            return removeSeal;
        }

        public EmbedFont getEmbedFont() {
            return embedFont;
        }

        public List<CopyEntry> getCopyEntry() {
            if (copyEntry == null) {
                copyEntry = new ArrayList<CopyEntry>();
            }
            return this.copyEntry;
        }

        public List<AppendTemplate> getAppendTemplate() {
            if (appendTemplate == null) {
                appendTemplate = new ArrayList<AppendTemplate>();
            }
            return this.appendTemplate;
        }

        public List<RemoveAnnot> getRemoveAnnot() {
            if (removeAnnot == null) {
                removeAnnot = new ArrayList<RemoveAnnot>();
            }
            return this.removeAnnot;
        }

        public List<RemoveAttach> getRemoveAttach() {
            if (removeAttach == null) {
                removeAttach = new ArrayList<RemoveAttach>();
            }
            return this.removeAttach;
        }

        public List<Clip> getClip() {
            if (clip == null) {
                clip = new ArrayList<Clip>();
            }
            return this.clip;
        }

        public List<AddMask> getAddMask() {
            if (addMask == null) {
                addMask = new ArrayList<AddMask>();
            }
            return this.addMask;
        }

        public List<AttachImage> getAttachImage() {
            if (attachImage == null) {
                attachImage = new ArrayList<AttachImage>();
            }
            return this.attachImage;
        }

        public boolean isUseNative() {
            return useNative == null ? false : useNative;
        }

        public boolean isOptimize() {
            return optimize == null ? false : optimize;
        }

        // Covers an area of a page (0-based PageIndex) with a block.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Seceret {

            /**
             * All five attributes are required primitives; one left out of a request read without
             * schema validation reads as 0, for example a block at the origin when PosX and PosY
             * are missing.
             */
            @XmlAttribute(name = "PageIndex", required = true)
            protected int pageIndex;
            @XmlAttribute(name = "PosX", required = true)
            protected float posX;
            @XmlAttribute(name = "PosY", required = true)
            protected float posY;
            @XmlAttribute(name = "Width", required = true)
            protected float width;
            @XmlAttribute(name = "Height", required = true)
            protected float height;

            public int getPageIndex() {
                return pageIndex;
            }

            public float getPosX() {
                return posX;
            }

            public float getPosY() {
                return posY;
            }

            public float getWidth() {
                return width;
            }

            public float getHeight() {
                return height;
            }
        }

        // Pages is optional text and reads null when absent; Rotate is a required float that reads
        // as 0.0 if missing.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Rotate {

            @XmlAttribute(name = "Pages")
            protected String pages;
            @XmlAttribute(name = "Rotate", required = true)
            protected float rotate;

            public String getPages() {
                return pages;
            }

            public float getRotate() {
                return rotate;
            }
        }

        // Inserts the pages From..To of the file FileLoc before page Index.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class InsertPage {

            @XmlAttribute(name = "FileLoc", required = true)
            protected String fileLoc;
            @XmlAttribute(name = "Format")
            protected String format;
            /**
             * From is an Integer so getFrom can default to 0, while getTo returns the Integer as
             * is; From="2" without To gives getFrom 2 and getTo null, leaving the end of the range
             * to the caller.
             */
            @XmlAttribute(name = "From")
            protected Integer from;
            @XmlAttribute(name = "To")
            protected Integer to;
            /**
             * A required primitive, so a missing Index reads as 0.
             */
            @XmlAttribute(name = "Index", required = true)
            protected int index;

            public String getFileLoc() {
                return fileLoc;
            }

            public String getFormat() {
                return format;
            }

            public int getFrom() {
                return from == null ? 0 : from;
            }

            public Integer getTo() {
                return to;
            }

            public int getIndex() {
                return index;
            }
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class DeletePage {

            /**
             * Pages stays a string, so the page list format is parsed by the caller, not here.
             */
            @XmlAttribute(name = "Pages", required = true)
            protected String pages;

            public String getPages() {
                return pages;
            }
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class SwapPage {

            /**
             * Both indices bind as int and nothing here checks that they differ or fall inside the
             * document.
             */
            @XmlAttribute(name = "PageIndex1", required = true)
            protected int pageIndex1;
            @XmlAttribute(name = "PageIndex2", required = true)
            protected int pageIndex2;

            public int getPageIndex1() {
                return pageIndex1;
            }

            public int getPageIndex2() {
                return pageIndex2;
            }
        }

        // The three limits are optional primitives, so an absent WidthLimit, HeightLimit or
        // CountLimit reads as 0 and cannot be told from an explicit 0; Type stays null when
        // absent.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class MergeGU {

            @XmlAttribute(name = "Type")
            protected String type;
            @XmlAttribute(name = "WidthLimit")
            protected float widthLimit;
            @XmlAttribute(name = "HeightLimit")
            protected float heightLimit;
            @XmlAttribute(name = "CountLimit")
            protected int countLimit;

            public String getType() {
                return type;
            }

            public float getWidthLimit() {
                return widthLimit;
            }

            public float getHeightLimit() {
                return heightLimit;
            }

            public int getCountLimit() {
                return countLimit;
            }
        }

        // Every flag defaults to false, so RemoveSeal ESeal="true" alone gives isESeal true and
        // false from the other three getters.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class RemoveSeal {

            @XmlAttribute(name = "Signature")
            protected Boolean signature;
            @XmlAttribute(name = "ESeal")
            protected Boolean eSeal;
            @XmlAttribute(name = "Encryption")
            protected Boolean encryption;
            @XmlAttribute(name = "TimeStamp")
            protected Boolean timeStamp;

            public boolean isSignature() {
                return signature == null ? false : signature;
            }

            public boolean isESeal() {
                return eSeal == null ? false : eSeal;
            }

            public boolean isEncryption() {
                return encryption == null ? false : encryption;
            }

            public boolean isTimeStamp() {
                return timeStamp == null ? false : timeStamp;
            }
        }

        // Exclude and Include are optional and independent; both may be present, and which of them
        // takes precedence is not decided here.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "exclude",
            "include"
        })
        public static class EmbedFont {

            @XmlElement(name = "Exclude")
            protected Exclude exclude;
            @XmlElement(name = "Include")
            protected Include include;

            public Exclude getExclude() {
                return exclude;
            }

            public Include getInclude() {
                return include;
            }

            // Font children are bound as plain strings in document order, and the list is created
            // lazily.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "", propOrder = {
                "font"
            })
            public static class Exclude {

                @XmlElement(name = "Font")
                protected List<String> font;

                public List<String> getFont() {
                    if (font == null) {
                        font = new ArrayList<String>();
                    }
                    return this.font;
                }
            }

            // Include inherits the Font list from Exclude and binds the same way; an Include
            // object is therefore also an instanceof Exclude, which matters for any type test on
            // these objects.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class Include extends Exclude {
            }
        }

        // EntryType and FileLoc are required strings, EntryName is optional and reads null, and
        // OnlyAdd is read through getOnlyAdd, which returns false when the attribute is absent.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class CopyEntry {

            @XmlAttribute(name = "EntryType", required = true)
            protected String entryType;
            @XmlAttribute(name = "EntryName")
            protected String entryName;
            @XmlAttribute(name = "FileLoc", required = true)
            protected String fileLoc;
            @XmlAttribute(name = "OnlyAdd")
            protected Boolean onlyAdd;

            public String getEntryType() {
                return entryType;
            }

            public String getEntryName() {
                return entryName;
            }

            public String getFileLoc() {
                return fileLoc;
            }

            public boolean getOnlyAdd() {
                return onlyAdd == null ? false : onlyAdd;
            }
        }

        // Index is an optional primitive, so a template without it reads index 0; Template is the
        // required location string.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class AppendTemplate {

            @XmlAttribute(name = "Index")
            protected int index;
            @XmlAttribute(name = "Template", required = true)
            protected String template;

            public int getIndex() {
                return index;
            }

            public String getTemplate() {
                return template;
            }
        }

        // PageIndex is kept as text, not as an int, and both attributes are optional, so a
        // RemoveAnnot with neither binds with two nulls.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class RemoveAnnot {

            @XmlAttribute(name = "PageIndex")
            protected String pageIndex;
            @XmlAttribute(name = "Name")
            protected String name;

            public String getPageIndex() {
                return pageIndex;
            }

            public String getName() {
                return name;
            }
        }

        // Attach children bind as plain strings in document order next to the optional Type
        // attribute, which reads null when absent.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "attach"
        })
        public static class RemoveAttach {

            @XmlElement(name = "Attach")
            protected List<String> attach;
            @XmlAttribute(name = "Type")
            protected String type;

            public List<String> getAttach() {
                if (attach == null) {
                    attach = new ArrayList<String>();
                }
                return this.attach;
            }

            public String getType() {
                return type;
            }
        }

        // A page area (X Y W H, millimetres) on the pages named by Pages.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Clip {

            /**
             * All five attributes are required primitives; a missing one reads as 0, so a Clip
             * with no W or H has zero size rather than failing.
             */
            @XmlAttribute(name = "Pages", required = true)
            protected String pages;
            @XmlAttribute(name = "X", required = true)
            protected float x;
            @XmlAttribute(name = "Y", required = true)
            protected float y;
            @XmlAttribute(name = "W", required = true)
            protected float w;
            @XmlAttribute(name = "H", required = true)
            protected float h;

            public String getPages() {
                return pages;
            }

            public float getX() {
                return x;
            }

            public float getY() {
                return y;
            }

            public float getW() {
                return w;
            }

            public float getH() {
                return h;
            }
        }

        // AddMask inherits Pages, X, Y, W and H from Clip, so it binds the same attributes plus
        // ReadOnly; it is also an instanceof Clip, though the two are kept in separate lists.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class AddMask extends Clip {

            @XmlAttribute(name = "ReadOnly")
            protected Boolean readOnly;

            public boolean isReadOnly() {
                return readOnly == null ? false : readOnly;
            }
        }

        // Only FileLoc is required; Pages, X, Y, W, H, Layer and Type read null when absent, and
        // Alpha comes back through getAlpha.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class AttachImage {

            @XmlAttribute(name = "FileLoc", required = true)
            protected String fileLoc;
            @XmlAttribute(name = "Pages")
            protected String pages;
            @XmlAttribute(name = "X")
            protected Float x;
            @XmlAttribute(name = "Y")
            protected Float y;
            @XmlAttribute(name = "W")
            protected Float w;
            @XmlAttribute(name = "H")
            protected Float h;
            @XmlAttribute(name = "Layer")
            protected String layer;
            @XmlAttribute(name = "Type")
            protected String type;
            @XmlAttribute(name = "Alpha")
            protected Integer alpha;

            public String getFileLoc() {
                return fileLoc;
            }

            public String getPages() {
                return pages;
            }

            public Float getX() {
                return x;
            }

            public Float getY() {
                return y;
            }

            public Float getW() {
                return w;
            }

            public Float getH() {
                return h;
            }

            public String getLayer() {
                return layer;
            }

            public String getType() {
                return type;
            }

            /**
             * Alpha="128" gives 128 and an absent Alpha gives 255; the value is not clamped, so
             * 300 or -1 passes through unchanged.
             */
            public int getAlpha() {
                return alpha == null ? 255 : alpha;
            }
        }
    }

    // Signatures and e-seals, in document order; each entry is a Signature or an EleSeal.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "signatureOrEleSeal"
    })
    public static class Security {

        // XmlElements maps each Signature or EleSeal child to its class while keeping one list in
        // document order, so a Signature, an EleSeal and another Signature give three entries in
        // that order.
        @XmlElements({
            @XmlElement(name = "Signature", type = Security.Signature.class),
            @XmlElement(name = "EleSeal", type = Security.EleSeal.class)
        })
        protected List<Object> signatureOrEleSeal;

        // The list is typed Object, so callers test each entry with instanceof Security.Signature
        // or Security.EleSeal; both lists and entries are live, as with the other list getters.
        public List<Object> getSignatureOrEleSeal() {
            if (signatureOrEleSeal == null) {
                signatureOrEleSeal = new ArrayList<Object>();
            }
            return this.signatureOrEleSeal;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "provider"
        })
        public static class Signature {

            // Marked required, but left null if the element is missing and the request was read
            // without schema validation.
            @XmlElement(name = "Provider", required = true)
            protected CTSignProviderType provider;

            public CTSignProviderType getProvider() {
                return provider;
            }
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "provider",
            "sealInfo"
        })
        public static class EleSeal {

            // Provider is the same required element as in Signature; SealInfo is optional, so
            // getSealInfo returns null when the request gives no placement.
            @XmlElement(name = "Provider", required = true)
            protected CTSignProviderType provider;
            @XmlElement(name = "SealInfo")
            protected SealInfo sealInfo;

            public CTSignProviderType getProvider() {
                return provider;
            }

            public SealInfo getSealInfo() {
                return sealInfo;
            }

            // Type places the seal: Last, First, All, Check or a page index.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class SealInfo {

                /**
                 * SealID and Type are plain strings and read null when absent; PosX, PosY,
                 * SealWidth and SealHeight are wrappers, so an unset position or size comes back
                 * null, not 0.
                 */
                @XmlAttribute(name = "SealID")
                protected String sealID;
                @XmlAttribute(name = "Type")
                protected String type;
                @XmlAttribute(name = "PosX")
                protected Float posX;
                @XmlAttribute(name = "PosY")
                protected Float posY;
                @XmlAttribute(name = "SealWidth")
                protected Float sealWidth;
                @XmlAttribute(name = "SealHeight")
                protected Float sealHeight;

                public String getSealID() {
                    return sealID;
                }

                public String getType() {
                    return type;
                }

                public Float getPosX() {
                    return posX;
                }

                public Float getPosY() {
                    return posY;
                }

                public Float getSealWidth() {
                    return sealWidth;
                }

                public Float getSealHeight() {
                    return sealHeight;
                }
            }
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "provider",
        "entryScope",
        "predefineText"
    })
    public static class Encrypt {

        @XmlElement(name = "Provider", required = true)
        protected CTCipherProviderType provider;
        // Bound but with no getter, so an EntryScope element is read and kept only inside this
        // object.
        @XmlElement(name = "EntryScope")
        protected EntryScope entryScope;
        @XmlElement(name = "PredefineText")
        protected PredefineText predefineText;

        // The provider is a CTCipherProviderType, the same type Decrypt and Envelope.Key use.
        public CTCipherProviderType getProvider() {
            return provider;
        }

        public PredefineText getPredefineText() {
            return predefineText;
        }

        // Registered in ObjectFactory; every entry is encrypted, so no job reads it.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class EntryScope {
        }

        // The text shown on the page that replaces the encrypted document.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "value"
        })
        public static class PredefineText {

            // TextSize is a required primitive, so a missing size reads as 0.0; TextFont and
            // TextColor are optional strings that read null, and the element text is the value.
            @XmlValue
            protected String value;
            @XmlAttribute(name = "TextFont")
            protected String textFont;
            @XmlAttribute(name = "TextSize", required = true)
            protected float textSize;
            @XmlAttribute(name = "TextColor")
            protected String textColor;

            public String getValue() {
                return value;
            }

            public String getTextFont() {
                return textFont;
            }

            public float getTextSize() {
                return textSize;
            }

            public String getTextColor() {
                return textColor;
            }
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "provider"
    })
    public static class Decrypt {

        // A single required provider; left null if the element is missing and no schema validation
        // ran.
        @XmlElement(name = "Provider", required = true)
        protected CTCipherProviderType provider;

        public CTCipherProviderType getProvider() {
            return provider;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "meta",
        "permission",
        "password",
        "key",
        "extension"
    })
    public static class Envelope {

        // Meta is the only required child; Permission, Password, Key and Extension read null when
        // absent, and Extension binds as plain element text.
        @XmlElement(name = "Meta", required = true)
        protected Meta meta;
        @XmlElement(name = "Permission")
        protected Permission permission;
        @XmlElement(name = "Password")
        protected Password password;
        @XmlElement(name = "Key")
        protected Key key;
        @XmlElement(name = "Extension")
        protected String extension;

        public Meta getMeta() {
            return meta;
        }

        public Permission getPermission() {
            return permission;
        }

        public Password getPassword() {
            return password;
        }

        public Key getKey() {
            return key;
        }

        public String getExtension() {
            return extension;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Meta {

            /**
             * DocId, DocTitle, MiJi, Sender and Receiver are plain strings with no default.
             */
            @XmlAttribute(name = "DocId")
            protected String docId;
            @XmlAttribute(name = "DocTitle")
            protected String docTitle;
            @XmlAttribute(name = "MiJi")
            protected String miJi;
            @XmlAttribute(name = "Sender")
            protected String sender;
            @XmlAttribute(name = "Receiver")
            protected String receiver;
            /**
             * These three bind as xs:dateTime, so unlike ValidPeriod the calendars carry a time of
             * day; each reads null when its attribute is absent.
             */
            @XmlAttribute(name = "StartDate")
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar startDate;
            @XmlAttribute(name = "EndDate")
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar endDate;
            @XmlAttribute(name = "TimeStamp")
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar timeStamp;

            public String getDocId() {
                return docId;
            }

            public String getDocTitle() {
                return docTitle;
            }

            public String getMiJi() {
                return miJi;
            }

            public String getSender() {
                return sender;
            }

            public String getReceiver() {
                return receiver;
            }

            public XMLGregorianCalendar getStartDate() {
                return startDate;
            }

            public XMLGregorianCalendar getEndDate() {
                return endDate;
            }

            public XMLGregorianCalendar getTimeStamp() {
                return timeStamp;
            }
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Permission {

            /**
             * Wrappers with no default, so an absent Copy, Print or SaveAs gives null, unlike the
             * Permissions flags, which report true when no value bound.
             */
            @XmlAttribute(name = "Copy")
            protected Boolean copy;
            @XmlAttribute(name = "Print")
            protected Boolean print;
            @XmlAttribute(name = "SaveAs")
            protected Boolean saveAs;

            public Boolean isCopy() {
                return copy;
            }

            public Boolean isPrint() {
                return print;
            }

            public Boolean isSaveAs() {
                return saveAs;
            }
        }

        // Val is the password; Type tells how the reader asks for it.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Password {

            /**
             * Type is optional and reads null; Val is marked required but is left null if the
             * attribute is missing and no schema validation ran.
             */
            @XmlAttribute(name = "Type")
            protected String type;
            @XmlAttribute(name = "Val", required = true)
            protected String val;

            public String getType() {
                return type;
            }

            public String getVal() {
                return val;
            }
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "provider"
        })
        public static class Key {

            // A CTCipherProviderType like the ones under Encrypt and Decrypt, marked required
            // within Key.
            @XmlElement(name = "Provider", required = true)
            protected CTCipherProviderType provider;

            public CTCipherProviderType getProvider() {
                return provider;
            }
        }
    }

}
