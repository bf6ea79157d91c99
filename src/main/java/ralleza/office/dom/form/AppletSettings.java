/*
 * Presents a control's attribute list as typed applet settings: a jar list, a main class, a
 * toolbar and a linked flag, each stored under its own integer key. Getters return the matching
 * default constant when a key has no value. Setters pass a null string or a true flag through
 * updateValue, and any other argument through putValue. The four label strings tie these values to
 * a property table: addStateRows writes the rows, applyStateRow parses them back through the
 * setters, and getStateHint supplies each row's help text. Labels it does not know go to
 * ControlProperties.
 */
package ralleza.office.dom.form;

import ralleza.office.dom.uof.R;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.uof.UOFAttributes;

import javax.swing.table.DefaultTableModel;

public class AppletSettings extends ControlProperties {
   /**
    * Integer key for the jar list; the four consecutive keys are also the switch cases in
    * validateValue.
    */
   public static final int JAR_LIST_KEY = 807403623;
   public static final String DEFAULT_JAR_LIST = "ralleza-office-comm.jar,ralleza-office-edf.jar";
   public static final String JAR_LIST_LABEL = "jar包";
   public static final String JAR_LIST_DESCRIPTION = "jarList：控件所以依赖的jar包位置列表，中间以逗号隔开。";
   public static final int MAIN_CLASS_KEY = 807403624;
   public static final String DEFAULT_MAIN_CLASS = "ralleza.office.applet.WEdfViewer.class";
   public static final String MAIN_CLASS_LABEL = "调用主类";
   public static final String MAIN_CLASS_DESCRIPTION = "MainClass：控件的运行主类。";
   public static final int TOOLBAR_KEY = 807403625;
   public static final String DEFAULT_TOOLBAR = "";
   public static final String TOOLBAR_LABEL = "工具栏";
   public static final String TOOLBAR_NAME = "工具栏";
   public static final int LINKED_KEY = 807403626;
   public static final boolean DEFAULT_LINKED = true;
   public static final String LINKED_LABEL = "是否关联";
   public static final String LINKED_DESCRIPTION = "是否关联：版式正文是否与工具栏关联。";

   public AppletSettings(DomNodeList attributes) {
      super(attributes);
   }

   public boolean isVisible() {
      // Reads the linked flag under LINKED_KEY, not a separate visibility attribute; an absent
      // value counts as true, which matches DEFAULT_LINKED.
      Object value = this.getAttribute(Integer.valueOf(LINKED_KEY));
      return value == null ? true : ((Boolean)value).booleanValue();
   }

   public void setLinked(boolean linked) {
      // Only true, the default, goes through updateValue; false is written with putValue.
      if (linked) {
         this.updateValue(Integer.valueOf(LINKED_KEY), Boolean.valueOf(true));
      } else {
         this.putValue(Integer.valueOf(LINKED_KEY), Boolean.valueOf(linked));
      }

   }

   public String getToolbar() {
      Object value = this.getAttribute(Integer.valueOf(TOOLBAR_KEY));
      return value == null ? "" : (String)value;
   }

   public void setToolbar(String toolbar) {
      // A null toolbar is replaced by the empty default before it is stored, while an empty string
      // from the caller goes through putValue instead.
      if (toolbar == null) {
         this.updateValue(Integer.valueOf(TOOLBAR_KEY), "");
      } else {
         this.putValue(Integer.valueOf(TOOLBAR_KEY), toolbar);
      }

   }

   public void setJarList(String jarList) {
      // Null falls back to the default jar list, which is the same value getJarList reports when
      // the key is unset.
      if (jarList == null) {
         this.updateValue(Integer.valueOf(JAR_LIST_KEY), "ralleza-office-comm.jar,ralleza-office-edf.jar");
      } else {
         this.putValue(Integer.valueOf(JAR_LIST_KEY), jarList);
      }

   }

   public String getJarList() {
      Object value = this.getAttribute(Integer.valueOf(JAR_LIST_KEY));
      return value == null ? "ralleza-office-comm.jar,ralleza-office-edf.jar" : (String)value;
   }

   public String getMainClass() {
      Object value = this.getAttribute(Integer.valueOf(MAIN_CLASS_KEY));
      return value == null ? "ralleza.office.applet.WEdfViewer.class" : (String)value;
   }

   public void setMainClass(String mainClass) {
      if (mainClass == null) {
         this.updateValue(Integer.valueOf(MAIN_CLASS_KEY), "ralleza.office.applet.WEdfViewer.class");
      } else {
         this.putValue(Integer.valueOf(MAIN_CLASS_KEY), mainClass);
      }

   }

   @Override
   public R duplicate() {
      // Builds an AppletProperties, not an AppletSettings, over the result of
      // getAttributes().copy().
      return new AppletProperties(this.getAttributes().copy());
   }

   @Override
   public boolean validateValue(Object key, Object value) {
      // Any key that ControlProperties accepts is valid. Otherwise the key's text is parsed as an
      // int, so a non-numeric key throws NumberFormatException here.
      if (super.validateValue(key, value)) {
         return true;
      } else {
         // For the four known keys a value passes only when it equals that key's default. For
         // example, LINKED_KEY with Boolean.TRUE returns true, while Boolean.FALSE or the string
         // "true" returns false; every other key returns false.
         switch(Integer.parseInt(key.toString())) {
         case JAR_LIST_KEY:
            return value.equals("ralleza-office-comm.jar,ralleza-office-edf.jar");
         case MAIN_CLASS_KEY:
            return value.equals("ralleza.office.applet.WEdfViewer.class");
         case TOOLBAR_KEY:
            return value.equals("");
         case LINKED_KEY:
            return value.equals(true);
         default:
            return false;
         }
      }
   }

   @Override
   protected void addStateRows(DefaultTableModel model) {
      // Parent rows come first, then toolbar, linked flag, jar list and main class in that order;
      // the linked cell holds formatBoolean text, which applyStateRow later reads back with
      // parseBoolean.
      super.addStateRows(model);
      model.addRow(new Object[]{"工具栏", this.getToolbar()});
      model.addRow(new Object[]{"是否关联", ValueConverter.formatBoolean(Boolean.valueOf(this.isVisible()))});
      model.addRow(new Object[]{"jar包", this.getJarList()});
      model.addRow(new Object[]{"调用主类", this.getMainClass()});
   }

   @Override
   protected void applyStateRow(Object key, Object value) {
      // Each value is read through toString, so the setters never see null on this path, and an
      // empty cell is stored through putValue.
      if ("工具栏".equals(key)) {
         this.setToolbar(value.toString());
      } else if ("是否关联".equals(key)) {
         this.setLinked(ValueConverter.parseBoolean(value.toString()).booleanValue());
      } else if ("jar包".equals(key)) {
         this.setJarList(value.toString());
      } else if ("调用主类".equals(key)) {
         this.setMainClass(value.toString());
      } else {
         super.applyStateRow(key, value);
      }

   }

   @Override
   public String getStateHint(String name) {
      String hint = null;
      // The toolbar hint is the label itself. Unmatched names fall back to the parent, and
      // Watermark treats a null result as its cue to ask FormControl.
      if ("工具栏".equals(name)) {
         hint = "工具栏";
      } else if ("是否关联".equals(name)) {
         hint = "是否关联：版式正文是否与工具栏关联。";
      } else if ("jar包".equals(name)) {
         hint = "jarList：控件所以依赖的jar包位置列表，中间以逗号隔开。";
      } else if ("调用主类".equals(name)) {
         hint = "MainClass：控件的运行主类。";
      } else {
         hint = super.getStateHint(name);
      }

      return hint;
   }

   @Override
   public Object clone() throws CloneNotSupportedException {
      return this.duplicate();
   }
}
