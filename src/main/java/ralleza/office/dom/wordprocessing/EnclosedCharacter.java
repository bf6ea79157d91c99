package ralleza.office.dom.wordprocessing;

/** The enclosure of characters (带圈字符): the characters drawn inside a circle. */
public class EnclosedCharacter {
}
