/*
 * Builds and runs a selectable menu panel in one of five layouts chosen by a type code: a main
 * grid menu, a two-entry talk menu, a task list, a one-entry goods menu and a three-entry death
 * menu. init fills the text labels (values) or image ids (valuesImage), the matching action codes
 * and the entry count max, and computes the box and cell sizes, so it must run after type, and for
 * task menus carry and max, are set. paint draws the background, highlight and each cell through
 * drawOneRow. keyPressed and pointerPressed move the shared cursor cur and, on Fire, pass
 * actions[cur] with this menu to uimanage.deal.doDefineOrder.
 */
package com.lanmera.ui.myswing;

import com.lanmera.data.Figure;
import com.lanmera.data.Manage;
import com.lanmera.tom.game.Windows;
import com.lanmera.ui.CommandBar;
import com.lanmera.ui.Component;
import com.lanmera.util.JDraw;
import com.lanmera.util.KeyCode;
import com.lanmera.util.MyGraphics;
import com.lanmera.util.Pub;

public class UIMenu extends Component {

    /**
     * Type codes select the layout, content and key handling in init, paint, keyPressed and
     * pointerPressed.
     */
    public final static byte Type_MainMenu = 0;

    public final static byte Type_NpcTalkMenu = 1;// 分: 与npc对话.npc任务

    public final static byte Type_NpcTaskMenu = 2;

    public final static byte Type_UserGoods = 3;

    public final static byte Type_Dead = 4;

    public byte step = 0;

    /**
     * Entry count; drives the row loops in paint and the wrap-around in non-grid key handling.
     */
    public byte max = 0;

    public byte type = Type_MainMenu;

    /**
     * Columns in the main-menu grid, read from config entry 3; init divides the panel size by it,
     * so zero there makes init throw.
     */
    public short cols = 0;

    /**
     * Text labels; when non-null, drawOneRow draws these in preference to valuesImage.
     */
    public String values[] = null;

    /**
     * Action codes parallel to the entries; Fire sends actions[cur].
     */
    public short actions[] = null;

    /**
     * Image ids drawn when values is null; each id also indexes Manage.allUICommData, whose
     * entries [2] and [3] give the image width and height used for centring.
     */
    public short valuesImage[] = null;

    public Figure npc = null;

    /**
     * Read by init for task menus, where it must hold the short[] of task ids.
     */
    public Object carry = null;

    /**
     * Per-entry text colour for task menus, built by init and read by drawOneRow at the same index
     * as values.
     */
    public int taskNameColors[] = null;

    /**
     * Horizontal offset for a selected label too wide for its cell; shared by all rows but only
     * changed while drawing the selected row.
     */
    private int move = 0;

    /**
     * Only stores the type; contents and layout stay unset until init runs.
     */
    public UIMenu(byte type) {
        super();
        this.type = type;
    }

    public void init() {
        // Set before the switch so every type gets it.
        leftCommand = 19999;
        switch (type) {
        case Type_MainMenu:
            // Config entry 2 picks the content source: 1 for text labels from config, 2 for image
            // ids, anything else a fixed list of nine placeholder labels.
            if (Manage.getGameConfigData(2) == 1) {
                values = new String[Manage.gameConfigData[3].length];
                for (int i = 0; i < values.length; i++) {
                    // Codes above 10000 are offsets into gameConfigString, so 10003 reads
                    // gameConfigString[3]; smaller codes go through getIndexString.
                    if (Manage.gameConfigData[3][i] > 10000) {
                        values[i] = Manage.gameConfigString[Manage.gameConfigData[3][i] - 10000];
                    } else {
                        values[i] = Manage.getIndexString(Manage.gameConfigData[3][i]);
                    }
                }
                // actions refers to config row 2 itself rather than a copy, so changes to either
                // are shared.
                actions = Manage.gameConfigData[2];
                max = (byte) values.length;
            } else if (Manage.getGameConfigData(2) == 2) {
                valuesImage = new short[Manage.gameConfigData[4].length];
                for (int i = 0; i < valuesImage.length; i++) {
                    valuesImage[i] = Manage.gameConfigData[4][i];
                }
                actions = Manage.gameConfigData[2];
                max = (byte) valuesImage.length;
            } else {
                values = new String[] { "菜单1", "菜单2", "菜单1", "菜单2", "菜单1", "菜单2", "菜单1", "菜单2", "菜单1" };
                actions = new short[] { 1001, 1002, 1001, 1002, 1001, 1002, 1001, 1002, 1001 };
                max = (byte) values.length;
            }
            cols = Manage.getGameConfigData(3);
            leftCommand = 19999;
            cur = 0;
            // With resId 1 the panel fills the screen less a 10-pixel margin; otherwise it starts
            // a tenth in from each edge and covers the middle 80%. Cells split the inner area,
            // less 10 px across and 12 px down, by cols in both directions: on a 240-wide screen
            // with resId 1 and cols 4, width is 220 and piece_w is (220-10)/4 = 52.
            if (Pub.resId == 1) {
                left = 10;
                top = 10;
                width = (short) (Windows.width - 20);
                height = (short) (Windows.height - 20);
                piece_h = (short) ((height - 12) / cols);
                piece_w = (short) ((width - 10) / cols);
            } else {
                left = (short) (Windows.width / 10);
                top = (short) (Windows.height / 10);
                width = (short) (Windows.width - (Windows.width / 5));
                height = (short) (Windows.height - (Windows.height / 5));
                piece_h = (short) ((height - 12) / cols);
                piece_w = (short) ((width - 10) / cols);
            }
            // Cells are capped at 80 by 60; if either cap applies, the panel shrinks to cols cells
            // across and three rows down, then is recentred with room for the close bar below. For
            // example, cols 3 with piece_w capped at 80 gives width 80*3+10 = 250.
            boolean change = false;
            if (piece_w > 80) {
                piece_w = 80;
                change = true;
            }
            if (piece_h > 60) {
                piece_h = 60;
                change = true;
            }
            if (change) {
                width = (short) (piece_w * cols + 10);
                height = (short) (piece_h * 3 + 12);
                left = (short) ((Windows.width - width) / 2);
                top = (short) ((Windows.height - height - Windows.uiCloseHeight) / 2);
            }
            cmdLeft = CommandBar.Ok;
            cmdRight = CommandBar.Back;
            break;
        // Talk and goods menus share a fixed 120-wide box with 100 by 50 cells, sized for two rows
        // (2*50+15 = 115) and centred on screen.
        case Type_NpcTalkMenu:
        case Type_UserGoods:
            width = 120;
            piece_w = 100;
            piece_h = 50;
            height = (short) (piece_h * 2 + 15);
            left = (short) (Windows.width / 2 - width / 2);
            top = (short) (Windows.height / 2 - height / 2);
            leftCommand = 19999;
            cmdLeft = CommandBar.Ok;
            cmdRight = CommandBar.Back;
            cur = 0;
            if (type == Type_UserGoods) {
                valuesImage = new short[] { 95 };
                actions = new short[] { 1006 };
            } else {
                values = new String[] { "对话", "任务" };
                actions = new short[] { 1001, 1002 };
            }
            // max follows values whenever it is non-null, so labels set through setValues before
            // init outweigh the goods image.
            if (values == null) {
                max = (byte) valuesImage.length;
            } else {
                max = (byte) values.length;
            }
            break;
        case Type_NpcTaskMenu:
            // Task rows are one font line plus 12 px high, with 6 px gaps and 30 px for the
            // header. The height uses max, which this case leaves as it is, so setMax must come
            // before init: with max 3 and fontHeight 16, piece_h is 28 and height is 84+24+30 =
            // 138.
            if (Pub.resId == 1) {
                left = 10;
                width = (short) (Windows.width - left * 2);
                piece_w = (short) (width - 16);
                piece_h = (short) (Pub.fontHeight + 12);
                height = (short) (piece_h * max + (max + 1) * 6 + 30);
                top = (short) (Windows.height / 2 - height / 2 - (Windows.uiCloseHeight / 2));
            } else {
                left = (short) (Windows.width / 10);
                width = (short) (Windows.width - (Windows.width / 5));
                piece_w = (short) (width - 16);
                piece_h = (short) (Pub.fontHeight + 12);
                height = (short) (piece_h * max + (max + 1) * 6 + 30);
                top = (short) (Windows.height / 2 - height / 2 - (Windows.uiCloseHeight / 2));
            }
            // Task menus must have carry set to a short[] of ids before init, or this cast throws.
            // With one id the left command is Ok, otherwise NoSee. The colour table gets one entry
            // per id.
            short ids[] = (short[]) carry;
            if (ids.length == 1) {
                cmdLeft = CommandBar.Ok;
            } else {
                cmdLeft = CommandBar.NoSee;
            }
            cmdRight = CommandBar.Back;
            taskNameColors = new int[ids.length];
            for (int i = 0; i < ids.length; i++) {
                int id = ids[i];
                // Ids in this listed set get colour 0xFF and every other id gets 0.
                if (id == 3 || id == 11 || id == 12 || id == 23 || id == 24 || id == 25 || id == 26 || id == 35 || id == 45 || id == 46 || id == 55) {
                    taskNameColors[i] = 0xFF;
                } else {
                    taskNameColors[i] = 0;
                }
            }
            break;
        // Three image entries, no right command, and a box 50*3+20 = 170 high, with no close bar
        // allowance.
        case Type_Dead:
            width = 120;
            piece_w = 100;
            piece_h = 50;
            height = (short) (piece_h * 3 + 20);
            left = (short) (Windows.width / 2 - width / 2);
            top = (short) (Windows.height / 2 - height / 2);
            cmdLeft = CommandBar.Ok;
            cmdRight = CommandBar.NoUse;
            cur = 0;
            valuesImage = new short[] { 99, 98, 100 };
            actions = new short[] { 1015, 1007, 2014 };
            max = 3;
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
     * Draws the background, then the cells for the current type, then the buttons.
     */
    @Override
    public void paint(MyGraphics g) {
        JDraw.setClip(g, 0, 0, Windows.width, Windows.height);
        // Other types extend the background by uiCloseHeight to hold the close button drawn last.
        if (type == Type_Dead) {
            JDraw.drawBK(g, left, top, width, height);
        } else {
            JDraw.drawBK(g, left, top, width, height + Windows.uiCloseHeight);
        }
        switch (type) {
        case Type_MainMenu:
            // The grid always draws three rows of cols cells, and the cell index cols*row+column
            // matches how keyPressed steps cur. Cells past the last entry get only an empty box,
            // because drawOneRow checks its bounds.
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < cols; j++) {
                    // The highlight shows only without pointer input, and it alternates every five
                    // frames (times%10 above 4) between a 1 px and a 2 px border.
                    if (cur == cols * i + j && !Windows.isCanPoint) {
                        if (Windows.times % 10 > 4) {
                            JDraw.fillRoundRect(g, left + 4 + piece_w * j - 1, piece_h * i + top + 6 - 1, piece_w + 2, piece_h + 2, 0x38E0D0);
                        } else {
                            JDraw.fillRoundRect(g, left + 4 + piece_w * j - 2, piece_h * i + top + 6 - 2, piece_w + 4, piece_h + 4, 0x38E0D0);
                        }
                    }
                    drawOneRow(g, left + 4 + piece_w * j, piece_h * i + top + 6, piece_w, piece_h, j + cols * i);
                }
            }
            break;
        case Type_UserGoods:
        case Type_NpcTalkMenu:
            for (int i = 0; i < max; i++) {
                if (cur == i && !Windows.isCanPoint) {
                    if (Windows.times % 10 > 4) {
                        JDraw.fillRoundRect(g, left + 8, top + 7 + piece_h * i + i * 5 - 1, piece_w + 4, piece_h + 2, 0x38E0D0);
                    } else {
                        JDraw.fillRoundRect(g, left + 7, top + 7 + piece_h * i + i * 5 - 2, piece_w + 6, piece_h + 4, 0x38E0D0);
                    }
                }
                drawOneRow(g, left + 10, top + 7 + piece_h * i + i * 5, piece_w, piece_h, i);
            }
            break;
        case Type_NpcTaskMenu:
            // A 24-high header bar shows image 33, centred by its size from allUICommData[33];
            // rows start below it at top+35 and are spaced piece_h+5 apart.
            JDraw.fillRoundRect(g, left + 8, top + 7, width - 16, 24, 0xFF7045);
            short datas[] = Manage.allUICommData[33];
            JDraw.drawImage(g, 33, left + (width - datas[2]) / 2, top + 7 + (24 - datas[3]) / 2);
            for (int i = 0; i < max; i++) {
                if (cur == i && !Windows.isCanPoint) {
                    if (Windows.times % 10 > 4) {
                        JDraw.fillRoundRect(g, left + 6, top + 35 + piece_h * i + i * 5 - 2, piece_w + 6, piece_h + 4, 0x38E0D0);
                    } else {
                        JDraw.fillRoundRect(g, left + 7, top + 35 + piece_h * i + i * 5 - 1, piece_w + 4, piece_h + 2, 0x38E0D0);
                    }
                }
                drawOneRow(g, left + 8, top + 35 + piece_h * i + i * 5, piece_w, piece_h, i);
            }
            break;
        case Type_Dead:
            for (int i = 0; i < max; i++) {
                if (cur == i && !Windows.isCanPoint) {
                    if (Windows.times % 10 > 4) {
                        JDraw.fillRoundRect(g, left + 8, top + 5 + piece_h * i + i * 5 - 1, piece_w + 4, piece_h + 2, 0x38E0D0);
                    } else {
                        JDraw.fillRoundRect(g, left + 7, top + 5 + piece_h * i + i * 5 - 2, piece_w + 6, piece_h + 4, 0x38E0D0);
                    }
                }
                drawOneRow(g, left + 10, top + 5 + piece_h * i + i * 5, piece_w, piece_h, i);
            }
            break;
        }
        // The death menu gets no OK or close button; the task list adds OK before close.
        if (type == Type_Dead) {
        } else {
            if (type == Type_NpcTaskMenu) {
                paintOKButton(g);
            }
            paintCloseButton(g);
        }
    }

    @Override
    public void paintOKButton(MyGraphics g) {
        if (Windows.isCanPoint) {
            // Drawn only when pointer input is on and the left command shows Ok (one task id).
            if (cmdLeft == CommandBar.Ok) {
                JDraw.setFullScreen(g);
                int x = left + 6;
                int y = top + height - 4;
                JDraw.fillRoundRect(g, x, y, Windows.uiCloseHeight - 2, Windows.uiCloseHeight - 2, 0xD5AF8B);
                short datas[] = Manage.allUICommData[14];
                JDraw.drawImage(g, 14, (Windows.uiCloseHeight - 2 - datas[2]) / 2 + x, (Windows.uiCloseHeight - 2 - datas[3]) / 2 + y);
            }
        }
    }

    /**
     * Draws one cell as a rounded box inset 2 px, then its text label or image, or nothing if row
     * is beyond both arrays.
     */
    public void drawOneRow(MyGraphics g, int x, int y, int w, int h, int row) {
        JDraw.fillRoundRect(g, x + 2, y + 2, w - 4, h - 4, 0xD5AF8B);
        if (values != null && row < values.length) {
            String name = values[row];
            int color = 0;
            // Only task menus use a per-row colour; other types draw text with colour 0.
            if (type == Type_NpcTaskMenu) {
                color = taskNameColors[row];
            }
            int len = Pub.font.stringWidth(name);
            // A selected label wider than the cell is drawn from x plus move instead of being
            // centred.
            if (len > w && row == cur) {
                if (move + len + 20 > w) {
                    move = 0;
                } else {
                    move -= 2;
                }
                JDraw.drawString(g, name, move + x, h / 2 + y - Pub.fontHeight / 2, color);
            } else {
                if (row == cur) {
                    move = 0;
                }
                // Centred in both directions from the font's string width and height.
                JDraw.drawString(g, name, w / 2 + x - len / 2, h / 2 + y - Pub.fontHeight / 2, color);
            }
        } else if (valuesImage != null && row < valuesImage.length) {
            short datas[] = Manage.allUICommData[valuesImage[row]];
            JDraw.drawImage(g, valuesImage[row], (w - datas[2]) / 2 + x, (h - datas[3]) / 2 + y);
        }
    }

    /**
     * 键盘控制
     */
    @Override
    public boolean keyPressed(int key, int keyCode) {
        // The main menu treats entries as a grid of cols columns.
        if (type == Type_MainMenu) {
            // maxs is the last valid index; valuesImage overrides values if both are set.
            int maxs = 0;
            if (values != null) {
                maxs = values.length - 1;
            }
            if (valuesImage != null) {
                maxs = valuesImage.length - 1;
            }
            switch (key) {
            // Left and Right step by one and wrap end to end; Up and Down step by cols and wrap by
            // the entry count. With nine entries and cols 3, Up from 1 gives -2, then 7.
            case KeyCode.Key_Left:
                cur--;
                if (cur < 0) {
                    cur = (short) maxs;
                }
                break;
            case KeyCode.Key_Up:
                cur -= cols;
                if (cur < 0) {
                    cur += maxs + 1;
                }
                break;
            case KeyCode.Key_Right:
                cur++;
                if (cur > (short) maxs) {
                    cur = 0;
                }
                break;
            case KeyCode.Key_Down:
                cur += cols;
                if (cur > (short) maxs) {
                    cur -= maxs + 1;
                }
                break;
            case KeyCode.Key_Fire:
                // Fire sends the selected action code with this menu; a cursor past the end of
                // actions does nothing.
                if (cur < actions.length) {
                    uimanage.deal.doDefineOrder(actions[cur], this);
                }
                break;
            }
        } else {
            // Other types are vertical lists that wrap between 0 and max-1.
            switch (key) {
            case KeyCode.Key_Up:
                cur--;
                if (cur < 0) {
                    cur = (short) (max - 1);
                }
                break;
            case KeyCode.Key_Down:
                cur++;
                if (cur > max - 1) {
                    cur = 0;
                }
                break;
            case KeyCode.Key_Fire:
                if (cur <= actions.length - 1) {
                    uimanage.deal.doDefineOrder(actions[cur], this);
                }
                break;
            }
        }
        // Every key is reported as handled.
        return true;
    }

    @Override
    public void keyReleased(int keyCode) {
        super.keyReleased(keyCode);
    }

    @Override
    public boolean pointerPressed(int x, int y) {
        // The death menu skips both the OK square and the base-class handling.
        if (type != Type_Dead) {
            if (type == Type_NpcTaskMenu) {
                // The OK square is tested whether or not paintOKButton drew it; a hit fires the
                // current entry.
                int x1 = left + 6;
                int y1 = top + height - 4;
                if (Pub.isIntersection(x, y, x1, y1, Windows.uiCloseHeight - 2, Windows.uiCloseHeight - 2)) {
                    keyPressed(KeyCode.Key_Fire, -1);
                    return true;
                }
            }
            if (super.pointerPressed(x, y)) {
                return true;
            }
        }
        // The column is x over piece_w, pulled back one if that cell would overrun the width; the
        // row is y over piece_h; the index is cells-per-row times row plus column. With width 120
        // and piece_w 100 there is one cell per row, so a tap in the second row selects 1.
        if (Pub.isIntersection(x, y, left, top, width, height)) {
            int max = width / piece_w;
            int col = (x - left) / piece_w;
            if ((col + 1) * piece_w > width) {
                col--;
            }
            if (type == Type_NpcTaskMenu) {
                // Task rows begin below the 30 px header, so the tap is shifted up, and taps above
                // the first row are consumed without selecting.
                y = y - 30;
                if ((y - top) < 0) {
                    return true;
                }
            }
            int row = (y - top) / piece_h;
            cur = (byte) (max * row + col);
            keyPressed(KeyCode.Key_Fire, -1);
        }
        // Every tap is reported as handled, inside the panel or not.
        return true;
    }

    @Override
    public boolean pointerReleased(int x, int y) {
        return super.pointerReleased(x, y);
    }

    @Override
    public boolean pointerDragged(int x, int y) {
        return super.pointerDragged(x, y);
    }

    public Figure getNpc() {
        return npc;
    }

    public void setNpc(Figure g) {
        npc = g;
    }

    public byte getMax() {
        return max;
    }

    /**
     * Task menus need this before init, since their height is computed from max.
     */
    public void setMax(byte max) {
        this.max = max;
    }

    /**
     * Replaces the labels without changing max, so the count must be kept in step through setMax.
     */
    public void setValues(String[] values) {
        this.values = values;
    }

    public void setActions(short[] actions) {
        this.actions = actions;
    }

    public Object getCarry() {
        return carry;
    }

    public void setCarry(Object carry) {
        this.carry = carry;
    }
}
