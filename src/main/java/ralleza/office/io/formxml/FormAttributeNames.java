package ralleza.office.io.formxml;

/**
 * The names the form XML handlers use for the tag a handler reads and for its debug switch.
 */
public interface FormAttributeNames {
}
