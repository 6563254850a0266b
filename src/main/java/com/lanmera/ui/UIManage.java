/*
 * Keeps the open UI components of one frame and routes painting, keys and pointer events to them.
 * Each paint pass first advances closing animations, then draws panels from the topmost
 * full-screen one upward, then hints, passing any component whose close flag is set through
 * remove. The top panel's command labels are copied into cmdBar, and the frame's own labels return
 * once both stacks are empty. Command-bar keys go to deal, other keys to the top panel, and common
 * screens are built from the widget tables in Manage.
 */
package com.lanmera.ui;

import com.lanmera.data.GetData;
import com.lanmera.data.Manage;
import com.lanmera.tom.game.Frame;
import com.lanmera.ui.myswing.CommonUI;
import com.lanmera.ui.special.Hint;
import com.lanmera.ui.special.StarrySky;
import com.lanmera.ui.text.ChooseAlert;
import com.lanmera.ui.widget.Widget;
import com.lanmera.util.JDraw;
import com.lanmera.util.KeyCode;
import com.lanmera.util.MyGraphics;

import java.util.Vector;

/**
 * panels is the main stack with its top as the last element. hintPanels holds hints. closePanels
 * keeps removed components until their closing animation finishes.
 */
public class UIManage {

	public CommandBar cmdBar = null;

	public Vector panels = new Vector();

	/**
	 * Set by initUI to a DealMenu or DealGame; keyPressed falls back to a plain DealUI if it is
	 * still null.
	 */
	public DealUI deal = null;

	/**
	 * Any element here blocks input: keyPressed, doPress and each pointer method return true at
	 * once.
	 */
	public Vector animals = new Vector();

	public Frame frame = null;

	public Vector hintPanels = new Vector();

	public Vector closePanels = new Vector();




	 /**
	  * Must run before painting or key handling, since reSetCmd, keyPressed and the command bar
	  * use frame and cmdBar.
	  */
	 public void initUI(Frame frame,boolean isMenu) {
		 this.frame = frame;
		 if (isMenu) {
			 deal = new DealMenu(this);
		 }else {
			 deal = new DealGame(this);
		 }
		 cmdBar = new CommandBar(this);
	}


	/**
	 * Unlike close, drops every panel without doClose or a closing animation; closeAll behaves the
	 * same way.
	 */
	public void removeAll() {
		synchronized (panels) {
			panels.removeAllElements();
		}
	}
	/**
	 * Queues the component in closePanels after doClose so paint can play its closing animation;
	 * null is ignored.
	 */
	public void remove(Vector v, Component panel) {
		if (panel == null) {
			return;
		}
		synchronized (v) {
			v.removeElement(panel);
			panel.doClose();
			closePanels.addElement(panel);
		}
	}

	/**
	 * 有暂停游戏的提示或者没有界面时返回 true
	 * @return
	 */
	public boolean isEmpty() {
		// Only the first hint is checked, and only a Hint whose pauseGame is true counts.
		if (hintPanels.size() > 0) {
			Component com = (Component) hintPanels.elementAt(0);
			if (com instanceof Hint) {
				if (((Hint) com).pauseGame()) {
					return true;
				}
			}
		}
		return (panels.size() == 0);
	}

	public int getUIsize() {
		return (panels != null) ? panels.size() : 0;
	}

	public void paint(MyGraphics g) {
		paint(g, true);
	}
	/**
	 * 画当前最顶层的panel操作区
	 *
	 */
	public void paint(MyGraphics g, boolean repaint) {
		// 关闭的动画
		for (int i = 0; i < closePanels.size(); i++) {
			Component comp = (Component)closePanels.elementAt(i);
			if (comp.paintClose(g)) {
				closePanels.removeElementAt(i);
				// The index steps back after a removal so the element that shifts into slot i is
				// not skipped.
				i--;
			}
		}
		if (panels.size() > 0) {
			// Panels below the topmost full-screen one are hidden, so drawing starts there; -1
			// means none and paintComs clamps it to 0.
			int start = getFullScreenIndex(panels);
			paintComs(g, start, panels);

		}
		if (hintPanels.size() > 0) {
			paintComs(g, 0, hintPanels);
		}

		if (panels.size() == 0 && hintPanels.size() == 0) {
			reSetCmd();
		}


	}
	public void reSetCmd() {
		// With nothing open, the frame's own command labels are restored, only when they differ
		// from the bar's.
		if (cmdBar.cmdLeft != this.frame.cmdBarleft || cmdBar.cmdRight != this.frame.cmdBarRight) {
			cmdBar.setCmdBar(this.frame.cmdBarleft, this.frame.cmdBarRight);
		}
	}


	public int getFullScreenIndex(Vector my)
	{
		for(int i = my.size() - 1;i > -1;i--) {
			Component com = (Component)my.elementAt(i);
			if (com != null && com.isFullScreen) {
				return i;
			}
		}
		return -1;
	}
	/**
	 * 画全屏界面
	 * @param g
	 */
	public void paintComs(MyGraphics g, int start, Vector my) {
		if (start < 0) {
			start = 0;
		}
		for(int i = start;i < my.size();i++) {
			Component com = (Component)my.elementAt(i);
			// Drawing happens only when fewer than ten components lie from start to the end; with
			// start 0 and ten panels, 0 > 0 fails and the pass only checks close flags.
			if (start > my.size() - 10) {
				// A panel draws on the whole screen, not in the clip that sprites or the HUD left.
				JDraw.setFullScreen(g);
				com.paint(g);
				if (i == panels.size() - 1) {
					if (com.cmdLeft != cmdBar.cmdLeft || com.cmdRight != cmdBar.cmdRight) {
						cmdBar.setCmdBar(com.cmdLeft, com.cmdRight);
					}
				}
			}
			// A component that set its close flag is moved through remove into closePanels, so its
			// closing animation starts on the next paint.
			if (com.close) {
				remove(my, com);
			}
		}
	}

	public void addHintCom(Component com) {
		com.setUIManage(this);
		synchronized (hintPanels) {
			hintPanels.addElement(com);
		}
	}
	public void addCom(Component com) {
		com.setUIManage(this);
		synchronized (panels) {
			panels.addElement(com);
		}
	}




	/**
	 * 根据id查找界面
	 *
	 * @param id
	 * @return
	 */
	public Component get(short id, Vector panel) {
		Component com = null;
		if (panel == null)	{
			return null;
		}
		if (panel.size() > 0) {
			// Searching from the top means the most recently added component with a matching id
			// wins.
			for (int i = panel.size() - 1; i > -1; i--) {
				com = (Component) panel.elementAt(i);
				if (com != null) {
					if (com.id == id) {
						return com;
					}
				}
			}
		}
		return null;
	}

	/**
	 * 描述：根据界面id获取界面
	 *
	 * @param type
	 *            panel类型
	 * */
	public Component get(short type) {
		Component com = null;
		try {
			// Only panels are searched, not hints; an exception is printed and yields null.
			com = get(type, panels);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return com;
	}



	public void reInitAll() {
		if (panels.size() > 0) {
			for (int i = 0; i < panels.size(); i++) {
				((Component) panels.elementAt(i)).reInit();
			}
		}
	}

	/**
	 * 描述：关闭当前的模块 关闭时要判断 是否有界面
	 *
	 * */
	public void close() {
		synchronized (panels) {
			if (panels.size() > 0) {
				// Pops the top panel and queues it in closePanels after doClose so its closing
				// animation plays.
				Component com = (Component) panels.elementAt(panels.size() - 1);
				panels.removeElementAt(panels.size() - 1);
				com.doClose();
				closePanels.addElement(com);
			}
		}
	}

	public void closeAll() {
		synchronized (panels) {
			if (panels.size() > 0) {
				panels.removeAllElements();
			}
		}
	}

	public boolean keyPressed(int keyCode) {
		if(animals != null && animals.size() > 0){
			return true;
		}
		// A top hint that returns false from keyPressed ends handling with true; returning true
		// lets the key fall through to the command bar and panels.
		if (hintPanels.size() > 0) {
			Component com = (Component)hintPanels.elementAt(hintPanels.size() - 1);
			if (!com.keyPressed(KeyCode.getKeyCode(keyCode), keyCode)) {
				return true;
			}
		}
		byte cmdBarButton = KeyCode.getCmdBarKey(keyCode);
		// Button 0 is the left command; the result is false when no panel is open and true
		// otherwise.
		if (cmdBarButton != -1) {//命令条
			if (deal == null) {
				deal = new DealUI(this);
			}
			if (panels.isEmpty()) {
				deal.doCommand(cmdBar.getCmdBarID(cmdBarButton),
						cmdBarButton == 0, null);
				return false;
			} else {
				deal.doCommand(
						cmdBar.getCmdBarID(cmdBarButton),
						cmdBarButton == 0,
						(Component) panels.elementAt(panels.size() - 1));
				return true;
			}
		}else {
			if (panels.size() > 0) {
				Component com = (Component)panels.elementAt(panels.size() - 1);
				return com.keyPressed(KeyCode.getKeyCode(keyCode), keyCode);
			}else {
				// With no panel open, number keys go to the frame's function-key handler.
				int keys = KeyCode.getNums(keyCode);
				if ( keys >= 0) {//数字键
					frame.doFunctionKeys(keys);
					return false;
				}
			}
		}
		return false;
	}


	public CommonUI initCommonUI(int id) {
		CommonUI com = getCommonUI(id);
		com.init();
		addCom(com);
		return com;
	}
	public CommonUI getCommonUI(int id) {
		CommonUI com;
		com = new CommonUI();
		com.id = (short) id;
		short[][] uiIndex = Manage.getWidgetData(0);
		// Rows are offset by 1000, so id 1005 reads row 5. Example: uiData[15]=3 gives composition
		// 18, the focus widget id in uiData[19], and widgets from uiData[20].
		short[] uiData = uiIndex[id-1000];
		// A missing row returns a CommonUI with only its id set and no widgets.
		if (uiData != null) {
			if (com.show == null) {
				com.show = new Vector();
			}
			com.uiData = uiData;

			int composition = uiData[15] + 15;
			uiIndex = Manage.getWidgetData(1);
			int focusWidgetId = uiData[(composition + 1)];
			boolean hasSetFoucs = false;
			for (int i = composition + 2; i < uiData.length; i++) {
				Widget wid = new Widget();
				// Each remaining entry indexes widget table 1; showData[11] below 10000 picks a
				// row of table 2 passed through GetData.getData, otherwise the widget gets no
				// data.
				wid.showData = uiIndex[uiData[i]];
				short gindex = wid.showData[11];
				short[][] getDatas = Manage.getWidgetData(2);
				if (gindex < 10000) {
					wid = com.getInitWidget(wid.showData,GetData.getData(getDatas[gindex]));
				}else {
					wid = com.getInitWidget(wid.showData,null);
				}
				// Focus goes to the first widget whose showData[7] is 1 and whose id matches
				// focusWidgetId; curFoucs is its position in show, so with composition 18 the
				// entry at i = 21 gives 1.
				if (wid.showData[7] == 1 && focusWidgetId == uiData[i]&&(!hasSetFoucs)) {
					wid.setFoucs();
					com.curFoucs = (short)(i - composition - 2);
					hasSetFoucs = true;
				}else {
					wid.setNoFoucs();
				}
				com.show.addElement(wid);
			}

			return com;
		}
		return com;
	}

	public boolean doPress(int x, int y, int mode) {
		if(animals != null && animals.size() > 0){
			return true;
		}
		// Hints are offered the event but their result is ignored; only the panels' result is
		// returned.
		doPressAll(hintPanels, x, y, mode);
		return doPressAll(panels, x, y, mode);
	}

	public boolean doPressAll(Vector v, int x, int y, int mode){
		if (v.size() > 0) {
			for (int i = v.size()-1; i >-1; i--) {
				Component com = (Component) v.elementAt(v.size() - 1);
				if (mode == 0) {
					if (com.pointerPressed(x, y)) {
						return true;
					}
				} else if (mode == 1) {
					if (com.pointerReleased(x, y)) {
						return true;
					}
				} else if (mode == 2) {
					if (com.pointerDragged(x, y)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public void setAlert(short[] title, short[] con, byte[] button, short[] doId) {

	}

	public void setAlert(String title, String con, String[] button, short[] doId) {
		setAlert(title, con, button, doId, null);
	}

	public void setAlert(String title, String con, byte[] button, short[] doId) {

	}

	public void setAlert(String title, String con, short[] button, short[] doId) {
		ChooseAlert choose = new ChooseAlert();
		choose.setTitle(title);
		choose.setAlert(con, button, doId);
		addCom(choose);
	}
	public void setAlert(String title, String con, short[] button, short[] doId,Object obj) {
		ChooseAlert choose = new ChooseAlert();
		choose.setTitle(title);
		choose.setAlert(con, button, doId);
		choose.setCarray(obj);
		addCom(choose);
	}

	public void setAlert(String title, String con, String[] button, short[] doId,Object obj) {
		ChooseAlert choose = new ChooseAlert();
		choose.setTitle(null);
		choose.setAlert(con, button, doId);
		choose.setCarray(obj);
		addCom(choose);
	}

	public boolean pointerPressed(int x, int y) {
		if(animals != null && animals.size() > 0){
			return true;
		}
		// The command bar sees presses and releases first; drags go straight to the components.
		if (cmdBar.pointerPressed(x, y)) {
			return true;
		}
		return doPress(x, y, 0);
	}

	public boolean pointerReleased(int x, int y) {
		if(animals != null && animals.size() > 0){
			return true;
		}
		if (cmdBar.pointerReleased(x, y)) {
			return true;
		}
		return doPress(x, y, 1);
	}

	public boolean pointerDragged(int x, int y) {
		if(animals != null && animals.size() > 0){
			return true;
		}
		return doPress(x, y, 2);
	}

	public Component getLastCom() {
		return (panels == null || panels.isEmpty()) ? null
				: (Component) panels.elementAt(panels.size() - 1);

	}
	public void endOfAnimation() {
		if (panels != null && !panels.isEmpty()) {
			// Looks up id 10000 among panels and casts it to StarrySky, so that id must belong to
			// a StarrySky there.
			StarrySky str = (StarrySky)get((short) 10000);
			if (str != null) {
				str.endOfAnimation();
			}
		}
	}
	public boolean hasFullScreen()	{
		return getFullScreenIndex(panels) != -1;
	}
}
