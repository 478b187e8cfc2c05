/*
 * Start screen that runs InitDataTask. When onPostExecute is called, it opens MenuActivity and
 * closes itself. The other listener callbacks do nothing.
 */
package com.obnero.express;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.mobclick.android.MobclickAgent;
import com.obnero.express.task.InitDataTask;
import com.obnero.express.task.OnTaskExecuteListener;
import com.obnero.express.ui.MenuActivity;

public class MainActivity extends BaseActivity implements OnTaskExecuteListener{

	private Context context;
	private InitDataTask initDataTask;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MobclickAgent.onError(this); 
        context=this;
        requestWindowFeature(Window.FEATURE_NO_TITLE); 
        setContentView(R.layout.main_activity);
        // This activity is passed as both constructor arguments, and it implements the listener
        // interface whose onPostExecute drives the hand-off to the menu.
        initDataTask = new InitDataTask(this, this);
        initDataTask.execute();
        
        controlAdShow(this);
    }

	@Override
	public Object doInBackground(Object[]... params) {
		return null;
	}

	@Override
	public void onCancelled() {
		
	}

	@Override
	public void onPostExecute(Object msg) {
		Intent intent = new Intent(this,MenuActivity.class);
        startActivity(intent);
        finish();
	}

	@Override
	public void onPreExecute() {
		
	}

	@Override
	public void onProgressUpdate(Object[] progress) {
		
	}
	
	/**
	 * Asks a still-running task to stop, interrupting its thread, so it does not outlive this
	 * screen. This happens whether finish came from onPostExecute or from elsewhere.
	 */
	@Override
	public void finish() {
		super.finish();
		if(initDataTask!=null){
			if(!initDataTask.isCancelled()){
				initDataTask.cancel(true);
			}
		}
	}
        
}
