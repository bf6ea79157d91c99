package ralleza.office.dom;

/**
 * Getter/setter pairs for visibility, the four margins, paper height, paper size and paper width. All lengths are
 * floats.
 */
public interface Dimensions {
    boolean isVisible();

    void setVisible(boolean visible);

    float getBottomMargin();

    void setBottomMargin(float bottomMargin);

    float getLeftMargin();

    void setLeftMargin(float leftMargin);

    float getRightMargin();

    void setRightMargin(float rightMargin);

    float getTopMargin();

    void setTopMargin(float topMargin);

    float getPaperHeight();

    void setPaperHeight(float height);


    String getPaperSize();

    void setPaperSize(String paperSize);


    float getPaperWidth();

    void setPaperWidth(float width);
}
