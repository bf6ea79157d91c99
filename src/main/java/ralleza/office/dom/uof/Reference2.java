/*
 * Record of one referenced file together with the digest method, message digest and
 * canonicalization used for it. The fields are set through plain accessors. printReference writes
 * a one-line summary to standard output that leaves out settings equal to their defaults.
 */
package ralleza.office.dom.uof;

/**
 * 引用标记
 */
public class Reference2 {
    private String refFile = null;

    /**
     * Defaults to "MD5", which buildDescription does not print.
     */
    private String digestMethod = "MD5";

    private String messageDigest = null;

    private String canonicalization = null;

    public static final int KIND_FILE = 0;

    public static final int KIND_BLOCK = 1;

    /**
     * 构造函数。
     */
    public Reference2() {
        super();
    }

    public String getRefFile() {
        return refFile;
    }

    public void setRefFile(String refFile) {
        this.refFile = refFile;
    }

    public String getMessageDigest() {
        return messageDigest;
    }

    public void setMessageDigest(String msgDigest) {
        this.messageDigest = msgDigest;
    }

    public String getDigestMethod() {
        return digestMethod;
    }

    public void setDigestMethod(String digestMethod) {
        this.digestMethod = digestMethod;
    }

    /**
     * 获得摘要计算时的规范化算法。
     * 
     * @return 字符串，规范化算法。
     */
    public String getCanonicalization() {
        return canonicalization;
    }

    /**
     * 设置摘要规范化算法。
     * 
     * @param canonicalization 算法
     */
    public void setCanonicalization(String canonicalization) {
        this.canonicalization = canonicalization;
    }

    public void printReference() {
        System.out.println(buildDescription(0));
    }

    private String buildDescription(int kind) {
        StringBuilder sb = new StringBuilder();
        sb.append("ref-file = " + refFile);
        // Optional parts are left out when null or at their default value. For example, refFile
        // "a.xml" with no canonicalization and the MD5 method gives "ref-file = a.xml" followed
        // only by the digest part, which prints null when no digest is set.
        if ((canonicalization != null) && (!"default".equals(canonicalization))) {
            sb.append(",canonicalization=" + canonicalization);
        }
        if ((digestMethod != null) && (!"MD5".equals(digestMethod))) {
            sb.append(",digestMethod=" + digestMethod);
        }
        sb.append(",msgDegist=" + messageDigest);
        return sb.toString();
    }
}
