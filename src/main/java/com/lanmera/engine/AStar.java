/*
 * Finds a path on a grid with A*. init builds an obstacle grid from a packed byte array. findPath
 * then searches from a start cell to a target cell and returns the path cells. findPath resets the
 * shared work grids (open flags, closed flags, g and h scores, parent directions) and seeds the
 * search from the start. It then calls expandAndPickNext in a loop: each call closes a cell, opens
 * or relinks its neighbours, and scans the whole grid for the open cell with the smallest g+h.
 * getResult follows parent directions back from the target through FatherNode. init must run
 * before findPath, and findPath is synchronized because all work state lives in instance fields.
 */
package com.lanmera.engine;

import java.util.Vector;

public class AStar {

    // 起点绝对虚拟地图坐标
    private byte begin_x = 0;
    private byte begin_y = 0;
    // 终点绝对虚拟地图坐标
    private byte end_x = 0;
    private byte end_y = 0;
    // 地图数据
    private byte[][] map = null;

    private boolean[][] closeList;
    /**
     * Parent direction per cell, indexed [y][x]: 1 parent above, 2 below, 3 left, 4 right, 5
     * up-left, 6 up-right, 7 down-left, 8 down-right, 0 none. getG and FatherNode both read this
     * encoding.
     */
    private byte[][] direct;
    /**
     * A value of 1 marks a cell as currently open, 0 otherwise; openListLength counts the 1s and
     * is one of the search loop's stop conditions.
     */
    private byte[][] openList;
    private int openListLength = 0;
    private int closeListLength = 0;
    /**
     * Cost from the start, indexed [y][x]; the start keeps 0 because findPath clears it and never
     * computes it.
     */
    private short[][] gScore;
    private short[][] hScore;

    /**
     * Reason set by the last isBalk call that rejected a cell; it is never cleared, so it may
     * describe an earlier rejection.
     */
    public String msg = null;

    /**
     * When true, only the four orthogonal neighbours are expanded; false adds the four diagonals.
     */
    boolean dir4 = true;
    /**
     * Holds the last path built by getResult, with the target first and the start last.
     */
    public Vector rs = new Vector();

    public AStar() {
    }

    /**
     * Reads maps as 3 bytes per cell in row-major order, and only the third byte counts: 1 makes
     * the cell an obstacle, anything else walkable. Example with w=4: cell i=6 reads maps[20] and
     * lands at map[1][2]. Cells past maps.length/3 stay 0, which is walkable.
     */
    public void init(byte[] maps, int w, int h) {
        map = new byte[h][w];
        for (int i = 0; i < maps.length / 3; i++) {
            map[i / w][i % w] = (byte)(maps[i * 3 + 2] == 1 ? 1 : 0);
        }
        // Work arrays are dropped so the next findPath allocates them at the new map size.
        rs = new Vector();
        closeList = null;
        openList = null;
        gScore = null;
        hScore = null;
        direct = null;
    }

    private void addInCloseList(int x, int y) {
        closeList[y][x] = true;
        closeListLength++;
    }

    private void addInOpenList(int x, int y) {
        openList[y][x] = 1;
        openListLength++;
    }

    /**
     * Decrements the count only when the cell was open, so a repeated removal keeps openListLength
     * equal to the number of open cells.
     */
    private void removeFromOpenList(int x, int y) {
        if (openList[y][x] == 1) {
            openList[y][x] = 0;
            openListLength--;
        }
    }

    /**
     * 判断一个点是否不可走：超出地图、已在关闭列表中或是障碍
     */
    private boolean isBalk(int sx, int sy, int x, int y) {
        boolean b = false;
        // Bounds are tested before any array read, so the closed and obstacle checks below never
        // see an out-of-range index.
        if (x < 0 || x >= this.map[0].length || y < 0 || y >= this.map.length) {
            msg = "超过范围";
            b = true;
        } else {
            if (closeList[y][x] == true) {
                msg = "没有路径1";
                b = true;
            } else {
                if (map[y][x] == 1) {
                    msg = "没有路径2";
                    b = true;
                }
            }
        }
        return b;
    }

    /**
     * Always returns true, whatever id is passed.
     */
    public boolean hasGood(int id) {
        boolean res = true;

        return res;
    }

    private void setFather(int x, int y, int f) {
        direct[y][x] = (byte)f;
    }

    /**
     * Must follow setFather for the same cell, because getG reads direct[y][x] to decide whose g
     * to build on.
     */
    private void getGHF(int x, int y, int tx, int ty) {
        gScore[y][x] = (short)getG(x, y);
        hScore[y][x] = (short)getH(x, y, tx, ty);
    }

    // 取G值：父点的G值加上一步及本点的地图值
    private int getG(int x, int y) {
        int res = 0;
        int addg = 0;
        if (map[y][x] == 1)
            addg = 2;
        else
            addg = 1;
        // Example: a walkable cell whose parent is on its left (code 3) with g 3 gets g = 3 + 1 =
        // 4.
        switch (direct[y][x]) {
        case 1:
            res = gScore[y - 1][x] + addg;
            break;
        case 2:
            res = gScore[y + 1][x] + addg;
            break;
        case 3:
            res = gScore[y][x - 1] + addg;
            break;
        case 4:
            res = gScore[y][x + 1] + addg;
            break;
        case 5:
            res = dir4 == true ? addg : gScore[y - 1][x - 1] + addg;
            break;
        case 6:
            res = gScore[y - 1][x + 1] + addg;
            break;
        case 7:
            res = gScore[y + 1][x - 1] + addg;
            break;
        case 8:
            res = gScore[y + 1][x + 1] + addg;
            break;
        default:
            // Code 0 has no parent, so the result is just the cell's own map value.
            res = map[y][x];// 起点
            break;
        }
        return res;
    }

    // 取得H值 曼哈顿距离*1
    private int getH(int x, int y, int tx, int ty) {
        // Example: cell (2,5) with target (6,3) gives 4 + 2 = 6.
        return (Math.abs(x - tx) + Math.abs(y - ty));
    }

    // A*算法寻径
    public synchronized byte[][] findPath(byte bx, byte by, byte tx, byte ty) {

        // Coordinates arrive as bytes, so positions above 127 cannot be requested; start and
        // target go into fields because getResult reads them.
        begin_x = bx;
        begin_y = by;
        end_x = tx;
        end_y = ty;
        System.gc();
        closeListLength = 0;
        openListLength = 0;
        // Work grids are created at the current map size on first use and reused by later calls
        // until init drops them.
        if (closeList == null)
            closeList = new boolean[map.length][map[0].length];
        if (openList == null)
            openList = new byte[map.length][map[0].length];
        if (gScore == null)
            gScore = new short[map.length][map[0].length];
        if (hScore == null)
            hScore = new short[map.length][map[0].length];
        if (direct == null)
            direct = new byte[map.length][map[0].length];
        // Copying a zeroed row over each grid row resets the open flags, parent directions and
        // closed flags without reallocating.
        byte[] tmp = new byte[map[0].length];
        boolean[] tb = new boolean[map[0].length];
        for (int i = 0; i < map.length; i++) {
            System.arraycopy(tmp, 0, openList[i], 0, tmp.length);
            System.arraycopy(tmp, 0, direct[i], 0, tmp.length);
            System.arraycopy(tb, 0, closeList[i], 0, tb.length);
        }
        tmp = null;
        tb = null;
        // g is zeroed and h precomputed for every cell as the Manhattan distance to the target,
        // with i as the row and j as the column.
        for (int i = 0; i < map.length; i++) {
            for (int j = 0; j < map[i].length; j++) {
                gScore[i][j] = 0;
                hScore[i][j] = (short)(Math.abs(i - ty) + Math.abs(j - tx));
            }
        }
        // The start is opened, its neighbours are seeded directly, and then it is closed. The code
        // stored in each neighbour says where the start lies from it; for example, the cell to the
        // right gets 3 (parent on the left).
        addInOpenList(bx, by);
        if (isBalk(bx, by, bx + 1, by) == false) {
            addInOpenList(bx + 1, by);
            setFather(bx + 1, by, 3);
            getGHF(bx + 1, by, tx, ty);
        }
        if (isBalk(bx, by, bx - 1, by) == false) {
            addInOpenList(bx - 1, by);
            setFather(bx - 1, by, 4);
            getGHF(bx - 1, by, tx, ty);
        }
        if (isBalk(bx, by, bx, by + 1) == false) {
            addInOpenList(bx, by + 1);
            setFather(bx, by + 1, 1);
            getGHF(bx, by + 1, tx, ty);
        }
        if (isBalk(bx, by, bx, by - 1) == false) {
            addInOpenList(bx, by - 1);
            setFather(bx, by - 1, 2);
            getGHF(bx, by - 1, tx, ty);
        }
        // Diagonal seeds need dir4 false, but isBalk is evaluated first, so it still updates msg
        // in four-direction mode.
        if (isBalk(bx, by, bx - 1, by - 1) == false && dir4 == false) {
            addInOpenList(bx - 1, by - 1);
            setFather(bx - 1, by - 1, 8);
            getGHF(bx - 1, by - 1, tx, ty);
        }
        if (isBalk(bx, by, bx + 1, by - 1) == false && dir4 == false) {
            addInOpenList(bx + 1, by - 1);
            setFather(bx + 1, by - 1, 7);
            getGHF(bx + 1, by - 1, tx, ty);
        }
        if (isBalk(bx, by, bx - 1, by + 1) == false && dir4 == false) {
            addInOpenList(bx - 1, by + 1);
            setFather(bx - 1, by + 1, 6);
            getGHF(bx - 1, by + 1, tx, ty);
        }
        if (isBalk(bx, by, bx + 1, by + 1) == false && dir4 == false) {
            addInOpenList(bx + 1, by + 1);
            setFather(bx + 1, by + 1, 5);
            getGHF(bx + 1, by + 1, tx, ty);
        }
        removeFromOpenList(bx, by);
        addInCloseList(bx, by);
        int ttx = bx;
        int tty = by;
        // 65535 exceeds any g+h of two shorts, so the first open cell found always replaces it;
        // the strict comparison keeps the earliest cell in row-major order on ties.
        int minf = 65535;
        for (int i = 0; i < map.length; i++) {
            for (int j = 0; j < map[i].length; j++) {
                if (openList[i][j] == 1) {
                    if (minf > (gScore[i][j] + hScore[i][j])) {
                        minf = gScore[i][j] + hScore[i][j];
                        ttx = j;
                        tty = i;
                    }
                }
            }
        }
        int[] next = expandAndPickNext(ttx, tty, tx, ty);
        // Expands until the cell picked next is the target or the open count reaches zero.
        while ((next[0] != tx || next[1] != ty) && openListLength != 0) {
            next = expandAndPickNext(next[0], next[1], tx, ty);
        }
        System.gc();
        // The path is rebuilt from the target's parent chain; getResult returns null if the target
        // never received a parent direction.
        return getResult(end_x, end_y);
    }

    // 扩展当前点的相邻点，返回开放列表中F值最小的点
    private int[] expandAndPickNext(int ttx, int tty, int tx, int ty) {
        // The current cell is closed before its neighbours are handled, so isBalk rejects it in
        // this and later expansions.
        removeFromOpenList(ttx, tty);
        addInCloseList(ttx, tty);
        // For each neighbour, a cell not yet open is opened with this cell as parent. An already
        // open cell is relinked when this cell's g plus the neighbour's map value is below its
        // current g. isBalk filters out closed, obstacle and off-grid cells beforehand.
        if (isBalk(ttx, tty, ttx + 1, tty) == false) {
            // The index is in range here because isBalk has already rejected out-of-bounds
            // neighbours.
            if (openList[tty][ttx + 1] == 0) {
                addInOpenList(ttx + 1, tty);
                setFather(ttx + 1, tty, 3);
                getGHF(ttx + 1, tty, tx, ty);
            } else {
                if (openList[tty][ttx + 1] == 1) {
                    if (gScore[tty][ttx] + map[tty][ttx + 1] < gScore[tty][ttx + 1]) {
                        // 修改 [y][x]的f值，并设置direct和father
                        setFather(ttx + 1, tty, 3);
                        getGHF(ttx + 1, tty, tx, ty);
                    }
                }
            }
        }
        if (isBalk(ttx, tty, ttx - 1, tty) == false) {
            if (openList[tty][ttx - 1] == 0) {
                addInOpenList(ttx - 1, tty);
                setFather(ttx - 1, tty, 4);
                getGHF(ttx - 1, tty, tx, ty);
            } else {
                if (openList[tty][ttx - 1] == 1) {
                    if (gScore[tty][ttx] + map[tty][ttx - 1] < gScore[tty][ttx - 1]) {
                        // 修改 [y][x]的f值，并设置direct和father
                        setFather(ttx - 1, tty, 4);
                        getGHF(ttx - 1, tty, tx, ty);
                    }
                }
            }
        }
        if (isBalk(ttx, tty, ttx, tty + 1) == false) {
            if (openList[tty + 1][ttx] == 0) {
                addInOpenList(ttx, tty + 1);
                setFather(ttx, tty + 1, 1);
                getGHF(ttx, tty + 1, tx, ty);
            } else {
                if (openList[tty + 1][ttx] == 1) {
                    if (gScore[tty][ttx] + map[tty + 1][ttx] < gScore[tty + 1][ttx]) {
                        // 修改 [y][x]的f值，并设置direct和father
                        setFather(ttx, tty + 1, 1);
                        getGHF(ttx, tty + 1, tx, ty);
                    }
                }
            }
        }
        if (isBalk(ttx, tty, ttx, tty - 1) == false) {
            if (openList[tty - 1][ttx] == 0) {
                addInOpenList(ttx, tty - 1);
                setFather(ttx, tty - 1, 2);
                getGHF(ttx, tty - 1, tx, ty);
            } else {
                if (openList[tty - 1][ttx] == 1) {
                    if (gScore[tty][ttx] + map[tty - 1][ttx] < gScore[tty - 1][ttx]) {
                        // 修改 [y][x]的f值，并设置direct和father
                        setFather(ttx, tty - 1, 2);
                        getGHF(ttx, tty - 1, tx, ty);
                    }
                }
            }
        }
        // Diagonals are only expanded when dir4 is false; as in findPath, isBalk runs first and
        // may still set msg.
        if (isBalk(ttx, tty, ttx - 1, tty - 1) == false && dir4 == false) {
            if (openList[tty - 1][ttx - 1] == 0) {
                addInOpenList(ttx - 1, tty - 1);
                setFather(ttx - 1, tty - 1, 8);
                getGHF(ttx - 1, tty - 1, tx, ty);
            } else {
                if (openList[tty - 1][ttx - 1] == 1) {
                    if (gScore[tty - 1][ttx - 1] + map[tty - 1][ttx - 1] < gScore[tty - 1][ttx - 1]) {
                        // 修改 [y][x]的f值，并设置direct和father
                        setFather(ttx - 1, tty - 1, 8);
                        getGHF(ttx - 1, tty - 1, tx, ty);
                    }
                }
            }
        }
        if (isBalk(ttx, tty, ttx + 1, tty - 1) == false && dir4 == false) {
            if (openList[tty - 1][ttx + 1] == 0) {
                addInOpenList(ttx + 1, tty - 1);
                setFather(ttx + 1, tty - 1, 7);
                getGHF(ttx + 1, tty - 1, tx, ty);
            } else {
                if (openList[tty - 1][ttx + 1] == 1) {
                    if (gScore[tty - 1][ttx + 1] + map[tty - 1][ttx + 1] < gScore[tty - 1][ttx + 1]) {
                        // 修改 [y][x]的f值，并设置direct和father
                        setFather(ttx + 1, tty - 1, 7);
                        getGHF(ttx + 1, tty - 1, tx, ty);
                    }
                }
            }
        }
        if (isBalk(ttx, tty, ttx - 1, tty + 1) == false && dir4 == false) {
            if (openList[tty + 1][ttx - 1] == 0) {
                addInOpenList(ttx - 1, tty + 1);
                setFather(ttx - 1, tty + 1, 6);
                getGHF(ttx - 1, tty + 1, tx, ty);
            } else {
                if (openList[tty + 1][ttx - 1] == 1) {
                    if (gScore[tty + 1][ttx - 1] + map[tty + 1][ttx - 1] < gScore[tty + 1][ttx - 1]) {
                        // 修改 [y][x]的f值，并设置direct和father
                        setFather(ttx - 1, tty + 1, 6);
                        getGHF(ttx - 1, tty + 1, tx, ty);
                    }
                }
            }
        }
        if (isBalk(ttx, tty, ttx + 1, tty + 1) == false && dir4 == false) {
            if (openList[tty + 1][ttx + 1] == 0) {
                addInOpenList(ttx + 1, tty + 1);
                setFather(ttx + 1, tty + 1, 5);
                getGHF(ttx + 1, tty + 1, tx, ty);
            } else {
                if (openList[tty + 1][ttx + 1] == 1) {
                    if (gScore[tty + 1][ttx + 1] + map[tty + 1][ttx + 1] < gScore[tty + 1][ttx + 1]) {
                        // 修改 [y][x]的f值，并设置direct和father
                        setFather(ttx + 1, tty + 1, 5);
                        getGHF(ttx + 1, tty + 1, tx, ty);
                    }
                }
            }
        }
        // If no cell is open, the current cell is returned unchanged.
        int bx = ttx;
        int by = tty;
        int minf = 65535;
        for (int i = 0; i < map.length; i++) {
            for (int j = 0; j < map[i].length; j++) {
                if (openList[i][j] == 1) {
                    if (minf > (gScore[i][j] + hScore[i][j])) {
                        minf = gScore[i][j] + hScore[i][j];
                        bx = j;
                        by = i;
                    }
                }
            }
        }
        return new int[] { bx, by };
    }

    // 从终点向起点回溯路径
    private byte[][] getResult(byte x, byte y) {
        // t stays null when the target equals the start.
        byte[][] t = null;
        rs.removeAllElements();
        if (x != begin_x || y != begin_y) {
            // Each FatherNode call appends the cell it was given to rs and returns that cell's
            // parent, so rs fills from the target back toward the start.
            byte[] rt = FatherNode(x, y, rs);
            while (rt[0] != begin_x || rt[1] != begin_y) {
                // Getting the target back means the target has parent code 0, because FatherNode
                // returns the same cell for that code, so the method returns null.
                if (rt[0] == end_x && rt[1] == end_y) {
                    return t;
                }
                rt = FatherNode(rt[0], rt[1], rs);
            }
            // The start is appended last, so t[0] is the target and the final element is the
            // start.
            rs.addElement(new byte[] { begin_x, begin_y });
            t = new byte[rs.size()][];
            for (int i = 0; i < rs.size(); i++) {
                t[i] = (byte[])rs.elementAt(i);
            }
            rs.copyInto(t);
        }
        return t;
    }

    // 根据本点取得 父点
    private byte[] FatherNode(byte x, byte y, Vector v) {
        v.addElement(new byte[] { x, y });
        byte tx = x;
        byte ty = y;
        // Moves opposite to the codes findPath stores; for example, code 3 (parent on the left)
        // steps to x-1.
        switch (direct[y][x]) {
        case 4:
            tx = (byte)(x + 1);
            ty = y;
            break;
        case 3:
            tx = (byte)(x - 1);
            ty = y;
            break;
        case 2:
            tx = x;
            ty = (byte)(y + 1);
            break;
        case 1:
            tx = x;
            ty = (byte)(y - 1);
            break;
        case 8:
            tx = (byte)(x + 1);
            ty = (byte)(y + 1);
            break;
        case 7:
            tx = (byte)(x - 1);
            ty = (byte)(y + 1);
            break;
        case 6:
            tx = (byte)(x + 1);
            ty = (byte)(y - 1);
            break;
        case 5:
            tx = (byte)(x - 1);
            ty = (byte)(y - 1);
            break;
        // Code 0 returns the input cell unchanged, which getResult relies on to detect a target
        // with no parent.
        default:
            break;
        }
        return new byte[] { tx, ty };
    }
}
