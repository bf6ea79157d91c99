/*
 * Builds Swing file-chooser filters that match files by extension. The static getFilter maps a
 * known extension to a prebuilt filter and remembers it per requested string. accept lowercases a
 * file's extension through getExtension and looks it up in the extensions table, and it lets every
 * directory through. getDescription builds a label and caches it; changing the extensions, the
 * description or acceptAll clears that cache. getFilterExtension searches the same static cache in
 * reverse, from a filter back to its key.
 */
package ralleza.paper;

import java.io.File;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.filechooser.FileFilter;

/**
 * A simple, easy-to-use FileFilter that filters by file-extension.
 */
@SuppressWarnings("unchecked")
public class OfficeFileFilter extends FileFilter {

  private static String UNKNOWN_TYPE_DESCRIPTION = "Type Unknown";
  private static String HIDDEN_FILE_DESCRIPTION = "Hidden File";
  
  private Hashtable<String,OfficeFileFilter> extensions = null;
  private String description = null;
  private String cachedDescription = null;
  private boolean acceptAll = true;
  
  private static Map<String,FileFilter> filterCache = new HashMap<String,FileFilter>();
  
  public static FileFilter getFilter(String extension){
	  // The cache key is the string exactly as passed, so "JPG" and "jpg" each build and store
	  // their own filter instance.
	  if (filterCache.containsKey(extension)) return filterCache.get(extension);
	  OfficeFileFilter filter=null;
	  if ("jpg".equalsIgnoreCase(extension)||"jpeg".equalsIgnoreCase(extension)){
		  filter=new OfficeFileFilter(new String[]{"jpg","jpeg"},"JPEG图像");
	  }else if("tif".equalsIgnoreCase(extension)||"tiff".equalsIgnoreCase(extension)){
		  filter=new OfficeFileFilter(new String[]{"tif","tiff"},"TIFF图像");
	  }else if("png".equalsIgnoreCase(extension)){
		  filter=new OfficeFileFilter(new String[]{"png"},"PNG图像");
	  }else if("bmp".equalsIgnoreCase(extension)){
		  filter=new OfficeFileFilter(new String[]{"bmp"},"位图图像");
	  }else if("doc".equalsIgnoreCase(extension)){
		  filter=new OfficeFileFilter("doc","WORD97-2003格式");
	  }else if("docx".equalsIgnoreCase(extension)){
		  filter=new OfficeFileFilter("docx","WORD2007格式");
	  }else if("rtf".equalsIgnoreCase(extension)){
		  filter=new OfficeFileFilter("rtf","富文本格式");
	  }else if("txt".equalsIgnoreCase(extension)){
		  filter=new OfficeFileFilter("txt","无格式文本");
	  }else if("uof".equalsIgnoreCase(extension)){
		  filter=new OfficeFileFilter("uof","中文办公软件文档格式");
	  }else if("uot".equalsIgnoreCase(extension)){
		  filter=new OfficeFileFilter("uot","中文办公软件文档格式2.0");
	  }else if("uos".equalsIgnoreCase(extension)){
		  filter=new OfficeFileFilter("uos","中文办公软件文档格式2.0");
	  }else if("uoa".equalsIgnoreCase(extension)){
		  filter=new OfficeFileFilter("uoa","中文办公软件文档格式2.0扩展");
	  }else if("uom".equalsIgnoreCase(extension)){
		  filter=new OfficeFileFilter("uom","中文办公软件文档格式2.0扩展");
	  }else if("uop".equalsIgnoreCase(extension)){
		  filter=new OfficeFileFilter("uop","中文办公软件文档格式2.0");
	  }else if("xml".equalsIgnoreCase(extension)){
		  filter=new OfficeFileFilter("xml","中联部流式文件");
	  }else if("edf".equalsIgnoreCase(extension)){
		  filter=new OfficeFileFilter("edf","中联部版式文档");
	  }else if("dia".equalsIgnoreCase(extension)){
		  filter=new OfficeFileFilter("dia","版联08格式");
	  }else if("ofd".equalsIgnoreCase(extension)){
		  filter=new OfficeFileFilter("ofd","国家版式文档标准格式");
	  }else if("pdf".equalsIgnoreCase(extension)){
		  filter=new OfficeFileFilter("pdf","Adobe便携式文档");
	  }else if("html".equalsIgnoreCase(extension)){
		  filter=new OfficeFileFilter("html","HTML网页文件");
	  }
	  // An extension that matches no branch leaves filter null, and that null is cached too. Later
	  // calls for it return null through the containsKey check.
	  filterCache.put(extension, filter);
	  return filter;
  }
  
  /**
   * Creates a file filter. If no filters are added, then all
   * files are accepted.
   */
  public OfficeFileFilter() {
	  // With an empty table, accept rejects every file that is not a directory until an extension
	  // is added.
	  this.extensions = new Hashtable<String,OfficeFileFilter>(1);
  }

  /**
   * Creates a file filter that accepts files with the given extension.
   * Example: new OfficeFileFilter("jpg");
   */
  public OfficeFileFilter(String extension) {
    this(extension,null);
  }

  /**
   * Creates a file filter that accepts files with the given extension.
   * Example: new OfficeFileFilter("jpg", "JPEG Image Images");
   */
  public OfficeFileFilter(String extension, String description) {
    this();
    // A null extension or description is skipped, so new OfficeFileFilter(null) accepts only
    // directories.
    if(extension!=null) addExtension(extension);
    if(description!=null) setDescription(description);
  }

  /**
   * Creates a file filter from the given string array and description.
   * Example: new OfficeFileFilter(String[] {"gif", "jpg"}, "Gif and JPG Images");
   * 
   * Note that the "." before the extension is not needed.
   */
  public OfficeFileFilter(String[] filters, String description) {
    this();
    for (int i = 0; i < filters.length; i++) {
      addExtension(filters[i]);
    }
    if (description!=null) setDescription(description);
  }

  /**
   * Return true if this file should be shown in the directory pane,
   * false if it shouldn't.
   */
  @Override
  public boolean accept(File file) {
    if(file != null) {
		// Directories always pass, so the chooser can still navigate into folders.
		if(file.isDirectory()) return true;
		String extension = getExtension(file);
        // Only the table's keys matter here; every value is this filter itself.
        if(extension != null && extensions.get(extension) != null) {
			return true;
        };
    }
    return false;
  }

  public static String getExtension(File file) {
    if(file != null) {
      String filename = file.getName();
      int i = filename.lastIndexOf('.');
      // i>0 rejects names whose only dot is the first character, such as ".profile", and the upper
      // bound rejects a trailing dot. For example, "Report.DOCX" yields "docx".
      if(i>0 && i<filename.length()-1) {
        return filename.substring(i+1).toLowerCase();
      };
    }
    return null;
  }

  private void addExtension(String extension) {
    if(extensions == null) {
      extensions = new Hashtable<String,OfficeFileFilter>(5);
    }
    // Keys are lowercased to match getExtension's lowercase result, and the cache is cleared so
    // the next getDescription lists the new extension.
    extensions.put(extension.toLowerCase(), this);
    this.cachedDescription = null;
  }
  
  @Override
  public String getDescription() {
    if(cachedDescription == null) {
      // acceptAll starts true, so the extension list is appended unless setAcceptAll(false) was
      // called. For example, {"jpg","jpeg"} with "JPEG图像" gives "JPEG图像 (*.jpg, *.jpeg)", with the
      // extensions in the Hashtable's enumeration order.
      if(description == null || isAcceptAll()) {
        cachedDescription = description==null?"(":description+" (";
        // build description
        Enumeration extensionsEnumeration = extensions.keys();
        if(extensionsEnumeration != null && extensionsEnumeration.hasMoreElements()) {
          cachedDescription += "*." + (String) extensionsEnumeration.nextElement();
          while(extensionsEnumeration.hasMoreElements()) {
            cachedDescription += ", *." + (String) extensionsEnumeration.nextElement();
          };
        }
        cachedDescription += ")";
      } else {
        // A bare description is returned only when a description exists and acceptAll is false.
        cachedDescription = description;
      };
    }
    return cachedDescription;
  }

  private void setDescription(String description) {
    this.description = description;
    this.cachedDescription = null;
  }
    
  public void setAcceptAll(boolean accept) {
	  	this.acceptAll =accept;
	    this.cachedDescription = null;
  }

  public boolean isAcceptAll() {
	  	return this.acceptAll;
  }
  @Override
  public String toString(){
	  return this.getDescription();
  }
  
  public static String getFilterExtension(FileFilter filter){
	  String ext = "all";
	  for(String key:filterCache.keySet()){
		  // This class does not override equals, so only the instance that getFilter handed out
		  // matches. Any other filter falls through to "all".
		  if (filter.equals(filterCache.get(key))) return key;
	  }
	  return ext;
  }
}
