// Stand-in for AndEngine's IRendererListener.
package org.andengine.opengl.view;

/** Nothing is rendered, so there is nothing to listen to. */
public interface IRendererListener {
}
