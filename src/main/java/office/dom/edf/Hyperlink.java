/*
 * Models a hyperlink whose settings are split between plain fields and a lazily created attribute
 * map. The fields hold the action type code, anchor index, a count limit, outline paths, the owner
 * and the destination item. The map holds the start index, link length, new-window flag, file, OS
 * type and parameters, and each typed getter falls back to a fixed default when its key is absent.
 * setProperty and getProperty give string access by key: "type" goes through the action type code,
 * "id" through the inherited name, and any other key goes to the attribute map.
 */
package office.dom.edf;

import ralleza.office.DocumentApi;
import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.attributes.DefaultAttributeMap;
import ralleza.office.dom.uof.Item;

import java.awt.geom.GeneralPath;
import java.util.ArrayList;
import java.util.List;

public class Hyperlink extends ralleza.office.dom.uof.Hyperlink implements DocumentApi.MetadataEditor {
    /**
     * Keys into the attribute map used by the typed accessors below; setProperty writes to the
     * same map under whatever key it receives.
     */
    private static final String KEY_START_INDEX = "StartIndex";
    private static final String KEY_LINK_LENGTH = "LinkLength";
    private static final String KEY_NEW_WINDOW = "NewWindow";
    private static final String KEY_FILE = "File";
    private static final String KEY_OS_TYPE = "OSType";
    private static final String KEY_PARAMETERS = "Parameters";

    /**
     * Action type as a numeric code; setProperty("type") fills it through
     * EdfValueConverter.parseActionType, and getType turns it back into text through
     * EdfValueConverter.toActionType.
     */
    private int typeCode = 0;
    private int anchorIndex = 0;
    private int maxCount = 10;
    /**
     * Stays null until setPaths or the first addPath, so callers of getPaths must handle null.
     */
    private List<GeneralPath> paths = null;
    /**
     * Created by the first putAttribute call whose key and value are both non-null; until then
     * every typed getter returns its default.
     */
    private DomNodeList attributes;
    /** The place inside the document that a Goto action leads to. */
    private Item destination;

    private Object owner;

    public void setOwner(Object owner) {
        this.owner = owner;
    }

    public int getAnchorIndex() {
        return anchorIndex;
    }

    public void setAnchorIndex(int anchorIndex) {
        this.anchorIndex = anchorIndex;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(int code) {
        this.typeCode = code;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public List<GeneralPath> getPaths() {
        return paths;
    }

    public void setPaths(List<GeneralPath> paths) {
        this.paths = paths;
    }

    public void addPath(GeneralPath path) {
        // Creates the list on first use; a list handed to setPaths is appended to directly rather
        // than replaced.
        if (paths == null) {
            paths = new ArrayList<>();
        }
        paths.add(path);
    }

    /**
     * 获取链接的长度
     *
     * @return 链接的长度
     */
    public int getLinkLength() {
        // Falls back to 1 when no length was stored; a stored value is cast to Integer, the type
        // setLinkLength writes.
        Object v = this.getAttribute(KEY_LINK_LENGTH);

        if (v != null) {
            return (Integer) v;
        }
        return 1;
    }

    /**
     * 设置链接的长度
     *
     * @param length 链接的长度
     */
    public void setLinkLength(int length) {
        putAttribute(KEY_LINK_LENGTH, Integer.valueOf(length));
    }

    /**
     * 获取链接的起始位置
     *
     * @return 链接的起始位置
     */
    public int getStartIndex() {
        Object v = this.getAttribute(KEY_START_INDEX);

        if (v != null) {
            return (Integer) v;
        }
        return 0;
    }

    /**
     * 设置链接的起始位置
     *
     * @param position 位置
     */
    public void setStartIndex(int position) {
        putAttribute(KEY_START_INDEX, Integer.valueOf(position));
    }

    /**
     * 获取新窗口标记
     */
    public boolean isNewWindow() {
        Object v = getAttribute(KEY_NEW_WINDOW);

        // An absent flag reads as true, so this returns false only after setNewWindow(false).
        if (v != null) {
            return ((Boolean) v).booleanValue();
        }
        return true;
    }

    public void setNewWindow(boolean isNewWindow) {
        putAttribute(KEY_NEW_WINDOW, Boolean.valueOf(isNewWindow));
    }

    /**
     * 获取跳转文件的路径。
     */
    public String getFile() {
        Object v = getAttribute(KEY_FILE);
        if (v != null) {
            return (String) v;
        }
        return null;
    }

    /**
     * 设置跳转文件的路径。
     */
    public void setFile(String file) {
        // putAttribute ignores null values, so setFile(null) leaves any earlier path in place.
        putAttribute(KEY_FILE, file);
    }

    /**
     * 返回 OSType 属性的值，未设置时为 win
     */
    public String getOsType() {
        Object v = getAttribute(KEY_OS_TYPE);
        if (v != null) {
            return (String) v;
        }
        return "win";
    }

    /**
     * 设置 OSType 属性的值
     */
    public void setOsType(String osType) {
        putAttribute(KEY_OS_TYPE, osType);
    }

    /**
     * 获取跳转的值
     *
     * @return 跳转的值
     */
    public String getParameters() {
        Object v = getAttribute(KEY_PARAMETERS);
        if (v != null) {
            return (String) v;
        }
        return null;
    }

    /**
     * 打开文件传递的参数。
     *
     * @param parameters 跳转的值
     */
    public void setParameters(String parameters) {
        putAttribute(KEY_PARAMETERS, parameters);
    }

    public void putAttribute(Object key, Object value) {
        // Null keys or values are dropped without error, so none of the setters can remove an
        // entry once it is stored.
        if (key == null || value == null) {
            return;
        }
        if (attributes == null) {
            attributes = new DefaultAttributeMap();
        }
        attributes.put(key, value);
    }

    public Object getAttribute(Object key) {
        // Returns null both for a null key and before any attribute has been stored.
        if (key == null || attributes == null) {
            return null;
        }
        return attributes.get(key);
    }

    @Override
    public void setProperty(String key, String value) {
        if (key == null) {
            return;
        }
        // Keys match case-insensitively: "TYPE" updates the type code, "Id" the inherited name,
        // and any other key stores the value string under the key as written; a null value for
        // such a key is ignored.
        if ("type".equalsIgnoreCase(key)) {
            this.setTypeCode(EdfValueConverter.parseActionType(value));
        } else if ("id".equalsIgnoreCase(key)) {
            this.setName(value);
        } else {
            this.putAttribute(key, value);
        }
    }

    @Override
    public String getProperty(String key) {
        // A null key matches neither branch and reaches getAttribute, which returns null. For
        // "type" the text is rebuilt from the code, so it reads back as whatever toActionType
        // yields for the parsed code.
        if ("type".equalsIgnoreCase(key)) {
            return this.getType();
        } else if ("id".equalsIgnoreCase(key)) {
            return this.getName();
        }
        return (String) this.getAttribute(key);
    }

    public Item getDestination() {
        return destination;
    }

    public void setDestination(Item destination) {
        this.destination = destination;
    }

    @Override
    public String getType() {
        return EdfValueConverter.toActionType(this.typeCode);
    }
}
