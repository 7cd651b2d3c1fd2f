/*
 * Runs a full-screen activity with seven zone toggle buttons, an arm indicator, and OK, exit, menu
 * and help buttons. On creation it copies the seven zone flags from ConnectIp.lv into local
 * booleans, paints each button's background to match, and labels the buttons from the stored
 * device names. Clicks flip only the local copies and repaint, so nothing is written until OK
 * passes all seven flags to WriteHomeZoneToDB. Exit discards the changes, and menu returns a
 * result with "GotoMain" set to "1".
 */
package com.ixvevex.hc12_c;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.Toast;

public class RedLight extends Activity implements OnClickListener{
	/**
	 * Working copy of the seven zone states, one per numbered button; true shows the pressed
	 * drawable.
	 */
	private boolean bHomeZone1,bHomeZone2,bHomeZone3,bHomeZone4;
	private boolean bHomeZone5,bHomeZone6,bHomeZone7;
	private Button btnredlight_exit = null;
	private Button btnredlight_help= null;
	private Button btnredlight_menu= null;
	private Button btnredlight_arm= null;

	private Context myContext;

	private Button btnredlight_ok = null;

	private Button btnredlight_1= null;
	private Button btnredlight_2= null;
	private Button btnredlight_3= null;
	private Button btnredlight_4= null;
	private Button btnredlight_5= null;
	private Button btnredlight_6= null;
	private Button btnredlight_7= null;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
          // 去除title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 去除狀態列
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.la_redlight);
		LocalVar.FixupPosition((AbsoluteLayout) findViewById(R.id.al_redlight));

        myContext = this;

        btnredlight_exit = (Button)this.findViewById(R.id.btnredlight_exit);
        btnredlight_help = (Button)this.findViewById(R.id.btnredlight_help);
        btnredlight_menu = (Button)this.findViewById(R.id.btnredlight_menu);
        btnredlight_arm = (Button)this.findViewById(R.id.btnredlight_arm);

        btnredlight_ok = (Button)this.findViewById(R.id.btnredlight_ok);

        btnredlight_1= (Button)this.findViewById(R.id.btnredlight_1);
        btnredlight_2= (Button)this.findViewById(R.id.btnredlight_2);
        btnredlight_3= (Button)this.findViewById(R.id.btnredlight_3);
        btnredlight_4= (Button)this.findViewById(R.id.btnredlight_4);
        btnredlight_5= (Button)this.findViewById(R.id.btnredlight_5);
        btnredlight_6= (Button)this.findViewById(R.id.btnredlight_6);
        btnredlight_7= (Button)this.findViewById(R.id.btnredlight_7);

 	   //OnclickListener物件
        btnredlight_1.setOnClickListener(this);
        btnredlight_2.setOnClickListener(this);
        btnredlight_3.setOnClickListener(this);
        btnredlight_4.setOnClickListener(this);
        btnredlight_5.setOnClickListener(this);
        btnredlight_6.setOnClickListener(this);
        btnredlight_7.setOnClickListener(this);


  		// Called before the arm button is painted and the zone flags are copied.
  		Login.ci
			.ReadRFTMacroImageFromHC();

 		A_ArmSetButton();

        // Must follow the findViewById calls, because it paints the buttons right away.
        InitHomeZone();

        // The captions are read before A_SetDeviceCaption, which uses the stored names to label
        // the buttons.
        Login.ci
        .ReadCaptionFromHC(
				ConnectIp.NAME_HOME_DEVICE,
				0,
				true);

        A_SetDeviceCaption();

        //設置防區功能

        btnredlight_ok.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    								// Saves the zones first, then shows the toast and closes the
    								// screen.
    								SetHomeZone();
                    				DisplayToast("設定成功");
                    				finish();
    			}
    		});

        btnredlight_exit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Closes without calling SetHomeZone, so toggled zones are discarded.
				finish();
			}
		});

        btnredlight_menu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showResults();

				finish();
			}
		});

		btnredlight_help.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(RedLight.this, Help.class);
				startActivity(intent);

			}
		});
    }

    public void InitHomeZone(){
    	bHomeZone1 = ConnectIp.lv.HomeZone1;
    	bHomeZone2 = ConnectIp.lv.HomeZone2;
    	bHomeZone3 = ConnectIp.lv.HomeZone3;
    	bHomeZone4 = ConnectIp.lv.HomeZone4;
    	bHomeZone5 = ConnectIp.lv.HomeZone5;
    	bHomeZone6 = ConnectIp.lv.HomeZone6;
    	bHomeZone7 = ConnectIp.lv.HomeZone7;
    	SetHomeZoneBackGround();

    }
    /**
     * Sets each of the seven buttons from its own flag, so one call brings every button into line
     * with the current state.
     */
    public void SetHomeZoneBackGround(){

   	 if (bHomeZone1){
    	 btnredlight_1.setBackgroundResource(R.drawable.v_btnlightzone_press);
    	}
    	else
    	{
    		btnredlight_1.setBackgroundResource(R.drawable.v_btnlightzone_org);
    	}
   	 if (bHomeZone2){
    	 btnredlight_2.setBackgroundResource(R.drawable.v_btnlightzone_press);
    	}
    	else
    	{
    		btnredlight_2.setBackgroundResource(R.drawable.v_btnlightzone_org);
    	}
   	 if (bHomeZone3){
    	 btnredlight_3.setBackgroundResource(R.drawable.v_btnlightzone_press);
    	}
    	else
    	{
    		btnredlight_3.setBackgroundResource(R.drawable.v_btnlightzone_org);
    	}

   	 if (bHomeZone4){
    	 btnredlight_4.setBackgroundResource(R.drawable.v_btnlightzone_press);
    	}
    	else
    	{
    		btnredlight_4.setBackgroundResource(R.drawable.v_btnlightzone_org);
    	}

   	 if (bHomeZone5){
    	 btnredlight_5.setBackgroundResource(R.drawable.v_btnlightzone_press);
    	}
    	else
    	{
    		btnredlight_5.setBackgroundResource(R.drawable.v_btnlightzone_org);
    	}

   	 if (bHomeZone6){
    	 btnredlight_6.setBackgroundResource(R.drawable.v_btnlightzone_press);
    	}
    	else
    	{
    		btnredlight_6.setBackgroundResource(R.drawable.v_btnlightzone_org);
    	}
	 if (bHomeZone7){
    	 btnredlight_7.setBackgroundResource(R.drawable.v_btnlightzone_press);
    	}
    	else
    	{
    		btnredlight_7.setBackgroundResource(R.drawable.v_btnlightzone_org);
    	}

   }
    /**
     * Sends all seven local flags at once, in zone order, together with this activity as the
     * context.
     */
    public void SetHomeZone(){
    	 ConnectIp.lv.WriteHomeZoneToDB(myContext, bHomeZone1, bHomeZone2, bHomeZone3, bHomeZone4, bHomeZone5,
    		bHomeZone6, bHomeZone7);
    }
     /**
      * Opens the HomeDev screen and finishes this one so it does not stay on the back stack.
      */
     public void InputHome(){
    	 Intent intent = new Intent();
    	 intent.setClass(RedLight.this, HomeDev.class);
    	 startActivity(intent);
    	 this.finish();
     }
     /**
      * Inverts one zone flag and repaints; for example, a false zone 3 becomes true, and button 3
      * switches to the pressed drawable. An ID outside the seven buttons changes no flag but still
      * triggers the repaint.
      */
     public void onClick(View button) {
 		switch (button.getId()) {
 			case R.id.btnredlight_1: {
 				bHomeZone1 = !bHomeZone1;
 				break;
 			}
 			case R.id.btnredlight_2: {
 				bHomeZone2 = !bHomeZone2;
 				break;
 			}
 			case R.id.btnredlight_3: {
 				bHomeZone3 = !bHomeZone3;
 				break;
 			}
 			case R.id.btnredlight_4: {
 				bHomeZone4 = !bHomeZone4;
 				break;
 			}
 			case R.id.btnredlight_5: {
 				bHomeZone5 = !bHomeZone5;
 				break;
 			}
 			case R.id.btnredlight_6: {
 				bHomeZone6 = !bHomeZone6;
 				break;
 			}
 			case R.id.btnredlight_7: {
 				bHomeZone7 = !bHomeZone7;
 				break;
 			}


 		}

     	SetHomeZoneBackGround();

     }
     /**
      * Each caption is built from one name field (Name01 to Name07) plus a length argument of 10,
      * and the result is set as that button's text.
      */
     public void A_SetDeviceCaption() {
 		int iEditLength = 10;

 		StParameterNames_PC stNames = ConnectIp.lv.stNames_HomeAllDevice;

 		btnredlight_1.setText(ConnectIp.lv
 				.GetCaption_1Line(
 				stNames.Name01,
 				iEditLength));

 		btnredlight_2.setText(ConnectIp.lv
 				.GetCaption_1Line(
 				stNames.Name02,
 				iEditLength));

 		btnredlight_3.setText(ConnectIp.lv
 				.GetCaption_1Line(
 				stNames.Name03,
 				iEditLength));

 		btnredlight_4.setText(ConnectIp.lv
 				.GetCaption_1Line(
 				stNames.Name04,
 				iEditLength));

 		btnredlight_5.setText(ConnectIp.lv
 				.GetCaption_1Line(
 				stNames.Name05,
 				iEditLength));

 		btnredlight_6.setText(ConnectIp.lv
 				.GetCaption_1Line(
 				stNames.Name06,
 				iEditLength));
 		btnredlight_7.setText(ConnectIp.lv
 				.GetCaption_1Line(
 				stNames.Name07,
 				iEditLength));
  	}
     public void DisplayToast(String str) {

 		Toast
 		.makeText(this, str, Toast.LENGTH_SHORT)
 		.show();

 	}
 	/**
 	 * The arm button shows the pressed drawable only when bEnableSecurityWithSMS equals 1, and the
 	 * normal one for any other value.
 	 */
 	public void A_ArmSetButton() {
 		if (ConnectIp
				.lv
				.ppsaPC.bEnableSecurityWithSMS != 1){
 			btnredlight_arm
 			.setBackgroundResource(R.drawable.v_btn_arm_org);
 		} else {
 			btnredlight_arm
 			.setBackgroundResource(R.drawable.v_btn_arm_press);
 		}
 	}
     /**
      * Returns RESULT_OK with a "GotoMain" extra of "1" to the activity that started this one.
      */
     private void showResults() {
         Intent intent = new Intent();
         Bundle bundle = new Bundle();
         bundle.putString("GotoMain", "1");
         intent.putExtras(bundle);
         setResult(RESULT_OK,intent);
         finish(); 	}
 	protected void onDestroy() {
         super.onDestroy();
 	}
}
