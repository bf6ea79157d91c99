package ralleza.office.dom;

public class StyleRank {
}
