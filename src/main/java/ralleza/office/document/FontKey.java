/*
 * Identifies a font by name and charset; equals and hashCode both use that pair, so keys work in
 * hash tables such as FontTable's. The no-argument form gives the default Arial/GBK key.
 */
package ralleza.office.document;

public class FontKey {
   String name = "";
   String charset = "";

   FontKey(String name, String charset) {
      this.name = name;
      this.charset = charset;
   }

   FontKey() {
      this.name = "Arial";
      this.charset = "GBK";
   }

   @Override
   public int hashCode() {
      // Example: name "Arial" and charset "GBK" hash the string "Arial||GBK".
      return (name + "||" + charset).hashCode();
   }

   @Override
   protected Object clone() throws CloneNotSupportedException {
      return new FontKey(name, charset);
   }

   @Override
   public boolean equals(Object obj) {
      if (obj instanceof FontKey) {
         FontKey other = (FontKey) obj;
         return charset.equals(other.charset) && name.equals(other.name);
      } else
         return false;
   }

   public String getName() {
      return name;
   }
}
