/*
 * Translates Android key codes into the small byte codes the program works with. getKeyCode maps
 * letter, d-pad, star, pound, backslash and zero keys through a switch, then compares anything
 * else with the adjustable negative codes and finally with the two command-button tests.
 * getLeftButton and getRightButton define the command keys, getCmdBarKey reduces them to 0 or 1,
 * and getNums gives a digit or star/pound index.
 */
package com.lanmera.util;

import android.view.KeyEvent;

public class KeyCode {

	public static final byte Key_Right_UP = 28;
	public static final byte Key_Left_UP = 25;
	public static final byte Key_Right_Down = 32;
	public static final byte Key_Left_Down = 29;
	public static final byte Key_CMD_Left = 33;
	public static final byte Key_CMD_Right = 34;
	
	
	public static final byte Key_Fire = 18;
	public static final byte Key_Left = 12;
	public static final byte Key_Up = 13;
	public static final byte Key_Right = 15;
	public static final byte Key_Down = 17;
	/**
	 * Virtual direction and fire codes; getKeyCode matches these only in its default branch.
	 */
	public static short left = -9994;
	public static short right = -9998;
	public static short up = -9997;
	public static short down = -9996;
	public static short fire = -9995;
	public static byte Key_NoDistinguish = -111;
	public static short cmd_left = 1000;
	public static short cmd_right = 1001;

	public static final byte Nums_0 = 0;
	public static final byte Nums_1 = 1;
	public static final byte Nums_2 = 2;
	public static final byte Nums_3 = 3;
	public static final byte Nums_4 = 4;
	public static final byte Nums_5 = 5;
	public static final byte Nums_6 = 6;
	public static final byte Nums_7 = 7;
	public static final byte Nums_8 = 8;
	public static final byte Nums_9 = 9;
	public static final byte Star = 10;
	public static final byte Pound = 11;
	public static final byte Key_Clear = 19;
	public static final byte Key_Num0 = 20;
	public static byte[] key_Nums = new byte[]{KeyEvent.KEYCODE_0,KeyEvent.KEYCODE_1,
																					KeyEvent.KEYCODE_2,KeyEvent.KEYCODE_3,KeyEvent.KEYCODE_4,
																					KeyEvent.KEYCODE_5,KeyEvent.KEYCODE_6,KeyEvent.KEYCODE_7,
																					KeyEvent.KEYCODE_8,KeyEvent.KEYCODE_9,
																					KeyEvent.KEYCODE_STAR,KeyEvent.KEYCODE_POUND};
	
	public static boolean hasClear = true;
	public static final byte[] function = null;	
	
	/**
	 * Left is tested first, so a code accepted by both tests would give 0; -1 means neither
	 * command key matched.
	 */
	public static byte getCmdBarKey(int keycode){
		if(getLeftButton(keycode) != -9999){
			return 0;
		}
		if(getRightButton(keycode) != -9999){
			return 1;
		}
		return -1;
	}
	
	/**
	 * Maps 4001, 4002, 4003 and 4004 to left, right, up and down; any other value gives -1.
	 */
	public static short getAutoKey(short key){
		short keycodeResult = -1;
		if(key == 4001){
			keycodeResult = KeyCode.Key_Left;
		}
		else if(key == 4003){
			keycodeResult = KeyCode.Key_Up;
		}
		else if(key == 4002){
			keycodeResult = KeyCode.Key_Right;
		}
		else if(key == 4004){
			keycodeResult = KeyCode.Key_Down;
		}
		return keycodeResult;
	}
	
	/**
	 * Returns 0 on a match and -9999 otherwise, the sentinel getCmdBarKey tests against.
	 */
	public static short getLeftButton(int keycode){
		if(keycode == KeyEvent.KEYCODE_LEFT_BRACKET ||
			keycode == cmd_left || keycode == KeyEvent.KEYCODE_MENU) {
			return 0;
		}
		return -9999;
	}
	public static short getRightButton(int keycode){
		if(keycode == KeyEvent.KEYCODE_RIGHT_BRACKET ||
			keycode == cmd_right || keycode == KeyEvent.KEYCODE_ENDCALL || keycode == KeyEvent.KEYCODE_SEARCH) {
			return 0;
		}
		return -9999;
	}
	
	/**
	 * The index follows the order of key_Nums, so digits give 0 to 9, star 10 and pound 11, the
	 * same values as Nums_0..Nums_9, Star and Pound; unknown codes give -1.
	 */
	public static byte getNums(int keycode){
		for(byte i = 0;i < key_Nums.length;i++){
			if (keycode == key_Nums[i]) {
				return i;
			}
		}
		return -1;
	}

	public static byte getKeyCode(int keycode){
		byte detection_keycode = 0x7e;// 键盘监听到的值 
		
		int key = keycode;
		// Codes below -9990, such as left at -9994, are forced to a value no case matches so they
		// reach the default branch, which compares the original keycode.
		if (keycode < -9990){
			key = -99999;
		}
		switch (key) {
		// A/W/D/S/J act as left/up/right/down/fire
		case KeyEvent.KEYCODE_A:
			return Key_Left;
		case KeyEvent.KEYCODE_W:
			return Key_Up;
		case KeyEvent.KEYCODE_S:
			return Key_Down;
		case KeyEvent.KEYCODE_D:
			return Key_Right;
		case KeyEvent.KEYCODE_J:
			return Key_Fire;
		// D-pad keys only set detection_keycode and break, so they return through the final
		// statement like the virtual codes.
		case KeyEvent.KEYCODE_DPAD_LEFT:
			detection_keycode = Key_Left;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			detection_keycode = Key_Up;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			detection_keycode = Key_Right;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			detection_keycode = Key_Down;
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			detection_keycode = Key_Fire;
			break;
		case KeyEvent.KEYCODE_STAR:
			return Star;
		case KeyEvent.KEYCODE_POUND:
			return Pound;
		case KeyEvent.KEYCODE_BACKSLASH:
			return Key_Clear;
		// The zero key yields Key_Num0, not 0; getNums gives the digit index.
		case KeyEvent.KEYCODE_0:
			return Key_Num0;
			
		default:{
			if (left == keycode) {
				detection_keycode = Key_Left;
				break;
			}

			if (up == keycode) {
				detection_keycode = Key_Up;
				break;
			}

			if (right == keycode) {
				detection_keycode = Key_Right;
				break;
			}

			if (down == keycode) {
				detection_keycode = Key_Down;
				break;
			}

			if (fire == keycode) {
				detection_keycode = Key_Fire;
				break;
			}
			
			// Reached only when no virtual direction or fire code matched; a key that fails both
			// button tests falls through to Key_NoDistinguish (-111).
			if(getLeftButton(keycode) == 0){
				return Key_CMD_Left;
			}
			if(getRightButton(keycode) == 0){
				return Key_CMD_Right;
			}
			
			
			return Key_NoDistinguish;
		}
		}

		return detection_keycode;
	}
}
