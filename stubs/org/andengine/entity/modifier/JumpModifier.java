// Stand-in for AndEngine's JumpModifier: moves an entity from one point to another along an arc
// that rises the given height above the straight line at its middle (y grows downwards).
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class JumpModifier extends MoveModifier {
	private final float mJumpHeight;

	public JumpModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY, float pJumpHeight,
			IEaseFunction pEaseFunction) {
		this(pDuration, pFromX, pToX, pFromY, pToY, pJumpHeight, null, pEaseFunction);
	}

	public JumpModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY, float pJumpHeight,
			IEntityModifierListener pListener) {
		this(pDuration, pFromX, pToX, pFromY, pToY, pJumpHeight, pListener, null);
	}

	public JumpModifier(float pDuration, float pFromX, float pToX, float pFromY, float pToY, float pJumpHeight,
			IEntityModifierListener pListener, IEaseFunction pEaseFunction) {
		super(pDuration, pFromX, pToX, pFromY, pToY, pListener, pEaseFunction);
		mJumpHeight = pJumpHeight;
	}

	@Override
	protected void onSetValues(IEntity pItem, float pPercentageDone, float pValueA, float pValueB) {
		super.onSetValues(pItem, pPercentageDone,
				pValueA, pValueB - mJumpHeight * 4 * pPercentageDone * (1 - pPercentageDone));
	}
}
