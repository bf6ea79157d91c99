package office.dom.edf;

public class EdfRecord{

    private String text;
    /**
     * Defaults to 1 until setKind is called.
     */
    private byte kind = 1;

    public static final String CODE = "a000012";

    /**
     * @return the text
     */
    public String getText(){
        return text;
    }

    /**
     * @param text the text to set
     */
    public void setText(String text){
        this.text = text;
    }

    /**
     * @return the kind
     */
    public byte getKind(){
        return kind;
    }

    /**
     * @param kind the kind to set
     */
    public void setKind(byte kind){
        this.kind = kind;
    }

    /**
     * Accepts any arguments, including null; always returns true.
     */
    public boolean validate(Object[] arguments){
        return true;
    }

}
