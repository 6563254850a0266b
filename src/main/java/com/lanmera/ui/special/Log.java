package com.lanmera.ui.special;

import com.lanmera.util.JDraw;
import com.lanmera.util.MyGraphics;

/**
 * <p>Title: 消息日志显示</p>
 * <p>Description: xgame ui</p>
 */
public class Log {
    public StringBuffer text = new StringBuffer();
    /**
     * 增加内容.
     * @param s String
     */
    public void addCon(String s){
        text.append(s);
    }
    /**清除所有记录.*/
    public void removeAll(){
        // Swaps in a new buffer rather than truncating, so a reference to the old text still holds
        // the earlier text.
        text = new StringBuffer();
    }
    public void paint(MyGraphics g){
        JDraw.setClip(g,0,0,1000,1000);
        JDraw.drawString(g,text.toString(),10,30,0xfff000,2);
    }
}
