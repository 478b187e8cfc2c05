/*
 * Shows an about screen with a button that opens this app's market page through MarketUtil, a back
 * button that closes the screen, and a credit line with a tappable link. onCreate sets up the
 * window and layout, then initView binds both buttons to this activity's onClick and fills the
 * credit text through setKuaidi100.
 */
package com.obnero.express.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obnero.express.BaseActivity;
import com.obnero.express.R;
import com.obnero.support.utils.MarketUtil;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

	private Button rate;
	private Button back;
	private TextView text;
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		context = this;
		super.onCreate(savedInstanceState);
		// requestWindowFeature only works before any content is added, so it has to stay ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_activity);
		initView();
	}
	
	private void initView(){
		rate = (Button)findViewById(R.id.rate);
		rate.setOnClickListener(this);
		back = (Button)findViewById(R.id.back);
		back.setOnClickListener(this);
		text = (TextView)findViewById(R.id.txt3);
		setKuaidi100();
	}
	
	public void setKuaidi100(){
		 // Span offsets are char indices into this exact string, start inclusive and end
		 // exclusive, so 4 to 9 marks the five characters 快递100; editing the text means recounting them.
		 SpannableString sp = new SpannableString("*数据由快递100提供");  
		 // setSpan的第二个参数表示替换第几个字符开始  
		 // 第三个参数是最后一个  
		 // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE表示替换格式不包含前后插入的字符  
		 sp.setSpan(new URLSpan("http://kuaidi100.com"), 4, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);         
		
		 text.setText(sp); 
		 // The URLSpan only colours the text; without LinkMovementMethod a tap on the link does
		 // nothing.
		 text.setMovementMethod(LinkMovementMethod.getInstance()); 
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.rate:
				// context was set to this activity in onCreate, so it is ready before any click
				// can arrive.
				MarketUtil.goMarketByPackageName(context, "com.obnero.express");
				break;
			case R.id.back:
				finish();
				break;
		}
	}
}
