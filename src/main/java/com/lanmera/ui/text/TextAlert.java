/*
 * A text popup: setString sizes and places a TextArea inside a chosen background style, and paint
 * draws the background, the close button and the text each frame. BK_SAID adds a 2-pixel inset and
 * an opening animation that must finish before anything else is drawn. A non-negative liveTime
 * hides the popup after a set number of frames. Key and pointer input goes on to the TextArea.
 */
package com.lanmera.ui.text;

import com.lanmera.tom.game.Windows;
import com.lanmera.ui.Component;
import com.lanmera.util.JDraw;
import com.lanmera.util.MyGraphics;

/**
 * 说明：文本提示框
 */
public class TextAlert extends Component
{
  public static final byte MODE_MIDDLE=0;
  public static final byte MODE_TOP=1;
  public static final byte MODE_UNDEREARTH=2;
  public static final byte MODE_ANYWHERE=3;
  public static final byte MODE_ONEROW=4;
  public static final byte MODE_ANYWHERE_BUTTON=5;
  public byte mode=MODE_MIDDLE;

  public short x,w,h;

  public static final byte BK_NORMAL        =          0;
  public static final byte BK_SAID          =          1;
  public static final byte BK_ChatList      =          2;
  public static final byte BK_ChatListFocus =          3;
  public static final byte BK_No            =          4;
  public static final byte BK_ChatListOut   =          5;
  public static final byte BK_System        =          6;
  public static final byte BK_Infos         =          7;
  public byte bk=BK_NORMAL;


  public TextArea text=null;
  public short liveTime=-1;

  public boolean hasOpenAnimal=false;
  public byte times=-1;
  /**
   * sw and sh are the horizontal and vertical gap between the background edge and the text: 2 for
   * BK_SAID, otherwise 0.
   */
  public int sw;
  public void setString(String s,int x,int y,int w,int h,int mode,byte bk)
  {
    if(text==null)
    {
      text=new TextArea();

    }
    left=(short)x;top=(short)y;width=(short)w;height=(short)h;
    this.bk=bk;
    sw=0;sh=0;
    switch(bk)
    {
      case BK_SAID:
        sw=2;sh=2;
        times=0;
        hasOpenAnimal=true;
        break;
    }
    // MODE_TOP forces x to 0 after left has been stored, so left keeps the caller's value.
    if(mode==MODE_TOP)x=0;
    if(h==-1)
    {
      text.setString(s,x+sw,y+sh,w-sw*2,-1);
    }else
    {
      text.setString(s,x+sw,y+sh,w-sw*2,h-sh*2);
    }
    this.x=(short)x;this.y=(short)y;
    this.w=(short)w;
    // With h -1 the height follows the wrapped text. Example: BK_SAID, w 100 and a text height of
    // 40 give a 96-wide text area at x+2 and an alert height of 44.
    if(h==-1){this.h=(short)(text.area[3]+sh*2);}
    else {this.h=(short)h;}
    text.changeArea(new short[]{(short)(sw+x),(short)(sh+y),text.area[2],text.area[3]});
  }

  public TextAlert()
  {

  }

  /**
   * 得到当前选择项的索引
   * @return int
   */
  public int getSelectedIndex(){return -1;}
  /**
   * 得到当前选择项的索引指向对象
   * @return Object
   */
  public Object getSelectedObject(){return null;}
  /**
   * 得到指定索引点的坐标
   * @param index int
   * @return short[]
   */
  public short[] getIndexPosition(int index){return null;}
  /**
   * 展示当前对象的打开动画信息
   * @param g MyGraphics
   * @return boolean
   */
  public boolean paintOpenAnimals(MyGraphics g)
  {
    if(hasOpenAnimal)
    {
      // While the animation reports that it is still running, times advances and the caller skips
      // its normal drawing.
      if(JDraw.paintOpenAnimal(g,(byte)4,
                            x,
                            y,
                            w,
                            h,
                            times,
                            60,
                            3))
      {
        times++;
        return true;
      }
    }
    return false;
  }

  /**
   * Differs from paint only by leaving out the close button; the background is still drawn.
   */
  public void paintNoBack(MyGraphics g)
  {
    if(!visible){return;}
    if(paintOpenAnimals(g)){return;}
    // liveTime -1 means no limit. A value n draws n more frames and hides the alert on the next
    // call, so 2 draws twice and hides on the third call.
    if(liveTime>-1)
    {
      if(liveTime<=0){visible=false;return;}
      liveTime--;
    }
    drawBK(g);
    if(text!=null){text.paint(g);}
  }
  public void paint(MyGraphics g)
  {
    if(!visible){return;}
    if(paintOpenAnimals(g)){return;}
    if(liveTime>-1)
    {
      if(liveTime<=0){visible=false;return;}
      liveTime--;
    }
    drawBK(g);
    paintCloseButton(g);
    if(text!=null){text.paint(g);}
  }

  public short y=0;
  public int sh=0;
  /**
   * setString must have run first, since this writes into text.area. The inset is kept, but left
   * and top are not changed.
   */
  public void setAlertPosition(int x,int y)
  {
    this.x=(short)x;this.y=(short)y;
    text.area[0]=(short)(sw+x);
    text.area[1]=(short)(sh+y);
  }

  public void drawBK(MyGraphics g)
  {

    switch(bk)
    {
        case BK_NORMAL:
          JDraw.drawBK(g,x-4,y-4,w+8,h+8+Windows.uiCloseHeight);
          break;
        case BK_SAID:
          // A dark copy offset by 2 pixels forms a shadow under the white box. The chat-list
          // styles and other values draw no background.
          JDraw.fillRoundRect(g,x+2,y+2,w,h,0x222222);
          JDraw.fillRoundRect(g,x,y,w,h,0xffffff);
          break;
        case BK_ChatList:

          break;
        case BK_ChatListFocus:

          break;
    }
  }

  public boolean keyPressed(int key,int keyCode)
  {
    if(text!=null)
    {
      text.keyPressed(key);
    }
    return true;
  }

  public boolean pointerPressed(int x, int y)
  {
    // Presses go to the base component first. They reach the text only if the base component does
    // not handle them and the point lies inside the text area. Release and drag skip the base
    // component.
    if(!super.pointerPressed(x,y))
    {
      if(text!=null&&text.isInArea(x,y))
      {
        text.pointerPressed(x,y);
      }
    }
    return true;
  }
  public boolean pointerReleased(int x, int y)
  {
    if(text!=null&&text.isInArea(x,y))
    {
      text.pointerReleased(x,y);
    }
    return true;
  }
  public boolean pointerDragged(int x, int y)
  {
    if(text!=null&&text.isInArea(x,y))
    {
      text.pointerDragged(x,y);
    }
    return true;
  }
}
