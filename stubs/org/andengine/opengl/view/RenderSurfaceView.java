// Stand-in for AndEngine's RenderSurfaceView.
package org.andengine.opengl.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.input.touch.TouchEvent;

/** A plain View that draws nothing and turns its touches into engine TouchEvents. */
public class RenderSurfaceView extends View {
	private Engine mEngine;

	public RenderSurfaceView(final Context pContext) {
		super(pContext);
	}

	public void setRenderer(final Engine pEngine, final IRendererListener pRendererListener) {
		this.mEngine = pEngine;
	}

	/** View pixels to camera coordinates: x scaled to the camera width, y flipped and scaled to its height. */
	@Override
	public boolean onTouchEvent(final MotionEvent pEvent) {
		final Camera camera = this.mEngine.getCamera();
		final float x = pEvent.getX() * camera.getWidth() / this.getWidth();
		final float y = camera.getHeight() - pEvent.getY() * camera.getHeight() / this.getHeight();
		this.mEngine.onTouchEvent(TouchEvent.obtain(x, y, pEvent.getActionMasked()));
		return true;
	}
}
