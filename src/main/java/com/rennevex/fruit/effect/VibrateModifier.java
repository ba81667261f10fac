/*
 * Shakes an entity by nudging its position directly from onChangeValues instead of using the
 * MoveBy interpolation. For timeDuration ms after construction, each frame in which the timeShake
 * cooldown has passed flips the horizontal sign, and when the half-period cooldown has also passed
 * it flips the vertical sign and moves the entity by plus or minus pX, pY. Moves are relative and
 * alternate in sign, so the entity swings between two points.
 */
package com.rennevex.fruit.effect;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveByModifier;

public class VibrateModifier extends MoveByModifier {
	float timeDuration;
	long initTime;
	TimeCount timeCount, timeCount1;
	int count, count1;
	boolean direct;
	float pX, pY, x0, y0;

	public VibrateModifier(float pDuration, float pX, float pY, long timeShake,
			boolean direct, float x0, float y0) {
		super(pDuration, pX, pY);
		// Converts seconds to milliseconds (2f gives 2000). It is compared with wall-clock time
		// since construction, so the window starts when the modifier is built, not when it is
		// registered.
		this.timeDuration = pDuration * 1000;
		this.initTime = System.currentTimeMillis();
		this.pX = pX;
		this.pY = pY;
		this.count1 = 1;
		this.timeCount = new TimeCount(timeShake);
		this.timeCount1 = new TimeCount(timeShake / 2);
		this.direct = direct;
		this.count = direct ? 1 : -1;
		this.x0 = x0;
		this.y0 = y0;
	}

	public VibrateModifier(float pDuration, float pX, float pY, long timeShake,
	        boolean direct, float x0, float y0,
	        IEntityModifier.IEntityModifierListener ie) {
		super(pDuration, pX, pY, ie);
		this.timeDuration = pDuration * 1000;
		this.initTime = System.currentTimeMillis();
		this.pX = pX;
		this.pY = pY;
		this.count1 = 1;
		this.timeCount = new TimeCount(timeShake);
		this.timeCount1 = new TimeCount(timeShake / 2);
		this.direct = direct;
		this.count = direct ? 1 : -1;
		this.x0 = x0;
		this.y0 = y0;
	}

	@Override
	protected void onChangeValues(float pSecondsElapsed, IEntity pEntity,
			float pX, float pY) {
		if (System.currentTimeMillis() - initTime < timeDuration) {
			if (timeCount.isDoneReload()) {
				// Both timers are reset together and the half period is never longer than the full
				// one, so each full tick also moves. With Bom's values (direct true, 2, 2, 50) the
				// first tick moves by (-2, -2), the next by (+2, +2), and so on every 50 ms or
				// more.
				count = count == -1 ? 1 : -1;
				if (timeCount1.isDoneReload()) {
					count1 = count1 == -1 ? 1 : -1;
					pEntity.setPosition(pEntity.getX() + count * this.pX,
							pEntity.getY() + count1 * this.pY);
					timeCount1.action();
				}
				timeCount.action();
			}
		}
	}
}
