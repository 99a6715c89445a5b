package com.mirivik.sutra.host;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part: Robolectric's SurfaceView holder hands out no Surface, so a drawing view's
 * frames fail. This holder hands out a Surface made from a SurfaceTexture, which locks a canvas.
 */
@Implements(SurfaceView.class)
public class HostSurfaceView extends ShadowSurfaceView {
	/**
	 * One holder per view, so every getHolder call gives the same Surface and the same callbacks.
	 */
	private final Holder holder = new Holder();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	static class Holder extends FakeSurfaceHolder {
		/**
		 * Made once: each lockCanvas must be paired with unlockCanvasAndPost on this same Surface.
		 */
		private final Surface surface = new Surface(new SurfaceTexture(false));

		@Override
		public Surface getSurface() {
			return surface;
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			// A null rect locks the whole surface.
			return surface.lockCanvas(dirty);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			surface.unlockCanvasAndPost(canvas);
		}
	}
}
