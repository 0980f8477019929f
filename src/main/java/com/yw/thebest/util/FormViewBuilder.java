/*
 * Builds a dialog form from the command's config string, where fields are separated by "|" and
 * each field's attributes by "-", so neither character can appear inside a hint or an option.
 * buildForm turns each field into an EditText, Spinner, RadioGroup or time-picking EditText and
 * wraps them into rows of limited width. It records each view, with its type code, in the parallel
 * lists views and fieldTypes. validate and isFilled each read a spec string to check a value that
 * a caller took from those views. Time fields open pickers through TimePickerClickListener, which
 * reads activity from this builder.
 */
package com.yw.thebest.util;

import android.app.Activity;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.yw.thebest.R;
import com.yw.thebest.model.CommandItem;

import java.util.ArrayList;
import java.util.List;

public class FormViewBuilder {
	/**
	 * Package-private so that TimePickerClickListener can create its dialogs on this activity.
	 */
	Activity activity;
	public CommandItem command;
	/**
	 * Holds one entry per field whose type code buildForm recognizes, in config order. fieldTypes
	 * holds the matching code: 0 for text, 1 for a spinner or radio group, 2 for time.
	 */
	public List<View> views;
	public List<Integer> fieldTypes;
	public String[] fieldSpecs;

	public FormViewBuilder(Activity activity, CommandItem command) {
		this.activity = activity;
		this.command = command;
		views = new ArrayList<View>();
		// split takes a regular expression, hence the escaped pipe.
		fieldSpecs = this.command.getConfig().split("\\|");
		fieldTypes = new ArrayList<Integer>();
	}

	// Fields are laid out in rows; a new row starts once the summed width
	// percentages (plus 5 per field) exceed 100.
	public View buildForm() {
		LinearLayout body = null;
		LinearLayout row = null;
		// dialog_width in pixels. Each field gets its width percentage of this value; e.g. 45 of a
		// 600 px width gives 270 px after integer division.
		int totalWidth = (int) activity.getResources().getDimension(
				R.dimen.dialog_width);
		// Running sum of width + 5 for the fields in the current row.
		int total = 0;
		body = new LinearLayout(activity);
		body.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		body.setOrientation(LinearLayout.VERTICAL);
		body.setGravity(Gravity.CENTER_HORIZONTAL);

		row = new LinearLayout(activity);
		row.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		row.setGravity(Gravity.CENTER);
		row.setOrientation(LinearLayout.HORIZONTAL);

		for (int cnt = 0; cnt < fieldSpecs.length; cnt++) {
			// Positions read here: [1] is the type code, [2] the hint or caption, [3] the width
			// percentage, [4] the comma-separated options for spinner and radio fields, and [5]
			// the input kind for text or the seconds flag for time. [0] is never read.
			String[] specs = fieldSpecs[cnt].split("-");
			// The sum is updated before the row check, so the check sees the row including this
			// field. With widths 45, 45 and 30 the sums are 50, 100 and 135: the first two share a
			// row because 100 is not over the limit, and the third starts a new row where total
			// restarts at 35.
			total += (Integer.valueOf(specs[3]) + 5);

			// Type "0" is free text whose keyboard follows specs[5]: "3" gives password, "2"
			// number, "1" phone, and anything else the default.
			if (specs[1].equals("0")) {
				EditText edit = new EditText(activity);
				LayoutParams lp = new LayoutParams(totalWidth
						* Integer.valueOf(specs[3]) / 100,
						LayoutParams.WRAP_CONTENT);
				lp.setMargins(10, 10, 15, 15);
				edit.setLayoutParams(lp);
				edit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
				edit.setHint(specs[2]);
				if (specs[5].equals("3")) {
					edit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else if (specs[5].equals("2")) {
					edit.setInputType(InputType.TYPE_CLASS_NUMBER);
				} else if (specs[5].equals("1")) {
					edit.setInputType(InputType.TYPE_CLASS_PHONE);
				}

				views.add(edit);
				fieldTypes.add(0);
				// The full row goes into body and this field opens a fresh row; every branch
				// repeats this same block.
				if (total > 100) {
					body.addView(row);
					row = new LinearLayout(activity);
					row.setLayoutParams(new LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
					row.setGravity(Gravity.CENTER);
					row.setOrientation(LinearLayout.HORIZONTAL);
					row.addView(edit);
					total = Integer.valueOf(specs[3]) + 5;
				} else {
					row.addView(edit);
				}

				// Rows are otherwise added to body only on overflow, so the last row is added here
				// when the final spec is handled.
				if (cnt == (fieldSpecs.length - 1)) {
					body.addView(row);
				}

			} else if (specs[1].equals("99") || specs[1].equals("1")) {

				// Type "1" is a drop-down over the options in specs[4]; type "99", in the else
				// branch, is a radio group over the same kind of list.
				if (!specs[1].equals("99")) {
					String[] dataSource = specs[4].split(",");
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(
							activity, android.R.layout.simple_spinner_item,
							dataSource);
					Spinner spinner = new Spinner(activity);
					LayoutParams lp = new LayoutParams(totalWidth
							* Integer.valueOf(specs[3]) / 100,
							LayoutParams.WRAP_CONTENT);
					lp.setMargins(10, 10, 15, 15);
					spinner.setLayoutParams(lp);
					spinner.setAdapter(adapter);
					views.add(spinner);
					fieldTypes.add(1);

					if (total > 100) {
						body.addView(row);
						row = new LinearLayout(activity);
						row.setLayoutParams(new LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.WRAP_CONTENT));
						row.setGravity(Gravity.CENTER);
						row.setOrientation(LinearLayout.HORIZONTAL);
						row.addView(spinner);
						total = Integer.valueOf(specs[3]) + 5;
					} else {
						row.addView(spinner);
					}

					if (cnt == (fieldSpecs.length - 1)) {
						body.addView(row);
					}
				} else {
					TextView label = null;
					// A caption is shown only when the form has more than one field.
					if (fieldSpecs.length > 1) {
						label = new TextView(activity);
						label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
						label.setText(specs[2]);
					}

					RadioGroup radioGroup = new RadioGroup(activity);
					radioGroup.setOrientation(LinearLayout.VERTICAL);
					// The caption heads the group's buttons.
					if (label != null)
						radioGroup.addView(label);
					String[] radioBtns = specs[4].split(",");
					for (int btnCnt = 0; btnCnt < radioBtns.length; btnCnt++) {
						RadioButton radioButton = new RadioButton(activity);
						radioButton.setText(radioBtns[btnCnt]);
						// Ids run 0, 1, 2 and so on, so the group's checked id equals the option's
						// index in specs[4].
						radioButton.setId(btnCnt);
						radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
								15);
						radioGroup.addView(radioButton);
					}

					views.add(radioGroup);
					fieldTypes.add(1);

					if (total > 100) {
						body.addView(row);
						row = new LinearLayout(activity);
						row.setLayoutParams(new LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.WRAP_CONTENT));
						row.setGravity(Gravity.CENTER);
						row.setOrientation(LinearLayout.HORIZONTAL);
						row.addView(radioGroup);
						total = Integer.valueOf(specs[3]) + 5;
					} else {
						row.addView(radioGroup);
					}

					if (cnt == (fieldSpecs.length - 1)) {
						body.addView(row);
					}
				}

			} else if (specs[1].equals("2")) {

				// Type "2" is a read-only time field; focus and cursor are off, so a tap opens the
				// picker instead of the keyboard.
				EditText edit = new EditText(activity);
				LayoutParams lp = new LayoutParams(totalWidth
						* Integer.valueOf(specs[3]) / 100,
						LayoutParams.WRAP_CONTENT);
				lp.setMargins(10, 10, 15, 15);
				edit.setLayoutParams(lp);
				edit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
				edit.setHint(specs[2]);
				edit.setGravity(Gravity.CENTER);
				edit.setCursorVisible(false);
				edit.setFocusable(false);
				edit.setFocusableInTouchMode(false);

				// specs[5] "1" makes the picker write HH:mm:ss instead of HH:mm.
				boolean needSeconds = specs[5].equals("1");
				edit.setOnClickListener(new TimePickerClickListener(this,
						needSeconds));

				views.add(edit);
				fieldTypes.add(2);

				if (total > 100) {
					body.addView(row);
					row = new LinearLayout(activity);
					row.setLayoutParams(new LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
					row.setGravity(Gravity.CENTER);
					row.setOrientation(LinearLayout.HORIZONTAL);
					row.addView(edit);
					total = Integer.valueOf(specs[3]) + 5;
				} else {
					row.addView(edit);
				}

				if (cnt == (fieldSpecs.length - 1)) {
					body.addView(row);
				}
			}
		}

		return body;
	}

	/**
	 * Here the spec positions mean: [4] "1" allows an empty value; [5] "2" compares the value as
	 * an integer, and anything else compares its length; [6] and [7] are inclusive lower and upper
	 * bounds, with "!" meaning no bound.
	 */
	public boolean validate(String spec, String value) {
		boolean valid = true;
		String[] specs = spec.split("-");

		if (TextUtils.isEmpty(value)) {
			if (!specs[4].equals("1")) {
				valid = false;
			}
		} else {
			if (specs[5].equals("2")) {
				int val = Integer.valueOf(value);
				// E.g. with bounds 1 and 100, "150" fails and "42" passes. Integer.valueOf throws
				// NumberFormatException for text that is not an integer.
				if ((specs[6].equals("!") || val >= Integer.valueOf(specs[6]))
						&& (specs[7].equals("!") || val <= Integer
								.valueOf(specs[7])))
					valid = true;
				else
					valid = false;
			} else {
				// E.g. with bounds 6 and "!", "abc" fails and "abcdefg" passes.
				int length = value.length();
				if ((specs[6].equals("!") || length >= Integer
						.valueOf(specs[6]))
						&& (specs[7].equals("!") || length <= Integer
								.valueOf(specs[7])))
					valid = true;
				else
					valid = false;
			}
		}

		return valid;
	}

	/**
	 * True when a value is present or specs[4] is "1"; unlike validate, it checks no bounds.
	 */
	public boolean isFilled(String spec, String value) {
		String[] specs = spec.split("-");
		return !TextUtils.isEmpty(value) || specs[4].equals("1");
	}

}
