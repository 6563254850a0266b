/*
 * Builds a scripted panel from a short array of settings: position, padding, soft-key commands, a
 * background and a list of child widgets. init resolves the bounds, loads the background rows and
 * lays out each widget in `show`, placing each one relative to the one before it. It also arms a
 * ten-frame opening slide, during which paint draws only the background and key and pointer input
 * is ignored. The focus index `curFoucs` and the vertical scroll `deviate_y` are shared by the
 * focus, paint and input methods, and each scroll step moves the content by 10 pixels.
 */
package com.lanmera.ui.myswing;

import com.lanmera.data.CommData;
import com.lanmera.data.Manage;
import com.lanmera.script.KGState;
import com.lanmera.tom.game.Windows;
import com.lanmera.ui.Component;
import com.lanmera.ui.widget.ImageShow;
import com.lanmera.ui.widget.InputShow;
import com.lanmera.ui.widget.LabelShow;
import com.lanmera.ui.widget.ListShow;
import com.lanmera.ui.widget.TextShow;
import com.lanmera.ui.widget.Widget;
import com.lanmera.util.KeyCode;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

import java.util.Vector;

/**
 * Indexes into uiData's header come first, followed by the widget type codes that showData[1]
 * selects.
 */
public class CommonUI  extends Component{
	public static final byte CUI_bgDrawId=0;
	public static final byte CUI_start_x=1;
	public static final byte CUI_start_y=2;
	public static final byte CUI_width=3;
	public static final byte CUI_height=4;
	public static final byte CUI_pwidth=5;
	public static final byte CUI_pheight=6;
	public static final byte CUI_OpenAnimal=7;
	public static final byte CUI_CloseAnimal=8;
	public static final byte CUI_leftCommand=9;
	public static final byte CUI_rightCommand=10;
	public static final byte CUI_leftCommandShow=11;
	public static final byte CUI_rightCommandShow=12;
	public static final byte CUI_OnTopShow=14;
	public static final byte CUI_drawBgDataLength=15;
	public static final byte Com_Label=0;
	public static final byte Com_TextShow=1;
	public static final byte Com_InputShow=2;
	public static final byte Com_ListItem=3;
	public static final byte Com_Image=4;
	public Vector show=null;
	public short curFoucs=0;
	/**
	 * -1000 marks "no widget placed yet" for the relative layout in initWidget.
	 */
	public short start_x=-1000;
	public short start_y=-1000;
	public short start_width;
	public short start_height;
	public int deviate_x;
	public int deviate_y;
	public short [][]drawBg=null;
	/**
	 * Frames left in the opening slide; 0 means the panel is open and takes input.
	 */
	public short times=0;
	 
	public short []uiData=null;
	public byte other[]=null;
	public void init() {
		if(uiData!=null){
			short bgId=uiData[CUI_bgDrawId];
			// Each header value is resolved against the window size by Pub.getSpecialNums before
			// it becomes the panel bounds.
			super.setBounds(
					Pub.getSpecialNums(uiData[CUI_start_x],Windows.width), 
					Pub.getSpecialNums(uiData[CUI_start_y],Windows.height), 
					Pub.getSpecialNums(uiData[CUI_width] ,Windows.width), 
					Pub.getSpecialNums(uiData[CUI_height],Windows.height));
			leftCommand=uiData[CUI_leftCommand];
			rightCommand=uiData[CUI_rightCommand];
			cmdLeft=uiData[CUI_leftCommandShow];
			cmdRight=uiData[CUI_rightCommandShow];
			if(bgId==-1){
				// background draw data is stored inline after the header
				drawBg=new short[uiData[CUI_drawBgDataLength]][];
				// Layout: uiData[15] holds the row count and rows begin at 16, each one a length
				// and then its values. For example, 2,3,a,b,c,1,d gives rows {a,b,c} and {d}.
				int index=CUI_drawBgDataLength+1;
				for(int i=0;i<drawBg.length;i++){
					drawBg[i]=new short[uiData[index]];
					index++;
					for(int m=0;m<drawBg[i].length;m++){
						drawBg[i][m]=uiData[index];
						index++;
					}
				}
			}else{
				// Any other id loads shared draw rows from the script data.
				drawBg=Manage.getScriptData(bgId);
			}
			
			// The sentinel is reset so the first relatively placed widget starts again from the
			// padded corner.
			start_y=start_x=-1000;
			if(show!=null){
				for(int i=0;i<show.size();i++){
					initWidget((Widget)show.elementAt(i));
				}
			}
			// paint counts this down one step per frame.
			times=10;
		}
	}
	
	
	/**
	 * Reads records, each one a showData length and its shorts, then a CommData count, and for
	 * each CommData a byte array, short array, int array and UTF strings, all prefixed by their
	 * lengths. Every record builds a widget, but only the widget from the last record is returned,
	 * and null comes back for an empty array.
	 */
	public Widget getInitWidget(byte[] bytes) {
		Widget wid=null;
		for(short index=0;index<bytes.length;) {
			Widget widget=new Widget();
			short len=Pub.bytesToShort(bytes, index);
			index+=2;
			widget.showData=new short[len];
			int i = 0;
			for(;i<len;i++) {
				widget.showData[i]=Pub.bytesToShort(bytes, index);
				index+=2;
			}
			len=Pub.bytesToShort(bytes, index);
			index+=2;
			widget.con=new CommData[len];
			for(i=0;i<widget.con.length;i++) {
				CommData commData=new CommData();
				Pub.bytesToShort(bytes, index);
				commData.dat_byte=new byte[Pub.bytesToShort(bytes, index)];
				index+=2;
				System.arraycopy(bytes, index, commData.dat_byte, 0, commData.dat_byte.length);
				index+=commData.dat_byte.length;
				commData.dat_short=new short[Pub.bytesToShort(bytes, index)];
				index+=2;
				for(int m=0;m<commData.dat_short.length;m++) {
					commData.dat_short[m]=Pub.bytesToShort(bytes, index);
					index+=2;
				}
				commData.dat_int=new int[Pub.bytesToShort(bytes, index)];
				index+=2;
				for(int m=0;m<commData.dat_int.length;m++) {
					commData.dat_int[m]=Pub.bytesToInt(bytes, index);
					index+=4;
				}
				commData.dat_string=new String[Pub.bytesToShort(bytes, index)];
				index+=2;
				for(int m=0;m<commData.dat_string.length;m++) {
					int len2=Pub.bytesToShort(bytes, index);
					index+=2;
					commData.dat_string[m]=Pub.decodeUTF(bytes, index, len2);
					index+=len2;
				}
				widget.con[i]=commData;
			}
			wid=getInitWidget(widget.showData, widget.con);
		}
		return wid;
	}
	/**
	 * showData[1] selects the widget class, with codes 0..4 matching Com_Label..Com_Image. The
	 * widget keeps showData as its showData and data as its con, both as given.
	 */
	public Widget getInitWidget(short []showData,CommData []data) {
		Widget wid=null;
		if(showData[1]==0) {
			wid=new LabelShow();
		}else if(showData[1]==1) {
			wid=new TextShow();
		}else if(showData[1]==2) {
			wid=new InputShow();
		}else if(showData[1]==3) {
			wid=new ListShow();
		}else if(showData[1]==4) {
			wid=new ImageShow();
		}
		wid.showData=showData;
		wid.con=data;
		return wid;
	}
	
	
	/**
	 * Matches on showData[0] and returns the first match, or null when nothing matches.
	 */
	public Widget getIdWidget(short id) {
		Widget wid;
		for(int i=0;i<show.size();i++){
			wid=(Widget)show.elementAt(i);
			if(wid.showData[0]==id){
				return wid;
			}
		}
		return null;
	}
	/**
	 * Width and height (showData[4], [5]) and absolute positions are resolved against the inner
	 * area, which is the panel size less the padding on both sides.
	 */
	public void initWidget(Widget wid) {
		int w=Pub.getSpecialNums(wid.showData[4], width-uiData[CUI_pwidth]*2);
		int h=Pub.getSpecialNums(wid.showData[5], height-uiData[CUI_pheight]*2);
		// negative positions are offsets relative to the previous widget
		if(wid.showData[2] <0){
			if(start_x==-1000){
				start_x=(short)(left+uiData[CUI_pwidth]);
			}
			start_x+=(short)(Pub.getAbs(wid.showData[2]) +start_width);
		}else{
			start_x=(short)(left+uiData[CUI_pwidth]+Pub.getSpecialNums(wid.showData[2], width-uiData[CUI_pwidth]*2) );
		}
		if(wid.showData[3] <0){
			if(start_y==-1000){
				start_y=(short)(top+uiData[CUI_pheight]);
			}
			start_y+=Pub.getAbs(wid.showData[3] )+ start_height;
		}else{
			start_y=(short)(top+uiData[CUI_pheight]+Pub.getSpecialNums(wid.showData[3], height-uiData[CUI_pheight]*2) );
		}
		
		// These sizes are recorded only after positioning, so the next widget offsets from this
		// one.
		this.start_height=(short) h;
		this.start_width=(short) w;

		// comp is set before init so the widget can reach its panel during init.
		wid.comp=this;
		wid.setBounds(start_x, start_y, w, h);
		wid.init();
	
	}
	public short[] getIndexPosition(int index) {
		return null;
	}
	public int getSelectedIndex() {
		Widget wid=(Widget)show.elementAt(curFoucs);
		return wid.cur;
	}
	public Object getSelectedObject() {
		Widget wid=(Widget)show.elementAt(curFoucs);
		// Returns the focused widget's current entry from its con array.
		return wid.con[wid.cur];
	}
	/**
	 * Dispatches on the row type in draw[0]. Type 5 rows paint only when draw[3] is 0, and they
	 * pass the string that draw[4] indexes. Every other type paints through the row painter
	 * without a string.
	 */
	public void drawState(MyGraphics g,short[] draw,int x,int y,int w,int h){
		if(draw[0]==5){
			if(draw[3]==3){
				
			}else if(draw[3]==4){
				if(draw[4]==1){
				}
			}else if(draw[3]==0){
				KGState.drawState.paintOneRow(g, draw, x, y, w, h, Manage.getIndexString(draw[4]));
			}
		}else if(draw[0]==7){
			KGState.drawState.paintOneRow(g, draw, x, y, w, h);
		}else if(draw[0]==8){
			KGState.drawState.paintOneRow(g, draw, x, y, w, h);
		}else{
			KGState.drawState.paintOneRow(g, draw, x, y, w, h);
		}
	}
	public void paint(MyGraphics g) {
		if(times>0 && drawBg!=null){
			// opening animation: background slides down into place
			for(int i=0;i<drawBg.length;i++){
				// The background is lifted by (height/10)*times. With height 200 it starts 200
				// pixels up and moves 20 closer each frame.
				drawState(g,drawBg[i], left, top-(height/10)*times,width,height);
			}
			times--;
		}else{
			if(drawBg!=null){
				for(int i=0;i<drawBg.length;i++){
					drawState(g,drawBg[i], left, top,width,height);
				}
			}
			if(show!=null){
				for(int i=0;i<show.size();i++){
					Widget wid=(Widget)show.elementAt(i);
					if(wid!=null){
						// The current scroll is pushed into each widget so both the culling test
						// and pointer hit tests use scrolled positions.
						wid.py=deviate_y;
						if(Pub.isIntersection(left,top,width,height,wid.x+wid.px,wid.y+wid.py,wid.w,wid.h)){
							// The widget gets the padded inner rectangle as its area; widgets
							// outside the panel bounds are skipped.
							wid.paint(g,left+uiData[CUI_pwidth], top+uiData[CUI_pheight], width-uiData[CUI_pwidth]*2, height-uiData[CUI_pheight]*2);
						}
					}
				}
			}

			// An id above -1 draws an extra layer of script rows over the widgets.
			if(uiData[CUI_OnTopShow]>-1){
				short [][]drawb=Manage.getScriptData(uiData[CUI_OnTopShow]);
				for(int i=0;i<drawb.length;i++){
					drawState(g,drawb[i], left, top,width,height);
				}
			}
		}
	}
	
	/**
	 * Finds the next widget with showData[7] and [8] both 1, searching down (or up when `up` is
	 * set). If there is none, it only scrolls toward the last (or first) widget and leaves the
	 * focus where it is.
	 */
	public void toNextFoucs(boolean up) {
		if(show!=null){
			Widget wid;
			if(!up){
				for(int i=curFoucs+1;i<show.size();i++){
					wid=(Widget)show.elementAt(i);
					if(wid.showData[8] ==1 && wid.showData[7] ==1 ){
						setWidgetFoucs(wid);
						return;
					}
				}
				wid=(Widget)show.elementAt(show.size()-1);
				this.setShowCompleteWidget(wid);
			}else{
				for(int i=curFoucs-1;i >-1;i--){
					wid=(Widget)show.elementAt(i);
					if(wid.showData[8] ==1 && wid.showData[7] ==1 ){
						setWidgetFoucs(wid);
						return;
					}
				}
				wid=(Widget)show.elementAt(0);
				this.setShowCompleteWidget(wid);
			}
			
		}

	}
	
	
	/**
	 * Moves deviate_y 10 pixels toward showing the widget fully inside the padded area. If the
	 * widget is below, the content scrolls up, and if it is above, the content scrolls down. Once
	 * the next step would reach the limit, it snaps to the exact offset and returns true.
	 * Otherwise it returns true only when both edges are already inside. wid.py is refreshed only
	 * in paint, so each call sees the last painted offset.
	 */
	public boolean setShowCompleteWidget(Widget wid) {

		byte isIn=0;
		if(wid.y+wid.py+wid.h>top+height-uiData[CUI_pheight]){

			if(deviate_y<=top+height-uiData[CUI_pheight] -wid.y-wid.h){
				deviate_y=top+height-uiData[CUI_pheight] -wid.y-wid.h;
				return true;
			}
			deviate_y-=10;
		}else{
			isIn++;
		}
		if(wid.y+wid.py<top+uiData[CUI_pheight] ){

			if(deviate_y>top+uiData[CUI_pheight] -wid.y ){
				deviate_y=top+uiData[CUI_pheight] -wid.y;
				return true;
			}
			deviate_y+=10;

		}else{
			isIn++;
		}
		return isIn==2;
	}
	
	public void setWidgetFoucs(Widget wid) {
		for(int i=0;i<show.size();i++){
			Widget widg=(Widget)show.elementAt(i);
			if(widg==wid){
				// While the target still needs scrolling, the call returns after one step, so the
				// focus moves only on a later call that finds it visible.
				if(setShowCompleteWidget(wid)){
				}else{
					return ;
				}
			}
		}
		for(int i=0;i<show.size();i++){
			Widget widg=(Widget)show.elementAt(i);
			// If wid is not in the list, every widget loses focus and curFoucs keeps its old
			// value.
			if(widg!=wid){
				widg.setNoFoucs();
			}else{
				this.curFoucs=(short)i;
				widg.setFoucs();
			}
		}
	}
	
	public Widget getFoucsWidget(){
		return (Widget)show.elementAt(curFoucs);
	}
	
	
	public boolean keyPressed(int key, int keyCode){
		if(show!=null&& times<=0){
			Widget wid=(Widget)show.elementAt(curFoucs);
			int next;
			// While the focused widget reports showMove(), keys are swallowed.
			if(!wid.showMove()){
				if(key==KeyCode.Key_Fire){//左操作键
					if(wid.showData[6] >0){
						// Fire runs the focused widget's command in showData[6] when it is
						// positive.
						uimanage.deal.doDefineOrder(wid.showData[6], this);
					}
				}else{
					next=wid.keyPressed(key, keyCode);
					// The widget returns 1 to move the focus up and any other positive value to
					// move it down; zero or less keeps the focus.
					if(next>0){
						this.toNextFoucs(next==1);
					}
				}
			}
		}
		return true;
	}

	public boolean pointerPressed(int x, int y) {
		if(times>0 || show==null){
			return true;
		}
		int curf=curFoucs;
		Widget wid=null;
		for(int i=0;i<show.size();i++){
			wid=(Widget)show.elementAt(i);
			if(wid.showData[8] !=1|| wid.showData[7]!=1 ){
				continue;
			}
			// The first focusable widget hit wins; if none is hit, curf stays on the current
			// focus.
			if(Pub.isIntersection(x, y, wid.x+wid.px, wid.y+wid.py,wid.w, wid.h)){
				curf=i;
				break;
			}
		}
		// This check prevents elementAt on an empty list.
		if(show.size()==0){return true;}
		wid=(Widget)show.elementAt(curf);
		// Pressing the focused widget forwards the press to it, and pressing another widget only
		// moves the focus.
		if(curf==curFoucs){
			wid.pointerPressed(x, y);
		}else{
			this.setWidgetFoucs(wid);
		}
		return true;
	}
	public boolean pointerReleased(int x, int y){
		return true;
	}
	public boolean pointerDragged(int x,int y){
		return true;
	}

}
