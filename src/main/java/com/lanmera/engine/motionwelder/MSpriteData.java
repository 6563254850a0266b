package com.lanmera.engine.motionwelder;

/**
 * One sprite read by MSpriteLoader. All tables are in the file's order.
 */
public class MSpriteData {
	public short id;
	public short anuNums;
	/** image ids relative to Manage.ManImage */
	public short[] imageId;
	/** per clip: image slot, source x, source y, width, height */
	public short[][] clip;
	/** per frame: delay, part count, then 4 shorts per part: clip, dx, dy, flip */
	public short[][] frame;
	/** first and last frame of each action, two shorts per action */
	public short[] anim;
	/** bounding box of frame 0's parts */
	public short width;
	public short height;
}
