/*
 * Turns vector path data into drawing calls on an Android-backed Path, and defines one fixed
 * illustration built from such data. drawArc takes an elliptical arc given by its two endpoints,
 * radii, rotation and two flags, finds the ellipse centre and the angles at each end, and writes
 * the arc as a run of cubic Bézier segments. The toPath extension replays a list of PathNode
 * commands into a target Path. While it does so it tracks the current point, the start of the
 * subpath and the last control point, so that relative, horizontal, vertical, smooth and arc
 * commands become absolute platform calls. Arc commands are handed to drawArc. Both functions cast
 * the target to AndroidPath and write to its internalPath. KaabaIllustration builds an ImageVector
 * from filled paths inside one group on its first read and keeps it in a private field, and
 * PathParser declares a single abstract string method.
 */
package androidx.compose.ui.graphics.vector

import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.PathFillType.Companion.EvenOdd
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.unit.dp
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

/**
 * Appends an elliptical arc from (x0, y0) to (x1, y1) to p as cubic Bézier segments, where a and b
 * are the ellipse radii and thetaD is its rotation in degrees. isMoreThanHalf and isPositiveArc
 * choose one of the arcs that fit those endpoints. It never moves the pen, so p's current point
 * must already be (x0, y0). p must be an AndroidPath, because every segment is written to its
 * internalPath. Nothing is drawn when the endpoints coincide, and radii too small to span the
 * endpoints are enlarged through a recursive call.
 */
internal fun drawArc(
    p: Path,
    x0: Double,
    y0: Double,
    x1: Double,
    y1: Double,
    a: Double,
    b: Double,
    thetaD: Double,
    isMoreThanHalf: Boolean,
    isPositiveArc: Boolean
) {
    // Convert rotation angle from degrees to radians.
    val thetaR = thetaD / 180 * Math.PI
    // Pre-compute rotation matrix entries.
    val cosTheta = cos(thetaR)
    val sinTheta = sin(thetaR)
    // Transform (x0, y0) and (x1, y1) into unit space.
    // using (inverse) rotation, followed by (inverse) scale.
    val x0p = (x0 * cosTheta + y0 * sinTheta) / a
    // Example: thetaD 90 gives cosTheta 0 and sinTheta 1, so with a = 2 and b = 1 the point (0, 2)
    // maps to x0p = (0 + 2) / 2 = 1 and y0p = (0 + 0) / 1 = 0. In this space the ellipse becomes a
    // unit circle, and the centre can be found with plain circle geometry.
    val y0p = (-x0 * sinTheta + y0 * cosTheta) / b
    // The end point gets exactly the same rotation and scale as the start point, so both lie on
    // one unit circle if the radii are large enough.
    val x1p = (x1 * cosTheta + y1 * sinTheta) / a
    val y1p = (-x1 * sinTheta + y1 * cosTheta) / b

    // Compute differences and averages.
    val dx = x0p - x1p
    // (dx, dy) is the chord from the end point to the start point in unit space. Its squared
    // length decides below whether a unit circle can pass through both points.
    val dy = y0p - y1p
    // (xm, ym) is the chord midpoint. The centre of any circle through both points lies on the
    // line through this midpoint at right angles to the chord.
    val xm = (x0p + x1p) / 2
    val ym = (y0p + y1p) / 2
    // Solve for intersecting unit circles.
    val dsq = dx * dx + dy * dy
    // dsq is the squared chord length. Only an exact zero counts as coincident here, and it
    // returns before 1.0 / dsq can divide by zero.
    if (dsq == 0.0) {
        return  // Points are coincident
    }
    // For a unit circle and a chord of length d, the centre lies sqrt(1 - d² / 4) from the
    // midpoint, and disc is that distance squared divided by d², which is 1/d² - 1/4. Example: (1,
    // 0) to (0, 1) gives dsq = 2 and disc = 0.5 - 0.25 = 0.25. A chord of length 2 gives disc = 0,
    // so the centre is the midpoint.
    val disc = 1.0 / dsq - 1.0 / 4.0
    // A negative disc means dsq is above 4: the points are more than a diameter apart and no
    // circle of these radii reaches both.
    if (disc < 0.0) {
        // The scale is just over half the unit-space chord length. Example: dsq = 16 gives sqrt 4
        // and adjust ≈ 2.00001. The recursive call doubles both radii, the unit-space chord
        // shrinks to about 1.99999, and its dsq of about 3.99996 keeps disc at or above zero.
        val adjust = (sqrt(dsq) / 1.99999).toFloat()
        // The recursion keeps the original endpoints, rotation and flags, and only the radii grow.
        // The caller's arc is therefore still drawn between the same points, on a proportionally
        // larger ellipse.
        drawArc(p, x0, y0, x1, y1, a * adjust,
            b * adjust, thetaD, isMoreThanHalf, isPositiveArc)
        // The arc has already been drawn by the recursive call, so this call must not draw it
        // again.
        return  // Points are too far apart.
    }
    // s is the centre-to-midpoint distance divided by the chord length, so multiplying the chord
    // by s gives the offset's length directly.
    val s = sqrt(disc)
    // (sdx, sdy) is the chord scaled by s. Turning it a quarter turn, to (-sdy, sdx) or (sdy,
    // -sdx), gives the two possible offsets from the midpoint to a centre.
    val sdx = s * dx
    val sdy = s * dy
    var cx: Double
    var cy: Double
    // Each side of the chord holds one candidate centre, and the flags pick between them. Example:
    // for (1, 0) and (0, 1), s = 0.5, sdx = 0.5, sdy = -0.5 and the midpoint is (0.5, 0.5). Equal
    // flags give centre (1, 1) and unequal flags give centre (0, 0). Both centres lie at distance
    // 1 from each point.
    if (isMoreThanHalf == isPositiveArc) {
        cx = xm - sdy
        cy = ym + sdx
    } else {
        cx = xm + sdy
        cy = ym - sdx
    }

    // Angle of the start point around the chosen centre, still in unit space, in the range -π to π
    // from atan2. The loop below moves this angle forward one segment at a time.
    var eta0 = atan2((y0p - cy), (x0p - cx))

    // Angle of the end point around the same centre. The difference between the two angles gives
    // the raw sweep.
    val eta1 = atan2((y1p - cy), (x1p - cx))

    // The raw difference can run either way round the circle. The check below turns it to match
    // the requested direction.
    var sweep = eta1 - eta0
    // When the sign of the sweep disagrees with isPositiveArc, adding or subtracting a full turn
    // keeps the same end angle but reverses the direction of travel. Example: eta0 = 0 and eta1 =
    // π/2 give sweep π/2. With isPositiveArc false this becomes π/2 - 2π = -3π/2. A sweep of
    // exactly zero counts as positive.
    if (isPositiveArc != (sweep >= 0)) {
        if (sweep > 0) {
            // A positive sweep that should be negative loses one full turn.
            sweep -= 2 * Math.PI
        } else {
            // A negative sweep that should be positive gains one full turn.
            sweep += 2 * Math.PI
        }
    }

    // The centre goes back to user space in the reverse order of the forward transform: first undo
    // the scale by multiplying by the radii.
    cx *= a
    cy *= b
    // tcx keeps the scaled x, because cx is overwritten on the next line before cy still needs the
    // old value.
    val tcx = cx
    // Rotation by +theta undoes the inverse rotation applied to the endpoints. After this line cx
    // and cy are in the caller's coordinates.
    cx = cx * cosTheta - cy * sinTheta
    cy = tcx * sinTheta + cy * cosTheta

    // Each segment spans at most a quarter of π, which is 45 degrees. Example: a sweep of π/2
    // gives ceil(2) = 2 segments, -3π/2 gives 6 and a full 2π gives 8. A small sweep still gets
    // one segment.
    val segments = ceil(
        abs(sweep * 4 / Math.PI)
    ).toInt()

    // Approximate the arc with one cubic Bezier per segment, starting at (x0, y0).
    val deltaEta = sweep / segments
    // (dx1, dy1) is the derivative of the rotated ellipse point a·cosθ·cosη − b·sinθ·sinη,
    // a·sinθ·cosη + b·cosθ·sinη at η = eta0. It gives the tangent used for each segment's first
    // control point.
    var dx1 = -a * cosTheta * sin(eta0) - b * sinTheta * cos(eta0)
    var dy1 = cos(eta0) * (b * cosTheta) + sin(eta0) * (-a * sinTheta)
    // The first segment starts at the exact input point and not at a recomputed one, so it joins
    // the path's current point without a gap.
    var e1x = x0
    var e1y = y0
    var i = 0
    // Each pass emits one cubic from angle eta0 to eta0 + deltaEta. It then shifts the end point,
    // angle and tangent into the start slots for the next pass.
    while (i < segments) {
        // eta2 is the end angle of this segment. The last pass reaches the end angle up to
        // floating-point rounding.
        val eta2 = eta0 + deltaEta
        val sinEta2 = sin(eta2)
        val cosEta2 = cos(eta2)
        // (e2x, e2y) is the ellipse point at eta2: the radii are applied along the rotated axes
        // and then offset by the user-space centre.
        val e2x = a * cosTheta * cosEta2 + cx - b * sinTheta * sinEta2
        val e2y = b * cosTheta * sinEta2 + (a * sinTheta * cosEta2 + cy)
        // (dx2, dy2) is the tangent at eta2, found with the same derivative formula as the start
        // tangent. It shapes the second control point of this segment and becomes the first
        // tangent of the next.
        val dx2 = -a * cosTheta * sinEta2 - b * sinTheta * cosEta2
        val dy2 = cosEta2 * (b * cosTheta) + sinEta2 * (-a * sinTheta)
        // Half the segment's angle is fed into the tangent used by the control-length factor.
        val tanDiff2 = tan((eta2 - eta0) / 2.0)
        // alpha scales the tangents into control-point offsets. Example: for a 45 degree segment,
        // tan(π/8)² ≈ 0.1716, sqrt(0.5147 + 4) ≈ 2.1248, and (1.1248 × 0.7071) / 3 ≈ 0.2651. On a
        // unit circle the controls therefore sit 0.2651 along each tangent. The cubic then uses
        // start + alpha·startTangent, end − alpha·endTangent and the end point.
        val alpha = (sqrt(3.0 * tanDiff2 * tanDiff2 + 4.0) - 1) * sin(eta2 - eta0) / 3.0

        (p as AndroidPath).internalPath.cubicTo(
            (dx1 * alpha + e1x).toFloat(), (dy1 * alpha + e1y).toFloat(),
            (e2x - alpha * dx2).toFloat(), (e2y - alpha * dy2).toFloat(),
            e2x.toFloat(), e2y.toFloat()
        )
        // The end of this segment becomes the start of the next, so consecutive cubics share
        // endpoints.
        e1x = e2x
        e1y = e2y

        // The angle and tangent carry over in the same way, so no trigonometry is repeated for the
        // shared endpoint.
        eta0 = eta2
        dx1 = dx2
        dy1 = dy2

        // The loop stops after exactly segments passes.
        i++
    }
}

/**
 * Kaaba illustration as an ImageVector of 468 x 155 dp, built once and cached.
 */
public val KaabaIllustration: ImageVector
    get() {
        // The first read builds the vector and stores it. A read made after the field is set
        // returns that stored instance without rebuilding.
        if (_kaabaIllustration != null) {
            // The field was checked as non-null just above, so this non-null assertion is
            // satisfied on this path.
            return _kaabaIllustration!!
        }
        // The viewport matches the default size, 468 by 155, so at default size one viewport unit
        // draws as one dp. Every coordinate below is in these viewport units, with y growing
        // downward.
        _kaabaIllustration = Builder(name = "KaabaIllustration", defaultWidth =
                468.0.dp, defaultHeight = 155.0.dp, viewportWidth = 468.0f,
                viewportHeight = 155.0f).apply {
            // A single group without transform arguments holds all the paths. Within it, later
            // paths paint over earlier ones, so the order of these calls is the stacking order.
            group {
                // The first three paths fill and stroke with alpha 0.0362956, about 3.6 percent
                // opacity, with a 1.0-wide stroke, so their outlines and fills show only faintly
                // beneath everything drawn after them.
                path(fill = SolidColor(Color(0xFFD8D8D8)), fillAlpha = 0.0362956f, stroke =
                        SolidColor(Color(0xFF979797)), strokeLineWidth = 1.0f, strokeAlpha =
                        0.0362956f, pathFillType = EvenOdd) {
                    moveTo(14.436f, 108.508f)
                    // This curve's first control point equals its start point (14.436, 108.508),
                    // so the direction leaving the start comes only from the second control point.
                    curveTo(14.436f, 108.508f, 29.473f, 93.057f, 37.984f, 94.061f)
                    curveTo(46.496f, 95.066f, 65.242f, 98.679f, 65.242f, 98.679f)
                    // Straight lines run down and right to (119, 154), then back left to (0,
                    // 153.308), closing a shape that hugs the bottom edge of the 155-high
                    // viewport.
                    lineTo(91.85f, 123.016f)
                    lineTo(104.869f, 141.824f)
                    lineTo(119.0f, 154.0f)
                    lineTo(0.0f, 153.308f)
                    lineTo(14.436f, 108.508f)
                    close()
                }
                // The second faint shape starts at the bottom edge, (26.466, 155), and climbs
                // through curve endpoints to a highest endpoint at (171.948, 26.937) before
                // descending to the right.
                path(fill = SolidColor(Color(0xFFD8D8D8)), fillAlpha = 0.0362956f, stroke =
                        SolidColor(Color(0xFF979797)), strokeLineWidth = 1.0f, strokeAlpha =
                        0.0362956f, pathFillType = EvenOdd) {
                    moveTo(26.466f, 155.0f)
                    curveTo(26.466f, 155.0f, 59.079f, 56.116f, 95.649f, 66.322f)
                    curveTo(132.218f, 76.529f, 120.929f, 68.643f, 138.131f, 55.325f)
                    curveTo(155.332f, 42.006f, 158.971f, 15.389f, 171.948f, 26.937f)
                    curveTo(184.926f, 38.485f, 190.581f, 63.973f, 201.171f, 73.162f)
                    curveTo(211.761f, 82.352f, 233.477f, 119.988f, 279.187f, 130.166f)
                    curveTo(324.897f, 140.343f, 334.381f, 147.0f, 348.869f, 154.0f)
                    // The last curve's first control point lies at y = 161, below the 155 viewport
                    // height. Its end point and second control are the start point, so the outline
                    // returns to (26.466, 155).
                    curveTo(363.357f, 161.0f, 26.466f, 155.0f, 26.466f, 155.0f)
                    close()
                }
                // The third faint shape starts near the right edge at x = 467.833. Some of its
                // points, such as (390.132, 165) and (463.432, 163.071), lie below the 155
                // viewport height.
                path(fill = SolidColor(Color(0xFFD8D8D8)), fillAlpha = 0.0362956f, stroke =
                        SolidColor(Color(0xFF979797)), strokeLineWidth = 1.0f, strokeAlpha =
                        0.0362956f, pathFillType = EvenOdd) {
                    moveTo(467.833f, 137.551f)
                    curveTo(467.833f, 137.551f, 447.941f, 103.68f, 442.823f, 87.737f)
                    curveTo(437.704f, 71.794f, 435.169f, 59.71f, 415.094f, 66.779f)
                    curveTo(395.019f, 73.847f, 376.669f, 63.0f, 376.669f, 63.0f)
                    curveTo(376.669f, 63.0f, 354.481f, 65.034f, 352.177f, 71.903f)
                    curveTo(349.874f, 78.772f, 343.068f, 106.053f, 323.516f, 106.053f)
                    curveTo(303.964f, 106.053f, 261.477f, 131.158f, 261.477f, 131.158f)
                    curveTo(261.477f, 131.158f, 227.304f, 161.351f, 247.087f, 161.351f)
                    curveTo(266.869f, 161.351f, 390.132f, 165.0f, 390.132f, 165.0f)
                    lineTo(463.432f, 163.071f)
                    lineTo(467.833f, 137.551f)
                    close()
                }
                // A solid shape spanning x 326.357 to 375.238: a bar from y 90.17 to 96.406 with
                // half-circle-like ends of radius about 3.118, and two rounded bumps above it, the
                // higher reaching y 78.718. Its fill has no stroke.
                path(fill = SolidColor(Color(0xFF2D2A35)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(329.467f, 90.17f)
                    horizontalLineTo(334.384f)
                    // The tiny step from y 90.17 to 90.111 and 90.054 lets the bump's outline
                    // leave the flat top almost vertically before it curves up.
                    curveTo(334.384f, 90.111f, 334.376f, 90.054f, 334.376f, 89.994f)
                    curveTo(334.376f, 83.767f, 339.411f, 78.718f, 345.621f, 78.718f)
                    curveTo(349.476f, 78.718f, 352.877f, 80.664f, 354.903f, 83.629f)
                    curveTo(355.999f, 83.202f, 357.186f, 82.959f, 358.433f, 82.959f)
                    curveTo(362.931f, 82.959f, 366.71f, 86.016f, 367.833f, 90.17f)
                    horizontalLineTo(372.129f)
                    curveTo(373.846f, 90.17f, 375.238f, 91.566f, 375.238f, 93.288f)
                    curveTo(375.238f, 95.011f, 373.846f, 96.406f, 372.129f, 96.406f)
                    horizontalLineTo(329.467f)
                    curveTo(327.75f, 96.406f, 326.357f, 95.011f, 326.357f, 93.288f)
                    curveTo(326.357f, 91.566f, 327.75f, 90.17f, 329.467f, 90.17f)
                    close()
                }
                // A bar from y 50.81 to 55.325, with rounded ends of radius about 2.25, and three
                // bumps above it. The middle bump is the tallest, reaching y 36.886 at x 208.069.
                path(fill = SolidColor(Color(0xFF2D2A35)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(231.36f, 50.81f)
                    horizontalLineTo(228.214f)
                    curveTo(227.029f, 48.8f, 224.854f, 47.449f, 222.356f, 47.449f)
                    curveTo(221.274f, 47.449f, 220.255f, 47.708f, 219.346f, 48.158f)
                    curveTo(219.326f, 41.93f, 214.285f, 36.886f, 208.069f, 36.886f)
                    curveTo(203.32f, 36.886f, 199.26f, 39.831f, 197.597f, 43.998f)
                    curveTo(197.104f, 43.91f, 196.599f, 43.856f, 196.081f, 43.856f)
                    curveTo(191.899f, 43.856f, 188.416f, 46.846f, 187.636f, 50.81f)
                    horizontalLineTo(185.061f)
                    curveTo(183.818f, 50.81f, 182.81f, 51.82f, 182.81f, 53.067f)
                    curveTo(182.81f, 54.314f, 183.818f, 55.325f, 185.061f, 55.325f)
                    horizontalLineTo(231.36f)
                    curveTo(232.603f, 55.325f, 233.61f, 54.314f, 233.61f, 53.067f)
                    curveTo(233.61f, 51.82f, 232.603f, 50.81f, 231.36f, 50.81f)
                    close()
                }
                // This shape is the one above mirrored left to right and moved down. Left and
                // right x pairs sum to about 336.852 (231.36 + 105.492, 208.069 + 128.782), and
                // every y is 72.266 larger (50.81 to 123.076, 36.886 to 109.152).
                path(fill = SolidColor(Color(0xFF2D2A35)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(105.492f, 123.076f)
                    horizontalLineTo(108.637f)
                    curveTo(109.823f, 121.066f, 111.997f, 119.714f, 114.495f, 119.714f)
                    curveTo(115.577f, 119.714f, 116.596f, 119.974f, 117.505f, 120.424f)
                    curveTo(117.525f, 114.195f, 122.566f, 109.152f, 128.782f, 109.152f)
                    curveTo(133.531f, 109.152f, 137.592f, 112.097f, 139.254f, 116.263f)
                    curveTo(139.747f, 116.175f, 140.252f, 116.122f, 140.771f, 116.122f)
                    curveTo(144.953f, 116.122f, 148.435f, 119.112f, 149.215f, 123.076f)
                    horizontalLineTo(151.79f)
                    curveTo(153.033f, 123.076f, 154.041f, 124.086f, 154.041f, 125.333f)
                    curveTo(154.041f, 126.579f, 153.033f, 127.59f, 151.79f, 127.59f)
                    horizontalLineTo(105.492f)
                    curveTo(104.249f, 127.59f, 103.241f, 126.579f, 103.241f, 125.333f)
                    curveTo(103.241f, 124.086f, 104.249f, 123.076f, 105.492f, 123.076f)
                    close()
                }
                // A near-circular closed outline of four cubics around (251.879, 37.077). Its
                // horizontal half-width is 264.773 − 251.879 = 12.894 and its vertical half-height
                // is 50.008 − 37.077 = 12.931.
                path(fill = SolidColor(Color(0xFFFFFFFF)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(264.773f, 37.077f)
                    curveTo(264.773f, 44.218f, 259.0f, 50.008f, 251.879f, 50.008f)
                    curveTo(244.757f, 50.008f, 238.984f, 44.218f, 238.984f, 37.077f)
                    curveTo(238.984f, 29.936f, 244.757f, 24.146f, 251.879f, 24.146f)
                    curveTo(259.0f, 24.146f, 264.773f, 29.936f, 264.773f, 37.077f)
                    close()
                }
                // Paints over the lower part of the round outline just drawn. The sides and bottom
                // follow the same curve down to y 50.008, and the top edge is a curve that dips
                // from y 34.006 at both sides to 43.864 in the middle.
                path(fill = SolidColor(Color(0xFFE1E0E2)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(251.879f, 43.864f)
                    curveTo(245.814f, 43.864f, 240.742f, 39.662f, 239.365f, 34.006f)
                    curveTo(239.125f, 34.992f, 238.984f, 36.017f, 238.984f, 37.077f)
                    curveTo(238.984f, 44.219f, 244.757f, 50.008f, 251.879f, 50.008f)
                    curveTo(259.0f, 50.008f, 264.774f, 44.219f, 264.774f, 37.077f)
                    curveTo(264.774f, 36.017f, 264.632f, 34.992f, 264.392f, 34.006f)
                    curveTo(263.016f, 39.662f, 257.943f, 43.864f, 251.879f, 43.864f)
                    close()
                }
                // A plain rectangle from x 274.503 to 283.477 and y 40.604 to 60.63. It is traced
                // counter-clockwise by horizontal and vertical lines and then closed.
                path(fill = SolidColor(Color(0xFF574F6C)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(274.503f, 60.63f)
                    horizontalLineTo(283.477f)
                    verticalLineTo(40.604f)
                    horizontalLineTo(274.503f)
                    verticalLineTo(60.63f)
                    close()
                }
                // Two nested rectangles under even-odd filling. The inner one (275.269–282.711 by
                // 41.373–59.862) cancels the middle of the outer one (273.737–284.243 by
                // 39.837–61.398), leaving only a band 1.532 wide on the sides and 1.536 on the top
                // and bottom. The band straddles the edges of the rectangle drawn just before,
                // reaching 0.766 past it on each side.
                path(fill = SolidColor(Color(0xFF231F20)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(275.269f, 59.862f)
                    horizontalLineTo(282.711f)
                    verticalLineTo(41.373f)
                    horizontalLineTo(275.269f)
                    verticalLineTo(59.862f)
                    close()
                    // The second moveTo starts a new subpath. Even-odd then counts both rectangles
                    // together, which is what hollows the frame; non-zero filling would fill the
                    // whole outer area because both rectangles are traced the same way round.
                    moveTo(273.737f, 61.398f)
                    horizontalLineTo(284.243f)
                    verticalLineTo(39.837f)
                    horizontalLineTo(273.737f)
                    verticalLineTo(61.398f)
                    close()
                }
                // The same rectangle as the earlier one from 40.604 to 60.63, moved down by 42.339
                // to run from 82.942 to 102.969, and filled with a different colour.
                path(fill = SolidColor(Color(0xFFFFFFFF)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(274.503f, 102.969f)
                    horizontalLineTo(283.477f)
                    verticalLineTo(82.942f)
                    horizontalLineTo(274.503f)
                    verticalLineTo(102.969f)
                    close()
                }
                // Its frame follows the same even-odd two-rectangle pattern, with the same 1.532
                // side band, now spanning y 82.175 to 103.736.
                path(fill = SolidColor(Color(0xFF231F20)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(275.269f, 102.2f)
                    horizontalLineTo(282.711f)
                    verticalLineTo(83.711f)
                    horizontalLineTo(275.269f)
                    verticalLineTo(102.2f)
                    close()
                    moveTo(273.737f, 103.736f)
                    horizontalLineTo(284.243f)
                    verticalLineTo(82.175f)
                    horizontalLineTo(273.737f)
                    verticalLineTo(103.736f)
                    close()
                }
                // A capsule 5.265 wide, from x 276.357 to 281.622, and 7.392 tall, from y 7.672 to
                // 15.064. Curved ends of radius about 2.632 join straight sides that run only from
                // y 10.312 to 12.424.
                path(fill = SolidColor(Color(0xFF574F6C)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(278.99f, 15.064f)
                    curveTo(277.536f, 15.064f, 276.357f, 13.882f, 276.357f, 12.424f)
                    verticalLineTo(10.312f)
                    curveTo(276.357f, 8.855f, 277.536f, 7.672f, 278.99f, 7.672f)
                    curveTo(280.443f, 7.672f, 281.622f, 8.855f, 281.622f, 10.312f)
                    verticalLineTo(12.424f)
                    curveTo(281.622f, 13.882f, 280.443f, 15.064f, 278.99f, 15.064f)
                    close()
                }
                // A pill from x 274.491 to 283.489 and y 15.064 to 17.559. Its ends are rounded by
                // curves 1.245 wide, about half of its 2.495 height.
                path(fill = SolidColor(Color(0xFFF8EDE8)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(282.244f, 17.559f)
                    horizontalLineTo(275.736f)
                    curveTo(275.048f, 17.559f, 274.491f, 17.0f, 274.491f, 16.311f)
                    curveTo(274.491f, 15.622f, 275.048f, 15.064f, 275.736f, 15.064f)
                    horizontalLineTo(282.244f)
                    curveTo(282.932f, 15.064f, 283.489f, 15.622f, 283.489f, 16.311f)
                    curveTo(283.489f, 17.0f, 282.932f, 17.559f, 282.244f, 17.559f)
                    close()
                }
                // An even-odd outline for the pill: a thin inner pill (275.257–282.723 by
                // 15.832–16.791) inside a larger one (273.726–284.255 by 14.296–18.327). Only a
                // ring about 1.531 wide is painted.
                path(fill = SolidColor(Color(0xFF231F20)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(275.736f, 15.832f)
                    curveTo(275.472f, 15.832f, 275.257f, 16.048f, 275.257f, 16.312f)
                    curveTo(275.257f, 16.575f, 275.472f, 16.791f, 275.736f, 16.791f)
                    horizontalLineTo(282.245f)
                    curveTo(282.508f, 16.791f, 282.723f, 16.575f, 282.723f, 16.312f)
                    curveTo(282.723f, 16.048f, 282.508f, 15.832f, 282.245f, 15.832f)
                    horizontalLineTo(275.736f)
                    close()
                    moveTo(282.245f, 18.327f)
                    horizontalLineTo(275.736f)
                    curveTo(274.627f, 18.327f, 273.726f, 17.423f, 273.726f, 16.312f)
                    curveTo(273.726f, 15.2f, 274.627f, 14.296f, 275.736f, 14.296f)
                    horizontalLineTo(282.245f)
                    curveTo(283.353f, 14.296f, 284.255f, 15.2f, 284.255f, 16.312f)
                    curveTo(284.255f, 17.423f, 283.353f, 18.327f, 282.245f, 18.327f)
                    close()
                }
                // A wider pill, x 271.428 to 286.552 and y 26.937 to 29.433, built with the same
                // rounded-end pattern as the smaller pill above it.
                path(fill = SolidColor(Color(0xFFF8EDE8)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(285.307f, 29.433f)
                    horizontalLineTo(272.672f)
                    curveTo(271.985f, 29.433f, 271.428f, 28.874f, 271.428f, 28.185f)
                    curveTo(271.428f, 27.496f, 271.985f, 26.937f, 272.672f, 26.937f)
                    horizontalLineTo(285.307f)
                    curveTo(285.995f, 26.937f, 286.552f, 27.496f, 286.552f, 28.185f)
                    curveTo(286.552f, 28.874f, 285.995f, 29.433f, 285.307f, 29.433f)
                    close()
                }
                // Its even-odd ring: the inner pill 272.194–285.786 by 27.706–28.665 is cut out of
                // the outer pill 270.662–287.318 by 26.17–30.201.
                path(fill = SolidColor(Color(0xFF231F20)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(272.672f, 27.706f)
                    curveTo(272.408f, 27.706f, 272.194f, 27.922f, 272.194f, 28.186f)
                    curveTo(272.194f, 28.449f, 272.408f, 28.665f, 272.672f, 28.665f)
                    horizontalLineTo(285.308f)
                    curveTo(285.572f, 28.665f, 285.786f, 28.449f, 285.786f, 28.186f)
                    curveTo(285.786f, 27.922f, 285.572f, 27.706f, 285.308f, 27.706f)
                    horizontalLineTo(272.672f)
                    close()
                    moveTo(285.308f, 30.201f)
                    horizontalLineTo(272.672f)
                    curveTo(271.564f, 30.201f, 270.662f, 29.297f, 270.662f, 28.186f)
                    curveTo(270.662f, 27.074f, 271.564f, 26.17f, 272.672f, 26.17f)
                    horizontalLineTo(285.308f)
                    curveTo(286.416f, 26.17f, 287.318f, 27.074f, 287.318f, 28.186f)
                    curveTo(287.318f, 29.297f, 286.416f, 30.201f, 285.308f, 30.201f)
                    close()
                }
                // The pill from y 26.937 to 29.433 repeated 10.779 lower, from 37.716 to 40.212,
                // with identical x extents.
                path(fill = SolidColor(Color(0xFFF8EDE8)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(285.307f, 40.212f)
                    horizontalLineTo(272.672f)
                    curveTo(271.985f, 40.212f, 271.428f, 39.653f, 271.428f, 38.964f)
                    curveTo(271.428f, 38.275f, 271.985f, 37.716f, 272.672f, 37.716f)
                    horizontalLineTo(285.307f)
                    curveTo(285.995f, 37.716f, 286.552f, 38.275f, 286.552f, 38.964f)
                    curveTo(286.552f, 39.653f, 285.995f, 40.212f, 285.307f, 40.212f)
                    close()
                }
                // The matching ring, moved down by the same 10.779: 28.665 becomes 39.444 and
                // 30.201 becomes 40.98.
                path(fill = SolidColor(Color(0xFF231F20)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(272.672f, 38.485f)
                    curveTo(272.408f, 38.485f, 272.194f, 38.701f, 272.194f, 38.965f)
                    curveTo(272.194f, 39.229f, 272.408f, 39.444f, 272.672f, 39.444f)
                    horizontalLineTo(285.308f)
                    curveTo(285.572f, 39.444f, 285.786f, 39.229f, 285.786f, 38.965f)
                    curveTo(285.786f, 38.701f, 285.572f, 38.485f, 285.308f, 38.485f)
                    horizontalLineTo(272.672f)
                    close()
                    moveTo(285.308f, 40.98f)
                    horizontalLineTo(272.672f)
                    curveTo(271.564f, 40.98f, 270.662f, 40.076f, 270.662f, 38.965f)
                    curveTo(270.662f, 37.853f, 271.564f, 36.949f, 272.672f, 36.949f)
                    horizontalLineTo(285.308f)
                    curveTo(286.416f, 36.949f, 287.318f, 37.853f, 287.318f, 38.965f)
                    curveTo(287.318f, 40.076f, 286.416f, 40.98f, 285.308f, 40.98f)
                    close()
                }
                // The widest pill in this column, x 269.394 to 288.586 and y 78.418 to 81.585. Its
                // rounded ends are 1.579 wide, about half of its 3.167 height.
                path(fill = SolidColor(Color(0xFFF8EDE8)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(287.007f, 81.585f)
                    horizontalLineTo(270.973f)
                    curveTo(270.101f, 81.585f, 269.394f, 80.876f, 269.394f, 80.001f)
                    curveTo(269.394f, 79.127f, 270.101f, 78.418f, 270.973f, 78.418f)
                    horizontalLineTo(287.007f)
                    curveTo(287.879f, 78.418f, 288.586f, 79.127f, 288.586f, 80.001f)
                    curveTo(288.586f, 80.876f, 287.879f, 81.585f, 287.007f, 81.585f)
                    close()
                }
                // Its even-odd ring: the inner pill 270.16–287.82 by 79.186–80.816 is cut out of
                // the outer pill 268.628–289.352 by 77.65–82.352.
                path(fill = SolidColor(Color(0xFF231F20)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(270.973f, 79.186f)
                    curveTo(270.524f, 79.186f, 270.16f, 79.552f, 270.16f, 80.001f)
                    curveTo(270.16f, 80.45f, 270.524f, 80.816f, 270.973f, 80.816f)
                    horizontalLineTo(287.006f)
                    curveTo(287.455f, 80.816f, 287.82f, 80.45f, 287.82f, 80.001f)
                    curveTo(287.82f, 79.552f, 287.455f, 79.186f, 287.006f, 79.186f)
                    horizontalLineTo(270.973f)
                    close()
                    moveTo(287.006f, 82.352f)
                    horizontalLineTo(270.973f)
                    curveTo(269.68f, 82.352f, 268.628f, 81.298f, 268.628f, 80.001f)
                    curveTo(268.628f, 78.705f, 269.68f, 77.65f, 270.973f, 77.65f)
                    horizontalLineTo(287.006f)
                    curveTo(288.3f, 77.65f, 289.352f, 78.705f, 289.352f, 80.001f)
                    curveTo(289.352f, 81.298f, 288.3f, 82.352f, 287.006f, 82.352f)
                    close()
                }
                // A small rectangle from x 275.735 to 282.244 and y 17.559 to 21.043. It starts
                // exactly at the bottom edge, 17.559, of the pill drawn above it.
                path(fill = SolidColor(Color(0xFF574F6C)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(275.735f, 21.043f)
                    horizontalLineTo(282.244f)
                    verticalLineTo(17.559f)
                    horizontalLineTo(275.735f)
                    verticalLineTo(21.043f)
                    close()
                }
                // Its even-odd frame: the inner rectangle 276.501–281.479 by 18.327–20.276 is cut
                // from the outer 274.97–283.01 by 16.792–21.811.
                path(fill = SolidColor(Color(0xFF231F20)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(276.501f, 20.276f)
                    horizontalLineTo(281.479f)
                    verticalLineTo(18.327f)
                    horizontalLineTo(276.501f)
                    verticalLineTo(20.276f)
                    close()
                    moveTo(274.97f, 21.811f)
                    horizontalLineTo(283.01f)
                    verticalLineTo(16.792f)
                    horizontalLineTo(274.97f)
                    verticalLineTo(21.811f)
                    close()
                }
                // A block from x 273.485 to 284.496 and y 21.044 to 26.937, with top corners
                // rounded by radius about 0.474 (273.959 − 273.485). Its bottom edge 26.937 meets
                // the top of the wide pill.
                path(fill = SolidColor(Color(0xFF574F6C)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(284.496f, 26.937f)
                    horizontalLineTo(273.485f)
                    verticalLineTo(21.52f)
                    curveTo(273.485f, 21.257f, 273.697f, 21.044f, 273.959f, 21.044f)
                    horizontalLineTo(284.021f)
                    curveTo(284.283f, 21.044f, 284.496f, 21.257f, 284.496f, 21.52f)
                    verticalLineTo(26.937f)
                    close()
                }
                // The widest pill repeated 13.679 higher, from y 64.739 to 67.906, with the same x
                // extents 269.394 to 288.586.
                path(fill = SolidColor(Color(0xFFF8EDE8)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(287.007f, 67.906f)
                    horizontalLineTo(270.973f)
                    curveTo(270.101f, 67.906f, 269.394f, 67.198f, 269.394f, 66.323f)
                    curveTo(269.394f, 65.448f, 270.101f, 64.739f, 270.973f, 64.739f)
                    horizontalLineTo(287.007f)
                    curveTo(287.879f, 64.739f, 288.586f, 65.448f, 288.586f, 66.323f)
                    curveTo(288.586f, 67.198f, 287.879f, 67.906f, 287.007f, 67.906f)
                    close()
                }
                // The matching ring, also 13.679 higher: the inner pill runs from 65.507 to 67.138
                // and the outer one from 63.971 to 68.674.
                path(fill = SolidColor(Color(0xFF231F20)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(270.973f, 65.507f)
                    curveTo(270.524f, 65.507f, 270.16f, 65.872f, 270.16f, 66.323f)
                    curveTo(270.16f, 66.772f, 270.524f, 67.138f, 270.973f, 67.138f)
                    horizontalLineTo(287.006f)
                    curveTo(287.455f, 67.138f, 287.82f, 66.772f, 287.82f, 66.323f)
                    curveTo(287.82f, 65.872f, 287.455f, 65.507f, 287.006f, 65.507f)
                    horizontalLineTo(270.973f)
                    close()
                    moveTo(287.006f, 68.674f)
                    horizontalLineTo(270.973f)
                    curveTo(269.68f, 68.674f, 268.628f, 67.62f, 268.628f, 66.323f)
                    curveTo(268.628f, 65.025f, 269.68f, 63.971f, 270.973f, 63.971f)
                    horizontalLineTo(287.006f)
                    curveTo(288.3f, 63.971f, 289.352f, 65.025f, 289.352f, 66.323f)
                    curveTo(289.352f, 67.62f, 288.3f, 68.674f, 287.006f, 68.674f)
                    close()
                }
                // The rounded block mirrored top to bottom: it runs from y 40.212 down to 46.106,
                // with the rounded corners now at the bottom, and its top meets the lower edge of
                // the pill at 40.212.
                path(fill = SolidColor(Color(0xFF574F6C)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(284.496f, 40.212f)
                    horizontalLineTo(273.485f)
                    verticalLineTo(45.63f)
                    curveTo(273.485f, 45.893f, 273.697f, 46.106f, 273.959f, 46.106f)
                    horizontalLineTo(284.021f)
                    curveTo(284.283f, 46.106f, 284.496f, 45.893f, 284.496f, 45.63f)
                    verticalLineTo(40.212f)
                    close()
                }
                // An even-odd outline for that block. The inner subpath is open at the top,
                // 274.25–283.729 from 40.98 to 45.337, with bottom corners of radius about 1.313.
                // The outer subpath spans 272.718–285.261 from 39.444 to 46.873.
                path(fill = SolidColor(Color(0xFF231F20)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(274.25f, 40.98f)
                    verticalLineTo(44.022f)
                    curveTo(274.25f, 44.748f, 274.839f, 45.337f, 275.563f, 45.337f)
                    horizontalLineTo(282.416f)
                    curveTo(283.14f, 45.337f, 283.729f, 44.748f, 283.729f, 44.022f)
                    verticalLineTo(40.98f)
                    horizontalLineTo(274.25f)
                    close()
                    moveTo(282.416f, 46.873f)
                    horizontalLineTo(275.563f)
                    curveTo(273.994f, 46.873f, 272.718f, 45.594f, 272.718f, 44.022f)
                    verticalLineTo(39.444f)
                    horizontalLineTo(285.261f)
                    verticalLineTo(44.022f)
                    curveTo(285.261f, 45.594f, 283.985f, 46.873f, 282.416f, 46.873f)
                    close()
                }
                // A rectangle from y 29.433 to 37.716. Its top and bottom edges match the lower
                // edge of the pill at 26.937–29.433 and the upper edge of the pill at
                // 37.716–40.212, so it fills the gap between them with no overlap.
                path(fill = SolidColor(Color(0xFF574F6C)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(273.485f, 37.716f)
                    horizontalLineTo(284.496f)
                    verticalLineTo(29.433f)
                    horizontalLineTo(273.485f)
                    verticalLineTo(37.716f)
                    close()
                }
                // An even-odd frame around that gap rectangle: the inner 274.25–283.73 by
                // 30.201–36.949 is cut out of the outer 272.719–285.262 by 28.666–38.485.
                path(fill = SolidColor(Color(0xFF2D2A35)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(274.25f, 36.949f)
                    horizontalLineTo(283.73f)
                    verticalLineTo(30.201f)
                    horizontalLineTo(274.25f)
                    verticalLineTo(36.949f)
                    close()
                    moveTo(272.719f, 38.485f)
                    horizontalLineTo(285.262f)
                    verticalLineTo(28.666f)
                    horizontalLineTo(272.719f)
                    verticalLineTo(38.485f)
                    close()
                }
                // A vertical bar 1.532 wide (276.389 to 277.921) running the full 29.433 to 37.716
                // height of the rectangle beneath it.
                path(fill = SolidColor(Color(0xFF2D2A35)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(276.389f, 37.716f)
                    horizontalLineTo(277.921f)
                    verticalLineTo(29.433f)
                    horizontalLineTo(276.389f)
                    verticalLineTo(37.716f)
                    close()
                }
                // A second bar of the same 1.532 width, placed 3.67 to the right (280.059 −
                // 276.389), over the same height.
                path(fill = SolidColor(Color(0xFF2D2A35)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(280.059f, 37.716f)
                    horizontalLineTo(281.591f)
                    verticalLineTo(29.433f)
                    horizontalLineTo(280.059f)
                    verticalLineTo(37.716f)
                    close()
                }
                // A rectangle from x 272.003 to 285.976 and y 67.906 to 78.418. It runs exactly
                // from the lower edge of one wide pill to the upper edge of the next.
                path(fill = SolidColor(Color(0xFF574F6C)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(272.003f, 78.418f)
                    horizontalLineTo(285.976f)
                    verticalLineTo(67.906f)
                    horizontalLineTo(272.003f)
                    verticalLineTo(78.418f)
                    close()
                }
                // Its even-odd frame: the inner rectangle 272.769–285.21 by 68.674–77.65 is cut
                // from the outer 271.238–286.742 by 67.139–79.186, leaving a band about 0.767 wide
                // on each side of the rectangle's edges.
                path(fill = SolidColor(Color(0xFF231F20)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(272.769f, 77.65f)
                    horizontalLineTo(285.21f)
                    verticalLineTo(68.674f)
                    horizontalLineTo(272.769f)
                    verticalLineTo(77.65f)
                    close()
                    moveTo(271.238f, 79.186f)
                    horizontalLineTo(286.742f)
                    verticalLineTo(67.139f)
                    horizontalLineTo(271.238f)
                    verticalLineTo(79.186f)
                    close()
                }
                // A vertical bar 1.531 wide at x 275.896, spanning the rectangle's full 67.906 to
                // 78.418 height.
                path(fill = SolidColor(Color(0xFF231F20)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(275.896f, 78.418f)
                    horizontalLineTo(277.427f)
                    verticalLineTo(67.906f)
                    horizontalLineTo(275.896f)
                    verticalLineTo(78.418f)
                    close()
                }
                // A second bar of the same width at x 280.553, 4.657 to the right of the first.
                path(fill = SolidColor(Color(0xFF231F20)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(280.553f, 78.418f)
                    horizontalLineTo(282.084f)
                    verticalLineTo(67.906f)
                    horizontalLineTo(280.553f)
                    verticalLineTo(78.418f)
                    close()
                }
                // The topmost element, a thin rectangle from y 5.0 to 7.673. Its bottom sits 0.001
                // below the capsule's top at 7.672, so the two overlap slightly and leave no gap.
                path(fill = SolidColor(Color(0xFF231F20)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(278.224f, 7.673f)
                    horizontalLineTo(279.756f)
                    verticalLineTo(5.0f)
                    horizontalLineTo(278.224f)
                    verticalLineTo(7.673f)
                    close()
                }
                // A trapezoid with its base from x 270.979 to 287.0 at y 64.739 and a narrower top
                // from 275.468 to 282.511 at y 58.761. Its sloped sides are straight lines, and
                // its top corners are rounded by cubics.
                path(fill = SolidColor(Color(0xFF574F6C)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(287.0f, 64.739f)
                    horizontalLineTo(270.979f)
                    lineTo(273.391f, 60.033f)
                    curveTo(273.791f, 59.252f, 274.593f, 58.761f, 275.468f, 58.761f)
                    horizontalLineTo(282.511f)
                    curveTo(283.387f, 58.761f, 284.189f, 59.252f, 284.589f, 60.033f)
                    lineTo(287.0f, 64.739f)
                    close()
                }
                // Its even-odd outline: an inner trapezoid with base 272.233–285.746 at y 63.971,
                // cut from an outer trapezoid with base 269.725–288.254 at y 65.507. Both narrow
                // to rounded tops.
                path(fill = SolidColor(Color(0xFF231F20)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(272.233f, 63.971f)
                    horizontalLineTo(285.746f)
                    lineTo(283.908f, 60.383f)
                    curveTo(283.638f, 59.857f, 283.103f, 59.53f, 282.511f, 59.53f)
                    horizontalLineTo(275.468f)
                    curveTo(274.877f, 59.53f, 274.342f, 59.857f, 274.072f, 60.383f)
                    lineTo(272.233f, 63.971f)
                    close()
                    moveTo(288.254f, 65.507f)
                    horizontalLineTo(269.725f)
                    lineTo(272.709f, 59.681f)
                    curveTo(273.244f, 58.641f, 274.301f, 57.994f, 275.468f, 57.994f)
                    horizontalLineTo(282.511f)
                    curveTo(283.679f, 57.994f, 284.736f, 58.641f, 285.27f, 59.681f)
                    lineTo(288.254f, 65.507f)
                    close()
                }
                // A block under the lowest wide pill, x 270.979 to 287.0 and y 81.585 to 87.563.
                // Its bottom corners are rounded by radius about 0.691 (271.67 − 270.979).
                path(fill = SolidColor(Color(0xFF574F6C)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(287.0f, 81.585f)
                    horizontalLineTo(270.979f)
                    verticalLineTo(86.87f)
                    curveTo(270.979f, 87.253f, 271.289f, 87.563f, 271.67f, 87.563f)
                    horizontalLineTo(286.309f)
                    curveTo(286.691f, 87.563f, 287.0f, 87.253f, 287.0f, 86.87f)
                    verticalLineTo(81.585f)
                    close()
                }
                // Its even-odd outline: the inner shape 271.745–286.234 by 82.352–86.795 is cut
                // from the outer 270.213–287.766 by 80.816–88.331. Both have rounded bottom
                // corners, and the inner one is open at the top.
                path(fill = SolidColor(Color(0xFF231F20)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(271.745f, 82.352f)
                    verticalLineTo(84.53f)
                    curveTo(271.745f, 85.779f, 272.758f, 86.795f, 274.003f, 86.795f)
                    horizontalLineTo(283.976f)
                    curveTo(285.221f, 86.795f, 286.234f, 85.779f, 286.234f, 84.53f)
                    verticalLineTo(82.352f)
                    horizontalLineTo(271.745f)
                    close()
                    moveTo(283.976f, 88.331f)
                    horizontalLineTo(274.003f)
                    curveTo(271.914f, 88.331f, 270.213f, 86.625f, 270.213f, 84.53f)
                    verticalLineTo(80.816f)
                    horizontalLineTo(287.766f)
                    verticalLineTo(84.53f)
                    curveTo(287.766f, 86.625f, 286.066f, 88.331f, 283.976f, 88.331f)
                    close()
                }
                // From here the column of shapes is drawn again 52.796 further left: this
                // rectangle's 221.707 to 230.681 is the earlier 274.503 to 283.477 minus that
                // offset, with the same y extents.
                path(fill = SolidColor(Color(0xFF574F6C)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(221.707f, 60.63f)
                    horizontalLineTo(230.681f)
                    verticalLineTo(40.604f)
                    horizontalLineTo(221.707f)
                    verticalLineTo(60.63f)
                    close()
                }
                // The same even-odd frame pattern, shifted by the same 52.796: 273.737 becomes
                // 220.94 and 284.243 becomes 231.446.
                path(fill = SolidColor(Color(0xFF231F20)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(222.472f, 59.862f)
                    horizontalLineTo(229.915f)
                    verticalLineTo(41.373f)
                    horizontalLineTo(222.472f)
                    verticalLineTo(59.862f)
                    close()
                    moveTo(220.94f, 61.398f)
                    horizontalLineTo(231.446f)
                    verticalLineTo(39.837f)
                    horizontalLineTo(220.94f)
                    verticalLineTo(61.398f)
                    close()
                }
                // The lower rectangle from 82.942 to 102.969, shifted left by 52.796, with the
                // same fill as its counterpart.
                path(fill = SolidColor(Color(0xFFFFFFFF)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(221.707f, 102.969f)
                    horizontalLineTo(230.681f)
                    verticalLineTo(82.942f)
                    horizontalLineTo(221.707f)
                    verticalLineTo(102.969f)
                    close()
                }
                // Its frame, the inner and outer rectangles moved left by 52.796 with y unchanged.
                path(fill = SolidColor(Color(0xFF231F20)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(222.472f, 102.2f)
                    horizontalLineTo(229.915f)
                    verticalLineTo(83.711f)
                    horizontalLineTo(222.472f)
                    verticalLineTo(102.2f)
                    close()
                    moveTo(220.94f, 103.736f)
                    horizontalLineTo(231.446f)
                    verticalLineTo(82.175f)
                    horizontalLineTo(220.94f)
                    verticalLineTo(103.736f)
                    close()
                }
                // The capsule again: its centre x 226.193 is 52.797 left of the earlier 278.99,
                // and its y range 7.672 to 15.064 is the same.
                path(fill = SolidColor(Color(0xFF574F6C)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(226.193f, 15.064f)
                    curveTo(224.74f, 15.064f, 223.561f, 13.882f, 223.561f, 12.424f)
                    verticalLineTo(10.312f)
                    curveTo(223.561f, 8.855f, 224.74f, 7.672f, 226.193f, 7.672f)
                    curveTo(227.647f, 7.672f, 228.826f, 8.855f, 228.826f, 10.312f)
                    verticalLineTo(12.424f)
                    curveTo(228.826f, 13.882f, 227.647f, 15.064f, 226.193f, 15.064f)
                    close()
                }
                // The small pill from 15.064 to 17.559, shifted left by the same offset.
                path(fill = SolidColor(Color(0xFFF8EDE8)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(229.448f, 17.559f)
                    horizontalLineTo(222.939f)
                    curveTo(222.251f, 17.559f, 221.694f, 17.0f, 221.694f, 16.311f)
                    curveTo(221.694f, 15.622f, 222.251f, 15.064f, 222.939f, 15.064f)
                    horizontalLineTo(229.448f)
                    curveTo(230.135f, 15.064f, 230.692f, 15.622f, 230.692f, 16.311f)
                    curveTo(230.692f, 17.0f, 230.135f, 17.559f, 229.448f, 17.559f)
                    close()
                }
                // Its ring, with the same inner and outer pills as before, 52.796 further left.
                path(fill = SolidColor(Color(0xFF231F20)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(222.939f, 15.832f)
                    curveTo(222.675f, 15.832f, 222.46f, 16.048f, 222.46f, 16.312f)
                    curveTo(222.46f, 16.575f, 222.675f, 16.791f, 222.939f, 16.791f)
                    horizontalLineTo(229.448f)
                    curveTo(229.712f, 16.791f, 229.926f, 16.575f, 229.926f, 16.312f)
                    curveTo(229.926f, 16.048f, 229.712f, 15.832f, 229.448f, 15.832f)
                    horizontalLineTo(222.939f)
                    close()
                    moveTo(229.448f, 18.327f)
                    horizontalLineTo(222.939f)
                    curveTo(221.83f, 18.327f, 220.928f, 17.423f, 220.928f, 16.312f)
                    curveTo(220.928f, 15.2f, 221.83f, 14.296f, 222.939f, 14.296f)
                    horizontalLineTo(229.448f)
                    curveTo(230.556f, 14.296f, 231.458f, 15.2f, 231.458f, 16.312f)
                    curveTo(231.458f, 17.423f, 230.556f, 18.327f, 229.448f, 18.327f)
                    close()
                }
                // The wide pill from 26.937 to 29.433, shifted left.
                path(fill = SolidColor(Color(0xFFF8EDE8)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(232.511f, 29.433f)
                    horizontalLineTo(219.876f)
                    curveTo(219.189f, 29.433f, 218.631f, 28.874f, 218.631f, 28.185f)
                    curveTo(218.631f, 27.496f, 219.189f, 26.937f, 219.876f, 26.937f)
                    horizontalLineTo(232.511f)
                    curveTo(233.198f, 26.937f, 233.755f, 27.496f, 233.755f, 28.185f)
                    curveTo(233.755f, 28.874f, 233.198f, 29.433f, 232.511f, 29.433f)
                    close()
                }
                // Its ring, shifted left with the same 1.531 band.
                path(fill = SolidColor(Color(0xFF231F20)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(219.876f, 27.706f)
                    curveTo(219.612f, 27.706f, 219.397f, 27.922f, 219.397f, 28.186f)
                    curveTo(219.397f, 28.449f, 219.612f, 28.665f, 219.876f, 28.665f)
                    horizontalLineTo(232.511f)
                    curveTo(232.775f, 28.665f, 232.99f, 28.449f, 232.99f, 28.186f)
                    curveTo(232.99f, 27.922f, 232.775f, 27.706f, 232.511f, 27.706f)
                    horizontalLineTo(219.876f)
                    close()
                    moveTo(232.511f, 30.201f)
                    horizontalLineTo(219.876f)
                    curveTo(218.767f, 30.201f, 217.865f, 29.297f, 217.865f, 28.186f)
                    curveTo(217.865f, 27.074f, 218.767f, 26.17f, 219.876f, 26.17f)
                    horizontalLineTo(232.511f)
                    curveTo(233.619f, 26.17f, 234.521f, 27.074f, 234.521f, 28.186f)
                    curveTo(234.521f, 29.297f, 233.619f, 30.201f, 232.511f, 30.201f)
                    close()
                }
                // The wide pill from 37.716 to 40.212, shifted left.
                path(fill = SolidColor(Color(0xFFF8EDE8)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(232.511f, 40.212f)
                    horizontalLineTo(219.876f)
                    curveTo(219.189f, 40.212f, 218.631f, 39.653f, 218.631f, 38.964f)
                    curveTo(218.631f, 38.275f, 219.189f, 37.716f, 219.876f, 37.716f)
                    horizontalLineTo(232.511f)
                    curveTo(233.198f, 37.716f, 233.755f, 38.275f, 233.755f, 38.964f)
                    curveTo(233.755f, 39.653f, 233.198f, 40.212f, 232.511f, 40.212f)
                    close()
                }
                // Its ring, shifted left.
                path(fill = SolidColor(Color(0xFF231F20)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(219.876f, 38.485f)
                    curveTo(219.612f, 38.485f, 219.397f, 38.701f, 219.397f, 38.965f)
                    curveTo(219.397f, 39.229f, 219.612f, 39.444f, 219.876f, 39.444f)
                    horizontalLineTo(232.511f)
                    curveTo(232.775f, 39.444f, 232.99f, 39.229f, 232.99f, 38.965f)
                    curveTo(232.99f, 38.701f, 232.775f, 38.485f, 232.511f, 38.485f)
                    horizontalLineTo(219.876f)
                    close()
                    moveTo(232.511f, 40.98f)
                    horizontalLineTo(219.876f)
                    curveTo(218.767f, 40.98f, 217.865f, 40.076f, 217.865f, 38.965f)
                    curveTo(217.865f, 37.853f, 218.767f, 36.949f, 219.876f, 36.949f)
                    horizontalLineTo(232.511f)
                    curveTo(233.619f, 36.949f, 234.521f, 37.853f, 234.521f, 38.965f)
                    curveTo(234.521f, 40.076f, 233.619f, 40.98f, 232.511f, 40.98f)
                    close()
                }
                // The widest pill from 78.418 to 81.585, now spanning x 216.597 to 235.789.
                path(fill = SolidColor(Color(0xFFF8EDE8)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(234.21f, 81.585f)
                    horizontalLineTo(218.176f)
                    curveTo(217.304f, 81.585f, 216.597f, 80.876f, 216.597f, 80.001f)
                    curveTo(216.597f, 79.127f, 217.304f, 78.418f, 218.176f, 78.418f)
                    horizontalLineTo(234.21f)
                    curveTo(235.082f, 78.418f, 235.789f, 79.127f, 235.789f, 80.001f)
                    curveTo(235.789f, 80.876f, 235.082f, 81.585f, 234.21f, 81.585f)
                    close()
                }
                // Its ring, spanning 215.831 to 236.555 on the outside.
                path(fill = SolidColor(Color(0xFF231F20)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(218.176f, 79.186f)
                    curveTo(217.728f, 79.186f, 217.363f, 79.552f, 217.363f, 80.001f)
                    curveTo(217.363f, 80.45f, 217.728f, 80.816f, 218.176f, 80.816f)
                    horizontalLineTo(234.21f)
                    curveTo(234.659f, 80.816f, 235.024f, 80.45f, 235.024f, 80.001f)
                    curveTo(235.024f, 79.552f, 234.659f, 79.186f, 234.21f, 79.186f)
                    horizontalLineTo(218.176f)
                    close()
                    moveTo(234.21f, 82.352f)
                    horizontalLineTo(218.176f)
                    curveTo(216.883f, 82.352f, 215.831f, 81.298f, 215.831f, 80.001f)
                    curveTo(215.831f, 78.705f, 216.883f, 77.65f, 218.176f, 77.65f)
                    horizontalLineTo(234.21f)
                    curveTo(235.503f, 77.65f, 236.555f, 78.705f, 236.555f, 80.001f)
                    curveTo(236.555f, 81.298f, 235.503f, 82.352f, 234.21f, 82.352f)
                    close()
                }
                // The small rectangle from 17.559 to 21.043, shifted left.
                path(fill = SolidColor(Color(0xFF574F6C)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(222.939f, 21.043f)
                    horizontalLineTo(229.448f)
                    verticalLineTo(17.559f)
                    horizontalLineTo(222.939f)
                    verticalLineTo(21.043f)
                    close()
                }
                // Its even-odd frame, shifted left.
                path(fill = SolidColor(Color(0xFF231F20)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(223.705f, 20.276f)
                    horizontalLineTo(228.682f)
                    verticalLineTo(18.327f)
                    horizontalLineTo(223.705f)
                    verticalLineTo(20.276f)
                    close()
                    moveTo(222.173f, 21.811f)
                    horizontalLineTo(230.214f)
                    verticalLineTo(16.792f)
                    horizontalLineTo(222.173f)
                    verticalLineTo(21.811f)
                    close()
                }
                // The block with rounded top corners from 21.044 to 26.937, shifted left.
                path(fill = SolidColor(Color(0xFF574F6C)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(231.699f, 26.937f)
                    horizontalLineTo(220.688f)
                    verticalLineTo(21.52f)
                    curveTo(220.688f, 21.257f, 220.901f, 21.044f, 221.162f, 21.044f)
                    horizontalLineTo(231.224f)
                    curveTo(231.486f, 21.044f, 231.699f, 21.257f, 231.699f, 21.52f)
                    verticalLineTo(26.937f)
                    close()
                }
                // The widest pill from 64.739 to 67.906, shifted left.
                path(fill = SolidColor(Color(0xFFF8EDE8)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(234.21f, 67.906f)
                    horizontalLineTo(218.176f)
                    curveTo(217.304f, 67.906f, 216.597f, 67.198f, 216.597f, 66.323f)
                    curveTo(216.597f, 65.448f, 217.304f, 64.739f, 218.176f, 64.739f)
                    horizontalLineTo(234.21f)
                    curveTo(235.082f, 64.739f, 235.789f, 65.448f, 235.789f, 66.323f)
                    curveTo(235.789f, 67.198f, 235.082f, 67.906f, 234.21f, 67.906f)
                    close()
                }
                // Its ring, shifted left.
                path(fill = SolidColor(Color(0xFF231F20)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(218.176f, 65.507f)
                    curveTo(217.728f, 65.507f, 217.363f, 65.872f, 217.363f, 66.323f)
                    curveTo(217.363f, 66.772f, 217.728f, 67.138f, 218.176f, 67.138f)
                    horizontalLineTo(234.21f)
                    curveTo(234.659f, 67.138f, 235.024f, 66.772f, 235.024f, 66.323f)
                    curveTo(235.024f, 65.872f, 234.659f, 65.507f, 234.21f, 65.507f)
                    horizontalLineTo(218.176f)
                    close()
                    moveTo(234.21f, 68.674f)
                    horizontalLineTo(218.176f)
                    curveTo(216.883f, 68.674f, 215.831f, 67.62f, 215.831f, 66.323f)
                    curveTo(215.831f, 65.025f, 216.883f, 63.971f, 218.176f, 63.971f)
                    horizontalLineTo(234.21f)
                    curveTo(235.503f, 63.971f, 236.555f, 65.025f, 236.555f, 66.323f)
                    curveTo(236.555f, 67.62f, 235.503f, 68.674f, 234.21f, 68.674f)
                    close()
                }
                // The block with rounded bottom corners from 40.212 to 46.106, shifted left.
                path(fill = SolidColor(Color(0xFF574F6C)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(231.699f, 40.212f)
                    horizontalLineTo(220.688f)
                    verticalLineTo(45.63f)
                    curveTo(220.688f, 45.893f, 220.901f, 46.106f, 221.162f, 46.106f)
                    horizontalLineTo(231.224f)
                    curveTo(231.486f, 46.106f, 231.699f, 45.893f, 231.699f, 45.63f)
                    verticalLineTo(40.212f)
                    close()
                }
                // Its open-topped even-odd outline, shifted left.
                path(fill = SolidColor(Color(0xFF231F20)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(221.454f, 40.98f)
                    verticalLineTo(44.022f)
                    curveTo(221.454f, 44.748f, 222.043f, 45.337f, 222.767f, 45.337f)
                    horizontalLineTo(229.62f)
                    curveTo(230.344f, 45.337f, 230.933f, 44.748f, 230.933f, 44.022f)
                    verticalLineTo(40.98f)
                    horizontalLineTo(221.454f)
                    close()
                    moveTo(229.62f, 46.873f)
                    horizontalLineTo(222.767f)
                    curveTo(221.198f, 46.873f, 219.922f, 45.594f, 219.922f, 44.022f)
                    verticalLineTo(39.444f)
                    horizontalLineTo(232.465f)
                    verticalLineTo(44.022f)
                    curveTo(232.465f, 45.594f, 231.189f, 46.873f, 229.62f, 46.873f)
                    close()
                }
                // The gap rectangle from 29.433 to 37.716, shifted left. In this column it is
                // followed directly by its two bars, without the even-odd frame used in the other
                // column.
                path(fill = SolidColor(Color(0xFF574F6C)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(220.688f, 37.716f)
                    horizontalLineTo(231.699f)
                    verticalLineTo(29.433f)
                    horizontalLineTo(220.688f)
                    verticalLineTo(37.716f)
                    close()
                }
                // A bar 1.531 wide at x 223.593, which is 276.389 − 52.796.
                path(fill = SolidColor(Color(0xFF2D2A35)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(223.593f, 37.716f)
                    horizontalLineTo(225.124f)
                    verticalLineTo(29.433f)
                    horizontalLineTo(223.593f)
                    verticalLineTo(37.716f)
                    close()
                }
                // A second bar at x 227.263, 3.67 to the right, matching the earlier spacing.
                path(fill = SolidColor(Color(0xFF2D2A35)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(227.263f, 37.716f)
                    horizontalLineTo(228.794f)
                    verticalLineTo(29.433f)
                    horizontalLineTo(227.263f)
                    verticalLineTo(37.716f)
                    close()
                }
                // The rectangle from 67.906 to 78.418, shifted left.
                path(fill = SolidColor(Color(0xFF574F6C)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(219.207f, 78.418f)
                    horizontalLineTo(233.179f)
                    verticalLineTo(67.906f)
                    horizontalLineTo(219.207f)
                    verticalLineTo(78.418f)
                    close()
                }
                // Its even-odd frame, shifted left.
                path(fill = SolidColor(Color(0xFF231F20)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(219.973f, 77.65f)
                    horizontalLineTo(232.414f)
                    verticalLineTo(68.674f)
                    horizontalLineTo(219.973f)
                    verticalLineTo(77.65f)
                    close()
                    moveTo(218.441f, 79.186f)
                    horizontalLineTo(233.945f)
                    verticalLineTo(67.139f)
                    horizontalLineTo(218.441f)
                    verticalLineTo(79.186f)
                    close()
                }
                // A bar at x 223.099, which is 275.896 − 52.797, over the same height.
                path(fill = SolidColor(Color(0xFF231F20)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(223.099f, 78.418f)
                    horizontalLineTo(224.63f)
                    verticalLineTo(67.906f)
                    horizontalLineTo(223.099f)
                    verticalLineTo(78.418f)
                    close()
                }
                // A bar at x 227.756, 4.657 to the right of the one before.
                path(fill = SolidColor(Color(0xFF231F20)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(227.756f, 78.418f)
                    horizontalLineTo(229.288f)
                    verticalLineTo(67.906f)
                    horizontalLineTo(227.756f)
                    verticalLineTo(78.418f)
                    close()
                }
                // The thin top rectangle from y 5.0 to 7.673, shifted left.
                path(fill = SolidColor(Color(0xFF231F20)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(225.427f, 7.673f)
                    horizontalLineTo(226.959f)
                    verticalLineTo(5.0f)
                    horizontalLineTo(225.427f)
                    verticalLineTo(7.673f)
                    close()
                }
                // The trapezoid with base at y 64.739, shifted left to span 218.183 to 234.204.
                path(fill = SolidColor(Color(0xFF574F6C)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(234.204f, 64.739f)
                    horizontalLineTo(218.183f)
                    lineTo(220.595f, 60.033f)
                    curveTo(220.995f, 59.252f, 221.796f, 58.761f, 222.672f, 58.761f)
                    horizontalLineTo(229.715f)
                    curveTo(230.591f, 58.761f, 231.392f, 59.252f, 231.793f, 60.033f)
                    lineTo(234.204f, 64.739f)
                    close()
                }
                // Its even-odd outline, shifted left.
                path(fill = SolidColor(Color(0xFF231F20)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(219.437f, 63.971f)
                    horizontalLineTo(232.95f)
                    lineTo(231.111f, 60.383f)
                    curveTo(230.841f, 59.857f, 230.307f, 59.53f, 229.715f, 59.53f)
                    horizontalLineTo(222.672f)
                    curveTo(222.08f, 59.53f, 221.546f, 59.857f, 221.276f, 60.383f)
                    lineTo(219.437f, 63.971f)
                    close()
                    moveTo(235.458f, 65.507f)
                    horizontalLineTo(216.929f)
                    lineTo(219.913f, 59.681f)
                    curveTo(220.447f, 58.641f, 221.504f, 57.994f, 222.672f, 57.994f)
                    horizontalLineTo(229.715f)
                    curveTo(230.882f, 57.994f, 231.94f, 58.641f, 232.473f, 59.681f)
                    lineTo(235.458f, 65.507f)
                    close()
                }
                // The block with rounded bottom corners from 81.585 to 87.563, shifted left.
                path(fill = SolidColor(Color(0xFF574F6C)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(234.204f, 81.585f)
                    horizontalLineTo(218.183f)
                    verticalLineTo(86.87f)
                    curveTo(218.183f, 87.253f, 218.493f, 87.563f, 218.874f, 87.563f)
                    horizontalLineTo(233.513f)
                    curveTo(233.895f, 87.563f, 234.204f, 87.253f, 234.204f, 86.87f)
                    verticalLineTo(81.585f)
                    close()
                }
                // A quadrilateral from x 208.641 to 257.454 with its bottom at y 152.532. Its top
                // edge rises from y 90.539 at the left to a peak of 76.529 at x 257.454.
                path(fill = SolidColor(Color(0xFF2B293A)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(257.454f, 152.532f)
                    horizontalLineTo(208.641f)
                    verticalLineTo(90.539f)
                    lineTo(257.454f, 76.529f)
                    verticalLineTo(152.532f)
                    close()
                }
                // A quadrilateral from x 257.455 to 295.116, sharing the bottom at 152.532. Its
                // top drops from the shared peak at 76.529 to 90.539 at x 295.116, so the two
                // quadrilaterals meet along x ≈ 257.455.
                path(fill = SolidColor(Color(0xFF211F2C)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(295.116f, 152.532f)
                    horizontalLineTo(257.455f)
                    verticalLineTo(76.529f)
                    lineTo(295.116f, 90.539f)
                    verticalLineTo(152.532f)
                    close()
                }
                // A band across the left quadrilateral, 7.506 tall at x 208.641 (97.481 to
                // 104.987) and 9.007 tall at x 257.454 (83.471 to 92.478). Its slope follows the
                // top edge.
                path(fill = SolidColor(Color(0xFFF1D85A)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(208.641f, 97.481f)
                    verticalLineTo(104.987f)
                    lineTo(257.454f, 92.478f)
                    verticalLineTo(83.471f)
                    lineTo(208.641f, 97.481f)
                    close()
                }
                // The matching band on the right quadrilateral. It starts with the same 83.471 to
                // 92.478 span at the shared edge and ends at the same 97.481 to 104.987 span at x
                // 295.116, so the two bands meet without a step.
                path(fill = SolidColor(Color(0xFFCB9C3B)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(257.455f, 83.471f)
                    verticalLineTo(92.478f)
                    lineTo(295.116f, 104.987f)
                    verticalLineTo(97.481f)
                    lineTo(257.455f, 83.471f)
                    close()
                }
                // A small four-sided patch from x 247.821 to 257.454 just below the band. Its left
                // edge spans 100.78 to 108.876.
                path(fill = SolidColor(Color(0xFFCB9C3B)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(247.821f, 100.78f)
                    verticalLineTo(108.876f)
                    lineTo(257.454f, 106.613f)
                    verticalLineTo(98.357f)
                    lineTo(247.821f, 100.78f)
                    close()
                }
                // A patch from x 227.583 to 238.919. Its top falls from 105.972 to 102.971,
                // following the slant of the band above.
                path(fill = SolidColor(Color(0xFFCB9C3B)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(227.583f, 105.972f)
                    verticalLineTo(113.754f)
                    lineTo(238.919f, 110.95f)
                    verticalLineTo(102.971f)
                    lineTo(227.583f, 105.972f)
                    close()
                }
                // A patch from x 208.641 to 217.78 at the left edge of the left quadrilateral. Its
                // left side spans 110.866 to 118.371.
                path(fill = SolidColor(Color(0xFFCB9C3B)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(217.78f, 108.503f)
                    lineTo(208.641f, 110.866f)
                    verticalLineTo(118.371f)
                    lineTo(217.78f, 116.168f)
                    verticalLineTo(108.503f)
                    close()
                }
                // A patch from x 273.229 to 279.297 on the right quadrilateral. Its top descends
                // from 103.616 to 105.592, in step with the band above it.
                path(fill = SolidColor(Color(0xFFCB9C3B)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(273.229f, 103.616f)
                    verticalLineTo(111.564f)
                    lineTo(279.297f, 113.406f)
                    verticalLineTo(105.592f)
                    lineTo(273.229f, 103.616f)
                    close()
                }
                // A patch from x 287.166 to 295.116, reaching the right edge of the right
                // quadrilateral at y 110.866 to 118.371.
                path(fill = SolidColor(Color(0xFFCB9C3B)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(287.166f, 108.172f)
                    verticalLineTo(115.85f)
                    lineTo(295.116f, 118.371f)
                    verticalLineTo(110.866f)
                    lineTo(287.166f, 108.172f)
                    close()
                }
                // A patch from x 257.455 to 265.627, starting at the shared edge with the same
                // 98.357 to 106.613 span as the left-side patch ending there.
                path(fill = SolidColor(Color(0xFFCB9C3B)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(265.627f, 101.074f)
                    lineTo(257.455f, 98.357f)
                    verticalLineTo(106.613f)
                    lineTo(265.627f, 109.158f)
                    verticalLineTo(101.074f)
                    close()
                }
                // A small closed oval of four cubics, about 5.6 wide (220.047 to 225.649). Its
                // right end sits higher than its left, matching the slope of the left
                // quadrilateral.
                path(fill = SolidColor(Color(0xFFF1D85A)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(225.649f, 109.891f)
                    curveTo(225.649f, 111.342f, 224.395f, 112.937f, 222.848f, 113.454f)
                    curveTo(221.301f, 113.971f, 220.047f, 113.214f, 220.047f, 111.763f)
                    curveTo(220.047f, 110.312f, 221.301f, 108.717f, 222.848f, 108.2f)
                    curveTo(224.395f, 107.683f, 225.649f, 108.44f, 225.649f, 109.891f)
                    close()
                }
                // An oval of the same size at x 240.453 to 246.054, also tilted to match the left
                // quadrilateral's slope.
                path(fill = SolidColor(Color(0xFFCB9C3B)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(246.054f, 104.825f)
                    curveTo(246.054f, 106.275f, 244.8f, 107.871f, 243.253f, 108.387f)
                    curveTo(241.706f, 108.905f, 240.453f, 108.148f, 240.453f, 106.697f)
                    curveTo(240.453f, 105.246f, 241.706f, 103.651f, 243.253f, 103.134f)
                    curveTo(244.8f, 102.617f, 246.054f, 103.374f, 246.054f, 104.825f)
                    close()
                }
                // An oval at x 266.594 to 272.195 whose left end sits higher, matching the
                // opposite slope of the right quadrilateral.
                path(fill = SolidColor(Color(0xFFCB9C3B)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(266.594f, 105.47f)
                    curveTo(266.594f, 106.921f, 267.848f, 108.516f, 269.395f, 109.032f)
                    curveTo(270.942f, 109.55f, 272.195f, 108.793f, 272.195f, 107.342f)
                    curveTo(272.195f, 105.891f, 270.942f, 104.296f, 269.395f, 103.779f)
                    curveTo(267.848f, 103.262f, 266.594f, 104.019f, 266.594f, 105.47f)
                    close()
                }
                // A fourth oval at x 280.397 to 285.999, with the same tilt as the one before it.
                path(fill = SolidColor(Color(0xFFCB9C3B)), stroke = null, pathFillType =
                        EvenOdd) {
                    moveTo(280.397f, 110.026f)
                    curveTo(280.397f, 111.477f, 281.651f, 113.072f, 283.198f, 113.589f)
                    curveTo(284.745f, 114.106f, 285.999f, 113.349f, 285.999f, 111.898f)
                    curveTo(285.999f, 110.447f, 284.745f, 108.852f, 283.198f, 108.335f)
                    curveTo(281.651f, 107.818f, 280.397f, 108.575f, 280.397f, 110.026f)
                    close()
                }
                // The last and topmost path uses non-zero filling and relative lines. It is a
                // strip from x 63.833 to 438.833 (63.833 + 375) and from y 151 to 155, so its
                // bottom lies on the viewport edge.
                path(fill = SolidColor(Color(0xFF100E16)), stroke = null, pathFillType =
                        NonZero) {
                    moveTo(63.833f, 151.0f)
                    // The relative horizontal, vertical and horizontal steps of 375, 4 and −375
                    // return to the start x, and close() ends the rectangle.
                    horizontalLineToRelative(375.0f)
                    verticalLineToRelative(4.0f)
                    horizontalLineToRelative(-375.0f)
                    close()
                }
            }
        }.build()
        // Both the fresh and the stored paths return the instance just assigned to the field.
        return _kaabaIllustration!!
    }

/**
 * Holds the built illustration for reuse. It stays null until the first read of KaabaIllustration,
 * and nothing shown here clears it.
 */
private var _kaabaIllustration: ImageVector? = null
/**
 * Replays this list of PathNode commands into target, replacing whatever the target held. The
 * current point, the subpath start and the last control point are tracked in Float locals.
 * Relative, horizontal, vertical and smooth nodes are resolved with them before the platform
 * calls, and arc nodes go through drawArc. target must be an AndroidPath, or the cast throws.
 */
internal fun List<PathNode>.toPath(target: Path) {
    val androidPath = target as AndroidPath
    // Only EVEN_ODD maps to EvenOdd. Every other platform fill type, including the inverse types,
    // is treated as NonZero.
    val type = if (androidPath.internalPath.fillType == android.graphics.Path.FillType.EVEN_ODD) {
        PathFillType.EvenOdd
    } else {
        PathFillType.NonZero
    }

    // previousNode is the platform path inside target, and every command below writes to it.
    val previousNode = androidPath.internalPath
    // rewind drops earlier contours, so the target ends up holding only this list's commands.
    previousNode.rewind()
    // The fill type read before the rewind is written back after it, so the target keeps its
    // even-odd or non-zero rule.
    androidPath.fillType = type

    // current holds the node handled on the previous pass, which the smooth-curve cases test. On
    // the first pass it equals this[0], the node being handled. An empty list never enters the
    // loop, and Close is used only as a placeholder.
    var current = if (isEmpty()) {
        PathNode.Close
    } else {
        this[0]
    }

    // length is read once, and the loop walks indices 0 until length in order.
    val length = size
    // currentX and currentY are the absolute pen position. Relative nodes are added to them, and
    // horizontal and vertical nodes use the coordinate they leave unchanged.
    var currentX = 0f
    var currentY = 0f
    // ctrlPointX and ctrlPointY hold the absolute last control point of the previous curve, which
    // the reflective cases mirror about the current point.
    var ctrlPointX = 0f
    var ctrlPointY = 0f
    // pathStartX and pathStartY hold the start of the current subpath, where Close returns the
    // pen.
    var pathStartX = 0f
    var pathStartY = 0f

    var pathNode: PathNode
    for (i in 0..<length) {
        pathNode = this[i]

        // These are assigned only by the reflective cases. The relative cases store a control
        // offset in them, and the absolute cases store a point.
        var reflectiveCtrlPointX: Float
        var reflectiveCtrlPointY: Float

        when (pathNode) {
            // Close returns the pen to the subpath start and issues a moveTo there, so a following
            // relative node measures from that start. The control point is reset to the same
            // place.
            PathNode.Close -> {
                currentX = pathStartX
                currentY = pathStartY
                previousNode.close()
                previousNode.moveTo(currentX, currentY)
                ctrlPointX = pathStartX
                ctrlPointY = pathStartY
            }

            is PathNode.RelativeMoveTo -> {
                // A relative move shifts the pen and starts a new subpath at the resulting
                // absolute position.
                currentX += pathNode.dx
                currentY += pathNode.dy

                previousNode.rMoveTo(pathNode.dx, pathNode.dy)
                pathStartX = currentX
                pathStartY = currentY
            }

            is PathNode.MoveTo -> {
                // An absolute move sets the pen and the subpath start. The control point is left
                // as it was.
                currentX = pathNode.x
                currentY = pathNode.y

                previousNode.moveTo(pathNode.x, pathNode.y)
                pathStartX = pathNode.x
                pathStartY = pathNode.y
            }

            is PathNode.RelativeLineTo -> {
                // A relative line changes only the position: the control point is not updated by
                // straight lines.
                previousNode.rLineTo(pathNode.dx, pathNode.dy)
                currentX += pathNode.dx
                currentY += pathNode.dy
            }

            is PathNode.LineTo -> {
                // An absolute line sets the pen to the given point.
                previousNode.lineTo(pathNode.x, pathNode.y)
                currentX = pathNode.x
                currentY = pathNode.y
            }

            is PathNode.RelativeHorizontalTo -> {
                // A relative horizontal line is a relative line with a zero y step.
                previousNode.rLineTo(pathNode.dx, 0f)
                currentX += pathNode.dx
            }

            is PathNode.HorizontalTo -> {
                // An absolute horizontal line keeps the tracked currentY as its y, so it depends
                // on that value matching the platform path's pen.
                previousNode.lineTo(pathNode.x, currentY)
                currentX = pathNode.x
            }

            is PathNode.RelativeVerticalTo -> {
                // A relative vertical line is a relative line with a zero x step.
                previousNode.rLineTo(0f, pathNode.dy)
                currentY += pathNode.dy
            }

            is PathNode.VerticalTo -> {
                // An absolute vertical line keeps the tracked currentX as its x.
                previousNode.lineTo(currentX, pathNode.y)
                currentY = pathNode.y
            }

            is PathNode.RelativeCurveTo -> {
                // The platform takes all three points relative to the pen position before the
                // curve.
                androidPath.internalPath.rCubicTo(
                    pathNode.dx1, pathNode.dy1,
                    pathNode.dx2, pathNode.dy2,
                    pathNode.dx3, pathNode.dy3
                )
                // The second control point is stored in absolute form, adding the offset to the
                // pen position before the curve, so a following smooth curve can mirror it.
                ctrlPointX = currentX + pathNode.dx2
                ctrlPointY = currentY + pathNode.dy2
                // The pen advances by the end offset only after the control point has been
                // computed from the old position.
                currentX += pathNode.dx3
                currentY += pathNode.dy3
            }

            is PathNode.CurveTo -> {
                androidPath.internalPath.cubicTo(
                    pathNode.x1, pathNode.y1,
                    pathNode.x2, pathNode.y2,
                    pathNode.x3, pathNode.y3
                )
                // The absolute second control point is kept for reflection, and the end point
                // becomes the pen.
                ctrlPointX = pathNode.x2
                ctrlPointY = pathNode.y2
                currentX = pathNode.x3
                currentY = pathNode.y3
            }

            is PathNode.RelativeReflectiveCurveTo -> {
                // With no curve just before it, the first control offset is zero, so the first
                // control point coincides with the pen.
                reflectiveCtrlPointX = 0f
                reflectiveCtrlPointY = 0f
                // After a curve, the first control point is the previous control point mirrored
                // through the pen. As an offset that is current − ctrl. Example: pen (10, 10) and
                // previous control (6, 8) give offset (4, 2), which is absolute (14, 12).
                if (current.isCurve) {
                    reflectiveCtrlPointX = currentX - ctrlPointX
                    reflectiveCtrlPointY = currentY - ctrlPointY
                }

                // The mirrored offset becomes the first control point. The node's two offsets
                // become the second control point and the end.
                androidPath.internalPath.rCubicTo(
                    reflectiveCtrlPointX, reflectiveCtrlPointY,
                    pathNode.dx1, pathNode.dy1,
                    pathNode.dx2, pathNode.dy2
                )
                // The node's own control offset, made absolute from the pen position before the
                // curve, becomes the next point to reflect.
                ctrlPointX = currentX + pathNode.dx1
                ctrlPointY = currentY + pathNode.dy1
                currentX += pathNode.dx2
                currentY += pathNode.dy2
            }

            is PathNode.ReflectiveCurveTo -> {
                // The absolute form defaults the first control point to the pen itself.
                reflectiveCtrlPointX = currentX
                reflectiveCtrlPointY = currentY

                if (current.isCurve) {
                    // Reflection in absolute terms is 2·current − ctrl. Example: pen (10, 10) and
                    // previous control (6, 8) give (14, 12), the same point as in the relative
                    // case.
                    reflectiveCtrlPointX = 2 * currentX - ctrlPointX
                    reflectiveCtrlPointY = 2 * currentY - ctrlPointY
                }

                androidPath.internalPath.cubicTo(
                    reflectiveCtrlPointX, reflectiveCtrlPointY,
                    pathNode.x1, pathNode.y1,
                    pathNode.x2, pathNode.y2
                )
                // The node's first point is its second control point, which is stored for the next
                // reflection. Its second point is the end.
                ctrlPointX = pathNode.x1
                ctrlPointY = pathNode.y1
                currentX = pathNode.x2
                currentY = pathNode.y2
            }

            is PathNode.RelativeQuadTo -> {
                // A relative quadratic has one control point and one end, both relative to the pen
                // before the curve.
                androidPath.internalPath.rQuadTo(pathNode.dx1, pathNode.dy1, pathNode.dx2, pathNode.dy2)
                // The single control point is stored in absolute form so a following smooth
                // quadratic can mirror it.
                ctrlPointX = currentX + pathNode.dx1
                ctrlPointY = currentY + pathNode.dy1
                currentX += pathNode.dx2
                currentY += pathNode.dy2
            }

            is PathNode.QuadTo -> {
                // The absolute quadratic stores its control point as given and moves the pen to
                // its end.
                androidPath.internalPath.quadTo(
                    pathNode.x1,
                    pathNode.y1,
                    pathNode.x2,
                    pathNode.y2
                )
                ctrlPointX = pathNode.x1
                ctrlPointY = pathNode.y1
                currentX = pathNode.x2
                currentY = pathNode.y2
            }

            is PathNode.RelativeReflectiveQuadTo -> {
                // Without a quadratic just before it, the control offset stays zero, so the
                // control point is the pen.
                reflectiveCtrlPointX = 0f
                reflectiveCtrlPointY = 0f

                // Only a quadratic node counts as a predecessor here, as tested by isQuad, so a
                // cubic's control point is not mirrored into a quadratic.
                if (current.isQuad) {
                    reflectiveCtrlPointX = currentX - ctrlPointX
                    reflectiveCtrlPointY = currentY - ctrlPointY
                }

                // The mirrored offset serves as the only control point, and the node supplies just
                // the end offset.
                androidPath.internalPath.rQuadTo(
                    reflectiveCtrlPointX,
                    reflectiveCtrlPointY,
                    pathNode.dx,
                    pathNode.dy
                )
                // The reflected control point, made absolute, is stored so a chain of smooth
                // quadratics keeps mirroring.
                ctrlPointX = currentX + reflectiveCtrlPointX
                ctrlPointY = currentY + reflectiveCtrlPointY
                currentX += pathNode.dx
                currentY += pathNode.dy
            }

            is PathNode.ReflectiveQuadTo -> {
                // The absolute form defaults the reflected control point to the pen itself.
                reflectiveCtrlPointX = currentX
                reflectiveCtrlPointY = currentY

                // Same 2·current − ctrl reflection as the cubic case, applied only after a
                // quadratic.
                if (current.isQuad) {
                    reflectiveCtrlPointX = 2 * currentX - ctrlPointX
                    reflectiveCtrlPointY = 2 * currentY - ctrlPointY
                }

                androidPath.internalPath.quadTo(
                    reflectiveCtrlPointX,
                    reflectiveCtrlPointY,
                    pathNode.x,
                    pathNode.y
                )
                // The computed control point is stored as given, since it is already absolute.
                ctrlPointX = reflectiveCtrlPointX
                ctrlPointY = reflectiveCtrlPointY
                currentX = pathNode.x
                currentY = pathNode.y
            }

            is PathNode.RelativeArcTo -> {
                // The node's arcStartDx and arcStartDy are offsets added to the pen. The sums are
                // passed to drawArc as the arc's end point, (x1, y1).
                val arcStartDx = currentX + pathNode.arcStartDx
                val arcStartDy = currentY + pathNode.arcStartDy

                // drawArc writes into target's internal path from the current pen position, which
                // it treats as the arc's start.
                drawArc(
                    target,
                    currentX.toDouble(),
                    currentY.toDouble(),
                    arcStartDx.toDouble(),
                    arcStartDy.toDouble(),
                    pathNode.horizontalEllipseRadius.toDouble(),
                    pathNode.verticalEllipseRadius.toDouble(),
                    pathNode.theta.toDouble(),
                    pathNode.isMoreThanHalf,
                    pathNode.isPositiveArc
                )

                // After an arc the pen moves to its end, and the control point is set to that same
                // point, so a following smooth curve reflects nothing.
                currentX = arcStartDx
                ctrlPointX = currentX
                currentY = arcStartDy
                ctrlPointY = currentY
            }

            is PathNode.ArcTo -> {
                // The absolute arc passes arcStartX and arcStartY as the arc's end point.
                drawArc(
                    target,
                    currentX.toDouble(),
                    currentY.toDouble(),
                    pathNode.arcStartX.toDouble(),
                    pathNode.arcStartY.toDouble(),
                    pathNode.horizontalEllipseRadius.toDouble(),
                    pathNode.verticalEllipseRadius.toDouble(),
                    pathNode.theta.toDouble(),
                    pathNode.isMoreThanHalf,
                    pathNode.isPositiveArc
                )

                // As with the relative arc, the pen and the control point both take the arc's end
                // point.
                currentX = pathNode.arcStartX
                ctrlPointX = currentX
                currentY = pathNode.arcStartY
                ctrlPointY = currentY
            }
        }
        // Recording the node after its case runs makes it the predecessor that the next node's
        // reflective checks test.
        current = pathNode
    }
}

/**
 * Declares a single abstract method with no parameters that returns a String. Subclasses supply
 * its body.
 */
internal abstract class PathParser {
    abstract fun asString(): String
}
