package com.DrareVo.CookWithAlia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.DrareVo.CookWithAlia.Managers.QueuedImgDownloaderMgrISZ;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchActivity extends Activity {
	
	ArrayList<HashMap> myRecep;
	ArrayList<HashMap> allRecepies;
	ArrayList<HashMap> searchResults;
	AppDelegate appState;
	HashMap intermediateHashMap;
	ArrayList intermediateArrayList;
	String intermediateString;
	ListView myTable;
	ListViewAdapter tableAdapter;
	ProgressDialog progDialog;
	boolean started = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_layout);
		setTitle("Search");
		appState = (AppDelegate)getApplicationContext();
		allRecepies = new ArrayList<HashMap>();
		searchResults = new ArrayList<HashMap>();
		myRecep = appState.normalRecepies;
		/* extracting all recepies and making a global arrarylist with all recepies from the name and ingredients's point of view */
		for (int j = 0; j < myRecep.size(); j++) {
			intermediateHashMap = myRecep.get(j);	
			intermediateArrayList = (ArrayList)intermediateHashMap.get("recepies");
			for (int i = 0; i < intermediateArrayList.size(); i++) {
				allRecepies.add((HashMap)intermediateArrayList.get(i));
			}
		}
		//creating listView's table adapter
		tableAdapter = new ListViewAdapter(this);
		myTable = (ListView)findViewById(R.id.search_table);
		myTable.setBackgroundColor(Color.TRANSPARENT);
		myTable.setDividerHeight(0);
		/*adapting data to existing structure*/
		myTable.setAdapter(tableAdapter);
	}
	
	/**
	 * started ignores further taps while a search runs. It is reset at the end of the search
	 * thread.
	 */
	public void do_search(View view) {
		/*starting a thread to prevent touch events when search is in process*/
		if (!started) {
			started = true;
			
			Thread searchThread = new Thread() {
				public void run() {
					//start loading dialog in ui thread
					runOnUiThread(new Runnable() {
						public void run() {
							progDialog = new ProgressDialog(SearchActivity.this);
							progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
							progDialog.setCancelable(false);
							progDialog.setMessage("Loading...");
							progDialog.show();
						}
					});
					/* getting search text */
					EditText mySearchText = (EditText)findViewById(R.id.search_bar);
					String contain = mySearchText.getText().toString();
					/* searching each recipe's name, then its ingredients, then its steps for the text; a recipe is added once */
					// Matches are gathered here and handed to the list on the UI thread, so the
					// adapter's data never changes while the list reads it.
					final ArrayList<HashMap> found = new ArrayList<HashMap>();
					for(int i = 0; i < allRecepies.size(); i++) {
						boolean breaks = false;
						intermediateHashMap = allRecepies.get(i);
						intermediateString = (String)intermediateHashMap.get("name");
						// contains is case-sensitive, and an empty search text matches every name.
						if (intermediateString.contains(contain)) {
							breaks = true;
							found.add(allRecepies.get(i));
						}
						if (!breaks) {
							intermediateArrayList = (ArrayList)intermediateHashMap.get("ingredients");
							for (int j = 0; j < intermediateArrayList.size(); j++) {
								intermediateString = (String)intermediateArrayList.get(j);
								if (intermediateString.contains(contain)) {
									breaks = true;
									found.add(allRecepies.get(i));
									// Setting j to the size ends the loop at the first match, so
									// the recipe is added once.
									j = intermediateArrayList.size();
								}
							}
						}
						if (!breaks) {
							intermediateArrayList = (ArrayList)intermediateHashMap.get("steps");
							for (int j = 0; j < intermediateArrayList.size(); j++) {
								intermediateString = (String)intermediateArrayList.get(j);
								if (intermediateString.contains(contain)) {
									found.add(allRecepies.get(i));
									j = intermediateArrayList.size();
								}
							}
						}
					}
					// calling processes on end of search
					runOnUiThread(new Runnable() {
						public void run() {
							searchResults.clear();
							searchResults.addAll(found);
							// The adapter's override also swaps in a new download manager before
							// the list redraws.
							tableAdapter.notifyDataSetChanged();
							progDialog.dismiss();
							/* showing alert if no dish is found */
							if (searchResults.size() == 0) {
								AlertDialog.Builder alert = new AlertDialog.Builder(SearchActivity.this);
								alert.setTitle("");  
								alert.setMessage("Oops! No recipes correspond to your search criteria, please try your search with a different ingredient or dish name!");  
								alert.setPositiveButton("Ok", null);  
								alert.show();
							}
						}
					});
					started = false;
				}
			};
			searchThread.start();
		}
	}
	
	private class ListViewAdapter extends BaseAdapter implements View.OnClickListener {

		private QueuedImgDownloaderMgrISZ imgDownloadManager;
		private LayoutInflater myInflater;
		private final Context context;


		public ListViewAdapter(Context context) {
			this.context = context;
			myInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			imgDownloadManager = new QueuedImgDownloaderMgrISZ();

		}

		/**
		 * Rows drawn after this refresh register with a new manager instead of the one used for
		 * the previous results.
		 */
		public void notifyDataSetChanged() {
			imgDownloadManager = new QueuedImgDownloaderMgrISZ();
			super.notifyDataSetChanged();
		}

		public int getCount() {
			return searchResults.size();//If you have 17 rows in your View, return 17
		}

		public Object getItem(int position) {
			return searchResults.get(position);//Returns the item from your DataSet at the passed in position
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			/* getting data from global structure specific for current cell */
			HashMap currentRecipe = searchResults.get(position);
			//creating the layout for the current row.            
			QueuedCellLayout baseLayout = (QueuedCellLayout)myInflater.inflate(R.layout.description_categories_table_cell_layout, null);
			/* getting the temporary layer with recepy's id on it */
			LinearLayout recipesOnClickLay = (LinearLayout)baseLayout.findViewById(R.id.recipes_cell_on_click_layout);
			/* getting the allocated space for caption text */
			TextView titleTextView = (TextView)baseLayout.findViewById(R.id.description_categories_table_cell_name);
			/* getting the allocated space for image */
			LinearLayout rootImgLayout = (LinearLayout)baseLayout.findViewById(R.id.description_categories_table_cell_main_layout);

			//setting texts
			titleTextView.setText((String)currentRecipe.get("name"));

			//setting onClickListener layer
			recipesOnClickLay.setTag(String.valueOf(position));
			// The tag holds the row position as text. onClick parses it back to index searchResults.
			recipesOnClickLay.setOnClickListener(this);

			//download image in seperate thread
			LinearLayout.LayoutParams testLayParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			testLayParam.setMargins(8, 8, 0, 8);
			String image = (String)currentRecipe.get("image");
			ImageDownloadISZvs1 myImg = new ImageDownloadISZvs1(context, "http://www.recipeserver.example/"+image, currentRecipe.get("id")+"_search");
			myImg.setLayoutParams(testLayParam);
			myImg.setBackgroundColor(Color.TRANSPARENT);
			myImg.setId(99);
			myImg.progBarStyle = android.R.attr.progressBarStyle;
			myImg.imageFilePermissionType = Context.MODE_PRIVATE;
			myImg.imageScaleType = ImageView.ScaleType.CENTER_INSIDE;
			myImg.queueDelegate = imgDownloadManager;
			myImg.positionInList = position;
			myImg.defaultImgResource = R.drawable.no_image;
			rootImgLayout.addView(myImg);
			baseLayout.setImageDownloadView(myImg);
			// The row shown is whatever the manager returns for this position.
			return imgDownloadManager.registerCell_withFeed(position, baseLayout);
		}

		/**
		 * Stores the tapped recipe in appState before opening the recipe screen.
		 */
		public void onClick(View view) {
			String tableCellTag = (String)view.getTag();
			int position = Integer.parseInt(tableCellTag);
			/* setting data for the recepy immediate future presentation */
			appState.selectedRecepie = searchResults.get(position);
			Intent pushIntent = new Intent(context, ZoomRecepieActivity.class);
			context.startActivity(pushIntent);
		}

	}
}
