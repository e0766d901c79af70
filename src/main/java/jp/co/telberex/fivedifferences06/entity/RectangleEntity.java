/*
 * Describes one rectangle in image coordinates: left edge eventX, top edge eventY, width, height
 * and an int point value. Setters store any float without checks, so zero or negative sizes are
 * kept as given, and CheckCoordinateUtils both tests points against these edges and scales them in
 * place.
 */
package jp.co.telberex.fivedifferences06.entity;

public class RectangleEntity {

	private float eventX;
	private float eventY;
	private float widthRec;
	private float heightRec;
	private int pointRec;

	public RectangleEntity() {
		defaultValue();
	}

	public RectangleEntity(float mEventX, float mEventY, float mWidthRec, float mHeightRec, int point) {
		defaultValue();
		this.eventX = mEventX;
		this.eventY = mEventY;
		this.widthRec = mWidthRec;
		this.heightRec = mHeightRec;
		this.pointRec = point;
	}
	
	/**
	 * -1 in every field marks a value not yet set, so a rectangle read from XML keeps -1 for each
	 * integer its entry lacks.
	 */
	public void defaultValue() {
		this.eventX = -1;
		this.eventY = -1;
		this.widthRec = -1;
		this.heightRec = -1;
		this.pointRec = -1;
	}
	public float getEventX() {
		return eventX;
	}

	public void setEventX(float eventX) {
		this.eventX = eventX;
	}

	public float getEventY() {
		return eventY;
	}

	public void setEventY(float eventY) {
		this.eventY = eventY;
	}

	public float getWidthRec() {
		return widthRec;
	}

	public void setWidthRec(float widthRec) {
		this.widthRec = widthRec;
	}

	public float getHeightRec() {
		return heightRec;
	}

	public void setHeightRec(float heightRec) {
		this.heightRec = heightRec;
	}
	
	public int getPointRec() {
		return pointRec;
	}

	public void setPointRec(int pointRec) {
		this.pointRec = pointRec;
	}
}
