// Stand-in for AndEngine's MoveModifier.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class MoveModifier implements IEntityModifier {
	private final float mDuration;
	private final float mFromX;
	private final float mFromY;
	private final float mToX;
	private final float mToY;
	private final boolean mMoveX;
	private final boolean mMoveY;
	private float mSecondsElapsed;
	private boolean mFinished;

	/**
	 * This constructor is package-private in this stub, unlike AndEngine, where MoveModifier has
	 * public constructors.
	 */
	MoveModifier(final float pDuration, final float pFromX, final float pFromY, final float pToX, final float pToY, final boolean pMoveX, final boolean pMoveY) {
		this.mDuration = pDuration;
		this.mFromX = pFromX;
		this.mFromY = pFromY;
		this.mToX = pToX;
		this.mToY = pToY;
		this.mMoveX = pMoveX;
		this.mMoveY = pMoveY;
	}

	@Override
	public void onUpdate(final float pSecondsElapsed, final IEntity pEntity) {
		if (this.mFinished) {
			return;
		}
		this.mSecondsElapsed += pSecondsElapsed;
		this.mFinished = this.mSecondsElapsed >= this.mDuration;
		final float progress = this.mSecondsElapsed / this.mDuration;
		final float x = this.mFinished ? this.mToX : this.mFromX + (this.mToX - this.mFromX) * progress;
		final float y = this.mFinished ? this.mToY : this.mFromY + (this.mToY - this.mFromY) * progress;
		if (this.mMoveX) {
			pEntity.setX(x);
		}
		if (this.mMoveY) {
			pEntity.setY(y);
		}
	}

	@Override
	public boolean isFinished() {
		return this.mFinished;
	}
}
