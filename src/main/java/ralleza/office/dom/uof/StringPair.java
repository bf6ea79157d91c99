/*
 * Mutable pair of strings whose fields start with fixed non-null default values rather than null.
 */
package ralleza.office.dom.uof;

public class StringPair {
    private String first = "长_C604";
    private String second = "宽_C605";

    public String getFirst() {
        return this.first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return this.second;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}
