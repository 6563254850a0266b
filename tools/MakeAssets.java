/*
 * Writes the game's asset files into <assets>/m0/ (the folder an 800x480 screen reads):
 * the record files c.dat d.dat bgu.dat map.dat copy.dat talk.dat draw.dat widLocalget.dat ai.dat,
 * sprites man/*.bin and menu/*.bin, maps map/*.map, placeholder PNGs and silent sounds.
 * The byte layouts are the ones their readers expect (JFile, Manage, SpriteData, MapEngine,
 * MSpriteLoader). Plain JDK 17, no dependencies. Run from the repository root:
 *
 *     java tools/MakeAssets.java src/main/assets
 */

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.imageio.ImageIO;

public class MakeAssets {
	static Path root;

	public static void main(String[] args) throws Exception {
		System.setProperty("java.awt.headless", "true");
		root = Paths.get(args.length > 0 ? args[0] : "src/main/assets", "m0");
		configFile();
		dataFile();
		otherRecordFiles();
		sprites();
		maps();
		images();
		sounds();
		System.out.println("assets written to " + root);
	}

	// ---------------------------------------------------------------- byte helpers (big-endian)

	static class B {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(bo);

		B s(int... v) throws IOException { for (int x : v) o.writeShort(x); return this; }
		B i(int... v) throws IOException { for (int x : v) o.writeInt(x); return this; }
		B b(int... v) throws IOException { for (int x : v) o.writeByte(x); return this; }
		B put(byte[] v) throws IOException { o.write(v); return this; }
		byte[] get() { return bo.toByteArray(); }
	}

	/** One record: id byte (ignored), type, 4 skipped bytes, length, payload. */
	static byte[] rec(int type, byte[] payload) throws IOException {
		return new B().b(0, type).i(0, payload.length).put(payload).get();
	}

	static byte[] strings(String... ss) throws IOException {
		B b = new B();
		for (String s : ss) {
			byte[] u = s.getBytes(StandardCharsets.UTF_8);
			b.s(u.length).put(u);
		}
		return rec(0, b.get());
	}

	static byte[] shorts(int[]... rows) throws IOException {
		B b = new B();
		for (int[] r : rows) b.s(r.length * 2).s(r);
		return rec(2, b.get());
	}

	static byte[] ints(int[]... rows) throws IOException {
		B b = new B();
		for (int[] r : rows) b.s(r.length * 4).i(r);
		return rec(3, b.get());
	}

	/** CommData records with two fields each: a byte field and an int field. */
	static byte[] comm(int[][] bytes, int[][] ints) throws IOException {
		B b = new B().b(2, bytes.length);
		for (int k = 0; k < bytes.length; k++) {
			b.s(2 + bytes[k].length, 1).b(bytes[k]);
			b.s(2 + ints[k].length * 4, 3).i(ints[k]);
		}
		return rec(5, b.get());
	}

	static void write(String rel, byte[]... parts) throws IOException {
		Path p = root.resolve(rel);
		Files.createDirectories(p.getParent());
		B b = new B();
		for (byte[] x : parts) b.put(x);
		Files.write(p, b.get());
	}

	/** An n-column row of zeros, then the defaults, then the column/value pairs. */
	static int[] row(int n, int[] defaults, int... kv) {
		int[] r = new int[n];
		for (int k = 0; k + 1 < defaults.length; k += 2) r[defaults[k]] = defaults[k + 1];
		for (int k = 0; k + 1 < kv.length; k += 2) r[kv[k]] = kv[k + 1];
		return r;
	}

	static int[] fill(int n, int v) {
		int[] r = new int[n];
		Arrays.fill(r, v);
		return r;
	}

	static final int[] NONE = {};

	// ---------------------------------------------------------------- c.dat

	static void configFile() throws IOException {
		write("c.dat",
				shorts(new int[] { 0, 1, 1, 3, 3, 0 }, // logo, about=str[0], menu by labels, 3 cols, help=str[3], exit asks
						new int[] { 101, 102, 104, 106, 30003, 107, 108, 116 }, // main menu: new, load, sound, about, help, exit, exit box, more
						new int[] { 2001, 2002, 2003, 2004, 2005, 2006, 2007, 2009, 1018 }, // in-game menu orders
						new int[] { 10007, 10008, 10009, 10010, 10011, 10012, 10013, 10014, 10015 }, // their labels
						NONE),
				strings("Tom RPG\nA small action role-playing game, a first playable build.\n\n"
						+ "Long ago, stars fell on the valley,\nand a village grew where they landed.\n"
						+ "Now slimes creep out of the woods,\nand the Elder is looking for help.\n\n"
						+ "Move with the pad at the bottom left.\nATK attacks; the three round buttons cast\n"
						+ "Slash, Heal and Whirl.\nThe two bottles use HP and MP potions.\n"
						+ "Talk to the Elder for a task,\nand to the Guide to travel far.\n"
						+ "MENU opens status, bag, tasks, skills, save and help.\n\n"
						+ "The volume keys set the music volume,\nand the power key pauses the game.\n\n"
						+ "Placeholder art and data.", "Yes", "No",
						"Move with the pad at the bottom left.\nATK attacks the monster in front of you.\n"
						+ "The three round buttons cast skills:\nSlash hits a line, Heal restores HP,\n"
						+ "Whirl hits all around you.\nThe two bottles drink HP and MP potions.\n"
						+ "Talk to the Elder for a task.\nDefeat 3 slimes east of town,\n"
						+ "then hand the task in to the Elder.\nTalk to the Guide to open the world map.\n"
						+ "MENU opens status, bag, tasks, skills,\nsave, help and the treasure.\n"
						+ "The volume keys set the music volume.\nThe power key pauses; touch to go on.",
						"", "", "", "Status", "Bag", "Tasks", "Skills", "Save", "Help", "Treasure", "Exit", "Menu"));
	}

	// ---------------------------------------------------------------- d.dat

	static final int HERO = 1, PET = 2, ELDER = 3, GUIDE = 4, SLIME = 5, KEEPER = 6, LOOT = 7, SPARK = 60, GLOW = 61, DOOR = 92;

	static String[] stringTable() {
		String[] s = new String[260];
		Arrays.fill(s, "");
		Object[] kv = { 14, "Back", 23, "Empty", 24, "Take this task?", 25, "Quit the game?", 26, "OK",
				31, "The journey begins.", 32, "Long ago, stars fell on the valley.", 33, "A village grew where they landed.",
				34, "Now slimes creep out of the woods.", 35, "The Elder is looking for help.", 36, "A young hero wakes up.",
				37, "Tap SKIP to jump ahead.", 45, "Skill not ready.", 47, "Morning comes...",
				49, "Take the task that leads there first.", 50, "Notice", 61, "Amber", 62, "Ice Stone", 63, "Iron Ore",
				77, "Heal restores ", 78, " of HP.", 79, "Whirl hits everything around you.", 80, "Slash deals ",
				81, " more damage.", 82, "Each level adds ", 83, "bite ", 84, "howl ", 85, "power ",
				102, "A task item.", 103, "This cannot be used.", 105, "Not ready yet.", 106, "Not enough MP.",
				107, "Leave the game?", 110, "Travel there?", 113, "Skill cooling down.", 114, "Area cleared!",
				121, "Not enough HP.", 131, "You have enough stones.", 157, "Cannot use that now.",
				140, "Slime Hunt", 141, "Slimes are eating the Elder's fields.", 142, "Defeat 3 slimes east of town.", 143, "-",
				150, "HP Potion", 151, "MP Potion", 152, "Amber", 153, "Ice Stone", 154, "Iron Ore", 155, "-",
				160, "Restores half of your HP.", 161, "Restores half of your MP.", 162, "Raises a talent one level.",
				170, "Elder: Welcome, young one. The slimes trouble us.", 171, "Guide: I can take you to far lands.",
				172, "Keeper: The rest of the story lies past this wall.",
				180, "Night falls on the valley. At dawn the hero sets out to help the village.",
				185, "Slash", 186, "Heal", 187, "Whirl",
				190, "That land is closed for now.", 191, "That land is closed for now.", 223, "That land is closed for now.",
				226, "That land is closed for now.", 254, "That land is closed for now.", 256, "That land is closed for now.",
				258, "That land is closed for now.", 259, "Paused" };
		for (int k = 0; k < kv.length; k += 2) s[(Integer) kv[k]] = (String) kv[k + 1];
		return s;
	}

	static final int[] SKILL_DEF = { 8, 1, 10, -1, 13, -1, 16, -1, 17, -1, 18, -1, 27, -1, 28, -1, 31, -1, 32, -1, 33, -1,
			34, -1, 35, -1, 36, -1, 37, -1, 38, -1, 53, 100, 55, -1 };

	static int[] skill(int... kv) {
		return row(64, SKILL_DEF, kv);
	}

	static final int[] ITEM_DEF = { 2, 2, 3, 3, 4, 101, 5, 3, 16, 162, 38, 1, 39, LOOT, 41, 1 };

	static int[] item(int... kv) {
		return row(45, ITEM_DEF, kv);
	}

	static int[] task(int... kv) {
		return row(27, new int[] { 16, 99, 17, 99, 23, -1 }, kv);
	}

	/** Level tables: bytes {walkMaxLen, walkLength, crit %, knock-fly %, flinch %}, ints {maxHp, maxMp, minAtk, maxAtk, def, exp}. */
	static byte[] levels(int[] bytes, int hp, int dhp, int mp, int dmp, int atk, int def, int[] exp) throws IOException {
		int[][] b = new int[10][], in = new int[10][];
		for (int l = 0; l < 10; l++) {
			b[l] = bytes;
			in[l] = new int[] { hp + dhp * l, mp + dmp * l, atk + 3 * l, atk + 6 + 4 * l, def + 3 * l, exp[l] };
		}
		return comm(b, in);
	}

	static void dataFile() throws IOException {
		List<byte[]> d = new ArrayList<>();
		d.add(shorts(new int[] { 0 })); // 0 buffs: no buff types
		d.add(shorts()); // 1 buff call ways
		d.add(strings(stringTable())); // 2 strings
		// 3 tasks, row = id-1. Columns: 1-3 name/text/goal strings, 5 exp, 6 monster id, 7 kills, 13/14/15 talk
		// records (+1) on accept/unfinished/hand-in, 16 giver, 17 hand-in NPC, 19 type (0 kill), 23 world-map region,
		// 24 its marker clip, 25 main line. Task 3 (the Elder's) also opens world-map region 0.
		d.add(shorts(
				task(0, 1, 1, 143, 2, 143, 3, 143), task(0, 2, 1, 143, 2, 143, 3, 143),
				task(0, 3, 1, 140, 2, 141, 3, 142, 5, 100, 6, 2001, 7, 3, 13, 3, 14, 4, 15, 5, 16, 5, 17, 5, 23, 0, 24, 24, 25, 1)));
		d.add(shorts()); // 4 replaced by bgu.dat
		// 5 skills: Slash 0-1, Heal 2-3, Whirl 4-5, row 6 = level cap. Columns: 0 name, 1 level, 3 family, 6 learn
		// level, 8 cooldown s, 11 MP, 16 action, 18 effect group on each target, 19 extra damage %, 20-23 area shape/
		// height/width/targets, 25 affects (2 foes, 4 self), 26 area round self, 28 heal %, 57 next row, 58 its gold
		d.add(shorts(
				skill(0, 185, 1, 1, 3, 1, 6, 1, 8, 2, 11, 8, 16, 10, 18, 94, 19, 50, 20, 2, 21, 60, 22, 120, 23, 3, 25, 2, 26, 1, 57, 1),
				skill(0, 185, 1, 2, 3, 1, 6, 3, 8, 2, 11, 10, 16, 10, 18, 94, 19, 80, 20, 2, 21, 60, 22, 140, 23, 3, 25, 2, 26, 1, 57, 6, 58, 20),
				skill(0, 186, 1, 1, 3, 2, 6, 1, 8, 8, 11, 15, 16, 11, 18, 97, 20, 1, 21, 60, 22, 60, 23, 1, 25, 4, 26, 1, 28, 30, 57, 3),
				skill(0, 186, 1, 2, 3, 2, 6, 3, 8, 8, 11, 15, 16, 11, 18, 97, 20, 1, 21, 60, 22, 60, 23, 1, 25, 4, 26, 1, 28, 50, 57, 6, 58, 20),
				skill(0, 187, 1, 1, 3, 3, 6, 1, 8, 5, 11, 20, 16, 12, 18, 94, 19, 100, 20, 1, 21, 100, 22, 220, 23, 5, 25, 2, 26, 1, 57, 5),
				skill(0, 187, 1, 2, 3, 3, 6, 3, 8, 5, 11, 20, 16, 12, 18, 94, 19, 150, 20, 1, 21, 100, 22, 240, 23, 5, 25, 2, 26, 1, 57, 6, 58, 30),
				skill(0, 143, 1, 3, 6, 99)));
		d.add(shorts()); // 6 occupation corrections (all figures use occupation 0)
		d.add(shorts()); // 7 summons
		d.add(shorts()); // 8 flying weapons
		d.add(shorts( // 9 map figures: header {mapId}, then {placement, posType, level, steplevel, occupation, shadow,
				// drop row, revive ticks, hatred radius, attack range, money row, task-goods row, attack %, attack pause}
				new int[] { 1 }, new int[] { 2001, SLIME, 1, 1, 0, 1, 1, 150, 80, 30, 1, 0, 50, 8 },
				new int[] { 43 }, new int[] { 2001, SLIME, 1, 1, 0, 1, 1, 150, 80, 30, 1, 0, 50, 8 },
				new int[] { 6 }, new int[] { 2002, SLIME, 2, 1, 0, 1, 1, 150, 80, 30, 1, 0, 60, 8 }));
		int[] combo = { 0, 6, 0, 6, 0, 6, 0, 6 }; // a press in step k's ticks (first, end) queues step k+1
		d.add(shorts(combo, combo)); // 10 combo windows by posType (hero 1)
		d.add(shorts()); // 11 attack buffs
		d.add(shorts(new int[256])); // 12 knock-fly offsets, row 0 (no drift)
		d.add(shorts()); // 13 unused
		d.add(shorts(new int[] { 1, 0, 1 }, new int[] { 2, 2, 3 }, new int[] { 3, 4, 5 })); // 14 skill id -> rows of 5
		d.add(shorts(new int[] { 51, 0, 0 }, new int[] { 75, 0, 0 }, new int[] { 94, 0, 1, SPARK, 105 }, // 15 effect groups
				new int[] { 95, 0, 1, SPARK, 105 }, new int[] { 96, 0, 1, SPARK, 105 }, new int[] { 97, 0, 1, GLOW, 105 },
				new int[] { 118, 0, 1, GLOW, 105 }, new int[] { 120, 0, 1, GLOW, 105 }));
		d.add(shorts()); // 16 attack steps
		d.add(shorts(new int[] { 1, 2, 3 })); // 17 skills of occupation 0
		d.add(shorts(new int[] { 1, 11, 0, 0, -48, 40, 48 })); // 18 hit row: damage + sound 11, box in front
		d.add(shorts(new int[] { 0, 1 })); // 19 attack 0 uses hit row 0 on its first tick
		int[] heroExp = { 0, 100, 250, 450, 700, 1000, 1350, 1750, 2200, 2700 };
		int[] slimeExp = { 30, 40, 50, 60, 70, 80, 90, 100, 110, 120 };
		d.add(levels(new int[] { 8, 6, 5, 10, 30 }, 200, 40, 60, 10, 12, 20, heroExp)); // 20 hero levels (int 5 = total exp)
		d.add(levels(new int[] { 4, 3, 0, 0, 20 }, 70, 30, 0, 0, 6, 10, slimeExp)); // 21 steplevel 1: monsters
		d.add(levels(new int[] { 8, 7, 5, 0, 20 }, 150, 30, 20, 5, 8, 15, new int[10])); // 22 steplevel 2: pet, NPCs
		d.add(levels(new int[] { 8, 7, 5, 0, 20 }, 150, 30, 20, 5, 8, 15, new int[10])); // 23 steplevel 3
		d.add(shorts()); // 24 drops by steplevel (unused)
		d.add(shorts()); // 25 drop items / pet corrections (unused)
		d.add(shorts()); // 26 transform
		d.add(shorts()); // 27 skill hit areas
		d.add(shorts(new int[] { 0, 20001, 20002 }, new int[] { 0, 20003, 20004, 10001 }, new int[] { 0, 10006 })); // 28 events 1 (intro), 2 (pet joins), 3 (field note)
		d.add(shorts()); // 29 chapters per map
		int[][] facing = new int[112][];
		Arrays.fill(facing, new int[] { 0 });
		d.add(shorts(facing)); // 30 every sprite is drawn facing right
		int[][] kind = new int[300][];
		Arrays.fill(kind, new int[] { -1 });
		kind[110] = new int[] { 0 };
		d.add(shorts(kind)); // 31 sprite kind: -1 own format, 110 MotionWelder
		d.add(shorts(new int[] { 20001, 5, 180 }, new int[] { 20002, 11, 43, -1 }, // 32 scripted events
				new int[] { 20003, 45, PET, -1002, -1002 }, new int[] { 20004, 70, PET, HERO }));
		d.add(shorts()); // 33 monitored commands
		d.add(shorts()); // 34 tutorial hints
		int[][] shade = new int[16][];
		for (int k = 0; k < 16; k++) shade[k] = k < 8 ? new int[] { 0x000000, 64 + k * 27 } : new int[] { 0xffffff, Math.min(255, (k - 7) * 40) };
		d.add(ints(shade)); // 35 fillRGBRect shades {colour, alpha}: 0-7 black, 8-15 white
		d.add(shorts(new int[] { 120 }, new int[] { 121 }, new int[] { 122 })); // 36 save-slot labels
		d.add(shorts( // 37 npcDatas {id, posType, level, steplevel, occupation, talk, idle text, shadow, head image,
				// hatred radius, attack range, attack %, attack pause}
				new int[] { 1, HERO, 1, 1, 0, -1, 0, 0, -1, 0, 0, 0, 0 },
				new int[] { 2, PET, 1, 2, 0, -1, 0, 2, -1, 60, 30, 40, 5 },
				new int[] { 5, ELDER, 1, 2, 0, 2, 170, 0, 190, 0, 0, 0, 0 },
				new int[] { 12, GUIDE, 1, 2, 0, -1, 171, 0, -1, 0, 0, 0, 0 },
				new int[] { 6, KEEPER, 1, 2, 0, -1, 172, 0, -1, 0, 0, 0, 0 }));
		d.add(shorts(new int[] { 1, 1, 6, 1000, 0, 0 }, new int[] { 43, 1, 6, 1000, 0, 0 }, new int[] { 6, 1, 43, 1000, 0, 0 })); // 38 doors
		d.add(shorts()); // 39 map effects
		// 40 items, row = id. Columns: 1 name, 3 use (1 usable), 4 icon clip, 5 cooldown s, 16 text, 24/25 HP/MP %,
		// 37 pickup popup row, 38 stacks, 39 sprite on the ground, 41 kept in the bag
		d.add(shorts(item(0, 0, 1, 155),
				item(0, 1, 1, 150, 3, 1, 4, 101, 16, 160, 24, 50, 37, 1),
				item(0, 2, 1, 151, 3, 1, 4, 102, 16, 161, 25, 50, 37, 2),
				item(0, 3, 1, 155), item(0, 4, 1, 155), item(0, 5, 1, 155), item(0, 6, 1, 155),
				item(0, 7, 1, 152, 4, 107, 37, 7), item(0, 8, 1, 153, 4, 108, 37, 8), item(0, 9, 1, 154, 4, 109, 37, 9)));
		d.add(shorts()); // 41 unused
		int[][] lists = new int[28][];
		Arrays.fill(lists, NONE);
		lists[0] = new int[] { 1 };
		lists[3] = new int[] { 2 };
		lists[27] = new int[] { 2 };
		lists[2] = new int[] { 3 };
		d.add(shorts(lists)); // 42 event lists: 0 entering map 2, 3 entering map 1, 27 entering map 43, 2 event cells 5
		d.add(shorts()); // 43 replaced by map.dat
		d.add(shorts()); // 44 task-goods drops
		d.add(shorts(new int[] { 1, 35, 2, 25, 7, 15, 8, 10, 9, 15 })); // 45 drop row 1: (item, weight) pairs
		d.add(shorts(new int[] { 176, 0, -6, 0, -6 }, new int[] { 176, 4, -6, 4, -6 }, new int[] { 176, -2, -6, -2, -6 })); // 46 shadows
		d.add(shorts(new int[] { 10, 60, 20, 40 })); // 47 money row 1
		int[][] show = new int[10][];
		for (int k = 0; k < 10; k++) show[k] = new int[] { k == 2 || k >= 7 ? 100 + k : 101, 0, 0 };
		d.add(shorts(show)); // 48 pickup popups: (clip, dx, dy)
		d.add(shorts()); // 49 skill hit ranges
		d.add(shorts(row(62, NONE, 1, 1, 19, 5), row(62, NONE, 1, 2, 19, 10), row(62, NONE, 1, 11))); // 50 talent levels
		d.add(shorts()); // 51
		d.add(shorts()); // 52
		// 53 NPC menus {npc, (clip, order)...}; the game adds TASK (76, 1002) while the NPC has task flags. The
		// Keeper at the old wall, where the free story ends, asks to unlock the rest (1013).
		d.add(shorts(new int[] { 5, 77, 1001 }, new int[] { 12, 77, 1001 }, new int[] { 6, 78, 1013 }));
		int[][] names = new int[44][];
		Arrays.fill(names, new int[] { 39 });
		names[1] = names[43] = new int[] { 40 };
		names[2] = new int[] { 41 };
		names[6] = new int[] { 42 };
		d.add(shorts(names)); // 54 map name clip per map id
		int[][] music = new int[44][];
		Arrays.fill(music, new int[] { 2 });
		music[2] = new int[] { 1 };
		music[6] = new int[] { 3 };
		d.add(shorts(music)); // 55 music per map id
		d.add(shorts()); // 56 task goods lists
		if (d.size() != 57) throw new IllegalStateException("d.dat needs 57 records, has " + d.size());
		write("d.dat", d.toArray(new byte[0][]));
	}

	// ---------------------------------------------------------------- the other record files

	/** UI clips {id, w, h, argb, word}; "#" words are digit strips. Every other id shows ui/299.png. */
	static final Object[][] CLIPS = {
			{ 0, 40, 24, 0xff2e7d32, "OK" }, { 1, 24, 24, 0xff2e7d32, "<" }, { 3, 40, 24, 0xff2e7d32, "MENU" },
			{ 4, 28, 27, 0xff2e7d32, "$" }, { 5, 260, 48, 0xc03d2410, "" }, { 6, 180, 12, 0xffd32f2f, "" },
			{ 7, 180, 12, 0xff1976d2, "" }, { 8, 40, 40, 0xff757575, "" }, { 14, 36, 24, 0xff2e7d32, "OK" },
			{ 15, 30, 30, 0xffc62828, "X" }, { 16, 90, 18, 0xff5d4037, "" }, { 17, 90, 18, 0xff5d4037, "" },
			{ 20, 40, 20, 0xa0ff9800, "" }, { 21, 70, 32, 0xa0d50000, "" }, { 23, 24, 24, 0xfffdd835, "?" },
			{ 24, 24, 24, 0xfffdd835, "!" }, { 25, 24, 24, 0xff9e9e9e, ".." }, { 26, 80, 80, 0xc0fff59d, "HIT" },
			{ 27, 80, 80, 0xc0ffcc80, "HIT" }, { 28, 100, 22, 0xffe65100, "STATUS" }, { 29, 80, 22, 0xffe65100, "BAG" },
			{ 30, 80, 22, 0xffe65100, "SKILLS" }, { 31, 100, 22, 0xffe65100, "TREASURE" }, { 32, 80, 22, 0xffe65100, "SHOP" },
			{ 33, 80, 22, 0xffe65100, "TASKS" }, { 34, 110, 36, 0xff2e7d32, "NO" }, { 35, 110, 36, 0xff2e7d32, "YES" },
			{ 36, 120, 16, 0xffffffff, "#" }, { 37, 70, 20, 0xff6d4c41, "MAP" }, { 38, 100, 22, 0xffe65100, "RECORDS" },
			{ 39, 80, 20, 0xff6d4c41, "PLACE" }, { 40, 80, 20, 0xff6d4c41, "TOWN" }, { 41, 80, 20, 0xff6d4c41, "INTRO" },
			{ 42, 80, 20, 0xff6d4c41, "FIELD" }, { 75, 80, 22, 0xffe65100, "HELP" }, { 76, 90, 40, 0xff2e7d32, "TASK" },
			{ 77, 90, 40, 0xff2e7d32, "TALK" }, { 78, 90, 40, 0xff2e7d32, "OPEN" }, { 81, 120, 12, 0xff424242, "" },
			{ 82, 108, 6, 0xffd32f2f, "" },
			{ 95, 90, 40, 0xff2e7d32, "USE" }, { 97, 100, 30, 0xff2e7d32, "OK" }, { 98, 90, 40, 0xff2e7d32, "LOAD" },
			{ 99, 90, 40, 0xff2e7d32, "REVIVE" }, { 100, 90, 40, 0xff2e7d32, "QUIT" }, { 101, 32, 32, 0xffe53935, "HP" },
			{ 102, 32, 32, 0xff1e88e5, "MP" }, { 107, 32, 32, 0xffffa000, "AMB" }, { 108, 32, 32, 0xff4dd0e1, "ICE" },
			{ 109, 32, 32, 0xff78909c, "IRON" }, { 110, 180, 40, 0xff8d6e63, "MEADOW" }, { 111, 180, 40, 0xff8d6e63, "CAVE" },
			{ 112, 180, 40, 0xff8d6e63, "FOREST" }, { 113, 180, 40, 0xff8d6e63, "PEAK" }, { 114, 180, 40, 0xff8d6e63, "RIVER" },
			{ 115, 180, 40, 0xff8d6e63, "TEMPLE" }, { 116, 180, 40, 0xff8d6e63, "WEST 1" }, { 117, 180, 40, 0xff8d6e63, "WEST 2" },
			{ 118, 180, 40, 0xff8d6e63, "WEST 3" }, { 120, 60, 20, 0xff5d4037, "SLOT 1" }, { 121, 60, 20, 0xff5d4037, "SLOT 2" },
			{ 122, 60, 20, 0xff5d4037, "SLOT 3" }, { 150, 80, 24, 0xff2e7d32, "SKILL" }, { 151, 80, 24, 0xff2e7d32, "UP" },
			{ 152, 14, 14, 0xff9e9e9e, "" }, { 153, 14, 14, 0xff9e9e9e, "" }, { 154, 14, 14, 0xff9e9e9e, "" },
			{ 155, 14, 14, 0xff9e9e9e, "" }, { 156, 14, 14, 0xff9e9e9e, "" }, { 157, 24, 24, 0xff42a5f5, "!" },
			{ 158, 110, 36, 0xff2e7d32, "SOUND ON" }, { 159, 110, 36, 0xff2e7d32, "SOUND OFF" } };

	static void otherRecordFiles() throws IOException {
		// bgu.dat: {srcX, srcY, w, h, image id}; clip k of the table above is the whole of ui/(300+k).png
		int[][] bgu = new int[260][];
		Arrays.fill(bgu, new int[] { 0, 0, 16, 16, 299 });
		for (int k = 0; k < CLIPS.length; k++) {
			Object[] c = CLIPS[k];
			bgu[(Integer) c[0]] = new int[] { 0, 0, (Integer) c[1], (Integer) c[2], 300 + k };
		}
		write("bgu.dat", shorts(bgu));
		// map.dat: world map rows {0, x, y, w, h, name clip} at rows 0-5, {1, ...} at rows 6-8, name box {2, x, y, w, h}
		int[][] world = new int[10][];
		for (int k = 0; k < 6; k++) world[k] = new int[] { 0, 60 + k % 3 * 240, 60 + k / 3 * 160, 200, 120, 110 + k };
		for (int k = 0; k < 3; k++) world[6 + k] = new int[] { 1, 60 + k * 240, 140, 200, 120, 116 + k };
		world[9] = new int[] { 2, 300, 400, 200, 50 };
		write("map.dat", shorts(world));
		// copy.dat: source column -> figure slot (<1000 byte, 1000s short, 2000s int, -1 skip)
		int[] itemMap = fill(45, -1);
		int[] im = { 0, 2000, 1, 2002, 2, 1006, 3, 1007, 4, 1003, 16, 1005, 24, 0, 25, 1, 37, 1011, 38, 2, 39, 1012, 41, 3 };
		for (int k = 0; k < im.length; k += 2) itemMap[im[k]] = im[k + 1];
		write("copy.dat", shorts(new int[] { 2009, 1002, 1000, 13, 6, 1016, 1022, 1044, 1037, 1038, 1048, 1046, 52, 47 },
				new int[] { 49, 48, 0, 2, 1, 2005, 2006, 2002, 2003, 2004, -1 },
				new int[] { 49, 48, 0, 2, 1, 2005, 2006, 2002, 2003, 2004, 2014 },
				new int[] { 0 }, new int[] { 0 }, NONE,
				new int[] { 2009, 1002, 1000, 13, 6, 1043, 1050, 1016, 1041, 1037, 1038, 52, 47 },
				itemMap));
		// talk.dat: "X NN text" (X 0 narration, 1/2 head man/(50+NN).bin left/right); the last line is not shown
		write("talk.dat",
				strings("000A new day begins in the valley.", "202Time to see the Elder.", "#"),
				strings("101Hello, traveller.", "101The Guide can take you to far lands.", "#"),
				strings("101Slimes are eating my fields.", "101Please defeat three of them.", "#"),
				strings("101Three slimes, east of town. Please hurry.", "#"),
				strings("101Thank you, hero!", "202Glad to help.", "#"),
				strings("000The path ends at the old wall.", "#"));
		// draw.dat: colour table, then draw script 0 (dialogue box): colour 0 fill, colour 1 frame
		write("draw.dat", ints(new int[] { 0x3e2723 }, new int[] { 0xd7ccc8 }),
				shorts(new int[] { 9, 0 }, new int[] { 2, 0, 0, 2000, 2000 }, new int[] { 9, 1 }, new int[] { 1, 0, 0, 2001, 2001 }));
		write("widLocalget.dat", shorts(), shorts(), shorts(), strings());
		write("ai.dat", shorts());
	}

	// ---------------------------------------------------------------- sprites

	/** SpriteData file: images, rects {slot,x,y,w,h}, frames of parts {rect,dx,dy,xform}, actions of (frame, ticks). */
	static byte[] sprite(int[] imgs, int[][] rects, int[] box, int[][] frames, int[][] anims) throws IOException {
		B b = new B().s(imgs.length).s(imgs).s(rects.length);
		for (int[] r : rects) b.s(r);
		b.s(frames.length);
		for (int[] f : frames) b.s(f.length / 4).s(box).s(0, 0, 0, 0).s(f);
		b.s(anims.length);
		for (int[] a : anims) b.s(a.length / 2).s(a);
		return b.get();
	}

	/** Figure actions: 0 stand, 1 run, 2-5 attack, 6 hit, 7 knocked flying, 8 start, 9 die, 10-12 skills. */
	static final int[][] FIGURE_ACTIONS = { { 0, 8, 1, 8 }, { 0, 3, 1, 3 }, { 2, 4, 0, 2 }, { 2, 4, 0, 2 }, { 2, 4, 0, 2 },
			{ 2, 4, 0, 2 }, { 3, 4 }, { 3, 8 }, { 0, 4 }, { 3, 6, 3, 6 }, { 2, 4, 1, 4, 2, 4 }, { 2, 4, 1, 4, 2, 4 },
			{ 2, 4, 1, 4, 2, 4 } };
	static final int[][] STILL_ACTIONS = fill13();

	static int[][] fill13() {
		int[][] a = new int[13][];
		Arrays.fill(a, new int[] { 0, 10 });
		return a;
	}

	/**
	 * man/id.png is a sheet of three w x h panels (normal, action, hurt); man/id.bin draws them with the
	 * origin at the feet centre (figures, heads, doors) or at the centre (effects).
	 */
	static void figure(int id, int w, int h, int argb, String word, boolean centred, int[][] anims) throws IOException {
		sheet("man/" + id + ".png", w, h, new int[] { argb, lighter(argb), 0xff9e9e9e }, new String[] { word, word, word });
		int dx = -w / 2, dy = centred ? -h / 2 : -h;
		write("man/" + id + ".bin", sprite(new int[] { id },
				new int[][] { { 0, 0, 0, w, h }, { 0, w, 0, w, h }, { 0, 2 * w, 0, w, h } }, new int[] { dx, dy, w, h },
				new int[][] { { 0, dx, dy, 0 }, { 0, dx, dy - 3, 0 }, { 1, dx, dy, 0 }, { 2, dx, dy, 0 } }, anims));
	}

	static void sprites() throws IOException {
		figure(HERO, 40, 64, 0xff1565c0, "HERO", false, FIGURE_ACTIONS);
		figure(PET, 36, 28, 0xff8d6e63, "DOG", false, FIGURE_ACTIONS);
		figure(ELDER, 40, 64, 0xff2e7d32, "ELDER", false, FIGURE_ACTIONS);
		figure(GUIDE, 40, 64, 0xff00838f, "GUIDE", false, FIGURE_ACTIONS);
		figure(SLIME, 48, 40, 0xffc62828, "SLIME", false, FIGURE_ACTIONS);
		figure(KEEPER, 40, 64, 0xff5e35b1, "KEEPER", false, FIGURE_ACTIONS);
		figure(LOOT, 24, 24, 0xfffbc02d, "BAG", false, STILL_ACTIONS);
		figure(DOOR, 48, 80, 0xff6d4c41, "DOOR", false, STILL_ACTIONS);
		figure(51, 100, 120, 0xff388e3c, "ELDER", false, new int[][] { { 0, 10 } }); // dialogue heads 50+NN
		figure(52, 100, 120, 0xff1976d2, "HERO", false, new int[][] { { 0, 10 } });
		figure(SPARK, 32, 32, 0xffffeb3b, "*", true, new int[][] { { 2, 3, 0, 3 } }); // effects, played once
		figure(GLOW, 48, 48, 0xff69f0ae, "+", true, new int[][] { { 2, 4, 0, 4 } });
		figure(111, 64, 64, 0xff283593, "SKY", false, new int[][] { { 0, 10 } }); // starry-sky figure
		// man/110.bin, MotionWelder: images | clips {slot,x,y,w,h} | frames {delay, n, (clip,dx,dy,flip)} | actions {first,last}
		sheet("man/110.png", 8, 8, new int[] { 0xffffffff, 0xff90caf9 }, new String[] { "", "" });
		write("man/110.bin", new B().s(1, 110).s(2, 0, 0, 0, 8, 8, 0, 8, 0, 6, 6)
				.s(2, 6, 1, 0, -4, -4, 0, 6, 1, 1, -3, -3, 0).s(1, 0, 1).get());
		// main menu: menu/200.bin the panel, menu/201.bin action 0 a short transition and action n+1 the label of entry n
		png("menu/0.png", 500, 300, 0xff4e342e, "<   TOM RPG   >");
		write("menu/200.bin", sprite(new int[] { 0 }, new int[][] { { 0, 0, 0, 500, 300 } }, new int[] { 0, 0, 500, 300 },
				new int[][] { { 0, 0, 0, 0 } }, new int[][] { { 0, 10 } }));
		String[] labels = { "...", "NEW GAME", "LOAD", "SOUND", "ABOUT", "HELP", "EXIT", "EXIT BOX", "MORE GAMES" };
		int n = labels.length;
		int[] imgs = new int[n];
		int[][] rects = new int[n][], frames = new int[n][], anims = new int[n][];
		for (int k = 0; k < n; k++) {
			png("menu/" + (k + 1) + ".png", 200, 60, k == 0 ? 0xff8d6e63 : 0xffff8f00, labels[k]);
			imgs[k] = k + 1;
			rects[k] = new int[] { k, 0, 0, 200, 60 };
			frames[k] = new int[] { k, -100, -60, 0 };
			anims[k] = new int[] { k, k == 0 ? 3 : 20 };
		}
		write("menu/201.bin", sprite(imgs, rects, new int[] { -100, -60, 200, 60 }, frames, anims));
	}

	// ---------------------------------------------------------------- maps

	/**
	 * 16 px tiles from map/1.png (1 grass, 2 hedge, 3 path, 4 night). Rows above wallRows are hedge
	 * (blocked); the start cell (attr 2) is at sc,sr. Layer blocks are {floor, id, x, y}: floor 0
	 * placements (1001+ NPC, 1500+ door, 2000+ monster; y = feet, top-left for doors), floor 3 images.
	 * A block {-1, attr, row} gives the free cells of that row the event attribute attr (list attr-3 of d[42]).
	 */
	static void map(int id, int cols, int rows, int bg, int ground, int wallRows, int sc, int sr, int[]... layers) throws IOException {
		B b = new B().b(0, 0, 0, 0, 0, 0, 0, 16, 16).s(cols, rows).b(1).i(bg);
		for (int r = 0; r < rows; r++)
			for (int c = 0; c < cols; c++)
				b.b(1, r < wallRows ? 2 : ground, r < wallRows ? 1 : (c == sc && r == sr ? 2 : eventRow(layers, r)));
		List<Integer> floors = new ArrayList<>();
		for (int[] l : layers) if (l[0] >= 0 && !floors.contains(l[0])) floors.add(l[0]);
		b.b(1).i(floors.size());
		for (int f : floors) {
			List<int[]> in = new ArrayList<>();
			for (int[] l : layers) if (l[0] == f) in.add(l);
			b.s(in.size(), f);
			for (int[] l : in) b.s(l[1], l[2], l[3]);
		}
		write("map/" + id + ".map", b.get());
	}

	static int eventRow(int[][] layers, int r) {
		for (int[] l : layers) if (l[0] < 0 && l[2] == r) return l[1];
		return 0;
	}

	static void maps() throws IOException {
		map(2, 50, 30, 0xffbcaaa4, 3, 0, 25, 14); // intro: empty field
		int[][] town = { { 0, 1005, 300, 300 }, { 0, 1012, 560, 270 }, { 0, 2001, 760, 380 }, { 0, 1500, 880, 240 },
				{ 3, 1010, 200, 220 } };
		map(1, 60, 30, 0xff81c784, 1, 8, 8, 12, town); // town when no intro runs
		map(43, 60, 30, 0xff81c784, 1, 8, 8, 12, town); // town after the intro or SKIP
		map(6, 50, 30, 0xffa5d6a7, 3, 6, 6, 14, new int[] { 0, 2002, 500, 360 }, new int[] { 0, 1500, 720, 200 },
				new int[] { 3, 1010, 300, 180 }, new int[] { 0, 1006, 230, 432 }, new int[] { -1, 5, 28 }); // field (door and world
				// map); row 28: event 3, at the old wall where the Keeper stands
	}

	// ---------------------------------------------------------------- images

	static void images() throws IOException {
		for (int k = 0; k < CLIPS.length; k++) {
			Object[] c = CLIPS[k];
			String p = "ui/" + (300 + k) + ".png";
			if ("#".equals(c[4])) digits(p, (Integer) c[1], (Integer) c[2], (Integer) c[3]);
			else png(p, (Integer) c[1], (Integer) c[2], (Integer) c[3], (String) c[4]);
		}
		png("ui/299.png", 16, 16, 0xff9e9e9e, "?");
		// digit strips drawn by image id (JDraw.drawNumbers): damage, critical damage, level and counts
		digits("ui/14.png", 100, 14, 0xffffffff);
		digits("ui/15.png", 200, 28, 0xffffeb3b);
		digits("ui/28.png", 70, 11, 0xffffffff);
		Object[][] ui = { { 20, 800, 480, 0xff00695c, "WEST MAP" }, { 21, 800, 480, 0xff33691e, "WORLD MAP" },
				{ 22, 20, 20, 0xffffeb3b, ">" }, { 25, 20, 20, 0xffffeb3b, "" }, { 35, 56, 56, 0xa0424242, "" },
				{ 111, 600, 360, 0xff1a237e, "" }, { 127, 80, 36, 0xff2e7d32, "BUY" }, { 129, 20, 20, 0xff9e9e9e, "" },
				{ 150, 40, 20, 0xffe65100, "STAT" }, { 151, 100, 150, 0xff1565c0, "HERO" }, { 152, 20, 20, 0xff9e9e9e, "" },
				{ 153, 20, 20, 0xff9e9e9e, "" }, { 154, 110, 30, 0xff2e7d32, "UPGRADE" }, { 155, 64, 64, 0xffad1457, "SLASH" },
				{ 156, 64, 64, 0xff00897b, "HEAL" }, { 157, 64, 64, 0xff6a1b9a, "WHIRL" }, { 158, 110, 30, 0xff2e7d32, "UPGRADE" },
				{ 159, 64, 64, 0xff8d6e63, "BITE" }, { 160, 64, 64, 0xff8d6e63, "HOWL" }, { 161, 64, 64, 0xff6a1b9a, "POWER" },
				{ 165, 64, 64, 0x99000000, "" }, { 175, 800, 480, 0x60000000, "" }, { 176, 40, 10, 0x60000000, "" },
				{ 177, 108, 6, 0xffd32f2f, "" }, { 179, 97, 44, 0xffc62828, "SKIP" }, { 184, 30, 16, 0xffffeb3b, "^" },
				{ 190, 100, 120, 0xff388e3c, "ELDER" }, { 200, 1280, 720, 0xff212121, "" } };
		for (Object[] u : ui) png("ui/" + u[0] + ".png", (Integer) u[1], (Integer) u[2], (Integer) u[3], (String) u[4]);
		png("key/1.png", 160, 160, 0x80607d8b, "MOVE"); // pad, bottom left
		png("key/2.png", 96, 96, 0x80c62828, "ATK"); // attack, bottom right
		png("key/3.png", 70, 44, 0xc02e7d32, "MENU");
		png("key/4.png", 70, 44, 0xc0ff8f00, "SHOP");
		png("box/4.png", 400, 240, 0xff37474f, "MORE GAMES");
		png("box/5.png", 400, 240, 0xff37474f, "EXIT GAME?");
		sheet("map/1.png", 16, 16, new int[] { 0xff66bb6a, 0xff33691e, 0xffbcaaa4, 0xff263238 }, new String[] { "", "", "", "" });
		png("map/1010.png", 48, 80, 0xff1b5e20, "TREE");
	}

	static int lighter(int argb) {
		int r = (argb >> 16 & 255) + 255 >> 1, g = (argb >> 8 & 255) + 255 >> 1, b = (argb & 255) + 255 >> 1;
		return argb & 0xff000000 | r << 16 | g << 8 | b;
	}

	static void png(String rel, int w, int h, int argb, String word) throws IOException {
		sheet(rel, w, h, new int[] { argb }, new String[] { word });
	}

	/** Panels of w x h side by side, each one colour with its word centred. */
	static void sheet(String rel, int w, int h, int[] argb, String[] words) throws IOException {
		BufferedImage img = new BufferedImage(w * argb.length, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		for (int k = 0; k < argb.length; k++) {
			g.setColor(new Color(argb[k], true));
			g.fillRect(k * w, 0, w, h);
			int c = argb[k];
			boolean light = ((c >> 16 & 255) * 3 + (c >> 8 & 255) * 6 + (c & 255)) / 10 > 150 && (c >>> 24) > 128;
			text(g, words[k], k * w, 0, w, h, light ? Color.BLACK : Color.WHITE);
		}
		g.dispose();
		save(rel, img);
	}

	/** A strip of the ten digits 0-9, each w/10 wide, for JDraw.drawNumbers. */
	static void digits(String rel, int w, int h, int argb) throws IOException {
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		for (int k = 0; k < 10; k++) text(g, String.valueOf(k), k * w / 10, 0, w / 10, h, new Color(argb, true));
		g.dispose();
		save(rel, img);
	}

	static void text(Graphics2D g, String s, int x, int y, int w, int h, Color c) {
		if (s.isEmpty()) return;
		int size = Math.max(6, h * 3 / 4);
		FontMetrics fm;
		do {
			g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size));
			fm = g.getFontMetrics();
		} while ((fm.stringWidth(s) > w - 2 || fm.getAscent() > h) && --size > 5);
		g.setColor(c);
		g.drawString(s, x + (w - fm.stringWidth(s)) / 2, y + (h + fm.getAscent() - fm.getDescent()) / 2);
	}

	static void save(String rel, BufferedImage img) throws IOException {
		Path p = root.resolve(rel);
		Files.createDirectories(p.getParent());
		ImageIO.write(img, "png", p.toFile());
	}

	// ---------------------------------------------------------------- sounds

	static void sounds() throws IOException {
		int n = 800; // 0.1 s of silence, 8 kHz 8-bit mono
		byte[] pcm = new byte[n];
		Arrays.fill(pcm, (byte) 0x80);
		B wav = new B().put("RIFF".getBytes()).put(le(36 + n)).put("WAVEfmt ".getBytes()).put(le(16))
				.b(1, 0, 1, 0).put(le(8000)).put(le(8000)).b(1, 0, 8, 0).put("data".getBytes()).put(le(n)).put(pcm);
		for (int id = 11; id <= 15; id++) write("mu/" + id + ".wav", wav.get());
		// Standard MIDI file: format 0, one track holding only end-of-track
		byte[] mid = new B().put("MThd".getBytes()).i(6).s(0, 1, 96).put("MTrk".getBytes()).i(4).b(0, 0xff, 0x2f, 0).get();
		for (int id = 1; id <= 3; id++) write("mu/" + id + ".mid", mid);
	}

	static byte[] le(int v) {
		return new byte[] { (byte) v, (byte) (v >> 8), (byte) (v >> 16), (byte) (v >> 24) };
	}
}
