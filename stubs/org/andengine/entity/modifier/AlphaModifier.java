// Stand-in for AndEngine's AlphaModifier: fades an entity's alpha.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.modifier.ease.IEaseFunction;

public class AlphaModifier extends DurationEntityModifier {
	public AlphaModifier(float pDuration, float pFrom, float pTo) {
		this(pDuration, pFrom, pTo, null, null);
	}

	public AlphaModifier(float pDuration, float pFrom, float pTo, IEntityModifierListener pListener) {
		this(pDuration, pFrom, pTo, pListener, null);
	}

	public AlphaModifier(float pDuration, float pFrom, float pTo, IEntityModifierListener pListener,
			IEaseFunction pEaseFunction) {
		super(pDuration, pFrom, pTo, pFrom, pTo, pListener, pEaseFunction);
	}

	public AlphaModifier deepCopy() {
		return new AlphaModifier(mDuration, mFromA, mToA, mListener, mEaseFunction);
	}

	@Override
	protected void onSetValues(IEntity pItem, float pPercentageDone, float pValueA, float pValueB) {
		pItem.setAlpha(pValueA);
	}
}
