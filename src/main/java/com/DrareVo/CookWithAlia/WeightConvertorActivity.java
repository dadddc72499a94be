/*
 * Keeps four weight fields, pounds, ounces, grams and kilograms, in step as the user types in any
 * one of them. Each field's watcher parses its text and converts it to grams. It derives the other
 * units from grams and hands all four values to actualizare, which rewrites every field except the
 * one being edited. Emptying a field clears all four through actualizare_null. Both update methods
 * detach all four watchers before setText and reattach them afterwards, so writing one field never
 * sets off another conversion.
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

public class WeightConvertorActivity extends Activity {

	EditText pounds;
	EditText ounces;
	EditText grams;
	EditText kilograms;


	/**
	 * The exception index names the field left untouched (0 pounds, 1 ounces, 2 grams, 3
	 * kilograms). That field holds the user's own text, and reformatting it would replace what
	 * they are typing. Any other index rewrites all four. Values show at most two fraction digits
	 * in the default locale's format.
	 */
	public void actualizare(Float p, Float o, Float g, Float k, int exception) {

		NumberFormat df = DecimalFormat.getInstance();
		df.setMaximumFractionDigits(2);

		pounds.removeTextChangedListener(poundsTWLisnr);
		ounces.removeTextChangedListener(ouncesTWLisnr);
		grams.removeTextChangedListener(gramsTWLisnr);
		kilograms.removeTextChangedListener(kilogramTWLisnr);

		if (exception != 0)
			pounds.setText(df.format(p));
		if (exception != 1)
			ounces.setText(df.format(o));
		if (exception != 2)
			grams.setText(df.format(g));
		if (exception != 3)
			kilograms.setText(df.format(k));

		pounds.addTextChangedListener(poundsTWLisnr);
		ounces.addTextChangedListener(ouncesTWLisnr);
		grams.addTextChangedListener(gramsTWLisnr);
		kilograms.addTextChangedListener(kilogramTWLisnr);
	}

	/**
	 * Clears all four fields; the watchers call this when the edited field becomes empty, since
	 * there is then no value to convert from.
	 */
	public void actualizare_null() {
		pounds.removeTextChangedListener(poundsTWLisnr);
		ounces.removeTextChangedListener(ouncesTWLisnr);
		grams.removeTextChangedListener(gramsTWLisnr);
		kilograms.removeTextChangedListener(kilogramTWLisnr);

		pounds.setText("");
		ounces.setText("");
		grams.setText("");
		kilograms.setText("");

		pounds.addTextChangedListener(poundsTWLisnr);
		ounces.addTextChangedListener(ouncesTWLisnr);
		grams.addTextChangedListener(gramsTWLisnr);
		kilograms.addTextChangedListener(kilogramTWLisnr);
	}

	TextWatcher poundsTWLisnr = new TextWatcher() {
		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String cantitate = String.valueOf(s);
			// Read in the default locale's format, the one actualizare writes, so a shown value such
			// as 2,205 parses back; a lone decimal point waits for its digits.
			Number parsed = DecimalFormat.getInstance().parse(cantitate, new ParsePosition(0));
			// Non-empty text with no leading number falls through both branches and leaves the
			// other three fields unchanged.
			if (cantitate.equalsIgnoreCase("")) {
				actualizare_null();
			}

			else if (parsed != null) {
				float p = parsed.floatValue();
				float o, g;
				float k;
				// Grams is the common unit: 1 pound gives 1 / 0.002205, about 453.51 g, then about
				// 15.87 oz and 0.45 kg.
				g = (float) (p / 0.002205);
				o = (float) (g * 0.035);
				k = g / 1000;

				actualizare(p, o, g, k, 0);

			}
		}

	};

	TextWatcher ouncesTWLisnr = new TextWatcher() {
		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String cantitate = String.valueOf(s);
			Number parsed = DecimalFormat.getInstance().parse(cantitate, new ParsePosition(0));
			if (cantitate.equalsIgnoreCase("")) {
				actualizare_null();
			}

			else if (parsed != null) {
				float p, o, g;
				float k;

				o = parsed.floatValue();
				// 1 ounce gives 1 / 0.035, about 28.57 g, shown as 0.06 lb and 0.03 kg.
				g = (float) (o / 0.035);
				p = (float) (g * 0.002205);
				k = g / 1000;
				actualizare(p, o, g, k, 1);
			}
		}

	};

	TextWatcher gramsTWLisnr = new TextWatcher() {
		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String cantitate = String.valueOf(s);
			Number parsed = DecimalFormat.getInstance().parse(cantitate, new ParsePosition(0));
			if (cantitate.equalsIgnoreCase("")) {
				actualizare_null();
			}

			else if (parsed != null) {
				float p, o, g;
				float k;
				g = parsed.floatValue();
				// 100 g gives 0.2205 lb, shown as 0.22, along with 3.5 oz and 0.1 kg.
				p = (float) (g * 0.002205);
				o = (float) (g * 0.035);
				k = g / 1000;

				actualizare(p, o, g, k, 2);
			}
		}

	};

	TextWatcher kilogramTWLisnr = new TextWatcher() {
		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String cantitate = String.valueOf(s);
			Number parsed = DecimalFormat.getInstance().parse(cantitate, new ParsePosition(0));
			if (cantitate.equalsIgnoreCase("")) {
				actualizare_null();
			}

			else if (parsed != null) {
				float p, o, g;
				float k;
				k = parsed.floatValue();
				// 2 kg gives 2000 g, then 4.41 lb and 70 oz.
				g = k * 1000;
				p = (float) (g * 0.002205);
				o = (float) (g * 0.035);
				actualizare(p, o, g, k, 3);
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weight_layout);

		setTitle("Weight Convertor");

		// All four fields must be looked up before any watcher is attached, because every watcher
		// writes to the other fields through actualizare.
		pounds = (EditText) findViewById(R.id.pounds_t);
		ounces = (EditText) findViewById(R.id.ounces_t);
		grams = (EditText) findViewById(R.id.grams_t);
		kilograms = (EditText) findViewById(R.id.kilograms_t);

		pounds.addTextChangedListener(poundsTWLisnr);
		ounces.addTextChangedListener(ouncesTWLisnr);
		grams.addTextChangedListener(gramsTWLisnr);
		kilograms.addTextChangedListener(kilogramTWLisnr);
	}
}
