/*
 * Keeps at most one animated loading dialog, held in static fields. Showing a new dialog first
 * dismisses the old one, and dismissLoadingDialog stops the animation and clears the dialog
 * reference.
 */
package com.alnotec.util;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnotec.R;

public class LoadingDialog  
{   
	private static AlertDialog loadingDialog = null;  
	private static AnimationDrawable loadingAnimation ;
	public static AlertDialog showLoadingDialog(Context c, String msg) 
	{
		dismissLoadingDialog(c);
		loadingDialog =  new AlertDialog.Builder(c).setCancelable(true).create();
		loadingDialog.show();
		loadingDialog.setCanceledOnTouchOutside(true);
		Window window = loadingDialog.getWindow();
		// The layout is set after show(), replacing the content AlertDialog installs while
		// showing. The dim amount of 0 leaves the screen behind undimmed.
		window.setContentView(R.layout.customprogressdialog);
		window.setDimAmount(0);
		
		TextView msgText = (TextView) window.findViewById(R.id.id_tv_loadingmsg);
		ImageView loadingImageView = (ImageView) window.findViewById(R.id.loadingImageView);
		
		msgText.setText(msg);
		loadingImageView.setBackgroundResource(R.anim.progress_round);
		loadingAnimation = (AnimationDrawable) loadingImageView.getBackground();
		// Stopping first makes start() restart the frame animation, because start() does nothing
		// on an AnimationDrawable that is already running.
		loadingAnimation.stop();
		loadingAnimation.start();  
		return loadingDialog;   
	}       
    

    public static void dismissLoadingDialog(Context c)   
    {  
    	if(loadingAnimation != null){ 
    		loadingAnimation.stop();  
    	} 
	    if(loadingDialog != null){  
	    	loadingDialog.dismiss(); 
			loadingDialog.cancel(); 
			// Cleared so that a later dismiss call skips the dialog.
			loadingDialog=null; 
		} 
    } 

         
}
