/*
 * Holds font names for five character classes (western, East Asian, hAnsi, complex and symbol)
 * plus a UOFFont under a MetaInfo parent, along with the UOF path of the font set. Every value is
 * a plain get/set pair with no checks.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.UOFFont;
import ralleza.office.dom.uof.AbstractNode;
import ralleza.office.dom.uof.MetaInfo;

/**
 * 字体设置 
 */
public class FontSettings extends MetaInfo{
	
	/**
	 * The parent node goes straight to MetaInfo, and nothing else is set up here.
	 */
	public FontSettings( AbstractNode parent) {
		super(parent);
	}
	
	/*************************属性************************/
	//UOF中路径
	private String styleSetPath = "UOF/式样集/字体集";
	/**
	 * All five names start null and change only through their setters. No setter checks or trims
	 * its value, so null or empty names are stored as given.
	 */
	private String asciiFontName = null;//西文字符
	private String eastAsiaFontName = null;//中文字符
	private String hAnsiFontName = null;
	private String complexFontName = null;//复杂字符
	private String symbolFontName = null;//符号字符

	
	/*********************字体使用************************/
	private UOFFont font = null;//字体
	public UOFFont getFont() {
		return font;
	}
	public void setFont(UOFFont font) {
		this.font = font;
	}
	/*******************hAnsi字符字体***********************/
	public String getHAnsiFontName() {
		return hAnsiFontName;
	}
	public void setHAnsiFontName(String hAnsiFontName) {
		this.hAnsiFontName = hAnsiFontName;
	}
	
	/*********************中文字符字体***********************/
	public String getEastAsiaFontName() {
		return eastAsiaFontName;
	}
	public void setEastAsiaFontName(String eastAsiaFontName) {
		this.eastAsiaFontName = eastAsiaFontName;
	}
	
	/******************西文字符*****************************/
	public String getAsciiFontName() {
		return asciiFontName;
	}
	public void setAsciiFontName(String asciiFontName) {
		this.asciiFontName = asciiFontName;
	}
	
	
	/******************与UOF相关部分******************/
	public String getStyleSetPath(){
		return this.styleSetPath;
	}
	
	/**
	 * Replaces the default path UOF/式样集/字体集, and the new value is not checked.
	 */
	public void setStyleSetPath(String stylePath){
		this.styleSetPath = stylePath;
	}
	public String getComplexFontName() {
		return complexFontName;
	}
	public void setComplexFontName(String complexFontName) {
		this.complexFontName = complexFontName;
	}
	public String getSymbolFontName() {
		return symbolFontName;
	}
	public void setSymbolFontName(String symbolFontName) {
		this.symbolFontName = symbolFontName;
	}
}
