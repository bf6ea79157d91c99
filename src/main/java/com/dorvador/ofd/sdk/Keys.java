/*
 * Holds string constants naming document metadata fields and attachment attributes, grouped into
 * two nested classes so call sites read as Keys.Metadata.TITLE or Keys.Attachment.FORMAT.
 */
package com.dorvador.ofd.sdk;

/**
 * 常量类
 *
 */
public final class Keys {

    /**
     * These are the metadata field names. KEYWORDS and KEYWORD are different strings, so the two
     * constants are not interchangeable.
     */
    public static class Metadata {
        /**
         * 文档唯一标识符
         */
        public static final String DOC_ID = "DocID";

        /**
         * 文档标题
         */
        public static final String TITLE = "Title";

        /**
         * 文档作者
         */
        public static final String AUTHOR = "Author";

        /**
         * 文档主题
         */
        public static final String SUBJECT = "Subject";

        /**
         * 文档摘要
         */
        public static final String ABSTRACT = "Abstract";

        /**
         * 文档创建时间
         */
        public static final String CREATION_DATE = "CreationDate";

        /**
         * 文档修改时间
         */
        public static final String MOD_DATE = "ModDate";

        /**
         * 文档用途
         */
        public static final String DOC_USAGE = "DocUsage";

        /**
         * 封面
         */
        public static final String COVER = "Cover";

        /**
         * 文档创建者，即创建此文档应用程序的标识
         */
        public static final String CREATOR = "Creator";

        /**
         * 文档关键词
         */
        public static final String KEYWORDS = "Keywords";

        /**
         * 文档关键词
         */
        public static final String KEYWORD = "Keyword";
    }

    /**
     * These are the attachment attribute names. CREATION_DATE and MOD_DATE hold the same strings
     * as the Metadata constants of those names, so the value alone cannot tell the two groups
     * apart.
     */
    public static class Attachment {
        /**
         * 文档附件文件类型
         */
        public static final String FORMAT = "Format";

        /**
         * 创建时间
         */
        public static final String CREATION_DATE = "CreationDate";

        /**
         * 修改时间
         */
        public static final String MOD_DATE = "ModDate";

        /**
         * 文档附件可见标识，即设置该附件是否在文档中可见
         */
        public static final String VISIBLE = "Visible";

        /**
         * 文档附件用途
         */
        public static final String USAGE = "Usage";

        /**
         * 资源定位符，用于定位附件文件的实际物理存放路径
         */
        public static final String FILE_LOC = "FileLoc";
    }
}
