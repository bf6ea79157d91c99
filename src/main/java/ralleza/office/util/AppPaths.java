package ralleza.office.util;

/**
 * The folders of the program, under the name its callers use; see RallezaPaths.
 */
public class AppPaths extends RallezaPaths {
}
