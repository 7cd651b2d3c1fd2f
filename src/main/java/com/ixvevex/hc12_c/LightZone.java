/*
 * Lets the user choose whether the second zone button is a light zone or a curtain zone. onCreate
 * loads the choice into bLight2IsCurtain through ConnectIp.lv.ReadLight2IsCurtain. The two zone
 * buttons change it and swap their press and org backgrounds, and only OK saves it back with
 * WriteLight2IsCurtain. Exit closes without saving, menu returns a GotoMain result, help opens the
 * Help screen, and the arm button only reflects the SMS security flag.
 */
package com.ixvevex.hc12_c;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.Toast;

public class LightZone extends Activity implements 
			View.OnClickListener 
{
	/**
	 * In-memory choice, where true selects the curtain zone. Until OK is pressed it can differ
	 * from the stored value.
	 */
	boolean bLight2IsCurtain;
	
	private Context myContext;
	private Button btnlightzone_exit = null;
	private Button btnlightzone_help = null;
	private Button btnlightzone_menu = null;
	private Button btnlightzone_arm = null;
	private Button btnlightzone_ok = null;
	private Button btnlightzone_1 = null;
	private Button btnlightzone_2 = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				  WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.la_lightzone);
	    LocalVar.FixupPosition((AbsoluteLayout)findViewById(R.id.al_lightzone));
	    myContext = this;
	    btnlightzone_exit = (Button)findViewById(R.id.btnlightzone_exit);
	    btnlightzone_help = (Button)findViewById(R.id.btnlightzone_help);
	    btnlightzone_menu = (Button)findViewById(R.id.btnlightzone_menu);
	    btnlightzone_arm  = (Button)findViewById(R.id.btnlightzone_arm);
	    btnlightzone_ok   = (Button)findViewById(R.id.btnlightzone_ok);
	    btnlightzone_1 = (Button)findViewById(R.id.btnlightzone_1);
	    btnlightzone_2 = (Button)findViewById(R.id.btnlightzone_2);
	    
	    btnlightzone_1.setOnClickListener(this);
	    btnlightzone_2.setOnClickListener(this);
	   
	    btnlightzone_1.setText("  燈控區");
	    btnlightzone_2.setText("  窗簾區");
	    
	    Login.ci.ReadRFTMacroImageFromHC();
	    A_ArmSetButton();
	    // The flag must be read before SetLightZoneBackGround, which draws the buttons from it.
	    // Before this line the field still holds its default of false.
	    bLight2IsCurtain = ConnectIp.lv.ReadLight2IsCurtain(myContext);
	    SetLightZoneBackGround();
	    //*********************************************************************
        // Event 
        //*********************************************************************
	    btnlightzone_exit.setOnClickListener(new Button.OnClickListener() {
	    	public void onClick(View v) {
	    		finish();
	    	}
	    });
	    
	    btnlightzone_menu.setOnClickListener(new Button.OnClickListener() {
	    	public void onClick(View v) {
	    		// Unlike exit, the menu path sets RESULT_OK with the extra GotoMain = "1" for the
	    		// caller before closing.
	    		showResults();
	    		finish();
	    	}
	    });
	    
	    btnlightzone_ok.setOnClickListener(new Button.OnClickListener() {
	    	public void onClick(View v) {
	    		DisplayToast("切換成功");
	    		// The choice is saved only here, so exit or back leaves the stored setting as it
	    		// was.
	    		ConnectIp.lv.WriteLight2IsCurtain(myContext, bLight2IsCurtain);
	    		finish();
	    	}
	    });
	    
	    btnlightzone_help.setOnClickListener(new Button.OnClickListener() {
	    	public void onClick(View v) {
	    		Intent intent = new Intent();
				intent.setClass(LightZone.this,Help.class);
				startActivity(intent);
	    	}
	    });
	}
	
	/**
	 * Opens the Home screen on top of this one without closing this one.
	 */
	public void InputHome()
	{
		Intent intent = new Intent();
		intent.setClass(this,Home.class);
		startActivity(intent);
	}
	
	public void  SetLightZoneBackGround(){
		// false highlights button 1 (light zone) and true highlights button 2 (curtain zone).
		// onClick applies the same two backgrounds.
		if(bLight2IsCurtain == false)
		{
			btnlightzone_1.setBackgroundResource(R.drawable.v_btnlightzone_press);
		    btnlightzone_2.setBackgroundResource(R.drawable.v_btnlightzone_org);
		}
		else
		{
			btnlightzone_1.setBackgroundResource(R.drawable.v_btnlightzone_org);
		    btnlightzone_2.setBackgroundResource(R.drawable.v_btnlightzone_press);
		}
	}
	
	@Override
	public void onClick (View v){
		switch (v.getId())
		{
		// Both zone buttons share this listener, so the cases are told apart by view id. Any other
		// id falls through with no change.
		case R.id.btnlightzone_1:
			bLight2IsCurtain = false;
			btnlightzone_1.setBackgroundResource(R.drawable.v_btnlightzone_press);
		    btnlightzone_2.setBackgroundResource(R.drawable.v_btnlightzone_org);
		    break;
		case R.id.btnlightzone_2:
			bLight2IsCurtain = true;
			btnlightzone_1.setBackgroundResource(R.drawable.v_btnlightzone_org);
		    btnlightzone_2.setBackgroundResource(R.drawable.v_btnlightzone_press);
			break;
		}
	}
	
	public void DisplayToast(String str) {  
		Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
 	    toast.show();
	}
	
	public void A_ArmSetButton(){
		
		// Only the exact value 1 shows the pressed arm image. A value of 0, 2 or anything else
		// shows the org image.
		if ( ConnectIp.lv.ppsaPC.bEnableSecurityWithSMS !=1 ) {	/* 不設防  */
			btnlightzone_arm.setBackgroundResource(R.drawable.v_btn_arm_org);
		}
		else {
			btnlightzone_arm.setBackgroundResource(R.drawable.v_btn_arm_press);
		}
	}
	
	private void showResults()  
	{  
		  
	       Intent data = new Intent();  
	   
	  
	       Bundle extras = new Bundle();  
	       extras.putString("GotoMain", "1");  
	              
	       data.putExtras(extras);  
	       this.setResult(RESULT_OK, data);  
	       this.finish();  
	         
	}  
	
	@Override
	protected void onDestroy()   
    {           
           
         // Only forwards to the superclass.
         super.onDestroy();
    }
}
