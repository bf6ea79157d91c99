/*
 * An EDF page that can serve as a watermark and counts references made to it. Each factory casts
 * the UofDocument to EDFDocument, builds one shape, places it in a new layer, and sizes the page
 * to the given width and height. It then takes unique IDs from the document for the shape, layer
 * and watermark, and marks the document edited. The reference list is created lazily, and only
 * addReference creates it.
 */
package office.dom.edf;

import ralleza.common.Referable;
import ralleza.office.dom.uof.EmbedImage;
import ralleza.office.dom.uof.UofDocument;
import ralleza.office.graphics.Color2;
import ralleza.office.graphics.PageUnit;
import ralleza.office.util.ImageUtils;
import ralleza.util.StringTool;

import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 水印
 */
public class Watermark extends EDFPage implements Referable{
	private int kind = 0;
	/**
	 * Stays null until the first addReference; getReferenceCount reports 0 while it is null.
	 */
	private List<Object> refs = null;
	private String name;

	public Watermark() {

	}
	/**
	 * Copies the given page's children in order; page attributes and identifier are not copied.
	 */
	public Watermark(EDFPage page){
		for(int i=0;i<page.getChildrenCount();i++){
			this.appendChild(page.getChildAt(i));
		}
	}
	
	public int getKind() {
		return this.kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName3() {
		return this.name;
	}

	@Override
	public int getTypeCode() {
		return 18;
	}

	@Override
	public String getTypeName() {
		return "template";

	}

	@Override
	public int getReferenceCount() {
		if(refs==null)
			return 0;
		return refs.size();
	}

	@Override
	public void addReference(Object o) {
		if(refs==null)
			refs = new ArrayList<Object>();
		refs.add(o);

	}

	@Override
	public void appendReference(Object o) {
		// Does nothing until addReference has created the list.
		if(refs==null)
			return;
		refs.add(o);

	}

	@Override
	public String getReferenceInfo() {
		// Lists each referrer's hash code followed by a comma, e.g. "12,34,".
		if(getReferenceCount()<1)
			return "not been referenced!";
		StringBuilder sb = new StringBuilder();
		for(Object o :refs){
			sb.append(o.hashCode()+",");
		}
		return sb.toString();
	}
	
	/**
	 * 创建图片水印
	 */
	public static Watermark createImageWatermark(UofDocument uofDoc,BufferedImage image,float pageWidth,float pageHeight,float width, float height)throws Exception{
		// uofDoc must be an EDFDocument, or the cast throws ClassCastException.
		EDFDocument doc = (EDFDocument)uofDoc;
		Watermark wm = new Watermark();
		//水印图形
		EmbeddedImageShape picElement = new EmbeddedImageShape();
		//图像资源
		String tempPath=doc.getTempPath() + StringTool.getGuidStr() + ".png";
		// The image is written as a PNG with a GUID name under the document's temp path, then
		// registered as an embedded image.
		ImageUtils.saveImage(image, "PNG", tempPath);
		EmbedImage embedImg = doc.getEmbedImageByPath(new File(tempPath));
		embedImg.setFormat("png");
		
		picElement.setName(String.valueOf(doc.getUniqueId(picElement.getClass())));
		
		// A size below 0.001 or larger than the page falls back to the page size; e.g. width 0 on
		// a 210-wide page becomes 210.
		if(width<0.001f||width>pageWidth)
			width = pageWidth;
		if(height<0.001f||height>pageHeight)
			height = pageHeight;
		
		picElement.setWidth(width);
		picElement.setHeight(height);
		// Centres the shape, e.g. page 210 and width 100 give x = 55. Offsets under 0.001 clamp to
		// 0.
		float x = (pageWidth-width)/2;
		if(x<0.001f)x =0f;
		picElement.setX(x);
		float y = (pageHeight-height)/2;
		
		if(y<0.001f)y=0f;
		picElement.setY(y);
		
	    // Scales by width horizontally and height vertically, so a unit image square fills the
	    // shape box.
	    AffineTransform transform=new AffineTransform(width, 0, 0, height, 0, 0);	
	    picElement.getProperties().setTransform(transform);
		picElement.setImage(embedImg);
			
		//装入Layer
		Layer l = new Layer();
		l.setIdentifier(doc.getUniqueId(l));
		l.addShape(picElement);

		wm.appendChild(l);
		wm.getPageAttributes().setWidth(pageWidth);
		wm.getPageAttributes().setHeight(pageHeight);
		wm.setIdentifier(doc.getUniqueId(wm));
		doc.setEdited(true);
		return wm;
	}
	
	/**
	 * 创建文字水印
	 */
	public static Watermark createTextWatermark(UofDocument uofDoc,String text, String fontFamily,
			float fontSize, boolean rotated, Color2 color,float pageWidth,float pageHeight) {
		
		// Like the image factory, this requires an EDFDocument.
		EDFDocument doc = (EDFDocument)uofDoc;
		
		TextElement textelement = new TextElement();
		EdfTextShape textshape = new EdfTextShape();
		textelement.addRun(textshape);
        //设置水印字文本
		textshape.setContent(text);
        // Unrotated box: fontSize per character wide and fontSize high, baseline at 0.87 ×
        // fontSize; e.g. 4 characters at size 20 give rw 80, rh 20, y 17.4.
        float rw=fontSize*text.length();
        float rh=fontSize;
        float x = 0;
        float y=fontSize*(float)0.87;        
        
        // The rotated start moves left and down by half the run length. The box becomes a square
        // of side (rw + rh) × 0.707, e.g. (80 + 20) × 0.707 = 70.7, and the text turns by 315
        // degrees.
        if(rotated){
	        //旋转处理，设置图形偏移
	        x -=rw/2;
			y +=rw/2;
			
			rw=(rw+rh)*0.707f;
			rh=rw;
	      //旋转图形
	        AffineTransform trans;
	    	trans = AffineTransform.getRotateInstance(Math.toRadians(45+270));
	    	textelement.getProperties().setTransform(trans);
        }
        
        //设置各个字符的坐标值
        float[] xarray = new float[text.length()];
        float[] yarray = new float[text.length()];
        for (int i = 0; i < xarray.length; i++) {
        	xarray[i] = x;
        	yarray[i] = y;
        	x += fontSize;
        }
        textshape.setXPositions(xarray);
        textshape.setYPositions(yarray);
        
		// Centres the box on the page using the rotated or unrotated size.
		textelement.setX((pageWidth-rw)/2);
		textelement.setY((pageHeight-rh)/2);
        textelement.setWidth(rw);
        textelement.setHeight(rh);        
        
        //设置字格式        
        textelement.getFontAttr().setFont(doc.getFontByName(fontFamily));	//字族名
        // The font size passes through mill2point, while the layout above uses the raw fontSize
        // value.
        textelement.getFontAttr().setFontSize((float)(PageUnit.mill2point(fontSize)));	//字号
        textelement.getFontAttr().setColor(color);	//字体颜色
                
        //设置画线属性
        textelement.getProperties().setFilled(true);	//填充
        textelement.getProperties().setBackColor(color);	//填充颜色
        textelement.getProperties().setStroked(false);	//绘制
        textelement.setName(doc.getUniqueId(textelement));
		//装入Layer
		Layer l = new Layer();
		l.setIdentifier(doc.getUniqueId(l));
		l.addShape(textelement);
		
		Watermark wm = new Watermark();
		wm.appendChild(l);
		wm.getPageAttributes().setWidth(pageWidth);
		wm.getPageAttributes().setHeight(pageHeight);
		wm.setIdentifier(doc.getUniqueId(wm));
		doc.setEdited(true);
		return wm;
	}

}
