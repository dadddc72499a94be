/*
 * Keeps five EditText fields showing one liquid quantity in teaspoons, tablespoons, US cups,
 * liters and centiliters. Each field has its own TextWatcher that parses the typed text, converts
 * it to millilitres, derives the other four units and passes all five to actualizare, which
 * rewrites every field except the one being edited. Listeners are detached around every
 * programmatic write, so setText never re-enters a watcher. Emptying any field blanks all five
 * through actualizare_null.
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

public class LiquidConvertorActivity extends Activity
{
	/**
	 * Teaspoon watcher, at 4.92892159 ml per teaspoon. Typing 3 gives 14.787 ml, shown as 1
	 * tablespoon, 0.06 cup, 0.01 liter and 1.48 centiliters.
	 */
	TextWatcher teaspTWLisnr = new TextWatcher(){
	    public void afterTextChanged(Editable s) {
	    }

	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	    }

	    public void onTextChanged(CharSequence s, int start, int before, int count){
	    	String cantitate = String.valueOf(s);
	    	// Read in the default locale's format, the one actualizare writes, so a shown value such
	    	// as 1,000 parses back; a lone decimal point waits for its digits.
	    	Number parsed = DecimalFormat.getInstance().parse(cantitate, new ParsePosition(0));
	    	
	    	// The empty check comes before the parse result is used, so clearing this field clears
	    	// every field instead of leaving stale values behind.
	    	if(cantitate.equalsIgnoreCase(""))
	    	{
	    		actualizare_null();
	    	}
	    	else if(parsed != null)
	    	{
	        	float teasp = parsed.floatValue();
	    		float ml = (float) (teasp*4.92892159);
	    		float tabsp = (float) (ml/14.7867648);
	    		float cup = ml/240;
	    		float liters = ml/1000;
	    		float centiliters = ml/10;
	    		
	    		// Parsing stops at the first character that is not part of a number, so 2abc
	    		// converts as 2. The last argument 0 tells actualizare to skip the teaspoon field,
	    		// leaving the user's text and cursor untouched.
	    		actualizare(teasp,tabsp,cup,liters,centiliters,0);
	    	}
	    	
	    }
	};
	
	/**
	 * Tablespoon watcher, at 14.7867648 ml per tablespoon, which is three times the teaspoon
	 * factor, so 1 tablespoon shows 3 teaspoons.
	 */
	TextWatcher tablespTWLisnr = new TextWatcher(){
	    public void afterTextChanged(Editable s) {
	    }

	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	    }

	    public void onTextChanged(CharSequence s, int start, int before, int count){
	    	String cantitate = String.valueOf(s);
	    	Number parsed = DecimalFormat.getInstance().parse(cantitate, new ParsePosition(0));
	    	
	    	if(cantitate.equalsIgnoreCase(""))
	    	{
	    		actualizare_null();
	    	}
	    	else if(parsed != null)
	    	{
	        	float tabsp = parsed.floatValue();
	    		float ml = (float) (tabsp*14.7867648);
	    		float teasp = (float) (ml/4.92892159);
	    		float cup = ml/240;
	    		float liters = ml/1000;
	    		float centiliters =ml/10;
	    		
	    		// Index 1 leaves the tablespoon field as typed.
	    		actualizare(teasp,tabsp,cup,liters,centiliters,1);
	    	}
	    	
	    }
	};
	
	/**
	 * Cups are taken as 240 ml. For 0.5 cup, ml is 120, shown as 24.35 teaspoons, 8.12
	 * tablespoons, 0.12 liter and 12 centiliters.
	 */
	TextWatcher us_cupsTWLisnr = new TextWatcher(){
	    public void afterTextChanged(Editable s) {
	    }

	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	    }

	    public void onTextChanged(CharSequence s, int start, int before, int count){
	    	String cantitate = String.valueOf(s);
	    	Number parsed = DecimalFormat.getInstance().parse(cantitate, new ParsePosition(0));
	    	
	    	if(cantitate.equalsIgnoreCase(""))
	    	{
	    		actualizare_null();
	    	}
	    	else if(parsed != null)
	    	{
	        	float cup = parsed.floatValue();
	    		float ml = cup*240;
	    		float teasp = (float) (ml/4.92892159);
	    		float tabsp = (float) (ml/14.7867648);
	    		float liters = ml/1000;
	    		float centiliters = ml/10;
	    		
	    		actualizare(teasp,tabsp,cup,liters,centiliters,2);
	    	}
	    }
	};
	
	/**
	 * Liter watcher, at 1000 ml per liter. For 1 liter, 1000/240 shows as 4.17 cups.
	 */
	TextWatcher litersTWLisnr = new TextWatcher(){
	    public void afterTextChanged(Editable s) {
	    }

	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	    }

	    public void onTextChanged(CharSequence s, int start, int before, int count){
	    	String cantitate = String.valueOf(s);
	    	Number parsed = DecimalFormat.getInstance().parse(cantitate, new ParsePosition(0));
	    	
	    	if(cantitate.equalsIgnoreCase(""))
	    	{
	    		actualizare_null();
	    	}
	    	else if(parsed != null)
	    	{
	        	float liters = parsed.floatValue();
	    		float ml = liters*1000;
	    		float cup = ml/240;
	    		float teasp = (float) (ml/4.92892159);
	    		float tabsp = (float) (ml/14.7867648);
	    		float centiliters =ml/10;
	    		
	    		actualizare(teasp,tabsp,cup,liters,centiliters,3);
	    	}
	    }
	};
	
	/**
	 * Centiliter watcher, at 10 ml per centiliter. For 5 centiliters, ml is 50, shown as 0.21 cup
	 * and 0.05 liter.
	 */
	TextWatcher centilitersTWLisnr = new TextWatcher(){
	    public void afterTextChanged(Editable s) {
	    }

	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	    }

	    public void onTextChanged(CharSequence s, int start, int before, int count){
	    	String cantitate = String.valueOf(s);
	    	Number parsed = DecimalFormat.getInstance().parse(cantitate, new ParsePosition(0));
	    	
	    	if(cantitate.equalsIgnoreCase(""))
	    	{
	    		actualizare_null();
	    	}
	    	else if(parsed != null)
	    	{
	        	float centiliters = parsed.floatValue();
	    		float ml = centiliters*10;
	    		float cup = ml/240;
	    		float teasp = (float) (ml/4.92892159);
	    		float tabsp = (float) (ml/14.7867648);
	    		float liters =ml/1000;
	    		
	    		actualizare(teasp,tabsp,cup,liters,centiliters,4);
	    	}
	    }
	};
	
	EditText teaspoons;
	EditText tablespoons;
	EditText us_cups;
	EditText liters;
	EditText centiliters;	
	
	/**
	 * The exception argument is the index, from 0 to 4, of the field being edited, and that field
	 * is not written. Any other value rewrites all five. Values are formatted in the default
	 * locale with at most two fraction digits, so the fields show rounded values while the
	 * conversion uses the full float.
	 */
	public void actualizare(Float teasp,Float tabsp,Float cup,Float lit,Float centilit,int exception)
	{
		NumberFormat df = DecimalFormat.getInstance();
		df.setMaximumFractionDigits(2);
		
		// All five listeners come off before any setText. Otherwise each write would fire that
		// field's watcher, which would recompute from the rounded text and call actualizare again.
		teaspoons.removeTextChangedListener(teaspTWLisnr);
		tablespoons.removeTextChangedListener(tablespTWLisnr);
		us_cups.removeTextChangedListener(us_cupsTWLisnr);
		liters.removeTextChangedListener(litersTWLisnr);
		centiliters.removeTextChangedListener(centilitersTWLisnr);
		
		if(exception != 0)
		{
			teaspoons.setText(df.format(teasp));
		}
		if(exception != 1)
		{
			tablespoons.setText(df.format(tabsp));
		}
		if(exception != 2)
		{
			us_cups.setText(df.format(cup));
		}
		if(exception != 3)
		{
			liters.setText(df.format(lit));
		}
		if(exception != 4)
		{
			centiliters.setText(df.format(centilit));
		}
		
		// The same watcher instances go back on, so the next user edit in any field is handled
		// again.
		teaspoons.addTextChangedListener(teaspTWLisnr);
		tablespoons.addTextChangedListener(tablespTWLisnr);
		us_cups.addTextChangedListener(us_cupsTWLisnr);
		liters.addTextChangedListener(litersTWLisnr);
		centiliters.addTextChangedListener(centilitersTWLisnr);
	}
	
	/**
	 * Blanks every field, detaching each field's listener around its own write. Without that, the
	 * empty text would trigger that field's watcher, which would call actualizare_null again.
	 */
	public void actualizare_null()
	{
		teaspoons.removeTextChangedListener(teaspTWLisnr);
		teaspoons.setText("");
		teaspoons.addTextChangedListener(teaspTWLisnr);
        
        tablespoons.removeTextChangedListener(tablespTWLisnr);
        tablespoons.setText("");
        tablespoons.addTextChangedListener(tablespTWLisnr);
        
        us_cups.removeTextChangedListener(us_cupsTWLisnr);
        us_cups.setText("");
        us_cups.addTextChangedListener(us_cupsTWLisnr);
        
        liters.removeTextChangedListener(litersTWLisnr);
        liters.setText("");
        liters.addTextChangedListener(litersTWLisnr);
        
        centiliters.removeTextChangedListener(centilitersTWLisnr);
        centiliters.setText("");
        centiliters.addTextChangedListener(centilitersTWLisnr);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liquid_layout);
		setTitle("Liquid Convertor");
		
		// All five fields are looked up before any listener is attached, because every watcher
		// path writes to all five through actualizare or actualizare_null.
		teaspoons = (EditText)findViewById(R.id.teaspoons_t);
	    tablespoons = (EditText)findViewById(R.id.tablespoons_t);
	    us_cups = (EditText)findViewById(R.id.u_s_cups_t);
	    liters = (EditText)findViewById(R.id.liters_t);
	    centiliters = (EditText)findViewById(R.id.centiliters_t);
        
        teaspoons.addTextChangedListener(teaspTWLisnr); 
        tablespoons.addTextChangedListener(tablespTWLisnr);
        us_cups.addTextChangedListener(us_cupsTWLisnr);
        liters.addTextChangedListener(litersTWLisnr);
        centiliters.addTextChangedListener(centilitersTWLisnr);
	}
}
