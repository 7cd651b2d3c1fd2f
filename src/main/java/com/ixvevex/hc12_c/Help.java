/*
 * A full-screen help screen with two buttons: help sends the KEY_HELP key code to the device
 * through Login.ci, and cancel closes the screen.
 */
package com.ixvevex.hc12_c;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

public class Help extends Activity{
    private Button btnhelp_cancel = null;
    private Button btnhelp_help = null;    
    
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
		// Both window settings must come before setContentView; Android rejects a feature request
		// after content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
         
        setContentView(R.layout.la_help); 
        btnhelp_cancel = (Button)findViewById(R.id.btnhelp_cancel);      
        btnhelp_help = (Button)findViewById(R.id.btnhelp_help);        
        
        btnhelp_help.setOnClickListener(new OnClickListener() {
            public void onClick(View v) 
            {
                // Send_RWParameter gets no key argument; the key code is placed in the shared
                // ConnectIp.lv.iKeyCode first, so this order must stay.
                ConnectIp.lv.iKeyCode = KDefine.KEY_HELP;
                Login.ci.Send_RWParameter(KDefine.PARAMETER_PC08_CTRL, KDefine.PARAMETER_WRITE , false );
            }            
        });   
        
        btnhelp_cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) 
            {
                finish();
            }            
        });          
        
    }
    
    
    public void DisplayToast(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }    
    
    protected void onDestroy() 
    {
        super.onDestroy();
    }   
}
