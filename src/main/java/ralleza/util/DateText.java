/*
 * Turns a Date into display text in one of many fixed layouts chosen by an int code. format takes
 * a caller's date and the codes declared below, while formatToday formats the current time under
 * its own separate set of codes. Both methods reuse three static SimpleDateFormat objects and
 * apply a new pattern before every use. Both are static synchronized, so they hold the same class
 * lock while doing so. Chinese layouts pass the formatter's output through toChineseDigits, which
 * swaps each digit, or toChineseNumerals, which spells one- and two-digit numbers in words.
 */
package ralleza.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateText
{
	/**
	 * 中文日期。<br>
	 * 一九九九年十二月三十一日
	 */
	public static final int	CHINESE_FULL_DATE	=1;
	/**
	 * 中文日期。<br>
	 * 一九九九年十二月
	 */
	public static final int	CHINESE_YEAR_MONTH	=2;
	/**
	 * 中文日期。<br>
	 * 十二月三十一日
	 */
	public static final int	CHINESE_MONTH_DAY	=3;
	/**
	 * 中文日期。<br>
	 * 1999年12月31日
	 */
	public static final int	CHINESE_DATE_YMD	=4;
	/**
	 * 中文日期。<br>
	 * 1999年12月
	 */
	public static final int	CHINESE_YEAR_MONTH_NUM	=5;
	/**
	 * 中文日期。<br>
	 * 12月31日
	 *
	 */
	public static final int	CHINESE_MONTH_DAY_NUM	=6;
	/**
	 * 中文星期。<br>
	 * 星期一
	 */
	public static final int	WEEKDAY_CHINESE		=7;
	/**
	 * 英文日期。<br>
	 * 1999-12-31
	 */
	public static final int	ENGLISH_DATE_DASH	=8;
	/**
	 * 日期时间。<br>
	 * 1999-12-31 9:30 PM
	 */
	public static final int	DATE_TIME_12H		=9;
	/**
	 * 日期时间。<br>
	 * 1999-12-31 21:30
	 */
	public static final int	DATE_TIME_24H		=10;
	/**
	 * 短式年月日。<br>
	 * 99-12-31
	 */
	public static final int	SHORT_YEAR_DATE		=11;
	/**
	 * 月日。<br>
	 * 12-4
	 */
	public static final int	MONTH_DAY			=12;
	/**
	 * 1-5-2000
	 */
	public static final int	US_DATE			=13;
	/**
	 * 1-5-00
	 */
	public static final int	US_SHORT_DATE			=14;
	/**
	 * 1-January
	 */
	public static final int	DAY_MONTH_NAME			=15;
	/**
	 * 1-Jan
	 */
	public static final int	DAY_MONTH_SHORT			=16;
	/**
	 * 1-January-2001
	 */
	public static final int	DAY_MONTH_NAME_YEAR			=17;
	/**
	 * 1-Jan-2001
	 */
	public static final int	DAY_MONTH_SHORT_YEAR			=18;
	/**
	 * 27-September-05
	 */
	public static final int	DAY_MONTH_NAME_SHORT_YEAR			=19;
	/**
	 * 27-Sep-05
	 */
	public static final int	DAY_MONTH_SHORT_YEAR_2			=20;
	/**
	 * January
	 */
	public static final int	MONTH_NAME			=21;
	/**
	 * January-2001
	 */
	public static final int	MONTH_NAME_YEAR			=22;
	
	/**
	 * 时间。<br>
	 * 21:30
	 */
	public static final int	TIME_24H_HM			=101;
	/**
	 * 时间。<br>
	 * 9:30 PM
	 */
	public static final int	TIME_12H_HM			=102;
	/**
	 * 时间。<br>
	 * 21:30:12
	 */
	public static final int	TIME_24H_HMS		=103;
	/**
	 * 时间。<br>
	 * 9:30:45 PM
	 */
	public static final int	TIME_12H_HMS		=104;

	/**
	 * 中文时间。<br>
	 * 21时30分
	 */
	public static final int	CHINESE_TIME_HM		=105;
	/**
	 * 中文时间。<br>
	 * 21时30分21秒
	 */
	public static final int	CHINESE_TIME_HMS	=106;
	/**
	 * 中文时间。<br>
	 * 下午21时30分
	 */
	public static final int	CHINESE_TIME_AMPM_HM	=107;
	/**
	 * 中文时间。<br>
	 * 下午21时30分21秒
	 */
	public static final int	CHINESE_TIME_AMPM_HMS	=108;
	/**
	 * 中文时间。<br>
	 * 二十一时三十分
	 */
	public static final int CHINESE_TIME_HM_NUMERALS		=109;
	/**
	 * 中文时间。<br>
	 * 下午二十一时三十分
	 */
	public static final int CHINESE_TIME_AMPM_HM_NUMERALS	=110;
	
	/**
	 * All format methods share these static SimpleDateFormat instances and reset their pattern per
	 * call; SimpleDateFormat is not thread-safe, so those methods synchronize on the class.
	 */
	private static SimpleDateFormat	chineseFormat	=new SimpleDateFormat("",Locale.CHINESE);
	/**
	 * Produces month names and am/pm markers in English whatever the default locale; both format
	 * and formatToday use it, so each must keep holding the class lock while it is in use.
	 */
	private static SimpleDateFormat	englishFormat	=new SimpleDateFormat("",Locale.ENGLISH);
	/**
	 * Takes the JVM default locale as it stands when the class loads; only formatToday uses it,
	 * and only for its purely numeric patterns.
	 */
	private static SimpleDateFormat	defaultFormat	=new SimpleDateFormat("");
	/**
	 * 将指定日期格式化为指定格式。<br>
	 * 日期和时间格式字符串表示式参阅 JDK 中的 SimpleDateFormat。
	 *
	 * @param type 日期格式类型。
	 * @param date 要格式化的日期。
	 * @see #CHINESE_FULL_DATE #CHINESE_YEAR_MONTH #CHINESE_MONTH_DAY
	 *	#CHINESE_DATE_YMD #WEEKDAY_CHINESE #ENGLISH_DATE_DASH
	 *	#DATE_TIME_12H #DATE_TIME_24H #MONTH_DAY #SHORT_YEAR_DATE #US_DATE #US_SHORT_DATE #WEEKDAY_CHINESE
	 * @return 日期格式化后的字符串。
	 * @see SimpleDateFormat
	 */
	public static synchronized String format(int type,Date date){
		// Stays null when type matches no case, so an unknown code returns null rather than
		// throwing.
		String result=null;
		switch(type){
		case CHINESE_FULL_DATE:
			// 一九九九年十二月三十一日
			chineseFormat.applyPattern("yyyy年MMM");
			// The year goes digit by digit through toChineseDigits, so 1999 becomes 一九九九. The day
			// is formatted separately and spelled as a number, so 31 becomes 三十一; the digit
			// mapping would have given 三一.
			String datePart=toChineseDigits(chineseFormat.format(date));
			chineseFormat.applyPattern("d日");
			result=datePart+toChineseNumerals(chineseFormat.format(date));
			break;
		case CHINESE_YEAR_MONTH:
			// 一九九九年十二月
			chineseFormat.applyPattern("yyyy年MMM");
			result=toChineseDigits(chineseFormat.format(date));
			break;
		case CHINESE_MONTH_DAY:
			// 十二月三十一日
			chineseFormat.applyPattern("MMMd日");
			// Numeral spelling applies to every digit run in the output, month and day alike, so
			// day 5 becomes 五 and day 20 becomes 二十.
			result=toChineseNumerals(chineseFormat.format(date));
			break;
		case CHINESE_DATE_YMD:
			// 1999年12月31日
			chineseFormat.applyPattern("yyyy年M月d日");
			result=chineseFormat.format(date);
			break;
		case CHINESE_YEAR_MONTH_NUM:
			// 1999年12月
			chineseFormat.applyPattern("yyyy年M月");
			result=chineseFormat.format(date);
			break;
		case CHINESE_MONTH_DAY_NUM:
			// 12月31日
			chineseFormat.applyPattern("M月d日");
			result=chineseFormat.format(date);
			break;
		case WEEKDAY_CHINESE:
			// 星期一
			chineseFormat.applyPattern("E");
			result=chineseFormat.format(date);
			break;
		case ENGLISH_DATE_DASH:
			// 1999-12-31
			englishFormat.applyPattern("yyyy-M-d");
			result=englishFormat.format(date);
			break;
		case DATE_TIME_12H:
			// 1999-12-31 9:30 PM
			englishFormat.applyPattern("yyyy-M-d h:m a");
			result=englishFormat.format(date);
			break;
		case DATE_TIME_24H:
			// 1999-12-31 13:30
			englishFormat.applyPattern("yyyy-M-d H:m");
			result=englishFormat.format(date);
			break;
		case SHORT_YEAR_DATE:
			// 99-12-31
			englishFormat.applyPattern("yy-M-d");
			result=englishFormat.format(date);
			break;
		case MONTH_DAY:
			// 6-11
			englishFormat.applyPattern("M-d");
			result=englishFormat.format(date);
			break;
		case US_DATE:
			// 1-5-2000
			englishFormat.applyPattern("M-d-yyyy");
			result=englishFormat.format(date);
			break;
		case US_SHORT_DATE:
			// 1-5-00
			englishFormat.applyPattern("M-d-yy");
			result=englishFormat.format(date);
			break;
		case DAY_MONTH_NAME:
			// 1-January
			englishFormat.applyPattern("d-MMMM");
			result=englishFormat.format(date);
			break;
		case DAY_MONTH_SHORT:
			// 1-Jan
			englishFormat.applyPattern("d-MMM");
			result=englishFormat.format(date);
			break;
		case DAY_MONTH_NAME_YEAR:
			// 1-January-2001
			englishFormat.applyPattern("d-MMMM-yyyy");
			result=englishFormat.format(date);
			break;
		case DAY_MONTH_SHORT_YEAR:
			// 1-Jan-2001
			englishFormat.applyPattern("d-MMM-yyyy");
			result=englishFormat.format(date);
			break;
		case DAY_MONTH_NAME_SHORT_YEAR:
			// 27-September-05
			englishFormat.applyPattern("d-MMMM-yy");
			result=englishFormat.format(date);
			break;
		case DAY_MONTH_SHORT_YEAR_2:
			// 27-Sep-05
			englishFormat.applyPattern("d-MMM-yy");
			result=englishFormat.format(date);
			break;
		case MONTH_NAME:
			// January
			englishFormat.applyPattern("MMMM");
			result=englishFormat.format(date);
			break;
		case MONTH_NAME_YEAR:
			// January-2001
			englishFormat.applyPattern("MMMM-yyyy");
			result=englishFormat.format(date);
			break;
			
		case TIME_24H_HM:
			// 21:30
			englishFormat.applyPattern("H:m");
			result=englishFormat.format(date);
			break;
		case TIME_12H_HM:
			// 9:30 PM
			englishFormat.applyPattern("h:m a");
			result=englishFormat.format(date);
			break;
		case TIME_24H_HMS:
			// 21:30:20
			englishFormat.applyPattern("H:m:s");
			result=englishFormat.format(date);
			break;
		case TIME_12H_HMS:
			// 9:30:45 PM
			englishFormat.applyPattern("h:m:s a");
			result=englishFormat.format(date);
			break;
		case CHINESE_TIME_HM:
			// 21时30分
			chineseFormat.applyPattern("H时m分");
			result=chineseFormat.format(date);
			break;
		case CHINESE_TIME_HMS:
			// 21时30分21秒
			chineseFormat.applyPattern("H时m分s秒");
			result=chineseFormat.format(date);
			break;
		case CHINESE_TIME_AMPM_HM:
			// 下午21时30分
			chineseFormat.applyPattern("aH时m分");
			result=chineseFormat.format(date);
			break;
		case CHINESE_TIME_AMPM_HMS:
			// 下午21时30分21秒
			chineseFormat.applyPattern("aH时m分s秒");
			result=chineseFormat.format(date);
			break;
		case CHINESE_TIME_HM_NUMERALS:
			// 二十一时三十分
			chineseFormat.applyPattern("H时m分");
			// A lone 0 digit produces nothing in toChineseNumerals, so 21:00 gives 二十一时分 and 9:05
			// gives 九时五分.
			result=toChineseNumerals(chineseFormat.format(date));
			break;
		case CHINESE_TIME_AMPM_HM_NUMERALS:
			// 下午二十一时三十分
			chineseFormat.applyPattern("aH时m分");
			result=toChineseNumerals(chineseFormat.format(date));
			break;
		}
		return result;
	}
	/**
	 * Formats the current moment, read once per call through new Date(), using its own literal
	 * codes 1, 2 and 4 to 10. These numbers are not the class constants, so type 1 here gives
	 * yyyy-M-d rather than the full Chinese date. Code 3, or any other unmatched code, returns
	 * null.
	 */
	public static synchronized String formatToday(int type){
		String result=null;
		switch(type){
		case 1:
			// 2006-10-23
			defaultFormat.applyPattern("yyyy-M-d");
			result=defaultFormat.format(new Date());
			break;
		case 2:
			// 2006-10-23 12:45
			defaultFormat.applyPattern("yyyy-M-d HH:mm");
			result=defaultFormat.format(new Date());
			break;
		case 4:
			// 23-Jun-05
			englishFormat.applyPattern("dd-MMM-yy");
			result=englishFormat.format(new Date());
			break;
		case 5:
			// June 05
			englishFormat.applyPattern("MMMM yy");
			result=englishFormat.format(new Date());
			break;
		case 6:
			// 2006.10.23
			defaultFormat.applyPattern("yyyy.M.d");
			result=defaultFormat.format(new Date());
			break;
		case 7:
			// 2006-10-23
			defaultFormat.applyPattern("yyyy-MM-dd");
			result=defaultFormat.format(new Date());
			break;
		case 8:
			// 14:45
			defaultFormat.applyPattern("HH:mm");
			result=defaultFormat.format(new Date());
			break;
		case 9:
			// 24/10/2006
			defaultFormat.applyPattern("dd/MM/yyyy");
			result=defaultFormat.format(new Date());
			break;
		case 10:
			// 24/10/2006  14:45 PM
			englishFormat.applyPattern("dd/MM/yyyy  HH:mm aaaa");
			result=englishFormat.format(new Date());
			break;
		}
		return result;
	}
	
	/**
	 * Spells each run of digits as a Chinese number by looking one character ahead. A digit
	 * followed by another digit is the tens place: 1 gives 十 and any other n gives n十. A digit
	 * followed by anything else, or ending the text, is the units place, and a 0 adds nothing in
	 * either place. Tracing 31: 3 sees 1 next and emits 三十, then 1 sees the end and emits 一,
	 * giving 三十一. In the same way 10 gives 十 and 05 gives 五. Characters that are not digits are
	 * copied unchanged.
	 */
	private static String toChineseNumerals(String text){
		char[] chars=text.toCharArray();
		StringBuffer buffer=new StringBuffer();
		char c,nextC;
		for(int i=0;i<chars.length;i++){
			c=chars[i];
			// The last character has no successor; nextC stays a space then, so a final digit
			// falls to the units branch.
			nextC=' ';
			if(i<(chars.length-1)) nextC=chars[i+1];
			if(c<'0'||c>'9'){
				buffer.append(c);
			}else if(nextC>='0'&&nextC<='9'){
				switch(c){
				case '0':
					break;
				case '1':
					buffer.append('十');
					break;
				case '2':
					buffer.append("二十");
					break;
				case '3':
					buffer.append("三十");
					break;
				case '4':
					buffer.append("四十");
					break;
				case '5':
					buffer.append("五十");
					break;
				case '6':
					buffer.append("六十");
					break;
				case '7':
					buffer.append("七十");
					break;
				case '8':
					buffer.append("八十");
					break;
				case '9':
					buffer.append("九十");
					break;
				}
			}else{
				switch(c){
				case '0':
					break;
				case '1':
					buffer.append('一');
					break;
				case '2':
					buffer.append('二');
					break;
				case '3':
					buffer.append('三');
					break;
				case '4':
					buffer.append('四');
					break;
				case '5':
					buffer.append('五');
					break;
				case '6':
					buffer.append('六');
					break;
				case '7':
					buffer.append('七');
					break;
				case '8':
					buffer.append('八');
					break;
				case '9':
					buffer.append('九');
					break;
				}
			}
		}
		return buffer.toString();
	}
	/**
	 * Replaces each ASCII digit with a single Chinese character, 0 becoming 〇, without forming
	 * tens, so 2006 gives 二〇〇六. Other characters pass through, and no shared formatter is touched,
	 * so calling it needs no lock.
	 */
	public static String toChineseDigits(String text){
		char[] chars=text.toCharArray();
		for(int i=0;i<chars.length;i++){
			switch(chars[i]){
			case '0':
				chars[i]='〇';
				break;
			case '1':
				chars[i]='一';
				break;
			case '2':
				chars[i]='二';
				break;
			case '3':
				chars[i]='三';
				break;
			case '4':
				chars[i]='四';
				break;
			case '5':
				chars[i]='五';
				break;
			case '6':
				chars[i]='六';
				break;
			case '7':
				chars[i]='七';
				break;
			case '8':
				chars[i]='八';
				break;
			case '9':
				chars[i]='九';
				break;
			}
		}
		return String.valueOf(chars);
	}
}
