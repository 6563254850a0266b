/*
 * Scrolls a block of story text upward, one step per paint call, and sets isPortraitOver once the
 * text has left the visible band. Callers set the text and bounds with setString and setLocation,
 * then call init to build or reuse the TextArea, then call paint every frame. While the text
 * scrolls, the keyboard's control keys stay hidden.
 */
package com.lanmera.ui.text;

import com.lanmera.tom.game.Windows;
import com.lanmera.util.JDraw;
import com.lanmera.util.MyGraphics;

/**
 * 说明：人物肖像类
 */
public class Portrait
{
  /**
   * Type value that limits scrolling to the middle third of the screen; any other type scrolls
   * over a cleared full screen.
   */
  public static final byte Movie=1;
  //文本区域
  public TextArea ta=null;
  //剧情信息
  public String con=null;
  //本肖像区域的宽、高、x，y坐标信息
  public int w,h,x,y;
  //移动速度
  public int moveSpeed=3;
  //是否移动完成的标志，默认是否，属于未完成状态
  public boolean isPortraitOver=false;
  //本肖像种类，默认为0
  public byte type=0;


  public Portrait()
  {

  }

  /**
   * 设置文本内容
   * @param s String
   */
  public void setString(String s)
  {
   con=s;
  }
  public void setLocation(int x,int y,int w,int h)
  {
    this.x=x;this.y=y;
    this.w=w;this.h=h;
  }
  /**
   * 初始化文本区域
   */
  public void init()
  {
    // The TextArea is created once and reused, so a later init only reloads the current text and
    // bounds.
    if(ta==null)
    {
      ta=new TextArea();
    }
    ta.setString(con,x,y,w,h);
    ta.changeArea(new short[]{(short)(x),(short)(y),(short)(w),(short)(h)});
    ta.effect=7003;
  }

  /**
   * 展示当前肖像的信息
   * @param g MyGraphics
   */
  public void paint(MyGraphics g)
  {
    // Each frame first hides the control keys; they are shown again only when the scroll finishes.
    if(Windows.getInstance().keyboard!=null)
    {
        Windows.getInstance().keyboard.showControlKey=true;
      if(true)
      {
        Windows.getInstance().keyboard.showControlKey=false;
      }
    }
    if(null!=ta)
    {
      switch (type)
      {
        case Movie:{
          // Without text this type ends at once but leaves the control keys hidden, unlike the
          // default branch.
          if(con==null){isPortraitOver=true;return;}
            //此处为设置文本区域的文本裁剪区域
          JDraw.setClip(g,Windows.width/10,Windows.height/3,Windows.width-Windows.width/5,Windows.height/3);
          ta.changeArea(new short[]{ta.area[0],ta.area[1],ta.area[2],ta.area[3]});
          ta.paint(g);
          // The top edge moves up by moveSpeed in place and is passed back through changeArea.
          // Example: clip top height/3=106, area top 200, area height 50: the end test first holds
          // when top < -44, which takes 82 frames at speed 3.
          ta.area[1]-=moveSpeed;
          ta.changeArea(new short[]{ta.area[0],ta.area[1],ta.area[2],ta.area[3]});
          if(ta.area[1]+ta.area[3]+100<Windows.height/3)
          {
            isPortraitOver=true;
            if(Windows.getInstance().keyboard!=null)
            {
              Windows.getInstance().keyboard.showControlKey=true;
            }
          }
          break;
        }
        default:{
          if(con==null){isPortraitOver=true;if(Windows.getInstance().keyboard!=null){Windows.getInstance().keyboard.showControlKey=true;}return;}
          JDraw.fillRect(g,0,0,Windows.width,Windows.height,0);
          JDraw.setClip(g,0,0,Windows.width,Windows.height);
          ta.changeArea(new short[]{ta.area[0],ta.area[1],ta.area[2],ta.area[3]});
          ta.paint(g);
          ta.area[1]-=moveSpeed;
          ta.changeArea(new short[]{ta.area[0],ta.area[1],ta.area[2],ta.area[3]});
          if(ta.area[1]+ta.area[3]+100<0)
          {
            isPortraitOver=true;
            if(Windows.getInstance().keyboard!=null)
            {
              Windows.getInstance().keyboard.showControlKey=true;
            }
          }
        }
      }

    }
  }

}
