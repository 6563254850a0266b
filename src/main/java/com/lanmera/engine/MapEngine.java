/*
 * Loads a tile map from a binary file into per-cell bytes, per-floor object lists and a background
 * colour table, then paints it each frame and answers walkability questions from the same cell
 * bytes. loadMap parses the file, hands the cells to the A* pathfinder, prerenders the tile layer
 * into bgBuffer when mapBuffer is 2, finds the start cell and can build figures from floor 0.
 * paint gets the scroll offset from the camera figure through setOffXY, adds the dx/dy shift, and
 * draws the floors in a fixed back-to-front order, with floor 3 depth-sorted together with the
 * figures. Tile size, offsets and the screen-effect counters are static, so all instances share
 * them and the latest loadMap sets the tile size for every one.
 */
package com.lanmera.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.lanmera.data.Figure;
import com.lanmera.data.ImageData;
import com.lanmera.data.Manage;
import com.lanmera.tom.game.Game;
import com.lanmera.tom.game.Windows;
import com.lanmera.util.JDraw;
import com.lanmera.util.JFile;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

import java.lang.reflect.Array;
import java.util.Vector;

public class MapEngine {
	/**
	 * Read from the map file in loadMap; every pixel-to-cell conversion divides by these, so a map
	 * must be loaded before any paint or movement query.
	 */
	public static byte tile_h;
	public static byte tile_w;

	/**
	 * Grid size in cells; width and height in pixels are these times the tile size.
	 */
	public short tileRows;
	public short tileColumns;
	/**
	 * Three bytes per cell, row-major with tileColumns cells per row: image id, 1-based tile
	 * index, then the event attribute that getEvent and couldMove read.
	 */
	public byte[] mapByteData = null;
	/**
	 * Indexed [floor][entry][field] with fields image id, x and bottom y; six floors are allocated
	 * per load and a floor the file does not mention stays null. Floor 0 holds figure placements
	 * for initMapPlayer and is not painted as images by paint.
	 */
	public short wholeLayerData[][][] = null;
	public byte [] fog = null;
	public Figure camera = null;// 地图镜头
	public ImageData img = null;
	public Vector player = new Vector();// 地图上人物
	public Vector ourGroupPlayer = new Vector();
	 public Vector door = new Vector();

	/**
	 * Starts at -1 so that the first init with any other id loads a map.
	 */
	public int id = -1;// 地图ID
	public int width = 0;
	public int height = 0;
	/**
	 * A value of 2 prerenders all tiles into bgBuffer once per map; any other value redraws the
	 * visible tiles every frame through paintTiles.
	 */
	public byte mapBuffer = 2;

	/**
	 * Filled from the file header; entry 0 is passed as the fill for the whole screen before
	 * anything else is drawn.
	 */
	public int[] mapBgData = null;
	/**
	 * Pixel position of a cell marked mapStartPos; when several cells carry it the last one in
	 * row-major order wins, and when none does the previous map's value is kept.
	 */
	public short start_x = 0;
	public short start_y = 0;

	// 寻路A*算法
	public AStar aStar = new AStar();

	/**
	 * Event codes compared with the third byte of each cell.
	 */
	public final static byte mapNoMove = 1;
	public final static byte mapStartPos = 2;
	public final static byte mapEvent = 3;
	public final static byte mapStartPos_Event = 4;

	public ImageData bgBuffer = null;

	/**
	 * ox and oy hold the offset computed in setOffXY; dx and dy are an extra shift set by
	 * setMoveScene, and drawing always uses their sums.
	 */
	public static int cameraPlayerId = 0;
	public static int ox = 0;
	public static int oy = 0;
	public static int dx = 0;
	public static int dy = 0;
	/**
	 * Frames of shake left; while it is positive setOffXY adds earthquakeDis[earthquake - 1] to
	 * oy, so a start of 6 walks the table from its last entry to its first, and the value must not
	 * exceed 6.
	 */
	public static byte earthquake = 0;
	public static byte[] earthquakeDis = new byte[] {-8, 0, -5, 0, -2, 0 };
	/**
	 * Frame counters for the two full-screen overlays; paint decrements each once per frame while
	 * it is positive.
	 */
	public static byte black=0;
	public static byte blackscreen=0;

	public final static byte Monster = 0;
	/**
	 * Returned by getEvent and the three-argument couldMove for a blocked or out-of-range
	 * position.
	 */
	public final static byte CoverMe = 1;
	public final static byte MeTread = 2;
	public final static byte WithMe = 3;
	public final static byte MoveOne = 4;
	public final static byte MoveTwo = 5;
	
	/**
	 * Makes sure a camera figure exists at 0,0 so setOffXY has something to follow before
	 * setCamera(Figure) is called.
	 */
	public MapEngine() {
		setCamera();
	}

	/**
	 * Reloads only when the id changes; figures and doors from the previous map are cleared first,
	 * and loadMap with add true rebuilds figures from floor 0.
	 */
	public void init(int ID) {
		if (id != ID) {
			id = ID;

			if (!(player.isEmpty())) {
				player.removeAllElements();
			}
			if(!door.isEmpty()){
				door.removeAllElements();
			}
			
			loadMap(ID, true);

		}
	}

	/** 初始化相机 */
	public void setCamera() {
		// Creates a placeholder only when no camera is set, so a figure passed to
		// setCamera(Figure) is kept.
		if (camera == null) {
			camera = new Figure();
			camera.setAx(0);
			camera.setAy(0);
		}
	}
	
	public void paintTrans(MyGraphics g, int _ox, int _oy) {
		// Draws each door figure that carries a player; doors without one are skipped.
		if (!door.isEmpty()) {
			for (int i = 0; i < door.size(); i++) {
				Figure fig = (Figure) door.elementAt(i);
				if (fig.player != null) {
					fig.player.paint(g);
				}
			}
		}
	}

	/** 绘制背景 */
	public boolean paint(MyGraphics g) {
		// mapBgData is set only by loadMap, so this returns false until a map has been loaded.
		if (mapBgData == null)
			return false;
		setOffXY();
		// World coordinates minus this sum give screen coordinates for every layer below.
		int x=ox+dx;
		int y=oy+dy;
		JDraw.fillRect(g, 0, 0, Windows.width, Windows.height, mapBgData[0]);
		// 画第0层
		long ms1 = System.currentTimeMillis();
		if (mapBuffer == 2) {
			JDraw.setClip(g, 0, 0, Windows.width, Windows.height);
			// The whole prerendered map is drawn at the negative offset and the screen clip crops
			// it.
			JDraw.drawImage(g, bgBuffer, -x, -y);
		} else {
			paintTiles(g, x, y, false);
		}
		long ms2 = System.currentTimeMillis();
		
		//画天上(不跟着人物)
		ms1 = System.currentTimeMillis();
		// Floors 5 and 4 scroll horizontally at a tenth and a half of the camera x but vertically
		// with the camera; with x at 300 they shift by 30 and 150 pixels while floor 2 shifts by
		// 300.
		paintOneFloor(g, 5, x / 10, y);
		ms2 = System.currentTimeMillis();
		ms1 = System.currentTimeMillis();
		paintOneFloor(g, 4, x / 2, y);
		ms2 = System.currentTimeMillis();
		// 画第2层
		ms1 = System.currentTimeMillis();
		// Floor 2 and doors come first, then the optional overlay, then floor 3 with figures, then
		// floor 1, so floor 1 objects cover figures.
		paintOneFloor(g, 2, x, y);
		paintTrans(g, x, y);
		ms2 = System.currentTimeMillis();
		ms1 = System.currentTimeMillis();
		// While counting down, the overlay is drawn before floor 3, so figures and floor 1 appear
		// on top of it.
		if(blackscreen>0){
			JDraw.fillRGBRect(g, 0, 0, Windows.width, Windows.height, 0x05);
			blackscreen--;
		}
		paintOneFloorWithMe(g, 3, x, y);
		ms2 = System.currentTimeMillis();
		// 画第1层
		ms1 = System.currentTimeMillis();
		paintOneFloor(g, 1, x, y);
		ms2 = System.currentTimeMillis();
		//黑屏
		if(black>0){
			// Image 175 covers every floor drawn so far; only the map effect is drawn after it.
			JDraw.setFullScreen(g);
			JDraw.drawImage(g, Manage.getImage(175), 0, 0);
			black--;
		}
		
		//画地图特效
		if(mapEffect!=null){
			mapEffect.paint(g,Windows.times,x,y);
		}
		
		
		//地震
		if(earthquake>0){
			// setOffXY read the counter earlier in this call, so the shake for this frame uses the
			// value before the decrement.
			earthquake--;
		}

		return true;
	}
	/** 绘制图片层 */
	public void paintTiles(MyGraphics g, int px, int py, boolean map) {
		// 判定画图的标准
		int startx, starty, overx, overy;
		// Cells start at the offset divided by tile size, clamped to 0 when the offset is
		// negative.
		startx = px / tile_w;// 起始X放小
		starty = py / tile_h;// 起始Y放小
		startx = startx < 0 ? 0 : startx;
		starty = starty < 0 ? 0 : starty;
		// One past the last visible row; with a 320-pixel screen, py 100 and 16-pixel tiles it is
		// 420 / 16 + 1 = 27, then capped at tileRows.
		overy = (Windows.height + py) / tile_h + 1;// 结束Y放大
		if (map) {// 如果是求的比例小地图
			// In map mode the full grid is covered and the end is not capped; the length check
			// below skips cells past the end of the array.
			overy = height / tile_h + 1;// 结束Y放大
		} else {
			overy = overy > tileRows ? tileRows : overy;
		}
		overx = (Windows.width + px) / tile_w + 1;// 结束X放大
		if (map) {// 如果是求的比例小地图
			overx = width / tile_w + 1;// 结束X放大
		} else {
			overx = overx > tileColumns ? tileColumns : overx;
		}
		for (int i = starty; i < overy; i++) {
			for (int j = startx; j < overx; j++) {
				int sx = tileColumns * i + j;
				if (sx * 3 <= mapByteData.length - 1) {
					int imgId = mapByteData[sx * 3];
					ImageData imgd = Manage.getImage(imgId + Manage.MapImage);
					// Cells whose image is not loaded are left unpainted, so the background fill
					// shows through.
					if (imgd == null || imgd.img == null)
						continue;

					// Tile indices are stored 1-based, and the sheet holds imgd.width / tile_w
					// tiles per row; with a 160-pixel sheet and 16-pixel tiles, a stored 24 gives
					// cid 23, which is row 2, column 3.
					int cid = mapByteData[(sx * 3 + 1)]-1;
					int row = (cid / (imgd.width / tile_w));
					int col = (cid % (imgd.width / tile_w));
					// Passes the tile's position inside the sheet as source and its grid position
					// minus the offset as destination.
					paintOneTile(g, sx, col * tile_w, row * tile_h, j
							* tile_w - px, i * tile_h - py, map);
				}
			}
		}
	}

	/** 绘制单个图块 */
	public void paintOneTile(MyGraphics g, int sx, int x, int y, int cx,
			int cy, boolean map) {
		// In map mode the clip call also receives the map's pixel size, used when drawing into the
		// full-map buffer.
		int imgId = mapByteData[sx * 3];
		ImageData imgd = Manage.getImage(imgId + Manage.MapImage);
		if (map) {// 画地图
			JDraw.setClip(g, cx, cy, tile_w, tile_h, 0, 0, width, height,false);
		} else {
			JDraw.setClip(g, cx, cy, tile_w, tile_h);
		}
		JDraw.drawImageOutClip(g, imgd, cx, cy, x, y, tile_w, tile_h,
				 (byte) 0, 0);
	}
	
	/** 对绘图物体进行排序 */
	public Vector insertSort(Vector datas) {
		// Sorts in place by bottom edge, ay + height for figures and field 2 for layer entries, so
		// things lower on the map are drawn later and cover those above; the strict comparison
		// keeps equal keys in their original order, and the same Vector is returned.
		for (int j = 1; j < datas.size(); j++) {
			int i = j - 1;
			int bottomY;
			Object obj = datas.elementAt(j);
			if (obj instanceof Figure) {
				bottomY = ((Figure) obj).getAy() + ((Figure) obj).getHeight();
			} else {
				bottomY = ((short[]) obj)[2];
			}
			int indexY;
			if (datas.elementAt(i) instanceof Figure) {
				indexY = ((Figure) datas.elementAt(i)).getAy()
						+ ((Figure) datas.elementAt(i)).getHeight();
			} else {
				indexY = ((short[]) datas.elementAt(i))[2];
			}
			// Shifts larger keys one slot right until the held object's slot is found or the front
			// is reached.
			while (bottomY < indexY) {
				datas.setElementAt(datas.elementAt(i), i + 1);
				i--;
				if (i == -1) {
					break;
				}

				if (datas.elementAt(i) instanceof Figure) {
					indexY = ((Figure) datas.elementAt(i)).getAy()
							+ ((Figure) datas.elementAt(i)).getHeight();
				} else {
					indexY = ((short[]) datas.elementAt(i))[2];
				}
			}
			datas.setElementAt(obj, i + 1);
		}
		return datas;
	}
	
	/** 画一个图层 */
	public void paintOneFloorWithMe(MyGraphics g, int floor,int px,int py) {
		// Collects the floor's entries and the figures that touch the screen, sorts them by bottom
		// edge and hands them to the drawing overload.
		Vector v = new Vector();
		if (wholeLayerData != null && floor < wholeLayerData.length
				&& wholeLayerData[floor] != null) {
			//收集可见图层数据
			for (int j = 0; j < wholeLayerData[floor].length; j++) {
				ImageData imgs;
				short imgId;
				imgId = wholeLayerData[floor][j][0];
				// Ids 1000 to 1099 are used as they are, others get 1000 added, so stored 5 and
				// stored 1005 look up the same image.
				if (imgId >= 1000 && imgId < 1100) {
					imgs = Manage.getImage(imgId + Manage.MapImage);
				} else {
					imgs = Manage.getImage(imgId + 1000 + Manage.MapImage);
				}
				if (imgs == null)
					continue;
				short x = wholeLayerData[floor][j][1];
				// Entries store their bottom edge; an entry at y 200 with a 48-pixel image has its
				// top at 152.
				short y = (short) (wholeLayerData[floor][j][2] - imgs.height);
				if(Pub.isIntersection(x-px,y-py, imgs.width, imgs.height, 0, 0, Windows.width, Windows.height)){
					v.addElement(wholeLayerData[floor][j]);	
				}
			}
		}
			
		//人物数据
		for(int j=0;j<player.size();j++){
			Figure fig=(Figure)player.elementAt(j);
			
			if(fig.player==null){
				// A figure without a player is tested as a single point at its position.
				if(Pub.isIntersection(fig.getAx()-px,fig.getAy()-py, 1, 1, 0, 0, Windows.width, Windows.height)){
					v.addElement(fig);
				}
			}else{
				if(Pub.isIntersection(fig.getAx()-px,fig.getAy()-py, fig.getWidth(),fig.getHeight(), 0, 0, Windows.width, Windows.height)){
					v.addElement(fig);
				}
			}
		}
		
		v = insertSort(v);
		paintOneFloorWithMe(g, v,px,py);
	}
	public void paintOneFloorWithMe(MyGraphics g, Vector v,int px,int py) {
		
		// With nothing visible this returns before the map animations too.
		if (v.size() == 0)
			return;

		// Visible map animations draw beneath every layer-3 object and advance one frame
		// per paint.
		if(((Game)Windows.frame).onMapAnim.isEmpty()==false)
		for(int j=0;;j++){
			if(j>=((Game)Windows.frame).onMapAnim.size()){
				break;
			}
			Player p=(Player)((Game)Windows.frame).onMapAnim.elementAt(j);
			if(Pub.getBooleanData(p.data_byte, Player.byte_visible)){
				p.paint(g, Pub.getShortData(p.data_short, Player.short_x)-px,
				Pub.getShortData(p.data_short, Player.short_y)-py, (byte) 0);
				p.nextFrame();
			}
		}
		
		for (int i = 0; i < v.size(); i++) {
			Object obj=v.elementAt(i);
			if (obj instanceof Figure) {
				Figure fig=(Figure)obj;
				// A figure whose byte_isDead is 2 gets neither a marker, a shadow nor a body.
				if (Pub.getByteData(fig.data_byte, Figure.byte_isDead) != 2) {
					if (Pub.getShortData(fig.data_short,
							Figure.short_pointSpriteX) != 0
							&& Pub.getShortData(fig.data_short,
									Figure.short_pointSpriteY) != 0) {
						// The target point is snapped down to its tile corner; with 16-pixel tiles
						// a point at 37 becomes 32. Both coordinates must be non-zero for a marker
						// to appear.
						int sx = Pub.getShortData(fig.data_short,
								Figure.short_pointSpriteX)
								/ tile_w;
						int sy = Pub.getShortData(fig.data_short,
								Figure.short_pointSpriteY)
								/ tile_h;

						sx *= tile_w;
						sy *= tile_h;

						fig.paintGoto(g, sx-px, sy-py);
					}
					fig.paintShadow(g, fig.getAx()-px, fig.getAy()-py);
				}
			}
		}

		// Shadows were all drawn in the pass above, so every body and image here lies over every
		// shadow.
		for (int i = 0; i < v.size(); i++) {
			Object obj=v.elementAt(i);
			if (obj instanceof short[]) {
				short[] temp = (short[]) obj;
				ImageData imgs;
				short imgId;
				imgId = temp[0];
				if (imgId >= 1000 && imgId < 1100) {
					imgs = Manage.getImage(imgId + Manage.MapImage);
				} else {
					imgs = Manage.getImage(imgId + 1000 + Manage.MapImage);
				}
				if (imgs != null) {
					short x = temp[1];
					short y = (short) (temp[2] - imgs.height);
					JDraw.setClip(g, x-px, y-py, imgs.width,
							imgs.height);
					JDraw.drawImage(g, imgs, x-px, y-py);
				} else
					continue;
			} else if (obj instanceof Figure) {
				Figure fig=(Figure)obj;
				if (Pub.getByteData(fig.data_byte, Figure.byte_isDead) != 2) {
					fig.paint(g, fig.getAx()-px, fig.getAy()-py);
				}
			}
		}
	}

	/**
	 * Painted by paintOneFloor for each floor that has data, so with floors 5, 4, 2 and 1 loaded
	 * each animation is painted up to four times per frame.
	 */
	public Vector animations=new Vector();
	
	/** 画一个图层 */
	public void paintOneFloor(MyGraphics g, int floor,int px,int py) {
		ImageData imgs;
		short imgId;
		if (wholeLayerData != null && floor < wholeLayerData.length
				&& wholeLayerData[floor] != null) {
			for (int j = 0; j < wholeLayerData[floor].length; j++) {
				imgId = wholeLayerData[floor][j][0];
				if (imgId >= 1000 && imgId < 1100) {
					imgs = Manage.getImage(imgId + Manage.MapImage);
				} else {
					imgs = Manage.getImage(imgId + 1000 + Manage.MapImage);
				}
				if (imgs == null) {
					System.out.println("null+" + imgId);
					// A missing image stops the whole floor, including the animations list.
					return;
				}
				short x = wholeLayerData[floor][j][1];
				short y = (short) (wholeLayerData[floor][j][2] - imgs.height);
				// The clip is set for every entry, but the image is drawn only when it meets the
				// screen.
				JDraw.setClip(g, x-px, y-py, imgs.width, imgs.height);
				if(Pub.isIntersection(x-px,y-py, imgs.width, imgs.height, 0, 0, Windows.width, Windows.height)){
					JDraw.drawImageOutClip(g, imgs, x-px, y-py, 0, 0, imgs.width,
							imgs.height,  (byte) 0, 0);	
				}
				
			}
			
			// Animations paint after the images of every floor this method draws, at their stored
			// short_x/short_y positions.
			if(!animations.isEmpty()){
				for(int i=0;i<animations.size();i++){
					Player p=(Player)animations.elementAt(i);
					p.paint(g, Pub.getShortData(p.data_short, Player.short_x), Pub.getShortData(p.data_short, Player.short_y), (byte) 0);
				}
			}
			
		}
	}

	/** 地图魔法特效 */
	public MapEffect mapEffect=null;
	public void paintCarmack(MyGraphics g){
		
	}
	
	/** 得到地图点的属性 */
	public int getEvent(int x, int y) {
		// Callers must pass non-negative coordinates, since only the right and bottom edges are
		// tested. With 16-pixel tiles and 50 columns, point 40,70 is cell 2,4 and reads byte (4 *
		// 50 + 2) * 3 + 2 = 608.
		x = x / tile_w;
		if (x >= tileColumns)
			return CoverMe;// 不会移动
		y = y / tile_h;
		if (y >= tileRows)
			return CoverMe;// 不会移动
		return mapByteData[(y * tileColumns + x) * 3 + 2];
	}

	/** 得到镜头X点 */
	public int getCameraX() {
		// The same sum paint uses as its drawing offset.
		return ox+dx;
	}

	/** 得到镜头Y点 */
	public int getCameraY() {
		return oy+dy;
	}

	/** 根据镜头位置计算地图偏移 */
	public void setOffXY() {
		if (camera != null) {
			// The camera follows the centre of its figure.
			int x = camera.getAx()
					+ camera.getWidth() / 2;
			int y = camera.getAy()
					+ camera.getHeight()
					/ 2;
			// Scrolls only when the map is at least as large as the screen; a smaller map stays at
			// 0. With width 800 and a 480 screen, a centre x of 100 gives ox 0, 700 gives 320, and
			// 400 gives 160.
			if (width >= Windows.width) {
				if (x < Windows.width / 2) {// 左边界
					ox = 0;
				} else if (width - x < Windows.width / 2) {// 右边界
					ox = width - Windows.width;
				} else {
					ox = x - Windows.width / 2;
				}
			} else {
				ox = 0;
			}
			// Vertical scrolling follows the same rule, and the shake is added only when the map
			// is taller than the screen.
			if (height >= Windows.height) {
				if (y < Windows.height / 2) {// 上边界
					oy = 0;
				} else if ((height - y) < Windows.height / 2) {// 下边界
					oy = height - Windows.height;
				} else {
					oy = y - Windows.height / 2;
				}
				
				if(earthquake>0){//地震
					oy=oy+earthquakeDis[earthquake-1];
				}
			} else {
				oy = 0;
			}
		}
	}

	// 设置镜头
	public void setCamera(Figure fig) {
		// A null camera stops setOffXY from updating, so the last offsets stay; cameraPlayerId
		// keeps the previous figure's id in that case. The manual shift is cleared either way.
		camera = fig;
		if(fig!=null)cameraPlayerId=Pub.getIntData(fig.data_int, Figure.int_id);
		dx=0;//恢复镜头
		dy=0;
	}

	/** 每张地图初始化 */
	public void paintBefore() {
		// Draws every tile of the map into a new bitmap of its full pixel size; loadMap calls this
		// after tile size and cells are set, and the ImageData holder is reused across maps while
		// its bitmap is replaced.
		if (mapBuffer == 2) {
			if (bgBuffer == null) {
				bgBuffer = JFile.createImage(width, height, 0);
			}
			bgBuffer.img = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			
			Canvas canvas2=new Canvas();
			canvas2.setBitmap(bgBuffer.img);
			Paint bPaint=new Paint();
			MyGraphics g = new MyGraphics();
			g.setPaint(canvas2, bPaint);
			paintTiles(g, 0, 0, true);
		}
	}

	/** 里判断是否可以移动 */
	public byte couldMove(Figure fig,int x,int y) {
		// Only a mapNoMove cell blocks, and a figure with byte_flyWalk passes even that; any other
		// code returns 0.
		x = x / tile_w;
		if (x >= tileColumns)
			return CoverMe;// 不会移动
		y = y / tile_h;
		if (y >= tileRows)
			return CoverMe;// 不会移动
		if (mapByteData[(y * tileColumns + x) * 3 + 2] == mapNoMove) {
			return Pub.getBooleanData(fig.data_byte, Figure.byte_flyWalk)?(byte)0:CoverMe;
		}
		return (byte) 0;
	}
	
	/** 判断是否可以移动 */
	public byte couldMove(Figure fig, int x, int y, int px, int py) {
		// A figure with byte_flyWalk skips every check, edges included.
		if (Pub.getBooleanData(fig.data_byte, Figure.byte_flyWalk)) {
			return 0;
		}

		// x, y is the top-left of the target box and px, py its size; a box leaving the map
		// returns 1.
		if (x < 0) {
			return 1;
		} else {
			if (x + px > width) {
				return 1;
			} else {
				if (y < 0) {
					return 1;
				} else {
					if (y+py > height) {
						return 1;
					} else {
						// Every cell in the rectangle between the figure's foot point, its centre
						// 9 pixels above its bottom, and the target point x + px / 2, y is
						// checked. With 16-pixel tiles, a figure at 100,60 sized 32 by 48 gives
						// cell 7,6, and a target 120,64 with px 32 gives 8,4, so columns 7 to 8
						// and rows 4 to 6 are tested.
						int x1 = (fig.getAx() + fig.getWidth() / 2)
								/ tile_w;
						int y1 = (fig.getAy() + fig.getHeight()
								- 9)
								/ tile_h;
						int x2 = ((px / 2) + x) / tile_w;
						int y2 = y / tile_h;

						int startx, overx, starty, overy;
						if (x1 > x2) {
							startx = x2;
							overx = x1;
						} else {
							startx = x1;
							overx = x2;
						}

						if (y1 > y2) {
							starty = y2;
							overy = y1;
						} else {
							starty = y1;
							overy = y2;
						}

						for (int i = startx; i <= overx; i++) {
							for (int j = starty; j <= overy; j++) {
								int sx = tileColumns * j + i;
								if (mapByteData[(sx) * 3 + 2] == mapNoMove) {
									return 1;
								}
							}
						}
						return 0;
					}
				}
			}
		}
	}
	
	/** 加载地图文件 */
	public void loadMap(int id, boolean add) {
		// A missing file leaves all current map state unchanged.
		byte[] data = JFile.loadFile("/map/" + id + ".map");
		if (data == null) {
			Pub.println("没有地图数据");
			return;
		}
		// 得到地图数据
		int index = 0;
		this.id = id;
		// The first seven bytes are skipped without being read.
		index = index + 4 + 2 + 1;
		tile_w = data[(index++)];
		tile_h = data[(index++)];
		tileColumns = Pub.bytesToShort(data, index);
		index += 2;
		tileRows = Pub.bytesToShort(data, index);
		index += 2;
		width = tileColumns * tile_w;
		height = tileRows * tile_h;
		// A one-byte count followed by that many four-byte ints forms mapBgData.
		int nums = data[(index++)];
		int[] mapd = new int[nums];
		for (int i = 0; i < nums; i++) {
			mapd[i] = Pub.getInt(data, index);
			index += 4;
		}

		mapBgData = mapd;
		// The file must hold at least tileColumns * tileRows * 3 cell bytes here, or arraycopy
		// throws.
		nums = tileColumns * tileRows * 3;
		mapByteData = new byte[nums];
		System.arraycopy(data, index, mapByteData, 0, mapByteData.length);
		index += mapByteData.length;
		// Allocated fresh each load, so floors of the previous map do not carry over.
		wholeLayerData = new short[6][][];// 六层楼
		// The optional section has its own int table whose first entry is the number of floor
		// blocks; each block is an entry count, a floor number below 6, then that many id, x and y
		// shorts.
		if (index < data.length) {
			nums = data[(index++)];
			mapd = new int[nums];
			for (int i = 0; i < nums; i++) {
				mapd[i] = Pub.getInt(data, index);
				index += 4;
			}
			for (int i = 0; i < mapd[0]; i++) {
				int[] dims = new int[2];//有多少世界图块
				short imgNums =Pub.bytesToShort(data, index);
				dims[0] = imgNums;
				dims[1] = 3;
				index += 2;
				int floor = Pub.bytesToShort(data, index);//运行在第几层
				wholeLayerData[floor] = (short[][]) Array.newInstance(
						Short.TYPE, dims);
				index += 2;

				for (int j = 0; j < imgNums; j++) {
					short imgId = Pub.bytesToShort(data, index);
					index += 2;

					wholeLayerData[floor][j][0] = imgId;
					short x = Pub.bytesToShort(data, index);
					index += 2;

					wholeLayerData[floor][j][1] = x;
					short y = Pub.bytesToShort(data, index);
					index += 2;
					wholeLayerData[floor][j][2] = y;
				}
			}
		}

		// The pathfinder reads the same cell array, so walkability there matches couldMove.
		aStar.init(mapByteData, tileColumns, tileRows);

		// Must follow the parse, since the prerender needs tile size, map size and cells.
		paintBefore();
		int sx;
		for (int i = 0; i < tileRows; i++) {
			for (int j = 0; j < tileColumns; j++) {
				sx = tileColumns * i + j;
				if (mapByteData[(sx * 3) + 2] == mapStartPos) {
					start_x = (short) (tile_w * j);
					start_y = (short) (tile_h * i);
				}
			}
		}
		// Cleared here; initMapPlayer may set a new one when add is true.
		mapEffect=null;						
		if (add) {
			initMapPlayer();
		}
	}

	/** 移屏 */
	public void setMoveScene(int x, int y,boolean change) {
		// With change the values are added to the shift; without it they replace it, and -10000
		// leaves that axis as it is, so (-10000, 40, false) sets only dy to 40.
		if(change){
			dx+=x;
			dy+=y;
		}else{
			if (x != -10000)dx=x;
			if (y != -10000)dy=y;
		}
	}
	
	/** 初始化地图人物 */
	public void initMapPlayer() {
		// Ids 1001 to 1499 become NPCs numbered id - 1000, ids 1500 to 1999 become hidden markers
		// numbered id - 1499, so 1512 gives 13, and ids of 2000 and up come from the map data
		// table; any other id goes through with a blank figure.
		if (wholeLayerData[0] != null) {
			for (int i = 0; i < wholeLayerData[0].length; i++) {
				int id = wholeLayerData[0][i][0];
				Figure fig = new Figure();
				if (id > 1000 && id < 1500) {

					fig = Manage.setMapDataToFigure(fig, 
							Manage.getNpcDataToFigure(id - 1000),
							6);
					Pub.setByteData(fig.data_byte, Figure.byte_type,
							(byte) 2);
					Pub.setByteData(fig.data_byte, Figure.byte_walkMode,
							(byte) 0);
					Pub.setIntData(fig.data_int, Figure.int_id, (id % 1000));

				} else if (id >= 1500 && id < 2000) {
					Pub.setByteData(fig.data_byte, Figure.byte_type, (byte) 11);
					Pub.setIntData(fig.data_int, Figure.int_x, wholeLayerData[0][i][1]);
					Pub.setIntData(fig.data_int, Figure.int_y, wholeLayerData[0][i][2]);
					Pub.setIntData(fig.data_int, Figure.int_id, (id - 1499));
					Pub.setShortData(fig.data_short, Figure.short_mapId, (short) this.id);
					player.addElement(fig);
					
					// Markers are added without init or placement and skip the steps below.
					continue;//不显示
				} else if (id >= 2000) {
					fig = Manage.setMapDataToFigure(fig, 
							Manage.getMapDataToFigure(id, this.id), 0);
					Pub.setByteData(fig.data_byte, Figure.byte_walkMode,
							(byte) 3);
					Pub.setByteData(fig.data_byte, Figure.byte_type,
							(byte) 3);
					Pub.setByteData(fig.data_byte, Figure.byte_group,
							(byte) 1);
				}

				fig.init();
				
				// These ids start invisible.
				if(id==1011||id==2050||id==2051||id==2052||id==1025){
					Pub.setByteData(fig.data_byte, Figure.byte_visible,(byte) 0);
				}
				
				fig = Manage.initFigure(fig);
				fig.setAx(wholeLayerData[0][i][1]);
				// The stored y is the bottom edge, so the figure's top is that minus its height,
				// and the same position is kept as its old position.
				fig.setAy(wholeLayerData[0][i][2] - fig.getHeight());
				
				Pub.setIntData(fig.data_int,Figure.int_oldX,wholeLayerData[0][i][1]);
				Pub.setIntData(fig.data_int,Figure.int_oldY,wholeLayerData[0][i][2]- fig.getHeight());
				
				
				//记住自己的位置
				Pub.setShortData(fig.data_short,Figure.short_mapId, (short)this.id);
				
				player.addElement(fig);
			}
			
			mapEffect=null;
			//地图特效
			short[][] mdata=Manage.getData(39);
			// The first row of data table 39 whose first value equals this map's id creates the
			// effect; this runs only when floor 0 has data.
			for (int i = 0; i < mdata.length; i++) {
				if (mdata[i][0] == this.id) {
					mapEffect = new MapEffect(mdata[i],
							width,height);
					break;
				}
			}
		}
	}

}
