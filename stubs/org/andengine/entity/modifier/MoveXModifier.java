// Stand-in for AndEngine's MoveXModifier.
package org.andengine.entity.modifier;

public class MoveXModifier extends MoveModifier {
	public MoveXModifier(final float pDuration, final float pFromX, final float pToX) {
		super(pDuration, pFromX, 0, pToX, 0, true, false);
	}
}
