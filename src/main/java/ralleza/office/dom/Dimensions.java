package ralleza.office.dom;

/**
 * Getter/setter pairs for visibility, the four margins, paper height, title and paper width. All lengths are
 * floats.
 */
public interface Dimensions {
    boolean isVisible();

    void setVisible(boolean visible);

    float getLeftMargin();

    void setLeftMargin(float leftMargin);

    float getTopMargin();

    void setTopMargin(float topMargin);

    float getRightMargin();

    void setRightMargin(float rightMargin);

    float getBottomMargin();

    void setBottomMargin(float bottomMargin);

    float getPaperHeight();

    void setPaperHeight(float height);


    String getTitle();

    void setTitle(String title);


    float getPaperWidth();

    void setPaperWidth(float width);
}
