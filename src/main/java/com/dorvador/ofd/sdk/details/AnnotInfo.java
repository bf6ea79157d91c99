/*
 * Holds one annotation's descriptive fields and a string parameter map, and can load the image the
 * annotation points to. Both the parameter map and the archive are supplied from outside;
 * getImgContent reads an image only when an archive is attached and a ResourcePath parameter is
 * present.
 */
package com.dorvador.ofd.sdk.details;

import ralleza.zip.archivers.zip.ZipArchiveEntry;
import ralleza.zip.archivers.zip.ZipFile;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipException;

import javax.imageio.ImageIO;

public class AnnotInfo {
	private String id;
	private String type;
	private String creator;
	private String lastmodDate;
	private String subType;
	private String remark;
	private String textContent;
	/**
	 * Archive the image is read from; while it is unset, getImgContent returns null.
	 */
	private ZipFile zfile;
	private Map<String, String> params;

	public String getId() {
		return id;
	}

	protected void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public String getLastmodDate() {
		return lastmodDate;
	}

	public void setLastmodDate(String lastmodDate) {
		this.lastmodDate = lastmodDate;
	}

	public String getSubType() {
		return subType;
	}

	public void setSubType(String subType) {
		this.subType = subType;
	}

	public String getTextContent() {
		return textContent;
	}

	public void setTextContent(String textContent) {
		this.textContent = textContent;
	}

	/**
	 * Opens the archive entry named by ResourcePath and decodes it with ImageIO, which returns
	 * null when no registered reader accepts the bytes.
	 */
	public BufferedImage getImgContent() throws ZipException, IOException {
		if (zfile == null)
			return null;
		String resPath = params.get("ResourcePath");
		if (resPath == null)
			return null;
		ZipArchiveEntry zentry = zfile.getEntry(resPath);
		InputStream is = zfile.getInputStream(zentry);
		BufferedImage img = ImageIO.read(is);
		is.close();
		return img;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public Map<String, String> getParameters() {
		return params;
	}

	/**
	 * The map is created on first use, so getParameters returns null until something is added; a
	 * repeated name overwrites the earlier value.
	 */
	public void addParameter(String name, String value) {
		if (params == null) {
			params = new HashMap<>();
		}
		params.put(name, value);
	}

	public void setZipFile(ZipFile zfile) {
		this.zfile = zfile;
	}
}
