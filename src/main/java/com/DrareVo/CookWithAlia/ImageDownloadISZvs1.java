package com.DrareVo.CookWithAlia;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.DrareVo.CookWithAlia.Managers.QueuedImgDownloaderMgrISZ;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

/**
 * A view that shows an image cached in app-private storage under the file name idd. It downloads
 * the image from url first when that file is missing, cannot be decoded, or refresh is set. The
 * context must be an Activity, because worker results are posted with runOnUiThread.
 */
public class ImageDownloadISZvs1 extends RelativeLayout
{
	//----------init member-----------
	private Context context;
	
	private String url,idd;
	public int positionInList;
	/**
	 * Target size in pixels for the longest side. Decoding subsamples by a power of two, so the
	 * bitmap's longest side ends up roughly within a factor of 1.4 of this value.
	 */
	public int IMAGE_MAX_SIZE = 180;
	public QueuedImgDownloaderMgrISZ queueDelegate = null;
	public boolean refresh = false;
	public int progBarStyle = android.R.attr.progressBarStyle;
	/**
	 * Mode passed to openFileOutput when the downloaded file is written.
	 */
	public int imageFilePermissionType = Context.MODE_PRIVATE;
	public ImageView.ScaleType imageScaleType = ImageView.ScaleType.FIT_XY;
	public int defaultImgResource = -1;//any value other than -1 shows the default image while no bitmap is loaded

	//------------------------------------------------------------------------------//
	//						private member 
	//------------------------------------------------------------------------------//
	//status of worker Thread`s job (is use to let you know what proccess is in progress).
	private int isWorking = 0;
	private Bitmap drawableResource = null;
	
	//---worker Thread`s implicite action----------------
	Thread workThread;
	
	private ImageView contentImageView = null;
	private ProgressBar progBar = null;
	private boolean propertiesSet = false;//'imageScaleType' and the default image are applied to 'contentImageView' when this view is first drawn on screen
	/**
	 * Posted to the UI thread because drawableResource is produced on the worker thread and views
	 * may only be changed on the UI thread.
	 */
	private Runnable showDownloadedImage = new Runnable() {		
		@Override
		public void run()
		{
			contentImageView.setImageBitmap(drawableResource);
		}
	};
	
	//---------------------------------------------------------------------
	//					basic onMethod or constructor motods
	//---------------------------------------------------------------------
	public ImageDownloadISZvs1(Context ctx,AttributeSet attr)
	{
		super(ctx, attr);
		this.context = ctx;
		// A view inflated from a layout gets its image view here, as the url constructor
		// gives it one.
		addContentImageView();
	}
	
	public ImageDownloadISZvs1(Context ctx,String _url,String _idd)
	{
		super(ctx);
		this.context = ctx;
		this.idd = _idd;
		this.url = _url;
		
		addContentImageView();
		
	}
	
	private void addContentImageView()
	{
		LayoutParams relParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		relParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentImageView = new ImageView(getContext());
		this.addView(contentImageView,relParam);
		// A layout without a background is not drawn otherwise, and onDraw applies the
		// scale type and the default image.
		setWillNotDraw(false);
	}
	
	public void setUrl(String urlFile)
	{
		url = urlFile;
	}
	
	public void setIdd(String newIdd)
	{
		idd = newIdd;
	}
	
	public void showProgressBar()
	{
		if(progBar==null)
		{
			LayoutParams relParamProg = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
			relParamProg.addRule(RelativeLayout.CENTER_IN_PARENT);
			progBar = new ProgressBar(getContext(), null, progBarStyle);
			progBar.setBackgroundColor(Color.TRANSPARENT);
			progBar.setLayoutParams(relParamProg);
			this.addView(progBar);
		}	
	}
	
	public void closeProgressBar()
	{
		if(progBar!=null)
		{
			this.removeView(progBar);
			progBar = null;
		}
	}
	
	/**
	 * Returns false and does nothing while a previous job is still running. isWorking codes are 0
	 * idle, 3000 started, 1 download failed, 2 decode failed and 2000 bitmap ready.
	 */
	public boolean startDownload()
	{
		boolean downloadStarted = true;
		if(isWorking==0)
		{
			isWorking = 3000;//startingNewWOrk...
			createWorkThread();
		}
		else
		{
			downloadStarted = false;
		}
		
		return( downloadStarted );
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) 
	{
		super.onLayout(changed, l, t, r, b);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		// Applied only once, on the first draw, so values set on the public fields before the view
		// is drawn take effect.
		if(propertiesSet==false)
		{
			propertiesSet = true;
			
			contentImageView.setScaleType(imageScaleType );
			if(defaultImgResource!=-1 && drawableResource==null)
			{
				contentImageView.setImageResource(R.drawable.no_image);
			}
		}
		
		super.onDraw(canvas);
	}
	
	private void createWorkThread() 
	{
		    workThread = new Thread() 
		    {
		        public void run() 
		        {   	
		        	//show proggress bar
		        	((Activity)context).runOnUiThread(new Runnable() 
		        	{
		        		@Override
		        		public void run() 
		        		{
		        			showProgressBar();
		        		}
		        	});
		        	// With refresh set, the cached file is skipped and the image is always
		        	// downloaded again.
		        	if(refresh)
					{
						drawableResource = null;
					}
					else
					{
						drawableResource = getDrawableImage_withFilePath(idd);
					}
	        		if(drawableResource==null)
	        		{
	        			isWorking = downloadImageAndCreateBitmap();	
	        		}
					else
					{
						isWorking = 2000;
					}
	        		
	        		// This runs on the worker thread, so every view change inside it is posted to
	        		// the UI thread.
	        		verifyResponseAndCompleteProccess();
		        }
		    };
		    
		    workThread.start();
	}
	
	
	/**
	 * downloads the image to the local file and decodes it
	 * @return
	 * 1 if the download failed, 2 if the file could not be decoded, 2000 on success
	 */
	private int downloadImageAndCreateBitmap()
	{
		int isWorking = this.isWorking;
			
		boolean successStatus = downloadImageFileFromUrl(url,idd);
		if(successStatus==false)
		{
			isWorking = 1;
		}
		else
		{
			drawableResource = getDrawableImage_withFilePath(idd);
			if(drawableResource==null)
			{
				isWorking = 2;//failed to get or view image
			}
			else
			{
				isWorking = 2000;
			}
		}
		
		return(isWorking);
	}
	
	/**
	 * Every outcome resets isWorking to 0 before notifying queueDelegate. This lets the view start
	 * another download, and the queue moves on even after a failure.
	 */
	private void verifyResponseAndCompleteProccess()
	{
		//hide rotation proggress Bar
		((Activity)context).runOnUiThread(new Runnable() 
    	{
    		@Override
    		public void run() 
    		{
    			closeProgressBar();
    		}
    	});
		
		if(isWorking==1)
		{
			isWorking = 0;//mark end of proccess
			if(queueDelegate!=null)
			{
				queueDelegate.loadingFinished(positionInList);
			}
			
		}
		else if(isWorking==2)
		{
			isWorking = 0;//mark end of proccess
			if(queueDelegate!=null)
			{
				queueDelegate.loadingFinished(positionInList);
			}
		}
		else if(isWorking==2000)
		{
			((Activity)context).runOnUiThread(showDownloadedImage);
			
			isWorking = 0;//mark end of proccess	
			if(queueDelegate!=null)
			{
				queueDelegate.loadingFinished(positionInList);
			}
		}
		else
		{
			isWorking = 0;
			if(queueDelegate!=null)
			{
				queueDelegate.loadingFinished(positionInList);
			}
		}
	}
	
	/**
	 * Returns null when the file is missing or cannot be decoded. Any exception is swallowed, and
	 * callers treat null as a need to download.
	 */
	private Bitmap getDrawableImage_withFilePath(String filePath)
	{		
		Bitmap draw = null;
		try
		{
		    InputStream openFileinput = context.openFileInput(filePath);
		    BitmapFactory.Options o = new BitmapFactory.Options();
	        // The first pass reads only the dimensions. The stream is then closed and reopened,
	        // because that pass has consumed it.
	        o.inJustDecodeBounds = true;
	        BitmapFactory.decodeStream(openFileinput,null,o);
	        openFileinput.close();
	        openFileinput = null;
	        
	     // The new size we want to scale to
	        final int REQUIRED_SIZE=IMAGE_MAX_SIZE;


	        // Find the correct scale value. It should be the power of 2.
	        int width_tmp=o.outWidth, height_tmp=o.outHeight;
	        int scale=1;
	        if(height_tmp>REQUIRED_SIZE||width_tmp>REQUIRED_SIZE)
	        {
	        	// For an 800x600 image and a limit of 180, log2(800/180) is about 2.15, which
	        	// rounds to 2. That gives scale 4 and a 200x150 bitmap.
	        	scale=(int)Math.pow(2, (int) Math.round(Math.log(REQUIRED_SIZE / 
        	        (double) Math.max(height_tmp, width_tmp)) / Math.log(0.5)));
	        }
	        
	        //Decode with inSampleSize
	        BitmapFactory.Options o2 = new BitmapFactory.Options();
	        o2.inSampleSize=scale;
		    //--- here read ---------
		    openFileinput = context.openFileInput(filePath);
		    draw = BitmapFactory.decodeStream(openFileinput,null,o2);
		    openFileinput.close();
		    openFileinput = null;
		}
		catch(Exception ex)
		{
			draw = null;	
		}	
		return draw;
	}

	private boolean downloadImageFileFromUrl(String imageURL, String fileName) 
	{
        try 
        {
	        // Spaces are escaped here because URL does not encode them.
	        URL url = new URL(imageURL.replaceAll(" ","%20"));
	        URLConnection ucon = url.openConnection();
	        InputStream is 	= ucon.getInputStream();
	        BufferedInputStream bis = new BufferedInputStream(is);
	        try
	        {
				ByteArrayBuffer baf = new ByteArrayBuffer(50);
				int current = 0;
				// The whole response is buffered in memory first. The cache file is opened only
				// after the transfer completes, so a failed download leaves an existing file
				// untouched.
				while((current = bis.read()) != -1) 
				{
					baf.append((byte)current);
				}

				
				FileOutputStream fos = context.openFileOutput(fileName,imageFilePermissionType);
				try
				{
					fos.write(baf.toByteArray());
				}
				finally
				{
					fos.close();
				}
	        }
	        finally
	        {
				is.close();
				bis.close();
	        }
			System.gc();
			
			return(true );
        } 
        catch (Exception e) 
        {
        	System.out.println("intri in cath");
        	e.printStackTrace();
        	return(false );
        }
    }
}
