/*
 * Draws short strings of digits and signs as a row of sprites cut from one tiled score texture,
 * one sprite per character, all created up front in the constructor. Callers attach the row to a
 * parent entity once; each draw call then picks tiles for the characters, hides the unused sprites
 * and lays out the used ones left-, right- or centre-aligned at the spacing offset. The score and
 * number variants also parse the drawn value into score. registerModifier, setAlpha and setScale
 * act on the whole row at once.
 */
package com.rennevex.fruit.object;

import com.rennevex.fruit.PiPoFruitActivity;
import com.rennevex.fruit.Resource;

import java.util.Vector;

import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.modifier.ease.EaseLinear;

public class Number {
	/**
	 * Colour choice for the constructor; any other value creates no sprites.
	 */
	public static final byte GREEN = 1;
	public static final byte YELLOW = 2;

	/**
	 * Last value parsed by a drawScore or drawNumber call; the drawing itself does not read it.
	 */
	public int score;
	SimpleBaseGameActivity activity;
	private Vector<AnimatedSprite> vtNumber;
	/**
	 * Horizontal step between characters, taken from the first sprite's width and recomputed by
	 * setScale.
	 */
	public float offset;
	/**
	 * Set true by every draw call and set by setVisible; it is a flag only and does not track each
	 * sprite's own visibility.
	 */
	public boolean visible;

	/**
	 * count fixes the longest string that can be drawn. It must be at least 1 and type must be
	 * GREEN or YELLOW, because offset is read from element 0.
	 */
	public Number(PiPoFruitActivity activity, byte type, int count) {
		this.activity = activity;
		vtNumber = new Vector<AnimatedSprite>();
		switch (type) {
		case GREEN:
			for (int i = 0; i < count; i++) {
				AnimatedSprite numberSpr = new AnimatedSprite(0, 0,
						(TiledTextureRegion) activity.resource.scoreBonus.region[Resource.ScoreBonus.SCORE_GREEN],
						this.activity.getVertexBufferObjectManager());
				numberSpr.setVisible(false);
				vtNumber.add(numberSpr);
			}
			break;
		case YELLOW:
			for (int i = 0; i < count; i++) {
				AnimatedSprite numberSpr = new AnimatedSprite(0, 0,
						(TiledTextureRegion) activity.resource.scoreBonus.region[Resource.ScoreBonus.SCORE],
						this.activity.getVertexBufferObjectManager());
				numberSpr.setVisible(false);
				vtNumber.add(numberSpr);
			}
			break;
		default:
			break;
		}
		offset = vtNumber.elementAt(0).getWidth();
	}

	public void attachScene(Entity scene) {
		for (int i = 0; i < vtNumber.size(); i++) {
			scene.attachChild(vtNumber.elementAt(i));
		}
	}

	/**
	 * The first character is taken as a sign and skipped when parsing, so "+50" stores 50; s needs
	 * at least one digit after it.
	 */
	public void drawScoreCenter(String s, float x, float y) {
		score = Integer.parseInt(s.substring(1, s.length()));
		drawStringCenter(s, x, y);
	}

	public void drawNumberCenter(String s, float x, float y) {
		score = Integer.parseInt(s);
		drawStringCenter(s, x, y);
	}

	public void drawScoreLeft(String s, float x, float y) {
		score = Integer.parseInt(s.substring(1, s.length()));
		drawStringLeft(s, x, y);
	}

	public void drawNumberLeft(String s, float x, float y) {
		score = Integer.parseInt(s);
		drawStringLeft(s, x, y);
	}

	/**
	 * Unlike drawScoreCenter and drawScoreLeft, the whole string is parsed here, sign included.
	 */
	public void drawScoreRight(String s, float x, float y) {
		score = Integer.parseInt(s);
		drawStringRight(s, x, y);
	}

	public void drawNumberRight(String s, float x, float y) {
		score = Integer.parseInt(s);
		drawStringRight(s, x, y);
	}

	/**
	 * Character i starts at x + i*offset, so x is the left edge of the first character.
	 */
	public void drawStringLeft(String s, float x, float y) {
		setCurrentFrame(s);
		for (int i = 0; i < s.length(); i++) {
			AnimatedSprite number = vtNumber.elementAt(i);
			number.setPosition(i * offset + x, y);
			number.setAlpha(1f);
			number.setVisible(true);
			visible = true;
		}
	}

	public void drawStringRight(String s, float x, float y) {
		setCurrentFrame(s);
		for (int i = 0; i < s.length(); i++) {
			AnimatedSprite number = vtNumber.elementAt(i);
			// Right-aligned: the last character starts one offset before x, so "12" with offset 20
			// and x = 100 puts the digits at 60 and 80.
			number.setPosition(x - (s.length() - i) * offset, y);
			number.setAlpha(1f);
			visible = true;
		}
	}

	public void drawStringCenter(String s, float x, float y) {
		setCurrentFrame(s);
		for (int i = 0; i < s.length(); i++) {
			AnimatedSprite number = vtNumber.elementAt(i);
			// Centred on x and y: the row starts half its total width to the left of x, so "+12"
			// with offset 20 and x = 40 puts the characters at 10, 30 and 50, each raised by half
			// its height.
			number.setPosition(x - s.length() * offset / 2 + i * offset, y
					- number.getHeight() / 2);
			number.setAlpha(1f);
			visible = true;
		}
	}

	/**
	 * Hides every sprite, then shows and tiles only the first s.length(), which keeps leftover
	 * digits from a longer earlier value off screen. An empty string leaves the previous drawing
	 * as it is, a character other than ':', '+', '-', 'x' or a digit keeps its sprite's old tile,
	 * and s longer than the sprite count makes elementAt throw.
	 */
	private void setCurrentFrame(String s) {
		if (s.length() >= 1) {
			for (int i = 0; i < vtNumber.size(); i++) {
				vtNumber.elementAt(i).setVisible(false);
			}
			for (int i = 0; i < s.length(); i++) {
				AnimatedSprite numberSpr = vtNumber.elementAt(i);
				numberSpr.setVisible(true);
				numberSpr.setAlpha(1f);
				char charracter = s.charAt(i);
				if (charracter == ':') {
					numberSpr.setCurrentTileIndex(0);
				}
				if (charracter == '+')
					numberSpr.setCurrentTileIndex(1);
				if (charracter == '-')
					numberSpr.setCurrentTileIndex(2);
				if (charracter == 'x')
					numberSpr.setCurrentTileIndex(3);
				if (charracter == '0') {
					numberSpr.setCurrentTileIndex(4);
				}
				if (charracter == '1') {
					numberSpr.setCurrentTileIndex(5);
				}
				if (charracter == '2') {
					numberSpr.setCurrentTileIndex(6);
				}
				if (charracter == '3') {
					numberSpr.setCurrentTileIndex(7);
				}
				if (charracter == '4') {
					numberSpr.setCurrentTileIndex(8);
				}
				if (charracter == '5') {
					numberSpr.setCurrentTileIndex(9);
				}
				if (charracter == '6') {
					numberSpr.setCurrentTileIndex(10);
				}
				if (charracter == '7') {
					numberSpr.setCurrentTileIndex(11);
				}
				if (charracter == '8') {
					numberSpr.setCurrentTileIndex(12);
				}
				if (charracter == '9') {
					numberSpr.setCurrentTileIndex(13);
				}
			}
		}
	}

	/**
	 * Position and alpha are read from the first sprite alone, the left end of the row.
	 */
	public float getX() {
		return vtNumber.elementAt(0).getX();
	}

	public float getY() {
		return vtNumber.elementAt(0).getY();
	}

	/**
	 * Lays out the row left-aligned from x, hidden sprites included.
	 */
	public void setPosition(float x, float y) {
		for (int i = 0; i < vtNumber.size(); i++) {
			AnimatedSprite spr = vtNumber.elementAt(i);
			spr.setPosition(i * offset + x, y);
		}
	}

	public void setVisible(boolean vis) {
		visible = vis;
		for (int i = 0; i < vtNumber.size(); i++) {
			AnimatedSprite spr = vtNumber.elementAt(i);
			spr.setVisible(vis);
		}
	}

	public boolean isVisible() {
		return visible;
	}

	/**
	 * Each sprite moves from (s1 + i*offset, s2) to (t1 + i*offset, t2) over 1.5 s while fading
	 * from full to half alpha, so the row keeps its spacing. Old modifiers are cleared first so
	 * repeated calls do not overlap.
	 */
	public void registerModifier(float s1, float s2, float t1, float t2) {
		for (int i = 0; i < vtNumber.size(); i++) {
			AnimatedSprite spr = vtNumber.elementAt(i);
			spr.clearEntityModifiers();
			spr.registerEntityModifier(new AlphaModifier(1.5f, 1, 0.5f));
			spr.registerEntityModifier(new MoveModifier(1.5f, i * offset + s1,
					i * offset + t1, s2, t2, EaseLinear.getInstance()));
		}
	}

	/**
	 * Each sprite gets its own copy of the modifier, so every one fades at the modifier's pace.
	 */
	public void registerModifier(AlphaModifier alpha) {
		for (AnimatedSprite spr : vtNumber) {
			spr.clearEntityModifiers();
			spr.registerEntityModifier(alpha.deepCopy());
		}
	}

	public float getAlpha() {
		return vtNumber.elementAt(0).getAlpha();
	}

	public void setAlpha(float alpha) {
		for (int i = 0; i < vtNumber.size(); i++) {
			vtNumber.elementAt(i).setAlpha(alpha);
		}
	}

	public void clearModifier() {
		for (int i = 0; i < vtNumber.size(); i++) {
			AnimatedSprite spr = vtNumber.elementAt(i);
			spr.clearEntityModifiers();
		}
	}

	public void setScale(float scale) {
		for (AnimatedSprite spr : vtNumber) {
			spr.setScale(scale);
		}
		// Base width times scale gives the scaled step, so spacing follows the new size; for
		// example, base width 20 at scale 1.5 gives an offset of 30.
		offset = vtNumber.elementAt(0).getBaseWidth() * scale;
	}
}
