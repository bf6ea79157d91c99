/*
 * Maps a standard Macintosh glyph index to its glyph name by position in a fixed array; getName
 * returns null for any index outside it. The class holds no per-instance state, so every instance
 * gives the same answers.
 */
package ralleza.opentype.glyph;

/**
 * 标准Macintosh字形顺序的258个字形名（post表格式1与2使用）
 */
public class StandardGlyphNames {
	/**
	 * Order matters: each name's position is its standard glyph index, so index 0 is .notdef and
	 * index 3 is space. Inserting, removing or moving an entry shifts every later index and
	 * changes the names returned for all glyphs after it. The array is static and never written,
	 * so one copy serves every instance.
	 */
	private static final String[] NAMES = {
			".notdef", ".null", "nonmarkingreturn", "space", "exclam", "quotedbl", "numbersign", "dollar",
			"percent", "ampersand", "quotesingle", "parenleft", "parenright", "asterisk", "plus", "comma",
			"hyphen", "period", "slash", "zero", "one", "two", "three", "four",
			"five", "six", "seven", "eight", "nine", "colon", "semicolon", "less",
			"equal", "greater", "question", "at", "A", "B", "C", "D",
			"E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T",
			"U", "V", "W", "X", "Y", "Z", "bracketleft", "backslash",
			"bracketright", "asciicircum", "underscore", "grave", "a", "b", "c", "d",
			"e", "f", "g", "h", "i", "j", "k", "l",
			"m", "n", "o", "p", "q", "r", "s", "t",
			"u", "v", "w", "x", "y", "z", "braceleft", "bar",
			"braceright", "asciitilde", "Adieresis", "Aring", "Ccedilla", "Eacute", "Ntilde", "Odieresis",
			"Udieresis", "aacute", "agrave", "acircumflex", "adieresis", "atilde", "aring", "ccedilla",
			"eacute", "egrave", "ecircumflex", "edieresis", "iacute", "igrave", "icircumflex", "idieresis",
			"ntilde", "oacute", "ograve", "ocircumflex", "odieresis", "otilde", "uacute", "ugrave",
			"ucircumflex", "udieresis", "dagger", "degree", "cent", "sterling", "section", "bullet",
			"paragraph", "germandbls", "registered", "copyright", "trademark", "acute", "dieresis", "notequal",
			"AE", "Oslash", "infinity", "plusminus", "lessequal", "greaterequal", "yen", "mu",
			"partialdiff", "summation", "product", "pi", "integral", "ordfeminine", "ordmasculine", "Omega",
			"ae", "oslash", "questiondown", "exclamdown", "logicalnot", "radical", "florin", "approxequal",
			"Delta", "guillemotleft", "guillemotright", "ellipsis", "nonbreakingspace", "Agrave", "Atilde", "Otilde",
			"OE", "oe", "endash", "emdash", "quotedblleft", "quotedblright", "quoteleft", "quoteright",
			"divide", "lozenge", "ydieresis", "Ydieresis", "fraction", "currency", "guilsinglleft", "guilsinglright",
			"fi", "fl", "daggerdbl", "periodcentered", "quotesinglbase", "quotedblbase", "perthousand", "Acircumflex",
			"Ecircumflex", "Aacute", "Edieresis", "Egrave", "Iacute", "Icircumflex", "Idieresis", "Igrave",
			"Oacute", "Ocircumflex", "apple", "Ograve", "Uacute", "Ucircumflex", "Ugrave", "dotlessi",
			"circumflex", "tilde", "macron", "breve", "dotaccent", "ring", "cedilla", "hungarumlaut",
			"ogonek", "caron", "Lslash", "lslash", "Scaron", "scaron", "Zcaron", "zcaron",
			"brokenbar", "Eth", "eth", "Yacute", "yacute", "Thorn", "thorn", "minus",
			"multiply", "onesuperior", "twosuperior", "threesuperior", "onehalf", "onequarter", "threequarters", "franc",
			"Gbreve", "gbreve", "Idotaccent", "Scedilla", "scedilla", "Cacute", "cacute", "Ccaron",
			"ccaron", "dcroat" };

	/** 标准字形名，索引超出范围时为null */
	public String getName(int index) {
		// Both ends are checked, so getName(-1) and getName(NAMES.length) return null instead of
		// throwing ArrayIndexOutOfBoundsException; callers must handle null for indexes beyond the
		// standard set.
		if (index < 0 || index >= NAMES.length)
			return null;
		return NAMES[index];
	}
}
