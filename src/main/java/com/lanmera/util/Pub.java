/*
 * Static helpers and shared global state for the rest of the program: screen and pointer codes,
 * font metrics, a shared Random, array getters and setters that tolerate indexes past the end,
 * byte conversions, array add and remove helpers that build new arrays, a UTF-8 style encoder and
 * decoder, and literal string split and replace. The integer expression evaluator cal splits text
 * on operators, recurses into sub-expressions, and passes each operand through
 * getSpecialNums(int). That method swaps codes 20000–20003 for the current fontHeight,
 * oneWordLength, Windows.width and Windows.height. getSpecialNums(int,int) decodes numeric layout
 * codes against a maximum; for its 30000 range it reads a formula from Manage.widgetLocalData[3]
 * and runs it through cal, which in turn uses lastIndexOf, lastMinusOf and replace.
 */
package com.lanmera.util;

import com.lanmera.data.CommData;
import com.lanmera.data.Manage;
import com.lanmera.tom.game.Windows;

import java.util.Random;
import java.util.Vector;

public class Pub {
	public static final byte Screen_A800_480 = 0;
	public static final byte Screen_A320_240 = 1;
	public static final byte Screen_J640_360 = 2;
	public static final byte Screen_A480_320 = 3;
	public static final byte Screen_J240_320 = 4;
	public static final byte Screen_J320_240 = 5;
	public static final byte Screen_J176_208 = 6;
	public static final byte Screen_J176_220 = 7;
	public static final byte Screen_J128_160 = 8;
	public static final byte Screen_J128_128 = 9;
	public static final byte Screen_A640_480 = 10;
	public static final byte Screen_A854_480 = 11;
	public static final byte Screen_A960_540 = 12;
	
	public static JFont font = null;
	/**
	 * Read by getSpecialNums(int) for code 20001; fontHeight below is read for code 20000 there
	 * and added to offsets 20001–20099 in getSpecialNums(int,int).
	 */
	public static int oneWordLength = 20;
	public static byte fontHeight=18;
	
	public static int[] goodsMoneys=new int[8];
	
	public static int[] gridMax=new int[4];
	
	public static byte repeatMax=40;
	
	/**
	 * Shared by getPlayerRandomName and getRandomNum, so every caller draws from the same
	 * sequence.
	 */
	public static Random ran = new Random();
	
	public static Adler32 checksum= new Adler32();
	
	/**
	 * Chooses the output by the runtime type of obj; a null or any other type prints nothing. Each
	 * supported type prints a separator line and a type tag before the values.
	 */
	public static void println(Object obj){
		if(obj instanceof String){
			System.out.println("===================================");
			System.out.println("println-String");
			System.out.println((String)obj);
		}else if(obj instanceof String[]){
			String[] temp=(String[])obj;
			System.out.println("===================================");
			System.out.println("println-String[]");
			for(int i=0;i<temp.length;i++){
				System.out.println(temp[i]);
			}
		}else if(obj instanceof int[]){
			int[] temp=(int[])obj;
			System.out.println("===================================");
			System.out.println("println-int[]");
			for(int i=0;i<temp.length;i++){
				System.out.print(temp[i]);
				System.out.print("   ");
			}
			System.out.println("");
		}else if(obj instanceof short[]){
			short[] temp=(short[])obj;
			System.out.println("===================================");
			System.out.println("println-short[]");
			for(int i=0;i<temp.length;i++){
				System.out.print(temp[i]);
				System.out.print("   ");
			}
			System.out.println("");
		}else if(obj instanceof byte[]){
			byte[] temp=(byte[])obj;
			System.out.println("===================================");
			System.out.println("println-byte[]");
			for(int i=0;i<temp.length;i++){
				// Masking with 0xff shows each byte unsigned, so -1 prints as 255; the byte[][]
				// branch below prints the signed values.
				System.out.print(temp[i]&0xff);
				System.out.print("   ");
			}
			System.out.println("");
		}else if(obj instanceof short[][]){
			short[][] temp=(short[][])obj;
			System.out.println("===================================");
			System.out.println("println-short[][]");
			for(int i=0;i<temp.length;i++){
				for(int j=0;j<temp[i].length;j++){
					System.out.print(temp[i][j]);
					System.out.print("   ");
				}
				System.out.println("");
			}
			System.out.println("");
		}else if(obj instanceof int[][]){
			int[][] temp=(int[][])obj;
			System.out.println("===================================");
			System.out.println("println-int[][]");
			for(int i=0;i<temp.length;i++){
				for(int j=0;j<temp[i].length;j++){
					System.out.print(temp[i][j]);
					System.out.print("   ");
				}
				System.out.println("");
			}
			System.out.println("");
		}else if(obj instanceof byte[][]){
			byte[][] temp=(byte[][])obj;
			System.out.println("===================================");
			System.out.println("println-int[][]");
			for(int i=0;i<temp.length;i++){
				for(int j=0;j<temp[i].length;j++){
					System.out.print(temp[i][j]);
					System.out.print("   ");
				}
				System.out.println("");
			}
			System.out.println("");
		}
		
	
	}
	
	public static byte getThisIndexBit(int num,int index){
		// For a negative shifted value, % 2 gives -1 rather than 1, so the test is against zero.
		// Example: num 6, index 1 gives 6>>1 = 3, and 3 % 2 = 1, so the result is 1.
		return (byte)(((num>>index)%2)==0?0:1);
	}
	
	public static int getAbs(int num){
		return Math.abs(num);
	}
	
	
	public static final byte Pointer_No=0;
	public static final byte Pointer_Small=1;
	public static final byte Pointer_Large=2;
	public static byte isPointer=Pointer_No;
	
	
	public static int resId = 0;
	
	public static int moneys=0;
	
	public static boolean closeMusic=false;
	public static boolean CloseVibrate=false;
	
	
	/**
	 * Only index >= data.length is caught, and it returns the default here and in the getters
	 * below; a negative index or a null array still throws. Only a stored value of exactly 1 reads
	 * as true.
	 */
	public static boolean getBooleanData(byte[] data,int index){
		if(index<data.length){
			return data[index]==1?true:false;
		}
		
		return false;
	}
	
	public static final byte Boolean_true=1;
	public static final byte Boolean_false=0;
	
	/**
	 * Big-endian: the lowest byte goes last, so 0x01020304 gives {1,2,3,4}.
	 */
	public static byte[] getBytes(int s) {
	    byte[] buf = new byte[4];
	    for (int i = buf.length - 1; i >= 0; i--) {
	        buf[i] = (byte) (s & 0xff);
	        s >>= 8;
	    }
	    return buf;
	    
	}
	
	/**
	 * Keeps only the low 16 bits, big-endian: 0x12345 gives {0x23,0x45}.
	 */
	public static byte[] getShorts(int s) {
	    byte[] buf = new byte[2];
	    
	    for (int i = buf.length - 1; i >= 0; i--) {
	        buf[i] = (byte) (s & 0xff);
	        s >>= 8;
	    }
	    return buf;
	    
	}
	
	/**
	 * Puts the high 16 bits at ss[index] and the low 16 at ss[index+1]. Example: 0x00010002 gives
	 * 1 and 2; ss needs room for index+1.
	 */
	public static void getShorts(int s,short[] ss,int index) {
		ss[index]=(short)((s >> 16) & 0xFFFF);
    	ss[index+1]=(short)(s & 0xFFFF);
	}
	
	public static byte getByteData(byte[] data,int index){
		if(index<data.length){
			return data[index];
		}
		
		return 0;
	}
	
	public static short getShortData(short[] data,int index){
		if(index<data.length){
			return data[index];
		}
		
		return 0;
	}
	
	public static int getIntData(int[] data,int index){
		if(index<data.length){
			return data[index];
		}
		
		return 0;
	}
	
	public static long getLongData(long[] data,int index){
		if(index<data.length){
			return data[index];
		}
		
		return 0;
	}
	
	public static String getStringData(String[] data,int index){
		if(index<data.length){
			return data[index];
		}
		
		return null;
	}
	
	/**
	 * Each nextInt() % 20735 lies strictly between -20735 and 20735, so getAbs cannot overflow.
	 * Each of the three chars falls between code points 19968 and 40702.
	 */
	public static String getPlayerRandomName(){
		StringBuffer temp=new StringBuffer();
		
		for(int i=0;i<3;i++){
			temp.append((char)(19968+getAbs(ran.nextInt()%20735)));
		}
		
		return temp.toString();
	}
	
	/**
	 * Returns the largest i whose suffix still contains to, which is where the last occurrence
	 * starts. For a non-empty to this matches String.lastIndexOf; each step builds a new
	 * substring.
	 */
	public static int lastIndexOf(String s,String to){
		for(int i=s.length()-1;i>-1;i--){
			if(s.substring(i).indexOf(to)!=-1){
				return i;
			}
		}
		
		return -1;
	}
	
	/**
	 * Returns the start of the last '-' that follows a digit, or -1. A '-' after another operator,
	 * as in "10--3" or "2*-3", is the sign of the operand after it.
	 */
	private static int lastMinusOf(String s){
		// The loop stops at i = 1, so a '-' at position 0 is never a split point and "-5" stays a
		// plain number.
		for(int i=s.length()-1;i>0;i--){
			if(s.charAt(i)=='-'&&Character.isDigit(s.charAt(i-1))){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Only the four exact codes are replaced; 20004 and every other value come back unchanged. If
	 * Windows.width were 480, the operand 20002 would read as 480.
	 */
	public static int getSpecialNums(int num){
		if(num>=20000&&num<30000){
			if(num==20000){
				num=fontHeight;
			}else if(num==20001){
				num=oneWordLength;
			}else if(num==20002){
				num=Windows.width;
			}else if(num==20003){
				num=Windows.height;
			}
		}
		return num;
	}
	
	/**
	 * Evaluates an integer expression held in a string, e.g. "(2+3)*4" gives "20". The last '(' is
	 * the innermost group; it is evaluated and substituted, and the result is evaluated again.
	 * Splits happen on the last '+', then the last '-' that follows a digit (any other '-' is the
	 * sign of an operand, so "10-(2-5)" gives 13), then the later of the last '*' and the last '/',
	 * so "7-2-1" gives 4 and "8*2/4" gives 4. Division truncates toward zero.
	 */
	public static String cal(String str){
		if(str.indexOf("(")>=0){
			// Because this '(' is the last one, the first ')' after it closes it, so inner holds
			// no parentheses.
			String afterParen=str.substring(lastIndexOf(str, "(")+1);
			String inner=afterParen.substring(0,afterParen.indexOf(")"));
			// replace swaps every copy of the same group at once: in "(1+1)*(1+1)" the inner text
			// "1+1" gives "2", and the string becomes "2*2".
			String reduced=replace(str, "("+inner+")", cal(inner));
			// The tests use > 0, so a result that is only a leading minus, such as "-3" from
			// "(0-3)", is returned as is rather than evaluated again.
			if(reduced.indexOf("+")>0||reduced.indexOf("-")>0||reduced.indexOf("*")>0||reduced.indexOf("/")>0||reduced.indexOf("(")>0){
				return cal(reduced);
			}else{
				return reduced;
			}
		}else if(str.indexOf("+")>=0){
			// Splitting at the last '+' makes the right operand a single term and the left side
			// everything before it, which gives left-to-right order. An empty operand, as in "+3",
			// makes Integer.parseInt throw NumberFormatException.
			String str1=str.substring(0,lastIndexOf(str, "+"));
			String str2=str.substring(lastIndexOf(str, "+")+1);
			if(str1.indexOf("+")>0||str1.indexOf("-")>0||str1.indexOf("*")>0||str1.indexOf("/")>0){
				str1=cal(str1);
			}
			if(str2.indexOf("+")>0||str2.indexOf("-")>0||str2.indexOf("*")>0||str2.indexOf("/")>0){
				str2=cal(str2);
			}
			// Each operand goes through getSpecialNums, so with fontHeight 18, "20000+2" gives
			// "20". A partial result that comes out as 20000–20003 is swapped in the same way.
			return ""+(getSpecialNums(Integer.parseInt(str1))+getSpecialNums(Integer.parseInt(str2)));
		}else if(lastMinusOf(str)>=1){
			String str1=str.substring(0,lastMinusOf(str));
			String str2=str.substring(lastMinusOf(str)+1);
			if(str1.indexOf("+")>0||str1.indexOf("-")>0||str1.indexOf("*")>0||str1.indexOf("/")>0){
				str1=cal(str1);
			}
			if(str2.indexOf("+")>0||str2.indexOf("-")>0||str2.indexOf("*")>0||str2.indexOf("/")>0){
				str2=cal(str2);
			}
			
			return ""+(getSpecialNums(Integer.parseInt(str1))-getSpecialNums(Integer.parseInt(str2)));
		}else if(str.indexOf("*")>=0&&lastIndexOf(str, "*")>lastIndexOf(str, "/")){
			String str1=str.substring(0,lastIndexOf(str, "*"));
			String str2=str.substring(lastIndexOf(str, "*")+1);
			// In "2*-3" the right operand "-3" has its '-' at position 0, so it is not evaluated
			// again and parses directly, giving -6.
			if(str1.indexOf("+")>0||str1.indexOf("-")>0||str1.indexOf("*")>0||str1.indexOf("/")>0){
				str1=cal(str1);
			}
			if(str2.indexOf("+")>0||str2.indexOf("-")>0||str2.indexOf("*")>0||str2.indexOf("/")>0){
				str2=cal(str2);
			}
			return ""+getSpecialNums(Integer.parseInt(str1))*getSpecialNums(Integer.parseInt(str2));
		}else if(str.indexOf("/")>=0){
			String str1=str.substring(0,lastIndexOf(str, "/"));
			String str2=str.substring(lastIndexOf(str, "/")+1);
			if(str1.indexOf("+")>0||str1.indexOf("-")>0||str1.indexOf("*")>0||str1.indexOf("/")>0){
				str1=cal(str1);
			}
			if(str2.indexOf("+")>0||str2.indexOf("-")>0||str2.indexOf("*")>0||str2.indexOf("/")>0){
				str2=cal(str2);
			}
			// A right operand of zero makes this throw ArithmeticException.
			return ""+getSpecialNums(Integer.parseInt(str1))/getSpecialNums(Integer.parseInt(str2));
		}else{
			return str;
		}
	}
	
	/**
	 * Values from -1998 to 1999 come back unchanged. Every other value goes through one range
	 * below, and anything left over comes back as 0, including 20000, 5000–10000, 40000 and up,
	 * and -1999 and below.
	 */
	public static int getSpecialNums(int index,int max){
		if(index>=2000||index<=-1999){
			if(index>=2000&&index<4000){
				// The offset above 2000 is subtracted from max: with max 480, 2010 gives 470.
				index=max-(index-2000);
			}else if(index>10000&&index<20000){
				// cut is the last digit. With max 480, 10302 gives 480/2 + 302 = 542; a last digit
				// of 0, as in 10010, throws ArithmeticException.
				int cut=index%1000%10;
				index=(max/cut+index%1000);
			}else if(index>20000&&index<30000){
				if(index<20100){
					// 20001–20099 add their offset to fontHeight: with fontHeight 18, 20005 gives
					// 23. 20100–29999 give 0.
					index=(index%20000)+fontHeight;
				}else{
					index=0;
				}
			}else if(index>=30000&&index<40000){
				// Element 3 of Manage.widgetLocalData must be a String[] holding at least
				// index-29999 formulas; cal evaluates the chosen one, and the result must parse as
				// an int.
				String[] formula=((String[])Manage.widgetLocalData[3]);
				index=Integer.parseInt(cal(formula[index-30000]));
			}else if(index>=4000&&index<5000){
				index=index-4000;
			}else{
				index=0;
			}
		}
		
		return index;
	}
	
	/**
	 * As with the getters, an index at or past the end is silently ignored, while a negative index
	 * throws.
	 */
	public static void setBooleanData(byte[] data,int index,boolean bool){
		if(index<data.length){
			data[index]=bool?Boolean_true:Boolean_false;
		}
		
	}
	
	public static void setByteData(byte[] data,int index,byte dat){
		if(index<data.length){
			data[index]=dat;
		}
		
	}
	
	public static void setShortData(short[] data,int index,short dat){
		if(index<data.length){
			data[index]=dat;
		}
	}
	
	public static void setIntData(int[] data,int index,int dat){
		if(index<data.length){
			data[index]=dat;
		}
	}
	
	public static void setStringData(String[] data,int index,String s){
		if(index<data.length){
			data[index]=s;
		}
	}
	
	public static void setLongData(long[] data,int index,long s){
		if(index<data.length){
			data[index]=s;
		}
	}
	
	/**
	 * The rectangle at (sax,say) of size sw by sh is tested against (x,y,w,h). Horizontal overlap
	 * must be strict, but vertical overlap counts edges that only touch: with say 0, sh 10 and y
	 * 10, the vertical test passes.
	 */
	public static boolean isIntersection(int sax,int say,int sw,int sh,int x,int y,int w,int h){
		if(sax<=x){
			if(x-sax<sw){
				if(say<=y){
					if(y-say<=sh){
						return true;
					}
				}else{
					if(say-y<=h){
						return true;
					}
				}
			}
		}else{
			if(sax-x<w){
				if(say<=y){
					if(y-say<=sh){
						return true;
					}
				}else{
					if(say-y<=h){
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	public static boolean isIntersection(int sax,int say,int x,int y,int w,int h){
		int sw=40;
		int sh=40;
		
		// Tests a 40 by 40 box centred on (sax,say), so its corner sits 20 to the left and 20
		// above the point.
		return isIntersection(sax-sw/2, say-sh/2, sw, sh, x, y, w, h);
	}
	
	
	/**
	 * Both bytes are read as 0–255. For x below 16 the result is x*252+y, so (1,10) gives 262.
	 * Otherwise it is -((x-224)*252+y), so (byte)224 with 5 gives -5.
	 */
	public static int mergeData(byte x,byte y){
		int n=x;
		int m=y;
		
		if(n<0){
			n=256+n;
		}
		
		if(m<0){
			m=256+m;
		}
		
		return n<16?(n*252+m):-((n-224)*252+m);
	}
	
	/**
	 * regex is matched as literal text, not as a pattern. Empty pieces are dropped, so
	 * split("a,,b,", ",") gives {"a","b"}.
	 */
	public static String[] split(String original,String regex){
		Vector v = new Vector(); 
		int startIndex = 0; 
		int index =original.indexOf(regex); 
		while(index < original.length() && index!=-1){ 
			String temp=original.substring(startIndex, index); 
			if(temp!=null&&!temp.equals("")){ 
				v.addElement(temp);
			}
		  
			startIndex = index+regex.length(); 
			index=original.indexOf(regex,startIndex);
		} 
		
		String temp=original.substring(startIndex); 
		
		if(temp!=null&&!temp.equals("")){ 
			v.addElement(temp);
		}
		
		String[] str=new String[v.size()];
		
		for(int i=0;i<v.size();i++){
			str[i]=(String)v.elementAt(i);
		}
		
		return str;
	}
	
	   public static int getInt(byte[] buf)
	    {
	        // A null array or one longer than four bytes gives 0. Shorter arrays build a smaller
	        // big-endian value, so {1,0} gives 256 and an empty array gives 0.
	        if (buf == null || buf.length > 4)
	        {
	            return 0;
	        }

	        int r = 0;
	        for (int i = 0; i < buf.length; i++)
	        {
	            r <<= 8;
	            r |= (buf[i] & 0x00000000ff);
	        }

	        return r;
	    }
	    
	    /**
	     * Reads eight bytes little-endian, the first byte being the lowest. This is the reverse of
	     * getLongBytes, so getLong(getLongBytes(1),0) gives 1L<<56.
	     */
	    public static long getLong(byte[] b,int index)
	    {
	        long s0 = b[index] & 0xff;
	        long s1 = b[index+1] & 0xff;
	        long s2 = b[index+2] & 0xff;
	        long s3 = b[index+3] & 0xff;
	        long s4 = b[index+4] & 0xff;
	        long s5 = b[index+5] & 0xff;
	        long s6 = b[index+6] & 0xff;
	        long s7 = b[index+7] & 0xff;

	        s1 <<= 8;
	        s2 <<= 16;
	        s3 <<= 24;
	        s4 <<= 8 * 4;
	        s5 <<= 8 * 5;
	        s6 <<= 8 * 6;
	        s7 <<= 8 * 7;
	        return s0 | s1 | s2 | s3 | s4 | s5 | s6 | s7;
	    }
	    
	    /**
	     * Big-endian, the same result as bytesToInt.
	     */
	    public static int getInt(byte []bb, int index) {    
	        return (   ((bb[index + 0] & 0xff) << 24) 
	                 | ((bb[index + 1] & 0xff) << 16) 
	                 | ((bb[index + 2] & 0xff) << 8) 
	                 | ((bb[index + 3] & 0xff) << 0) 
	                        );    
	    }
	    
	    /**
	     * Big-endian, and the cast keeps the sign: {0xFF,0xFE} gives -2.
	     */
	    public static short bytesToShort(byte[] data, int offset) {    
	        return (short) (   ((data[offset++] & 0xff) << 8) 
	                 | ((data[offset++] & 0xff) << 0) 
	                        );    
	    }
	    
	    public static int bytesToInt(byte[] data, int offset) {    
	        return (((data[offset + 0] & 0xff) << 24)    
	                | ((data[offset + 1]& 0xff) << 16)    
	                | ((data[offset + 2] & 0xff) << 8)    
	                | (data[offset + 3] & 0xff));    
	    }
	    
	    /**
	     * Removes the element at index. A one-element array always becomes empty, whatever index
	     * is.
	     */
	    public static short[] delShort(short[] src,short index)
	    {
	        // 定义一个新的数组 res
	        short[] newres;
	        if(src==null)
	        {
	        	newres=null;
	        }
	        else if(src.length==1)
	        {
	        	newres=new short[0];
	        }
	        else
	        {
	        
	        // 将 res 的长度设为 src 的长度减 1
	        newres = new short[src.length - 1];
	        
	        // 调用 System.arraycopy 将 src 中被删除元素前后的内容复制到 res 中
	        System.arraycopy(src, 0, newres, 0, index);
	        // Moves the elements after index down by one. A negative index, or one at or past
	        // src.length, makes arraycopy throw.
	        System.arraycopy(src, index+1, newres, index, src.length-1-index);
	        }
	        return newres;
	    }
	    
	    /**
	     * Removes nums elements starting at index: {1,2,3,4,5} with index 1 and nums 2 gives
	     * {1,4,5}. A one-element array becomes empty whatever the arguments, and a range past the
	     * end throws.
	     */
	    public static short[] delShort(short[] src,int index,int nums){
	    	short[] newres;
	    	
	    	if(src==null){
	    		newres=null;
	    	}else if(src.length==1){
	    		newres=new short[0];
	    	}else{
		        newres = new short[src.length - nums];
		        
		        System.arraycopy(src, 0, newres, 0, index);
		        System.arraycopy(src, index+nums, newres, index, src.length-index-nums);
	    	}
	    	
	    	return newres;
	    }
	    
	    /**
	     * A null src throws. Example: {5,6,7} with index 2 gives {5,6}, and the guard below skips
	     * the second copy because nothing follows.
	     */
	    public static byte[] delByte(byte[] src,int index)
	    {
	        // 定义一个新的数组 res
	        byte[] newres;
	        // A one-element array yields null here, while delShort yields an empty array.
	        if(src.length==1){
	       	 newres=null;
	        }   else {
	        
	        // 将 res 的长度设为 src 的长度减 1
	        newres = new byte[src.length - 1];
	        
	        // 调用 System.arraycopy 将 src 中被删除元素前后的内容复制到 res 中
	        System.arraycopy(src, 0, newres, 0, index);
	        if(index+1<src.length)
	        System.arraycopy(src, index+1, newres, index, src.length-1-index);
	        }
	        
	        // res复制完毕,返回
	        return newres;
	    }
	    
	    /**
	     * A null src throws; a one-element array gives null, not an empty array.
	     */
	    public static CommData[] delObject(CommData[] src,int index)
	    {
	        // 定义一个新的数组 res
	    	CommData[] newres = null;
       
	        // 如果原数组长度已经为1,直接令新数组为 null 即可.arraycopy会报数组访问越界异常
	        if(src.length!=1)
	        {
	        
	        // 将 res 的长度设为 src 的长度减 1
	        newres = new CommData[src.length - 1];
	        
	        // 调用 System.arraycopy 将 src 中被删除元素前后的内容复制到 res 中
	        System.arraycopy(src, 0, newres, 0, index);
	        if(index+1<src.length)
	        	System.arraycopy(src, index+1, newres, index, src.length-index-1);
	        }
	        
	        // res复制完毕,返回
	        return newres;
	    }
	    
	    /**
	     * A null src counts as empty, so the result is {val}. Every call copies the whole array,
	     * so appending n bytes one at a time costs time in proportion to n squared.
	     */
	    public static byte[] addByte(byte[] src,byte val)
	    {
	    	int len=0;
	    	if(src!=null){
	    		len=src.length;
	    	}
	        byte[] newres = new byte[len + 1];
	        if(src!=null){
	        	System.arraycopy(src, 0, newres, 0, len);
	        }
	        newres[len] = val;
	        
	        return newres;
	    }
	    
	    public static short[] addShort(short[] src,short val)
	    {
	        // 定义一个新的数组 res
	        short[] newres;
	        
	        // 如果原数组为null,直接令新数组只含 val 即可.对 null 数组复制会报异常
	        if(src==null)
	        {
	        	newres = new short[]{ val };
	        }
	        else
	        {   	
		        // 将 res 的长度设为 src 的长度加 1
		        int len = src.length;
		       
		        newres = new short[len + 1];
		        
		        // 调用 System.arraycopy 将 src 的所有内容复制到 res 中,并且 val 作为最后一个元素添加
		        System.arraycopy(src, 0, newres, 0, len);
		        newres[len] = val;
	        }
	        
	        // res复制完毕,返回
	        return newres;
	    }
	    
	    public static CommData[] addObject(CommData[] src,CommData val)
	    {
	    	int len=0;
	    	if(src!=null){
	    		len=src.length;
	    	}
	        CommData[] newres = new CommData[len + 1];
	        if(src!=null){
	        	System.arraycopy(src, 0, newres, 0, len);
	        }
	        newres[len] = val;
	        
	        return newres;
	    }
	    
	    /**
	     * Big-endian: the lowest byte of s lands at index 7.
	     */
	    public static byte[] getLongBytes(long s) {
		    byte[] buf = new byte[8];
		    for (int i = buf.length - 1; i >= 0; i--) {
		        buf[i] = (byte) (s & 0xff);
		        s >>= 8;
		    }
		    return buf;
		}
	    
	    public static String decodeUTF(byte[] src){
			return decodeUTF(src, 0, src.length);
		}
	    
	    /**
	     * ch starts as '~', so an unrecognized byte at the very start gives '~'. Bytes 0x80–0xC0
	     * match no branch, and the char before them is appended again. Each multi-byte branch
	     * moves pos across its continuation bytes, and the pos++ at the bottom steps past the last
	     * one.
	     */
	    public static String decodeUTF(byte[] src,int startIndex,int len){
			// 无法识别的字节沿用上一个字符
			char ch = '~';
			StringBuffer decode = new StringBuffer();
			int pos = startIndex;
			while (pos < startIndex+len) {
				int c_start = src[pos] & 0xFF;
				if (c_start < 128) {
					ch = (char) c_start;
				} else if (c_start > 0xC0) {
					if (c_start < 0xE0) {
						pos++;
						// Two-byte form, lead bytes 0xC1–0xDF: {0xC3,0xA9} gives (3<<6)+41 = 233.
						ch = (char) (((c_start & 0x1F) << 6) + (src[pos] & 0x3F));
					} else if (c_start <= 0xEF) {
						pos++;
						int i = ((c_start & 0x0F) << 12);
						i += ((src[pos] & 0x3F) << 6);
						pos++;
						i += (src[pos] & 0x3F);
						ch = (char) i;
					} else if (c_start <= 0xF7) {
						pos++;
						int i = ((c_start & 0x0F) << 18);
						i += ((src[pos] & 0x3F) << 12);
						pos++;
						i += ((src[pos] & 0x3F) << 6);
						pos++;
						i += (src[pos] & 0x3F);
						// The cast to char keeps only the low 16 bits of the assembled value.
						ch = (char) i;
					} else if (c_start <= 0xFB) {
						pos++;
						int i = ((c_start & 0x0F) << 24);
						i += ((src[pos] & 0x3F) << 18);
						pos++;
						i += ((src[pos] & 0x3F) << 12);
						pos++;
						i += ((src[pos] & 0x3F) << 6);
						pos++;
						i += (src[pos] & 0x3F);
						ch = (char) i;
					} else {
						int i = ((c_start & 0x0F) << 30);
						i += ((src[pos] & 0x3F) << 24);
						pos++;
						i += ((src[pos] & 0x3F) << 18);
						pos++;
						i += ((src[pos] & 0x3F) << 12);
						pos++;
						i += ((src[pos] & 0x3F) << 6);
						pos++;
						i += (src[pos] & 0x3F);
						pos++;
						ch = (char) i;
					}
				}
				pos++;
				decode.append(ch);
			}
			return decode.toString();
		}
	    
	    /**
	     * A null or empty string returns null, not an empty array. A char from charAt is at most
	     * 65535, so a supplementary character arrives as two surrogate chars and each becomes its
	     * own three-byte sequence.
	     */
	    public static byte[] encodeUTF(String src) {
			byte[] bs = null;
			if (src != null) {
				for (int i = 0; i < src.length(); i++) {
					int cs = src.charAt(i);
					if ((cs >= 0) && (cs <= 127)) {
						bs = addByte(bs, (byte) (cs));
					} else if ((128 <= cs) && (cs <= 2047)) {
						// Example: char 233 gives a lead byte of 3+192 = 0xC3, and utfByte adds
						// 41+128 = 0xA9, the pair that decodeUTF turns back into 233.
						bs = addByte(bs, (byte) ((cs >> 6) + 192));
						bs = utfByte(bs, cs, 1);
					} else if ((2048 <= cs) && (cs <= 65535)) {
						bs = addByte(bs, (byte) ((cs >> 12) + 224));
						bs = utfByte(bs, cs, 2);
					} else if ((65536 <= cs) && (cs <= 2097151)) {
						bs = addByte(bs, (byte) ((cs >> 18) + 240));
						bs = utfByte(bs, cs, 3);
					} else if ((2097152 <= cs) && (cs <= 67108863)) {
						bs = addByte(bs, (byte) ((cs >> 24) + 248));
						bs = utfByte(bs, cs, 4);
					} else if ((67108864 <= cs) && (cs <= 2147483647)) {
						bs = addByte(bs, (byte) ((cs >> 30) + 252));
						bs = utfByte(bs, cs, 5);
					}
				}
				return bs;
			} else {
				return bs;
			}
		}
	    
	    /**
	     * Appends len continuation bytes, the highest 6-bit group first, each marked with 0x80.
	     */
	    static byte[] utfByte(byte[] bs, int ch, int len) {
			for (int i = len - 1; i >= 0; i--) {
				bs = addByte(bs, (byte) (((ch >> i * 6) & 0x3F) + 0x80));
			}
			return bs;
		}
	    
	    public static String replace(String s, String from, String to) {
	        // Each pass searches again from the start of the new string, so replaced text can
	        // match again: replace("aaa","aa","a") gives "a", not "aa".
	        for (int index = s.indexOf(from); index != -1; index = s.indexOf(from))
	        {
	            StringBuffer temp = new StringBuffer();
	            temp.append(s.substring(0, index));
	            temp.append(to);
	            temp.append(s.substring(from.length() + index));
	            s = temp.toString();
	        }
	        return s;
	    }
	    
	    public static int getRandomNum(int max,boolean negative){
	    	// With max 10, negative true gives -9 to 9 and false gives 0 to 9; a max of 0 throws
	    	// ArithmeticException.
	    	return negative?(ran.nextInt()%max):getAbs(ran.nextInt()%max);
	    }
	    
}
