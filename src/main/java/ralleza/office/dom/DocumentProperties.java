/*
 * Declares int identifiers in the 0x2003 block and the starting value of each document-information
 * setting, with no methods. Strings mostly default to empty text, counts and times to 0, and
 * object-valued settings to null. DEFAULT_DOC_NAME, DEFAULT_APP_NAME and DEFAULT_APP_VERSION are
 * the only non-empty string defaults. Fields that are compile-time constants are copied into the
 * classes reading them, so an edited value takes effect there only after those classes are
 * recompiled.
 */
package ralleza.office.dom;

import ralleza.office.dom.uof.Author;
import ralleza.office.dom.uof.DateRange;
import ralleza.office.dom.uof.NamedValue;

import java.util.List;

public interface DocumentProperties {
    int PROP_ID_BASE = 0x20030000;
    /**
     * PROP_ID_LIMIT equals PROP_ID_35, and PROP_ID_36 to PROP_ID_40 have larger values. The number
     * in each PROP_ID name matches its low 16 bits; for example, 0x20030021 is 33.
     */
    int PROP_ID_LIMIT = 0x20030023;

    int PROP_ID_1 = 0x20030001;
    int PROP_ID_2 = 0x20030002;
    int PROP_ID_3 = 0x20030003;
    int PROP_ID_4 = 0x20030004;

    int PROP_ID_5 = 0x20030005;
    int PROP_ID_6 = 0x20030006;
    int PROP_ID_7 = 0x20030007;
    int PROP_ID_8 = 0x20030008;

    int PROP_ID_9 = 0x20030009;
    int PROP_ID_10 = 0x2003000A;
    int PROP_ID_11 = 0x2003000B;
    int PROP_ID_12 = 0x2003000C;

    int PROP_ID_13 = 0x2003000D;
    int PROP_ID_14 = 0x2003000E;
    int PROP_ID_15 = 0x2003000F;
    int PROP_ID_16 = 0x20030010;

    int PROP_ID_17 = 0x20030011;
    int PROP_ID_18 = 0x20030012;
    int PROP_ID_19 = 0x20030013;
    int PROP_ID_20 = 0x20030014;

    int PROP_ID_21 = 0x20030015;
    int PROP_ID_22 = 0x20030016;
    int PROP_ID_23 = 0x20030017;
    int PROP_ID_24 = 0x20030018;

    int PROP_ID_25 = 0x20030019;
    int PROP_ID_26 = 0x2003001A;
    int PROP_ID_27 = 0x2003001B;
    int PROP_ID_28 = 0x2003001C;

    int PROP_ID_29 = 0x2003001D;
    int PROP_ID_30 = 0x2003001E;
    int PROP_ID_31 = 0x2003001F;
    int PROP_ID_32 = 0x20030020;

    int PROP_ID_33 = 0x20030021;
    int PROP_ID_35 = 0x20030023;
    int PROP_ID_36 = 0x20030024;
    int PROP_ID_37 = 0x20030025;

    int PROP_ID_38 = 0x20030026;
    int PROP_ID_39 = 0x20030027;
    int PROP_ID_40 = 0x20030028;

    String DEFAULT_AUTHOR = "";
    String DEFAULT_DOC_NAME = "未命名文档";
    String DEFAULT_SUBJECT = "";
    String DEFAULT_KEYWORDS = "";
    String DEFAULT_COMMENTS = "";
    String DEFAULT_CATEGORY = "";
    String DEFAULT_COMPANY = "";
    String DEFAULT_MANAGER = "";
    String DEFAULT_TEMPLATE = "";
    String DEFAULT_LANGUAGE = "";
    String DEFAULT_APP_NAME = "示例办公套件 v2009";
    String DEFAULT_APP_VERSION = "1.0";
    String DEFAULT_REVISION = "";
    /**
     * One empty array shared by every reader; because it has no elements, nothing can be stored
     * into it through this field.
     */
    String[] DEFAULT_TAGS = new String[0];
    String DEFAULT_CREATOR = "";
    String DEFAULT_LAST_EDITOR = "";
    String DEFAULT_PRODUCER = "";
    long DEFAULT_CREATED_TIME = 0;
    long DEFAULT_MODIFIED_TIME = 0;
    long DEFAULT_PRINTED_TIME = 0;
    long DEFAULT_ACCESS_TIME = 0;
    long DEFAULT_SIZE = 0;
    long DEFAULT_PAGE_COUNT = 0;
    long DEFAULT_WORD_COUNT = 0;
    /**
     * Null rather than an empty list, so a caller must test it before iterating or adding.
     */
    List<NamedValue> DEFAULT_NAMED_VALUES = null;
    int DEFAULT_VERSION = 0;
    Author DEFAULT_AUTHOR_INFO = null;
    DateRange DEFAULT_DATE_RANGE = null;
    boolean DEFAULT_LOCKED = false;
    String DEFAULT_PASSWORD_HINT = "";
    String DEFAULT_LOCALE = "";
    boolean DEFAULT_HIDDEN = false;
    boolean DEFAULT_READONLY = false;
    int DEFAULT_COUNTER_1 = 0;
    int DEFAULT_COUNTER_2 = 0;
    int DEFAULT_COUNTER_3 = 0;
    int DEFAULT_COUNTER_4 = 0;
    int DEFAULT_COUNTER_5 = 0;
    int DEFAULT_COUNTER_6 = 0;
}
