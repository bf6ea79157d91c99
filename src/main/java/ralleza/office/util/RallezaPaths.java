/*
 * Central path constants: user-facing roots that all equal the user home directory, per-module
 * temporary directories under the system temp directory, and per-module data and config paths
 * under the app-data directory. Loading the class runs the static block, which creates the wp, ss,
 * pg and fm temp directories; the edf and ralleza directories are made on demand by
 * createTempFileInCategory. normalizeDirPath and createTempFileInCategory build paths from these
 * constants and create missing directories before returning.
 */
package ralleza.office.util;

import java.io.File;
import java.io.IOException;

import javax.swing.filechooser.FileSystemView;

import ralleza.office.display.SystemEnv;

public class RallezaPaths {
	public final static String APP_NAME = "ralleza";
	
	
	public final static String rootDir = SystemEnv.getUserHomeDirectory();//用户主目录
	
	public final static String workRoot = rootDir; //用户主目录
	public final static String outputRoot = rootDir; //用户主目录
	public final static String exportRoot = rootDir; //用户主目录
	public final static String importRoot = rootDir; //用户主目录
	public final static String backupRoot = rootDir; //用户主目录
	public final static String logRoot = rootDir; //用户主目录
	
	//临时文件目录
	private final static String baseDir = SystemEnv.getTempDirectory();
	public final static String rallezaDir = baseDir + APP_NAME + File.separator; // cpcns临时目录
	public final static String wpDir = baseDir + "wp" + File.separator;
	public final static String edfDir = baseDir + "edf" + File.separator;
	public final static String ssDir = baseDir + "ss" + File.separator;
	public final static String pgDir = baseDir + "pg" + File.separator;
	public final static String fmDir = baseDir + "fm" + File.separator;
	static {
		for (String dir : new String[] { wpDir, ssDir, pgDir, fmDir }) new File(dir).mkdirs();
	}
	
	/**
	 * Maps a slash or backslash path onto rootDir with the last segment lower-cased behind a dot:
	 * \Docs\Cache becomes rootDir + Docs + separator + .cache + separator. An empty input yields
	 * rootDir + . + separator.
	 */
	public static String normalizeDirPath(String defaultPath) {
		String dir = RallezaPaths.rootDir;
		defaultPath = defaultPath.replace("\\", "/");
		// The loop repeats because one replaceAll pass turns /// into //, not /.
		while(defaultPath.indexOf("//") > -1) {
			defaultPath = defaultPath.replaceAll("//", "/");
		}
		if(defaultPath.startsWith("/")) {
			defaultPath = defaultPath.substring(1);
		}
		String[] pathlet = defaultPath.split("/");
		for(int x=0; x<pathlet.length; x++) {
			if(x == pathlet.length-1) {
				dir += "." + pathlet[x].toLowerCase()+ File.separator;
			} else {
				dir += pathlet[x]+ File.separator;
			}
		}
		File file = new File(dir);
		if(!file.exists())file.mkdirs();
		return dir;
	}
	
	private final static String dataRoot = SystemEnv.getAppDataDirectory() + "ralleza" + File.separator;
	public final static String dataRootDir = dataRoot; //应用目录下的数据目录 
	public final static String dataConfigPath = dataRootDir +"configproperties.properties";
	
	public final static String dataWpDir = dataRoot + "wp" + File.separator;
	public final static String dataWpConfigPath = dataWpDir +"configproperties.properties";
	
	public final static String dataEdfDir = dataRoot + "edf" + File.separator;
	public final static String dataEdfConfigPath = dataEdfDir +"configproperties.properties";
	
	public final static String dataSsDir = dataRoot + "ss" + File.separator;
	public final static String dataSsConfigPath = dataSsDir +"configproperties.properties";
	
	public final static String dataPgDir = dataRoot + "pg";
	public final static String dataPgConfigPath = dataPgDir + "configproperties.properties";
	
	public final static String dataFmDir = dataRoot + "fm";
	public final static String dataFmConfigPath = dataFmDir+ "configproperties.properties";
	
	//系统默认目录路径
	public static String getDesktopPath() {
		// Returns the FileSystemView default directory with a trailing separator.
		FileSystemView fsv = FileSystemView.getFileSystemView();
		return fsv.getDefaultDirectory().getAbsolutePath() + File.separator;
	}
	
	public static File createTempFile(String extend) throws IOException {
		// APP_NAME matches none of the categories, so these files go to rallezaDir.
		return createTempFileInCategory(APP_NAME, extend);
	}
	
	public static File createTempFileInCategory(String category, String extend) throws IOException {
		// Unknown categories fall back to the ralleza temp directory.
		String dir = rallezaDir;
		if("edf".equalsIgnoreCase(category)) {
			dir = edfDir;
		}else if("wp".equalsIgnoreCase(category)) {
			dir = wpDir;
		}else if("ss".equalsIgnoreCase(category)) {
			dir = ssDir;
		}else if("pg".equalsIgnoreCase(category)) {
			dir = pgDir;
		}else if("fm".equalsIgnoreCase(category)) {
			dir = fmDir;
		}
		File file = new File(dir);
		if(!file.exists())file.mkdirs();
		// The category compare ignores case, and txt or .txt both yield a name of the form ~tmp_
		// plus a random part plus .txt.
		if(!extend.startsWith(".")) {
			extend = "."+extend;
		}
		return File.createTempFile("~tmp_", extend, file);
	}

}
