package ralleza.office.util;

/**
 * The folders of the program; see RallezaPaths. tempDir is the
 * program's own temporary folder.
 */
public class OfficePaths extends RallezaPaths {
	/**
	 * tempDir is the same folder as rallezaDir, not a subfolder of it.
	 */
	public static final String tempDir = RallezaPaths.rallezaDir;
}
