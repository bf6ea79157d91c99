package ralleza.office.dom;

/**
 * Getter/setter pairs for visibility, the four margins, indent, title and spacing. All lengths are
 * floats.
 */
public interface Dimensions {
    boolean isVisible();

    void setVisible(boolean p0);

    float getLeftMargin();

    void setLeftMargin(float p0);

    float getTopMargin();

    void setTopMargin(float p0);

    float getRightMargin();

    void setRightMargin(float p0);

    float getBottomMargin();

    void setBottomMargin(float p0);

    float getIndent();

    void setIndent(float p0);


    String getTitle();

    void setTitle(String p0);


    float getSpacing();

    void setSpacing(float p0);
}
