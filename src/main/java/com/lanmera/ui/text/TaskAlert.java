/*
 * Shows a panel for one task: its name in a colored title bar, a labelled description and its
 * purpose, all read from task data by id. The constructor picks the title color. init must run
 * before paint, because it loads the strings and lays out the panel and its two TextAreas.
 * pointerPressed turns a tap on the bottom command strip into the left command key.
 */
package com.lanmera.ui.text;

import com.lanmera.data.Manage;
import com.lanmera.data.Task;
import com.lanmera.tom.game.Windows;
import com.lanmera.ui.Component;
import com.lanmera.util.JDraw;
import com.lanmera.util.KeyCode;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

public class TaskAlert extends Component
{
  public String taskName=null;
  public String taskDiscribe=null;
  public String taskPerpose=null;
  public TextArea discribeTa=new TextArea();
  public TextArea perposeTa=new TextArea();

  public int taskNameColor=0;
  public short id;

  public TaskAlert(short id)
  {
    this.id=id;
    // The listed task ids get a blue title; every other id gets white.
    switch(id)
    {
      case 3:
      case 11:
      case 12:
      case 23:case 24:case 25:case 26:
      case 35:
      case 45:case 46:case 55:
        taskNameColor=0x0000ff;
        break;
      default:
        taskNameColor=0xffffff;

    }
  }

  public void init()
  {
    taskName=Manage.getIndexString(Task.getShortData(id,Task.Task_NameId));
    taskDiscribe=Manage.getIndexString(Task.getShortData(id,Task.Task_DescribeId));
    taskPerpose=Manage.getIndexString(Task.getShortData(id,Task.Task_PurposeId));

    // The panel spans the middle 8/10 of the width and 4/5 of the height, less the close bar.
    // Example: on a 240x320 screen with uiCloseHeight 20 this gives left 24, width 192, top 22 and
    // height 236.
    top=(short)(Windows.height/10-Windows.uiCloseHeight/2);
    left=(short)(Windows.width/10);
    width=(short)(Windows.width-Windows.width/5);
    height=(short)(Windows.height-Windows.height/5-Windows.uiCloseHeight);

    // Height -1 is passed to setString, and the area[3] that results is kept in the changeArea
    // call below.
    discribeTa.setString(taskDiscribe,
                         left+10,top+5+Pub.fontHeight*2+4+5+4,width-20,-1);

    discribeTa.changeArea(new short[]{(short)(left+10),(short)(top+5+Pub.fontHeight*2+4+5+4),
                                   (short)(width-20),discribeTa.area[3]});

    // The purpose text starts just below the vertical middle of the panel. With top 22, height 236
    // and fontHeight 16 it starts at y 165.
    perposeTa.setString(taskPerpose,left+10,top+height/2+Pub.fontHeight+4+5,width-20,-1);
    perposeTa.changeArea(new short[]{(short)(left+10),(short)(top+height/2+Pub.fontHeight+4+5),
                                   (short)(width-20),perposeTa.area[3]});

    leftCommand=1004;
    rightCommand=0;
    cmdLeft=16;
    cmdRight=15;
  }
  /**
   * 得到指定索引点的坐标
   * @param index int
   * @return short[]
   */
  public short[] getIndexPosition(int index){return null;}
  public boolean pointerPressed(int x, int y)
  {
    if(!super.pointerPressed(x,y))
    {
      if(Windows.isCanPoint)
      {
        // A tap in the 140-pixel strip at the panel's bottom edge acts like the left command key;
        // the method returns true either way.
        if(Pub.isIntersection(x,y,left+6,top+height-4,140,Windows.uiCloseHeight-2))
        {
          Windows.getInstance().keyPressed(KeyCode.cmd_left);
        }
      }
    }
    return true;
  }
  public int getSelectedIndex(){return 0;}
  public Object getSelectedObject(){return null;}
  public void paint(MyGraphics g)
  {
    JDraw.setClip(g,0,0,Windows.width,Windows.height);
    JDraw.drawBK(g,left,top,width,height+Windows.uiCloseHeight);


    JDraw.fillRoundRect(g,left+8,top+7,width-16,Pub.fontHeight+4,0xff7045);

    JDraw.drawString(g,taskName,left+(width/2)-(Pub.font.stringWidth(taskName)/2),top+5+2,taskNameColor);

    JDraw.fillRoundRect(g,left+5,top+7+Pub.fontHeight+4+5,Pub.font.stringWidth("任务描述")+6,Pub.fontHeight+4,0xd5af8a);

    JDraw.drawString(g,"任务描述",left+8,top+7+Pub.fontHeight+4+5+2,0xffffff);

    discribeTa.paint(g);
    perposeTa.paint(g);

    paintOKButton(g);
    super.paintCloseButton(g);

  }
}
