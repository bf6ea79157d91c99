/*
 * Declares a subclass of Node2 that adds no fields or behaviour.
 */
package office.dom.edf;

public class EdfNode2 extends Node2 {
				
}
