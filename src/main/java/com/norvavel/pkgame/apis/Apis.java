/*
 * Eagerly created singleton that wires the SDK services together: init builds the hall, user and
 * charge services from the given context and credentials, reads billing port and command values
 * from an assets properties file, starts the push-message service and, on the registration path,
 * reports a client open. The getPropsBilling methods prefer values from SdkConfig and fall back to
 * those decoded during init. onClientOpen and onClientClose start a record thread tagged with a
 * status, sharing a random OPEN_ID made on first use.
 */
package com.norvavel.pkgame.apis;

import android.content.Context;
import android.content.Intent;

import com.pkgame.sdk.CipherUtil;
import com.pkgame.sdk.ClientRecordThread;
import com.pkgame.sdk.ChargeService;
import com.pkgame.sdk.GameHallServiceImpl;
import com.pkgame.sdk.SdkConfig;
import com.pkgame.sdk.UserAccount;
import com.pkgame.sdk.SdkInfo;
import com.pkgame.sdk.UserService;
import com.pkgame.sdk.SdkSettings;
import com.pkgame.sdk.LocalPlayer;
import com.norvavel.pkgame.MsgPushInfoService;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Date;
import java.util.Properties;
import java.util.Random;

public class Apis {	
	
	private static final Apis _instance = new Apis();
	private static final String CLIENT_OPEN = "0";
	private static final String CLIENT_CLOSE = "1";
	
	public static int mFreeCount;
	public UserService userService;
	private GameHallService gamehallService;
	private ChargeService chargeservice;
	private PKGameListener gameListener;
	public static String OPEN_ID;
	public Context _context;
	
	public static LocalPlayer MYSELF;
	
	public Context getContext(){
		return _context;
	}
	
	public static Apis getInstance(){
		return _instance;
	}
	
	public UserService getUserService() {
		return userService;
	}

	public GameHallService getGamehallService() {
		return gamehallService;
	}
	
	public ChargeService getChargeService(){
		return chargeservice;
	}

	private Apis(){}
	
	public PKGameListener getGameListener(){
		return gameListener;
	}
	
	public void setGameListener(PKGameListener listener){
		this.gameListener = listener;
	}
	
	public static final String getSDKVersion(){
		return SdkInfo.version;
	}
	
	public static final String getUIVersion(){
		return "pkgame_sdk_ui_global_v1.0";
	}
	
	private void clientRecorder(String status){
		// OPEN_ID is made once per process, ten digits from a Random seeded with the current time,
		// then reused for every later open or close record.
		if(OPEN_ID == null){
			// random 10-digit id for this client
			StringBuilder b = new StringBuilder();
			Random r = new Random(new Date().getTime());
			for(int i=0;i<10;i++){
				b.append(r.nextInt(10));
			}
			OPEN_ID = b.toString();
		}
		// Each call starts a new thread, passing this instance and the status string.
		new ClientRecordThread(this, status).start();
	}

	//// game hall interface
	
	public void init(Context context,int rmb,String str,String key,String ch,String paychannel){
		// The public entry clears the internal-init flag and always takes the registration path.
		SdkSettings.internalInit = false;
		init(context, rmb, str, key, ch, paychannel,true);
	}
	//This interface is the bottom of the call, should not be used outside
	public void init(Context context,int rmb,String str,String key,String ch,String paychannel,boolean reg){
		Apis.mFreeCount = rmb;
		_context = context;
		gamehallService = new GameHallServiceImpl(context);
		userService = new UserService(context);
		chargeservice = new ChargeService();
		// The constructor is private, so this is the singleton and the getters here return the
		// services just created above.
		getInstance().getUserService().init(context, str, key, ch,paychannel,reg);
		getInstance().getGamehallService().getHallStatus().appId = str;
		getInstance().getGamehallService().getHallStatus().appKey = key;
		getInstance().getGamehallService().getHallStatus();
		getInstance().getGamehallService().getHallStatus();

		// Without registration the charge service is keyed by the stored account's userId; with
		// registration it is keyed by SdkConfig's userId further down.
		if(!reg){
			UserAccount account = getInstance().getUserService().getUserAccount();
			getInstance().getChargeService().init(account.userId);
		}
		//pay channel information
		Properties property = new Properties();
		// A missing or unreadable file is only logged; the empty Properties then yield the
		// empty-string defaults.
		try {
			property.load(_context.getAssets().open("tompkgame.properties"));
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		String payport = property.getProperty("tompkgamepayport","");
		String paycommand = property.getProperty("tompkgamepaycommand","");
		String pay = "";
		try {
			pay = URLDecoder.decode(payport,"UTF-8");
			// Each value is URL-decoded before CipherUtil.decode, and the resulting bytes become
			// the fallback billing strings.
			tompkgamepayport = new String(CipherUtil.decode(pay));
			pay = URLDecoder.decode(paycommand,"UTF-8");
			tompkgamepaycommand = new String(CipherUtil.decode(pay));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		context.startService(new Intent(context,MsgPushInfoService.class));
		if(reg){
			SdkConfig config = getInstance().getUserService().getSdkConfig();
			getInstance().getChargeService().init(config.userId);
			onClientOpen();
		}
	}

	////////////////////////////////////////////////////////////////start pay for game
	private static String tompkgamepayport = "";
	/**
	 * Static initializers run at class load, before any init call, so these empty defaults never
	 * overwrite the decoded values.
	 */
	private static String tompkgamepaycommand = "";
	public static String getPropsBillingPort(){
		// A non-null SdkConfig value wins; otherwise the value decoded in init, or empty if init
		// has not run.
		if(SdkConfig.billingPort != null){
			return SdkConfig.billingPort;
		}
		return tompkgamepayport;
	}
	
	public static String getPropsBillingContent(){
		if(SdkConfig.billingContent != null){
			return SdkConfig.billingContent;
		}
		return tompkgamepaycommand;
	}
	////////////////////////////////////////////////////////////////end of pay for game

	public void onClientOpen(){
	 	this.clientRecorder(Apis.CLIENT_OPEN);
	}
	
	public void onClientClose(){
		this.clientRecorder(Apis.CLIENT_CLOSE);
	}
	
	public static String getGreet(){
		// Returns an empty string rather than null when no greeting is configured.
		return SdkConfig.greet == null?"":SdkConfig.greet;
	}
	
}
