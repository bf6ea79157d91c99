package ralleza.office.dom;

/**
 * Getter/setter pairs for visibility, the four margins, indent, title and spacing. All lengths are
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

    float getIndent();

    void setIndent(float indent);


    String getTitle();

    void setTitle(String title);


    float getSpacing();

    void setSpacing(float spacing);
}
