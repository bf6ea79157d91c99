/*
 * Describes a font as a UOFFont plus a TextAttribute map of size, weight and posture, and derives
 * a java.awt Font from the two on demand. Fonts built by name take their UOFFont from a static
 * cache, so equal names share one instance. Every setter of size, weight, posture or name clears
 * cachedFont, and getFont rebuilds it on its next call. Bold and italic are read back from the map
 * entries.
 */
package ralleza.office.graphics;

import ralleza.office.UOFFont;
import ralleza.util.StringTool;

import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The font type definition. FontInfo hold the informations of a unify font.
 */
public class GraphicsFont {

	/**
	 * Entries are added but never removed, so each distinct name requested keeps its UOFFont for
	 * the life of the class.
	 */
	private static Map<String,UOFFont> FONT_CACHE=new HashMap<String,UOFFont>();
	/**
	 * jf.getSize() is an integer, so any fractional part of the AWT font's point size is not
	 * carried over.
	 */
	public static GraphicsFont fromFont(Font jf){
		GraphicsFont gf=new GraphicsFont(jf.getName(),jf.getSize());
		gf.setItalic(jf.isItalic());
		gf.setBold(jf.isBold());
		return gf;
	}
	private UOFFont uofFont;
	public GraphicsFont(String name,float size){
		this(name,size,false,false);
	}
	private GraphicsFont(String name,float size,boolean bold,boolean italic){
		// The cache is keyed only by name and is shared by every instance. setFontName switches
		// this font to the cached UOFFont of the new name. The map is not synchronized.
		uofFont=cachedUofFont(name);
		setSize(size);
		setBold(bold);
		setItalic(italic);
	}
	/**
	 * Returns the UOFFont stored for this exact, case-sensitive name, creating and storing one on
	 * the first request.
	 */
	private static UOFFont cachedUofFont(String name){
		UOFFont font=FONT_CACHE.get(name);
		if(font==null){
			font=new UOFFont(name);
			FONT_CACHE.put(name, font);
		}
		return font;
	}
	public GraphicsFont(UOFFont uofFont){
		this(uofFont,12);
	}
	/**
	 * The given UOFFont is used as is and is not added to FONT_CACHE.
	 */
	public GraphicsFont(UOFFont uofFont,float size){
		this.uofFont=uofFont;
		setSize(size);
		setBold(uofFont.isBoldFlag());
		setItalic(uofFont.isItalicFlag());
	}

	public boolean isUnderline() {
		return false;
	}

	public void setUnderline(boolean underline) {
		return;
	}

	public boolean isBold() {
		if(attributes.containsKey(TextAttribute.WEIGHT)){
			// Stored weights are TextAttribute factors, so compare against the regular factor.
			return (Float)attributes.get(TextAttribute.WEIGHT)>TextAttribute.WEIGHT_REGULAR;
		}else{
			return false;
		}
	}
	/**
	 * Both values go through the numeric branch of setWeight: 700 stores WEIGHT_BOLD, while 400
	 * removes the WEIGHT entry, so isBold then reports false.
	 */
	public void setBold(boolean bold) {
		if(bold){
			setWeight(700f);
		}else{
			setWeight(400f);
		}
	}
	public boolean isItalic() {
		if(attributes.containsKey(TextAttribute.POSTURE)){
			return (Float)attributes.get(TextAttribute.POSTURE)>TextAttribute.POSTURE_REGULAR;
		}else{
			return false;
		}
	}
	public void setItalic(boolean italic) {
		cachedFont=null;
		if(italic){
			attributes.put(TextAttribute.POSTURE, TextAttribute.POSTURE_OBLIQUE);
		}else{
			attributes.remove(TextAttribute.POSTURE);
		}
	}

	public boolean isStrikeThrough() {
		return false;
	}

	public void setStrikeThrough(boolean b) {
		return;
	}

	public String getFontName() {		
		return uofFont.getFontName();
	}

	/**
	 * A matching name keeps the current UOFFont, even one given to a constructor and absent from
	 * the cache.
	 */
	public void setFontName(String name) {
		cachedFont=null;
		if(name!=null && name.equals(uofFont.getFontName())){
			return;
		}
		uofFont=cachedUofFont(name);
	}

	/**
	 * Every constructor calls setSize, so the SIZE entry is always present for the unboxing here.
	 */
	public float getSize() {
		return (Float)attributes.get(TextAttribute.SIZE);
	}

	/**
	 * The unit of this font size is point. 
	 */
	public void setSize(float size) {
		cachedFont=null;
		attributes.put(TextAttribute.SIZE,size);
	}


	public float getWeight() {
		// A regular weight stores no WEIGHT entry, so the regular factor is returned then.
		if(!attributes.containsKey(TextAttribute.WEIGHT)){
			return TextAttribute.WEIGHT_REGULAR;
		}
		return (Float)attributes.get(TextAttribute.WEIGHT);
	}
	/**
	 * Values below 2.76 are read as TextAttribute factors and larger ones as numeric weights; the
	 * branch order matters. For example, 1.5 and 600 both store WEIGHT_MEDIUM, 1.0 and 400 remove
	 * the entry, and anything from 2.76 up to 150 stores WEIGHT_EXTRA_LIGHT.
	 */
	public void setWeight(float weight){
		cachedFont=null;
		if(weight<0.51f){
			attributes.put(TextAttribute.WEIGHT,TextAttribute.WEIGHT_EXTRA_LIGHT);
		}else if(weight<0.76f){
			attributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_LIGHT);
		}else if(weight<0.885f){
			attributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_DEMILIGHT);
		}else if(weight<1.01f){
			attributes.remove(TextAttribute.WEIGHT);
		}else if(weight<1.26f){
			attributes.put(TextAttribute.WEIGHT,TextAttribute.WEIGHT_SEMIBOLD);
		}else if(weight<1.51f){
			attributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_MEDIUM);
		}else if(weight<1.76f){
			attributes.put(TextAttribute.WEIGHT,TextAttribute.WEIGHT_DEMIBOLD);
		}else if(weight<2.01f){
			attributes.put(TextAttribute.WEIGHT,TextAttribute.WEIGHT_BOLD);
		}else if(weight<2.26f){
			attributes.put(TextAttribute.WEIGHT,TextAttribute.WEIGHT_HEAVY);
		}else if(weight<2.51f){
			attributes.put(TextAttribute.WEIGHT,TextAttribute.WEIGHT_EXTRABOLD);
		}else if(weight<2.76f){
			attributes.put(TextAttribute.WEIGHT,TextAttribute.WEIGHT_ULTRABOLD);
		}else if(weight<150.0f){
			attributes.put(TextAttribute.WEIGHT,TextAttribute.WEIGHT_EXTRA_LIGHT);
		}else if(weight<250f){
			attributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_LIGHT);
		}else if(weight<350f){
			attributes.put(TextAttribute.WEIGHT,TextAttribute.WEIGHT_DEMILIGHT);
		}else if(weight<450f){
			attributes.remove(TextAttribute.WEIGHT);
		}else if(weight<550f){
			attributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_SEMIBOLD);
		}else if(weight<625f){
			attributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_MEDIUM);
		}else if(weight<675f){
			attributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_DEMIBOLD);
		}else if(weight<750f){
			attributes.put(TextAttribute.WEIGHT,TextAttribute.WEIGHT_BOLD);
		}else if(weight<850f){
			attributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_HEAVY);
		}else if(weight<950f){
			attributes.put(TextAttribute.WEIGHT,TextAttribute.WEIGHT_EXTRABOLD);
		}else{
			attributes.put(TextAttribute.WEIGHT, TextAttribute.WEIGHT_ULTRABOLD);
		}
	}
	
	Font cachedFont=null;
	/**
	 * Only SIZE, WEIGHT and POSTURE keys are put here.
	 */
	private Map<TextAttribute,Object>attributes=new HashMap<TextAttribute,Object>(4);
	
	public Font getFont(){
		if(cachedFont==null){
			// The font is derived once and kept until a change to the size, weight, posture or
			// name clears it.
			cachedFont=uofFont.getAwtFont().deriveFont(attributes);
		}
		return cachedFont;
	}
	/**
	 * Any weight above regular counts as bold, so a font with weight 500 (WEIGHT_SEMIBOLD) and
	 * italic yields Font.BOLD | Font.ITALIC, which is 3.
	 */
	public int getStyle() {
		int s=0;
		if(isBold()){
			s |= Font.BOLD;
		}
		if(isItalic()){
			s |= Font.ITALIC;
		}
		return s;
	}
	private int unit=3;
	/**
	 * Multiplies the size by the ratio PageUnit reports from unit to 3 and stores it back, which
	 * also clears cachedFont.
	 */
	public void applyUnitScale() {
		setSize( getSize() * PageUnit.getTransformRatio(unit, 3));
	}
	
	/**
	 * Truncates toward zero; a 12-point font gives 12 * 11 * 0.859375 = 113.4375, returned as 113.
	 */
	public int getBaselineOffset() {
		return (int)(getSize() * 11f * 0.859375f);
	}
	
	/**
	 * Weight is reduced to bold or regular: a semibold original copies as WEIGHT_BOLD. The copy
	 * takes its UOFFont from the cache by name.
	 */
	public GraphicsFont copy(){
		GraphicsFont rv=new GraphicsFont(this.getFontName(),this.getSize());
		rv.setBold(isBold());
		rv.setItalic(isItalic());
		rv.setUnderline(isUnderline());
		return rv;
	}
	
	public String getKey(){
		return getFontName()+":"+StringTool.getStrValue(getSize(),1)+":"+getStyle();
	}
	
	/**
	 * Names compare exactly and sizes within 0.1 match, so 12.0 and 12.05 count as the same; f
	 * must not be null.
	 */
	public boolean isSameFont(GraphicsFont f){
		if(!getFontName().equals(f.getFontName())){
			return false;
		}
		if(Math.abs(getSize()-f.getSize())>0.1){
			return false;
		}
		if(getStyle() != f.getStyle()){
			return false;
		}
		return true;
	}
	
	/**
	 * The italic attribute is spelled isItatic here and in fromXml, so both must change together;
	 * baseline is written but never read back.
	 */
	public Element toXml(Document doc) {
		Element rv = doc.createElement("fontInfo");
		rv.setAttribute("baseline", String.valueOf(getBaselineOffset()));
		rv.setAttribute("fontSize", String.valueOf(getSize()));
		rv.setAttribute("isBold", String.valueOf(isBold()));
		rv.setAttribute("isItatic", String.valueOf(isItalic()));
		rv.setAttribute("isUnderline", String.valueOf(isUnderline()));
		rv.setAttribute("fontName", getFontName());
		return rv;
	}
	
	/**
	 * A missing fontSize attribute gives an empty string, and Float.valueOf then throws
	 * NumberFormatException; flag values other than "true" (any case) read as false.
	 */
	public Object fromXml(Element el) {
		if(null != el && "fontInfo".equals(el.getNodeName())) {
			this.setSize(Float.valueOf(el.getAttribute("fontSize")));
			this.setBold(Boolean.valueOf(el.getAttribute("isBold")));
			this.setItalic(Boolean.valueOf(el.getAttribute("isItatic")));
			this.setUnderline(Boolean.valueOf(el.getAttribute("isUnderline")));
			this.setFontName(el.getAttribute("fontName"));
			return this;
		}
		return null;
	}
	public UOFFont getUofFont() {
		return uofFont;
	}
}
