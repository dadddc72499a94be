/*
 * Shows the converter menu; its three handlers open the temperature, weight and liquid converter
 * screens, each with no extras, and take a View in the form of click handlers named in a layout.
 */
package com.DrareVo.CookWithAlia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public class ConvertorActivity extends Activity {
  
	  @Override  
	    public void onCreate(Bundle savedInstanceState) {  
	        super.onCreate(savedInstanceState);  
	        setContentView(R.layout.converter_layout);  
	        setTitle("Convertor");

	        
	    }
	  

	
	
	 public void temp_conv(View view){
		
		Intent pushIntent = new Intent(this,TemperatureConvertorActivity.class);
		this.startActivity(pushIntent);
		
		 
		
	 }
	
	
	 public void weigh_conv(View view){
		
		Intent pushIntent = new Intent(this,WeightConvertorActivity.class);
		this.startActivity(pushIntent);
		
		 
		
	 }	 
	 
	 public void liq_conv(View view){
			
			Intent pushIntent = new Intent(this,LiquidConvertorActivity.class);
			this.startActivity(pushIntent);
			
			 
			
		 }
	 
	
	 
	

}
