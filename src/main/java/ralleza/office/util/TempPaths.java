package ralleza.office.util;

/**
 * The folders of the program; see RallezaPaths.
 */
public class TempPaths extends RallezaPaths {
}
