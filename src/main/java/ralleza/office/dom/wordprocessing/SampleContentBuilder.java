/*
 * Builds sample content in a WPDocument for testing: random lines taken from SAMPLE_TEXTS, a 10 by
 * 5 table, and paragraphs whose runs each show font, text-effect or paragraph attributes.
 * applyTestByKind picks a builder from a kind string. The section builders reuse the document's
 * last section, or create one when the document has no children, and then append their content
 * after what that section already holds. Each fill method builds one Paragraph from Runs in build
 * order and appends it to the given section. Two static flags decide which break characters the
 * paragraph sample adds.
 */
package ralleza.office.dom.wordprocessing;

import ralleza.office.dom.fill.Fill;
import ralleza.office.dom.uof.Border;
import ralleza.office.dom.uof.FontAttributes;
import ralleza.office.graphics.Color2;
import ralleza.office.history.ActionContext;
import ralleza.office.history.text.TextRangeCommand;

public class SampleContentBuilder {
	
	/**
	 * Holds 14 entries, indexes 0 to 13. The random pickers hard-code 14 and 13 instead of reading
	 * the array length, so adding or removing an entry also means changing those numbers. The last
	 * entry has its own embedded "\n", so it takes two lines when inserted.
	 */
	static final  String[] SAMPLE_TEXTS = new String[]{
		"该是最后一次让你心疼，分不清这是梦还是真，不能肯定对你没有恨，我该如何继续你别问．一生把你放在梦里面，尽管就要从此分开。",
		"你迷人的眼神，俘虏了我的心，我想没有什么比这更致命，我想要结束这段迷失的感情，可我发现没有勇气和你说再见，难道注定爱上你伤的是自己？",
		"从相识到相爱，从冷漠到关怀，从拒绝到依赖，一段情如果消失的太快，可不可以当它是命运的安排？",
		"突然不想让你知道，在我心中你多重要，今夜星光多美好，适合用寂寞去凭吊。",
		"期待你象英勇的近位军，动也不动守卫着爱情。我要送你日不落的想念，寄出爱的明信片。",
		"你在你家的电脑上按ｃｔｒｌ＋ｃ，在公司的电脑上按ｃｔｒｌ＋ｖ\u3000是肯定不行的，即使同一篇文章也不行，不不，多贵的电脑都不行。",
		"美国：谁骂我我打谁．英国：美国打谁我打谁．中国：谁打我我骂谁!",
		"半冷半暖秋天，熨帖在你身边，静静看着流光飞舞，洒下一片缠绵，和有情人做快乐事，别问是劫是缘。",
		"穿梭一段又另一段感情中，爱为何总填不满也掏（［不空，尝试亲吻尝试拥抱或沟通，没有感觉在尝试也没有用，大多数人都相同，喜欢的只是爱情的面孔。",
		"不以淫荡动世人，就以风骚惊天下!",
		"爱还未来，天地间风云突然变，有情有义的人总会回来，爱恨纠缠的生生世世......",
		"你知道我的梦，你知道我的痛，你知道我们感受都相同，分享你我的力量，就能把彼此的路照亮...",
		"你言难开口，用鱼鳞作证，说天定弄人你爱我不能．我知道那片禁海会很危险，可我放不下对你的思念，爱如山雨如针都随风起，海得尽头住着你．",
		"g: Do you free tonight? \n b: yes,I am free tonight."
		
	};
	
	/**
	 * Only fillParagraphSample reads these flags. If option one is on, a page break follows the
	 * doubled sample text. If option two is on, a section break follows it. If both are on, the
	 * page break comes first in the same run.
	 */
	private static boolean enableOptionOne = true;
	private static boolean enableOptionTwo = false;
	
	/**
	 * Passes 5 extra lines, so the inserted text is six random samples joined by five "\n"
	 * separators.
	 */
	public static long insertRandomText(WPDocument doc, long pos){
		return insertRandomLines(5, doc, pos);
	}
	
	/**
	 * Makes one string and inserts it in a single insertString call at pos, so the whole block
	 * lands at one offset.
	 */
	public static long insertRandomLines(int lines, WPDocument doc, long pos){
		// Math.random() is in [0,1), so times 14 gives [0,14), and the cast truncates that to
		// 0..13. Every index in SAMPLE_TEXTS is reachable with equal chance, and repeats are
		// possible.
		int index  = (int)(Math.random()*14);
		String newText = SAMPLE_TEXTS[index];
		// Adds `lines` more samples after the first one. For lines = 2 the result has three
		// samples and two separators. A zero or negative count skips the loop, so just one sample
		// is inserted.
		for(int i=0; i<lines; i++){
			index = (int)(Math.random()*14);
			newText = newText + "\n"+SAMPLE_TEXTS[index];
		}
		
		doc.insertString(pos, newText);
		
		// Returns the length of the built Java string in UTF-16 chars, counting the "\n"
		// separators. It is not read back from the document after the insert.
		return newText.length();
	}
	
	// A numeric kind inserts that many extra random lines instead of a sample
	public static long applyTestByKind(String kind, WPDocument document, long position, TextRangeCommand textRangeCommand){
		// Tests kind with "literal".equals(kind), so a null kind matches no branch. It then
		// reaches Integer.parseInt(null), which throws, and the catch swallows that.
		Section section = null;
		if("font".equals(kind)){
			section = createFontSample(document, textRangeCommand);
		}else if("paragraph".equals(kind)){
			section = getOrCreateSection(document, textRangeCommand);
		}else if("table".equals(kind)){
			section = createTableSample(document, textRangeCommand);
		}else if("field".equals(kind)){
			section = createFieldSample(document, textRangeCommand);
		}else if("struct".equals(kind)){
			section = createStructSample(document, textRangeCommand);
		}else{
			try{
				// A numeric kind such as "3" inserts four samples at position and returns at once,
				// so it never reaches the paragraph removal below. "-1" also parses and inserts a
				// single sample.
				int lines = Integer.parseInt(kind);
				return insertRandomLines(lines, document, position);
			}catch (Exception e) {
				
			}
		}
		// This step is reached with section null for "field", for "struct" and for a kind that
		// does not parse, because those builders return null. In that case nothing is removed and
		// 0 is returned.
		if(section == null){
			return 0;
		}
		// The builders append at the end of the last section and never use position. Here position
		// is used only to find a paragraph, which is then detached from its parent. The paragraph
		// at that offset must exist, or the getParent call fails.
		Paragraph para = document.getParagraphAt(position);
		para.getParent().removeChild(para, null);
		// Returns the length of the whole section, including content it held before this call, not
		// only what was just added.
		return section.getLength();
	}
	public static Section createStructSample(WPDocument document,
			TextRangeCommand textRangeCommand) {
		return null;
	}
	private static Section createFieldSample(WPDocument document,
			TextRangeCommand textRangeCommand) {
		Section section = null;
		return section;
	}
	/**
	 * Reuses or creates the section the same way getOrCreateSection does. It then builds the whole
	 * table in memory and attaches it to the section only at the end.
	 */
	public static Section createTableSample(WPDocument document,
			TextRangeCommand textRangeCommand) {
		Section section = null;
		if(document.getChildrenCount()==0){
			section = new Section();
			document.add(section);
		}else{
			// Looks up the section by the document's last offset, getLength()-1, so content always
			// goes to the final section.
			section = document.getSectElement(document.getLength()-1);
		}
		
		int rows = 10;
		int columns = 5;
		// The Table constructor is expected to create every row and cell in advance. The
		// getChildAt casts to TableRow and Cell below depend on that.
		Table table = new Table(rows, columns);
		float[] width = new float[columns];
		// Widths grow by 10 per column: 20, 30, 40, 50, 60.
		for(int i=0; i<columns; i++){
			width[i] = (float)(20+i*10);
		}
		table.getTableAttributes().setColumnWidths(width);
		table.getTableAttributes().setBorder(Border.newDefault());
		table.getTableAttributes().setLeftCellMargin(5.4f);
		table.getTableAttributes().setRightCellMargin(5.4f);
		table.getTableAttributes().setTopCellMargin(0f);
		table.getTableAttributes().setBottomCellMargin(0f);
		
		for(int i=0; i<rows; i++){
			TableRow row = (TableRow)table.getChildAt(i);
			for(int j=0; j<columns; j++){
				Cell cell = (Cell)row.getChildAt(j);
				// This runs for every cell, header and data alike.
				cell.getCellAttributes().setVerticalAlignment((byte) 2);
				// Row 0 is the header row. Its row attributes (no break across pages, height 24,
				// repeat as header) are set again for each of its five cells, always with the same
				// values. Each header cell also gets a light gray solid fill and one label chosen
				// by column j.
				if(i==0){
					row.getRowAttributes().setAllowBreakAcrossPages(false);
					row.getRowAttributes().setHeight(24f);
					row.getRowAttributes().setRepeatAsHeader(true);
					cell.getCellAttributes().setFill(Fill.createSolid(Color2.LIGHT_GRAY));
					
					if(j==0){
						cell.appendText("序号");
					}
					if(j==1){
						cell.appendText("姓名");
					}
					if(j==2){
						cell.appendText("公司");
					}
					if(j==3){
						cell.appendText("电话");
					}
					if(j==4){
						cell.appendText("邮件");
					}
					// The cast needs the cell's first child to be a Paragraph once appendText has
					// run. That paragraph then gets alignment 2 and a bold setting made through
					// copyAttributes().
					Paragraph paragraph = (Paragraph) cell.getFirstChild();
					paragraph.getParagraphAttributes().setAlignment(2);
					paragraph.copyAttributes().setBold(true);
					
				}else{
					// Data rows 1 to 9 take their text from i. For row 3 the cells read "3", "小3",
					// "中大3", "12345678转3", and the last column ends with "转---3".
					if(j==0){
						cell.appendText((i)+"");
					}
					if(j==1){
						cell.appendText("小"+(i));
					}
					if(j==2){
						cell.appendText("中大"+(i));
					}
					if(j==3){
						cell.appendText("12345678转"+(i));
					}
					if(j==4){
						cell.appendText("user@mail.example转---"+(i));
					}
				}
			}
		}
		
		// Attached only after all cells are filled, so the section never holds a half-built table.
		section.appendTable(table);
		
		return section;
	}
	/**
	 * Returns the section, not the paragraph that fillFontSample adds to it.
	 */
	public static Section createFontSample(WPDocument document, TextRangeCommand textRangeCommand) {
		Section section = null;
		if(document.getChildrenCount()==0){
			section = new Section();
			document.add(section);
		}else{
			section = document.getSectElement(document.getLength()-1);
		}
		fillFontSample(document, section, textRangeCommand);
		return section;
	}
	
	private static Paragraph fillFontSample(WPDocument document, Section section, TextRangeCommand textRangeCommand) {
		
		// Alignment, spacing, size 20, black and the 宋体 font from getFontByName are set on the
		// paragraph itself. They act as defaults for runs that have no value of their own.
		Paragraph paragraph = new Paragraph();
		paragraph.getParagraphAttributes().setAlignment(1);
		paragraph.getParagraphAttributes().setSpaceBeforeUnit(1);
		paragraph.getParagraphAttributes().setSpaceBefore(1f);
		paragraph.getParagraphAttributes().setSpaceAfterUnit(1);
		paragraph.getParagraphAttributes().setSpaceAfter(1f);
		paragraph.getFontAttributes().setSize(20f);
		paragraph.getFontAttributes().setColor(Color2.BLACK);
		paragraph.getFontAttributes().setFont(document.getFontByName("宋体"));
		// index goes up after each insertRun, so the runs sit at 0, 1, 2 and so on, in build
		// order.
		int index = 0;
		// The first run holds the title, a field code and a subtitle. It ends with a line break,
		// so the styled runs start on a new line.
		Run run = new Run();
		run.appendText("字体属性测试");
		
		// Appends field code 20 between the two title texts, passing a null ActionContext.
		run.appendFieldCode(20, (ActionContext) null);
		run.appendText("(字体、颜色、字号、字型)：");
		
		run.appendControlChar(new ControlChar.LineBreakChar());
		paragraph.insertRun(index++, run);	
		
		// Each run starts from a new Run. Attributes set on one run do not carry over to the
		// next, and runs without their own values show the paragraph defaults of size 20 and
		// black.
		run = new Run();
		run.appendText("那只");
		run.getFontAttributes().setSize(22f);
		run.getFontAttributes().setColor(Color2.BLUE);
		paragraph.insertRun(index++, run);
		
		run = new Run();
		run.appendText("敏捷的");
		run.getFontAttributes().setSize(18f);
		run.getFontAttributes().setColor(Color2.RED);
		run.getTextAttributes().setItalic(true);
		paragraph.insertRun(index++, run);	
		
		run = new Run();
		run.appendText("棕色狐狸");
		run.getFontAttributes().setSize(22f);
		run.getFontAttributes().setColor(Color2.BROWN);
		run.getTextAttributes().setBold(true);
		paragraph.insertRun(index++, run);	
		
		run = new Run();
		run.appendText("跳过了");
		run.getFontAttributes().setSize(28f);
		run.getFontAttributes().setColor(Color2.ORANGE);
		run.getFontAttributes().setFont(document.getFontByName("隶书"));
		run.getTextAttributes().setBold(true);
		paragraph.insertRun(index++, run);	
		
		// This run sets no size, so it shows the paragraph's size 20. It takes green, italic and
		// 隶书 from its own settings.
		run = new Run();
		run.getTextAttributes().setItalic(true);
		run.appendText("那条");
		run.getFontAttributes().setColor(Color2.GREEN);
		run.getFontAttributes().setFont(document.getFontByName("隶书"));
		paragraph.insertRun(index++, run);	
		
		run = new Run();
		run.appendText("懒惰的狗");
		run.getFontAttributes().setSize(28f);
		run.getFontAttributes().setColor(Color2.BLUE);
		run.getFontAttributes().setFont(document.getFontByName("隶书"));
		paragraph.insertRun(index++, run);
		
		section.appendParagraph(paragraph);
		
		return paragraph;
	}
	
	/**
	 * The paragraph font is Times New Roman. The title run overrides that with 宋体 for itself only,
	 * so the English runs use the paragraph font.
	 */
	private static Paragraph fillFieldSample(WPDocument document, Section section, TextRangeCommand textRangeCommand){
		Paragraph paragraph = new Paragraph();
		paragraph.getParagraphAttributes().setAlignment(1);
		paragraph.getParagraphAttributes().setSpaceBeforeUnit(1);
		paragraph.getParagraphAttributes().setSpaceBefore(1f);
		paragraph.getParagraphAttributes().setSpaceAfterUnit(1);
		paragraph.getParagraphAttributes().setSpaceAfter(1f);
		paragraph.getFontAttributes().setFont(document.getFontByName("Times New Roman"));
		paragraph.getFontAttributes().setSize(20f);
		
		int index = 0;
		Run run = new Run();
		run.appendText("字体属性测试(边框、底纹、突出显示)：");
		run.getFontAttributes().setFont(document.getFontByName("宋体"));
		run.appendControlChar(new ControlChar.LineBreakChar());
		paragraph.insertRun(index++, run);	
		
		
		run = new Run();
		run.appendText("This is my ");
		run.getTextAttributes().setItalic(true);
		paragraph.insertRun(index++, run);	
		
		// Each decorated run (border here, then shading, then highlight) sits between italic runs,
		// so every effect covers just its own words.
		run = new Run();
		run.appendText("first web app");
		run.getTextAttributes().setBorder(Border.newEmpty());
		paragraph.insertRun(index++, run);	
		
		run = new Run();
		run.appendText(", today is ");
		run.getTextAttributes().setItalic(true);
		paragraph.insertRun(index++, run);	
		
		run = new Run();
		run.appendText("2009-8-9");
		run.getTextAttributes().setShading(Fill.createSolid(Color2.ORANGE));
		paragraph.insertRun(index++, run);	
		
		run = new Run();
		run.appendText(", please ");
		run.getTextAttributes().setItalic(true);
		paragraph.insertRun(index++, run);	
		
		run = new Run();
		run.appendText("go out");
		run.getTextAttributes().setHighlight(Color2.YELLOW);
		paragraph.insertRun(index++, run);	
		
		// The closing period run has no attributes of its own and shows the paragraph defaults.
		run = new Run();
		run.appendText(".");
		paragraph.insertRun(index++, run);	
		
		section.appendParagraph(paragraph);
		
		return paragraph;
	}
	
	/**
	 * Sets the 楷体_GB2312 font and size 20 on the paragraph, so every run below inherits them.
	 */
	private static Paragraph fillCharSpacingSample(WPDocument document, Section section, TextRangeCommand textRangeCommand){
		Run run = null;
		Paragraph paragraph = new Paragraph();
		paragraph.getParagraphAttributes().setAlignment(1);
		paragraph.getParagraphAttributes().setSpaceBeforeUnit(1);
		paragraph.getParagraphAttributes().setSpaceBefore(1f);
		paragraph.getParagraphAttributes().setSpaceAfterUnit(1);
		paragraph.getParagraphAttributes().setSpaceAfter(1f);
		paragraph.getFontAttributes().setFont(document.getFontByName("楷体_GB2312"));
		paragraph.getFontAttributes().setSize(20f);
		
		int index = 0;
		run = new Run();
		run.appendText("字体属性测试(字间距、缩放)：");
		run.appendControlChar(new ControlChar.LineBreakChar());
		paragraph.insertRun(index++, run);	
		
		// Scale 150 widens this clause, and the later run uses 50. The comma and period runs
		// between them keep the default scale, so the effect stops at clause edges.
		run = new Run();
		run.appendText("床前明月光");
		run.getTextAttributes().setScale(150f);
		paragraph.insertRun(index++, run);	
		
		run = new Run();
		run.appendText("，");
		paragraph.insertRun(index++, run);	
		
		run = new Run();
		run.appendText("疑是地上霜");
		run.getTextAttributes().setScale(50f);
		paragraph.insertRun(index++, run);	
		
		run = new Run();
		run.appendText("。");
		paragraph.insertRun(index++, run);	
		
		// Character spacing is 4 here and -2 in the next run, so one clause spreads out and the
		// other tightens.
		run = new Run();
		run.appendText("举头望明月，");
		run.getTextAttributes().setCharSpacing(4f);
		paragraph.insertRun(index++, run);	
		
		run = new Run();
		run.appendText("低头思故乡。");
		run.getTextAttributes().setCharSpacing(-2f);
		paragraph.insertRun(index++, run);
		
		section.appendParagraph(paragraph);
		
		return paragraph;
	}
	
	/**
	 * Sets the 黑体 font on the paragraph. Each styled clause carries one decoration: underline 2,
	 * strikethrough 3, emphasis mark 1, or outline. Plain punctuation runs separate the clauses.
	 */
	private static Paragraph fillUnderlineSample(WPDocument document, Section section, TextRangeCommand textRangeCommand){
		Run run = null;
		Paragraph paragraph = new Paragraph();
		paragraph.getParagraphAttributes().setAlignment(1);
		paragraph.getParagraphAttributes().setSpaceBeforeUnit(1);
		paragraph.getParagraphAttributes().setSpaceBefore(1f);
		paragraph.getParagraphAttributes().setSpaceAfterUnit(1);
		paragraph.getParagraphAttributes().setSpaceAfter(1f);
		paragraph.getFontAttributes().setFont(document.getFontByName("黑体"));
		paragraph.getFontAttributes().setSize(20f);
		
		int index = 0;
		run = new Run();
		run.appendText("字体属性测试(下划线、删除线、着重号、空心等)：");
		run.appendControlChar(new ControlChar.LineBreakChar());
		paragraph.insertRun(index++, run);	
		
		run = new Run();
		run.appendText("离离原上草");
		run.getTextAttributes().setUnderline(2);
		paragraph.insertRun(index++, run);	
		
		run = new Run();
		run.appendText("，");
		paragraph.insertRun(index++, run);	
		
		run = new Run();
		run.appendText("一岁一枯荣");
		run.getTextAttributes().setStrikethrough(3);
		paragraph.insertRun(index++, run);	
		
		run = new Run();
		run.appendText("。");
		paragraph.insertRun(index++, run);	
		
		run = new Run();
		run.appendText("野火烧不尽");
		run.getTextAttributes().setEmphasisMark(1);
		paragraph.insertRun(index++, run);	
		
		run = new Run();
		run.appendText("，");
		paragraph.insertRun(index++, run);	
		
		run = new Run();
		run.appendText("春风吹又生");
		run.getTextAttributes().setOutline(true);;
		paragraph.insertRun(index++, run);
		
		run = new Run();
		run.appendText("。");
		paragraph.insertRun(index++, run);
		
		section.appendParagraph(paragraph);
		
		return paragraph;
	}
	
	/**
	 * Two gray runs use emboss types 1 and 2. These are followed by a hidden run and a shadowed
	 * run, one effect per clause.
	 */
	private static Paragraph fillTextEffectSample(WPDocument document, Section section, TextRangeCommand textRangeCommand){
		Run run = null;
		Paragraph paragraph = new Paragraph();
		paragraph.getParagraphAttributes().setAlignment(1);
		paragraph.getParagraphAttributes().setSpaceBeforeUnit(1);
		paragraph.getParagraphAttributes().setSpaceBefore(1f);
		paragraph.getParagraphAttributes().setSpaceAfterUnit(1);
		paragraph.getParagraphAttributes().setSpaceAfter(1f);
		paragraph.getFontAttributes().setFont(document.getFontByName("隶书"));
		paragraph.getFontAttributes().setSize(20f);
		
		int index = 0;
		run = new Run();
		run.appendText("字体属性测试(阴文、阳文、隐藏文字、阴影)：");
		run.appendControlChar(new ControlChar.LineBreakChar());
		paragraph.insertRun(index++, run);	
		
		run = new Run();
		run.appendText("危楼高百尺，");
		run.getFontAttributes().setColor(Color2.GRAY);
		run.getTextAttributes().setEmbossType(1);
		paragraph.insertRun(index++, run);	
		
		run = new Run();
		run.appendText("手可摘星辰。");
		run.getFontAttributes().setColor(Color2.GRAY);
		run.getTextAttributes().setEmbossType(2);
		paragraph.insertRun(index++, run);	
		
		run = new Run();
		run.appendText("不敢高声语，");
		run.getTextAttributes().setHidden(true);
		paragraph.insertRun(index++, run);	
		
		run = new Run();
		run.appendText("恐惊天上人。");
		run.getTextAttributes().setShadow(true);
		paragraph.insertRun(index++, run);
		
		section.appendParagraph(paragraph);
		
		return paragraph;
	}
	
	/**
	 * Script values 1 and 2 go on the bracketed markers only, and the text before each marker
	 * stays plain. 高 and 低 get baseline offsets of +20 and -20.
	 */
	private static Paragraph fillScriptSample(WPDocument document, Section section, TextRangeCommand textRangeCommand){
		Run run = null;
		Paragraph paragraph = new Paragraph();
		paragraph.getParagraphAttributes().setAlignment(1);
		paragraph.getParagraphAttributes().setSpaceBeforeUnit(1);
		paragraph.getParagraphAttributes().setSpaceBefore(1f);
		paragraph.getParagraphAttributes().setSpaceAfterUnit(1);
		paragraph.getParagraphAttributes().setSpaceAfter(1f);
		paragraph.getFontAttributes().setFont(document.getFontByName("幼圆"));
		paragraph.getFontAttributes().setSize(20f);
		
		int index = 0;
		run = new Run();
		run.appendText("字体属性测试(上标、下标、文字位置)：");
		run.appendControlChar(new ControlChar.LineBreakChar());
		paragraph.insertRun(index++, run);	
		
		run = new Run();
		run.appendText("我有一个上标");
		paragraph.insertRun(index++, run);	
		
		run = new Run();
		run.appendText("[1]");
		run.getTextAttributes().setScript(1);
		paragraph.insertRun(index++, run);
		
		run = new Run();
		run.appendText("我有一个下标");
		paragraph.insertRun(index++, run);	
		
		run = new Run();
		run.appendText("[2]");
		run.getTextAttributes().setScript(2);
		paragraph.insertRun(index++, run);
		
		run = new Run();
		run.appendText("我有一个");
		paragraph.insertRun(index++, run);	
		
		run = new Run();
		run.appendText("高");
		run.getTextAttributes().setBaselineOffset(20f);
		paragraph.insertRun(index++, run);	
		
		run = new Run();
		run.appendText("低");
		run.getTextAttributes().setBaselineOffset(-20f);
		paragraph.insertRun(index++, run);	
		
		run = new Run();
		run.appendText("不同的位置。");
		// Sets the 幼圆 font and size 20 on this run directly, repeating the paragraph's values, so
		// this run keeps them even without the paragraph defaults.
		FontAttributes fontAttributes = run.getFontAttributes();
		fontAttributes.setFont(document.getFontByName("幼圆"));
		fontAttributes.setSize(20f);
		run.getTextAttributes();
		paragraph.insertRun(index++, run);
		
		section.appendParagraph(paragraph);
		
		return paragraph;
	}
	
	/**
	 * Each number run gets its own new EnclosedCharacter instance. No instance is shared between
	 * runs. The plain runs in between hold the surrounding text.
	 */
	private static Paragraph fillCircleNumberSample(WPDocument document, Section section, TextRangeCommand textRangeCommand){
		Run run = null;
		Paragraph paragraph = new Paragraph();
		paragraph.getParagraphAttributes().setAlignment(1);
		paragraph.getParagraphAttributes().setSpaceBeforeUnit(1);
		paragraph.getParagraphAttributes().setSpaceBefore(1f);
		paragraph.getParagraphAttributes().setSpaceAfterUnit(1);
		paragraph.getParagraphAttributes().setSpaceAfter(1f);
		paragraph.getFontAttributes().setFont(document.getFontByName("幼圆"));
		paragraph.getFontAttributes().setSize(20f);
		
		int index = 0;
		run = new Run();
		run.appendText("字体格式测试(带圈文字，生僻字)：");
		run.appendControlChar(new ControlChar.LineBreakChar());
		paragraph.insertRun(index++, run);	
		
		run = new Run();
		run.appendText("本文抄送：老干部局");
		paragraph.insertRun(index++, run);	
		
		run = new Run();
		run.appendText("11");
		run.getTextAttributes().setEnclosure(new EnclosedCharacter());
		paragraph.insertRun(index++, run);	
		
		run = new Run();
		run.appendText("某某部办公厅");
		paragraph.insertRun(index++, run);	
		
		run = new Run();
		run.appendText("5");
		run.getTextAttributes().setEnclosure(new EnclosedCharacter());
		paragraph.insertRun(index++, run);	
		
		run = new Run();
		run.appendText("外交部办公厅");
		paragraph.insertRun(index++, run);	
		
		run = new Run();
		run.appendText("99");
		run.getTextAttributes().setEnclosure(new EnclosedCharacter());
		paragraph.insertRun(index++, run);	
		
		run = new Run();
		run.appendText("朱镕基");
		paragraph.insertRun(index++, run);	
		
		run = new Run();
		run.appendText("1");
		run.getTextAttributes().setEnclosure(new EnclosedCharacter());
		paragraph.insertRun(index++, run);	
		
		section.appendParagraph(paragraph);
		
		return paragraph;
	}

	/**
	 * Returns the last section, looked up by getLength()-1. If the document has no children, it
	 * creates and adds an empty section, so the caller always gets a section that is attached to
	 * the document.
	 */
	public static Section getOrCreateSection(WPDocument document, TextRangeCommand textRangeCommand){
		Section section = null;
		if(document.getChildrenCount()==0){
			section = new Section();
			document.add(section);
		}else{
			section = document.getSectElement(document.getLength()-1);
		}
		return section;
	}

	/**
	 * Uses spacing unit 2 with a value of 12 before the paragraph, where the other samples use
	 * unit 1 with a value of 1. The heading run ends in a line break, so the sample text starts on
	 * its own line.
	 */
	public static Paragraph fillParagraphSample(WPDocument document, Section section,
			TextRangeCommand textRangeCommand) {
		Paragraph paragraph = new Paragraph();
		paragraph.getParagraphAttributes().setAlignment(1);
		paragraph.getParagraphAttributes().setSpecialIndent(0);
		paragraph.getParagraphAttributes().setSpaceBeforeUnit(2);
		paragraph.getParagraphAttributes().setSpaceBefore(12f);
		paragraph.getParagraphAttributes().setSpaceAfterUnit(1);
		paragraph.getParagraphAttributes().setSpaceAfter(1f);
		paragraph.getFontAttributes().setFont(document.getFontByName("宋体"));
		paragraph.getFontAttributes().setSize(20f);
		Run run = new Run();
		run.appendText("段落属性测试(段前12磅、段后1行、单倍行距、靠左对齐；"+"字体:宋体、20磅)：");
		run.appendControlChar(new ControlChar.LineBreakChar());
		int index = 0;
		paragraph.insertRun(index++, run);
		
		// Fixed indexes make this sample repeatable: entry 4 twice in one run, then entry 7 in the
		// last run.
		int index2 = 4;
		run = new Run();
		run.appendText(SAMPLE_TEXTS[index2]);
		run.appendText(SAMPLE_TEXTS[index2]);
		// The break chars are appended inside the second run, after the doubled text, so entry 7
		// follows the break.
		if(enableOptionOne){
			run.appendControlChar(new ControlChar.PageBreakChar());
		}
		if(enableOptionTwo){
			run.appendControlChar(new ControlChar.SectionBreakChar());
		}
		paragraph.insertRun(index++, run);
		
		index2 = 7;
		run = new Run();
		run.appendText(SAMPLE_TEXTS[index2]);
		paragraph.insertRun(index++, run);
		
		section.appendParagraph(paragraph);
		
		return paragraph;
	}

	/**
	 * Uses alignment 4, special indent 2 and indent 2 with indent unit 1, set on the paragraph.
	 */
	public static Paragraph fillIndentSample(WPDocument document,
			Section section, TextRangeCommand textRangeCommand) {
		Paragraph paragraph = new Paragraph();
		paragraph.getParagraphAttributes().setAlignment(4);
		paragraph.getParagraphAttributes().setSpecialIndent(2);
		paragraph.getParagraphAttributes().setSpaceBeforeUnit(1);
		paragraph.getParagraphAttributes().setSpaceBefore(1f);
		paragraph.getParagraphAttributes().setSpaceAfterUnit(1);
		paragraph.getParagraphAttributes().setSpaceAfter(1f);
		paragraph.getParagraphAttributes().setIndentUnit(1);
		paragraph.getParagraphAttributes().setIndent(2f);
		paragraph.getFontAttributes().setFont(document.getFontByName("黑体"));
		paragraph.getFontAttributes().setSize(20f);
		
		int index = 0;
		Run run = new Run();
		run.appendText("段落属性测试(首行缩进2字符、段前段后1行、双倍行距、两端对齐；"+"字体:黑体、20磅)：");
		run.appendControlChar(new ControlChar.LineBreakChar());
		paragraph.insertRun(index++, run);
		
		// Math.round(Math.random()*13) gives 0..13, but the two ends get half the chance of the
		// other values. For example, 0.96 gives 12.48 and rounds to 12, while 0.97 gives 12.61 and
		// rounds to 13.
		int index2 = (int)Math.round(Math.random()*13);
		run = new Run();
		run.appendText(SAMPLE_TEXTS[index2]);
		paragraph.insertRun(index++, run);
		
		index2 = (int)Math.round(Math.random()*13);
		run = new Run();
		run.appendText(SAMPLE_TEXTS[index2]);
		paragraph.insertRun(index++, run);
		
		section.appendParagraph(paragraph);
		
		return paragraph;
	}
	
	/**
	 * Same as the indent sample, except special indent is 1 and indent is -2, with the same unit.
	 * The runs are added with appendRun, not counted indexes, in the same build order.
	 */
	public static Paragraph fillHangingIndentSample(WPDocument document,
			Section section, TextRangeCommand textRangeCommand) {
		Paragraph paragraph = new Paragraph();
		paragraph.getParagraphAttributes().setAlignment(4);
		paragraph.getParagraphAttributes().setSpecialIndent(1);
		paragraph.getParagraphAttributes().setSpaceBeforeUnit(1);
		paragraph.getParagraphAttributes().setSpaceBefore(1f);
		paragraph.getParagraphAttributes().setSpaceAfterUnit(1);
		paragraph.getParagraphAttributes().setSpaceAfter(1f);
		paragraph.getParagraphAttributes().setIndentUnit(1);
		paragraph.getParagraphAttributes().setIndent(-2f);
		paragraph.getFontAttributes().setFont(document.getFontByName("宋体"));
		paragraph.getFontAttributes().setSize(20f);
		
		Run run = new Run();
		run.appendText("段落属性测试(悬挂缩进2字符、段前段后1行、1.5倍行距、两端对齐；"+"字体:宋体、20磅)：");
		run.appendControlChar(new ControlChar.LineBreakChar());
		paragraph.appendRun(run);
		
		// Random index as in fillIndentSample, 0..13 with half weight at both ends. The two draws
		// are independent and may pick the same sample.
		int index2 = (int)Math.round(Math.random()*13);
		run = new Run();
		run.appendText(SAMPLE_TEXTS[index2]);
		paragraph.appendRun(run);
		
		index2 = (int)Math.round(Math.random()*13);
		run = new Run();
		run.appendText(SAMPLE_TEXTS[index2]);
		paragraph.appendRun(run);
		
		section.appendParagraph(paragraph);
		
		return paragraph;
	}
	
}
