/*
 * Builds a modal choice box on top of TextAlert: a text body, an optional title and a grid of
 * buttons, with each button mapped through doId to an order sent to the UI's deal handler. One of
 * the setAlert overloads fixes the mode and computes the whole layout, so setTitle must come
 * first, because the height depends on whether titles is set. paint sets over, which is what lets
 * keyPressed and pointerPressed act, and draws the frame, text, title and buttons. Keys move cur
 * around the grid and Fire closes the box and dispatches doId[cur]; a tap selects the cell under
 * it and fires the same way.
 */
package com.lanmera.ui.text;

import com.lanmera.data.Manage;
import com.lanmera.tom.game.Windows;
import com.lanmera.util.JDraw;
import com.lanmera.util.KeyCode;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

public class ChooseAlert extends TextAlert {

	public static final byte Open_one = 0;
	public static final byte Open_two = 1;
	public static final byte Open_three = 2;
	public static final byte Open_four = 3;
	/**
	 * 对话框类型
	 */
	public byte mode = 0;
	public byte openMode = 0;
	/**
	 * 当前选择
	 */
	public byte cur = 0;

	public int x, y, w;
	/**
	 * 对话框标题和可选项内容
	 */
	public Object titles = null;
	public Object buttonCon = null;
	public Object content = null;
	public int button_x ,button_y,button_w,button_h;
	/**
	 * 控制距离
	 */
	public byte vdis = 10;
	public byte hdis = 5;
	public byte buttonPadding = 2;
	public String[] choose = null;
	public int h=0;
	public byte buttonRows = 1;
	public byte buttonCols = 1;
	
	public static final byte Choose_Button = 0;
	public static final byte Choose_cmdButton = 1;
	public static final byte Choose_cmdButton_ConImage = 2;
	public byte times = 0;
	public boolean over = false;
	public short[] doId = null;
	public Object carray = null;
	
	public void init() {
	}
		
	/**
	 * Writes mode, not openMode, and any later setAlert overwrites mode again.
	 */
	public void setOpenMode(byte mode) {
		this.mode = mode;
	}

	public void setTitle(Object title) {
		this.titles = title;
	}
	
	/**
	 * 属性为1
	 */
	public void setAlert(short[] con, byte[] button,short[] doId) {
		// In the command-bar variant the whole screen is the box and drawButton hands the first
		// byte of button to the command bar; content is stored but not laid out here.
		mode = Choose_cmdButton;
		this.buttonCon = button;
		this.content = con;
		x = 0;
		y = 0;
		w = Windows.width;
		h = Windows.height;
		this.doId = doId;
	}
	/**
	 * 属性为1,内容为一句话或一个单词
	 * 
	 * @param con
	 * @param button
	 */
	public void setAlert(String con, byte[] button,short[] doId) {
		mode = Choose_cmdButton;		buttonCon = button;
		x = 0;
		y = 0;
		w = Windows.width;
		h = Windows.height;
		this.doId = doId;
		setString(con, x + 8, y + 8, w - 16, -1, MODE_ANYWHERE, BK_No);
	}

	/**
	 * 属性为2,内容为一段话
	 * @param con
	 * @param button
	 * @param doId
	 */
	public void setAlert(String con, short[] button,short[] doId) {
		mode = Choose_cmdButton_ConImage;
		buttonCon = button;
		this.doId = doId;
		byte rows = 1;
		// The button count picks the grid: 2 gives one row of two, 3 a column of three, and 4 two
		// by two; any other count leaves buttonRows and buttonCols as they were (1 and 1 on a new
		// alert) and rows at 1.
		if (button.length == 2) {
			rows = 1;
			buttonRows = 1;
			buttonCols = 2;
		}else if(button.length == 3){
			rows = 3;
			buttonRows = 3;
			buttonCols = 1;
		}else if(button.length ==4){
			rows = 2;
			buttonRows = 2;
			buttonCols = 2;
		}
			// Without pointer input the cells get more padding but a smaller gap: padding 6 and
			// vdis 6 instead of 2 and 10.
			if (!Windows.isCanPoint){
				buttonPadding = 6;
				vdis = 6;
			}				
			// Cell height is entry 3 of the first button's Manage.allUICommData record, the entry
			// drawButton uses as an image's height when centering, plus padding on both sides and
			// the vertical gap.
			int buttonHeight = Manage.allUICommData[button[0]][3]+buttonPadding*2+vdis;
			 int buttonArea = rows * buttonHeight;
	x = Windows.width/6;
	w = Windows.width/3*2;
			setString(con, x+8, Windows.height / 16,
					w - 16, -1,MODE_ANYWHERE,BK_No);
			// Space outside the text is the button rows, 8 above and below, 4 between text and
			// buttons, and a title line of fontHeight plus 4 when titles is set; e.g. two 30-high
			// rows give 60 + 16 + 4 + 16 + 4 = 100, or 80 without a title.
			int nonTextHeight = buttonArea + 8 * 2 + 4 + Pub.fontHeight + 4;
			if (titles == null)
				nonTextHeight = buttonArea + 8*2 + 4;
			// The text may use up to seven eighths of the screen minus that; on a 320-high screen
			// with a title, 280 - 100 = 180. Taller text is laid out again, capped at that height,
			// shorter text keeps its own height, and the box height follows.
			int contentH = Windows.height * 7 / 8 - nonTextHeight;
			if (contentH < text.area[3]) {
				setString(con, x+ 8, Windows.height / 16,
						w - 16, contentH,MODE_ANYWHERE,BK_No);
			} else
				contentH = text.area[3];
			// 窗口长度
			h = contentH + nonTextHeight;
			// Centres the box vertically, then moves the text to x + 8 and below the title line if
			// there is one, with the buttons 4 pixels under the text.
			y = (Windows.height - h) / 2;
			if(titles == null)
				{
				text.changeArea(new short[] { (short) (x+8), (short) (y + 8),
						text.area[2], text.area[3] });
				button_y = y + 8 + text.area[3] + 4;					}
			else{
				button_y = y + 8 + 8 + Pub.fontHeight + text.area[3] + 4;
				text.changeArea(new short[] { (short) (x+8),
					(short) (y + 8 + 8 + Pub.fontHeight),
						text.area[2], text.area[3] });				}
			button_x = x+8;
			// drawButton spaces cells button_w + hdis apart; e.g. w 200, two columns and hdis 5
			// give (200 - 16 - 5) / 2 = 89, so the cells start at button_x and button_x + 94.
			button_w = (w - 16-hdis*(buttonCols-1))/buttonCols;
			button_h = buttonHeight;
			
			cmdRight = 0;
	}
	/**
	 * 属性为0,内容为一段话
	 * 
	 * @param con
	 * @param cons
	 */
	public void setAlert(String con, String[] cons,short[] doId ) {
		mode = Choose_Button;
		buttonCon = cons;
		this.doId = doId;
		byte rows = 1;
		if (cons.length == 2) {
			rows = 1;
			buttonRows = 1;
			buttonCols = 2;
		}else if(cons.length == 3){
			rows = 3;
			buttonRows = 3;
			buttonCols = 1;
		}else if(cons.length ==4){
			rows = 2;
			buttonRows = 2;
			buttonCols = 2;
		}
			if (!Windows.isCanPoint){
				buttonPadding = 6;
				vdis = 6;
			}
			// For these resId values the box is half the screen wide and centred; otherwise it is
			// three quarters wide.
			if(Pub.resId == 3||Pub.resId==10||Pub.resId==0||Pub.resId ==2){
			x = Windows.width/4;
			w = Windows.width/2;}
			else{
			x = Windows.width/8;
			w = Windows.width/8*6;
			}
			
			// Text buttons are one font line plus padding and gap; with fontHeight 16 and the
			// default sizes, 16 + 4 + 10 = 30.
			int buttonHeight = Pub.fontHeight+buttonPadding*2+vdis;
			 int buttonArea = rows * buttonHeight;
			setString(con, Windows.width/4+8,
					 Windows.height / 16,
					w - 16, -1,MODE_ANYWHERE,BK_No);
			int nonTextHeight = buttonArea + 8 * 2 + 4 + Pub.fontHeight + 4;
			if (titles == null)
				nonTextHeight = buttonArea + 8*2 + 4;
			int contentH = Windows.height * 7 / 8 - nonTextHeight;
			if (contentH < text.area[3]) {
				setString(con, Windows.width/4+8,
						Windows.height / 16,
						Windows.width/2 - 16, contentH,MODE_ANYWHERE,BK_No);
			} else
				contentH = text.area[3];
			// 窗口长度
			h = contentH + nonTextHeight;
			y = (Windows.height - h) / 2;
			if(titles == null)
				{
				text.changeArea(new short[] { (short) (x+8), (short) (y + 8),
						text.area[2], text.area[3] });
				button_y = y + 8 + text.area[3] + 4;					}
			else{
				button_y = y + 8 + 8 + Pub.fontHeight + text.area[3] + 4;
				text.changeArea(new short[] { (short) (x+8),
					(short) (y + 8 + 8 + Pub.fontHeight),
						text.area[2], text.area[3] });				}
			button_x = x+8;
			// Here the gap is taken out inside each cell: drawButton draws cells button_w - hdis
			// wide, shifted right by hdis / 2.
			button_w = (w - 16)/buttonCols;
			button_h = buttonHeight;
			
			cmdRight = 0;
	}

	public boolean paintOpenAnimal(MyGraphics g) {
		// Only the text-button mode animates opening; times counts frames and rises only while
		// JDraw.paintOpenAnimal returns true, so false means the animation is done or not used.
		if (mode == Choose_Button&&JDraw.paintOpenAnimal(g, openMode, this.x, y, w, h, times, 60, 8)) {
			times ++;
				return true;
		}
		return false;
	}
	
	@Override
	public void paint(MyGraphics g) {
		// Key and pointer input stays ignored until this first paint.
		over = true;
			 if(mode == Choose_Button){
				JDraw.drawBK(g,this.x,y,w,h);
				JDraw.fillRoundRect(g,text.area[0] - 1, text.area[1] - 1, 
							text.area[2] + 2, text.area[3] + 2 ,0xd5af8b);
			}else if(mode == Choose_cmdButton_ConImage){
				JDraw.drawBK(g,this.x,y, w,h);
				JDraw.fillRoundRect(g,text.area[0] - 1, text.area[1] - 1, 
						text.area[2] + 2, text.area[3] + 2,0xd5af8b );			
		}
		super.paintNoBack(g);
		// A short[] title is not drawn here; a String title is centred over the box, 5 pixels
		// below its top.
		if (titles != null&&!(titles instanceof short[]))
			{//绘制标题
			JDraw.setClip(g, 0, 0,
					Windows.width, Windows.height);
				JDraw.drawString(g, (String)this.titles, w / 2 + x - Pub.font.stringWidth((String)this.titles) / 2,
						y + 5, 0xff00ff, 2);
			}
		drawButton(g);
	}

	public void drawButton(MyGraphics g) {
		if (mode == Choose_cmdButton) {
			byte[] b = (byte[]) buttonCon;
			uimanage.cmdBar.setCmdBar(b[0], b[0]);
			uimanage.cmdBar.paint(g);
		} else if (mode == Choose_Button) {
			String[] b = (String[]) buttonCon;
			for (int i = 0; i < buttonRows; i++) {
				for (int j = 0; j < buttonCols; j++) {
					JDraw.setClip(g, x, y,
							w, h);
					int cellX = button_x + button_w * j+hdis/2;
					int cellY = button_y + button_h * i;
					// The cell whose row-major index buttonCols * i + j equals cur gets a dark
					// outline and a light fill; every other cell gets a plain fill offset by 2
					// pixels.
					if(buttonCols*i+j == cur){
							JDraw.fillRoundRect(g,cellX - 1, cellY - 1, button_w-hdis+2, 
									button_h-vdis+2 ,0x0b987d);
							JDraw.fillRoundRect(g,cellX , cellY , button_w-hdis, 
									 button_h-vdis,0x38e0d0 );
							}
					else
						JDraw.fillRoundRect(g,cellX+2,cellY+2, button_w-hdis, 
								button_h-vdis ,0xd5af8b);
							JDraw.setClip(g, x, y,
									w, h);
							JDraw.drawString(g, b[buttonCols * i + j], cellX
									+ (button_w-hdis - Pub.font.stringWidth(b[buttonCols * i + j])) / 2, cellY
									+ (button_h-vdis - Pub.fontHeight) / 2, 0xffffff, 2);
				}
			}

		} else if (mode == Choose_cmdButton_ConImage) {
			short[] b = (short[]) buttonCon;
			for (int i = 0; i < buttonRows; i++) {
				for (int j = 0; j < buttonCols; j++) {
					JDraw.setClip(g, x, y,
							w, h);
					int cellX = button_x + (button_w+hdis) * j;
					int cellY = button_y + button_h * i;
					// Each cell shows the UI image whose id is the button value, centred using
					// entries 2 and 3 of its Manage.allUICommData record as width and height.
					short[] data = Manage.allUICommData[b[buttonCols * i + j]];
							JDraw.drawImage(g, b[buttonCols * i + j],(button_w-data[2])/2+cellX, (button_h-data[3])/2+cellY);
									
				}
			}
		}
	}

	@Override
	public boolean keyPressed(int key ,int keyCode) {
		if ((mode == Choose_Button||mode == Choose_cmdButton_ConImage)&&over) {
			// Splits cur row-major, moves one step clamped to the grid and recombines; e.g. in a
			// 2x2 grid, cur 1 (row 0, column 1) plus Down gives row 1, cur 3.
			int column = cur%this.buttonCols;
			int row = cur/this.buttonCols;
			if (key == KeyCode.Key_Left) {
							column--;
							if(column<0)
							column = 0;
						} else if (key == KeyCode.Key_Right) {
							column++;
							if(column>buttonCols-1)
								column = buttonCols-1;

						} else if (key == KeyCode.Key_Up) {
							row--;
							if(row<0)
							row = 0;
						} else if (key == KeyCode.Key_Down) {
							row++;
							if(row>buttonRows-1)
							row=buttonRows-1;
						} 
			cur = (byte)(row*buttonCols+column);						
			// Fire closes the box and passes doId[cur] and this alert to the deal handler, so doId
			// needs an entry for every cell that can be reached.
			if (key == KeyCode.Key_Fire) {
				close = true;
				Windows.frame.ui.deal.doDefineOrder(this.doId[cur],this);
			}
		}
		// Always reports the key as handled, in every mode, so keys never reach anything beneath
		// the box.
		return true;
	}

	@Override
	public boolean pointerPressed(int x, int y) {
		if ((mode == Choose_Button||mode == Choose_cmdButton_ConImage)&&over) {
			// Hit-tests a 2x2 box at the tap against the whole grid, then divides the offset by
			// the cell size; e.g. button_x 58 and button_w 89 put a tap at x 150 in column 1.
			if (Pub.isIntersection(x, y, 2, 2, button_x, button_y,
					button_w*buttonCols, button_h*buttonRows)) {
				int column = (x-button_x)/button_w;
				int row = (y-button_y)/button_h;
				cur =(byte) (row*this.buttonCols+column);
				// A cell with no doId entry is selected but not fired.
				if(cur<doId.length)
				keyPressed(KeyCode.Key_Fire, -1);
			}
		}
		return true;
	}

	@Override
	public boolean pointerReleased(int x, int y) {
		return true;
	}

	/**
	 * Returns whatever object was stored with setCarray; the handler that receives the alert on
	 * Fire can read it back here.
	 */
	public Object getCarray() {
		return carray;
	}

	public void setCarray(Object carray) {
		this.carray = carray;
	}

}
