package ralleza.office.io.edf;

import office.dom.edf.EDFDocument;
import ralleza.office.io.AbstractPkgParser;
import ralleza.office.io.OpcPackage;
import ralleza.office.io.ProgressNotifier;

/**
 * Base for EDF package parsers that hold the resulting document and an optional progress notifier.
 */
public abstract class EDFBasePkgParser extends AbstractPkgParser {
    /**
     * Static, so it applies to every parser instance.
     */
    public static boolean enabled = true;
    /**
     * 解析所产生的标准文件
     */
    private EDFDocument document;
    
    protected ProgressNotifier handler;

    /**
     * Save option bits, handed on from a parser to the parsers of its parts.
     */
    protected int saveOptions;

    /**
     * The context a parser hands on to the parsers of its parts.
     */
    private Object context;

    public EDFBasePkgParser(OpcPackage opcPackage) {
        super(opcPackage);

    }

    public EDFDocument getDocument() {
        return document;
    }

    public void setDocument(EDFDocument document) {
        this.document = document;
    }

    public void setHandler(ProgressNotifier handler) {
        this.handler = handler;
    }

    public ProgressNotifier getHandler() {
        return handler;
    }

    public void setSaveOptions(int saveOptions) {
        this.saveOptions = saveOptions;
    }

    public Object getContext() {
        return context;
    }

    public void setContext(Object context) {
        this.context = context;
    }

}
