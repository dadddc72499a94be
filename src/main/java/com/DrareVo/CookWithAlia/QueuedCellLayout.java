/*
 * A LinearLayout that also holds one ImageDownloadISZvs1 reference, so code holding a row can
 * reach the image view placed inside it; the reference stays null until set.
 */
package com.DrareVo.CookWithAlia;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class QueuedCellLayout extends LinearLayout
{
	private ImageDownloadISZvs1 imgDownload = null;
	public QueuedCellLayout(Context context)
    {
        super(context);
    }
	
    /**
     * The attribute-set constructor lets the layout be inflated from XML, as SearchActivity does
     * when it builds each result row.
     */
    public QueuedCellLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
	
	public void setImageDownloadView(ImageDownloadISZvs1 imgDown)
	{
		imgDownload = imgDown;
	}

	public ImageDownloadISZvs1 getImageDownloadView()
	{
		return imgDownload;
	}
}
