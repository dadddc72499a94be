/*
 * Keeps a Celsius field and a Fahrenheit field in step. Each field's watcher parses what the user
 * types, converts it, and writes the result into the other field. When the text is not a number,
 * the watcher clears the other field instead. Every write detaches the target field's own watcher
 * around setText, so the programmatic change does not convert back into the field being typed in.
 */
package com.DrareVo.CookWithAlia;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParsePosition;

public class TemperatureConvertorActivity extends Activity {
	EditText celsius;
	EditText fahrenheit;

	TextWatcher fahrenheitTWLisnr = new TextWatcher() {
		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String grades = String.valueOf(s);
			// Read in the default locale's format, the one the Celsius watcher writes, so a shown
			// value such as 1,832 parses back.
			Number parsed = DecimalFormat.getInstance().parse(grades, new ParsePosition(0));
			// An empty field, a lone minus sign or a lone decimal point clears the Celsius field
			// instead of being parsed.
			if (grades.equalsIgnoreCase("") || grades.equalsIgnoreCase("-") || parsed == null) {
				celsius.removeTextChangedListener(celsiusTWLisnr);
				celsius.setText("");
				celsius.addTextChangedListener(celsiusTWLisnr);
			}

			else {
				float f = parsed.floatValue();

				f = f - 32;
				// Fahrenheit to Celsius: 212 becomes 180, then 900 / 9 = 100; 100 becomes 68 * 5 /
				// 9, shown as 37.78 after the two-digit limit below.
				f = (f * 5) / 9;
				NumberFormat df = DecimalFormat.getInstance();
				df.setMaximumFractionDigits(2);

				// Without detaching, setText would fire the Celsius watcher, which would then
				// rewrite this Fahrenheit field while the user is still typing in it.
				celsius.removeTextChangedListener(celsiusTWLisnr);
				celsius.setText(df.format(f));
				celsius.addTextChangedListener(celsiusTWLisnr);
			}
		}
	};

	TextWatcher celsiusTWLisnr = new TextWatcher() {
		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String grades = String.valueOf(s);
			Number parsed = DecimalFormat.getInstance().parse(grades, new ParsePosition(0));
			// The same clearing rules as the Fahrenheit watcher, applied to the Fahrenheit field.
			if (grades.equalsIgnoreCase("") || grades.equalsIgnoreCase("-") || parsed == null) {
				fahrenheit.removeTextChangedListener(fahrenheitTWLisnr);
				fahrenheit.setText("");
				fahrenheit.addTextChangedListener(fahrenheitTWLisnr);
			}

			else {
				float c = parsed.floatValue();

				// Celsius 100 gives 900 / 5 + 32 = 212; -40 gives -40.
				c = ((c * 9) / 5) + 32;
				NumberFormat df = DecimalFormat.getInstance();
				df.setMaximumFractionDigits(2);
				fahrenheit.removeTextChangedListener(fahrenheitTWLisnr);
				fahrenheit.setText(df.format(c));
				fahrenheit.addTextChangedListener(fahrenheitTWLisnr);
			}
		}

	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.temperature_layout);

		setTitle("Temperature Convertor");

		// Both fields must be looked up before the watchers are attached, because each watcher
		// writes into the other field on its first change.
		celsius = (EditText) findViewById(R.id.celsius_t);
		fahrenheit = (EditText) findViewById(R.id.fahrenheit_t);

		fahrenheit.addTextChangedListener(fahrenheitTWLisnr);
		celsius.addTextChangedListener(celsiusTWLisnr);
		
	}

}
