/*
 * A font declaration parsed from instruction text into a numeric index and a quoted name.
 */
package ralleza.office.document;

public class FontDeclaration extends Node2 {
    int index = 0;
    String name = null;

    /**
     * Drops the first 7 characters, reads the index from the text before "\f", and reads the name
     * between the next two double quotes. Without "\f", index stays 0 and name stays null. Text
     * shorter than 7 characters throws, and so does a non-numeric index.
     */
    FontDeclaration(String text) {
        String t = text.substring(7);
        int k = t.indexOf("\\f");
        if (k != -1) {
            String s = t.substring(0, k).trim();
            index = Integer.parseInt(s);

            k = t.indexOf("\"");	//get font name
            if (k != -1) {
                int j = t.indexOf("\"", k + 1);
                if (j != -1) {
                    name = t.substring(k+1, j);
                }
            }
        }
    }


    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }
}
