/*
 * Lists named paper sizes in whole millimetres, with point conversions and lookups by display
 * name, code name or approximate size. Every lookup scans VALUES in order and returns the first
 * match, so that order settles ties. A4_LANDSCAPE and sizes made by custom are not in VALUES, so
 * no lookup ever returns them. Size lookups convert the input to millimetres and allow a tolerance
 * that depends on the longer side.
 */
package ralleza.paper;

import ralleza.office.graphics.PageUnit;

public class PaperSize {
  /**
   * The number of points in one millimetre, worked out once through PageUnit and shared by the
   * conversions and size lookups below.
   */
  private static final double MM_TO_POINT = PageUnit.mill2point(1.0);

  /**
   * @return 纸张的高度（point）
   */
  public float getHeightPoints() {
    return (float) (height * MM_TO_POINT);
  }

  /**
   * @return 纸张的宽度（point）
   */
  public float getWidthPoints() {
    return (float) (width * MM_TO_POINT);
  }

  public String getName() {
    return name;
  }

  public String getCodeName() {
    return codeName;
  }

  private String name;
  private String codeName;

  private int width;
  private int height;

  private boolean custom = false;

  private PaperSize(String name, String codeName, int width, int height) {
    this.name = name;
    this.codeName = codeName;
    this.width = width;
    this.height = height;
    this.custom = false;
  }

  private PaperSize(String name, String codeName, int width, int height, boolean cusotmPaperSize) {
    this(name, codeName, width, height);
    // Runs after the four-argument constructor has set custom to false, so the flag passed here
    // wins.
    custom = cusotmPaperSize;
  }

  public static PaperSize custom(int width, int height) {
    // The display name is fixed and the code name is null, so findByCodeName can never return it.
    return new PaperSize("自定义大小", null, width, height, true);
  }

  public static final PaperSize LETTER = new PaperSize("Letter", "letter", 216, 279);
  public static final PaperSize LEGAL = new PaperSize("Legal", null, 216, 356);
  public static final PaperSize TABLOID = new PaperSize("Tabloid", null, 279, 432);
  public static final PaperSize A0 = new PaperSize("A0", null, 841, 1189);
  public static final PaperSize A1 = new PaperSize("A1", null, 594, 841);
  public static final PaperSize A2 = new PaperSize("A2", null, 420, 594);
  public static final PaperSize A3 = new PaperSize("A3", "A3", 297, 420);
  public static final PaperSize A4 = new PaperSize("A4", "A4", 210, 297);
  public static final PaperSize A4_LANDSCAPE = new PaperSize("A4(横向)", "A4 H", 297, 210);
  public static final PaperSize A5 = new PaperSize("A5", "A5", 148, 210);
  public static final PaperSize A6 = new PaperSize("A6", null, 105, 148);
  public static final PaperSize A7 = new PaperSize("A7", null, 74, 105);
  public static final PaperSize A8 = new PaperSize("A8", null, 52, 74);
  public static final PaperSize A9 = new PaperSize("A9", null, 37, 52);
  public static final PaperSize A10 = new PaperSize("A10", null, 26, 37);
  public static final PaperSize B0 = new PaperSize("B0", null, 1000, 1414);
  public static final PaperSize B1 = new PaperSize("B1", null, 707, 1000);
  public static final PaperSize B2 = new PaperSize("B2", null, 500, 707);
  public static final PaperSize B3 = new PaperSize("B3", null, 353, 500);
  /**
   * B4 and B4_JIS share the code name "B4". B4 comes first in VALUES, so findByCodeName("B4")
   * returns the 250×353 size. B5 has no code name, so "B5" finds B5_JIS.
   */
  public static final PaperSize B4 = new PaperSize("B4", "B4", 250, 353);
  public static final PaperSize B5 = new PaperSize("B5", null, 176, 250);
  public static final PaperSize B6 = new PaperSize("B6", null, 125, 176);
  public static final PaperSize B7 = new PaperSize("B7", null, 88, 125);
  public static final PaperSize B8 = new PaperSize("B8", null, 62, 88);
  public static final PaperSize B9 = new PaperSize("B9", null, 44, 62);
  public static final PaperSize B10 = new PaperSize("B10", null, 31, 44);
  public static final PaperSize B4_JIS = new PaperSize("B4(JIS)", "B4", 257, 364);
  public static final PaperSize B5_JIS = new PaperSize("B5(JIS)", "B5", 182, 257);
  public static final PaperSize JAPANESE_POSTCARD = new PaperSize("Japanese Postcard", null, 100, 148);
  public static final PaperSize PRC_8K = new PaperSize("8开(260*368 毫米)", "PRC-8K", 260, 368);
  public static final PaperSize PRC_16K = new PaperSize("16开(184*260 毫米)", "PRC-16K", 184, 260);
  public static final PaperSize PRC_32K = new PaperSize("32开(130*184 毫米)", "PRC-32K", 130, 184);
  public static final PaperSize PRC_32K_BIG = new PaperSize("大32开(140*203 毫米)", "PRC-32K(Big)", 140, 203);

  /**
   * 可供查找的标准纸张尺寸（不含A4横向）
   * 
   */
  public static PaperSize[] VALUES = //
  new PaperSize[] { //
  LETTER, LEGAL, TABLOID, //
      A0, A1, A2, A3, A4, A5, A6, A7, A8, A9, A10, //
      B0, B1, B2, B3, B4, B5, B6, B7, B8, B9, B10, // 
      B4_JIS, B5_JIS, JAPANESE_POSTCARD, // 
      PRC_8K, PRC_16K, PRC_32K, PRC_32K_BIG };

  public static String[] getNames() {
    // Names come back in VALUES order, one for each entry.
    String[] s = new String[VALUES.length];
    for (int i = 0; i < VALUES.length; i++) {
      s[i] = VALUES[i].getName();
    }
    return s;
  }

  private static float tolerance(double w, double h) {
    //按较长边确定容差（毫米）
    double m = Math.max(w, h);
    // The longer side decides the tolerance: above 600 mm it is 3, from 150 to 600 inclusive it is
    // 2, and below 150 it is 1.5. A4's 297 gets 2.
    float t = 1.5f;
    if (m > 600)
      t = 3;
    else if (m >= 150) t = 2;
    return t;
  }

  /**
   * 根据尺寸(单位为point)查找纸张
   * 1、如果纸张尺寸比较大（大于600mm），误差不超过3mm
   * 2、如果纸张尺寸在150mm到600mm之间，误差不超过2mm
   * 3、如果纸张尺寸比较小（小于150mm），误差不超过1.5mm
   * 
   * @param width
   * @param height
   * @return 匹配的纸张尺寸，没有匹配时返回null
   */
  public static PaperSize findBySize(float width, float height) {
    double w = width / MM_TO_POINT; //毫米 
    double h = height / MM_TO_POINT;
    float t = tolerance(w, h);

    for (PaperSize size : VALUES) {
      // The bounds are inclusive, and width is compared with width, so a landscape 297×210 never
      // matches portrait A4. For an input of 183×258.5 mm, both B5_JIS and PRC_16K are within 2,
      // and B5_JIS wins because it comes first.
      if (Math.abs(size.width - w) <= t && Math.abs(size.height - h) <= t) return size;
    }
    return null;
  }

  /**
   * 根据尺寸（，以及单位）查找纸张尺寸
   *
   */
  public static PaperSize findBySizeWithUnit(float width, float height, int unit) {
    //尺寸转化为毫米，再进行计算
    float ratio = PageUnit.getTransformRatio(unit, PageUnit.MILLIMETER);
    double w = ratio * width; //毫米 
    double h = ratio * height;
    float t = tolerance(w, h);
    for (PaperSize size : VALUES) {
      // Unlike findBySize, this test is strict, so a difference exactly equal to the tolerance
      // does not match here.
      if (Math.abs(size.width - w) < t && Math.abs(size.height - h) < t) return size;
    }
    return null;
  }

  public static PaperSize findByName(String name) {
    if (name != null) {
      for (PaperSize size : VALUES) {
        // The match is exact and case-sensitive against the display name, such as "A4(横向)" or
        // "8开(260*368 毫米)".
        if (name.equals(size.getName())) return size;
      }
    }
    return null;
  }

  public static PaperSize findByCodeName(String codeName) {
    if (codeName != null) {
      for (PaperSize size : VALUES) {
        if (codeName.equals(size.getCodeName())) return size;
      }
    }
    return null;
  }

  public static String nameForSize(float width, float height) {
    PaperSize tempSize = findBySize(width, height);
    if (tempSize != null) {
      return tempSize.getName();
    }
    // Unmatched sizes get the literal "custom", not the name used by custom().
    return "custom";
  }

  @Override
  public String toString() {
    return getName();
  }

  public boolean isCustom() {
    return custom;
  }
}
