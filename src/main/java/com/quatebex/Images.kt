package com.quatebex

/** The planes a player can choose; the stored "index" points into this array. */
val imgs = intArrayOf(
    R.drawable.x1, R.drawable.x2, R.drawable.x3, R.drawable.x4, R.drawable.x5, R.drawable.x6,
    R.drawable.x7, R.drawable.x8, R.drawable.x9, R.drawable.x10, R.drawable.x11, R.drawable.x12
)

/** The lamp images; the game layout starts with imgsLamps[7]. */
val imgsLamps = intArrayOf(
    R.drawable.q1, R.drawable.q2, R.drawable.q3, R.drawable.q4, R.drawable.q5, R.drawable.q6,
    R.drawable.q7, R.drawable.q8, R.drawable.q9, R.drawable.q10, R.drawable.q11, R.drawable.q12,
    R.drawable.q13, R.drawable.q14, R.drawable.q15
)

/**
 * For each lamp image, the box (a 4.45th of the screen height) where its one-box gap starts, so
 * every gap ends on screen.
 */
val yLamps = floatArrayOf(
    0.5f, 1.0f, 1.5f, 2.0f, 2.5f, 3.0f, 3.4f, 1.75f,
    0.75f, 1.25f, 2.25f, 2.75f, 3.25f, 0.25f, 1.6f
)
