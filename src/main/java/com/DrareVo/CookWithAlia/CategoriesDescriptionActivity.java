/*
 * Shows the recipes of one category, picked by the index in the clicked_category extra, as a list
 * of names with downloaded images. The category's recepies list feeds the adapter. Each row gets
 * an ImageDownloadISZvs1 tied to one QueuedImgDownloaderMgrISZ shared by the whole adapter, and
 * the row is handed to that manager, whose result is the view the list shows. Tapping a row stores
 * the recipe in appState.selectedRecepie and opens ZoomRecepieActivity.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.DrareVo.CookWithAlia.Managers.FileManager;
import com.DrareVo.CookWithAlia.Managers.QueuedImgDownloaderMgrISZ;

import java.util.ArrayList;
import java.util.HashMap;

public class CategoriesDescriptionActivity extends Activity {
	ArrayList myRecepies;
	HashMap category;
	ListView myTable;
	AppDelegate appState;
	
	ListViewAdapter tableAdapter;
	ArrayList recipes;
	
    
	  @Override  
	    public void onCreate(Bundle savedInstanceState) {  
	        super.onCreate(savedInstanceState);  
	        setContentView(R.layout.description_categories_layout);  
	        
	        appState = (AppDelegate)getApplicationContext();
	        // A process restarted on this screen has empty shared lists, so the recipes the
	        // loading screen saved are read back.
	        if (appState.normalRecepies.isEmpty()) {
	        	// The cast assumes the file holds category maps in the same shape as the in-memory
	        	// list.
	        	appState.normalRecepies = (ArrayList<HashMap>) new FileManager().readObjectFromFile(this, "normalRecepies.rcp");
	        }
	        myRecepies = appState.normalRecepies;
	        
	        // The extra was put as a String, which is Serializable, so this returns it; for
	        // example "3" selects the fourth category.
	        String selected_category = (String) getIntent().getSerializableExtra("clicked_category");  
	        // parseInt throws NumberFormatException if the extra is missing or not a number, and
	        // get throws if the index is past the end of the list.
	        int selected = Integer.parseInt(selected_category);
	        category = (HashMap)myRecepies.get(selected);
	        
	        // Each category map keeps its recipes under the key recepies; rows and clicks both
	        // index this list.
	        recipes = (ArrayList)category.get("recepies");
	        
	        
	        tableAdapter = new ListViewAdapter(this);
	        
	        
	        myTable = (ListView)findViewById(R.id.description_categories_table);
	        myTable.setBackgroundColor(Color.TRANSPARENT);
	        myTable.setDividerHeight(0);
	        myTable.setAdapter(tableAdapter);
	        
	        
	        myTable.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	            @Override
	            public void onItemClick(AdapterView adapter, View view, int position, long id) {
	            	
	            	// Clicks are handled by the list, not by row tags. The position indexes recipes
	            	// directly.
	            	appState.selectedRecepie = (HashMap)recipes.get(position);
	            	
	         	    Intent pushIntent = new Intent(CategoriesDescriptionActivity.this,ZoomRecepieActivity.class);		
	         	    startActivity(pushIntent);
	         	      
	            }
	        });
	        	        
	    } 
	
	
	private class ListViewAdapter extends BaseAdapter {

	
		private final Context context;
		private LayoutInflater myInflater;
		/**
		 * One manager for each adapter, so all rows of this screen share it.
		 */
		private  QueuedImgDownloaderMgrISZ imgDownloadManager;
		
		public ListViewAdapter(Context context) {
		        
			this.context = context;
			myInflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			imgDownloadManager = new QueuedImgDownloaderMgrISZ();
	        
		}
		
		public int getCount() {
			return (recipes.size());
		}

		public Object getItem(int position) {
			return recipes.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			
			//<----------------Get the object---------------------------------
			HashMap currentRecipe = (HashMap)recipes.get(position);
			
			// convertView is ignored; every call inflates a new QueuedCellLayout, the root type of
			// this row layout.
			QueuedCellLayout baseLayout = (QueuedCellLayout)myInflater.inflate(R.layout.description_categories_table_cell_layout, null);		
	        LinearLayout recipesOnClickLay = (LinearLayout)baseLayout.findViewById(R.id.recipes_cell_on_click_layout);  
			TextView myTextView =  (TextView)baseLayout.findViewById(R.id.description_categories_table_cell_name);
			LinearLayout rootImgLayout = (LinearLayout)baseLayout.findViewById(R.id.description_categories_table_cell_main_layout);
			
			myTextView.setText((String)currentRecipe.get("name"));
			recipesOnClickLay.setTag(String.valueOf(position));
			
			
			//<-------------------Create the layout for the imgview--------------
		       
		        LinearLayout.LayoutParams testLayParam = new LinearLayout.LayoutParams(
		    			LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		        
	        	// Margins are in raw pixels: 8 on the left, top and bottom, none on the right.
	        	testLayParam.setMargins(8, 8, 0, 8);
		        
		        //<----------------Set the url path of a picture-------------------
		        
		        String image  =  (String)currentRecipe.get("image");		        
		        
		        // Here the third argument is the bare recipe id, unlike the carousel's id with
		        // _advertised.
		        ImageDownloadISZvs1 myImg =  new ImageDownloadISZvs1(context, "http://www.examplekitchen.example/" + image, (String)currentRecipe.get("id"));
		        
		  		myImg.setLayoutParams(testLayParam);  		 			
		  		
		  		myImg.setBackgroundColor(Color.TRANSPARENT);
		  		myImg.progBarStyle = android.R.attr.progressBarStyle;
		  		myImg.imageFilePermissionType = Context.MODE_PRIVATE;
		  		myImg.imageScaleType = ImageView.ScaleType.CENTER_INSIDE;
		  		// These tie the image view to the shared manager, give it no_image as its default
		  		// image resource, and tell it the row position.
		  		myImg.queueDelegate = imgDownloadManager;
		  		myImg.defaultImgResource = R.drawable.no_image;
		  		myImg.positionInList = position;
		  		
		  		
		  		rootImgLayout.addView(myImg);
	      		    		
		  		// The cell keeps a reference to its image view as well as holding it in its
		  		// layout.
		  		baseLayout.setImageDownloadView(myImg);
		  		
			// The list shows the view the manager returns, which need not be baseLayout itself.
			return imgDownloadManager.registerCell_withFeed(position, baseLayout);
		}
		
	}

}
