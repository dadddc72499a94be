/*
 * Shows one recipe taken from the application's shared selected-recipe map: a header with timing
 * lines, a title and a downloaded picture, plus ingredients and directions panels that are swapped
 * into a single replaceable layout. onCreate reads the map, builds the header text and wires the
 * tweet and Facebook buttons, and onWindowFocusChanged resizes the header once measured heights
 * exist. Tweeting runs on a worker thread and reports back through a Handler. Facebook sharing
 * authorizes first when the session is invalid, then opens a publish dialog whose listeners chain
 * into a read request and a delete request. The selected recipe is saved into the instance state
 * bundle and read back in onCreate, so the screen can be rebuilt after a process restart.
 */
package com.DrareVo.CookWithAlia;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.AsyncFacebookRunner.RequestListener;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;
import org.jsoup.Jsoup;

/**
 * Nearly every handler reads appState.selectedRecepie, a raw map keyed by strings such as name,
 * image, video, id, ingredients and steps, so that map must be set before this activity is created
 * or restored.
 */
public class ZoomRecepieActivity extends Activity {
    TextView complexImageText;
    RelativeLayout centralComplexImage;
    RelativeLayout topComplexImageLay;
    TextView zoom_title;
    AppDelegate appState;
    /**
     * Ingredient entries, joined into text one per line by show_ingredients.
     */
    ArrayList myIngredients;
    /**
     * Direction steps as HTML strings, each reduced to plain text with Jsoup by show_directions.
     */
    ArrayList myDirections;
    private LayoutInflater myInflater;
    /**
     * The token and expiry for this client are loaded from this activity's private preferences in
     * onCreate and written back there after a successful login.
     */
    Facebook facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
    /**
     * Reused: it first holds the clamped text height for the central layout, then the top layout's
     * height for the title.
     */
    int height;
    /**
     * The display width, from which the text, links bar and title widths are taken as fractions.
     */
    int width;
    ImageView mFacebook;
    ImageView tweet;
	private SharedPreferences prefs;
    private SharedPreferences mPrefs;
	private TextView loginStatus;
	/**
	 * Created during field initialization on the main thread, so runnables posted from sendTweet's
	 * worker thread run where Toasts may be shown.
	 */
	private final Handler mTwitterHandler = new Handler();
	
	// sizes the header views once the window has focus and the layout has been measured
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		
		// Focus can be regained many times, so the layout params are rebuilt on each gain, always
		// from freshly measured sizes.
		if(hasFocus){ 
			Display display = getWindowManager().getDefaultDisplay(); 
			height = complexImageText.getHeight();
			// Clamp: a text measured at 60px still gives the central layout a height of 100px.
			if(height < 100) height = 100;
			System.out.println("height = " + height); 
	        width = display.getWidth();
	
			// The text gets half the screen width, for example 240px on a 480px display, leaving
			// the rest for the image placed to its right.
			LayoutParams layParams = new LayoutParams(width/2,LayoutParams.WRAP_CONTENT);
			layParams.setMargins(10,0,0,0);
			complexImageText.setLayoutParams(layParams);
	
	        // The central layout sits below the top layout and matches its left and right edges,
	        // with the clamped text height.
	        LayoutParams layParams1 = new LayoutParams(LayoutParams.FILL_PARENT,height);
	        layParams1.addRule(RelativeLayout.BELOW, topComplexImageLay.getId());
	        layParams1.addRule(RelativeLayout.ALIGN_LEFT, topComplexImageLay.getId());
	        layParams1.addRule(RelativeLayout.ALIGN_RIGHT, topComplexImageLay.getId());
	        centralComplexImage.setLayoutParams(layParams1);
			// The top layout's measured height is taken after the text is sized, and it is later
			// used for the title.
			height = topComplexImageLay.getHeight();
	        
	        LinearLayout links_bar = (LinearLayout) this.findViewById(R.id.zoom_recepie_links_bar);
	        // On a 480px display the links bar gets (int)(480*0.4)=192px and the title
	        // (int)(480*0.54)=259px, leaving about 29px between them.
	        LayoutParams layParams2 = new LayoutParams((int)(width*0.4),LayoutParams.WRAP_CONTENT);
	        layParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	        layParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	        links_bar.setLayoutParams(layParams2);
	        
	        LayoutParams layParams3 = new LayoutParams((int)(width*0.54),height);
	        layParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	        zoom_title.setLayoutParams(layParams3);
	        zoom_title.setPadding(15, 5, 5, 5);
		}        
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);      
        setContentView(R.layout.test_layout);
        
        // The cast only succeeds when the application object is an AppDelegate.
        appState = ((AppDelegate)getApplicationContext());
        // A process restarted on this screen has no selected recipe, so the saved one is taken.
        if (savedInstanceState != null) {
            appState.selectedRecepie = (HashMap) savedInstanceState.getSerializable("selectedRecepie");
        }
        
        // Both values must be lists; a missing key leaves the field null and the matching show_
        // handler cannot build its text.
        myIngredients = (ArrayList) appState.selectedRecepie.get("ingredients");
        myDirections = (ArrayList) appState.selectedRecepie.get("steps");
        
        centralComplexImage = (RelativeLayout) this.findViewById(R.id.mid_complex_image_layout);
        complexImageText = (TextView) this.findViewById(R.id.complex_image_first_text);
        topComplexImageLay = (RelativeLayout) this.findViewById(R.id.top_complex_image_layout);
        zoom_title = (TextView) this.findViewById(R.id.zoom_recepie_title);
        
        
        // One labelled line is appended per present, non-empty field, in a fixed order. For
        // example, preptime "10 min" and serves "4" alone give "Prep time:     10 min\nServes:
        // 4\n".
        String categories_text_string = "";
        
        String take_inf_string;
        // Each value read here must be a String, since it is cast and compared with "".
        if(appState.selectedRecepie.containsKey("preptime")){
        take_inf_string = (String) appState.selectedRecepie.get("preptime");
        
        	if(!take_inf_string.equals(""))
        	{
        		categories_text_string = categories_text_string + "Prep time:     " + take_inf_string + "\n" ;
        	}
        }
        if(appState.selectedRecepie.containsKey("cooktime")){
            take_inf_string = (String) appState.selectedRecepie.get("cooktime");
            
            	if(!take_inf_string.equals(""))
            	{
            		categories_text_string = categories_text_string + "Cook time:    " + take_inf_string + "\n" ;
            	}
          }
        if(appState.selectedRecepie.containsKey("baketime")){
            take_inf_string = (String) appState.selectedRecepie.get("baketime");
            
            	if(!take_inf_string.equals(""))
            	{
            		categories_text_string = categories_text_string + "Bake time:   " + take_inf_string + "\n" ;
            	}
          }
        if(appState.selectedRecepie.containsKey("cooltime")){
            take_inf_string = (String) appState.selectedRecepie.get("cooltime");
            	if(!take_inf_string.equals(""))
            	{
            		categories_text_string = categories_text_string + "Cool time:     " + take_inf_string + "\n" ;
            	}
          }
        if(appState.selectedRecepie.containsKey("serves")){
            take_inf_string = (String) appState.selectedRecepie.get("serves");
            
            	if(!take_inf_string.equals(""))
            	{
            		categories_text_string = categories_text_string + "Serves:           " + take_inf_string + "\n" ;
            	}
          }
        if(appState.selectedRecepie.containsKey("complexity")){
            take_inf_string = (String) appState.selectedRecepie.get("complexity");
            
            	if(!take_inf_string.equals(""))
            	{
            		// Complexity is the last line, so no newline follows it.
            		categories_text_string = categories_text_string + "Complexity:  " + take_inf_string;
            	}
          }
        
        complexImageText.setText(categories_text_string);
        
        take_inf_string = (String) appState.selectedRecepie.get("name");
        zoom_title.setText(take_inf_string);

        // Id 1 is what the image's RIGHT_OF rule below refers to, so the two values must change
        // together.
        complexImageText.setId(1);
               
        take_inf_string = (String) appState.selectedRecepie.get("image");
    	// The image path from the map is appended to the site's base address, and the recipe id
    	// with "_selected" appended is passed as the third argument.
    	final ImageDownloadISZvs1 myImg = new ImageDownloadISZvs1(this,  "http://www.recipes-site.example/" + take_inf_string,appState.selectedRecepie.get("id") + "_selected");
    	myImg.progBarStyle= android.R.attr.progressBarStyle;
    	myImg.imageFilePermissionType = MODE_PRIVATE;
    	myImg.imageScaleType =  ScaleType.CENTER_INSIDE;
        // Pinning the image to the top, bottom and right of the central layout and to the right of
        // the text lets it fill the half that the text leaves free.
        LayoutParams imgParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imgParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        imgParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        imgParams.addRule(RelativeLayout.RIGHT_OF,1);
        imgParams.setMargins(0, 0, 10, 0);
        myImg.setLayoutParams(imgParams);
        centralComplexImage.addView(myImg);
        // The download starts only after the view is configured and attached.
        myImg.startDownload();
        
    	// for twitter
        prefs = PreferenceManager.getDefaultSharedPreferences(this);     

        tweet = (ImageView) findViewById(R.id.btn_tweet);
        tweet.setOnClickListener(
                new View.OnClickListener() {                  
                    public void onClick(View v) {                                                                           
                        // Without stored Twitter credentials, the request-token activity is
                        // started with the message in the "tweet_msg" extra instead of sending
                        // now.
                        if (TwitterUtils.isAuthenticated(prefs)) {
                            sendTweet();
                        }else{
                            Intent i = new Intent(getApplicationContext(), PrepareRequestTokenActivity.class);
                            i.putExtra("tweet_msg", getTweetMsg());
                            startActivity(i);
                        }                               
                    }
                });   
        // for facebook
        mPrefs = getPreferences(MODE_PRIVATE);
        // A null token or a zero expiry means nothing was stored, and the client is then left as
        // constructed.
        String access_token = mPrefs.getString("access_token", null);
        long expires = mPrefs.getLong("access_expires", 0);
        if(access_token != null) {
            facebook.setAccessToken(access_token);
        }
        if(expires != 0) {
            facebook.setAccessExpires(expires);
        }
        
        mFacebook = (ImageView) findViewById(R.id.mFacebook);
        mFacebook.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An invalid session first triggers authorize with no extra permissions. Cancel
				// and errors do nothing, so the post happens only after a completed login.
				if(!facebook.isSessionValid()) {
					facebook.authorize(ZoomRecepieActivity.this, new String[] {}, new DialogListener() {
						
						@Override
						public void onFacebookError(FacebookError e) {
						}
						
						@Override
						public void onError(DialogError e) {
						}
						
						@Override
						public void onComplete(Bundle values) {
							// Handle a successful login
							SharedPreferences.Editor editor = mPrefs.edit();
							// These keys are the same ones read back when the activity is created,
							// so the login survives restarts.
							editor.putString("access_token", facebook.getAccessToken());
							editor.putLong("access_expires", facebook.getAccessExpires());
						    // commit writes synchronously, so the token is stored before the
						    // dialog opens.
						    editor.commit();
						    Bundle params = new Bundle();
						    params.putString("message", "asta ii stringul");
						    post_facebook();
						}
						
						@Override
						public void onCancel() {
						}
					});
				}
				else {
					// With a valid session the publish dialog opens directly.
					Bundle params = new Bundle();
				    params.putString("message", "asta ii stringul");
				    post_facebook();
				}
			}
		});
        
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate under the same "selectedRecepie" key.
        outState.putSerializable("selectedRecepie", appState.selectedRecepie);
    }
    /**
     * Shows whether the default preferences hold Twitter credentials that TwitterUtils counts as
     * authenticated.
     */
    public void updateLoginStatus() {
		loginStatus.setText("Logged into Twitter : " + TwitterUtils.isAuthenticated(prefs));
	}
    private String getTweetMsg() {
    	// String concatenation turns a missing name or video into the text "null".
    	return appState.selectedRecepie.get("name") + "\n" + appState.selectedRecepie.get("video");
	}
    public void sendTweet() {
		// The network send runs off the main thread. Success posts mUpdateTwitterNotification and
		// any exception posts a failure toast, both through mTwitterHandler so the toasts run on
		// the UI thread.
		Thread t = new Thread() { 
            public void run() {
                try {
                	TwitterUtils.sendTweet(prefs, getTweetMsg());
                	mTwitterHandler.post(mUpdateTwitterNotification);
     
                } catch (Exception ex) {
                	mTwitterHandler.post(new Runnable() {
                		public void run() {
                			Toast.makeText(getBaseContext(), "Tweet not sent !", Toast.LENGTH_LONG).show();
                		}
                	});
                }
            };
        };

        t.start();
	}
    final Runnable mUpdateTwitterNotification = new Runnable() {
        public void run() {
            Toast.makeText(getBaseContext(), "Tweet sent !", Toast.LENGTH_LONG).show();   
        }
    };
    public void send_email(View view){
        //Start email activity
    	Intent i = new Intent(Intent.ACTION_SEND);
        // A plain-text share with the recipe name as subject and a link built from the recipe id
        // as body.
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_SUBJECT, (String)appState.selectedRecepie.get("name"));
        // The recipe id is placed in the item_id query parameter of the site's item page.
        String recipeLink="http://recipes-site.example/index.php?option=com_zoo&task=item&item_id=" + appState.selectedRecepie.get("id") + "&Itemid=110";
        i.putExtra(Intent.EXTRA_TEXT, recipeLink);
        startActivity(i);

    }
    
   @SuppressWarnings("unchecked")
   public void show_ingredients(View view){
	   
	   RelativeLayout baseLayout = (RelativeLayout) findViewById(R.id.zoom_recepie_replaceble_layout);
	   
	   
	   myInflater = (LayoutInflater) getSystemService( Service.LAYOUT_INFLATER_SERVICE );
	   RelativeLayout mainLayout = (RelativeLayout)myInflater.inflate(R.layout.zoom_recepie_ingredients_layout, null);
	   RelativeLayout childLayout = (RelativeLayout)mainLayout.findViewById(R.id.zoom_recepie_ingredients_onClick_main);
	   TextView ingredients_text = (TextView) mainLayout.findViewById(R.id.zoom_recepie_ingredients_text_onClick_ingredients);
	   ingredients_text.setMovementMethod(new ScrollingMovementMethod());
	   LinearLayout directionsButtonLay = (LinearLayout) mainLayout.findViewById(R.id.zoom_recepie_ingredients_onClick_ingredients);
	   // The buttons bar is drawn above the scrolling text so it stays visible.
	   childLayout.bringChildToFront(directionsButtonLay);
	   // The first entry is read outside the loop, so an empty list throws
	   // IndexOutOfBoundsException. ["2 eggs","1 cup flour"] gives "\n2 eggs\n1 cup flour\n".
	   String ingredients_text_compose = "\n" + myIngredients.get(0) + "\n";
	   for(int i=1;i<myIngredients.size();i++){
		   ingredients_text_compose = ingredients_text_compose +  myIngredients.get(i) + "\n";
	   }
	   ingredients_text.setText(ingredients_text_compose);
	   
	   LayoutParams testLayParam = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
	   baseLayout.setLayoutParams(testLayParam);
	   baseLayout.removeAllViews();
	   // A view can have only one parent, so childLayout is detached from the inflated root before
	   // it is added to baseLayout.
	   mainLayout.removeAllViews();
	   baseLayout.addView(childLayout);
	   
	   
   }
   /**
    * Empties the replaceable layout and sets its height to 0, so it takes no space until a panel
    * is shown again.
    */
   public void close_ingredients(View view){
	  
	   RelativeLayout baseLayout = (RelativeLayout) findViewById(R.id.zoom_recepie_replaceble_layout);
	   LayoutParams testLayParam = new LayoutParams(LayoutParams.FILL_PARENT,0);
	  
	   baseLayout.removeAllViews();
	   baseLayout.setLayoutParams(testLayParam);
	   
   }
   /**
    * Works like show_ingredients, but fills the panel from myDirections with each step's HTML
    * reduced to text.
    */
   public void show_directions(View view){
	   
	   RelativeLayout baseLayout = (RelativeLayout) findViewById(R.id.zoom_recepie_replaceble_layout);
	   LayoutParams testLayParam = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
	   
	   myInflater = (LayoutInflater) getSystemService( Service.LAYOUT_INFLATER_SERVICE );
	   RelativeLayout mainLayout = (RelativeLayout)myInflater.inflate(R.layout.zoom_recepie_directions, null);
	   RelativeLayout childLayout = (RelativeLayout)mainLayout.findViewById(R.id.zoom_recepie_directions_onClick_main);
	   
	   LinearLayout directionsButtonLay = (LinearLayout) mainLayout.findViewById(R.id.zoom_recepie_directions_onClick_directions);
	   childLayout.bringChildToFront(directionsButtonLay);
	  
	   TextView directions_text = (TextView) mainLayout.findViewById(R.id.zoom_recepie_directions_text_show_view);
	   directions_text.setMovementMethod(new ScrollingMovementMethod());
	   // Steps are joined with blank lines: "<p>Mix</p>" and "<b>Bake</b>" become "Mix\n\nBake",
	   // shown as "\nMix\n\nBake\n". An empty list fails on get(0).
	   String directions_text_compose = Jsoup.parse((String)myDirections.get(0)).text();
	   for(int i=1;i<myDirections.size();i++){
		   directions_text_compose = directions_text_compose + "\n" + "\n" + Jsoup.parse((String)myDirections.get(i)).text();
	   }
	   directions_text.setText("\n" + directions_text_compose + "\n");
	   
	   
	   baseLayout.setLayoutParams(testLayParam);
	   baseLayout.removeAllViews();
	   mainLayout.removeAllViews();
	   baseLayout.addView(childLayout);
   }
   /**
    * Same collapse as close_ingredients.
    */
   public void close_directions(View view){
	   RelativeLayout baseLayout = (RelativeLayout) findViewById(R.id.zoom_recepie_replaceble_layout);
	   LayoutParams testLayParam = new LayoutParams(LayoutParams.FILL_PARENT,0);
	   baseLayout.removeAllViews();
	   baseLayout.setLayoutParams(testLayParam);
   }
   public void watch_video(View view){
	    // Whatever app handles ACTION_VIEW for the recipe's video URL is opened.
	    String url = (String)appState.selectedRecepie.get("video");
	    Intent i = new Intent(Intent.ACTION_VIEW);
	    i.setData(Uri.parse(url));
	    startActivity(i);
    }
   public static String html2text(String html) {
	    // Returns only the visible text of an HTML fragment, with tags dropped.
	    return Jsoup.parse(html).text();
	}
   /**
    * Opens a stream.publish dialog whose attachment links the title and the image to the recipe
    * video. The outcome goes to TestUiServerListener.
    */
   private void post_facebook(){
	   Bundle parameters = new Bundle();
	   parameters.putString("method", "stream.publish");
	   JSONObject attachment = new JSONObject();
	   String imageUrl = (String) appState.selectedRecepie.get("image");
	   // The same base address used for the header image download.
	   imageUrl = "http://www.recipes-site.example/" + imageUrl;
	   String video = (String) appState.selectedRecepie.get("video");
	   String name = (String) appState.selectedRecepie.get("name");
	   // values are quoted so that quotes or backslashes in them keep the JSON valid
	   parameters.putString("attachment", "{\"caption\":\"\",\"href\":" + JSONObject.quote(video) + ",\"name\":" + JSONObject.quote(name) + ",\"description\":\"Cooking with Mira - Moroccan Food Recipes\",\"media\":[{\"type\":\"image\",\"src\":" + JSONObject.quote(imageUrl) + ",\"href\":" + JSONObject.quote(video) + "}]}");
	   facebook.dialog(this, "stream.publish", parameters, new TestUiServerListener());
   }
   /**
    * Sends a blocking DELETE for postId. The result is true only when the response body is exactly
    * "true", and any Throwable yields false.
    */
   public boolean testPostDelete(String postId) {
       boolean result = false;
       try {
           String response = facebook.request(postId, new Bundle(), "DELETE");
           result = response.equals("true");
       } catch (Throwable e) {}
       return result;
   }
   /**
    * Handles the outcome of the publish dialog opened by post_facebook.
    */
   public class TestUiServerListener implements DialogListener {

       /**
        * Called when a UI Dialog has successfully completed. If a post_id result
        * parameter is found, it is assumed that the post operation was
        * successful. Therefore a request is made to retrieve the post action
        * from the stream.
        */
       public void onComplete(Bundle values) {
           String postId = values.getString("post_id");
           if (postId != null) {
               // The post is fetched asynchronously, and the response goes to
               // TestPostRequestListener.
               new AsyncFacebookRunner(facebook).request(postId,
                       new TestPostRequestListener());
           } else {
               runOnUiThread(new Runnable() {
                   public void run() {
                   }
               });

           }
       }

       /**
        * Cancel and both error callbacks are ignored, so a failed or dismissed dialog leaves no
        * trace.
        */
       public void onCancel() {
       }

       public void onError(DialogError e) {
       }

       public void onFacebookError(FacebookError e) {
       }
   }
   /**
    * Receives the fetched post and then deletes it through testPostDelete.
    */
   public class TestPostRequestListener implements RequestListener {
       /**
        * Called when a post request completes successfully and results are
        * received. This logs the response, reads the identifier of the post
        * and then tests deleting that post.
        */
       public void onComplete(String response, Object state) {
           Log.d("Tests", "Got response: " + response);
           String message = "<empty>";
           try {
               // getString throws when "message" or "id" is missing, and the catch then ends
               // handling before any delete is tried.
               JSONObject json = Util.parseJson(response);
               message = json.getString("message");
               final String postId = json.getString("id");
               runOnUiThread(new Runnable() {
                   public void run() {
                   }
               });

               // test wall post delete
               Log.d("Tests", "Testing wall post delete");
               // Both outcomes of the delete post empty runnables, so nothing visible changes
               // either way.
               if (testPostDelete(postId)) {
                   runOnUiThread(new Runnable() {
                       public void run() {
                       }
                   });
               } else {
                   runOnUiThread(new Runnable() {
                       public void run() {
                       }
                   });
               }
           } catch (Throwable t) {
               runOnUiThread(new Runnable() {
                   public void run() {
                   }
               });
           }
       }

       /**
        * Each kind of request failure is ignored.
        */
       public void onIOException(IOException e, Object state) {}

       public void onFileNotFoundException(FileNotFoundException e,
               Object state) {}

       public void onMalformedURLException(MalformedURLException e,
               Object state) {}

       public void onFacebookError(FacebookError e, Object state) {}
   }
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
       super.onActivityResult(requestCode, resultCode, data);
       // Every result is forwarded so that the Facebook client can finish an authorize call that
       // returns through an activity result. That in turn reaches the DialogListener passed to
       // authorize in onCreate.
       facebook.authorizeCallback(requestCode, resultCode, data);
   }
   
}
