/*
 * Hosts a MapControl as a child view, starts its AR session, and forwards reads and writes of view
 * bounds, center and scale to that control's map. Every constructor runs init, which creates a
 * Workspace of its own and the MapControl. setWorkSpace swaps the workspace the map uses, and
 * dispose ends the session and releases the map control and whichever workspace is current.
 */
package com.torrerio.mapping.AR;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.torrerio.data.Point2D;
import com.torrerio.data.Rectangle2D;
import com.torrerio.data.Workspace;
import com.torrerio.mapping.Layer;
import com.torrerio.mapping.MapControl;

public class ARControl extends FrameLayout {

	/**
	 * Whichever workspace is held here when dispose runs is the one it closes and disposes.
	 */
	private Workspace workspace = null;
	// true while workspace is the one created in init, which only this control holds
	private boolean _bOwnWorkspace = false;
	private MapControl mapControl = null;
	ARLocation location;
	/**
	 * Set true by init and cleared by dispose, so the teardown in dispose runs at most once.
	 */
	boolean _bDisposible;

	public ARControl(Context context) {
		super(context);
		init(context);
	}

	public ARControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ARControl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Shared by all three constructors: the MapControl is attached as a child view before
	 * beginARSession(false) is called on it.
	 */
	private void init(Context context) {
		this.workspace = new Workspace();
		_bOwnWorkspace = true;
		this.mapControl = new MapControl(context);
		this.addView(this.mapControl);
		this.mapControl.beginARSession(false);

		this.setBackgroundColor(Color.TRANSPARENT);
		_bDisposible = true;
	}

	public void removeAllLayer() {
		if (!_bDisposible) {

		}
		this.mapControl.getMap().getLayers().clear();
	}

	public void dispose() {
		// Clearing the flag first makes a second call a no-op; the view is detached and the AR
		// session ended before the map and workspace are closed, and each is closed before it is
		// disposed.
		if (this._bDisposible) {
			_bDisposible = false;
			this.removeView(this.mapControl);
			this.mapControl.endARSession();
			this.mapControl.getMap().close();
			this.workspace.close();

			this.mapControl.dispose();
			this.workspace.dispose();
		}
	}

	/**
	 * Replaces the workspace that dispose later closes and disposes. The passed workspace is then
	 * owned by this control. The workspace created at construction is closed and disposed here.
	 */
	public void setWorkSpace(Workspace workspace) {
		// Only the first replacement releases the workspace made in init; later calls leave the
		// previous workspace open because the flag stays false.
		if (_bOwnWorkspace) {
			_bOwnWorkspace = false;
			this.workspace.close();
			this.workspace.dispose();
		}
		this.workspace = workspace;
		this.mapControl.getMap().setWorkspace(this.workspace);
	}

	public boolean addLayer(Layer layer, boolean back) {
		return true;
	}

	public Rectangle2D viewBounds() {
		if (!_bDisposible) {

		}
		return this.mapControl.getMap().getBounds();
	}

	public void setviewBounds(Rectangle2D value) {
		if (!_bDisposible) {

		}
		this.mapControl.getMap().setViewBounds(value);
	}

	public Point2D viewPoint() {
		if (!_bDisposible) {

		}
		return this.mapControl.getMap().getCenter();
	}

	public void setviewPoint(Point2D value) {
		if (!_bDisposible) {

		}
		this.mapControl.getMap().setCenter(value);
	}

	public double getMapScale() {
		if (!_bDisposible) {

		}
		return this.mapControl.getMap().getScale();
	}

	public void setMapScale(double value) {
		if (!_bDisposible) {

		}
		this.mapControl.getMap().setScale(value);
	}

}
