/*
 * Loads and unloads the game's 2D textures with AndEngine, split into six groups (fruit, map,
 * effect, bomb, menu, score bonus) held as fields of one Resource object. Each group builds a
 * table of rows in its constructor through the shared insert helper; one row per image gives its
 * id, size, file name and, for four groups, a tiling flag with a column and row count.
 * loadResource walks that table: for each row it creates an atlas sized to the image, cuts a
 * region from the image at the atlas origin, then loads the atlas. The atlas and the region are
 * stored in two arrays indexed by the row id. unloadResource unloads every atlas that is set and
 * clears its slot, and Resource.unload calls it on all six groups.
 */
package com.rennevex.fruit;

import java.util.Vector;

import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * Owns one instance of each resource group; the groups are inner classes so their constructors can
 * reach insert, and every group is created by its field initializer when a Resource is built.
 */
public class Resource {
	
	/**
	 * Tiling flags stored as the second column of rows in the effect, bomb, menu and score-bonus
	 * tables; the loaders compare that column to NOTILED to choose between a plain and a tiled
	 * region.
	 */
	public static final byte NOTILED = 0; // ky hieu khong tiled
	public static final byte TILED = 1; // ky hieu tiled
	
	/**
	 * Group codes numbered 1 to 6, one per resource group field declared below.
	 */
	public static final byte FRUIT = 1;
	public static final byte MAP = 2;
	public static final byte EFFECT = 3;
	public static final byte BOM = 4;
	public static final byte MENU = 5;
	public static final byte SCORE_BONUS = 6;
	
	// khai bao doi tuong quan ly resource cho mang qua
	public FruitResource fruit = new FruitResource();
	
	// khai bao doi tuong quan ly resource cho map
	public Map map = new Map();
	
	// khai bao doi tuong quan ly resource cho effect tron
	public Effect effect = new Effect();
	
	/**
	 * Bomb textures, loaded from their own asset folder like the other groups.
	 */
	public BomResource bom = new BomResource();
	
	public MenuRerouce menu = new MenuRerouce();
	
	public ScoreBonus scoreBonus = new ScoreBonus();
	
	/**
	 * Ham khoi tao doi tuong
	 * @param resources
	 */
	public Resource(byte... resources) {
		
	}

	// dinh nghia so luong chuc nang cho doi tuong resource
	
	/**
	 * Interface chua cac phuong thuc de quan ly resource
	 *
	 */
	private interface IResourcePattern {
		/**
		 * Ham nap resource
		 * @param activity - biet chua context cua application
		 * @param types - cac dink kem theo mot so cau hinh trong viec load resource
		 */
		public void loadResource(BaseGameActivity activity, byte... types);
		
		/**
		 * Ham xoa resource
		 */
		public void unloadResource();
	}
	
	/**
	 * Dinh nghia phuong thuc chuong trinh ca dui tuong deu se dua vao
	 * @param v
	 * @param values
	 */
	public void insert(Vector v, Object... values) {
		// Each call wraps its arguments into a fresh row, so rows never share storage; primitives
		// are boxed here, byte constants as Byte and int literals as Integer, which is what the
		// loaders' casts rely on.
		Vector sub = new Vector();
		for (Object obj : values)
			sub.add(obj);
		// The row is appended, so the table keeps insertion order; the loaders do not depend on
		// that order because they index the arrays by the id in column 0.
		v.add(sub);
	}
	
	/**
	 * Ham giai phong resource
	 */
	public void unload() {
		// Each group is checked for null only because the fields are public and could be
		// reassigned; unloading a group that was never loaded does nothing, since all of its atlas
		// slots are still null.
		if (fruit != null)
			fruit.unloadResource();
		if (map != null)
			map.unloadResource();
		if (effect != null)
			effect.unloadResource();
		if (bom != null)
			bom.unloadResource();
		if (menu != null)
			menu.unloadResource();
		if (scoreBonus != null)
			scoreBonus.unloadResource();
	}
	
	/**
	 * Quan ly resource cho cac mang qua trong game
	 *
	 */
	public class FruitResource implements IResourcePattern {

		// dinh nghia ky hidu va so luong resource cho cac mang qua
		// quan ly resource cho cac mang qua trong game
		public static final byte QUA1 = 0;
		/**
		 * Fruit ids run without gaps from 0 to 38, and each id is both the row key and the index
		 * into atlas and region, so a new id must stay below the array length of 39.
		 */
		public static final byte QUA11 = 1;
		public static final byte QUA12 = 2;
		public static final byte QUA2 = 3;
		public static final byte QUA21 = 4;
		public static final byte QUA22 = 5;
		public static final byte QUA3 = 6;
		public static final byte QUA31 = 7;
		public static final byte QUA32 = 8;
		public static final byte QUA4 = 9;
		public static final byte QUA41 = 10;
		public static final byte QUA42 = 11;
		public static final byte QUA5 = 12;
		public static final byte QUA51 = 13;
		public static final byte QUA52 = 14;
		public static final byte QUA6 = 15;
		public static final byte QUA61 = 16;
		public static final byte QUA62 = 17;
		public static final byte QUA7 = 18;
		public static final byte QUA71 = 19;
		public static final byte QUA72 = 20;
		public static final byte QUA8 = 21;
		public static final byte QUA81 = 22;
		public static final byte QUA82 = 23;
		public static final byte QUA9 = 24;
		public static final byte QUA91 = 25;
		public static final byte QUA92 = 26;
		public static final byte QUA10 = 27;
		public static final byte QUA101 = 28;
		public static final byte QUA102 = 29;
		public static final byte DOUBLE = 30;
		public static final byte DOUBLE1 = 31;
		public static final byte DOUBLE2 = 32;
		public static final byte ICE = 33;
		public static final byte ICE1 = 34;
		public static final byte ICE2 = 35;
		public static final byte ZENMODE = 36;
		public static final byte ZENMODE1 = 37;
		public static final byte ZENMODE2 = 38;

		// 39 phan tu dai dien cho 39 loai qua (duong nhien)
		public BitmapTextureAtlas[] atlas = new BitmapTextureAtlas[39];
		/**
		 * Parallel to atlas: the region at index i is cut from the atlas at index i, and
		 * unloadResource clears only the atlas slot, so region entries stay set after an unload.
		 */
		public ITextureRegion[] region  = new ITextureRegion[39];
		/**
		 * One row per image, filled by the constructor and only read by loadResource.
		 */
		public Vector<Vector> info = new Vector<Vector>();
		
		/**
		 * Fruit rows have no tiling flag: id, atlas width, atlas height, file name, then two zeros
		 * that loadResource never reads; for example QUA1 gets a 185 by 164 atlas holding q1.png.
		 */
		public FruitResource() {
			insert(info, 	QUA1,	185,164,	"q1.png", 		0,0);
			insert(info,	QUA11,	175,111,	"q11.png", 		0,0);
			insert(info,	QUA12,	180,118,	"q12.png", 		0,0);
			insert(info,	QUA2,	180,96,		"q2.png", 		0,0);
			insert(info,	QUA21,	179,57,		"q21.png", 		0,0);
			insert(info,	QUA22,	161,76,		"q22.png", 		0,0);
			insert(info,	QUA3,	149,194,	"q3.png", 		0,0);
			insert(info,	QUA31,	139,129,	"q31.png", 		0,0);
			insert(info,	QUA32,	136,139,	"q32.png", 		0,0);
			insert(info,	QUA4,	111,138,	"q4.png", 		0,0);
			insert(info,	QUA41,	68,129,		"q41.png", 		0,0);
			insert(info,	QUA42,	68,135,		"q42.png", 		0,0);
			insert(info,	QUA5,	140,102,	"q5.png", 		0,0);
			insert(info,	QUA51,	88,91,		"q51.png", 		0,0);
			insert(info,	QUA52,	114,86,		"q52.png", 		0,0);
			insert(info,	QUA6,	122,131,	"q6.png", 		0,0);
			insert(info,	QUA61,	120,110,	"q61.png", 		0,0);
			insert(info,	QUA62,	122,96,		"q62.png", 		0,0);
			insert(info,	QUA7,	135,99,		"q7.png", 		0,0);
			insert(info,	QUA71,	82,88,		"q71.png", 		0,0);
			insert(info,	QUA72,	104,98,		"q72.png", 		0,0);
			insert(info,	QUA8,	115,195,	"q8.png", 		0,0);
			insert(info,	QUA81,	99,96,		"q81.png", 		0,0);
			insert(info,	QUA82,	108,127,	"q82.png", 		0,0);
			insert(info,	QUA9,	186,193,	"q9.png", 		0,0);
			insert(info,	QUA91,	91,91,		"q91.png", 		0,0);
			insert(info,	QUA92,	190,144,	"q92.png", 		0,0);
			insert(info,	QUA10,	107,144,	"q10.png", 		0,0);
			insert(info,	QUA101,	112,98,		"q101.png", 	0,0);
			insert(info,	QUA102,	91,111,		"q102.png", 	0,0);
			insert(info,	DOUBLE,	131,139,	"double.png", 	0,0);
			insert(info,	DOUBLE1,122,115,	"double1.png", 	0,0);
			insert(info,	DOUBLE2,129,104,	"double2.png", 	0,0);
			insert(info,	ICE,	71,163,		"ice.png", 		0,0);
			insert(info,	ICE1,	68,90,		"ice1.png",		0,0);
			insert(info,	ICE2,	71,92,		"ice2.png", 	0,0);
			insert(info,	ZENMODE,	70,165,	"zenmode.png", 	0,0);
			insert(info,	ZENMODE1,	65,90,	"zenmode1.png", 0,0);
			insert(info,	ZENMODE2,	66,94,	"zenmode2.png", 0,0);
		}
		
		/**
		 * ham nap resource
		 */
		@Override
		public void loadResource(BaseGameActivity activity, byte... types) {
			// The factory's asset base path is static state shared by every group, so each
			// loadResource sets its own folder before creating regions; a group that skipped this
			// would look up its files in whatever folder was set last.
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/fruit/");

			// Atlas width and height come from columns 1 and 2 here, one position earlier than in
			// the groups that carry a tiling flag.
			for (Vector v : info) {
				// Column 0 is cast to Byte; a row whose id was boxed as Integer would throw
				// ClassCastException here.
				atlas[(Byte) v.elementAt(0)] = new BitmapTextureAtlas(
						activity.getTextureManager(), (Integer) v.elementAt(1),
						(Integer) v.elementAt(2), TextureOptions.BILINEAR);

				// The image is placed at 0,0 in its own atlas, so the atlas size must be at least
				// the image size for the whole picture to fit.
				region[(Byte) v.elementAt(0)] = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(atlas[(Byte) v.elementAt(0)], activity.getAssets(), (String) v
								.elementAt(3), 0, 0);

				// The atlas is loaded only after its region has been added, so the image is part
				// of what load sends to the texture manager.
				atlas[(Byte) v.elementAt(0)].load();
			}
		}
		
		/**
		 * ham xoa resource
		 */
		@Override
		public void unloadResource() {
			// A byte counter is enough because each atlas array in this file is shorter than 128
			// entries.
			for (byte b = 0; b < atlas.length; b++) {
				if (atlas[b] != null) {
					atlas[b].unload();
					atlas[b] = null;
				}
			}
		}

	}
	
	/**
	 * Holds the background, board and title images, loaded from the shared gfx folder.
	 */
	public class Map implements IResourcePattern {
		
		public static final byte MAP1 = 0;
		public static final byte MAP_MENU_SELECT_TYPE = 1;
		
		public static final byte MAP_ICE = 2;
		public static final byte TITLE_DOUBLE = 3;
		public static final byte TITLE_ICE = 4;
		public static final byte TITLE_FRENZY = 5;
		public static final byte BROAD_DOUBLE = 6;
		public static final byte BROAD_RESULT = 7;
		public static final byte BORDER = 8;
		
		/**
		 * Ids only go up to 8, so slots 9 to 14 of atlas and region stay null after loading.
		 */
		public BitmapTextureAtlas[] atlas = new BitmapTextureAtlas[15];
		public ITextureRegion[] region  = new ITextureRegion[15];
		public Vector<Vector> info = new Vector<Vector>();
		
		/**
		 * Same row layout as the fruit table, but file names carry a subfolder because this
		 * group's base path is gfx/.
		 */
		public Map() {
			insert(info, MAP1, 810, 490, 	"map/background.png",	0, 0);
			insert(info, MAP_MENU_SELECT_TYPE, 820, 500, 	"map/menu2.jpeg",	0, 0);
			
			insert(info, MAP_ICE, 820, 500, 	"map/mapice.png", 0, 0);
			insert(info, TITLE_DOUBLE, 167, 40, "map/titleDouble.png", 0, 0);
			// TITLE_FRENZY is inserted before TITLE_ICE; this does not matter, because each row
			// lands in the slot named by its id.
			insert(info, TITLE_FRENZY, 167, 40, "map/titleFrenzy.png", 0, 0);
			insert(info, TITLE_ICE, 167, 40, "map/titleICE.png", 0, 0);
			insert(info, BROAD_DOUBLE, 91,84, "map/broad.png", 0, 0);
			insert(info, BROAD_RESULT, 555, 396, "map/bangtongket.png", 0, 0);
			insert(info, BORDER, 13,396, "map/vach.png", 0, 0);
		}
		
		@Override
		public void loadResource(BaseGameActivity activity, byte... types) {
			// Shares the base path gfx/ with the menu group; the map prefix in each file name
			// selects the folder.
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

			// Same steps as the fruit loader: build the atlas from columns 1 and 2, cut the region
			// from column 3 at 0,0, then load.
			for (Vector v : info) {
				atlas[(Byte) v.elementAt(0)] = new BitmapTextureAtlas(
						activity.getTextureManager(), (Integer) v.elementAt(1),
						(Integer) v.elementAt(2), TextureOptions.BILINEAR);

				region[(Byte) v.elementAt(0)] = BitmapTextureAtlasTextureRegionFactory
						.createFromAsset(atlas[(Byte) v.elementAt(0)], activity.getAssets(), (String) v
								.elementAt(3), 0, 0);

				atlas[(Byte) v.elementAt(0)].load();
			}
		}
		
		@Override
		public void unloadResource() {
			// Resets each loaded atlas slot to null, so a later load fills the slots again.
			for (byte b = 0; b < atlas.length; b++) {
				if (atlas[b] != null) {
					atlas[b].unload();
					atlas[b] = null;
				}
			}
		}
		
	}
	
	/**
	 * lop quan ly effect trong game nhu keo giay no do vet chem
	 *
	 */
	public class Effect implements IResourcePattern {
		/**
		 * Effect ids 0 to 16 fill all 17 slots of the arrays below.
		 */
		public static final byte VET_LOANG_NAU = 0;
		public static final byte VET_NO = 1;
		public static final byte VET_CHEM = 2;
		public static final byte VET_LOANG_DO = 3;
		public static final byte VET_LOANG_TIM = 4;
		public static final byte VET_LOANG_VANG = 5;
		public static final byte VET_LOANG_XANH = 6;
		public static final byte VET_CHEM_DAI = 7;
		public static final byte O_1 = 8;
		public static final byte O_2 = 9;
		public static final byte O_3 = 10;
		public static final byte O_4 = 11;

		public static final byte VET_CHEM_DAU = 12;
		public static final byte BUBBLE_1 = 13;
		public static final byte BUBBLE_2 = 14;
		public static final byte HAT_NGO = 15;
		public static final byte HAT_NHO = 16;

		/**
		 * Arrays are sized to exactly the 17 effect ids, so an added effect must also grow both
		 * arrays.
		 */
		public BitmapTextureAtlas[] atlas = new BitmapTextureAtlas[17];
		public ITextureRegion[] region = new ITextureRegion[17];
		public Vector<Vector> info = new Vector<Vector>();
		
		/**
		 * khi khoi tao doi tuong thi no se khoi tai luon thong qua o khai bao luon thong qua phuong thuc insert cua lop cha
		 */
		public Effect() {
			// Effect rows use seven columns: id, tiling flag, atlas width, atlas height, file
			// name, tile columns, tile rows; the last two are read only when the flag is TILED.
			insert(info, VET_CHEM, 		NOTILED, 100, 15, 		"tiachet.png", 		0, 0);
			// A tiled row splits its image into a grid; for example no.png at 810 by 182 with 5
			// columns and 1 row gives five frames of 162 by 182.
			insert(info, VET_NO, 		TILED, 	810, 182,		"no.png", 			5, 1);
			insert(info, VET_LOANG_NAU, NOTILED, 278, 256, 		"vetban.png", 		0, 0);
			insert(info, VET_LOANG_DO, 	NOTILED, 278, 256, 		"vetban1.png", 		0, 0);
			insert(info, VET_LOANG_TIM, NOTILED, 278, 256, 		"vetban2.png", 		0, 0);
			insert(info, VET_LOANG_VANG,NOTILED, 278, 256, 		"vetban3.png", 		0, 0);
			insert(info, VET_LOANG_XANH,NOTILED, 278, 256, 		"vetban4.png", 		0, 0);
			insert(info, VET_CHEM_DAI, 	NOTILED, 486, 36, 		"vetchemdai.png", 	0, 0);// tia chet dai
			insert(info, O_1, 			NOTILED, 409, 323, 		"o1.png", 			0, 0);
			insert(info, O_2, 			NOTILED, 409, 323, 		"o2.png", 			0, 0);
			insert(info, O_3, 			NOTILED, 363, 270, 		"o3.png", 			0, 0);
			insert(info, O_4, 			NOTILED, 363, 270, 		"o4.png", 			0, 0);

			insert(info, BUBBLE_1, 		TILED, 120, 24, 		"bongnc.png", 		5, 1);
			insert(info, BUBBLE_2, 		TILED, 120, 16, 		"image.png", 		5, 1);

			// With 2 columns and 1 row, the 48 by 16 hatngo.png gives two frames of 24 by 16.
			insert(info, HAT_NGO, 		TILED, 48, 16, 		"hatngo.png", 		2, 1);
			insert(info, HAT_NHO, 		TILED, 68, 25, 		"hatnho.png", 		2, 1);
		}
		
		@Override
		public void loadResource(BaseGameActivity activity, byte... types) {
			// Sets the effect folder before any region is created, because the factory reads the
			// base path when it loads each asset.
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/effect/");
			for (Vector v : info) {
				// Width and height are in columns 2 and 3 because column 1 holds the tiling flag.
				atlas[(Byte) v.elementAt(0)] = new BitmapTextureAtlas(
						activity.getTextureManager(), (Integer) v.elementAt(2),
						(Integer) v.elementAt(3), TextureOptions.BILINEAR);

				// Column 1 holds a Byte, and NOTILED is boxed to Byte for this call, so equals is
				// true only when the flag value is 0; any other value takes the tiled branch.
				if (v.elementAt(1).equals(NOTILED))
					region[(Byte) v.elementAt(0)] = BitmapTextureAtlasTextureRegionFactory
							.createFromAsset(atlas[(Byte) v.elementAt(0)],
									activity.getAssets(), (String) v.elementAt(4), 0, 0);
				else
					region[(Byte) v.elementAt(0)] = BitmapTextureAtlasTextureRegionFactory
							.createTiledFromAsset(atlas[(Byte) v.elementAt(0)],
									activity.getAssets(), (String) v.elementAt(4), 0, 0,
									(Integer) v.elementAt(5), (Integer) v.elementAt(6));

				// As in every group, load comes after the region is created so the image goes up
				// with the atlas.
				atlas[(Byte) v.elementAt(0)].load();
			}
		}
		
		@Override
		public void unloadResource() {
			// Clears the atlas slots only; the tiled and plain regions stay in region.
			for (byte b = 0; b < atlas.length; b++) {
				if (atlas[b] != null) {
					atlas[b].unload();
					atlas[b] = null;
				}
			}
		}
		
	}
	
	/**
	 * lop quan ly resource cho so cam tan
	 *
	 */
	public class BomResource implements IResourcePattern {
		/**
		 * Bomb ids 0 to 3 match the four slots of atlas and region.
		 */
		public static final byte BOM = 0;
		public static final byte EFFECT_EXPLOI = 1;
		public static final byte NGOI_NO = 2;
		public static final byte BOM_COM = 3;

		// khoi tao chuc nang quan ly resource, no so luong phan tu
		// va khoi tai luon mang hai chieu cho tung phan tu
		public BitmapTextureAtlas[] atlas = new BitmapTextureAtlas[4];
		/**
		 * Region slots for tiled rows hold a tiled region under the general ITextureRegion type.
		 */
		public ITextureRegion[] region = new ITextureRegion[4];
		/**
		 * Rows use the same seven-column layout as the effect table.
		 */
		public Vector<Vector> info = new Vector<Vector>();
		
		/**
		 * tiachet.png here is looked up under gfx/bom/, not the effect folder, because of this
		 * group's base path.
		 */
		public BomResource() {
			insert(info, BOM, NOTILED, 99, 163, 		"bom.png", 				0, 0);	
			insert(info, EFFECT_EXPLOI, NOTILED, 670, 45, "tiachet.png", 	0, 0);	
			// bom4.png at 236 by 57 with 4 columns and 1 row gives four frames of 59 by 57.
			insert(info, NGOI_NO, TILED, 236, 57,  "bom4.png", 			4, 1);	
			insert(info, BOM_COM, TILED, 396, 163, "bom2.png", 			4, 1);	
		}
		
		@Override
		public void loadResource(BaseGameActivity activity, byte... types) {
			// cho nay cung lam tuong tu nhu o tren thoi
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/bom/");
			// Each row is handled like an effect row: atlas from columns 2 and 3, a plain or tiled
			// region by the flag in column 1, then load.
			for (Vector v : info) {
				atlas[(Byte) v.elementAt(0)] = new BitmapTextureAtlas(
						activity.getTextureManager(), (Integer) v.elementAt(2),
						(Integer) v.elementAt(3), TextureOptions.BILINEAR);

				// Chooses createFromAsset for NOTILED rows and createTiledFromAsset, with the
				// counts from columns 5 and 6, for any other flag.
				if (v.elementAt(1).equals(NOTILED))
					region[(Byte) v.elementAt(0)] = BitmapTextureAtlasTextureRegionFactory
							.createFromAsset(atlas[(Byte) v.elementAt(0)],
									activity.getAssets(), (String) v.elementAt(4), 0, 0);
				else
					region[(Byte) v.elementAt(0)] = BitmapTextureAtlasTextureRegionFactory
							.createTiledFromAsset(atlas[(Byte) v.elementAt(0)],
									activity.getAssets(), (String) v.elementAt(4), 0, 0,
									(Integer) v.elementAt(5), (Integer) v.elementAt(6));

				// Load is the last step of each row, after its region has been added.
				atlas[(Byte) v.elementAt(0)].load();
			}
		}
		
		@Override
		public void unloadResource() {
			// Same clearing loop as the other groups; slots that were never loaded are skipped.
			for (byte b = 0; b < atlas.length; b++) {
				if (atlas[b] != null) {
					atlas[b].unload();
					atlas[b] = null;
				}
			}
		}
		
	}
	
	/**
	 * Holds the menu background, buttons and level labels; its file names carry a subfolder under
	 * the shared gfx base path.
	 */
	public class MenuRerouce implements IResourcePattern {
		public static final byte BG = 0;
		public static final byte TEXT = 1;
		public static final byte HAND = 2;
		public static final byte VET_CHEM = 3;
		public static final byte NEXT_BUTTON = 4;
		public static final byte QUIT_BUTTON = 5;
		public static final byte LEVEL = 6;
		public static final byte TARGET = 7;
		public static final byte COMPLETE = 8;
		public static final byte PLAY = 9;
		public static final byte REPLAY = 10;
		
		/**
		 * Eleven slots, one per id from 0 to 10.
		 */
		public BitmapTextureAtlas[] atlas = new BitmapTextureAtlas[11];
		public ITextureRegion[] region = new ITextureRegion[11];
		public Vector<Vector> info = new Vector<Vector>();
		
		/**
		 * Rows use the seven-column layout with the tiling flag in column 1.
		 */
		public MenuRerouce() {			
			insert(info, BG, 			NOTILED, 800, 480, "menu/bg.png", 		0, 0);
			// text3.png at 163 by 250 with 1 column and 5 rows gives five stacked frames of 163 by
			// 50.
			insert(info, TEXT, 			TILED, 163, 250, "menu/text3.png", 		1, 5);
			insert(info, HAND,			NOTILED, 43,53, "menu/tay.png", 0, 0);
			// Reads the image from the effect folder through the gfx base path, with its own 100
			// by 30 atlas separate from the effect group's copy.
			insert(info, VET_CHEM, 		NOTILED, 100,30, "effect/tiachet.png", 0, 0);
			// Button images are split into 1 column and 2 rows, so the 150 by 140 sheet gives two
			// frames of 150 by 70.
			insert(info, NEXT_BUTTON, 	TILED,  150, 140, "menu/next.png", 1, 2);
			insert(info, QUIT_BUTTON, 	TILED,  150, 140, "menu/quit.png", 1, 2);
			insert(info, LEVEL, 		NOTILED, 275,108, "menu/level.png", 	0, 0);
			insert(info, TARGET, 		NOTILED,  362, 112, "menu/target.png",	0, 0);
			insert(info, COMPLETE, 		NOTILED, 432,90, "menu/complete.png", 0, 0);
			insert(info, PLAY, 			TILED, 258,129, "menu/play.png",	2, 1);
			insert(info, REPLAY, 		TILED, 258,129, "menu/replay.png",	2, 1);
		}

		@Override
		public void loadResource(BaseGameActivity activity, byte... types) {
			// The gfx base path lets file names pick menu or effect subfolders per row.
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

			for (Vector v : info) {
				atlas[(Byte) v.elementAt(0)] = new BitmapTextureAtlas(
						activity.getTextureManager(), (Integer) v.elementAt(2),
						(Integer) v.elementAt(3), TextureOptions.BILINEAR);

				// Same flag test as the effect loader: a Byte equal to NOTILED gives a plain
				// region, any other value a tiled one.
				if (v.elementAt(1).equals(NOTILED))
					region[(Byte) v.elementAt(0)] = BitmapTextureAtlasTextureRegionFactory
							.createFromAsset(atlas[(Byte) v.elementAt(0)],
									activity.getAssets(), (String) v.elementAt(4), 0, 0);
				else
					region[(Byte) v.elementAt(0)] = BitmapTextureAtlasTextureRegionFactory
							.createTiledFromAsset(atlas[(Byte) v.elementAt(0)],
									activity.getAssets(), (String) v.elementAt(4), 0, 0,
									(Integer) v.elementAt(5), (Integer) v.elementAt(6));

				// The atlas is loaded after its region is added, as in the other groups.
				atlas[(Byte) v.elementAt(0)].load();
			}
		}

		@Override
		public void unloadResource() {
			// Unloads and nulls each menu atlas that was loaded.
			for (byte b = 0; b < atlas.length; b++) {
				if (atlas[b] != null) {
					atlas[b].unload();
					atlas[b] = null;
				}
			}
		}

	}
	
	/**
	 * Holds score digits, combo banners and end-of-game images, loaded from the score-bonus
	 * folder.
	 */
	public class ScoreBonus implements IResourcePattern {
		public static final byte SCORE = 0;
		public static final byte COMBO_BONUS = 1;
		public static final byte X = 2;
		public static final byte STAR = 3;
		public static final byte COMBO_10 = 4;
		public static final byte GAME_OVER = 5;
		public static final byte STRING_SCORE = 6;
		public static final byte STRING_BEST = 7;
		public static final byte TIME_UP = 8;
		public static final byte RE_TRY = 9;
		
		public static final byte GREAT_BLITZ = 10;
		public static final byte AWERSOME_BLITZ = 11;
		public static final byte SUPER_BLITZ = 12;
		public static final byte HYPER_BLITZ = 13;
		public static final byte UNBELIEVABLE_BLITZ = 14;
		public static final byte COMBO = 15;
		public static final byte SCORE_GREEN = 16;
		

		/**
		 * Seventeen slots match ids 0 to 16.
		 */
		public BitmapTextureAtlas[] atlas = new BitmapTextureAtlas[17];
		public ITextureRegion[] region = new ITextureRegion[17];
		public Vector<Vector> info = new Vector<Vector>();
		
		/**
		 * Rows use the seven-column layout with the tiling flag in column 1.
		 */
		public ScoreBonus() {
			// so.png at 336 by 36 with 14 columns and 1 row gives fourteen frames of 24 by 36.
			insert(info, SCORE, 		TILED, 336, 36, "so.png",			14, 1);
			insert(info, COMBO_BONUS, 	NOTILED, 181,97, "combo--blazes-.png", 0, 0);
			insert(info, X, 			TILED, 100, 50, "x.png",			2, 1);
			insert(info, STAR, 			TILED, 174, 29, "sao.png", 			6, 1);
			insert(info, COMBO_10, 		NOTILED, 180, 96, "Combo--Blitz-.png", 0, 0);
			insert(info, GAME_OVER, 	NOTILED, 499, 78, "gameover.png",	0, 0);
			insert(info, STRING_SCORE, 	NOTILED, 115, 35, "score.png",		0, 0);
			insert(info, STRING_BEST, 	NOTILED, 69, 23,  "best-.png",		0, 0);
			insert(info, TIME_UP, 		NOTILED, 191, 180, "timeup.png",	0, 0);
			// Retry.png at 150 by 140 with 1 column and 2 rows gives two frames of 150 by 70, the
			// same split as the menu buttons.
			insert(info, RE_TRY, 		TILED, 150, 140, "Retry.png",			1, 2);
			insert(info, GREAT_BLITZ,   NOTILED, 165, 96, "-Great--Blitz-.png", 0, 0);
			insert(info, AWERSOME_BLITZ,NOTILED, 245, 97, "awesome--blaze-.png", 0, 0);
			insert(info, SUPER_BLITZ,   NOTILED, 163, 96, "Super--Blitz.png", 0, 0);
			insert(info, HYPER_BLITZ,   NOTILED, 175, 96, "Hyper-Blitz-.png", 0, 0);
			insert(info, UNBELIEVABLE_BLITZ, NOTILED, 354, 95, "Unbelievable--Blitz-.png", 0, 0);
			insert(info, COMBO,			NOTILED, 180, 47, "Combo-.png", 0, 0);
			insert(info, SCORE_GREEN, 	TILED, 336, 36, "soxanh.png",		14, 1);
		}
		
		@Override
		public void loadResource(BaseGameActivity activity, byte... types) {
			// Sets this group's folder before its regions are created, because the base path is
			// shared static state.
			BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/score-bonus/");
			for (Vector v : info) {
				atlas[(Byte) v.elementAt(0)] = new BitmapTextureAtlas(
						activity.getTextureManager(), (Integer) v.elementAt(2),
						(Integer) v.elementAt(3), TextureOptions.BILINEAR);

				// Column 1 is compared with the boxed NOTILED to choose a plain region or a tiled
				// region cut by the counts in columns 5 and 6.
				if (v.elementAt(1).equals(NOTILED))
					region[(Byte) v.elementAt(0)] = BitmapTextureAtlasTextureRegionFactory
							.createFromAsset(atlas[(Byte) v.elementAt(0)],
									activity.getAssets(), (String) v.elementAt(4), 0, 0);
				else
					region[(Byte) v.elementAt(0)] = BitmapTextureAtlasTextureRegionFactory
							.createTiledFromAsset(atlas[(Byte) v.elementAt(0)],
									activity.getAssets(), (String) v.elementAt(4), 0, 0,
									(Integer) v.elementAt(5), (Integer) v.elementAt(6));

				// The last step of each row, so the new region is included when the atlas loads.
				atlas[(Byte) v.elementAt(0)].load();
			}
		}

		@Override
		public void unloadResource() {
			// Frees each loaded atlas and resets its slot, leaving the group ready for another
			// loadResource.
			for (byte b = 0; b < atlas.length; b++) {
				if (atlas[b] != null) {
					atlas[b].unload();
					atlas[b] = null;
				}
			}
		}
		
	}
}
