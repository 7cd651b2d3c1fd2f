/*
 * A full-screen remote-control screen for the home device selected by ConnectIp.lv.HomeDevice.
 * onCreate looks up the views, registers itself as click listener for the key buttons, and fills
 * the hint and button captions from names held in ConnectIp.lv, after asking Login.ci to read
 * captions and a macro image. Each key press writes one key code into ConnectIp.lv.iKeyCode and
 * then calls Login.ci.Send_RWParameter, so the shared field must be set before every send. The
 * navigation buttons end the screen with RESULT_OK and a GotoMain or GotoSection2 extra, and a
 * GotoMain reply coming back is passed up to this screen's caller in the same way.
 */
package com.ixvevex.hc12_c;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class Home  extends Activity implements OnClickListener { 
    /**
     * These are static, so other classes reach the views of the last Home created; onDestroy
     * clears them. Anything touching them from elsewhere must check them for null.
     */
    public static Button     btnhome_volup = null;
    public static Button     btnhome_voldn = null;
    public static Button     btnhome_chup = null;
    public static Button     btnhome_chdn = null;
    public static Button     btnhome_input = null;
    public static Button     btnhome_mute = null;    
    
    private Button btnhome_exit = null;
    private Button btnhome_help = null;
    private Button btnhome_menu = null;    
    private Button btnhome_bk = null;
    private Button btnhome_arm = null;    
    private TextView tvhome_hint = null; 
    
    private Button     btnhome_change_sec1 = null;
    private Button     btnhome_change_sec2 = null;    
    private Button     btnhome_section = null;      
        
    private Button     btnhome_power = null;
    private Button     btnhome_play = null;
    private Button     btnhome_stop = null;
    private Button     btnhome_puase = null;
    private Button     btnhome_fb = null;
    private Button     btnhome_ff = null;
    private Button     btnhome_bw = null;
    private Button     btnhome_fw = null;

    private Button     btnhome_lt = null;
    private Button     btnhome_rt = null;
    private Button     btnhome_dn = null;
    private Button     btnhome_up = null;
    private Button     btnhome_enter = null;    
    
    /**
     * Login.ci and ConnectIp.lv are used here without null checks, so both must be set up before
     * this screen starts.
     */
    public void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        
		// Both window settings must come before setContentView, which Android requires for
		// requestWindowFeature.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
         
        setContentView(R.layout.la_home); 
        
        // Runs right after setContentView, so the views inside la_home exist when the layout is
        // handed over.
        LocalVar.FixupPosition((AbsoluteLayout)this.findViewById(R.id.la_home));
        
        btnhome_exit    = (Button)findViewById(R.id.btnhome_exit);              
        btnhome_help    = (Button)findViewById(R.id.btnhome_help);      
        btnhome_menu    = (Button)findViewById(R.id.btnhome_menu);           
        btnhome_bk      = (Button)findViewById(R.id.btnhome_bk);
        
        btnhome_arm      = (Button) findViewById(R.id.btnhome_arm);                
        
        btnhome_change_sec1     = (Button) findViewById(R.id.btnhome_change_sec1);     
        btnhome_change_sec2     = (Button) findViewById(R.id.btnhome_change_sec2);   
        
        tvhome_hint     = (TextView)findViewById(R.id.tvhome_hint);     
        btnhome_section = (Button) findViewById(R.id.btnhome_section);        
                
        btnhome_power   = (Button)findViewById(R.id.btnhome_power);        
        btnhome_play    = (Button)findViewById(R.id.btnhome_play);                
        btnhome_stop    = (Button)findViewById(R.id.btnhome_stop);  
        btnhome_puase   = (Button)findViewById(R.id.btnhome_puase);        
        btnhome_fb      = (Button)findViewById(R.id.btnhome_fb);                
        btnhome_ff      = (Button)findViewById(R.id.btnhome_ff);  
        btnhome_bw      = (Button)findViewById(R.id.btnhome_bw);        
        btnhome_fw      = (Button)findViewById(R.id.btnhome_fw);                
                                        
        btnhome_lt      = (Button)findViewById(R.id.btnhome_lt);        
        btnhome_rt      = (Button)findViewById(R.id.btnhome_rt);                
        btnhome_dn      = (Button)findViewById(R.id.btnhome_dn);        
        btnhome_up      = (Button)findViewById(R.id.btnhome_up);                
        btnhome_enter   = (Button)findViewById(R.id.btnhome_enter);          

        btnhome_volup   = (Button)findViewById(R.id.btnhome_volup);                
        btnhome_voldn   = (Button)findViewById(R.id.btnhome_voldn);          
        btnhome_chup    = (Button)findViewById(R.id.btnhome_chup);                
        btnhome_chdn    = (Button)findViewById(R.id.btnhome_chdn); 
        btnhome_input   = (Button)findViewById(R.id.btnhome_input);        
        btnhome_mute    = (Button)findViewById(R.id.btnhome_mute); 
        
        // These nineteen buttons share onClick, which picks the key by view ID.
        btnhome_power.setOnClickListener(this);        
        btnhome_play.setOnClickListener(this);        
        btnhome_stop.setOnClickListener(this);        
        btnhome_puase.setOnClickListener(this);        
        btnhome_fb.setOnClickListener(this);        
        btnhome_ff.setOnClickListener(this);        
        btnhome_bw.setOnClickListener(this);        
        btnhome_fw.setOnClickListener(this);        
        btnhome_lt.setOnClickListener(this);        
        btnhome_rt.setOnClickListener(this);        
        btnhome_dn.setOnClickListener(this);        
        btnhome_up.setOnClickListener(this);        
        btnhome_enter.setOnClickListener(this);        
        btnhome_volup.setOnClickListener(this); 
        btnhome_voldn.setOnClickListener(this); 
        btnhome_chup.setOnClickListener(this); 
        btnhome_chdn.setOnClickListener(this); 
        btnhome_input.setOnClickListener(this); 
        btnhome_mute.setOnClickListener(this); 
        
        
        // Must follow the lookup of tvhome_hint, which it writes.
        SetHomeHintCaption();
                 
        Login.ci.ReadRFTMacroImageFromHC();
        // Needs btnhome_arm from the lookups above; it shows the state held in
        // ConnectIp.lv.ppsaPC.
        A_ArmSetButton();
        
        // All three section buttons do the same thing: they return GotoSection2 to the caller and
        // close this screen.
        btnhome_change_sec1.setOnClickListener(new OnClickListener() {
            public void onClick(View v) 
            {
                showResultsAndInputSection2();
            }            
        });          
        
        btnhome_change_sec2.setOnClickListener(new OnClickListener() {
            public void onClick(View v) 
            {
                showResultsAndInputSection2();
            }            
        });          
        
        btnhome_section.setOnClickListener(new OnClickListener() {
            public void onClick(View v) 
            {
                showResultsAndInputSection2();
            }            
        });                  
        
        btnhome_exit.setOnClickListener(new OnClickListener() {
            public void onClick(View v) 
            {
                finish();
            }            
        });           
        
        // showResults sets the GotoMain result and already calls finish; the caller receives
        // RESULT_OK with GotoMain = "1".
        btnhome_menu.setOnClickListener(new OnClickListener() 
        {
            public void onClick(View v) 
            {
                showResults();     //回主功能
                finish();
            }            
        });          

        // Help is started with startActivity, not for a result, so closing it does not reach
        // onActivityResult.
        btnhome_help.setOnClickListener(new OnClickListener() 
        {
            public void onClick(View v) 
            {
                Intent intent = new Intent();
                intent.setClass(Home.this, Help.class );
                startActivity(intent);
            }            
        });           
           
          
       // Unlike the read at the end of onCreate, this one passes true as the last argument, then
       // relabels the six caption buttons from the names in ConnectIp.lv.
       btnhome_bk.setOnClickListener(new OnClickListener() {
            public void onClick(View v) 
            {
                Login.ci.ReadCaptionFromHC(ConnectIp.NAME_HOME, ConnectIp.lv.HomeDevice ,true);
                A_SetButtonCaption();
            }            
        });     
                
       // The captions are read first and applied next; A_SetButtonCaption needs the six static
       // buttons found above.
       Login.ci.ReadCaptionFromHC(ConnectIp.NAME_HOME, ConnectIp.lv.HomeDevice ,false);
       A_SetButtonCaption();
    }
    

    /**
     * Any value of bEnableSecurityWithSMS other than 1 shows the not-armed image.
     */
    public void A_ArmSetButton() {
        if (ConnectIp.lv.ppsaPC.bEnableSecurityWithSMS != 1 ) {
            btnhome_arm.setBackgroundResource(R.drawable.v_btn_arm_org);
        }
        else {
            btnhome_arm.setBackgroundResource(R.drawable.v_btn_arm_press);
        }

    }    

    
    public void A_SetButtonCaption() {
        StParameterNames_PC     stNames = null;
        
        // HomeDevice 1 to 7 picks stNames_Home1 to stNames_Home7; any other value leaves stNames
        // null and the buttons keep their current text.
        switch   ( ConnectIp.lv.HomeDevice) {
            case  1 :
                stNames = ConnectIp.lv.stNames_Home1; 
                break; 
            case 2 :
                stNames = ConnectIp.lv.stNames_Home2; 
                break; 
            case 3 :
                stNames = ConnectIp.lv.stNames_Home3; 
                break;    
            case 4 :
                stNames = ConnectIp.lv.stNames_Home4; 
                break;   
            case 5 :
                stNames = ConnectIp.lv.stNames_Home5; 
                break;    
            case 6 :
                stNames = ConnectIp.lv.stNames_Home6; 
                break;    
            case 7 :
                stNames = ConnectIp.lv.stNames_Home7; 
                break;    
                
            default:
                break;
        }
        
        
        if ( stNames != null) {
            // Names 13 to 18 map to input, mute, volume up, volume down, channel up and channel
            // down; input and mute pass 5 to GetCaption_1Line, the other four pass 10.
            btnhome_input.setText( ConnectIp.lv.GetCaption_1Line ( stNames.Name13,5));
            btnhome_mute.setText( ConnectIp.lv.GetCaption_1Line(stNames.Name14,5));
            btnhome_volup.setText( ConnectIp.lv.GetCaption_1Line ( stNames.Name15,10));
            btnhome_voldn.setText( ConnectIp.lv.GetCaption_1Line(stNames.Name16,10));
            btnhome_chup.setText( ConnectIp.lv.GetCaption_1Line(stNames.Name17,10));
            btnhome_chdn.setText( ConnectIp.lv.GetCaption_1Line(stNames.Name18,10));
        }
        
    }    

    public void onClick(View button) 
    {
        // Every case writes the key code into the shared ConnectIp.lv.iKeyCode before the send,
        // which carries no key argument; an ID not listed sends nothing.
        switch (button.getId()) {
            case R.id.btnhome_power : 
                ConnectIp.lv.iKeyCode = KDefine.KEY_Power;
                Login.ci.Send_RWParameter(KDefine.PARAMETER_PC08_CTRL, KDefine.PARAMETER_WRITE , false );
                break;
                
            case R.id.btnhome_play : 
                ConnectIp.lv.iKeyCode = KDefine.KEY_Play;
                Login.ci.Send_RWParameter(KDefine.PARAMETER_PC08_CTRL, KDefine.PARAMETER_WRITE , false );
                break;
            case R.id.btnhome_stop : 
                ConnectIp.lv.iKeyCode = KDefine.KEY_Stop;
                Login.ci.Send_RWParameter(KDefine.PARAMETER_PC08_CTRL, KDefine.PARAMETER_WRITE , false );
                break;
            case R.id.btnhome_puase : 
                ConnectIp.lv.iKeyCode = KDefine.KEY_Pause;
                Login.ci.Send_RWParameter(KDefine.PARAMETER_PC08_CTRL, KDefine.PARAMETER_WRITE , false );
                break;
            case R.id.btnhome_fb : 
                ConnectIp.lv.iKeyCode = KDefine.KEY_Reverse;
                Login.ci.Send_RWParameter(KDefine.PARAMETER_PC08_CTRL, KDefine.PARAMETER_WRITE , false );
                break;
            case R.id.btnhome_ff : 
                ConnectIp.lv.iKeyCode = KDefine.KEY_Forward;
                Login.ci.Send_RWParameter(KDefine.PARAMETER_PC08_CTRL, KDefine.PARAMETER_WRITE , false );
                break;
                
            // The fw and bw buttons send KEY_Next and KEY_Back, while fb and ff above send
            // KEY_Reverse and KEY_Forward.
            case R.id.btnhome_fw : 
                ConnectIp.lv.iKeyCode = KDefine.KEY_Next;
                Login.ci.Send_RWParameter(KDefine.PARAMETER_PC08_CTRL, KDefine.PARAMETER_WRITE , false );
                break;
            case R.id.btnhome_bw : 
                ConnectIp.lv.iKeyCode = KDefine.KEY_Back;
                Login.ci.Send_RWParameter(KDefine.PARAMETER_PC08_CTRL, KDefine.PARAMETER_WRITE , false );
                break;
                
            case R.id.btnhome_lt : 
                ConnectIp.lv.iKeyCode = KDefine.KEY_Left;
                Login.ci.Send_RWParameter(KDefine.PARAMETER_PC08_CTRL, KDefine.PARAMETER_WRITE , false );
                break;
            case R.id.btnhome_rt : 
                ConnectIp.lv.iKeyCode = KDefine.KEY_Right;
                Login.ci.Send_RWParameter(KDefine.PARAMETER_PC08_CTRL, KDefine.PARAMETER_WRITE , false );
                break;
            case R.id.btnhome_dn : 
                ConnectIp.lv.iKeyCode = KDefine.KEY_Down;
                Login.ci.Send_RWParameter(KDefine.PARAMETER_PC08_CTRL, KDefine.PARAMETER_WRITE , false );
                break;
            case R.id.btnhome_up : 
                ConnectIp.lv.iKeyCode = KDefine.KEY_Up;
                Login.ci.Send_RWParameter(KDefine.PARAMETER_PC08_CTRL, KDefine.PARAMETER_WRITE , false );
                break;                
            // The enter button sends KEY_Menu.
            case R.id.btnhome_enter : 
                ConnectIp.lv.iKeyCode = KDefine.KEY_Menu;
                Login.ci.Send_RWParameter(KDefine.PARAMETER_PC08_CTRL, KDefine.PARAMETER_WRITE , false );
                break;     
                
            case R.id.btnhome_volup : 
                ConnectIp.lv.iKeyCode = KDefine.KEY_VOL_Up;
                Login.ci.Send_RWParameter(KDefine.PARAMETER_PC08_CTRL, KDefine.PARAMETER_WRITE , false );
                break;        
               
            case R.id.btnhome_voldn : 
                ConnectIp.lv.iKeyCode = KDefine.KEY_VOL_Down;
                Login.ci.Send_RWParameter(KDefine.PARAMETER_PC08_CTRL, KDefine.PARAMETER_WRITE , false );
                break;     
            
            case R.id.btnhome_chup : 
                ConnectIp.lv.iKeyCode = KDefine.KEY_CH_Up;
                Login.ci.Send_RWParameter(KDefine.PARAMETER_PC08_CTRL, KDefine.PARAMETER_WRITE , false );
                break;           
               
            case R.id.btnhome_chdn : 
                ConnectIp.lv.iKeyCode = KDefine.KEY_CH_Down;
                Login.ci.Send_RWParameter(KDefine.PARAMETER_PC08_CTRL, KDefine.PARAMETER_WRITE , false );
                break;    
                
            // The input button sends KEY_TV_Video.
            case R.id.btnhome_input : 
                ConnectIp.lv.iKeyCode = KDefine.KEY_TV_Video;
                Login.ci.Send_RWParameter(KDefine.PARAMETER_PC08_CTRL, KDefine.PARAMETER_WRITE , false );
                break;                     
                
            case R.id.btnhome_mute : 
                ConnectIp.lv.iKeyCode = KDefine.KEY_Mute;
                Login.ci.Send_RWParameter(KDefine.PARAMETER_PC08_CTRL, KDefine.PARAMETER_WRITE , false );
                break;    
                
            default:
                break;
        }        
    }
    
    public void SetHomeHintCaption()
    {
        StParameterNames_PC stNames;
        
        // The hint always takes names from stNames_HomeAllDevice, picking Name01 to Name07 by
        // HomeDevice, whereas the button captions use a per-device table.
        stNames = ConnectIp.lv.stNames_HomeAllDevice;
        
        String  sHomeDev= "";  
        String  shome_hint;
        
        shome_hint = getResources().getString ( R.string.home_hint);      
        switch ( ConnectIp.lv.HomeDevice) {
        case 1 :            
            sHomeDev  = ConnectIp.lv.GetCaption_1Line(stNames.Name01,10);
            break;   
        case 2 :
            sHomeDev  = ConnectIp.lv.GetCaption_1Line(stNames.Name02,10);
            break;   
        case 3 :
            sHomeDev  = ConnectIp.lv.GetCaption_1Line(stNames.Name03,10);
            break;          
        case 4 :
            sHomeDev  = ConnectIp.lv.GetCaption_1Line(stNames.Name04,10);
            break;
        case 5 :
            sHomeDev  = ConnectIp.lv.GetCaption_1Line(stNames.Name05,10);
            break;      
        case 6 :
            sHomeDev  = ConnectIp.lv.GetCaption_1Line(stNames.Name06,10);
            break;      
        case 7 :
            sHomeDev  = ConnectIp.lv.GetCaption_1Line(stNames.Name07,10);
            break;      
        
        default:
            break;
        }        
        
        
        // With the hint string "Home" and HomeDevice 2 named "TV", this shows "Home   (TV)"; a
        // HomeDevice outside 1 to 7 leaves the parentheses empty.
        tvhome_hint.setText( shome_hint +"   (" + sHomeDev + ")");
    
    }
    
    public void DisplayToast(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }  
    
    /**
     * The caller tells the two results apart by which key is present, GotoMain here and
     * GotoSection2 below, each set to "1".
     */
    private void showResults(){
        Intent i = new Intent();
        Bundle b = new Bundle();
        b.putString("GotoMain","1");      
        i.putExtras(b);
        setResult(RESULT_OK, i);
        finish();
    }
    
    private void showResultsAndInputSection2(){
        Intent i = new Intent();
        Bundle b = new Bundle();
        b.putString("GotoSection2","1");      
        i.putExtras(b);
        setResult(RESULT_OK, i);
        finish();                
    }
    
    /**
     * Only RESULT_OK is handled, and the reply must carry extras with a GotoMain string: getExtras
     * or getString returning null makes the lines below throw.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Bundle b = null;
        switch (resultCode) {
            case RESULT_OK:
                b = data.getExtras();
                String strGotoMain= b.getString("GotoMain");
                if (strGotoMain.equals("1")){
                    // A GotoMain reply is passed on to this screen's own caller, so a request to
                    // go back to the main screen moves up the activity stack.
                    showResults() ;
                    finish();
                }
                break;
            default:
                break;
        }
    }     
    
    /**
     * Only the six static buttons are cleared; the private view fields go away with this instance.
     */
    protected void onDestroy() 
    {
        // Let go of the views, unless a newer Home has set them since.
        if (btnhome_volup == findViewById(R.id.btnhome_volup))
            btnhome_volup = btnhome_voldn = btnhome_chup = btnhome_chdn = btnhome_input = btnhome_mute = null;
        super.onDestroy();
    }

}
