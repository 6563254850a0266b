/*
 * Shows the player's tasks as a scrollable panel of rows and, when a row is chosen, opens that
 * task's name and content in an alert. init copies Manage.myTask into myTask ordered by state,
 * gives oneRowHeight four ints per row and calls reInit. reInit lays out the panel and fills each
 * row's y, height, line count and split length. keyPressed, pointerPressed, paint and drawOneRow
 * all read that table together with cur and above, so init must run before any of them. paint also
 * sets down, which pointerPressed reads before it pages down.
 */
package com.lanmera.ui.myswing;

import com.lanmera.data.ImageData;
import com.lanmera.data.Manage;
import com.lanmera.data.Task;
import com.lanmera.tom.game.Windows;
import com.lanmera.ui.CommandBar;
import com.lanmera.ui.Component;
import com.lanmera.ui.text.TextArea;
import com.lanmera.util.JDraw;
import com.lanmera.util.KeyCode;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

import java.util.Vector;

public class MyTask extends Component
{
	public int maxRow = 0;
	public int[] oneRowHeight = null;
	/**
	 * Index of the first row shown. Every on-screen y subtracts oneRowHeight[above*4], the stored
	 * y of that row, so raising it scrolls the list by whole rows.
	 */
	public int above = 0;
	public int aboveHeight = 0;
	public int datalength = 4;
	public boolean down = false;
	/**
	 * Pixel offsets cycled by Windows.times % 8, so the paging arrows bob between -1 and +1.
	 */
	public int[] move = {-1,-1,0,0,1,1,0,0};
	public int taskNameColor = 0x000000;
	public Vector myTask = null;
	
	public MyTask(){}
	
	/**
	 * Builds the display order: state 4 tasks first, then state 0, then state 1, each group
	 * keeping its order from Manage.myTask. Tasks in any other state are not added, so the result
	 * can be shorter than Manage.myTask.
	 */
	public Vector makeListOfMyTask()
	{
		Vector print =new Vector();
		if(Manage.myTask.isEmpty())
		{
			return print;
		}
		else
		{
			Vector completTask = new Vector();
			Vector doingTask = new Vector();
			Vector lastingTask = new Vector();
			Task task;
			for(int i=0;i<Manage.myTask.size();i++)
			{
				task = (Task)Manage.myTask.elementAt(i);
				switch (task.getComplete())
				{
				
					case 1:
						completTask.addElement(task);
						break;
					case 0:
						doingTask.addElement(task);
						break;
					case 4:
						lastingTask.addElement(task);
						break;
				
				}
			}
			for(int i=0;i < lastingTask.size();i++)
			{
				print.addElement(lastingTask.elementAt(i));
			}
			lastingTask.removeAllElements();
			for(int i=0;i < doingTask.size();i++)
			{
				print.addElement(doingTask.elementAt(i));
			}
			doingTask.removeAllElements();
			for(int i=0;i < completTask.size();i++)
			{
				print.addElement(completTask.elementAt(i));
			}
			completTask.removeAllElements();
			return print;
		}
	}
	
	public void init()
	{
		id = 610;
		cmdLeft = CommandBar.Ok;
		cmdRight = CommandBar.Back;
		rightCommand = 0;
		leftCommand = 19999;
		myTask = makeListOfMyTask();
		if(Manage.myTask!=null)
		{
			maxRow = myTask.size();
			oneRowHeight = new int[maxRow*datalength];//0是y的位置，1是高度，2是1或2行，3是长度
			if(maxRow > 0)
			{
				// Row 0's y is set only here. reInit chains every later row's y from it, and
				// paint, keyPressed and pointerPressed also add oneRowHeight[0] as the gap above
				// the first row.
				oneRowHeight[0] = 30;
			}
		}
		reInit();
	}
	
	public void reInit()
	{
		if(Pub.resId == 9||
		   Pub.resId == 8||
		   Pub.resId == 6||
		   Pub.resId == 7||
		   Pub.resId == 4)
		{
			left = 10;
			top = (short)(Windows.height/10-Windows.uiCloseHeight/2);
		}
		else
		{
			left = (short)(Windows.width/6);
			top = (short)(Windows.height/6-Windows.uiCloseHeight/2);
		}
		width = (short)(Windows.width-left*2);
		height = (short)(Windows.height-top*2-Windows.uiCloseHeight);
		// Width left for the name after 4 pixels of inset and 56 pixels kept free in the row.
		int canUseWidth = width-4-56;
		short[] allInsertImages = Manage.allUICommData[23];
		// No row is shorter than entry 3 of UI data 23 plus 2.
		int length = allInsertImages[3]+2;
		String nameOfTask;
		for(int i=0;i<maxRow;i++)
		{
			Task task = (Task)myTask.elementAt(i);
			nameOfTask = Task.getTaskName(task);
			if(task.getComplete() == 1)
			{
				nameOfTask+="[已完成]";
			}
			else if(task.getComplete() == 4)
			{
				nameOfTask+="[任务可交]";
			}
			int lineCount;
			if(Pub.font.stringWidth(nameOfTask)> canUseWidth)
			{
				lineCount = 2;
				// Finds the longest prefix that fits. Widths grow with j, so the last j that
				// passes the test wins: if 7 characters fit and 8 don't, the split length is 7.
				// drawOneRow draws that prefix on the first line and the rest on the second.
				for(int j=0;j < nameOfTask.length();j++)
				{
					if(Pub.font.stringWidth(nameOfTask.substring(0,j))<canUseWidth)
					{
						oneRowHeight[i*datalength+3] = j;
					}
				}
			}
			else
			{
				lineCount = 1;
				oneRowHeight[i*datalength+3] = nameOfTask.length();
			}
			if(i==0)//初始化第y1行
			{
				// For example, a font height of 12 gives 2*12+4 = 28 for a two-line row, raised to
				// 32 if the minimum row height is 32.
				oneRowHeight[i*datalength+1] = Pub.fontHeight*lineCount+4;
				if(oneRowHeight[i*datalength+1] < length)
					oneRowHeight[i*datalength+1] = length;
			}
			else
			{
				// Each row starts where the one before ends, at the previous y plus the previous
				// height: a row at 30 with height 28 puts the next row at 58.
				oneRowHeight[i*datalength] = oneRowHeight[(i*datalength-3)]+oneRowHeight[i*datalength-4];
				oneRowHeight[i*datalength+1] = Pub.fontHeight*lineCount+4;
				if(oneRowHeight[i*datalength+1] < length)
					oneRowHeight[i*datalength+1] = length;
			}
			oneRowHeight[i*datalength+2] = lineCount;
		}
	}

	public short[] getIndexPosition(int index)
	{
		return null;
	}
	
	public int getSelectedIndex()
	{
		return cur;
	}
	
	public Object getSelectedObject()
	{
		return (myTask != null && cur < myTask.size())?myTask.elementAt(cur):null;
	}

	public boolean keyPressed(int key,int keyCode)
	{
		// With no rows there is nothing to move to or open.
		if(maxRow == 0)
			return true;
		if(key==KeyCode.Key_Up)
		{
			cur--;
			if(cur < 0)cur = 0;
			// Scrolls up one row once the selected row's bottom, measured from the first shown
			// row's y, is less than the first-row gap, which means the selection has moved into
			// the hidden area.
			if(above > 0 && oneRowHeight[cur*datalength]+oneRowHeight[cur*datalength+1]-oneRowHeight[above*datalength] < oneRowHeight[0])
			{
				-- above;
			}
		}
		else if(key ==KeyCode.Key_Down)
		{
			cur++;
			if(cur > maxRow-1)
				cur = (short)(maxRow-1);
			// If the selected row's bottom would pass the lower limit (24 pixels plus the
			// close-button height above the bottom edge), the list scrolls down one row, and a
			// second row if one is not enough. No more than two rows scroll per key press.
			if(top+28+oneRowHeight[0]+oneRowHeight[cur*datalength]+oneRowHeight[cur*datalength+1]-oneRowHeight[above*datalength] > top+height-24-Windows.uiCloseHeight)
			{
				above ++;
				if(top+28+oneRowHeight[0]+oneRowHeight[cur*datalength]+oneRowHeight[cur*datalength+1]-oneRowHeight[above*datalength] > top+height-24-Windows.uiCloseHeight)
				{
					above++;
				}
			}
		}
		else if(key ==KeyCode.Key_Fire)
		{
			Task task = (Task)getSelectedObject();
			if(task!=null)
			{
				StringBuffer detail = new StringBuffer();
				// The alert text starts with TextArea's colour marker and char 0x10, then the name
				// with its state tag, a newline and the task content.
				detail.append(TextArea.colorSign);
				detail.append((char)0x0010);
				detail.append(Task.getTaskName(task));
				if(task.getComplete() == 1)
				{
					detail.append("[已完成]");
				}
				else if(task.getComplete() == 4)
				{
					detail.append("[任务可交]");
				}
				detail.append("\n");
				detail.append(Task.getTaskContent(task));
				// These resource sets get a button given by image id 34; the others get a text
				// button using string 14.
				if(Pub.resId == 1
				|| Pub.resId == 3 
	    		|| Pub.resId == 10
	    		|| Pub.resId == 0)
				{
					uimanage.setAlert(null, detail.toString(), new short[]{34},new short[1]);
				}
				else
				{
					uimanage.setAlert(null, detail.toString(), new String[]{Manage.getIndexString(14)}, new short[1]);
				}
			}
		}
		return true;
	}
	
	public boolean pointerPressed(int x,int y)
	{
		// The base class gets the tap first, and the list handles it only when the base returns
		// false.
		if(super.pointerPressed(x, y))
		{}
		else
		{
			if(oneRowHeight == null || oneRowHeight.length == 0)
				return true;
			else
			{
				// The strip below the panel pages down only if the last paint set down and the
				// selected row still fits. The top strip, as tall as the arrow image plus 32,
				// pages up while rows are hidden above. Each tap is tested as a 2x2 box.
				ImageData imgs = Manage.getImage(184);
				//判断是否向下翻页
				if (Pub.isIntersection(x, y, 2, 2, left, top+height-8, width, Windows.uiCloseHeight+8) 
						&& down && top+28+oneRowHeight[cur*datalength]+oneRowHeight[cur*datalength+1]-oneRowHeight[above*datalength]<= top+height-8-Windows.uiCloseHeight)
				{
					++ above;
				}
				//判断是否向上翻页
				else if (Pub.isIntersection(x, y, 2, 2, left, top, width, imgs.getHeight()+4+28) && above > 0 )
				{
					-- above;
				}
				else if(Pub.isIntersection(x, y, 2, 2, left, top, width, height))
				{
					int ty = y - top;
					// Only rows that fit above the lower limit can be hit. The first row whose
					// rectangle holds the tap becomes cur and is opened through the same Key_Fire
					// path the keys use.
					for(int i =0;i < maxRow;i++)
					{
						if(top+28+oneRowHeight[i*datalength]+oneRowHeight[i*datalength+1]-oneRowHeight[above*datalength]<= top+height-8-Windows.uiCloseHeight
							&& Pub.isIntersection(x,y,2,2,left+8,top+28+above+oneRowHeight[0]+oneRowHeight[i*datalength]-oneRowHeight[above*datalength],width-imgs.getWidth()-16,oneRowHeight[i*datalength+1]))
						{
							this.cur = (byte)i;
							keyPressed(KeyCode.Key_Fire,-1);
							return true;
						}
					}
					return true;
				}
			}
		}
		return true;
	}
	
	public boolean pointerReleased(int x, int y)
	{
		return true;
	}
	
	public boolean pointerDragged(int x, int y)
	{
		return true;
	}
	
	public void paint(MyGraphics g)
	{
		JDraw.drawBK(g,left,top,width,height+Windows.uiCloseHeight);
		JDraw.fillRoundRect(g,left+8,top+7,width-16,24,16740421);
		short[] data = Manage.allUICommData[33];
		JDraw.drawImage(g,33,left+(width-data[2])/2,top+7+(24-data[3])/2);
		// Cleared on every frame and set again only when a row overflows, so pointerPressed sees
		// the state of the last drawn frame.
		down = false;
		for(int i=0;i<maxRow;i++)
		{
			if(top+28+oneRowHeight[i*datalength]+oneRowHeight[i*datalength+1]-oneRowHeight[above*datalength] <= top+height-8-Windows.uiCloseHeight)
			{
				// Rows whose bottom lies above the first-row gap have been scrolled out of view
				// and are skipped.
				if(oneRowHeight[i*datalength]+oneRowHeight[i*datalength+1]-oneRowHeight[above*datalength] >= oneRowHeight[0])
					drawOneRow(g,i,left+8,top+28+oneRowHeight[0]+ oneRowHeight[i*datalength]-oneRowHeight[above*datalength],width-16,oneRowHeight[i*datalength+1],oneRowHeight[i*datalength+2],oneRowHeight[i*datalength+3]);
				else
					continue;
			}
			else
			{
				// The first row that does not fit ends the drawing, and a bar with a bobbing down
				// arrow is drawn in place of it and all later rows.
				down = true;
				ImageData imgs = Manage.getImage(184);
				JDraw.fillRoundRect(g,left+8,top+height-18,width-16,8,16740421);
				//画向下翻页箭头
				JDraw.setFullScreen(g);
				JDraw.drawRegion(g, imgs,
							left+(width-imgs.getWidth())/2, top+height-18+move[Windows.times%move.length],
							0, 0, imgs.getWidth(), imgs.getHeight(),
							(byte)1);
				break;
			}
		}
		if(above > 0)
		{
			ImageData imgs = Manage.getImage(184);
			JDraw.fillRoundRect(g,left+8,top+28+imgs.getHeight(),width-16,8,16740421);
			JDraw.setFullScreen(g);
			JDraw.drawImage(g,imgs,left+(width-imgs.getWidth())/2,top+28+move[Windows.times%move.length]);	
		}
		paintCloseButton(g);
	}
	
	public void drawOneRow(MyGraphics g,int index,int x,int y,int w,int h,int row,int length)
	{
		// The focus frame is drawn only on devices without pointer input, where the keys move cur.
		if(index == cur && !Windows.isCanPoint)
		{
			JDraw.fillRoundRect(g,x,y,w,h,3727568);//焦点色
		}
		JDraw.fillRoundRect(g,x+2,y+2,w-4,h-4,14004107);//底色
		Task task = (Task)myTask.elementAt(index);
		int id = task.getId();
		String nameOfTask = Task.getTaskName(task);
		if(task.getComplete() == 1)
		{
			nameOfTask+="[已完成]";
		}
		else if(task.getComplete() == 4)
		{
			nameOfTask+="[任务可交]";
		}
		if(row == 1)
		{
			// Single-line names of these task ids are drawn in colour 0xFF and all others in
			// black, centred vertically in the row.
			if(id == 3 ||id == 11 ||id == 12 ||id == 23 ||id == 24 ||id == 25 ||id == 26 ||id == 35 ||id == 45 ||id == 46 ||id == 55)
			{
				JDraw.drawString(g,nameOfTask,x+30,(h-Pub.fontHeight)/2+y,0xFF);
			}
			else
			{
				JDraw.drawString(g,nameOfTask,x+30,(h-Pub.fontHeight)/2+y,0x000000);
			}
			// Only state 0 tasks get image 25 at the row's right edge, and the clip is reset to
			// the whole screen before it is drawn.
			if(task.getComplete() != 1)
			{
				if(task.getComplete() == 0)
				{
					JDraw.setClip(g,0,0,Windows.width,Windows.height);
					JDraw.drawImage(g, 25, x+w-30,y);
				}
			}
		}
		else if(row == 2)
		{
			// Two-line names split at the prefix length found by reInit. These rows get neither
			// the icon nor the coloured text.
			JDraw.drawString(g,nameOfTask.substring(0,length),x+30,y+2,0x000000);
			JDraw.drawString(g,nameOfTask.substring(length),x+30,y+2+Pub.fontHeight,0x000000);
		}	
	}
	
}
