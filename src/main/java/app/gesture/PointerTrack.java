/*
 * Records one finger's down time and position and, on update, its up time and end position. The
 * end point is classified against a square of half-width slop around the start: inside is a tap,
 * past exactly one side is a swipe that way.
 */
package app.gesture;

/**
 * Class to compute relevant gesture information about an active pointer on the screen.
 */
public final class PointerTrack {
    public boolean tap;

    public boolean swipeLeft;

    public boolean swipeRight;

    public boolean swipeDown;

    public float lastX;

    public float startX;

    public float rightBound;

    public float leftBound;

    public float lastY;

    public float startY;

    public float topBound;

    public float bottomBound;

    public long downTime;

    public long upTime;

    public boolean swipeUp;

    public int pointerId;

    /**
     * Compute the distance from (x1, y1) to (x2, y2) using the pythagorean theorem.
     */
    public static double distance(float x1, float y1, float x2, float y2) {
        return Math.sqrt(Math.pow( x1 - x2, 2 ) + Math.pow( y1 - y2, 2 ));
    }

    public PointerTrack(int pointerId, long downTime, float startX, float startY, float slop) {
        this.pointerId  = pointerId;
        this.downTime   = downTime;
        this.startX     = startX;
        this.startY     = startY;
        this.rightBound = startX + slop;
        this.bottomBound = startY + slop;
        this.leftBound  = startX - slop;
        this.topBound   = startY - slop;
    }

    public final void update(long upTime, float lastX, float lastY) {
        this.upTime = upTime;

        this.lastX = lastX;
        this.lastY = lastY;

        // Tap uses strict bounds while swipes include the boundary; an end point past two sides,
        // such as beyond both the right and bottom bounds, sets no flag.
        this.tap = lastX < rightBound && lastY < bottomBound && lastX > leftBound && lastY > topBound;

        this.swipeUp = lastX < rightBound && lastX > leftBound && lastY <= topBound;

        this.swipeLeft = lastY < bottomBound && lastX <= leftBound && lastY > topBound;

        this.swipeDown = lastX < rightBound && lastY >= bottomBound && lastX > leftBound;

        this.swipeRight = lastX >= rightBound && lastY < bottomBound && lastY > topBound;
    }
}
