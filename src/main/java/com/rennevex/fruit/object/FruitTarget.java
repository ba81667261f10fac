package com.rennevex.fruit.object;

import com.rennevex.fruit.PiPoFruitActivity;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;

/**
 * A target level's goal: the whole fruit of its type with the count left beside it, as "x" and the
 * number. It shows once placed.
 */
public class FruitTarget {
	PiPoFruitActivity activity;
	public byte type;
	public int target;
	public Sprite fruitSpr;
	private Number numberTarget;

	public FruitTarget(PiPoFruitActivity activity, byte type) {
		this.activity = activity;
		this.type = type;
		// Region type * 3 is the whole fruit, the same one that Fruit shows.
		fruitSpr = new Sprite(0, 0, activity.resource.fruit.region[type * 3],
				activity.getVertexBufferObjectManager());
		fruitSpr.setVisible(false);
		numberTarget = new Number(activity, Number.YELLOW, 4);
	}

	public void attachScene(Scene scene) {
		scene.attachChild(fruitSpr);
		numberTarget.attachScene(scene);
	}

	public void initTarget(int target, float x, float y) {
		fruitSpr.setPosition(x, y);
		fruitSpr.setVisible(true);
		setTarget(target);
	}

	/**
	 * Sets the count and redraws it beside the fruit while the goal shows.
	 */
	public void setTarget(int target) {
		this.target = target;
		// While the goal is hidden, only the count is stored. initTarget shows the fruit first, so
		// its call draws the count.
		if (fruitSpr.isVisible()) {
			String s = "x" + target;
			// The text is centred on the fruit's right edge plus half its own width, so it starts
			// at that edge. "x12" has three characters, so the centre is 1.5 offsets to the right.
			numberTarget.drawStringCenter(s, fruitSpr.getX() + fruitSpr.getWidth() + s.length() * numberTarget.offset / 2,
					fruitSpr.getY() + fruitSpr.getHeight() / 2);
		}
	}

	public void setVisible(boolean visible) {
		fruitSpr.setVisible(visible);
		// Showing the goal again redraws the stored count beside the fruit, wherever it is now.
		if (visible)
			setTarget(target);
		else
			numberTarget.setVisible(false);
	}

	public void setSize(float width, float height) {
		fruitSpr.setSize(width, height);
	}
}
