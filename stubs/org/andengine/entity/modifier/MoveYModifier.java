// Stand-in for AndEngine's MoveYModifier.
package org.andengine.entity.modifier;

public class MoveYModifier extends MoveModifier {
	public MoveYModifier(final float pDuration, final float pFromY, final float pToY) {
		super(pDuration, 0, pFromY, 0, pToY, false, true);
	}
}
