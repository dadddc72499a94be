/*
 * Lists recipe categories, one row per entry of appState.normalRecepies, each showing its name
 * value. Tapping a row passes that row's position, as text, to CategoriesDescriptionActivity in
 * the clicked_category extra. There it is parsed back into an index into the same list.
 */
package com.DrareVo.CookWithAlia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoriesActivity extends Activity {
	ArrayList myRecepies;
	
	ListView myTable;
	AppDelegate appState;
	ListViewAdapter tableAdapter;
	
    
	  @Override  
	    public void onCreate(Bundle savedInstanceState) {  
	        super.onCreate(savedInstanceState);  
	        setContentView(R.layout.categories_layout);  
	        setTitle("Recipes");
	        
	        appState = (AppDelegate)getApplicationContext();
	        // The list object is taken once here; if appState.normalRecepies is later replaced by
	        // another list, this adapter does not see it.
	        myRecepies = appState.normalRecepies;
	        
	        
	        tableAdapter = new ListViewAdapter(this);
	                
	        myTable = (ListView)findViewById(R.id.categories_layout_main_table);
	        myTable.setBackgroundColor(Color.TRANSPARENT);
	        myTable.setDividerHeight(0);
	        myTable.setAdapter(tableAdapter);
	        	        
	    } 
	
	
	private class ListViewAdapter extends BaseAdapter implements View.OnClickListener{

	
		private final Context context;
		private LayoutInflater myInflater;
		
		public ListViewAdapter(Context context) {
		        
			this.context = context;
			myInflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}
		
		public int getCount() {
			return (myRecepies.size());
		}

		public Object getItem(int position) {
			return myRecepies.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * convertView is not reused; each call inflates a fresh row, so no row state carries over
		 * between positions.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			
			//<----------------Get the object---------------------------------
			    HashMap category  =  (HashMap)myRecepies.get(position);
			    String categoryName = (String)category.get("name");
			    
			
			//<----------------Make oxml inflate out of cell layout-----------
			    			    
		        LinearLayout baseLayout = (LinearLayout)myInflater.inflate(R.layout.table_cell_layout, null);
		    
			//<----------------Some graphic displaying-----------------------
				
					TextView myTextView =  (TextView)baseLayout.findViewById(R.id.categories_txtview);
					
					myTextView.setText(categoryName);
			
		    //<--------------------------------------------------------------
			
			baseLayout.setTag(String.valueOf(position));
			   
	   		// The row tag holds its position as text, for example "0" for the first category, and
	   		// onClick forwards it unchanged.
	   		baseLayout.setOnClickListener(this);
			
			   
			return baseLayout;
		}

		
		public void onClick(View v) {

	        String tableCellTag = (String)v.getTag();
	          
	        // The tag string goes out as the extra without being parsed here.
	        Intent pushIntent = new Intent(context,CategoriesDescriptionActivity.class);
			pushIntent.putExtra("clicked_category", tableCellTag);
			this.context.startActivity(pushIntent);
			
		}
		
	}

}
