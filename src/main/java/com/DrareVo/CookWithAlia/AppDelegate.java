/*
 * Holds app-wide state that the activities reach through getApplicationContext(): the advertised
 * and normal recipe lists, the recipe picked for the detail screen, and an update time. That time
 * is kept in the private file firstAccessGeneratedFile.fgf as text in the pattern
 * dd-MM-yyyy-HH-mm-ss. checkForFirstAccess reads the file to set firstAccess and update;
 * setDateAndFirstAccessforAllParseMode writes a fixed early date and marks a first access;
 * generateNewUpdateTime writes the current time.
 */
package com.DrareVo.CookWithAlia;

import android.app.Application;
import android.content.Context;

import com.DrareVo.CookWithAlia.Managers.FileManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AppDelegate extends Application {
	
	public ArrayList<HashMap> advertisedRecipesArr;
	public ArrayList<HashMap> normalRecepies;
	public HashMap selectedRecepie;
	public List<String> recepiesListIds;
	public boolean firstAccess;
	
	
	/**
	 * Null until one of the methods below sets it.
	 */
	private Date update;
	
	public AppDelegate(){
		advertisedRecipesArr = new ArrayList<HashMap>();
		normalRecepies = new ArrayList<HashMap>();
		recepiesListIds = new ArrayList<String>();
		firstAccess = false;	
		update = null;
	}


	/**
	 * @return the update
	 */
	public Date getUpdate() {
		return update;
	}
	
	/**
	 * Formats update in the same pattern the file uses; call it only after update has been set,
	 * since it starts null.
	 */
	public String getUpdateString(){
		
		SimpleDateFormat formatter = new SimpleDateFormat("dd'-'MM'-'yyyy'-'HH'-'mm'-'ss");

         return formatter.format(update);

	}
	
	public boolean checkForFirstAccess(){
		
		// update keeps this current time only if a parse below fails.
		update = new Date();
		
		String dateString;
		
		FileManager fileMgr = new FileManager();
		
		dateString = (String)fileMgr.readObjectFromFile(this, "firstAccessGeneratedFile.fgf");
		
		SimpleDateFormat formatter = new SimpleDateFormat("dd'-'MM'-'yyyy'-'HH'-'mm'-'ss");
		
		// A null read is handled as a first access: the fixed early date is saved and becomes
		// update.
		if(dateString==null){
			
			this.firstAccess = true;
			
			dateString = this.getDateForCompleteParsing();
			
			fileMgr.writeFileWithObject(this, "firstAccessGeneratedFile.fgf", dateString, Context.MODE_PRIVATE);
			
			try {
			update  = formatter.parse(dateString);
			}catch(ParseException e){}
		    
			return firstAccess;
		
	}
	else{
			
		try {
			
			this.firstAccess = false;
			update  = formatter.parse(dateString);
		
		} catch (ParseException e) {
            // A stored string that does not fit the pattern is replaced, as if nothing had been
            // stored.
            this.firstAccess = true;
            
            dateString = this.getDateForCompleteParsing();
			fileMgr.writeFileWithObject(this, "firstAccessGeneratedFile.fgf", dateString, Context.MODE_PRIVATE);
			
			try {
			update  = formatter.parse(dateString);
			}
			catch(ParseException eww){}
		    
			return firstAccess;
            
        }
	
	}
		return firstAccess;
	}
	
	
	/**
	 * Forces the same state as a first access: firstAccess true and the fixed early date, both in
	 * memory and in the file.
	 */
	public void setDateAndFirstAccessforAllParseMode(){
		
		this.firstAccess = true;

		String allUpdateString = this.getDateForCompleteParsing();
	
		FileManager fileMgr = new FileManager();
		fileMgr.writeFileWithObject(this, "firstAccessGeneratedFile.fgf", allUpdateString, Context.MODE_PRIVATE);
		
		
		SimpleDateFormat formatter = new SimpleDateFormat("dd'-'MM'-'yyyy'-'HH'-'mm'-'ss");
		
        try {

            update  = formatter.parse(allUpdateString);

        } catch (Exception e) {
            
        }
		
	}
	
	private String getDateForCompleteParsing(){
		
		return "01-01-1970-01-01-01";
		
	}
	
	
	public void generateNewUpdateTime(){
		
		update = new Date();
		
		SimpleDateFormat formatter = new SimpleDateFormat("dd'-'MM'-'yyyy'-'HH'-'mm'-'ss");

         // The file keeps whole seconds only, so reading it back later gives this time without its
         // milliseconds.
         String formattedDateString = formatter.format(update);
         
         FileManager fileMgr = new FileManager();
         
         fileMgr.writeFileWithObject(this, "firstAccessGeneratedFile.fgf", formattedDateString, Context.MODE_PRIVATE);
	}

	
}
