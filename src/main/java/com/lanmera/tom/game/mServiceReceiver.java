/*
 * Reacts to SMS send and delivery broadcasts. When a send succeeds it grants the item or service
 * chosen by sendMsgType, closes all open UI layers and shows a confirmation alert. When a send
 * fails it closes the top layer and shows a toast. Delivery reports only show short toasts.
 * Callers must set sendMsgType before sending, because onReceive reads it only when the send
 * result arrives; receiver and msg are stored but not read here.
 */
package com.lanmera.tom.game;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

import com.lanmera.data.Equipment;
import com.lanmera.data.Manage;
import com.lanmera.ui.text.TextArea;
import com.lanmera.util.JFile;

class mServiceReceiver extends BroadcastReceiver {

	public String receiver = null;
	public String msg = null;
	/**
	 * Chooses the reward in the success branch: 0 to 7, 9 and 10 have cases. Any other value adds
	 * no text and grants nothing, but the alert is still shown.
	 */
	public byte sendMsgType = 0;

	public mServiceReceiver(String rcv) {
		this.receiver = rcv;
	}

	public mServiceReceiver() {

	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String rev) {
		this.receiver = rev;
	}

	@Override
	public void onReceive(Context _context, Intent _intent) {
		String actionName = _intent.getAction();

		// The code is read once for the log line; each switch below calls getResultCode() again.
		int result = getResultCode();
		// Action names are read from the running MyMIDlet.instance, so that instance must exist
		// before any broadcast arrives.
		if (actionName.equals(MyMIDlet.instance.SMS_SEND_ACTIOIN)) {
			Log.v("Send_MServiceReceiver", "" + result);

			switch (getResultCode()) {
			case Activity.RESULT_OK:// 短信发送成功
				Toast
						.makeText(MyMIDlet.instance, "短信成功发出", Toast.LENGTH_LONG)
						.show();
				// Every UI layer is closed so that the purchase alert opened below is the only
				// window.
				Windows.frame.ui.closeAll();
				StringBuffer b = new StringBuffer();
				b.append(TextArea.colorSign);
				b.append('&');
				switch (sendMsgType) {
				case 0:// 生命药
					b.append("\"生命药\"5个购买成功,请注意及时存档.");
					// The count is then raised by 4 on top of whatever addGoods adds; if addGoods
					// adds one unit, the total is the 5 named in the message.
					Manage.addGoods(1, 0);
					Equipment e = Manage.getThisEquipment(1);
					e.setNums(e.getNums() + 4);
					break;
				case 1:// 怒气水
					b.append("\"怒气水\"5个购买成功,请注意及时存档.");
					Manage.addGoods(2, 0);
					Equipment e2 = Manage.getThisEquipment(2);
					e2.setNums(e2.getNums() + 4);
					break;
				case 2:// 琥珀
					b.append("\"琥珀\"2个购买成功,请注意及时存档.");
					Manage.addGoods(7, 0);
					Equipment e3 = Manage.getThisEquipment(7);
					// Here the count is raised by 1, so one unit from addGoods plus this gives the
					// 2 named; cases 3 and 4 follow the same pattern.
					e3.setNums(e3.getNums() + 1);
					break;
				case 3:// 冰魄
					b.append("\"冰魄\"2个购买成功,请注意及时存档.");
					Manage.addGoods(8, 0);
					Equipment e4 = Manage.getThisEquipment(8);
					e4.setNums(e4.getNums() + 1);
					break;
				case 4:// 玄铁
					b.append("\"玄铁\"2个购买成功,请注意及时存档.");
					Manage.addGoods(9, 0);
					Equipment e5 = Manage.getThisEquipment(9);
					e5.setNums(e5.getNums() + 1);
					break;
				case 5:// 经验泉
					b.append("\"经验泉\"1个购买成功,你已经成功升级,请注意及时存档.");
					Manage.addOneLevel();
					break;
				case 6:// 开启后续剧情
					b.append("杨戬无双后续剧情全部开启,请注意及时存档.");
					// Stores a one-byte flag in the record store under this key; nothing in this
					// method reads it back.
					JFile.add_RMSStore("yjtom", new byte[] { 1 });
					break;
				case 7:// 复活服务
					b.append("你已经成功复活,请注意及时存档.");
					// Revival goes through the UI dispatcher as order 1008 with no component.
					Windows.frame.ui.deal.doDefineOrder(1008, null);
					break;
				case 9:// 角色最大生命上限提升一倍
					b.append("角色最大生命上限提升一倍,请注意及时存档.");
					JFile.add_RMSStore("updatahp", new byte[] { 1 });
					// The stored flag and the immediate upDateMyHp call are both applied, so the
					// change takes effect now and is also kept as a flag.
					Manage.upDateMyHp();
					break;
				case 10:// 双倍经验
					b.append("双倍经验购买成功,请注意及时存档.");
					JFile.add_RMSStore("updataexp", new byte[] { 1 });
					break;
				}
				// Shows the built text with a single button, label id 34, whose command entry is
				// 0.
				Windows.frame.ui.setAlert(null, b.toString(), new short[] { 34 },
						new short[1]);

				break;
			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:// 短信没有发送
				// Failure branches close only the top UI layer, unlike success, which closes all
				// layers.
				Windows.frame.ui.close();
				Toast.makeText(MyMIDlet.instance, "短信没有发送",
						Toast.LENGTH_LONG).show();
				break;
			case SmsManager.RESULT_ERROR_RADIO_OFF:// 短信没有发送,飞行模式
				Windows.frame.ui.close();
				Toast.makeText(MyMIDlet.instance, "短信没有发送,飞行模式.",
						Toast.LENGTH_LONG).show();
				break;
			case SmsManager.RESULT_ERROR_NULL_PDU:// 短信没有发送,PDU为空
				Windows.frame.ui.close();
				Toast.makeText(MyMIDlet.instance, "短信没有发送,PDU为空.",
						Toast.LENGTH_LONG).show();
				break;
			case SmsManager.RESULT_ERROR_NO_SERVICE:// 短信没有发送,没有服务
				Windows.frame.ui.close();
				Toast.makeText(MyMIDlet.instance, "短信没有发送,没有服务.",
						Toast.LENGTH_LONG).show();
				break;

			default:
				// Skips closing when getUIsize() reports exactly 1, so a lone remaining layer
				// stays on screen.
				if (Windows.frame.ui.getUIsize() != 1) {
					Windows.frame.ui.close();
				}

				Toast
						.makeText(MyMIDlet.instance, "收到未知返回码,请等待.",
								Toast.LENGTH_LONG).show();
				break;
			}
		} else if (actionName.equals(MyMIDlet.instance.SMS_DELIVERED_ACTION)) {
			Log.v("Delivered_MServiceReceiver", "" + result);
			switch (getResultCode()) {
			case Activity.RESULT_OK:// 短信成功投递
				Toast.makeText(MyMIDlet.instance,
						"\u77ed\u4fe1\u6210\u529f\u6295\u9012", Toast.LENGTH_SHORT)
						.show();

				break;
			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:// 短信投递失败,可能不能收到下行短信
				Toast
						.makeText(
								MyMIDlet.instance,
								"\u77ed\u4fe1\u6295\u9012\u5931\u8d25,\u53ef\u80fd\u4e0d\u80fd\u6536\u5230\u4e0b\u884c\u77ed\u4fe1",
								Toast.LENGTH_SHORT).show();

				break;
			default:
				// Same rule as the unknown-code case in the send branch: a lone layer is not
				// closed.
				if (Windows.frame.ui.getUIsize() != 1) {
					Windows.frame.ui.close();
				}

				Toast
						.makeText(
								MyMIDlet.instance,
								"\u77ed\u4fe1\u6295\u9012\u5931\u8d25,\u53ef\u80fd\u4e0d\u80fd\u6536\u5230\u4e0b\u884c\u77ed\u4fe1",
								Toast.LENGTH_SHORT).show();

				break;
			}
		}
	}
}
