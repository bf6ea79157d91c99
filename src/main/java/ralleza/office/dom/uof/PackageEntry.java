/*
 * Tree node describing one package entry by directory and entry name, with loaded and modified
 * flags that callers set and read; child handling is inherited unchanged.
 */
package ralleza.office.dom.uof;

public class PackageEntry extends AbstractNode {
    private String dirName;
    private String entryName;
    private boolean loaded;
    private boolean modified;

    public String getDirName() {
        return this.dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public String getEntryName() {
        return this.entryName;
    }

    public void setEntryName(String fileName) {
        this.entryName = fileName;
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isModified() {
        return this.modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    /**
     * Indents two dashes per level, then appends the base report, the entry name in brackets, both
     * flags and a CRLF.
     */
    public String getReport(int level) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < level; i++)
            b.append("--");
        b.append(super.getReport(level) + "[" + getEntryName() + "]" + " loaded="
                + isLoaded() + "," + "modified=" + isModified() + "\r\n");
        return b.toString();
    }
}
