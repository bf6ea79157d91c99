package ralleza.office.graphics;

import ralleza.core.BaseObject;

import java.util.ArrayList;
import java.util.List;

/*
 * The colorspace model of graphic context. 
 */
public class ColorSpace extends BaseObject{
	/**
	 * Gray space type.
	 */
	public static final int TYPE_GRAY=0;
	/**
	 * RGB colorspace type.
	 */
	public static final int TYPE_RGB=1;
	/**
	 * ARGB colorspace type.
	 */
	public static final int TYPE_ARGB=2;
	/**
	 * Linear RGB colorspace type.
	 */
	public static final int TYPE_SCRGB=3;
	/**
	 * CMYK colorspace type.
	 */
	public static final int TYPE_CMYK=4;
	/**
	 * ACMYK(alpha + CMYK) colorspace type.
	 */
	public static final int TYPE_ACMYK=5;	
	/**
	 * Default colorspace bitdepth. Currently the bitdepth is 8.
	 */
	public static final int DEFAULT_BIT_DEPTH=8;
	/**
	 * Name of gray colorspace.
	 */
	public static final String NAME_GRAY="GRAY";
	/**
	 * Name of RGB colorspace.
	 */
	public static final String NAME_RGB="RGB";
	/**
	 * Name of ARGB colorspace.
	 */
	public static final String NAME_ARGB="ARGB";
	/**
	 * Name of Linear RGB colorspace.
	 */
	public static final String NAME_SCRGB="SCRGB";
	/**
	 * Name of CMYK colorspace.
	 */
	public static final String NAME_CMYK="CMYK";
	/**
	 * Name of ACMYK(alpha + CMYK) colorspace.
	 */
	public static final String NAME_ACMYK="ACMYK";
	/**
	 * Gets the Color space type from it's name.Default color space is RGB colorspace.
	 */
	public static int typeFromName(String name){
		// Matching ignores case. Null or any unknown name falls through to RGB.
		if(NAME_GRAY.equalsIgnoreCase(name)){
			return TYPE_GRAY;
		}
		if(NAME_ARGB.equalsIgnoreCase(name)){
			return TYPE_ARGB;
		}
		if(NAME_SCRGB.equalsIgnoreCase(name)){
			return TYPE_SCRGB;
		}
		if(NAME_CMYK.equalsIgnoreCase(name)){
			return TYPE_CMYK;
		}
		if(NAME_ACMYK.equalsIgnoreCase(name)){
			return TYPE_ACMYK;
		}
		return TYPE_RGB;
	}
	/**
	 * Returns the name of a given type of colorspace.
	 */
	public static String nameOfType(int type){
		// Any unknown type maps to the RGB name.
		switch(type){
		case(TYPE_GRAY):
			return NAME_GRAY;
		case(TYPE_ARGB):
			return NAME_ARGB;
		case(TYPE_SCRGB):
			return NAME_SCRGB;
		case(TYPE_CMYK):
			return NAME_CMYK;
		case(TYPE_ACMYK):
			return NAME_ACMYK;
		default:
			return NAME_RGB;
		}
	}
	/** The constant gray color space. */
	public static ColorSpace GRAY_SPACE = ColorSpace.ofType(TYPE_GRAY);
	/** The constant RGBcolor space. */
	public static ColorSpace RGB_SPACE = ColorSpace.ofType(TYPE_RGB);
	/** The constant ARGB colo space.*/
	public static ColorSpace ARGB_SPACE = ColorSpace.ofType(TYPE_ARGB);
	/** The constant linear RGB color space. */
	public static ColorSpace SCRGB_SPACE = ColorSpace.ofType(TYPE_SCRGB);
	/** The constant CMYK color sapce.*/
	public static ColorSpace CMYK_SPACE = ColorSpace.ofType(TYPE_CMYK);
	/** The constant ACMYK color space.*/
	public static ColorSpace ACMYK_SPACE = ColorSpace.ofType(TYPE_ACMYK);
		
	/**
	 * Retrieves the default colorspace uof adopts.
	 */
	public  static ColorSpace getDefault(){
		// A new instance is built on each call, so callers may change it without affecting the
		// shared constants.
		return ColorSpace.ofType(ColorSpace.TYPE_RGB);
	}
	

	/**
	 * Returns colorspace with a given type.
	 */
	public static ColorSpace ofType(int colorSpaceType){
		// Each call creates a new mutable object. The static constants above are not cached
		// copies, and their fields can still be changed through the setters.
		return new ColorSpace(colorSpaceType);
	}
	
	
	
	/**
	 * The colorspace type of this color. This type should be among {@link ColorSpace#TYPE_RGB}, {@link ColorSpace#TYPE_SCRGB}, {@link ColorSpace#TYPE_ARGB}, grayscale etc. 
	 */
	private int type=TYPE_RGB;
	private int bitDepth=DEFAULT_BIT_DEPTH;
	private String profile=null;
	/**
	 * Sets if this colorspace is indexed.
	 */
	private boolean indexed=false;
	
	public void setId(String id){
		setIdentifier(id);
	}
	public ColorSpace(){
		this(TYPE_RGB);
	}
	
	public ColorSpace(int type){
		this.type=type;
	}
	
	public int getBitDepth(){
		return bitDepth;
	}
	public void setBitDepth(int bitDepth){
		this.bitDepth=bitDepth;
	}
	
	public String getProfile(){
		return profile;
	}
	public void setProfile(String profie){
		this.profile=profie;
	}

	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	public String getTypeName(){
		// These are lowercase names, unlike the NAME_ constants. Any unknown type returns
		// "unknown".
		switch(type){
		case(TYPE_GRAY):
			return "gray";
		case(TYPE_RGB):
			return "rgb";
		case(TYPE_ARGB):
			return "argb";
		case(TYPE_SCRGB):
			return "scrgb";
		case(TYPE_CMYK):
			return "cmyk";
		case(TYPE_ACMYK):
			return "acmyk";			
		}
		return "unknown";
	}

	/**
	 * The palette if this colorspace is indexed.
	 */
	private List<Color2>palette=null;
	
	public  void addPaletteEntry(Color2 c){
		if(palette==null){
			palette=new ArrayList<Color2>();
		}
		palette.add(c);
	}
	public Color2 getPaletteEntry(int idx){
		if(palette==null){
			return null;
		}else{
			// Out-of-range indexes are clamped to the first or last entry instead of throwing. The
			// result is null only when no palette has ever been added.
			if(idx<0)idx=0;
			if(idx>=palette.size())idx=palette.size()-1;
			return palette.get(idx);
		}
	}
	/**
	 * Retrieve the coloring palette entry size.
	 */
	public int getPaletteSize(){
		if(palette==null)return 0;
		return palette.size();
	}

	@Override
	public String toString(){
		StringBuffer buf=new StringBuffer();
		buf.append(this.getClass().getSimpleName());
		// An unknown type appends no name. Linear RGB is written as "scRGB" here, not as
		// NAME_SCRGB.
		switch(type){
			case(TYPE_RGB):
				buf.append(NAME_RGB);
				break;
			case(TYPE_ARGB):
				buf.append(NAME_ARGB);
				break;
			case(TYPE_CMYK):
				buf.append(NAME_CMYK);
				break;
			case(TYPE_SCRGB):
				buf.append("scRGB");
				break;
			case(TYPE_ACMYK):
				buf.append(NAME_ACMYK);
				break;
			case(TYPE_GRAY):
				buf.append(NAME_GRAY);
		}
		buf.append("["+getDisplayName()+"]");
		if(getPaletteSize()!=0){
			buf.append(",with Palette["+getPaletteSize()+"]");
		}
		if(this.getProfile()!=null){
			buf.append(",with Profile="+this.getProfile());	
		}
		
		return buf.toString();
	}

	/** Binds a colour to this colour space: its components are read in this space. */
	public void bindColor(Color2 color) {
		color.setColorSpace(this);
	}

	@Override
	public int getNumComponents() {
		// Reports the component count of the type. Any unknown type reports 3.
		switch(type){
		case(TYPE_GRAY):
			return 1;
		case(TYPE_ARGB):
		case(TYPE_CMYK):
			return 4;
		case(TYPE_ACMYK):
			return 5;
		default:
			return 3;
		}
	}
	public boolean isIndexed() {
		return indexed;
	}
	public void setIndexed(boolean indexed) {
		this.indexed = indexed;
	}
}
