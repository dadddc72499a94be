package com.DrareVo.CookWithAlia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.DrareVo.CookWithAlia.Managers.FileManager;
import com.DrareVo.CookWithAlia.Managers.MyHTTPReachability;
import com.DrareVo.CookWithAlia.XMLHandlers.CategoriesXMLHandler;
import com.DrareVo.CookWithAlia.XMLHandlers.RecipesXMLHandler;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class LoadingActivity extends Activity {
	
	AppDelegate appState;
	int waitTime = 0;
	Timer myTimer = new Timer();
	// volatile: the parsing thread sets it and the timer thread reads it
	volatile Boolean parsingFinished = false;
	Boolean validInternetConnection = true;
	
	// external entities in downloaded XML resolve to nothing
	private final EntityResolver noExternalEntities = new EntityResolver() {
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}
	};
	
	/**
	 * This only tells whether a network is up or coming up. getActiveNetworkInfo returns null when
	 * there is no default network.
	 */
	public boolean isOnline(){
		
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.loading_activity_layout);
		appState = (AppDelegate)getApplicationContext();
		appState.checkForFirstAccess();
		Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/MyriadPro-Regular.otf");
		TextView loadingText = (TextView)findViewById(R.id.loading_text);
		loadingText.setTypeface(tf);
		
		//creare Timer pt progress bar
		myTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				LoadingTimer();
			}
		}, 0, 30);
		
		// The order matters here. Local data is loaded first so the server results have lists to
		// merge into. Categories are refreshed before the per-category recipes, so the loop walks
		// the new category list. firstAccess is cleared last because parseNormalRecepies reads it.
		Thread parsingThread = new Thread() {
			public void run() {
				if (appState.firstAccess) {
					createInternalCacheFromBundle(true, true, true);
				} else {
					getCachedData(true,true,true);
				}
				if (isOnline()) {
					MyHTTPReachability reach = new MyHTTPReachability();
					// Each endpoint is checked separately. An unreachable one leaves the local
					// copy of its data in place.
					if (reach.isInternetReachable("http://recipeserver.example/iphoneapi/lists.php")) {
						parseRecepiesListIds();
					}
					if (reach.isInternetReachable("http://recipeserver.example/iphoneapi/last.php")) {
						parseAdvertisedRecipes();
					} 
					if (reach.isInternetReachable("http://recipeserver.example/iphoneapi/categories.php")) {
						parseCategories();
					} 
					for (int i = 0; i < appState.normalRecepies.size(); i++) {
						parseNormalRecepies(appState.normalRecepies.get(i), appState.getUpdate());
					}
					// recipes the server no longer lists, and older copies of moved ones, are dropped
					checkDuplicatesandRemoveUnusedRecepies();
					// This runs only after the loop, so every category request above is sent with
					// the same previous update date.
					appState.generateNewUpdateTime();
					updateLocalFiles(true, true, true);
				} else {
					validInternetConnection = false;
				}
				// This is set on both branches, so the splash also ends when offline.
				parsingFinished = true;
				appState.firstAccess = false;
			}
		};
		parsingThread.start();
	}
	
	/**
	 * Leaving the splash stops its timer, so the home screen does not open after the user has left.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		myTimer.cancel();
	}
	
	public void updateLocalFiles(boolean updateAdvertisedRecepies, boolean updateNormalRecepies, boolean updateAllIds) {
		FileManager fileMgr = new FileManager();
		if (updateAdvertisedRecepies) {
			fileMgr.writeFileWithObject(LoadingActivity.this, "advertisedRecepies.rcp", appState.advertisedRecipesArr, Context.MODE_PRIVATE);
		}
		if (updateNormalRecepies){
			fileMgr.writeFileWithObject(LoadingActivity.this, "normalRecepies.rcp", appState.normalRecepies, Context.MODE_PRIVATE);
		}
		if (updateAllIds){
			fileMgr.writeFileWithObject(LoadingActivity.this, "allRecepiesIds.lis", appState.recepiesListIds, Context.MODE_PRIVATE);
		}
	}
	
	/**
	 * Seeds appState from raw resources read with Java serialization and writes each list to local
	 * files. Each list is reset first, so an unreadable resource leaves an empty list rather than
	 * null, and that empty list is still written.
	 */
	public void createInternalCacheFromBundle(boolean cachAdRecepies, boolean cachNormalRecepies, boolean cachAllIds) {
		
		if (cachAdRecepies) {
			appState.advertisedRecipesArr = new ArrayList<HashMap>();
			try {
				InputStream is = getResources().openRawResource(R.raw.advertised_recepies);
				ObjectInputStream ois = new ObjectInputStream(is);
				appState.advertisedRecipesArr = (ArrayList<HashMap>) ois.readObject();
				ois.close();
			} catch (Exception e) {
			}
			updateLocalFiles(true, false, false);
		}
		
		if (cachNormalRecepies) {
			appState.normalRecepies = new ArrayList<HashMap>();
			try {
				InputStream is = getResources().openRawResource(R.raw.normal_recepies);
				ObjectInputStream ois = new ObjectInputStream(is);
				appState.normalRecepies = (ArrayList<HashMap>) ois.readObject();
				ois.close();
			} catch (Exception e) {
			}
			updateLocalFiles(false, true, false);
		}
		
		if (cachAllIds) {
			appState.recepiesListIds = new ArrayList<String>();
			try {
				InputStream is = getResources().openRawResource(R.raw.all_recepies_ids);
				ObjectInputStream ois = new ObjectInputStream(is);
				appState.recepiesListIds = (List<String>) ois.readObject();
				ois.close();
			} catch (Exception e) {
			}
			updateLocalFiles(false, false, true);
		}	
	}
	
	/**
	 * A null read replaces only that one list with its bundled copy. The file names must match
	 * those in updateLocalFiles.
	 */
	public void getCachedData(boolean fromAdvertisedRecepies, boolean fromNormalRecepies, boolean fromAllRecepiesIds) {
		FileManager fileMgr = new FileManager();
		//advertisedRecepies
		if (fromAdvertisedRecepies) {
			appState.advertisedRecipesArr = (ArrayList<HashMap>) fileMgr.readObjectFromFile(this, "advertisedRecepies.rcp");
			if (appState.advertisedRecipesArr == null) {
				createInternalCacheFromBundle(true, false, false);
			}
		}
		if (fromNormalRecepies) {
			appState.normalRecepies = (ArrayList<HashMap>) fileMgr.readObjectFromFile(this, "normalRecepies.rcp");
			if (appState.normalRecepies == null) {
				createInternalCacheFromBundle(false, true, false);
				appState.setDateAndFirstAccessforAllParseMode();
			}
		}
		if (fromAllRecepiesIds) {
			appState.recepiesListIds = (List<String>)fileMgr.readObjectFromFile(this, "allRecepiesIds.lis");
			if (appState.recepiesListIds == null) {
				createInternalCacheFromBundle(false, false, true);
			}
		}
	}
		
	private void parseRecepiesListIds() {
		
		/* download all recepies ids for comparison */
		String listIdsString = null;
		StringBuilder listIds = new StringBuilder();
		try {
			URL url = new URL("http://recipeserver.example/iphoneapi/lists.php");
			URLConnection ucon = url.openConnection();
			InputStream is = ucon.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			try {
				byte[] contents = new byte[1024];
				int bytesRead=0;
				while((bytesRead = bis.read(contents)) != -1) {
					listIdsString = new String(contents, 0, bytesRead);
					listIds.append(listIdsString);
				}
			} finally {
				bis.close();
			}
		}
		catch (IOException e) {
			//take old local array of list ids, also when the connection dropped after some chunks
			listIdsString = null;
		}
		// listIdsString is set only once a chunk has been read. An empty response, or a failure
		// at any point, keeps the old id list. "12,15,40" gives ["12","15","40"].
		if (listIdsString != null) {
			// Wrapped in an ArrayList because Arrays.asList returns a fixed-size list.
			List<String> listArr = new ArrayList<String>(Arrays.asList(listIds.toString().split(",")));
			appState.recepiesListIds = listArr;
			updateLocalFiles(false, false, true);
		}
	}
	
	private void parseAdvertisedRecipes() {
		try {
			/** handling XML */
			// parser role
			SAXParserFactory saxPF = SAXParserFactory.newInstance();
			// handlers key on localName, which only a namespace-aware parser fills in
			saxPF.setNamespaceAware(true);
			SAXParser saxP = saxPF.newSAXParser();
			XMLReader xmlR = saxP.getXMLReader();
			xmlR.setEntityResolver(noExternalEntities);
			URL url = new URL("http://recipeserver.example/iphoneapi/last.php");
			RecipesXMLHandler advertisedRecipesHandler = new RecipesXMLHandler();
			xmlR.setContentHandler(advertisedRecipesHandler);
			InputStream stream = url.openStream();
			try {
				xmlR.parse(new InputSource(stream));
			} finally {
				stream.close();
			}
			/** extracting data */
			appState.advertisedRecipesArr.clear();
			appState.advertisedRecipesArr = advertisedRecipesHandler.getRecepies();
		}
        catch (Exception e) {
        	e.printStackTrace();
        }
	}
	
	/**
	 * Each new category with the id (ignoring case) of an existing one takes over that category's
	 * "recepies" list, so downloaded recipes survive the refresh. Categories missing from the
	 * response are dropped along with their recipes. On any exception the old list stays.
	 */
	private void parseCategories() {
		try {
			/* sending request for group of categories and parsing them */
			// parser role
			SAXParserFactory saxPF = SAXParserFactory.newInstance();
			saxPF.setNamespaceAware(true);
			SAXParser saxP = saxPF.newSAXParser();
			XMLReader xmlR = saxP.getXMLReader();
			xmlR.setEntityResolver(noExternalEntities);
			URL url = new URL("http://recipeserver.example/iphoneapi/categories.php");
			CategoriesXMLHandler categoriesXMLHandler = new CategoriesXMLHandler();
			xmlR.setContentHandler(categoriesXMLHandler);
			InputStream stream = url.openStream();
			try {
				xmlR.parse(new InputSource(stream));
			} finally {
				stream.close();
			}
			/* extracting data */
			ArrayList<HashMap> newCategories = categoriesXMLHandler.getCategories();
			/* comparing old hashmaps with new ones */
			for (int i = 0; i < appState.normalRecepies.size(); i++) {
				String oldId = (String)appState.normalRecepies.get(i).get("id");
				for (int j = 0; j < newCategories.size(); j++) {
					String newId = (String)newCategories.get(j).get("id");
					if (newId.equalsIgnoreCase(oldId)){
						ArrayList oldRecepies = (ArrayList)appState.normalRecepies.get(i).get("recepies");
						newCategories.get(j).put("recepies", oldRecepies);
					}
				}
			}
			// This only empties the outer list. The recipe lists already moved onto newCategories
			// are untouched.
			appState.normalRecepies.clear();
			appState.normalRecepies = newCategories;
		}
		catch (Exception e) {
		}
	}
	
	private void parseNormalRecepies(HashMap categoryRef, Date update) {
		try {
			/* sending request for group of recipes and parsing them */
			// parser role
			SAXParserFactory saxPF = SAXParserFactory.newInstance();
			saxPF.setNamespaceAware(true);
			SAXParser saxP = saxPF.newSAXParser();
			XMLReader xmlR = saxP.getXMLReader();
			xmlR.setEntityResolver(noExternalEntities);
			String categoryId = (String)categoryRef.get("id");
			// Day, month, year, 24-hour hour, minute and second, each zero-padded and joined by
			// dashes.
			SimpleDateFormat formatter = new SimpleDateFormat("dd'-'MM'-'yyyy'-'HH'-'mm'-'ss");
			String updateString = formatter.format(update);
			URL url = new URL("http://recipeserver.example/iphoneapi/recipes.php?category_id=" + categoryId + "&date="+ updateString);
			RecipesXMLHandler recepiesHandler = new RecipesXMLHandler();
			xmlR.setContentHandler(recepiesHandler);
			InputStream stream = url.openStream();
			try {
				xmlR.parse(new InputSource(stream));
			} finally {
				stream.close();
			}
			/* extracting data */
			ArrayList<HashMap> newRecepiesArr = recepiesHandler.getRecepies();
			// This is the same list object held in appState.normalRecepies, so every change below
			// is made in place.
			ArrayList<HashMap> oldRecepiesArr = (ArrayList<HashMap>)categoryRef.get("recepies");
			// On first access the bundled recipes of this category are dropped and only the
			// server's are kept. This happens only after a successful parse, so a failed request
			// leaves the bundled ones.
			if (appState.firstAccess) {
				oldRecepiesArr.clear();
			}
			/* comparing old hashmaps with new ones and further normalRecepies refreshing*/
			for (int i = newRecepiesArr.size()-1; i >= 0; i--) {
				String newRecepyId = (String)newRecepiesArr.get(i).get("id");
				int exists = -1;
				/* searching for multiple recipe object with same id */
				for (int j = 0; j < oldRecepiesArr.size(); j++) {
					String oldRecepyId = (String)oldRecepiesArr.get(j).get("id");
					if (oldRecepyId.equalsIgnoreCase(newRecepyId)){
						exists = j;
						break;
					}
				}
				/* if new recepy exists in old array then deleting old recepy */
				if (exists != -1) {
					oldRecepiesArr.remove(exists);
				}
				oldRecepiesArr.add(0, newRecepiesArr.get(i));
			}
		}
		catch (Exception e) {
		}
	}
	
	public void checkDuplicatesandRemoveUnusedRecepies() {
		/* comparing all recepies ids from one category with ones from others categories 
		 * and check for newer one */
		for (int i = 0; i < appState.normalRecepies.size(); i++) {
			/* getting current's category recepies */
			ArrayList<HashMap> firstRecepiesArr = (ArrayList<HashMap>)appState.normalRecepies.get(i).get("recepies");
			/* selecting current's category recepy */
			for (int j = 0; j < firstRecepiesArr.size(); j++) {
				boolean willDelete = true;
				String firstId = (String)firstRecepiesArr.get(j).get("id");
				// Ids are compared as integers, so "007" matches "7". A non-numeric id throws
				// NumberFormatException.
				int firstIdINT = Integer.parseInt(firstId);
				/* checking if the current recepy has its id in lists.php recepies ids */
				for (int k = 0; k < appState.recepiesListIds.size(); k++) {
					int existingIdINT = Integer.parseInt(appState.recepiesListIds.get(k));
					/* if recepy id is finded in lists.php recepies ids willDelete is false */
					if (existingIdINT == firstIdINT) {
						willDelete = false;
						break;
					}
				}
				/* if recepy has id not valid (deleted) then removing object from array */
				if (willDelete){
					firstRecepiesArr.remove(j);
					// This steps back so the element shifted into index j is not skipped.
					j--;
				}
				/* checking for recepy id in other categories */
				if (!willDelete) {
					/* if current recepy id is good checking for it once more 
					 * comparing current forced category recepy id with next category recepy id */
					otherCategories:
					for (int w = i+1; w < appState.normalRecepies.size(); w++) {
						ArrayList<HashMap> secondRecepiesArr = (ArrayList<HashMap>)appState.normalRecepies.get(w).get("recepies");
						/* getting next category recepy id */
						for (int q = 0; q < secondRecepiesArr.size(); q++){
							String secondId = (String)secondRecepiesArr.get(q).get("id");
							/* checking if current forced id is the same as second checked id */
							if (firstId.equalsIgnoreCase(secondId)){
								/* extracing date informations to compare which one is mor recent */
								String firstDate = (String)firstRecepiesArr.get(j).get("date");
								String secondDate = (String)secondRecepiesArr.get(q).get("date");
								try {
									Date firstDateDateType = new SimpleDateFormat(" yyyy-MM-dd hh:mm:ss ").parse(firstDate);
									Date secondDateDateType = new SimpleDateFormat(" yyyy-MM-dd hh:mm:ss ").parse(secondDate);
									/* the copy with the older date is removed */
									if (firstDateDateType.before(secondDateDateType)) {
										firstRecepiesArr.remove(j);
										j--;
										break otherCategories;
									}
									secondRecepiesArr.remove(q);
									q--;
								}
								catch (ParseException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
		}
	}
	
	public void checkDates(Date firstDate, Date secondDate) {
		
	}
	
	/**
	 * It takes 3000 / 30 = 100 ticks of +1 progress, about three seconds, before leaving is
	 * considered. After that the timer keeps firing every 30 ms until parsingFinished is true.
	 */
	private void LoadingTimer() {
		if (waitTime < 3000) {
			runOnUiThread(new Runnable() {
				public void run() {
					waitTime +=30;
					ProgressBar progressBar = (ProgressBar)findViewById(R.id.loading_progress_bar);
					progressBar.incrementProgressBy(1);
				}
			});
		} else if (parsingFinished) {
			runOnUiThread(goToMainActivity);
			// Cancelling stops further ticks, so the next activity is started once.
			myTimer.cancel();
		}
	}
	
	/**
	 * Passes the offline flag on. finish() keeps the splash out of the back stack.
	 */
	private Runnable goToMainActivity = new Runnable() {
		public void run() {
			Intent pushIntent = new Intent(LoadingActivity.this, AliaMenuClosedActivity.class);
			pushIntent.putExtra("validInternetConnection", validInternetConnection);
			startActivity(pushIntent);
			LoadingActivity.this.finish();
		}
	};
	
}
