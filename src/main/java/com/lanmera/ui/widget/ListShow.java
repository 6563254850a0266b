/*
 * Grid of showData[w_col] columns by showData[w_row] rows, numbered row by row from 0. init
 * derives the cell size, and paint draws the background, the cells and the focus frame at cur.
 * Keys and taps choose a new cur through setCur, which sets up the frame's slide that
 * Widget.drawFoucs plays over the next paints. Keys that step past the first or last item return 1
 * or 2 instead.
 */
package com.lanmera.ui.widget;

import com.lanmera.util.KeyCode;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

public class ListShow extends Widget {

    public short cell_w;
    public short cell_h = 0;

    /**
     * 初始化数据
     */
    @Override
    public void init() {
        // Needs showData and bounds first: w 240, h 200, 3 columns and 4 rows give 12 cells of 80
        // by 50.
        screenShow = (byte) (showData[w_col] * (showData[w_row]));
        cell_w = (short) (w / showData[w_col]);
        cell_h = (short) (h / showData[w_row]);
    }

    /**
     * 绘制函数
     */
    @Override
    public void paint(MyGraphics g) {
        if (show != 0) {
            int sx = x + px;
            int sy = y + py;
            drawbg(g, sx, sy, w, h);

            drawFoucs(g, sx + cell_w * (cur % showData[w_col]),
                    sy + cell_h * (cur / showData[w_col]), cell_w, cell_h, cur, 0);

            for (int i = 0; i < screenShow; i++) {
                // Cell i sits at column i % columns and row i / columns; with 3 columns, cell 4 is
                // one right and one down.
                int cellX = cell_w * (i % showData[w_col]) + sx;
                int cellY = cell_h * (i / showData[w_col]) + sy;
                // With data loaded only cells that have an item are drawn; without data every cell
                // is.
                if (con != null) {
                    if (i < con.length) {
                        drawOne(g, cellX, cellY, cell_w, cell_h, i);
                    }
                } else {
                    drawOne(g, cellX, cellY, cell_w, cell_h, i);
                }

            }

            drawFoucs(g, sx + cell_w * (cur % showData[w_col]),
                    sy + cell_h * (cur / showData[w_col]), cell_w, cell_h, cur, 1);
        }
    }

    /**
     * 0 未处理 1 上一组件 2 下一组件
     */
    @Override
    public byte keyPressed(int key, int keyCode) {
        short newCur = cur;
        // The last valid index is the item count minus one, or the cell count minus one without
        // data.
        int max = screenShow - 1;
        if (con != null) {
            max = con.length - 1;
        }
        if (key == KeyCode.Key_Up) {
            newCur -= showData[w_col];
            if (newCur < 0) {
                return 1;
            }
        } else if (key == KeyCode.Key_Down) {
            newCur += showData[w_col];
            // With 3 columns, 7 items and cur 5, Down gives 8, past 6, so 2 is returned and cur is
            // kept.
            if (newCur > max) {
                newCur = (short) max;
                return 2;
            }
        } else if (key == KeyCode.Key_Left) {
            newCur--;
            if (newCur < 0) {
                return 1;
            }
        } else if (key == KeyCode.Key_Right) {
            newCur++;
            if (newCur > max) {
                newCur = (short) max;
                return 2;
            }
        }
        // Other keys reach here with newCur equal to cur, which setCur ignores.
        setCur(newCur);
        return 0;
    }

    /**
     * 设置选中项并开始焦点移动动画
     */
    public void setCur(short newCur) {
        if (newCur != cur) {
            if (startmoveCur == null) {
                startmoveCur = new short[2];
                moveCur = new short[2];
            }
            // The start is the old cell relative to x and y; drawFoucs adds px and py.
            startmoveCur[0] = (short) (cur % showData[w_col] * cell_w + x);
            startmoveCur[1] = (short) (cur / showData[w_col] * cell_h + y);

            aTimes = mTimes;

            // Per-frame step times 10: one column right with cell_w 80 and mTimes 3 gives 80 / 3 *
            // 10 = 260, so the frame is drawn 0, 26 and 52 pixels along before resting on the new
            // cell.
            moveCur[0] = (short) ((newCur % showData[w_col] - cur % showData[w_col])
                    * cell_w / aTimes * 10);
            moveCur[1] = (short) ((newCur / showData[w_col] - cur / showData[w_col])
                    * cell_h / aTimes * 10);
            cur = newCur;
        }
    }

    @Override
    public void keyReleased(int key) {

    }

    @Override
    public void keyRepeated(int keyCode) {

    }

    /**
     * 是否按中了
     *
     * @param x1
     * @param y1
     * @return
     */
    @Override
    public boolean pointerPressed(int x1, int y1) {
        // Taps are made local by removing px and py; a column or row past the grid is clamped to
        // the last one.
        int localX = x1 - px;
        int localY = y1 - py;
        if (Pub.isIntersection(localX, localY, 2, 2, x, y, w, h)) {
            int column = (localX - x) / cell_w;
            if (column >= showData[w_col]) {
                column = showData[w_col] - 1;
            }
            int row = (localY - y) / cell_h;
            if (row >= showData[w_row]) {
                row = showData[w_row] - 1;
            }
            int index = showData[w_col] * row + column;
            int max = screenShow - 1;
            if (con != null) {
                max = con.length - 1;
            }
            // Taps on empty cells select the last item, or cell 0 when there are none. Taps outside
            // still return true.
            if (index > max) {
                index = Math.max(max, 0);
            }
            setCur((short) index);
        }
        return true;
    }

    @Override
    public boolean pointerReleased(int x, int y) {
        return true;
    }

    @Override
    public boolean pointerDragged(int x, int y) {
        return true;
    }
}
