/*
 * Full-screen activity whose on and off buttons store KEY_ALL_ON or KEY_ALL_OFF in the shared
 * ConnectIp.lv.iKeyCode. Each then asks Login.ci to send a PARAMETER_PC08_CTRL write and closes
 * the screen. The exit button closes the screen without sending anything.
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

public class LightHelp extends Activity{
	private Context myContext;
	private Button btnlighthelp_exit = null;
	private Button btnlighthelp_on   = null; 
	private Button btnlighthelp_off  = null; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // requestWindowFeature has to come before setContentView, because Android throws if a
	    // window feature is requested after the content is set.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				  WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.la_lighthelp);
	    // This runs after setContentView because findViewById returns null until the layout is
	    // inflated.
	    LocalVar.FixupPosition((AbsoluteLayout)findViewById(R.id.al_lighthelp));
	    myContext = this;
	    btnlighthelp_exit = (Button)findViewById(R.id.btnlighthelp_exit);
	    btnlighthelp_on   = (Button)findViewById(R.id.btnlighthelp_on);
	    btnlighthelp_off  = (Button)findViewById(R.id.btnlighthelp_off);
	    
	    btnlighthelp_on.setText("on");
	    btnlighthelp_off.setText("off");
	    
	    // Size 24 is in scaled pixels, the unit that setTextSize(float) uses.
	    btnlighthelp_on.setTextSize(24);
	    btnlighthelp_off.setTextSize(24);
	    
	    //*********************************************************************
        // Event 
        //*********************************************************************
	    btnlighthelp_exit.setOnClickListener(new Button.OnClickListener() {
	    	public void onClick(View v) {
	    		finish();
	    	}
	    });
	    
	    btnlighthelp_on.setOnClickListener(new Button.OnClickListener() {
	    	public void onClick(View v) {
	    		ConnectIp.lv.iKeyCode = KDefine.KEY_ALL_ON;
	            Login.ci.Send_RWParameter(KDefine.PARAMETER_PC08_CTRL, KDefine.PARAMETER_WRITE, false);  
	            finish();
	    	}
	    });
	    
	    btnlighthelp_off.setOnClickListener(new Button.OnClickListener() {
	    	public void onClick(View v) {
	    		ConnectIp.lv.iKeyCode = KDefine.KEY_ALL_OFF;
	            Login.ci.Send_RWParameter(KDefine.PARAMETER_PC08_CTRL, KDefine.PARAMETER_WRITE, false); 
	            finish();
	    	}
	    });
	}
	
	/**
	 * Shows str as a short toast over this activity.
	 */
	public void DisplayToast(String str) {  
		Toast toast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
 	    toast.show();
	}
	
	/**
	 * Returns RESULT_OK to the caller with the extra GotoMain set to "1" and then closes the
	 * screen. LightZone builds the same result.
	 */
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
           
         // Only forwards to the superclass, and nothing is released here.
         super.onDestroy();
    }
}
