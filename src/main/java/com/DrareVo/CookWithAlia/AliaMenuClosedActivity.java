/*
 * Shows the main menu screen: a paged carousel of advertised recipes taken from the shared
 * AppDelegate list, a row of dots marking the current page, a sliding drawer, and buttons that
 * open other screens or web pages. A Timer started in onResume and cancelled in onPause moves the
 * carousel on every five seconds, always on the UI thread. The page-change callbacks keep
 * selectedAdvertise and the dots in step with the page shown. The two scroll flags let a timer
 * tick stand aside while the user drags. Tapping a page stores that recipe in
 * appState.selectedRecepie and opens ZoomRecepieActivity.
 */
package com.DrareVo.CookWithAlia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class AliaMenuClosedActivity extends Activity implements ViewPager.OnPageChangeListener { 
	/**
	 * Set just before the timer changes page, so the scroll callbacks that change causes are not
	 * taken for a user drag; cleared on any scroll state change.
	 */
	boolean automaticScroll;
	/**
	 * Set by onPageScrolled when a scroll begins without the timer; while true, timer ticks still
	 * count up selectedAdvertise but leave the page where it is.
	 */
	boolean manualScroll;
	
	ViewPager myPager;
	ScrollPageAdapter pagerAdapter;
	AppDelegate appState;
	/**
	 * The same list object as appState.advertisedRecipesArr; its size sets both the page count and
	 * the number of dots.
	 */
	ArrayList advertisedRecipes;
	LinearLayout dotsBar;
	
	SlidingDrawer drawer;
	/**
	 * A new Timer is built on every onResume, because a cancelled Timer cannot schedule tasks
	 * again.
	 */
	Timer scrollAnimateTimer;
	
	/**
	 * Index of the page shown; onPageSelected sets it to the real page, and each timer tick adds
	 * one.
	 */
	int selectedAdvertise;
	
    
	public void onResume(){
		
    	super.onResume();
    	// Ticks run only while the screen is in front, since onPause cancels this timer.
    	createTimerForAnimateAds();
    	
	}
	
	
	public void onWindowFocusChanged(boolean hasFocus){
		
		  super.onWindowFocusChanged(hasFocus);		
		    if(hasFocus){
		    	
		    	RelativeLayout dotsBarLay = (RelativeLayout) findViewById(R.id.dots_bar);
		    	
		    	RelativeLayout.LayoutParams dotLayParams=(RelativeLayout.LayoutParams)dotsBarLay.getLayoutParams();
		    	// Putting the same params back makes the dots bar request a new layout once the
		    	// window has focus.
		    	dotsBarLay.setLayoutParams(dotLayParams);
		
		    }
	}
	
	  @Override  
	    public void onCreate(Bundle savedInstanceState) {  
	        super.onCreate(savedInstanceState);  
	        setContentView(R.layout.alia_menu_closed_layout);
	        appState =(AppDelegate)getApplicationContext();
	        advertisedRecipes=appState.advertisedRecipesArr;
	        
	        // The extra defaults to true, so the alert shows only when the starting intent sends
	        // false; the screen is still built after it.
	        if(false==getIntent().getBooleanExtra("validInternetConnection", true)){
	        	
	        	AlertDialog.Builder alert = new AlertDialog.Builder(this);
	        	
	        	alert.setTitle("Sorry");
	            alert.setMessage("There is no connection to the internet. Check your connection status and restart the application.");
	            alert.setPositiveButton("Ok", null);
	            alert.show();
	        }
	        
	        pagerAdapter = new ScrollPageAdapter(this);
	        myPager = (ViewPager)findViewById(R.id.alia_menu_closed_pager);
	        myPager.setAdapter(pagerAdapter);
	        myPager.setOnPageChangeListener(this);
	        // selectedAdvertise still holds its default 0 here, so the pager opens on the first
	        // page.
	        myPager.setCurrentItem(selectedAdvertise,true);
	        
	        
	        manualScroll=false;
	        automaticScroll=false;
	        selectedAdvertise = 0;
	        
	        
	        // Needs advertisedRecipes set first, as it makes one dot per recipe.
	        createDotsBar();
	       
		    //Set up the sliding menu drawer
		    drawer=(SlidingDrawer)findViewById(R.id.menu_slider_bar);
		    
		    drawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
				public void onDrawerOpened() {
					}
			
				});
				   
		    
		    drawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {				
			
			    public void onDrawerClosed() {
			    
			    	// On close the handle returns to a translucent black (alpha 0x99) and the bar
			    	// and button get their closed drawables back; onScrollStarted swaps these the
			    	// other way.
			    	drawer.getHandle().setBackgroundColor(0x99000000);
			    	
			    	LinearLayout littleSlideBar=(LinearLayout)findViewById(R.id.simple_bar);
		    		LinearLayout slideBarBtn = (LinearLayout)findViewById(R.id.slider_btn);
			    	littleSlideBar.setBackgroundResource(R.drawable.background_slider_menu_bar);
			    	slideBarBtn.setBackgroundResource(R.drawable.down_slider_button);
			    
			}
					
		});
		    
		    
		    drawer.setOnDrawerScrollListener(new SlidingDrawer.OnDrawerScrollListener() {
				public void onScrollEnded() {
					
				}
		
				public void onScrollStarted() {
					
					drawer.getHandle().setBackgroundResource(R.drawable.slidingbardown); 
					
					LinearLayout littleSlideBar=(LinearLayout)findViewById(R.id.simple_bar);
					LinearLayout slideBarBtn = (LinearLayout)findViewById(R.id.slider_btn);
					littleSlideBar.setBackgroundColor(0x99000000);
					slideBarBtn.setBackgroundColor(0x99000000);
					
				}
			});   

	    }
	  
	
	 /**
	  * Each go_* method opens a fixed web page through ACTION_VIEW in whatever app handles it; the
	  * View parameter fits the form of a click handler named in a layout.
	  */
	 public void go_facebook_site(View view){
		 
		    final String url = "http://m.facebook.com/pages/ExampleKitchen/100000000000000";
	        Intent i = new Intent(Intent.ACTION_VIEW);
	        i.setData(Uri.parse(url));
	        startActivity(i);
	        
	 }
	 
	 public void go_twitter_site(View view){
		 
		    final String url = "https://twitter.com/examplekitchen";
	        Intent i = new Intent(Intent.ACTION_VIEW);
	        i.setData(Uri.parse(url));
	        startActivity(i);
		
	 }
	 
	 public void go_personal_site(View view){
		    final String url = "http://examplekitchen.example/";
	        Intent i = new Intent(Intent.ACTION_VIEW);
	        i.setData(Uri.parse(url));
	        startActivity(i);
		
	 }
	 
	 public void go_youtube_site(View view){
		    final String url = "http://www.youtube.com/user/examplekitchen";
	        Intent i = new Intent(Intent.ACTION_VIEW);
	        i.setData(Uri.parse(url));
	        startActivity(i);
		
	 }
  
  
	public void onPause(){
		
    	super.onPause();
    	// Stops the ticks while the screen is hidden; onResume builds a fresh Timer.
    	scrollAnimateTimer.cancel();
    	
	}
	
	
	/**
	 * show_categories, go_convertor and go_search each start their screen with no extras.
	 */
	public void show_categories(View view){
		
		Intent pushIntent = new Intent(this,CategoriesActivity.class);
		this.startActivity(pushIntent);
		
	}
	
	
	public void go_convertor(View view){
		
		Intent pushIntent = new Intent(this,ConvertorActivity.class);
		this.startActivity(pushIntent);
		
	}
	
	
	 public void go_search(View view){
		 
		 Intent pushIntent = new Intent(this,SearchActivity.class);
			this.startActivity(pushIntent);
		
	 }
	
	 
	/**
	 * Builds one page per advertised recipe; each page is a LinearLayout that also serves as its
	 * own key object.
	 */
	private class ScrollPageAdapter extends PagerAdapter implements View.OnClickListener{
		 
			LayoutInflater myInflater;
			private final Context context;
			
	 		public ScrollPageAdapter(Context context)
	 	    {
	 	        this.context = context;
	 	        
	 	        myInflater=(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 	       
	 	    }
	 			
	 		public int getCount() {
	 	        return(advertisedRecipes.size());
	 	    }
			
			public Object instantiateItem(View collection, int position) {
				
				// position runs from 0 to getCount() - 1, so it always indexes advertisedRecipes.
				HashMap recipe  =  (HashMap)advertisedRecipes.get(position);
            	
            	LinearLayout baseLayout = (LinearLayout)myInflater.inflate(R.layout.pager_cell_layout, null);

         		TextView myname =  (TextView)baseLayout.findViewById(R.id.advertise_recipe_name);
         		myname.setText((String)recipe.get("name"));
         		
	        	// The position is kept as a String tag; onClick parses it back to find the recipe.
	        	baseLayout.setTag(String.valueOf(position));
	   
	       		baseLayout.setOnClickListener(this);
			
        
           		LinearLayout pager_cell  =  (LinearLayout)baseLayout.findViewById(R.id.pager_picture_layout);	
        	
        	
        	LinearLayout.LayoutParams testLayParam = new LinearLayout.LayoutParams(
        			LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        
        	// Margins are in raw pixels: 15 on the left, 8 at top and bottom, none on the right.
        	testLayParam.setMargins(15, 8, 0, 8);
        	
        	String image  =  (String)recipe.get("image");
        
        	// The image address is a fixed site prefix plus the recipe's image path; the third
        	// argument is the recipe id with the suffix _advertised, unlike the bare id that list
        	// cells in CategoriesDescriptionActivity pass.
        	ImageDownloadISZvs1 myImg =  new ImageDownloadISZvs1(context, "http://www.examplekitchen.example/" + image, recipe.get("id")+"_advertised");  		
      		myImg.setLayoutParams(testLayParam);
      		 			
      		myImg.setBackgroundColor(Color.TRANSPARENT);
      		myImg.progBarStyle = android.R.attr.progressBarStyle;
      		myImg.imageFilePermissionType = Context.MODE_PRIVATE;
      		myImg.imageScaleType = ImageView.ScaleType.CENTER_INSIDE;
      		    
      		pager_cell.addView(myImg);
      		myImg.startDownload();
      		
      		// Add the layout as a page to the pager
		    ((ViewPager) collection).addView(baseLayout,0);
      		// The view added to the pager is also returned as the key, which isViewFromObject
      		// matches.
      		return baseLayout;
	    }
	 			
	 	    @Override
	 	    public void destroyItem(View container, int position, Object object) {
	 	    }
	 			
	 	    @Override
	 	    public boolean isViewFromObject(View v, Object obj) {
	 	        // Identity check, since instantiateItem returns the page view itself as its key.
	 	        return v == obj;
	 	    }
	
	 	    /** * MARK - STUBS */
	 	
	 	    public void startUpdate (View container){
	 	    	
	 	    }
	 	
	 	    public void finishUpdate (View container){
	 	    	
	 	    }
	 	    public void restoreState (Parcelable state, ClassLoader loader){
	 	    	
	 	    }
	 	
	 	    public Parcelable saveState (){
	 	    	return null;
	 	    }
	 	    
	 	    
	 	  @Override
	 		public void onClick(View v) {
		 	 // v is a page from instantiateItem, tagged with its position as text; for example "2"
		 	 // picks the third advertised recipe.
		 	 String tableCellTag = (String)v.getTag();
			 int position = Integer.parseInt(tableCellTag);
			 // ZoomRecepieActivity gets no extras, so the chosen recipe reaches it only through
			 // this shared field.
			 appState.selectedRecepie  =  (HashMap) advertisedRecipes.get(position);
			 
			 Intent pushIntent = new Intent(context,ZoomRecepieActivity.class);
			this.context.startActivity(pushIntent);

	 	    }
		
	}
	
	
	/**
	 * Builds a centred horizontal row of dots, one per advertised recipe, each 10 px from the one
	 * before, and highlights the dot at selectedAdvertise.
	 */
	public void createDotsBar(){
	     
	        RelativeLayout baseLayout =  (RelativeLayout)findViewById(R.id.dots_bar);
	        
	        dotsBar = new LinearLayout(this);
	        
	        RelativeLayout.LayoutParams layParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
	        
	        layParams.addRule(RelativeLayout.CENTER_IN_PARENT);
	        
	        dotsBar.setOrientation(LinearLayout.HORIZONTAL);
	        dotsBar.setLayoutParams(layParams);
	        
	        
	        for(int i=0;i<advertisedRecipes.size();i++){
	        	
	        	ImageView unselected_dot = new ImageView(this);
		    	
		    	LinearLayout.LayoutParams linLayParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		    	linLayParams.setMargins(10, 0, 0, 0);
		    	
		    	unselected_dot.setBackgroundResource(R.drawable.unselected_dot);
		        unselected_dot.setLayoutParams(linLayParams);
		        
		    	dotsBar.addView(unselected_dot);
		    	
	        }
	    	
	    	System.out.println("int ="+ selectedAdvertise+" childscount = "+ dotsBar.getChildCount());
	    	
	    	// No dot to highlight when there are no advertised recipes
	    	if(selectedAdvertise < dotsBar.getChildCount())
	    		dotsBar.getChildAt(selectedAdvertise).setBackgroundResource(R.drawable.selected_dot);
	    	
	    	// The row goes into the dots_bar RelativeLayout, and its CENTER_IN_PARENT rule centres
	    	// it there.
	    	baseLayout.addView(dotsBar);
		
	}
	
	
	/**
	 * Schedules a tick every 5000 ms, the first 5000 ms after the call. Each tick posts its work
	 * to the UI thread, since the pager may only be changed there.
	 */
	public void createTimerForAnimateAds(){
		
		scrollAnimateTimer = new Timer();
	 	   
	 	TimerTask thisTimerTask = new TimerTask() {
	            @Override
	            public void run() {
	            	
	            	// This runs on the timer thread. The step, the bounds check and the page change
	            	// run on the UI thread below, where onPageSelected also sets the counter.
	            	Runnable runnedUICode = new Runnable(){
	                @Override
	                public void run() { 
	                	// The counter grows even during a manual scroll; onPageSelected later sets
	                	// it back to the page actually shown.
	                	selectedAdvertise++;
	                	if(manualScroll==false){
	                		
	                		// Wraps past the last page: with 3 recipes, 2 becomes 3, which is >=
	                		// 3, so the counter goes back to 0 and the pager returns to the first
	                		// page.
	                		if(selectedAdvertise>=(advertisedRecipes.size()))
	                			selectedAdvertise=0;
	                		  // Set before the page change so onPageScrolled does not read the
	                		  // smooth scroll as a user drag.
	                		  automaticScroll=true;
	                		  myPager.setCurrentItem(selectedAdvertise,true);
	                	}
	                }
	            };
	                
	            runOnUiThread(runnedUICode);
	
	            }
	        };
	        
	        
	        scrollAnimateTimer.schedule(thisTimerTask, 5000, 5000);
		
	}


	 @Override
	 public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		 
		 // Only a scroll that starts while neither flag is set counts as a user drag.
		 if(manualScroll==false && automaticScroll==false)
			 manualScroll=true;
		 
	 }


	 @Override
	 public void onPageSelected(int position) {
		 
		 // The timer then counts on from the page shown, whether it came from a drag or from a
		 // tick.
		 selectedAdvertise = position;
		 
		 // Clears every dot, then marks one; position stays below advertisedRecipes.size(), which
		 // matches the dot count made in createDotsBar.
		 for(int i=0;i<advertisedRecipes.size();i++){
			 
			 dotsBar.getChildAt(i).setBackgroundResource(R.drawable.unselected_dot);
		 }
	    	
	    	dotsBar.getChildAt(position).setBackgroundResource(R.drawable.selected_dot);
		 
	 }


	 @Override
	 public void onPageScrollStateChanged(int state) {
		 
		 // Any change of scroll state clears both flags, so the next scroll seen with both false
		 // counts as manual again.
		 if(automaticScroll==true)
			 automaticScroll = false;
		 if(manualScroll==true)
			 manualScroll=false;
		 
	 }
	
}
