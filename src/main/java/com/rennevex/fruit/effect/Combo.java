/*
 * Shows a bonus banner for one of seven combo kinds, with a green "+score" number attached to it
 * as a child so that it moves and scales with the banner. attachScene has to run first so that the
 * banner is in the scene. drawCombo then places the banner at a random point, records the time in
 * time and sets isAppear, and scales the banner up over half a second. When that animation
 * finishes, the banner and number are hidden, isAppear is cleared and the number's score is
 * credited to the FruitScene.
 */
package com.rennevex.fruit.effect;

import com.rennevex.fruit.PiPoFruitActivity;
import com.rennevex.fruit.Resource;
import com.rennevex.fruit.object.Number;
import com.rennevex.fruit.scene.FruitScene;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseBackInOut;

public class Combo {
	PiPoFruitActivity activity;
	Sprite comboSpr;
	public int type;
	public boolean isAppear;
	FruitScene scene;
	public static final int COMBO_BLADE = 0;
	public static final int COMBO_BLITZ = 1;
	public static final int GREAT_BLITZ = 2;
	public static final int AWESOME_BLITZ = 3;
	public static final int SUPER_BLITZ = 4;
	public static final int HYPER_BLITZ = 5;
	public static final int UNBELIEVABLE_BLITZ = 6;
	// the game's own number sprite, not java.lang.Number
	Number scoreCombo;
	public long time;

	public Combo(PiPoFruitActivity mActivity, FruitScene mScene, int type) {
		this.activity = mActivity;
		this.scene = mScene;
		this.type = type;
		scoreCombo = new Number(mActivity, Number.GREEN, 3);
		scoreCombo.setScale(2f);
		switch (this.type) {
		case COMBO_BLADE:
			comboSpr = new Sprite(0, 0, activity.resource.scoreBonus.region[Resource.ScoreBonus.COMBO_BONUS],
					activity.getVertexBufferObjectManager());
			break;
		case COMBO_BLITZ:
			comboSpr = new Sprite(0, 0, activity.resource.scoreBonus.region[Resource.ScoreBonus.COMBO_10],
					activity.getVertexBufferObjectManager());
			break;
		case GREAT_BLITZ:
			comboSpr = new Sprite(0, 0,
					activity.resource.scoreBonus.region[Resource.ScoreBonus.GREAT_BLITZ],
					activity.getVertexBufferObjectManager());
			break;
		case AWESOME_BLITZ:
			comboSpr = new Sprite(0, 0,
					activity.resource.scoreBonus.region[Resource.ScoreBonus.AWERSOME_BLITZ],
					activity.getVertexBufferObjectManager());
			break;
		case SUPER_BLITZ:
			comboSpr = new Sprite(0, 0,
					activity.resource.scoreBonus.region[Resource.ScoreBonus.SUPER_BLITZ],
					activity.getVertexBufferObjectManager());
			break;
		case HYPER_BLITZ:
			comboSpr = new Sprite(0, 0,
					activity.resource.scoreBonus.region[Resource.ScoreBonus.HYPER_BLITZ],
					activity.getVertexBufferObjectManager());
			break;
		case UNBELIEVABLE_BLITZ:
			comboSpr = new Sprite(0, 0,
					activity.resource.scoreBonus.region[Resource.ScoreBonus.UNBELIEVABLE_BLITZ],
					activity.getVertexBufferObjectManager());
			break;
		default:
			break;
		}
		comboSpr.setVisible(false);
		// The scale pivot is the banner's middle, so the later scale animation grows it in place
		// around the random point chosen in drawCombo.
		comboSpr.setScaleCenter(comboSpr.getWidth() / 2f,
				comboSpr.getHeight() / 2f);
		comboSpr.setScale(0.6f);
		scoreCombo.setVisible(false);
	}

	public void drawCombo(int mScore, float fruitX, float fruitY) {
		isAppear = true;
		time = System.currentTimeMillis();
		// The centre is picked in x 100 to 699 and y 120 to 359; for example nextInt giving 0 and
		// 0 centres the banner at (100, 120), and the next line offsets by half its size.
		float x = PiPoFruitActivity.r.nextInt(600) + 100;
		float y = PiPoFruitActivity.r.nextInt(240) + 120;
		comboSpr.setPosition(x - comboSpr.getWidth() / 2f, y
				- comboSpr.getHeight() / 2f);
		// Coordinates are in the banner's own space because the number is attached to it: centred
		// on half its width and 40 units above its top.
		scoreCombo.drawScoreCenter("+" + mScore, comboSpr.getWidth() / 2f,
				-40f);
		comboSpr.setVisible(true);
		comboSpr.setAlpha(1f);
		// Scales from 0.5 to 1 over 0.5 s with a back ease. The score added on finish is read back
		// from the number sprite, so points land only when the animation ends.
		ScaleModifier scale = new ScaleModifier(0.5f, 0.5f, 1f,
				new IEntityModifier.IEntityModifierListener() {

					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {

					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pModifier, IEntity pItem) {
						comboSpr.setVisible(false);
						scoreCombo.setVisible(false);
						isAppear = false;
						scene.addScore(scoreCombo.score);
					}
				}, EaseBackInOut.getInstance());
		// Auto-unregistering keeps finished scale modifiers from piling up on the banner across
		// repeated drawCombo calls.
		scale.setAutoUnregisterWhenFinished(true);
		comboSpr.registerEntityModifier(scale);
	}

	public void attachScene(Scene mScene) {
		mScene.attachChild(comboSpr);
		scoreCombo.attachScene(comboSpr);
	}

	public void updateCombo() {

	}
}
