/*
 * Parses a packed animation resource, read as 16-bit values with Pub.bytesToShort, into four
 * tables taken in fixed order, each led by its own count: image ids, 5-short image records, frames
 * and animations. init must consume exactly that layout, since each section is found only by the
 * running index the one before leaves behind. Each image id is loaded through Manage.getImage with
 * the imgStart offset added, which initUIAni and the one-argument init fix at 4000 and 400.
 */
package com.lanmera.data;

import com.lanmera.tom.game.Windows;
import com.lanmera.util.Pub;

public class SpriteData
{
	public short[] imageId = null;//图片资源

	public short[][] imageData = null;
	public short[][] frameData = null;
	public short[][] animationData = null;

	public short start = 0;

	public SpriteData()
	{

	}

	public void init(byte[] data, short imgStart)
	{
		start = imgStart;
		int index = 0;
		int max = 0;

		max = Pub.bytesToShort(data, index);
		index += 2;
		imageId = new short[max];
		for (int i = 0; i < max; i++)
		{
			imageId[i] = Pub.bytesToShort(data, index);
			index += 2;
			Manage.getImage(imageId[i] + imgStart);
		}

		max = Pub.bytesToShort(data, index);
		index += 2;
		imageData = new short[max][5];
		for (int i = 0; i < max; i++)
		{
			for (int m = 0; m < 5; m++)
			{
				imageData[i][m] = Pub.bytesToShort(data, index);
				index += 2;
			}
		}

		max = Pub.bytesToShort(data, index);
		index += 2;
		frameData = new short[max][];
		for (int i = 0; i < max; i++)
		{
			int frameNums = Pub.bytesToShort(data, index);
			index += 2;
			// A frame is 8 header shorts followed by 4 per entry: 3 entries give 3 * 4 + 8 = 20
			// shorts, with the entries at 8 to 19.
			frameData[i] = new short[frameNums * 4 + 8];
			for (int m = 0; m < 8; m++)
			{
				frameData[i][m] = Pub.bytesToShort(data, index);
				index += 2;
			}
			for (int m = 0; m < frameNums; m++)
			{
				for (int j = 0; j < 4; j++)
				{
					frameData[i][j + 8 + m * 4] = Pub
							.bytesToShort(data, index);
					index += 2;
				}
			}

		}
		
		coxBox = new short[4];
		// Copies frame 0's first four header values, so the data must hold at least one frame.
		coxBox[0] = frameData[0][0];
		coxBox[1] = frameData[0][1];
		coxBox[2] = frameData[0][2];
		coxBox[3] = frameData[0][3];

		{
			System.out.println("");
		}
		max = Pub.bytesToShort(data, index);
		index += 2;
		animationData = new short[max][];
		for (int i = 0; i < max; i++)
		{
			int actNums = Pub.bytesToShort(data, index);
			index += 2;
			animationData[i] = new short[actNums * 2];
			for (int j = 0; j < actNums; j++)
			{
				animationData[i][j * 2] = Pub.bytesToShort(data, index);
				index += 2;
				animationData[i][j * 2 + 1] = Pub.bytesToShort(data, index);
				// The compound assignment narrows back to short: a value of 3 with Windows.speed 2
				// stores 6.
				animationData[i][j * 2 + 1] *= Windows.speed;
				index += 2;
			}
		}
	}

	public short[] coxBox = null;
	
	public void initUIAni(byte[] data)
	{
		init(data, (short) 4000);
	}

	public void init(byte[] data)
	{
		init(data, (short) 400);
	}


	public short[] getCoxBox(int frameIndex)
	{
		return coxBox;
	}
}
