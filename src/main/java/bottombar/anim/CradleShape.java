/*
 * For a given length and interpolation, either makes one b call on a w6.b_2 builder at the full
 * length, or a sequence of b and a calls around a circle of radius fabSize + cradleWidth / 2
 * centred at length / 2 + cradleHorizontalOffset. cradleWidth starts at 0, which keeps the
 * single-call form until it is set.
 */
package bottombar.anim;

import com.onesignal.a1_2;

public final class CradleShape extends a1_2 {
    public float cradleWidth;

    public float cradleHorizontalOffset;

    public float cradleVerticalOffset;

    public float fabSize;

    public float cradleScale;

    public CradleShape(float fabSize, float cradleScale, float cradleVerticalOffset) {
        this.fabSize = fabSize;
        this.cradleScale = cradleScale;
        this.cradleVerticalOffset = cradleVerticalOffset;
        // The fields are assigned before this check, but a negative value throws, so no instance
        // is returned; zero is accepted.
        if (cradleVerticalOffset < 0.0f) {
            throw new IllegalArgumentException("cradleVerticalOffset must be positive.");
        }
        this.cradleHorizontalOffset = 0.0f;
    }

    @Override
    public final void e(float length, float interpolation, w6.b_2 builder) {
        float cradleWidth = this.cradleWidth;
        if (cradleWidth == 0.0f) {
            builder.b(length);
            return;
        }

        // For example, fabSize 10 and cradleWidth 8 give a radius of 14.
        float cradleRadius = (fabSize * 2.0f + cradleWidth) / 2.0f;
        float distanceChange = interpolation * cradleScale;
        float circleCenter = length / 2.0f + cradleHorizontalOffset;
        float circleOffset = android.support.v4.media.b_2.a(1.0f, interpolation, cradleRadius,
                cradleVerticalOffset * interpolation);

        // Once circleOffset reaches the radius, only the full-length call is made; below it,
        // outerOffset stays under outerRadius, since both add the same distanceChange.
        if (circleOffset / cradleRadius >= 1.0f) {
            builder.b(length);
            return;
        }

        float outerRadius = cradleRadius + distanceChange;
        float outerOffset = circleOffset + distanceChange;
        // For outerRadius 5 and outerOffset 3, halfSpan is 4, the edges lie 4 either side of
        // circleCenter, and cradleAngle is about 53.13 degrees, giving cradleCenterAngleDeg 36.87.
        float halfSpan = (float) Math.sqrt(outerRadius * outerRadius - outerOffset * outerOffset);
        float cradleLeftEdge = circleCenter - halfSpan;
        float cradleRightEdge = circleCenter + halfSpan;
        float cradleAngle = (float) Math.toDegrees(Math.atan(halfSpan / outerOffset));

        float cradleCenterAngleDeg = 90.0f - cradleAngle;
        float lineEnd = cradleLeftEdge - distanceChange;
        builder.b(lineEnd);
        float cornerSize = distanceChange * 2.0f;
        builder.a(lineEnd,
                0.0f,
                cradleLeftEdge + distanceChange,
                cornerSize,
                270.0f,
                cradleAngle);

        // With cradleCenterAngleDeg 36.87, the middle call's last two values are 143.13 and
        // -106.26.
        builder.a(circleCenter - cradleRadius,
                -cradleRadius - circleOffset,
                circleCenter + cradleRadius,
                cradleRadius - circleOffset,
                180.0f - cradleCenterAngleDeg,
                cradleCenterAngleDeg * 2.0f - 180.0f);

        builder.a(cradleRightEdge - distanceChange,
                0.0f,
                cradleRightEdge + distanceChange,
                cornerSize,
                270.0f - cradleAngle,
                cradleAngle);

        builder.b(length);
    }
}
