/*
 * Keeps a document's view settings as attribute values stored under integer keys, each read by a
 * getter that falls back to a fixed default when the key is absent. Most setters compare the new
 * value with that same default: equal values go through updateValue and all others through
 * putValue, both inherited from AttributeNode. Two integer keys hold bit sets, which are read and
 * changed one bit at a time through the private getFlags/setFlags and
 * getSecondaryFlags/setSecondaryFlags pairs. hasAttribute accepts only the view keys 268959744 to
 * 268959764, and validateValue tests a value against the default of some of them. getTagName
 * prints the settings that are present, and duplicate and clone copy both the view keys and the
 * DOC_TYPE to LENGTH_UNIT block.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.dom.DomNodeList;
import ralleza.office.dom.TextLayout;
import ralleza.office.dom.uof.AttributeNode;

/**
 * Instances add no fields of their own; every setting lives in the inherited attribute storage,
 * reached through getAttribute, containsKey, putValue and updateValue.
 */
public class DocumentViewSettings extends AttributeNode implements TextLayout {
    /**
    *
    * @param owner DomNodeList
    */
   public DocumentViewSettings(DomNodeList owner) {
     // duplicate calls this constructor with a fresh DefaultAttributeMap as the owner.
     super(owner);
   }

   /**
    * 获得度量单位
    * @return byte
    */
   public byte getMeasureUnit() {
     // An absent key reads as 3, the same value setMeasureUnit routes through updateValue.
     Object obj = this.getAttribute(268959745);
     // Each getter casts to one exact wrapper type, so its key must hold that type; an Integer
     // stored under this key would throw ClassCastException here.
     return obj == null ? 3 : ( (Byte) obj).
         byteValue();
   }

   /**
    * 设置度量单位
    * @param measureUnit byte
    */
   public void setMeasureUnit(byte measureUnit) {
     // Writing the default 3 goes through updateValue and returns early, and any other byte is
     // stored with putValue. Every defaulted setter below repeats this split, each using the
     // default its own getter returns.
     if (measureUnit == 3) {
       updateValue(268959745, (byte) 3);
       return;
     }
     this.putValue(268959745,
                   measureUnit);
   }

   /**
    * 获得当前视图
    * @return byte
    */
   public byte getViewMode() {
     Object obj = this.getAttribute(268959746);
     // An absent key reads as view mode 1, the value that setViewMode sends to updateValue.
     return obj == null ? (byte) 1 : ( (Byte) obj).
         byteValue();
   }

   /**
    * 设置当前视图
    * @param viewMode byte
    */
   public void setViewMode(byte viewMode) {
     if (viewMode == 1) {
       updateValue(268959746, (byte) 1);
     }
     else {
       this.putValue(268959746, viewMode);
     }
   }

   /**
    * 获得当前缩放
    * @return float
    */
   public float getZoomLevel() {
     Object obj = this.getAttribute(268959747);
     // The int literal 100 widens to 100.0f, the same value setZoomLevel and validateValue treat
     // as the default.
     return obj == null ? 100 : ( (Float) obj).floatValue();
   }

   /**
    * 设置当前缩放
    * @param zoomLevel float
    */
   public void setZoomLevel(float zoomLevel) {
     // The float comparison is exact: 100.0f takes the updateValue branch, while 99.99f or 100.01f
     // is stored with putValue.
     if(100 == zoomLevel){
       updateValue(268959747,new Float(100));
     }
     else {
       this.putValue(268959747,
                     new Float(zoomLevel));
     }
   }

   /**
    * 获得默认制表位位置
    * @return float
    */
   public float getRulerOffset() {
     Object obj = this.getAttribute(268959748);
     // An absent key reads as 21.0f, matching the value that setRulerOffset and validateValue
     // compare against.
     return obj == null ? 21 : ( (Float) obj).floatValue();
   }

   /**
    * 设置默认制表位位置
    * @param rulerOffset float
    */
   public void setRulerOffset(float rulerOffset) {
     if(21 == rulerOffset){
       updateValue(268959748,
                   new Float(21));
     }else{
       this.putValue(268959748,
                     new Float(rulerOffset));
     }
   }

   /**
    * 是否显示水平制表位
    * @return boolean
    */
   public boolean isShowRuler() {
     Object obj = this.getAttribute(268959762);
     // Boolean keys differ in their defaults. This one, boundaries, paragraph marks, field codes
     // and private view read false when absent, while margins, smooth scroll, bookmarks, text
     // boundary and autoSpacing read true.
     return obj == null ? false : ( (Boolean) obj).booleanValue();
   }

   /**
    * 设置是否显示水平制表位
    * @param showRuler boolean
    */
   public void setShowRuler(boolean showRuler) {
     // false is this key's default, so only true reaches putValue.
     if(false == showRuler){
       updateValue(268959762,
                  Boolean.valueOf(false));
     }else{
       this.putValue(268959762,
                     Boolean.valueOf(showRuler));
     }
   }

   /**
    * 是否显示文档边界
    * @return boolean
    */
   public boolean isShowBoundaries() {
     Object obj = this.getAttribute(268959761);
     return obj == null ? false : ( (Boolean) obj).booleanValue();
   }

   /**
    * 设置是否显示文档边界
    * @param showBoundaries boolean
    */
   public void setShowBoundaries(boolean showBoundaries) {
     if(false == showBoundaries){
       updateValue(268959761,
                   Boolean.valueOf(false));
     }else{
       this.putValue(268959761,
                     Boolean.valueOf(showBoundaries));
     }
   }

   /**
    * 是否显示整个文档边界
    * @return boolean
    */
   public boolean isShowMargins() {
     Object obj = this.getAttribute(268959760);
     return obj == null ? true : ( (Boolean) obj).booleanValue();
   }

   /**
    * 设置是否显示边界
    * @param showMargins boolean
    */
   public void setShowMargins(boolean showMargins) {
     // Here true is the default, so true goes to updateValue and only false is stored with
     // putValue.
     if(true == showMargins){
       updateValue(268959760,
                    Boolean.valueOf(true));
     }else{
       this.putValue(268959760,
                     Boolean.valueOf(showMargins));
     }
   }

   /**
    * 是否显示段落标记
    * @return boolean
    */
   public boolean isShowParagraphMarks() {
     Object obj = this.getAttribute(268959759);
     return obj == null ? false : ( (Boolean) obj).booleanValue();
   }

   /**
    * 设置是否显示段落标记
    * @param showParagraphMarks boolean
    */
   public void setShowParagraphMarks(boolean showParagraphMarks) {
     if(false == showParagraphMarks){
       updateValue(268959759,
                    Boolean.valueOf(false));
     }else{
       this.putValue(268959759,
                     Boolean.valueOf(showParagraphMarks));
     }
   }

   /**
    * 是否显示域代码
    * @return boolean
    */
   public boolean isShowFieldCodes() {
     Object obj = this.getAttribute(268959758);
     return obj == null ? false : ( (Boolean) obj).booleanValue();
   }

   /**
    * 设置是否显示域代码
    * @param showFieldCodes boolean
    */
   public void setShowFieldCodes(boolean showFieldCodes) {
     if(false == showFieldCodes){
       updateValue(268959758,
               Boolean.valueOf(false));
     }else{
       this.putValue(268959758,
                     Boolean.valueOf(showFieldCodes));
     }
   }

   /**
    * 是否平滑滚动
    * @return boolean
    */
   public boolean isSmoothScroll() {
     Object obj = this.getAttribute(268959757);
     return obj == null ? true : ( (Boolean) obj).booleanValue();
   }

   /**
    * 设置是否平滑滚动
    * @param smoothScroll boolean
    */
   public void setSmoothScroll(boolean smoothScroll) {
     if(true == smoothScroll){
       updateValue(268959757,
                   Boolean.valueOf(true));
     }else{
       this.putValue(268959757,
                     Boolean.valueOf(smoothScroll));
     }
   }

   /**
    * 设置是否显示书签
    * @param bShow boolean
    */
   public void setShowBookmarks(boolean bShow) {
     // The setter comes before its getter here, but the pair follows the same rule: true is the
     // default and goes to updateValue.
     if(true == bShow){
       updateValue(268959763,
                   Boolean.valueOf(true));
     }else{
       this.putValue(268959763,
                     Boolean.valueOf(bShow));
     }
   }

   public boolean isShowBookmarks() {
     Object obj = this.getAttribute(268959763);
     return obj == null ? true : ( (Boolean) obj).booleanValue();
   }

   /**
    * 是否显示文字边界
    * @return boolean
    */
   public boolean isShowTextBoundary() {
     Object obj = this.getAttribute(268959764);
     return obj == null ? true : ( (Boolean) obj).booleanValue();
   }


   /**
    * It follows the same split as setShowBookmarks, with true as the default.
    */
   public void setShowTextBoundary(boolean bShow) {
     if(true == bShow){
       updateValue(268959764,
                   Boolean.valueOf(true));
     }else{
       this.putValue(268959764,
                     Boolean.valueOf(bShow));
     }
   }

   /**
    * 是否在修订中
    * @return boolean
    */
   public boolean isAutoSpacing() {
     Object obj = this.getAttribute(268959749);
     // This key, 268959749, is also the only boolean key that validateValue checks and getTagName
     // prints.
     return obj == null ? true : ( (Boolean) obj).booleanValue();
   }

   /**
    * 设置是否在修订中
    * @param autoSpacing boolean
    */
   public void setAutoSpacing(boolean autoSpacing) {
     if(true == autoSpacing){
       updateValue(268959749,
                   Boolean.valueOf(true));
     }
     else {
       this.putValue(268959749,
                     Boolean.valueOf(autoSpacing));
     }
   }

   /**
    * 获得尾注位置
    * @return byte
    */
   public byte getTrailingMarkPosition() {
     Object obj = this.getAttribute(268959753);
     return obj == null ? 3 :
         ( (Byte) obj).byteValue();
   }

   /**
    * 设置尾注位置
    * @param type int
    */
   public void setTrailingMarkPosition(int type) {
     // The default check runs on the int before the cast, and the cast keeps only the low 8 bits.
     // For example, 130 is stored as -126 and reads back that way from getTrailingMarkPosition.
     if(3 == type){
       updateValue(268959753,
                   (byte) 3);
     }else {
       this.putValue(268959753,
                   (byte)type);
     }
   }

   /**
    * 获得行头字符
    * @return String
    */
   public String getLeadingPunctuation() {
     Object obj = this.getAttribute(268959750);
     // The same literal appears in setLeadingPunctuation and validateValue. All three copies have
     // to match so that an absent key and a stored default read the same.
     return obj == null ?
         "([{\u00b7\u2018\u201c\u3008\u300a\u300c\u300e\u3010\u3014\u3016\uff08\uff0e\uff3b\uff5b\uffe1\uffe5" :
         (String) obj;
   }

   /**
    * 设置行头标点
    * @param pun String
    */
   public void setLeadingPunctuation(String pun) {
     // The comparison ignores case, and equalsIgnoreCase returns false for null, so a null
     // argument goes to putValue.
     if("([{\u00b7\u2018\u201c\u3008\u300a\u300c\u300e\u3010\u3014\u3016\uff08\uff0e\uff3b\uff5b\uffe1\uffe5".
        equalsIgnoreCase(pun)){
       this.updateValue(268959750,
                        "([{\u00b7\u2018\u201c\u3008\u300a\u300c\u300e\u3010\u3014\u3016\uff08\uff0e\uff3b\uff5b\uffe1\uffe5");
     }
     else {
       this.putValue(268959750,
                     pun);
     }
   }

   /**
    * 获得行尾字符
    * @return String
    */
   public String getTrailingPunctuation() {
     Object obj = this.getAttribute(268959751);
     return obj == null ?
         "!%),.:;?]}\u00a8\u00b7\u02c7\u02c9\u2015\u2016\u2019\u201d\u2026\u2030\u2236\u3001\u3002\u3003\u3005\u3009\u300b\u300d\u300f\u3011\u3015\u3017\uff01\uff02\uff07\uff05\uff09\uff0c\uff0e\uff1a\uff1b\uff1f\uff3d\uff40\uff5c\uff5d\uff5e\uffe0":
         (String) obj;
   }

   /**
    * 设置行尾标点
    * @param pun String
    */
   public void setTrailingPunctuation(String pun) {
     // This works like setLeadingPunctuation, with the trailing default literal that is repeated
     // in the getter and in validateValue.
     if("!%),.:;?]}\u00a8\u00b7\u02c7\u02c9\u2015\u2016\u2019\u201d\u2026\u2030\u2236\u3001\u3002\u3003\u3005\u3009\u300b\u300d\u300f\u3011\u3015\u3017\uff01\uff02\uff07\uff05\uff09\uff0c\uff0e\uff1a\uff1b\uff1f\uff3d\uff40\uff5c\uff5d\uff5e\uffe0".
        equalsIgnoreCase(pun)){
       this.updateValue(268959751,
                        "!%),.:;?]}\u00a8\u00b7\u02c7\u02c9\u2015\u2016\u2019\u201d\u2026\u2030\u2236\u3001\u3002\u3003\u3005\u3009\u300b\u300d\u300f\u3011\u3015\u3017\uff01\uff02\uff07\uff05\uff09\uff0c\uff0e\uff1a\uff1b\uff1f\uff3d\uff40\uff5c\uff5d\uff5e\uffe0");
     }
     else {
       this.putValue(268959751,
                     pun);
     }
   }

   /**
    * 是否私有视图
    * @return boolean
    */
   public boolean isPrivateView() {
     Object obj = this.getAttribute(268959752);
     // An absent key reads false, the value setPrivateView routes through updateValue.
     return obj == null ? false : ( (Boolean) obj).booleanValue();
   }

   /**
    * 设置是否私有视图
    * @param privateView boolean
    */
   public void setPrivateView(boolean privateView) {
     if (false == privateView) {
       updateValue(268959752,Boolean.valueOf(false));
     } else {
       this.putValue(268959752,
                     Boolean.valueOf(privateView));
     }
   }

   /**
    * 获得兼容级别（0 或 1）
    * @return int
    */
   public int getCompatibilityLevel() {
     Object obj = this.getAttribute(268959754);
     // The default is 1. The stored value must be an Integer for the cast to succeed.
     return obj == null ? 1 : ( (Integer) obj).
         intValue();
   }

   /**
    * 设置兼容级别，非 0 的值一律按 1 处理
    * @param compat int
    */
   public void setCompatibilityLevel(int compat) {
     // Any non-zero input collapses to 1, so only 0 and 1 are ever written. For example, 7 becomes
     // 1 and takes the updateValue branch, while 0 is stored with putValue.
     if (compat != 0) {
       compat = 1;
     }
     if(1 == compat){
       updateValue(268959754,
                   1);
     }
     else {
       this.putValue(268959754,
                     compat);
     }
   }

   /**
    * 创建一个新的视图设置对象
    * @return AttributeNode
    */
   @Override
   public AttributeNode duplicate() {
     // Returns a settings object on a new node list that carries over every attribute value present here.
     DocumentViewSettings dvs = new DocumentViewSettings(new ralleza.office.dom.attr.DefaultAttributeMap());
     // This copies the 21 view keys that hasAttribute accepts, checking each one in turn.
     copyPresentValues(dvs, 268959744, 268959764);
     // This copies the 8 keys from DOC_TYPE to LENGTH_UNIT, which lie outside the hasAttribute
     // range.
     copyPresentValues(dvs, DOC_TYPE, LENGTH_UNIT);
     return dvs;
   }

   /**
    * Only keys reported by containsKey are copied, and always with putValue, even when the value
    * equals a default; keys absent here are left absent on the copy.
    */
   private void copyPresentValues(DocumentViewSettings target, int first, int last) {
     for (int key = first; key <= last; key++) {
       if (this.containsKey(key)) {
         target.putValue(key, this.getAttribute(key));
       }
     }
   }

   @Override
   public Object getDefaultValue(Object key) {
     // No key reports a default here. The defaults exist only in each getter's null check and in
     // the setters' comparisons.
     return null;
   }

   /**
    * 键是否在本设置的取值范围内
    * @param key Object
    * @return boolean
    */
   @Override
   public boolean hasAttribute(Object key) {
     // Only Integer keys from 268959744 to 268959764 inclusive are accepted. DOC_TYPE and the
     // other keys from 268959800 up return false, and a key that is not an Integer fails the cast
     // with ClassCastException.
     if( (Integer) key < 268959744 ||
        (Integer) key >
        268959764) {
       return false;
     }
     return true;
   }

   @Override
   public boolean validateValue(Object key, Object value) {
     // The key is parsed from its string form. Each case returns true only when the value equals
     // that key's getter default in the same boxed type. For example, Integer 3 under 268959745
     // gives false, because Integer.equals of a Byte is false.
     switch (Integer.parseInt(key.toString())) {
       case 268959745:
         return value.equals((byte) 3);
       case 268959746:
         return value.equals( (byte) 1);
       case 268959747:
         return value.equals(new Float(100));
       case 268959748:
         return value.equals(new Float(21));
       case 268959749:
         return value.equals(true);
       case 268959753:
         return value.equals((byte) 3);
       case 268959750:
         return value.equals("([{\u00b7\u2018\u201c\u3008\u300a\u300c\u300e\u3010\u3014\u3016\uff08\uff0e\uff3b\uff5b\uffe1\uffe5");
       case 268959751:
         return value.equals(
             "!%),.:;?]}\u00a8\u00b7\u02c7\u02c9\u2015\u2016\u2019\u201d\u2026\u2030\u2236\u3001\u3002\u3003\u3005\u3009\u300b\u300d\u300f\u3011\u3015\u3017\uff01\uff02\uff07\uff05\uff09\uff0c\uff0e\uff1a\uff1b\uff1f\uff3d\uff40\uff5c\uff5d\uff5e\uffe0");

     }
     // Keys without a case return false. These include every boolean key except 268959749, the
     // compatibility key and both flag keys.
     return false;
   }

   @Override
   public String getTagName() {
     // This builds a comma-terminated summary of only the keys present, in a fixed order, and
     // returns an empty string when none are present. For example, if only the zoom is stored, as
     // 150, the result is "当前缩放:150.0,".
     StringBuffer buffer = new StringBuffer();
     if(this.containsKey(268959745)){
       buffer.append("度量单位:");
       byte measure = getMeasureUnit();
       // A code with no case, such as 0 or 4, leaves only the prefix, with no unit name and no
       // trailing comma.
       switch (measure) {
         case 1:
           buffer.append("文档300,");
           break;
         case 2:
           buffer.append("像素,");
           break;
         case 3:
           buffer.append("磅,");
           break;
         case 5:
           buffer.append("毫米,");
           break;
         case 6:
           buffer.append("英寸,");
           break;
         case 7:
           buffer.append("显示75,");
           break;
         case 8:
           buffer.append("缇1440,");
           break;
         case 9:
           buffer.append("打印200,");
           break;
         case 10:
           buffer.append("厘米,");
           break;
       }
     }
     // Numbers are joined by string conversion, so a byte prints as a decimal and a float with its
     // fraction, such as 100.0.
     if(this.containsKey(268959746)){
       buffer.append("当前视图:"+this.getViewMode()+",");
     }
     if(this.containsKey(268959747)){
       buffer.append("当前缩放:"+this.getZoomLevel()+",");
     }
     if(this.containsKey(268959748)){
       buffer.append("默认制表位位置:"+this.getRulerOffset()+",");
     }
     if(this.containsKey(268959749)){
       buffer.append("是否在修订中:"+this.isAutoSpacing()+",");
     }
     if(this.containsKey(268959753)){
       buffer.append("尾注位置:"+this.getTrailingMarkPosition()+",");
     }
     if(this.containsKey(268959750)){
       buffer.append("行首标点:"+this.getLeadingPunctuation()+",");
     }
     if(this.containsKey(268959751)){
       buffer.append("行尾标点:"+this.getTrailingPunctuation()+",");
     }

     return buffer.toString();
   }

   /**
    * 视图标志位，按位存储
    */
   private int getFlags(){
     // When the key is absent every bit reads as clear.
     Object obj = this.getAttribute(268959756) ;
     return obj == null ? 0 : ( (Integer) obj).intValue();
   }

   private void setFlags(int fs){
     // The default 0 goes through updateValue, so clearing the last set bit writes 0 that way.
     if (0 == fs) {
       updateValue(268959756, 0);
     }
     else {
       this.putValue(268959756, fs);
     }
   }

   public boolean isFlag1() {
     return (this.getFlags() & 1) == 1;
   }

   public void setFlag1(boolean flag) {
     // Each setFlag method reads the current int, sets or clears a single bit and writes the whole
     // value back, leaving the other bits unchanged. For example, flags 5 with setFlag4(false)
     // gives 5 & ~4 = 1.
     int fs = this.getFlags();
     if (flag) {
       fs |= 1;
     }else{
       fs &= ~1;
     }
     setFlags(fs);
   }

   public boolean isFlag2() {
     return (this.getFlags() & 2) == 2;
   }

   public void setFlag2(boolean flag) {
     int fs = this.getFlags();
     if (flag) {
       fs |= 2;
     }else{
       fs &= ~2;
     }
     setFlags(fs);
   }

   public boolean isFlag4() {
     return (this.getFlags() & 4) == 4;
   }

   public void setFlag4(boolean flag) {
     int fs = this.getFlags();
     if (flag) {
       fs |= 4;
     }else{
       fs &= ~4;
     }
     setFlags(fs);
   }

   public boolean isFlag8() {
     return (this.getFlags() & 8) == 8;
   }

   public void setFlag8(boolean flag) {
     int fs = this.getFlags();
     if (flag) {
       fs |= 8;
     }else{
       fs &= ~8;
     }
     setFlags(fs);
   }

   public boolean isFlag32() {
     return (this.getFlags() & 32) == 32;
   }

   public void setFlag32(boolean flag) {
     int fs = this.getFlags();
     if (flag) {
       fs |= 32;
     }else{
       fs &= ~32;
     }
     setFlags(fs);
   }

   public boolean isFlag16() {
     return (this.getFlags() & 16) == 16;
   }

   public void setFlag16(boolean flag) {
     int fs = this.getFlags();
     if (flag) {
       fs |= 16;
     }else{
       fs &= ~16;
     }
     setFlags(fs);
   }

   public boolean isFlag64() {
     return (this.getFlags() & 64) == 64;
   }

   public void setFlag64(boolean flag) {
     int fs = this.getFlags();
     if (flag) {
       fs |= 64;
     }else{
       fs &= ~64;
     }
     setFlags(fs);
   }

   /**
    * 与 isFlag64 读取同一标志位
    * @return boolean
    */
   public boolean isFlag64Alt() {
     // This reads bit 64 through isFlag64, so the two names always agree.
     return isFlag64();
   }

   /**
    * 与 setFlag64 设置同一标志位
    * @param flag boolean
    */
   public void setFlag64Alt(boolean flag) {
     setFlag64(flag);
   }

   /**
    * 第二组视图标志位，按位存储
    */
   private int getSecondaryFlags(){
     Object obj = this.getAttribute(268959755) ;
     // The default is 4, so with the key absent isSecondaryFlag4 returns true and every other
     // secondary bit returns false.
     return obj == null ? 4 :
         ( (Integer) obj).intValue();
   }

   private void setSecondaryFlags(int fs){
     // For example, setSecondaryFlag4(true) on an absent key computes 4 | 4 = 4 and takes this
     // branch.
     if (4 == fs) {
       updateValue(268959755, 4);
     }
     else {
       this.putValue(268959755, fs);
     }
   }

   public boolean isSecondaryFlag1(){
     return (this.getSecondaryFlags() & 1) == 1;
   }

   public void setSecondaryFlag1(boolean flag){
     int fs = this.getSecondaryFlags() ;
     if(flag){
       fs |= 0x01 ;
     }else{
       fs &=  ~0x01;
     }
     setSecondaryFlags(fs);
   }

   public boolean isSecondaryFlag2(){
     return (this.getSecondaryFlags() & 2) == 2;
   }

   public void setSecondaryFlag2(boolean flag){
     int fs = this.getSecondaryFlags() ;
     if(flag){
       fs |= 0x02 ;
     }else{
       fs &=  ~0x02 ;
     }
     setSecondaryFlags(fs);
   }

   public boolean isSecondaryFlag4(){
     return (this.getSecondaryFlags() & 4) == 4;
   }

   public void setSecondaryFlag4(boolean flag){
     int fs = this.getSecondaryFlags() ;
     if(flag){
       fs |= 0x04 ;
     }else{
       // Clearing bit 4 from the default gives 0, which goes to putValue because only 4 counts as
       // the default here.
       fs &=  ~0x04 ;
     }

     setSecondaryFlags(fs);
   }

   public boolean isSecondaryFlag8(){
     return (this.getSecondaryFlags() & 8) == 8;
   }

   public void setSecondaryFlag8(boolean flag){
     int fs = this.getSecondaryFlags() ;
     if(flag){
       fs |= 0x08 ;
     }else{
       fs &=  ~0x08 ;
     }
     setSecondaryFlags(fs);
   }

   public boolean isSecondaryFlag16(){
     return (this.getSecondaryFlags() & 16) == 16;
   }

   public void setSecondaryFlag16(boolean flag){
     int fs = this.getSecondaryFlags() ;
     if(flag){
       fs |= 0x10 ;
     }else{
       fs &=  ~0x10 ;
     }
     setSecondaryFlags(fs);
   }

   /**
    * @return boolean
    */
   public boolean isSecondaryFlag32(){
     return (this.getSecondaryFlags() & 32) == 32;
   }

   /**
    * @param flag boolean
    */
   public void setSecondaryFlag32(boolean flag){
     int fs = this.getSecondaryFlags() ;
     if(flag){
       fs |= 0x20 ;
     }else{
       fs  &=  ~0x20 ;
     }
     setSecondaryFlags(fs);
   }

   /**
    * 为 true 时把第二组标志位的低七位全部置位，为 false 时不做改动
    * @param flag boolean
    */
   public void setAllSecondaryFlags(boolean flag){
     if(flag){
       // This writes 127, bits 1 through 64. A false argument changes nothing, so this method
       // never clears a bit.
       setSecondaryFlags(0 | 1 | 2 | 4 | 8 | 0x10 | 0x20 | 0x40);
     }
   }

   /**
    * 第二组标志位的低六位是否都已设置
    * @return boolean
    */
   public boolean areAllSecondaryFlagsSet(){
     // Only bits 1 through 32 (mask 63) are tested and bit 64 is ignored. For example, 63 and 127
     // both give true, while the default 4 gives false.
     int fs = this.getSecondaryFlags();
     boolean b = true;
     b=b&((fs&1)>0);
     b=b&((fs&2)>0);
     b=b&((fs&4)>0);
     b=b&((fs&8)>0);
     b=b&((fs&0x10)>0);
     b=b&((fs&0x20)>0);
     return b;
   }

   /**
    * @return boolean
    */
   public boolean isSecondaryFlag64(){
     return (this.getSecondaryFlags() & 64) == 64;
   }

   /**
    * @param flag boolean
    */
   public void setSecondaryFlag64(boolean flag){
     int fs = this.getSecondaryFlags() ;
     if(flag){
       fs |= 0x40 ;
     }else{
       fs  &=  ~0x40 ;
     }
     setSecondaryFlags(fs);
   }

   /**
    * CloneNotSupportedException is never actually thrown, because duplicate declares no checked
    * exception.
    */
   @Override
   public Object clone() throws CloneNotSupportedException {
      // Delegates to duplicate, so the clone carries the same attribute values.
      return this.duplicate();
    }

   /** The defaults of new text, the kind of document and the length unit, kept as attributes. */
   public static final int DOC_TYPE = 268959800;
   public static final int DEFAULT_FONT_SIZE = 268959801;
   public static final int DEFAULT_SPACING = 268959802;
   public static final int DEFAULT_ALIGNMENT = 268959803;
   public static final int DEFAULT_INDENT = 268959804;
   public static final int DEFAULT_WEIGHT = 268959805;
   public static final int DEFAULT_EDITABLE = 268959806;
   /**
    * These eight keys are outside hasAttribute's range, and neither validateValue nor getTagName
    * handles them.
    */
   public static final int LENGTH_UNIT = 268959807;

   public void setDocType(byte type) {
     // Unlike the view setters, these always use putValue with no default comparison. In this
     // class only LENGTH_UNIT is read back.
     putValue(DOC_TYPE, Byte.valueOf(type));
   }

   public void setDefaultFontSize(float size) {
     putValue(DEFAULT_FONT_SIZE, Float.valueOf(size));
   }

   public void setDefaultSpacing(float spacing) {
     putValue(DEFAULT_SPACING, Float.valueOf(spacing));
   }

   public void setDefaultAlignment(byte alignment) {
     putValue(DEFAULT_ALIGNMENT, Byte.valueOf(alignment));
   }

   public void setDefaultIndent(int indent) {
     putValue(DEFAULT_INDENT, Integer.valueOf(indent));
   }

   public void setDefaultWeight(byte weight) {
     putValue(DEFAULT_WEIGHT, Byte.valueOf(weight));
   }

   public void setDefaultEditable(boolean editable) {
     putValue(DEFAULT_EDITABLE, Boolean.valueOf(editable));
   }

   public void setLengthUnit(byte unit) {
     putValue(LENGTH_UNIT, Byte.valueOf(unit));
   }

   public byte getLengthUnit() {
     Object obj = getAttribute(LENGTH_UNIT);
     // An absent length unit reads as 0.
     return obj == null ? (byte) 0 : ((Byte) obj).byteValue();
   }
}
