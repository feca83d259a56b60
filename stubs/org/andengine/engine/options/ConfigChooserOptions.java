// Stand-in for AndEngine's ConfigChooserOptions.
package org.andengine.engine.options;

public class ConfigChooserOptions {
	private boolean mRequestedMultiSampling;

	/**
	 * Stored only; multisampling has no effect.
	 */
	public void setRequestedMultiSampling(final boolean pRequestedMultiSampling) {
		this.mRequestedMultiSampling = pRequestedMultiSampling;
	}
}
