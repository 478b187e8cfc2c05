/*
 * Base class for the app's screens. Each screen hides its title bar when created, reports resume
 * and pause to MobclickAgent, and applies the shared isAdShow flag to its adpanel view on every
 * resume.
 */
package com.obnero.express;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.mobclick.android.MobclickAgent;

public class BaseActivity extends Activity{
	
	/**
	 * This flag is static, so one value governs every screen; a change shows on a screen the next
	 * time that screen resumes or calls controlAdShow.
	 */
	public static boolean isAdShow = false;
	private Context context;
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
    }
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
        controlAdShow(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	public static void controlAdShow(Activity activity){
       final  View adshow =  activity.findViewById(R.id.adpanel);
        Log.i("pengjun", "adshow == null:"+adshow);
       // Layouts without an adpanel view are left alone.
       if(adshow!=null)
       {
           if(isAdShow)
           {
               Log.i("pengjun", "adshow == GONE:"+adshow);
               adshow.setVisibility(View.VISIBLE);
           }else
           {
               adshow.setVisibility( View.GONE);
           }
       }
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
