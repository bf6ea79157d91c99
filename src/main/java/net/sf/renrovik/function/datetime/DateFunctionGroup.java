/*
 * Groups the thirteen date and time functions under one display name; the list is filled once in
 * the constructor, and that order is the order in which FunctionGroup registers them.
 */
package net.sf.renrovik.function.datetime;

import java.util.ArrayList;
import java.util.List;

import net.sf.renrovik.function.Function;
import net.sf.renrovik.function.FunctionGroup;

public class DateFunctionGroup extends FunctionGroup {

	private ArrayList<Function>	functions	= new ArrayList<Function>();

	public DateFunctionGroup() {
		functions.add(new DateFunction());
		functions.add(new DayFunction());
		functions.add(new EdateFunction());
		functions.add(new EomonthFunction());

		functions.add(new HourFunction());
		functions.add(new MinuteFunction());
		functions.add(new MonthFunction());
		functions.add(new NowFunction());

		functions.add(new SecondFunction());
		functions.add(new TimeFunction());
		functions.add(new TodayFunction());
		functions.add(new WeekdayFunction());

		functions.add(new YearFunction());
	}

	@Override
	public String getName() {
		return "日期和时间";
	}

	@Override
	public List<Function> getFunctions() {
		// Returns the group's own list, not a copy, so changes made by a caller affect later
		// registrations.
		return functions;
	}
}
