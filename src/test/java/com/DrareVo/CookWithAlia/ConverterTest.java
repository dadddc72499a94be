/*
 * Exercises the converter menu and its three converters by typing into one field and reading the
 * others. Each converter is built directly with Robolectric, while the menu is reached from the
 * home drawer. The expected strings show the format: results keep at most two decimals, drop
 * trailing zeros and group thousands with commas, and input with grouping commas is read back as a
 * number. An empty field clears the others on every screen, while a lone dot clears on the
 * temperature screen but leaves the weight and liquid fields unchanged.
 */
package com.DrareVo.CookWithAlia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class ConverterTest extends AppTestBase {

	static String text(Activity activity, int id) {
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void menuOpensTheThreeConverters() throws Exception {
		ConvertorActivity menu = Robolectric.buildActivity(ConvertorActivity.class, HomeScreenTest.menu(launch(), "Converter")).setup().get();
		// The menu's buttons are the children of the first view in the content frame, taken in
		// layout order to match expected.
		ViewGroup buttons = (ViewGroup) menu.findViewById(android.R.id.content);
		buttons = (ViewGroup) buttons.getChildAt(0);
		Class<?>[] expected = {TemperatureConvertorActivity.class, WeightConvertorActivity.class, LiquidConvertorActivity.class};
		for (int i = 0; i < expected.length; i++) {
			// getNextStartedActivity removes the intent it returns, so each pass sees only the
			// activity its own button started.
			buttons.getChildAt(i).performClick();
			assertEquals(expected[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void temperatureConvertsBothWaysAndEmptyOrMinusClears() {
		Activity t = Robolectric.buildActivity(TemperatureConvertorActivity.class).setup().get();
		type(t, R.id.celsius_t, "100");
		// 100 °C gives 100 × 9 / 5 + 32 = 212, shown with no decimals because it is whole.
		assertEquals("212", text(t, R.id.fahrenheit_t));
		type(t, R.id.celsius_t, "-");
		assertEquals("", text(t, R.id.fahrenheit_t));
		type(t, R.id.fahrenheit_t, "98.6");
		// 98.6 °F gives (98.6 − 32) × 5 / 9 = 37.
		assertEquals("37", text(t, R.id.celsius_t));
		type(t, R.id.fahrenheit_t, "");
		assertEquals("", text(t, R.id.celsius_t));
		type(t, R.id.celsius_t, "1000");
		// The grouped input must parse as 1832: (1832 − 32) × 5 / 9 = 1000, written back grouped
		// as 1,000.
		type(t, R.id.fahrenheit_t, "1,832");
		assertEquals("1,000", text(t, R.id.celsius_t));
		type(t, R.id.celsius_t, "1,000");
		assertEquals("1,832", text(t, R.id.fahrenheit_t));
		// A lone dot is not a number, so the other field is cleared as for empty input.
		type(t, R.id.celsius_t, ".");
		assertEquals("", text(t, R.id.fahrenheit_t));
	}

	@Test
	public void weightConvertsFromEachFieldAndEmptyClearsAll() {
		Activity w = Robolectric.buildActivity(WeightConvertorActivity.class).setup().get();
		type(w, R.id.kilograms_t, "1");
		// The asserts imply 1000 g, about 2.205 lb and 35 oz per kilogram; 10 oz below is 10 / 35
		// × 1000 = 285.714 g, shown as 285.71.
		assertEquals("1,000", text(w, R.id.grams_t));
		assertEquals("2.2", text(w, R.id.pounds_t));
		assertEquals("35", text(w, R.id.ounces_t));
		type(w, R.id.grams_t, "1,500");
		assertEquals("1.5", text(w, R.id.kilograms_t));
		type(w, R.id.ounces_t, "10");
		assertEquals("285.71", text(w, R.id.grams_t));
		// Clearing any one field empties the other three.
		type(w, R.id.pounds_t, "");
		assertEquals("", text(w, R.id.ounces_t) + text(w, R.id.grams_t) + text(w, R.id.kilograms_t));
		type(w, R.id.kilograms_t, "1,000");
		assertEquals("2,205", text(w, R.id.pounds_t));
		type(w, R.id.pounds_t, "2,205");
		assertEquals("1,000", text(w, R.id.kilograms_t));
		type(w, R.id.ounces_t, "35,000");
		assertEquals("1,000", text(w, R.id.kilograms_t));
		// Unlike the temperature screen, a lone dot here leaves the other fields as they were.
		type(w, R.id.ounces_t, ".");
		assertEquals("1,000", text(w, R.id.kilograms_t));
	}

	@Test
	@Config(qualifiers = "de-rDE")
	public void weightReadsTheLocaleDecimalComma() {
		Activity w = Robolectric.buildActivity(WeightConvertorActivity.class).setup().get();
		// Under a German locale the comma is the decimal mark: 1500,5 g is 1.5005 kg, shown to two
		// decimals as 1,5.
		type(w, R.id.grams_t, "1500,5");
		assertEquals("1,5", text(w, R.id.kilograms_t));
	}

	@Test
	public void liquidConvertsFromEachFieldAndEmptyClearsAll() {
		Activity l = Robolectric.buildActivity(LiquidConvertorActivity.class).setup().get();
		type(l, R.id.teaspoons_t, "3");
		// The asserts fix three teaspoons to the tablespoon and a US cup at 0.24 l, which is 24 cl
		// and 48.69 teaspoons.
		assertEquals("1", text(l, R.id.tablespoons_t));
		type(l, R.id.u_s_cups_t, "1");
		assertEquals("48.69", text(l, R.id.teaspoons_t));
		assertEquals("24", text(l, R.id.centiliters_t));
		type(l, R.id.liters_t, "0.5");
		assertEquals("50", text(l, R.id.centiliters_t));
		type(l, R.id.liters_t, "0.24");
		// 0.24 l gives back exactly one cup, the same factor as the cup-to-centiliter result
		// above.
		assertEquals("1", text(l, R.id.u_s_cups_t));
		type(l, R.id.liters_t, "10");
		// 1,000 cl must parse as 1000 and gives 10 l.
		type(l, R.id.centiliters_t, "1,000");
		assertEquals("10", text(l, R.id.liters_t));
		type(l, R.id.teaspoons_t, ".");
		assertEquals("10", text(l, R.id.liters_t));
		type(l, R.id.centiliters_t, "");
		assertEquals("", text(l, R.id.teaspoons_t) + text(l, R.id.tablespoons_t) + text(l, R.id.u_s_cups_t) + text(l, R.id.liters_t));
	}
}
