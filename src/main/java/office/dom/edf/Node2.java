/*
 * Base for EDF metadata nodes. It keeps a name, a lazily created attribute map, a list of child
 * nodes and a list of references to shapes on pages. Typed accessors for font name, size, style
 * and text colour read the same map that setAttribute, setSchema, setUsage and setFile write, and
 * fall back to defaults when a key is absent. setDocument walks the tree, resolving each node's
 * references against the document before descending into its children. Reference2 turns stored id
 * texts into shapes and back, and buildReport prints the tree for inspection.
 */
package office.dom.edf;

import ralleza.office.DocumentApi;
import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.impl.DefaultAttributeMap;
import ralleza.office.graphics.Color2;
import ralleza.util.StringTool;

import java.util.ArrayList;
import java.util.List;

/**
 * EDF Node
 */
public abstract class Node2 implements DocumentApi.MetadataSchema {

    private String name = null;

    // 属性
    private DomNodeList properties = null;

    private List<Reference2> references;

    private String key;

    private List<Node2> children;

    // 属性处理辅助方法
    private void setProperty(String name, Object value) {
        // The map is created on the first write only, so every reader below must handle a null
        // map.
        if (this.properties == null) {
            this.properties = new DefaultAttributeMap();
        }
        this.properties.put(name, value);
    }

    private Object getProperty(String name) {
        if (this.properties == null) {
            return null;
        }
        return this.properties.get(name);
    }

    /**
     * 设置字体名称
     * 
     * @param fontName
     *            字体名称
     */
    public void setFontName(String fontName) {
        this.setProperty("FontName", fontName);
    }

    /**
     * 获得字体名称
     * 
     * @return 字体名称
     */
    public String getFontName() {
        Object result = this.getProperty("FontName");
        if (result == null) {
            // Without a stored value, the defaults are SimSun, size 12, not italic, not bold and
            // Color2.DEFAULT.
            return "SimSun";
        }
        return result.toString();
    }

    /**
     * 获得字体大小
     * 
     * @return 字体大小
     */
    public float getFontSize() {
        Object result = this.getProperty("FontSize");
        if (result == null) {
            return 12;
        }
        // Parsing the text form accepts both the Float put by setFontSize and a string put by
        // setAttribute. A non-numeric string throws NumberFormatException.
        return Float.valueOf(result.toString()).floatValue();
    }

    /**
     * 设置字体大小
     * 
     * @param fontSize
     *            字体大小
     */
    public void setFontSize(float fontSize) {
        this.setProperty("FontSize", Float.valueOf(fontSize));
    }

    /**
     * 获得是否为斜体
     * 
     * @return 是否为斜体
     */
    public boolean isItalic() {
        Object result = this.getProperty("Italic");
        if (result == null) {
            return false;
        }
        // Only the text true, in any case, counts as true, so a string from setAttribute works as
        // well as the stored Boolean.
        return Boolean.valueOf(result.toString()).booleanValue();
    }

    /**
     * 设置是否为斜体
     * 
     * @param italic
     *            是否为斜体
     */
    public void setItalic(boolean italic) {
        this.setProperty("Italic", Boolean.valueOf(italic));
    }

    public boolean isBold() {
        Object result = this.getProperty("Bold");
        if (result == null) {
            return false;
        }
        return Boolean.valueOf(result.toString()).booleanValue();
    }

    /**
     * 设置是否为粗体
     * 
     * @param bold
     *            是否为粗体
     */
    public void setBold(boolean bold) {
        this.setProperty("Bold", Boolean.valueOf(bold));
    }

    /**
     * 获得显示颜色
     * 
     * @return 显示颜色
     */
    public Color2 getTextColor() {
        Object result = this.getProperty("TextColor");
        if (result == null) {
            return Color2.DEFAULT;
        }
        // The colour is stored as its text by the setter and read back by parsing it.
        return Color2.parse(result.toString());
    }

    /**
     * 设置显示颜色
     * 
     * @param color
     *            显示颜色
     */
    public void setTextColor(Color2 color) {
        this.setProperty("TextColor", color.getValue());
    }

    @Override
    public String getIdentifier() {
        // Identifier and name are the same field, but setName strips a prefix while setIdentifier
        // stores the text as given.
        return this.name;
    }

    @Override
    public void setIdentifier(String name) {
        this.name = name;
    }

    @Override
    public void setAttribute(String name, String value) {
        if (this.properties == null) {
            this.properties = new DefaultAttributeMap();
        }
        this.properties.put(name, value);
    }

    @Override
    public void setSchema(String schemaName) {
        if (this.properties == null) {
            this.properties = new DefaultAttributeMap();
        }
        this.properties.put("Schema", schemaName);
    }

    @Override
    public void setUsage(String usage) {
        if (this.properties == null) {
            this.properties = new DefaultAttributeMap();
        }
        this.properties.put("Usage", usage);
    }

    @Override
    public void setFile(String fileName) {
        if (this.properties == null) {
            this.properties = new DefaultAttributeMap();
        }
        this.properties.put("File", fileName);
    }

    @Override
    public String getAttribute(String name) {
        if (this.properties == null) {
            return null;
        }
        // The value is cast to String, so this reader suits keys that hold text. FontSize, Italic
        // and Bold hold Float or Boolean values after their typed setters.
        return (String) this.properties.get(name);
    }

    @Override
    public String getSchema() {
        if (this.properties == null) {
            return null;
        }
        return (String) this.properties.get("Schema");
    }

    @Override
    public String getUsage() {
        if (this.properties == null) {
            return null;
        }
        return (String) this.properties.get("Usage");
    }

    @Override
    public String getFile() {
        if (this.properties == null) {
            return null;
        }
        return (String) this.properties.get("File");
    }

    /**
     * 添加子节点
     * 
     * @param pkg2Node
     *            子节点
     */
    public void addChild(Node2 pkg2Node) {
        if (pkg2Node == null) {
            return;
        }
        if (this.children == null) {
            // A null child is ignored. The list is made on the first add, so getChildren returns
            // null until then.
            this.children = new ArrayList<Node2>(2);
        }
        this.children.add(pkg2Node);
    }

    /**
     * 获得子节点列表
     * 
     * @return 子节点列表
     */
    public List<Node2> getChildren() {
        return this.children;
    }

    /**
     * 删除子节点
     * 
     * @param child
     *            子节点
     */
    public void removeChild(Node2 child) {
        if (this.children != null) {
            this.children.remove(child);
        }
    }

    public String getName() {
        return name;
    }

    /**
     * 设置名称
     * 
     * @param name
     *            名称
     */
    public void setName(String name) {
        // The name must not be null. Only the text between the first colon and the next one is
        // kept: ns:Body gives Body, and a:b:c gives b.
        if (name.contains(":")) {
            this.name = name.split(":")[1];
            return;
        }
        this.name = name;
    }

    public List<Reference2> getReferences() {
        return references;
    }

    /**
     * 添加引用
     * 
     * @param reference
     *            图形引用
     */
    public void addReference(Reference2 reference) {
        if (this.references == null) {
            // The list keeps every reference added, repeats included, in insertion order.
            this.references = new ArrayList<Reference2>(1);
        }
        this.references.add(reference);
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setDocument(EDFDocument document) {
        // References are resolved before the children are visited, and the walk goes depth-first
        // through the whole subtree.
        if (this.references != null) {
            for (Reference2 r : this.references) {
                r.resolve(document);
            }
        }
        if (this.children != null) {
            for (Node2 an2 : this.children) {
                an2.setDocument(document);
            }
        }
    }

    /**
     * Points at shapes on one page. name identifies the page and ids hold shape id texts; after
     * resolve, definition and resolved hold the page and the shapes that were found.
     */
    public static class Reference2 {

        private String name;

        private EDFPage definition;

        private List<String> ids;

        private List<EdfShape> resolved;

        /**
         * 设置文件名
         * 
         * @param name
         *            文件名
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * 设置资源标识
         * 
         * @param ids
         *            资源标识
         */
        public void setIds(List<String> ids) {
            this.ids = ids;
        }

        public void resolve(EDFDocument document) {
            // Without ids there is nothing to look up, and any earlier results stay as they were.
            if (this.ids == null) {
                return;
            }
            if (this.resolved == null) {
                this.resolved = new ArrayList<EdfShape>();
            }
            else {
                this.resolved.clear();
            }

            // The page is looked up by the stored name on every call, even when it was resolved
            // before.
            this.definition = document.getPageByRef(name);

            for (String id : this.ids) {
                // Results are kept in the same order as the ids, one entry per id: on the page, or in the page's form.
                this.resolved.add((EdfShape) EdfValueConverter.findElementOnPage(document, definition, id));
            }
        }

        /**
         * 获得名称
         * 
         * @return 名称
         */
        public String getName() {
            // Once resolved, the page's own identifier is returned in place of the stored name.
            if (this.definition != null) {
                return this.definition.getIdentifier();
            }
            return name;
        }

        public void parseIds(String ids) {
            if (this.ids == null) {
                this.ids = new ArrayList<String>();
            }
            // A full-width comma is turned into an ASCII comma, so text such as 3，5 reaches
            // getIntegerArray as 3,5. The numbers are appended to any ids already held, each as
            // its decimal text.
            if (ids.contains("，")) {
                ids = ids.replace("，", ",");
            }
            int[] ns = StringTool.getIntegerArray(ids);
            for (int i = 0; i < ns.length; i++) {
                this.ids.add(ns[i] + "");
            }
        }

        /**
         * 获得关联的资源ID列表
         * 
         * @return 关联的资源ID列表
         */
        public List<String> getIds() {
            if (this.ids == null) {
                return null;
            }
            // After resolve, the ids are rebuilt from the resolved shapes' identifiers, so the
            // list follows the shapes even if their identifiers changed.
            if (this.resolved != null) {
                this.ids.clear();
                for (EdfShape g : this.resolved) {
                    this.ids.add(g.getIdentifier());
                }
            }
            return this.ids;
        }

        /**
         * 返回关联的资源ID列表，通过逗号分隔
         * 
         * @return 资源ID列表，通过逗号分隔
         */
        public String joinIds() {
            // getIds must not return null here, since the loop reads it. Each id gets a trailing
            // comma and the last comma is removed: ids 3 and 5 build "3,5," and end as "3,5". No
            // ids give an empty string.
            StringBuffer b = new StringBuffer();
            for (String id : this.getIds()) {
                b.append(id + ",");
            }
            if (b.length() < 1) {
                return "";
            }
            b.delete(b.length() - 1, b.length());
            return b.toString();
        }
    }

    public String buildReport(int indent) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < indent; i++) {
            b.append("--");
        }
        // Each level adds "--" to the indent, and children print one level deeper.
        b.append(this.getClass().getSimpleName() + this.hashCode());
        b.append("[" + getName() + "]\r\n");
        if (this.children != null) {
            for (Node2 an2 : this.children) {
                b.append(an2.buildReport(indent + 1));
            }
        }
        return b.toString();
    }

    private String description = null;

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String value) {
        this.description = value;
    }
}
