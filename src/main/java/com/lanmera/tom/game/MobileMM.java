/*
 * Connects the game to a carrier billing library. initMM reads the app id and key from the game
 * config and builds the shared Purchase. buy then starts a licence check and order for a pay code.
 * Results come back through listener objects, whose status codes are looked up in one message map,
 * shown in a dialog on the MyMIDlet.instance activity and reported to DealGame. initMM must run
 * before buy, and MyMIDlet.instance must already be set, since the Purchase and every dialog use
 * it as the Context.
 */
package com.lanmera.tom.game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lanmera.data.Manage;
import com.lanmera.ui.DealGame;

import java.util.HashMap;

import mm.vending.OnBillingListener;
import mm.vending.OnLicenseListener;
import mm.vending.OnUnsubscribeListener;
import mm.vending.Purchase;

public class MobileMM {

	/**
	 * Defaults only: initMM replaces both from config slots 5 and 6 before the Purchase is built.
	 */
	private static String APPID = "1234567890";
	private static String APPKEY = "ABCDEFGH";
    
    /**
     * Static and public, so one Purchase is shared by every MobileMM; it stays null until initMM
     * runs.
     */
    public static Purchase purchase = null;
	
    /**
     * Passed unchanged as the last Purchase constructor argument.
     */
    private Boolean cacheLicense = true;
    
    // status codes of all three listeners mapped to the message shown to the user
    private HashMap<Object, String> msgMap = new HashMap<Object, String>();

    public String buyName = "";

    /**
     * Order matters: the id and key must be read before new Purchase uses them, and initMsgs fills
     * the message map that every listener reads.
     */
    public void initMM(){
    	APPID = Manage.gameConfigString[5];
    	APPKEY = Manage.gameConfigString[6];
    	
    	System.out.println("APPID=="+APPID);
        purchase  = new Purchase(MyMIDlet.instance, APPID, APPKEY, cacheLicense);
        
        initMsgs();
    }

    /**
     * Builds a titled alert with one OK button that only dismisses it; the dialog belongs to the
     * given context, so callers pass the activity.
     */
    private void showDialog(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.icon);
        builder.setTitle("信息");
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int whichButton) {
            	dialog.dismiss();
            }
        });
        builder.show();
    }
    
    /**
     * Starts the order for pay code s through the shared Purchase, and the licence and billing
     * listeners receive the outcome later. Any exception thrown while starting is reported at once
     * as a failed purchase through DealGame.buyFalse, including the NullPointerException raised
     * when initMM has not run.
     */
    public void buy(String s){
    	try{
    System.out.println("s="+s);
  		purchase.checkAndOrder(s, 1, licListener, billListener);}catch(Exception e){
  			DealGame.buyFalse();
  		}
    }

    
    /**
     * Handles the licence check result. Success shows its message and closes the current Windows
     * frame UI, and any other code shows its message and reports failure. Nothing is done while
     * the activity is finishing, because a dialog cannot be shown on an activity that is closing;
     * in that case DealGame is not told either.
     */
    OnLicenseListener licListener = new OnLicenseListener(){
        public void onLicenseFinish(StatusCode statusCode) {

          if(!(MyMIDlet.instance.isFinishing())){  
              if(statusCode.equals(OnLicenseListener.StatusCode.SUCCEED)){
                      showDialog(MyMIDlet.instance, msgMap.get(statusCode));
                      // Called before the static Windows.frame is read on the next line.
                      Windows.getInstance();
        	    	  Windows.frame.ui.close();
              }else{
                      showDialog(MyMIDlet.instance, msgMap.get(statusCode));
                      DealGame.buyFalse();
              }
                      }
             } 
      public void onBeforeApply() {
                              
      }
      public void onAfterApply() {

       }
    };
    
    
    /**
     * Only billing success grants the item, passing the activity's sendMsgType to DealGame.buy
     * without a dialog; failures show the mapped message and call buyFalse.
     */
    OnBillingListener billListener = new OnBillingListener(){
     	
         public void onBillingFinish(StatusCode statusCode) {
             if(!(MyMIDlet.instance.isFinishing())){  
                 if(statusCode.equals(OnBillingListener.StatusCode.SUCCEED)){
                	DealGame.buy(MyMIDlet.instance.sendMsgType);            
                 }
                 else{
                        showDialog(MyMIDlet.instance, msgMap.get(statusCode));
                        DealGame.buyFalse();    
                 }
             }
                                 
           }
    };
    /**
     * Same shape as the other listeners: every result shows its mapped message, and only failure
     * also reports buyFalse.
     */
    OnUnsubscribeListener unsubListener = new OnUnsubscribeListener(){
     	
         public void onUnsubscribeFinish(StatusCode statusCode) {
             
             if(!(MyMIDlet.instance.isFinishing())){  
                 if(statusCode.equals(OnUnsubscribeListener.StatusCode.SUCCEED)){
               	 	   showDialog(MyMIDlet.instance, msgMap.get(statusCode));
                 }
                 else{
                        showDialog(MyMIDlet.instance,msgMap.get(statusCode));    
                        DealGame.buyFalse();
                 }
             }
                                 
           }


    };
    
    /**
     * Fills msgMap once per initMM call. Keys from the three StatusCode types never collide where
     * a constant name repeats, such as SUCCEED, because each type's constant is a distinct object.
     * A code with no entry here makes msgMap.get return null as the dialog message.
     */
    private void initMsgs(){
            
            msgMap.put(OnLicenseListener.StatusCode.SUCCEED, new String("授权验证通过(该业务已订购)"));
            msgMap.put(OnLicenseListener.StatusCode.COPYRIGHT_VALIDATE_FAIL, new String("鉴权失败：版权声明校验失败"));
            msgMap.put(OnLicenseListener.StatusCode.COPYRIGHT_PARSE_FAIL, new String("鉴权失败：版权声明解析失败"));
            msgMap.put(OnLicenseListener.StatusCode.COPYRIGHT_NETWORK_FAIL, new String("鉴权失败：版权检查网络异常"));
            msgMap.put(OnLicenseListener.StatusCode.COPYRIGHT_NOT_FOUND, new String("鉴权失败：无法获得版权声明"));
            msgMap.put(OnLicenseListener.StatusCode.AUTH_NOT_DOWNLOAD, new String("您使用的程序不是移动应用商城下载的正式版本，请登录移动应用商城http://mm.10086.cn/，或使用MM客户端下载"));
            msgMap.put(OnLicenseListener.StatusCode.AUTH_VALIDATE_FAIL, new String("鉴权失败：授权信息校验失败"));
     	    msgMap.put(OnLicenseListener.StatusCode.AUTH_PARSE_FAIL, new String("鉴权失败：授权信息解析失败"));
     	    msgMap.put(OnLicenseListener.StatusCode.AUTH_NETWORK_FAIL, new String("鉴权失败：授权检查网络错误"));
     	    msgMap.put(OnLicenseListener.StatusCode.AUTH_NOT_FOUND, new String("尚未该订购业务"));
     	    msgMap.put(OnLicenseListener.StatusCode.AUTH_FORBIDDEN, new String("鉴权失败：该业务已禁止订购"));
     	    msgMap.put(OnLicenseListener.StatusCode.AUTH_FROZEN, new String("鉴权失败：订购关系已暂停"));
     	    msgMap.put(OnLicenseListener.StatusCode.AUTH_PAYCODE_ERROR, new String("鉴权失败：计费点不存在"));
     	    msgMap.put(OnLicenseListener.StatusCode.AUTH_NO_AUTHORIZATION, new String("鉴权失败：该能力未被授权"));
     		msgMap.put(OnLicenseListener.StatusCode.AUTH_CSSP_BUSY, new String("鉴权失败：系统忙，请稍候再试"));
     		msgMap.put(OnLicenseListener.StatusCode.AUTH_OTHER_ERROR, new String("鉴权失败：系统内部错误"));
     		msgMap.put(OnLicenseListener.StatusCode.AUTH_INVALID_USER, new String("鉴权失败：用户身份验证失败, 请重试"));
     		msgMap.put(OnLicenseListener.StatusCode.AUTH_INVALID_APP, new String("鉴权失败：应用身份验证失败"));
     		msgMap.put(OnLicenseListener.StatusCode.AUTH_LICENSE_ERROR, new String("鉴权失败：授权文件制作失败"));
     		msgMap.put(OnLicenseListener.StatusCode.AUTH_INVALID_SIGN, new String("鉴权失败：数字签名错误"));
     		msgMap.put(OnLicenseListener.StatusCode.AUTH_NO_ABILITY, new String("鉴权失败：能力不存在"));
     		msgMap.put(OnLicenseListener.StatusCode.AUTH_NO_APP, new String("鉴权失败：应用不存在"));
     		msgMap.put(OnLicenseListener.StatusCode.AUTH_TIME_LIMIT, new String("计费点尚在订购保护期内，请稍候再订购"));
     		msgMap.put(OnLicenseListener.StatusCode.AUTH_UNDEFINED_ERROR, new String("鉴权失败：未定义错误"));
     		msgMap.put(OnLicenseListener.StatusCode.AUTH_SDK_ERROR, new String("鉴权失败：SDK内部错误"));
                
            // Subscriber identity codes are also keyed under the licence StatusCode type.
            msgMap.put(OnLicenseListener.StatusCode.SUBSCRIBER_NOT_CMCC, new String("非移动用户，不能使用该业务"));
            msgMap.put(OnLicenseListener.StatusCode.SUBSCRIBER_NOT_IDENTIFIED, new String("用户身份无法识别(申请安全凭证失败)"));
            msgMap.put(OnLicenseListener.StatusCode.SUBSCRIBER_INIT_FAILURE, new String("用户身份无法识别(安全凭证初始化失败，可能没有SIM卡)"));
            msgMap.put(OnLicenseListener.StatusCode.SUBSCRIBER_IDENTIFY_TIMEOUT, new String("用户身份识别超时(请检查网络连接)"));
            
            // Billing codes. The SUCCEED text here is never shown by billListener, which skips the
            // dialog on success.
            msgMap.put(OnBillingListener.StatusCode.SUCCEED, new String("订购成功"));
            msgMap.put(OnBillingListener.StatusCode.BILL_PARSE_FAIL, new String("订购失败：订购结果解析失败"));
           
            msgMap.put(OnBillingListener.StatusCode.BILL_NETWORK_FAIL, new String("订购失败：订购请求网络错误"));
            msgMap.put(OnBillingListener.StatusCode.BILL_INTERNAL_FAIL, new String("订购失败：订购系统内部错误"));
            msgMap.put(OnBillingListener.StatusCode.BILL_PW_FAIL, new String("订购失败：支付密码错误"));
            msgMap.put(OnBillingListener.StatusCode.BILL_INVALID_SESSION, new String("订购失败：当前会话无效(超过重试次数)"));
            msgMap.put(OnBillingListener.StatusCode.BILL_CSSP_BUSY, new String("订购失败：系统忙，请稍候再试"));
            msgMap.put(OnBillingListener.StatusCode.BILL_INVALID_APP, new String("订购失败：应用身份验证失败"));
            msgMap.put(OnBillingListener.StatusCode.BILL_LICENSE_ERROR, new String("订购失败：制作授权文件错误"));
            msgMap.put(OnBillingListener.StatusCode.BILL_INVALID_SIGN, new String("订购失败：数字签名不正确"));
            msgMap.put(OnBillingListener.StatusCode.BILL_NO_ABILITY, new String("订购失败：请求能力不存在"));
            msgMap.put(OnBillingListener.StatusCode.BILL_NO_APP, new String("订购失败：应用不存在"));
            msgMap.put(OnBillingListener.StatusCode.BILL_UNDEFINED_ERROR, new String("订购失败：未定义错误"));
            msgMap.put(OnBillingListener.StatusCode.BILL_SDK_ERROR, new String("订购失败：SDK内部错误"));
            msgMap.put(OnBillingListener.StatusCode.BILL_INVALID_USER, new String("订购失败：身份验证失败, 请重试"));
            msgMap.put(OnBillingListener.StatusCode.BILL_INVALID_LICENSE, new String("订购失败：返回的授权文件无效"));
            msgMap.put(OnBillingListener.StatusCode.ORDERCOUNT_LIMIT, new String("订购失败：超过订购数量限制"));
            msgMap.put(OnBillingListener.StatusCode.BILL_CANCEL_FAIL, new String("订购已取消"));

            // Unsubscribe codes, read only by unsubListener.
            msgMap.put(OnUnsubscribeListener.StatusCode.SUCCEED, new String("退订成功"));
            msgMap.put(OnUnsubscribeListener.StatusCode.UNSUB_FORBIDDEN, new String("退订失败：该业务无法退订"));
            msgMap.put(OnUnsubscribeListener.StatusCode.UNSUB_NO_ORDER, new String("退订失败：该业务未订购"));
            msgMap.put(OnUnsubscribeListener.StatusCode.UNSUB_INTERNAL_ERROR, new String("退订失败：系统内部错误"));
            msgMap.put(OnUnsubscribeListener.StatusCode.NETWORK_FAIL, new String("退订失败：网络错误"));
            msgMap.put(OnUnsubscribeListener.StatusCode.PARSE_FAIL, new String("退订失败：解析错误"));
            msgMap.put(OnUnsubscribeListener.StatusCode.SDK_ERROR, new String("退订失败：SDK内部错误"));
            msgMap.put(OnUnsubscribeListener.StatusCode.SELFTEST_UNSUPPORT, new String("退订失败：自测试模式下不支持退订"));
            msgMap.put(OnUnsubscribeListener.StatusCode.SUBSCRIBER_NOT_IDENTIFIED, new String("退订失败：没有身份凭证，请重新鉴权"));        
            msgMap.put(OnUnsubscribeListener.StatusCode.SUBSCRIBER_INIT_FAILURE, new String("退订失败：凭证初始化失败，可能没有SIM卡"));  

    }

}
