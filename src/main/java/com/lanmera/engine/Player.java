/*
 * Base type for animated objects. All per-object state lives in four typed arrays (bytes, shorts,
 * ints, longs), and the code reaches each entry through a byte_* or short_* slot constant passed
 * to the Pub helpers. set() hands those same arrays to the comData holder, and reset() takes
 * whatever arrays the holder has back again, so the object and comData share one set of state.
 * Position, direction, animation and pause counters are stored here. Drawing, action changes and
 * frame stepping are empty or return zero/false, and subclasses such as SpriteX override them.
 */
package com.lanmera.engine;

import com.lanmera.data.CommData;
import com.lanmera.data.Figure;
import com.lanmera.tom.game.Frame;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

/**
 * СßГЬРр,ЛљРр
 * 
 */
public class Player{
    //ЯрЖдЮЛжУ
    public final static byte UP_DOWN = 2,LEFT_RIGHT = 1;
    //ЗНЯђ
    public final static byte DIR_LEFT = 1;
    /**
     * Direction codes stored in byte_curDir; SpriteX.paint has branches for RIGHT, LEFT and UP and
     * picks a lookup table from the ones below for each.
     */
    public final static byte DIR_RIGHT = 0;
    public final static byte DIR_UP = 2;
    public final static byte DIR_DOWN = 3;
    
    /**
     * Action codes are stored in byte_curAnimation and SpriteX uses them directly as a row index
     * into SpriteData.animationData, so every code used must have a row there.
     */
    public final static byte ACT_DIE = 9;   //ЫРЭі
    public final static byte ACT_RUN = 1;   //ЖЏЛ­
    public final static byte ACT_STAND = 0; //ТдГЄ
    
    public final static byte ACT_ATTACK_1 = 2;      //ЙЅЛїЖЏзї
    public final static byte ACT_ATTACK_2 = 3;      //ЙЅЛїЖЏзї
    public final static byte ACT_ATTACK_3 = 4;      //ЙЅЛїЖЏзї
    public final static byte ACT_ATTACK_4 = 5;      //ЙЅЛїЖЏзї
    
    /**
     * Skill codes carry on the same numbering as the action codes above and index the same
     * animation rows.
     */
    public final static byte ACT_SKILL_1 = 10;      //ММФм1
    public final static byte ACT_SKILL_2 = 11;      //ММФм2
    public final static byte ACT_SKILL_3 = 12;      //ММФм3
    public final static byte ACT_HIT = 6;           //ЪмЙЅЛї
    public final static byte ACT_HIT_FLY = 7;		//ЪмЙЅЛї
    public final static byte ACT_START_STAND = 8;
    
    public final static byte LeftRightRegion = 1;
    public final static byte UpDownRegion = 2;
    
    public final static byte RELATIVE_NOT = 0;
    public final static byte RELATIVE = 1;
    public final static byte RELATIVE_DIR_LEFT = 2;     //зѓЗНЯђЮЊдЮяхЗНЯђ
    public final static byte RELATIVE_DIR_RIGHT = 3;    //гвЗНЯђЮЊдЮяхЗНЯђ
    
    // position relative to the attached object
    public final static byte PLACE_MID = 0;
    public final static byte PLACE_UP = 1;
    public final static byte PLACE_DOWN = 2;
    public final static byte PLACE_LEFT = 3;
    public final static byte PLACE_RIGHT = 4;
    
    public final static byte NOVISIBLE = 0;
    public final static byte VISIBLE = 1;
    
    /**
     * Playback counts for short_playerTimes: SpriteX.nextFrame never counts FOREVER down, so that
     * animation loops, while ONE_TIMES ends after a single pass.
     */
    public static final short FOREVER =  -1;
    public static final short ONE_TIMES = 1;

    public static final byte NORMAL = 0; // ЫГЪБеы(СЃЕу)
    /**
     * Normal duplicates NORMAL with the same value 0.
     */
    public static final byte Normal = 0;
    public static final byte Clockwise_90 = 3;// ЫГЪБеы90
    public static final byte Clockwise_180 = 4;
    public static final byte Clockwise_270 = 5;
    public static final byte Anticlockwise_90 = 6; // ФцЪБеы90
    public static final byte Anticlockwise_180 = 7;
    public static final byte Anticlockwise_270 = 8;

    public static final byte Back_Front = 0;// ЧАЧыж№
    public static final byte Back_Back = 1;// БГЧыж№

    /**
     * ЯргІЕФЖможЎВПЮЛзДЬЌ
     */
    public final static byte LeftRightDir[] = {1,0,4,8,7,6,5,4,3};          //зѓгвЗЕзЊ
    public final static byte NormalDir[] = {0,1,2,3,4,5,6,7,8};               //е§ГЃ
    public final static byte UpDownDir[] = {7,4,0,3,4,5,6,7,8};                 //ЩЯЯТЗЕзЊ
    
    //BYTE Number
    public static byte data_byte_Nums = 15;
    /**
     * Remaining ticks that nextFrame spends counting down before it advances the animation again.
     */
    public final static byte byte_stopFrame = 0;
    public final static byte byte_relative = 1;     //ЧАКѓЦкЯрЖдЮЛжУ
    public final static byte byte_place = 2;       //НгЩіЮяЕФЮЛжУ
    public final static byte byte_back = 3;         //ЧА БГ 1ЪЧБГЛ№
    public final static byte byte_visible = 4;      //ЦСФЛ1ШЗЕЭ
    public final static byte byte_layer = 5;        //Вужа(0, ЕЯ, 1 жа, 2 Гы)
    public final static byte byte_status = 6;       //ИУжЁЕФзДЬЌ(0, е§ГЃ, 1, жиЭо, 2, МѕЪж)
    public final static byte byte_curDir = 7;
    /**
     * byte_curFrame counts ticks held on the current step, byte_curCountFrame counts ticks since
     * setAction, and byte_curAllFrame is the step index into the animation row's pairs.
     */
    public final static byte byte_curFrame = 8; //ЕБЧАжЁ
    public final static byte byte_curCountFrame = 9;//ЕБЧААДСЫМИжЁ
    public final static byte byte_curAllFrame = 10; //ЕБЧахМжЁЪ§
    public final static byte byte_curAnimation = 11;//ЕБЧАЖЏЛ­
    /**
     * Read as a boolean by SpriteX.nextFrame: when set on a FOREVER animation, each finished loop
     * switches the action to ACT_RUN.
     */
    public final static byte byte_isBuff = 12;
    /**
     * Pause control: byte_stopFrameTime is how many more pauses follow the advances,
     * byte_maxStopFrame the length of each pause.
     */
    public final static byte byte_stopFrameTime = 13;   //днЭЃжЁЪ§бгТ§
    public final static byte byte_maxStopFrame = 14;    //зюДѓ
    
    //SHORT Number
    public static byte data_short_Nums = 6;
    /**
     * Remaining passes to play, or FOREVER to loop without end.
     */
    public final static byte short_playerTimes = 0; //ВЅЗХДЮЪ§
    public final static byte short_dataId = 1;      //ЖЏЛ­Ыїв§
    public final static byte short_parentId = 2;
    public final static byte short_x = 3;           //ЕБЧАзјБъ
    public final static byte short_y = 4;           //ЕБЧАзјБъ
    public final static byte short_id = 5;          //ЛљИПId
    
    //INT Number
    public static byte data_int_Nums = 1;
    
    //LONG Number
    public static byte data_long_Nums = 1;
    
    
    public short[] animations = null;//ЖЏЛ­Цу
    /**
     * Owner set by SpriteX.init; it receives per-tick and end-of-pass callbacks.
     */
    public Figure figure = null;//ЙиПыЙмРэзїЭМПЊашвЊЕФ
    /**
     * Alternative owner, notified only at the end of the animation and only when figure is null.
     */
    public Frame gameFrame = null;
    public Object carry = null;//гУРДСЌНгЪ§Ип
    
    /**
     * 0.ВЅЗХШЁчх(СЌЮЊЦНГЃЖЏЛ­,ЙЅЛїЖЏЛ­,ЪмЙЅЛїЖЏЛ­,ЩЯЯТзѓгвЖЏЛ­ЕШ)     short
     * 1.ВЅЗХЖЏЛ­Ыїв§                                                    short
     * 2.днЭЃжЁЪ§                                                        byte
     * 
     * 3.днЭЃЕФжЁЪ§                                                      byte
     * 4.днЭЃЕФзюЖржЁЪ§                                                  byte
     * 
     * 5.ЕБЧАБОЕиЖЏЛ­Ыїв§    byte                                               
     * 6.ЧАКѓЦкЯрЖдЮЛжУ                                                   byte
     * 7.ЕБЧАХцКЯЖЏЛ­Ыїв§                                                 byte
     * 
     * 8.ЦГЕФЖЏЛ­ЫївбvectorЪ§(ЛависàЩшжУЕФ)                               byte
     * 9.ЕБЧАЧАКѓЪфГіЪ§Зж                                                byte
     * 
     * 10.ЕБЧАЖЏзї                                                      long byte
     * 
     * 11.ЕБЧАЖЏЛ­                                                      byte
     * 12.ЪЧЗёЪЧзДЬЌ(БЃГжЬиЪтаЇЙћзДЬЌ)                                    byte
     * 13.ЕБЧАХцКЯЕФЖЏЛ­ЪЧЪЧЗёПЩвдЪмЕНЗЩааЖЏЛ­                          byte
     */
    public byte[] data_byte = new byte[data_byte_Nums];
    public short[] data_short = new short[data_short_Nums];
    public int[] data_int = new int[data_int_Nums];
    public long[] data_long = new long[data_long_Nums];
    /**
     * After set(), comData refers to these same arrays, so assigning a new array to one of these
     * fields without calling set() again leaves comData pointing at the old array.
     */
    public CommData comData = new CommData();

    /**
     * set() runs first so that comData shares the freshly allocated arrays before any slot is
     * written.
     */
    public Player(){
    	set();
    	// A new player is drawn until SpriteX.endOfAnimation clears byte_visible.
    	Pub.setByteData(data_byte, byte_visible, VISIBLE);//ЯдЪОЕБЧАЖЏЛ­
    }
    /**
     * Stores references, not copies: a write through comData is seen by this object and the
     * reverse.
     */
    public void set(){
    	comData.dat_byte=data_byte;
    	comData.dat_int=data_int;
    	comData.dat_short=data_short;
    	comData.dat_long=data_long;
    }
	/**
	 * The reverse of set(): this object adopts the arrays comData now holds, so it reads and
	 * writes whatever state was last placed there; a null comData leaves the current arrays in
	 * place.
	 */
	public void reset() {
		if (comData != null) {
	    	data_byte = comData.dat_byte;
	    	data_int = comData.dat_int;
	    	data_short = comData.dat_short;
	    	data_long = comData.dat_long;
		}
	}
    
    /**
     * ЕБЧАЖЏзї
     * @return
     */
    public byte getAnimation(){
        // SpriteX uses this value as the row of animationData to play.
        return Pub.getByteData(data_byte, byte_curAnimation);
    }
    
    /**
     * ЕБЧАЗНЯђ
     * @return
     */
    public byte getDir(){
        return Pub.getByteData(data_byte, byte_curDir);
    }
    
    /**
     * ЕБЧАЖЏЛ­ЪфГіЪ§Зж
     * @return
     */
    public short getDataId(){
        return Pub.getShortData(data_short, short_dataId);
    }
    
    /**
     * No drawing in the base class; SpriteX draws at the stored position.
     */
    public void paint(MyGraphics g){
    }
    
    /**
     * Empty here; SpriteX stores the owner and the number of passes.
     */
    public void init(Object owner,short times){
    	
    }
    /**
     * ЩшжУWeaponЕФЮЛжУ
     * @param x
     * @param y
     */
    public void setPosition(int x, int y) {
    	// Coordinates are narrowed to short, so values outside -32768..32767 wrap, e.g. 40000 is
    	// stored as -25536.
    	Pub.setShortData(data_short, short_x, (short)x);
    	Pub.setShortData(data_short, short_y, (short)y);
    }
    public short getX() {
    	return Pub.getShortData(data_short, short_x);
    }

    public short getY() {
    	return Pub.getShortData(data_short, short_y);
    }
    
    /**Ьѓад: ЩшжУ                                                          <br>
     * @param dir
     */
    public void setDir(byte dir) {}
    
    /**Ьѓад: ЩшжУ                                                          <br>
     * @param action
     */
    public void setAction(byte action) {}
    
    /**
     * No-op here; SpriteX changes the animation without resetting its counters.
     */
    public void setNextAction(byte action) {
	}

    /**Ьѓад: дЄвхЭЃжЁЪ§                                                     <br>
     * @param stopFrame
     */
    public void setStopFrameTime(byte stopFrame) {
    	// Sets how many more times SpriteX.nextFrame reloads the pause after it advances a step.
    	Pub.setByteData(data_byte, byte_stopFrameTime, stopFrame);
    }
    
    /**Ьѓад: БЃГжЗЧЕФЕБЧАЕНЭЃжЁЪ§                                          <br>
     * @param stopFrame
     */
    public void setMaxStopFrame(byte stopFrame) {
    	// Stores the pause length and also starts a pause of that length at once, e.g. 3 makes the
    	// next three nextFrame calls only count down.
    	Pub.setByteData(data_byte, byte_maxStopFrame, stopFrame);
    	Pub.setByteData(data_byte, byte_stopFrame, stopFrame);
    }
    
    /**Ьѓад: ЕУЕНЕБЧАЕБЧАЧАЕФЭЃжЁЪ§                                         <br>
     */
    public byte getStopFrame() {
    	// Ticks left in the current pause.
    	return Pub.getByteData(data_byte, byte_stopFrame);
    }
    
    /**Ьѓад: її                                                            <br>
     * @param g
     * @param x
     * @param y
     * @param dir
     */
    public void paint(MyGraphics g, int x, int y,byte dir){
    	
	}

    /**
     * Hook called when the pass count runs out; empty here.
     */
    public void endOfAnimation(){
    	
    }
   
    /**
     * The box getters return 0 here; SpriteX reads them from sprite.coxBox.
     */
    public short getStartX(){
    	return 0;
    }
    public short getStartY(){
    	return 0;
    }
    public short getWidth(){
    	return 0;
    }
    public short getHeight(){
    	return 0;
    }
    
    /**
     * No stepping in the base class, and isEndFrame below reports false.
     */
    public void nextFrame(){
    	
    }
    public boolean isEndFrame(){
    	return false;
    }
}
