/*
 * Draws one of two world-map screens and lets the player choose a region on it. The constructor
 * turns the player's task list into per-map marker tables and picks the starting selection. init
 * must run before painting: it loads the map image and the region rectangles from data table 43.
 * paint highlights the selected region and overlays bobbing task markers, using Android or
 * non-Android coordinates, then draws the close button. Keys and touches move the selection, and
 * confirming opens an alert with this component as its listener.
 */
package com.lanmera.ui.special;

import com.lanmera.data.ImageData;
import com.lanmera.data.Manage;
import com.lanmera.data.Task;
import com.lanmera.tom.game.Windows;
import com.lanmera.ui.Component;
import com.lanmera.util.JDraw;
import com.lanmera.util.KeyCode;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

public class LargeMap extends Component {
    public byte cur;       //当前地图索引
    public short[] showName = new short[5];//当前地图名称位置数据
    public int mapBgcolor = 0xffe29c;
    /**
     * Type_Right covers map ids 0..5 and Type_left covers map ids 6..8, which are stored in slots
     * 0..2 of the region table by subtracting 6.
     */
    public static final byte Type_Right = 0;
    public static final byte Type_left = 1;
    /**
     * Compared against a task's task-line value; mapInfo stores these values per map id.
     */
    public static byte MainTask = 1;
    public static byte UnMainTask = 0;
    public static byte CanntTo = -1;
    public byte type = Type_Right;
    public ImageData mapRight = null;
    public ImageData mapLeft = null;
    public ImageData jianTou = null;
    public String[] mapNames = null;
    /**
     * Set in init so the map image is centered on screen; the Android drawing paths and touch
     * tests add these to the region coordinates.
     */
    public int mapStartX = 0;
    public int mapStartY = 0;
    //纪录各地图的坐标信息
    public short[][] mapPosition = null;
    //纪录各当前标签选中部分的信息
    public short[][] mapSelectPosition = null;
    /**
     * max is the number of rows in the list layout, and above is its scroll offset in rows; above
     * goes negative to push rows up.
     */
    public int max = 0;
    public int above = 0;
    /**
     * Both arrays are indexed by map id 0..8, so any map id read from a task must lie in that
     * range. mapInfo holds the task-line value, or -1 for none. taskInfo holds a marker image id;
     * -1 means no task was seen and draws image 129, while -2 means only completed tasks were seen
     * and draws nothing.
     */
    public byte[] mapInfo = {-1, -1, -1, -1, -1, -1, -1, -1, -1};
    public short[] taskInfo = {-1, -1, -1, -1, -1, -1, -1, -1, -1};

    /**
     * Vertical pixel offsets cycled by Windows.times so markers bob up to 2 pixels up and down,
     * e.g. times 10 gives 10 % 8 = 2, offset -2.
     */
    public short[] bobOffsets = {0, -1, -2, -1, 0, 1, 2, 1};
    public int w;
    public int h;

    /**
     * type is assigned before initMyMapInfo because that method chooses the selection by type.
     * init is not called here, so the owner must call it before paint or input.
     */
    public LargeMap(byte type) {
        super();
        this.type = type;
        this.rightCommand = 0;
        this.cmdRight = 0xf;

        this.leftCommand = 20000 - 1; //该值>0，且小于20000
        this.cmdLeft = 0xe;
        initMyMapInfo();
    }

    /**
     * Scans every task once, in list order. Incomplete tasks fill mapInfo and taskInfo and may
     * move the selection; completed tasks only mark untouched maps as -2. Because slots are
     * overwritten in list order, a later incomplete task on a map can replace a -2 written by an
     * earlier completed one.
     */
    public void initMyMapInfo() {
        if (Manage.myTask == null) {
            return;
        }
        for (int i = 0; i < Manage.myTask.size(); i++) {
            Task t = (Task) Manage.myTask.elementAt(i);
            // Incomplete task: find the map it is shown on, its task line and its marker image.
            if (t.getComplete() != Task.Task_Complete) {
                short mapId = Task.getShortData(t.getId(), Task.Task_TaskShowOnMapId);
                System.out.println("任务地图id=" + mapId);
                if (mapId == -1) {
                    continue;
                }
                short taskType = Task.getShortData(t.getId(), Task.Task_TaskLine);
                short markerImageId = Task.getShortData(t.getId(), Task.Task_TaskShowSignPicId);
                // A main task selects its own map, but only if that map belongs to this screen.
                // For example, map id 7 on the left screen gives cur 1, while on the right screen
                // it is ignored. If several main tasks match, the last one in the list wins.
                if (taskType == MainTask) {
                    if (type == Type_Right) {
                        if (mapId < 6) {
                            cur = (byte) mapId;
                        }
                    } else if (mapId >= 6) {
                        cur = (byte) (mapId - 6);
                    }
                }
                // Once a map holds a main task it keeps it. A side task seen later cannot replace
                // its marker, but a main task seen after a side task does replace it.
                if (mapInfo[mapId] == MainTask) {
                    continue;
                }
                mapInfo[mapId] = (byte) taskType;
                taskInfo[mapId] = markerImageId;
            } else if (t.getComplete() == Task.Task_Complete) {
                short mapId = Task.getShortData(t.getId(), Task.Task_TaskShowOnMapId);
                if (mapId == -1) {
                    continue;
                }
                Task.getShortData(t.getId(), Task.Task_TaskLine);
                Task.getShortData(t.getId(), Task.Task_TaskShowSignPicId);
                //如果所在地图为空，则说明未开启任务
                if (taskInfo[mapId] == -1) {
                    // -2 matches neither draw branch, which test for -1 and for values above -1,
                    // so the map shows no marker at all.
                    taskInfo[mapId] = -2;
                }
                // The completed task 35, while task 45 is not held, forces map 3 to a main-task
                // slot with marker 24 and selects it, whatever other tasks wrote.
                if (t.getId() == 35 && !Manage.isIhaveThisIdTask(45)) {
                    //当前所在为第4地图
                    mapInfo[3] = MainTask;
                    taskInfo[3] = 24;
                    cur = 3;
                }
            }
        }
    }

    /**
     * Loads resources in place: the name box comes from rows of table 43 whose first value is 2,
     * and the region rectangles come from rows whose first value equals type.
     */
    public void init() {
        jianTou = Manage.getImage(22);
        short[][] u = Manage.getData(43);
        // Copies elements 1..n of the type-2 row into showName as x, y, width and height of the
        // name box; a row longer than 6 values would overflow the 5-slot array.
        for (int i = 0; i < u.length; i++) {
            if (u[i][0] == 2) {
                //找出当前地图名称位置信息
                for (int j = 1; j < u[i].length; j++) {
                    showName[j - 1] = u[i][j];
                }
            }
        }
        // Each branch centers its map image and keeps the matching rows of table 43 as region
        // rectangles laid out as [type, x, y, w, h, imageId].
        switch (type) {
            case Type_Right:
                mapRight = Manage.getImage(21);
                mapStartX = (Windows.width - mapRight.getWidth()) / 2;
                mapStartY = (Windows.height - mapRight.getHeight()) / 2;
                mapPosition = new short[5][2];
                mapSelectPosition = new short[6][6];
                short[][] data = Manage.getData(43);
                for (int i = 0; i < data.length; i++) {
                    if (data[i][0] == Type_Right) {
                        for (int j = 0; j < data[i].length; j++) {
                            System.out.println("data[" + i + "][" + j + "] = " + data[i][j]);
                        }
                        // The table row index is used directly as the slot, so right-screen rows
                        // must sit at rows 0..5 of table 43. The row array itself is stored, not
                        // copied.
                        mapSelectPosition[i] = data[i];
                    }
                }
                break;
            case Type_left:
                mapLeft = Manage.getImage(20);
                mapStartX = (Windows.width - mapLeft.getWidth()) / 2;
                mapStartY = (Windows.height - mapLeft.getHeight()) / 2;
                mapPosition = new short[3][2];
                mapSelectPosition = new short[3][6];
                short[][] data2 = Manage.getData(43);
                for (int i = 0; i < data2.length; i++) {
                    if (data2[i][0] == Type_left) {
                        for (int j = 0; j < data2[i].length; j++) {
                            System.out.println("data[" + i + "][" + j + "] = " + data2[i][j]);
                        }
                        // Left-screen rows must sit at rows 6..8 of table 43, so subtracting 6
                        // maps them to slots 0..2.
                        mapSelectPosition[i - 6] = data2[i];
                    }
                }
                break;
        }
    }

    @Override
    public short[] getIndexPosition(int index) {
        return null;
    }

    @Override
    public int getSelectedIndex() {
        return cur;
    }

    @Override
    public Object getSelectedObject() {
        return null;
    }


    /**
     * Non-Android right screen: a black fill, a background panel inset 10 pixels at the top and
     * bottom, the map centered in that panel and the orange name box, then the selection and the
     * task markers, all in screen coordinates.
     */
    public void drawMapRightJava(MyGraphics g) {
        JDraw.fillRect(g, 0, 0, Windows.width, Windows.height, 0);
        JDraw.drawBK(g, 0, 0 + 10, Windows.width, Windows.height - 20);
        JDraw.drawImage(g, mapRight, Windows.width / 2 - mapRight.getWidth() / 2, (Windows.height - 20) / 2 + 10 - mapRight.getHeight() / 2);
        JDraw.fillRoundRect(g, showName[0], showName[1], showName[2], showName[3], 0xff7045);
        // For the selected region, its image is drawn centered in the name box, using the width
        // and height at allUICommData[id][2] and [3]. It is drawn again clipped to the region
        // rectangle at the region's origin, so only that part of the map lights up.
        for (int i = 0; i < mapSelectPosition.length; i++) {
            if (cur == i) {
                JDraw.setClip(g, 0, 0, Windows.width, Windows.height);
                JDraw.setClip(g, showName[0], showName[1], showName[2], showName[3]);
                JDraw.drawImage(g, mapSelectPosition[i][5], showName[0] + showName[2] / 2 - Manage.allUICommData[mapSelectPosition[i][5]][2] / 2,
                        showName[1] + showName[3] / 2 - Manage.allUICommData[mapSelectPosition[i][5]][3] / 2);
                JDraw.setClip(g, mapSelectPosition[i][1], mapSelectPosition[i][2], mapSelectPosition[i][3], mapSelectPosition[i][4]);
                JDraw.drawImage(g, mapSelectPosition[i][5], mapSelectPosition[i][1], mapSelectPosition[i][2]);
            }
        }
        // Markers for map ids 0..5 are centered on each region. For example, a region at x 100
        // with width 40 and a 20-wide marker gives 100 + 20 - 10 = 110. Task markers also bob.
        for (int i = 0; i < mapInfo.length - 3; i++) {
            if (taskInfo[i] == -1) {
                ImageData noTaskMarker = Manage.getImage(129);
                // Clears the region clip left by the selection pass so markers are not cut off.
                JDraw.setFullScreen(g);
                JDraw.drawImage(g, noTaskMarker, mapSelectPosition[i][1] + mapSelectPosition[i][3] / 2 - noTaskMarker.getWidth() / 2, mapSelectPosition[i][2] + mapSelectPosition[i][4] / 2 - noTaskMarker.getHeight() / 2);
            } else if (taskInfo[i] > -1) {
                JDraw.setFullScreen(g);
                JDraw.drawImage(g, taskInfo[i], mapSelectPosition[i][1] + mapSelectPosition[i][3] / 2 - Manage.allUICommData[taskInfo[i]][2] / 2,
                        (mapSelectPosition[i][2] + mapSelectPosition[i][4] / 2 - Manage.allUICommData[taskInfo[i]][3] / 2) + bobOffsets[Windows.times % bobOffsets.length]);
            }
        }
    }

    /**
     * Same as drawMapRightJava, but for map ids 6..8, whose regions sit in slots i - 6.
     */
    public void drawMapLeftJava(MyGraphics g) {
        JDraw.fillRect(g, 0, 0, Windows.width, Windows.height, 0);
        JDraw.drawBK(g, 0, 0 + 10, Windows.width, Windows.height - 20);
        JDraw.drawImage(g, mapLeft, Windows.width / 2 - mapLeft.getWidth() / 2, (Windows.height - 20) / 2 + 10 - mapLeft.getHeight() / 2);
        JDraw.fillRoundRect(g, showName[0], showName[1], showName[2], showName[3], 0xff7045);
        for (int i = 0; i < mapSelectPosition.length; i++) {
            if (cur == i) {
                JDraw.setClip(g, 0, 0, Windows.width, Windows.height);
                JDraw.setClip(g, showName[0], showName[1], showName[2], showName[3]);
                JDraw.drawImage(g, mapSelectPosition[i][5], showName[0] + showName[2] / 2 - Manage.allUICommData[mapSelectPosition[i][5]][2] / 2,
                        showName[1] + showName[3] / 2 - Manage.allUICommData[mapSelectPosition[i][5]][3] / 2);
                JDraw.setClip(g, mapSelectPosition[i][1], mapSelectPosition[i][2], mapSelectPosition[i][3], mapSelectPosition[i][4]);
                JDraw.drawImage(g, mapSelectPosition[i][5], mapSelectPosition[i][1], mapSelectPosition[i][2]);
            }
        }
        // Starts at 9 - 3 = 6, so slot i - 6 runs 0..2.
        for (int i = mapInfo.length - 3; i < mapInfo.length; i++) {
            if (taskInfo[i] == -1) {
                ImageData noTaskMarker = Manage.getImage(129);
                JDraw.setFullScreen(g);
                JDraw.drawImage(g, noTaskMarker, mapSelectPosition[i - 6][1] + mapSelectPosition[i - 6][3] / 2 - noTaskMarker.getWidth() / 2, mapSelectPosition[i - 6][2] + mapSelectPosition[i - 6][4] / 2 - noTaskMarker.getHeight() / 2);
            } else if (taskInfo[i] > -1) {
                JDraw.setFullScreen(g);
                JDraw.drawImage(g, taskInfo[i], mapSelectPosition[i - 6][1] + mapSelectPosition[i - 6][3] / 2 - Manage.allUICommData[taskInfo[i]][2] / 2,
                        (mapSelectPosition[i - 6][2] + mapSelectPosition[i - 6][4] / 2 - Manage.allUICommData[taskInfo[i]][3] / 2) + bobOffsets[Windows.times % bobOffsets.length]);
            }
        }
    }

    /**
     * Draws the maps as a text list instead of an image, using the inherited limit and piece
     * sizes. If the list fits, it is centered. Otherwise it is clipped to the band from y 20 to 20
     * pixels above the bottom and scrolled by above.
     */
    public void drawLowerVersionMap(MyGraphics g) {
        JDraw.setFullScreen(g);
        if (limit_h < Windows.height) {
            JDraw.drawBK(g, Windows.width / 2 - limit_w / 2, Windows.height / 2 - limit_h / 2, limit_w, limit_h);
            JDraw.drawRect(g, limit_x, limit_y, limit_w, limit_h, 0xff);
            for (int i = 0; i < max; i++) {
                // Rows are piece_h tall with 5-pixel gaps and a 10-pixel top margin. For piece_h
                // 20, row 0 starts at limit_y + 15 and row 1 at limit_y + 40.
                drawOneRowMapList(g, limit_x + 10, limit_y + (i + 1) * 5 + piece_h * i + 10, limit_w - 20, piece_h, i);
            }
        } else {
            JDraw.drawBK(g, Windows.width / 2 - limit_w / 2, 10, limit_w, Windows.height - 20);
            JDraw.drawRect(g, limit_x, 20, limit_w, Windows.height - 40, 0xff);
            // The clip hides rows that scrolling has moved outside the band.
            JDraw.setClip(g, limit_x, 20, limit_w, Windows.height - 40);
            for (int i = 0; i < max; i++) {
                // Row top simplifies to (i + above) * (piece_h + 5) + 25, so each step of above
                // moves every row by piece_h + 5 pixels. For piece_h 20, row 3 with above 0 sits
                // at 100, and with above -1 at 75.
                drawOneRowMapList(g, limit_x + 10, (i + 1 + above) * 5 + 10 + piece_h * (above + i) + 10, limit_w - 20, piece_h, i);
            }
        }
    }

    /**
     * The selected row gets a magenta border that blinks between 2 and 1 pixels wide, switching
     * every 5 ticks of Windows.times (remainders 5..9 give the wider one).
     */
    public void drawOneRowMapList(MyGraphics g, int x, int y, int w, int h, int row) {
        if (row == cur) {
            if (Windows.times % 10 > 4) {
                JDraw.fillRoundRectOutofClip(g, x - 2, y - 2, w + 4, h + 4, 0xff00ff);
            } else {
                JDraw.fillRoundRectOutofClip(g, x - 1, y - 1, w + 2, h + 2, 0xff00ff);
            }
        }
        JDraw.fillRoundRectOutofClip(g, x, y, w, h, 0xd5af8b);
        // The name is centered across the row width and placed 3 pixels below the row top.
        JDraw.drawString(g, mapNames[row], w / 2 + x - Pub.font.stringWidth(mapNames[row]) / 2, y + 3, 0xffffff);
    }

    @Override
    public void paint(MyGraphics g) {
        // Android uses drawRightMap and drawLeftMap, which offset regions by mapStartX and
        // mapStartY. Other platforms use the Java variants, which take region coordinates as they
        // are.
        switch (type) {
            case Type_Right:
                if (Windows.isAndroid()) {
                    drawRightMap(g);
                } else {
                    drawMapRightJava(g);
                }
                break;
            case Type_left:
                if (Windows.isAndroid()) {
                    drawLeftMap(g);
                } else {
                    drawMapLeftJava(g);
                }
                break;
        }
        // Drawn last so the close button sits above the map and markers.
        paintCloseButton(g);
    }

    /**
     * Android left screen. With resId 1 it repeats the full panel layout. Otherwise the map is
     * centered on the whole screen, and only the selected image inside the name box marks the
     * selection, with no region highlight. Markers add mapStartX and mapStartY to region
     * coordinates.
     */
    public void drawLeftMap(MyGraphics g) {
        JDraw.setClip(g, 0, 0, Windows.width, Windows.height);
        if (Pub.resId == 1) {
            JDraw.fillRect(g, 0, 0, Windows.width, Windows.height, 0);
            JDraw.drawBK(g, 0, 0 + 10, Windows.width, Windows.height - 20);
            JDraw.drawImage(g, mapLeft, Windows.width / 2 - mapLeft.getWidth() / 2, (Windows.height - 20) / 2 + 10 - mapLeft.getHeight() / 2);
            JDraw.fillRoundRect(g, showName[0], showName[1], showName[2], showName[3], 0xff7045);
            for (int i = 0; i < mapSelectPosition.length; i++) {
                if (cur == i) {
                    JDraw.setClip(g, 0, 0, Windows.width, Windows.height);
                    JDraw.setClip(g, showName[0], showName[1], showName[2], showName[3]);
                    JDraw.drawImage(g, mapSelectPosition[i][5], showName[0] + showName[2] / 2 - Manage.allUICommData[mapSelectPosition[i][5]][2] / 2,
                            showName[1] + showName[3] / 2 - Manage.allUICommData[mapSelectPosition[i][5]][3] / 2);
                    JDraw.setClip(g, mapSelectPosition[i][1], mapSelectPosition[i][2], mapSelectPosition[i][3], mapSelectPosition[i][4]);
                    JDraw.drawImage(g, mapSelectPosition[i][5], mapSelectPosition[i][1], mapSelectPosition[i][2]);
                }
            }
        } else {
            // The map origin here equals mapStartX and mapStartY as computed in init, which is why
            // the markers below add them.
            JDraw.drawImage(g, mapLeft, Windows.width / 2 - mapLeft.getWidth() / 2, Windows.height / 2 - mapLeft.getHeight() / 2);
            for (int i = 0; i < mapSelectPosition.length; i++) {
                if (cur == i) {
                    JDraw.setClip(g, 0, 0, Windows.width, Windows.height);
                    JDraw.setClip(g, showName[0], showName[1], showName[2], showName[3]);
                    JDraw.drawImage(g, mapSelectPosition[i][5], showName[0] + showName[2] / 2 - Manage.allUICommData[mapSelectPosition[i][5]][2] / 2, showName[1] + showName[3] / 2 - Manage.allUICommData[mapSelectPosition[i][5]][3] / 2);
                }
            }
        }
        for (int i = mapInfo.length - 3; i < mapInfo.length; i++) {
            if (taskInfo[i] == -1) {
                ImageData noTaskMarker = Manage.getImage(129);
                JDraw.setFullScreen(g);
                // Region coordinates are relative to the map image, so the origin is added before
                // centering the marker.
                JDraw.drawImage(g, noTaskMarker, mapStartX + mapSelectPosition[i - 6][1] + mapSelectPosition[i - 6][3] / 2 - noTaskMarker.getWidth() / 2, mapStartY + mapSelectPosition[i - 6][2] + mapSelectPosition[i - 6][4] / 2 - noTaskMarker.getHeight() / 2);
            } else if (taskInfo[i] > -1) {
                JDraw.setFullScreen(g);
                JDraw.drawImage(g, taskInfo[i], mapStartX + mapSelectPosition[i - 6][1] + mapSelectPosition[i - 6][3] / 2 - Manage.allUICommData[taskInfo[i]][2] / 2,
                        (mapStartY + mapSelectPosition[i - 6][2] + mapSelectPosition[i - 6][4] / 2 - Manage.allUICommData[taskInfo[i]][3] / 2) + bobOffsets[Windows.times % bobOffsets.length]);
            }
        }
    }

    /**
     * Android right screen; the same layout choices as drawLeftMap, but for map ids 0..5 in slots
     * 0..5.
     */
    public void drawRightMap(MyGraphics g) {
        JDraw.setClip(g, 0, 0, Windows.width, Windows.height);
        if (Pub.resId == 1) {
            JDraw.fillRect(g, 0, 0, Windows.width, Windows.height, 0);
            JDraw.drawBK(g, 0, 0 + 10, Windows.width, Windows.height - 20);
            JDraw.drawImage(g, mapRight, Windows.width / 2 - mapRight.getWidth() / 2, (Windows.height - 20) / 2 + 10 - mapRight.getHeight() / 2);
            JDraw.fillRoundRect(g, showName[0], showName[1], showName[2], showName[3], 0xff7045);
            for (int i = 0; i < mapSelectPosition.length; i++) {
                if (cur == i) {
                    JDraw.setClip(g, 0, 0, Windows.width, Windows.height);
                    JDraw.setClip(g, showName[0], showName[1], showName[2], showName[3]);
                    JDraw.drawImage(g, mapSelectPosition[i][5], showName[0] + showName[2] / 2 - Manage.allUICommData[mapSelectPosition[i][5]][2] / 2,
                            showName[1] + showName[3] / 2 - Manage.allUICommData[mapSelectPosition[i][5]][3] / 2);
                    JDraw.setClip(g, mapSelectPosition[i][1], mapSelectPosition[i][2], mapSelectPosition[i][3], mapSelectPosition[i][4]);
                    JDraw.drawImage(g, mapSelectPosition[i][5], mapSelectPosition[i][1], mapSelectPosition[i][2]);
                }
            }
        } else {
            JDraw.drawImage(g, mapRight, Windows.width / 2 - mapRight.getWidth() / 2, Windows.height / 2 - mapRight.getHeight() / 2);
            for (int i = 0; i < mapSelectPosition.length; i++) {
                if (cur == i) {
                    JDraw.setClip(g, 0, 0, Windows.width, Windows.height);
                    JDraw.setClip(g, showName[0], showName[1], showName[2], showName[3]);
                    JDraw.drawImage(g, mapSelectPosition[i][5], showName[0] + showName[2] / 2 - Manage.allUICommData[mapSelectPosition[i][5]][2] / 2,
                            showName[1] + showName[3] / 2 - Manage.allUICommData[mapSelectPosition[i][5]][3] / 2);
                }
            }
        }
        for (int i = 0; i < mapInfo.length - 3; i++) {
            if (taskInfo[i] == -1) {
                ImageData noTaskMarker = Manage.getImage(129);
                JDraw.setFullScreen(g);
                JDraw.drawImage(g, noTaskMarker, mapStartX + mapSelectPosition[i][1] + mapSelectPosition[i][3] / 2 - noTaskMarker.getWidth() / 2, mapStartY + mapSelectPosition[i][2] + mapSelectPosition[i][4] / 2 - noTaskMarker.getHeight() / 2);
            } else if (taskInfo[i] > -1) {
                JDraw.setFullScreen(g);
                JDraw.drawImage(g, taskInfo[i], mapStartX + mapSelectPosition[i][1] + mapSelectPosition[i][3] / 2 - Manage.allUICommData[taskInfo[i]][2] / 2,
                        (mapStartY + mapSelectPosition[i][2] + mapSelectPosition[i][4] / 2 - Manage.allUICommData[taskInfo[i]][3] / 2) + bobOffsets[Windows.times % bobOffsets.length]);
            }
        }
    }

    /**
     * Returns 0 as soon as any held task has short id 3, otherwise 99. Unlike initMyMapInfo it
     * does not check myTask for null.
     */
    public byte getMainTask() {
        for (int j = 0; j < Manage.myTask.size(); j++) {
            Task t = (Task) Manage.myTask.elementAt(j);
            if (Pub.getShortData(t.data_short, Task.short_id) == 0x0003) {
                return 0;
            }
        }
        return 99;
    }

    @Override
    public boolean keyPressed(int keycode, int gCode) {
        // Fire opens a confirm alert; Up and Down move the selection with wraparound. Every key is
        // consumed, since the method returns true.
        switch (keycode) {
            case KeyCode.Key_Fire:
                // For these resId values the alert buttons are image ids 35 and 34; otherwise they
                // are text from strings 26 and 14. Both forms pass commands 1005 and 0 back to
                // this component.
                if ((Pub.resId == 1) || (Pub.resId == 3) || (Pub.resId == 10) || (Pub.resId == 0) || (Pub.resId == 11) || (Pub.resId == 12)) {
                    this.uimanage.setAlert(null, Manage.getIndexString(110), new short[]{35, 34}, new short[]{1005, 0}, this);
                } else {
                    this.uimanage.setAlert(null, Manage.getIndexString(110), new String[]{Manage.getIndexString(26), Manage.getIndexString(14)}, new short[]{1005, 0}, this);
                }
                break;
            case KeyCode.Key_Up:
                // The right screen wraps within 0..5, so Up from 0 goes to 5.
                if (type == Type_Right) {
                    if (cur <= 0) {
                        cur = 5;
                    } else {
                        cur -= 1;
                    }
                    // Only when the list is taller than the screen does above move by one row,
                    // keeping the selected row's top (same formula as drawLowerVersionMap) between
                    // 20 and height - 40. Up checks the top edge first.
                    if (limit_h > Windows.height) {
                        if (((cur + 1 + above) * 5 + 10 + piece_h * (cur + above) + 10) < 20) {
                            above++;
                        }
                        if ((((cur + 1 + above) * 5 + 10 + piece_h * (cur + above) + 10) + piece_h > (Windows.height - 40))) {
                            above--;
                        }
                    }
                } else {
                    if (cur <= 0) {
                        cur = 2;
                    } else {
                        cur -= 1;
                    }
                }
                break;
            // Down wraps from 5 to 0, then checks the bottom edge before the top edge.
            case KeyCode.Key_Down:
                if (type == Type_Right) {
                    if (cur >= 5) {
                        cur = 0;
                    } else {
                        cur += 1;
                    }
                    if (limit_h > Windows.height) {
                        if ((((cur + 1 + above) * 5 + 10 + piece_h * (cur + above) + 10) + piece_h > (Windows.height - 40))) {
                            above--;
                        }
                        if (((cur + 1 + above) * 5 + 10 + piece_h * (cur + above) + 10) < 20) {
                            above++;
                        }
                    }
                } else {
                    // The left screen wraps within 0..2.
                    if (cur >= 2) {
                        cur = 0;
                    } else {
                        cur += 1;
                    }
                }
                break;
        }
        return true;
    }

    @Override
    public void keyReleased(int keycode) {
        super.keyReleased(keycode);
    }

    @Override
    public void paintCloseButton(MyGraphics g) {
        // On touch screens, draws a 60 by 40 box in the bottom-right corner with image 15 centered
        // in it. For example, a 40-wide image sits at x + 10. Without touch, the shared command
        // bar button is drawn instead.
        if (Windows.isCanPoint) {
            int x, y;
            JDraw.setFullScreen(g);
            x = Windows.width - 60;
            y = Windows.height - 40;
            JDraw.drawBK(g, x, y, 0x3c, 40);
            short[] data = Manage.allUICommData[15];
            JDraw.drawImage(g, 15, x + (0x3c - data[2]) / 2, y + (0x28 - data[3]) / 2);
        } else {
            Windows.frame.ui.cmdBar.drawButton(g);
        }
    }

    @Override
    public boolean pointerPressed(int x, int y) {
        if (Windows.isCanPoint) {
            // This is the same rectangle paintCloseButton draws; a hit is turned into the
            // right-command key sent to Windows.
            if (Pub.isIntersection(x, y, 2, 2, Windows.width - 60, Windows.height - 40, 60, 40)) {
                Windows.getInstance().keyPressed(KeyCode.cmd_right);
                return true;
            }
            // List rows use the list's row spacing with the scroll offset. A hit selects the row
            // and shifts above by at most one row, as key navigation does.
            for (int i = 0; i < max; i++) {
                if (Pub.isIntersection(x, y, limit_x, limit_y + (i + 1 + above) * 5 + piece_h * (above + i), limit_w, piece_h)) {
                    cur = (byte) i;
                    if (limit_h > Windows.height) {
                        if (((cur + 1 + above) * 5 + 10 + piece_h * (cur + above) + 10) < 20) {
                            above++;
                        }
                        if (((cur + 1 + above) * 5 + 10 + piece_h * (cur + above) + 10 + piece_h) > (Windows.height - 40)) {
                            above--;
                            return true;
                        }
                    }
                    return true;
                }
            }
        }
        // Region hit tests add the map origin only on Android, matching where paint draws the
        // regions there.
        if (mapSelectPosition != null) {
            // On Android the regions are drawn offset by the map origin, as paint does.
            int ox = Windows.isAndroid() ? mapStartX : 0;
            int oy = Windows.isAndroid() ? mapStartY : 0;
            for (int i = 0; i < mapSelectPosition.length; i++) {
                if (Pub.isIntersection(x, y, 2, 2, ox + mapSelectPosition[i][1], oy + mapSelectPosition[i][2], mapSelectPosition[i][3], mapSelectPosition[i][4])) {
                    // Touching a new region selects it and confirms at once. Touching the already
                    // selected region confirms without returning, so the loop keeps testing later
                    // regions.
                    if (cur != i) {
                        cur = (byte) i;
                        System.out.println("cur = " + cur);
                        keyPressed(KeyCode.Key_Fire, 0);
                        return true;
                    } else {
                        keyPressed(KeyCode.Key_Fire, 0);
                    }
                }
            }
        }
        return true;
    }
}
