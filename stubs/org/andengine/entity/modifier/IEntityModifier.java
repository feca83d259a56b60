// Stand-in for AndEngine's IEntityModifier.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public interface IEntityModifier {
	/**
	 * Returns nothing in this stub, unlike AndEngine, whose onUpdate returns the seconds the
	 * modifier used.
	 */
	void onUpdate(float pSecondsElapsed, IEntity pEntity);

	boolean isFinished();
}
