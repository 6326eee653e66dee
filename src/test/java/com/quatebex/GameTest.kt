/*
 * Drives GameActivity through its countdown, flight, scoring and lives by setting its public
 * fields lampX and plainY directly and letting looper time pass with idleUntil. The helpers place
 * the lamp relative to the plane view. meetLampAt arranges a brief overlap, and respawnLamp pushes
 * the lamp off the left edge and works out the gap top of the image it returns with. back ends the
 * screen the way a user would. Each test reads the outcome from the views (score text, heart
 * visibility), the recorded sounds and the stored preferences, and closeGame tears down any screen
 * a test left running.
 */
package com.quatebex

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class GameTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set up before any activity launches, so every MediaPlayer the game creates during a test is
     * captured.
     */
    private val sounds = recordSounds()
    private lateinit var screen: ActivityController<out Activity>
    private lateinit var game: GameActivity
    private val plain get() = game.findViewById<View>(R.id.plain)
    private val lamp get() = game.findViewById<ImageView>(R.id.lamp)
    private fun text(id: Int) = game.findViewById<TextView>(id).text.toString()
    private fun visible(id: Int) = game.findViewById<View>(id).visibility == View.VISIBLE
    private fun touch(action: Int) = game.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 500f, 500f, 0))

    private fun launchGame(): TextView {
        screen = launchController(Intent(app, GameActivity::class.java))
        game = screen.get() as GameActivity
        return game.findViewById(R.id.countPreviewGame)
    }

    private fun startGame() {
        val count = launchGame()
        // The counter at 0 with the count view hidden is the state in which the tests treat the
        // flight as running.
        assertTrue(idleUntil { game.countPreviewGame == 0 && count.visibility == View.INVISIBLE })
    }

    /** Puts the lamp's centre just inside the plane's left edge, so it meets the plane for a few ticks only. */
    private fun meetLampAt(plainY: Int) {
        // Worked example: with the plane at x 300 and a lamp 100 pixels wide, lampX becomes 258,
        // putting the lamp's centre at 308. The wait then lasts until lampX drops below 250. Its
        // result is ignored, so a lamp that never scrolls back does not fail here.
        game.lampX = plain.x.toInt() - lamp.width / 2 + 8
        game.plainY = plainY
        idleUntil { game.lampX + lamp.width / 2 < plain.x }
    }

    /** Has the lamp respawn, and returns the top of the gap of the lamp image it came back with. */
    private fun respawnLamp(): Int {
        // Moving the lamp a full width past the left edge has the game respawn it, and lampX
        // turning positive marks the respawn.
        game.lampX = -lamp.width
        assertTrue(idleUntil { game.lampX > 0 })
        // The drawable's source resource gives its position in imgsLamps, which indexes yLamps.
        // Example: a 1000-pixel screen and a yLamps value of 2.0 give a gap top of 1000 / 4.45 *
        // 2, which is about 449.
        val lampIndex = imgsLamps.indexOf(shadowOf(lamp.drawable).createdFromResId)
        return (app.resources.displayMetrics.heightPixels / 4.45f * yLamps[lampIndex]).toInt()
    }

    private fun back() {
        // The controller does not run lifecycle callbacks by itself, so after Back the screen is
        // paused, stopped and destroyed by hand.
        game.onBackPressed()
        screen.pause().stop().destroy()
    }

    @After
    fun closeGame() {
        // Skips tests that never launched a game and screens that back already destroyed.
        if (::game.isInitialized && !game.isDestroyed) screen.pause().stop().destroy()
    }

    @Test
    fun countdownThenTouchClimbsReleaseFallsAndLampsScroll() {
        val count = launchGame()
        // Each digit must appear within 1.5 s, visible and animated, and the count must then hide.
        for (n in listOf("3", "2", "1")) {
            assertTrue(idleUntil(1_500) { count.text == n })
            assertEquals(View.VISIBLE, count.visibility)
            assertNotNull(count.animation)
        }
        assertTrue(idleUntil(1_500) { count.visibility == View.INVISIBLE })

        game.lampX = 100_000 // far away while the plane flies
        val y = game.plainY
        touch(MotionEvent.ACTION_DOWN)
        assertTrue(idleUntil { game.plainY < y })
        // A held touch near the top must stop the plane at 0 rather than carry it above the
        // screen.
        game.plainY = 2
        idleUntil(500) { false }
        assertEquals(0, game.plainY)
        touch(MotionEvent.ACTION_UP)
        val height = app.resources.displayMetrics.heightPixels
        // A plane released one pixel above the bottom edge must come back to the range from
        // plainYStart to plainYStart + 300. The bump sound, audiox3, must have played, and the
        // view's y must follow the field.
        game.plainY = height - 1
        assertTrue(idleUntil { game.plainY < height - 1 })
        assertTrue(game.plainY in game.plainYStart until game.plainYStart + 300)
        assertEquals(game.plainY.toFloat(), plain.y)
        assertTrue(rawSound(R.raw.audiox3) in sounds.map { it.dataSource })

        respawnLamp()
        // A respawned lamp starts at most 300 pixels left of lampXStart, then keeps moving left
        // with its view following.
        assertTrue(game.lampX in game.lampXStart - 300..game.lampXStart)
        val x = game.lampX
        assertTrue(idleUntil { game.lampX < x })
        assertEquals(game.lampX.toFloat(), lamp.x)
    }

    @Test
    fun backStopsTheCountdownAndTheFlight() {
        launchGame()
        back()
        // Back during the countdown freezes it: after 5 s of looper time the counter is still 3.
        idleUntil(5_000) { false }
        assertEquals(3, game.countPreviewGame)

        startGame()
        game.lampX = 100_000
        idleUntil(500) { false }
        back()
        idleUntil(100) { false } // ticks queued before Back still run
        // Once the queued ticks have run, neither the lamp nor the background may move during
        // another second.
        val x = game.lampX
        val background = game.findViewById<View>(R.id.background_one).translationX
        idleUntil(1_000) { false }
        assertEquals(x, game.lampX)
        assertEquals(background, game.findViewById<View>(R.id.background_one).translationX)
    }

    @Test
    fun eachLampScoresOnceAndAHitLampNotAtAll() {
        startGame()
        // The lamp's right edge starts at the plane's left edge. Passing the plane scores 10 with
        // the success sound, and waiting 500 ms more must not score that lamp again.
        game.lampX = plain.x.toInt() - lamp.width
        assertTrue(idleUntil { text(R.id.score) == "10" })
        assertTrue(rawSound(R.raw.audiox2) in sounds.map { it.dataSource })
        idleUntil(500) { false }
        assertEquals("10", text(R.id.score))

        // A lamp met 200 pixels above its gap costs the first heart and, once it has passed, adds
        // nothing to the score.
        meetLampAt(respawnLamp() - 200)
        assertTrue(!visible(R.id.heart1))
        game.lampX = plain.x.toInt() - lamp.width
        idleUntil(500) { false }
        assertEquals("10", text(R.id.score))

        respawnLamp()
        game.lampX = plain.x.toInt() - lamp.width
        assertTrue(idleUntil { text(R.id.score) == "20" })
    }

    @Test
    fun aLampCostsALifeOnlyOutsideItsGap() {
        startGame()
        // On a 1000-pixel screen a box is about 224 pixels. Plus 100 keeps the plane's top inside
        // the gap and keeps the heart; plus 400 puts it below the gap and costs the first heart
        // only.
        val gapTop = respawnLamp()
        meetLampAt(gapTop + 100)
        assertTrue(visible(R.id.heart1))
        meetLampAt(gapTop + 400)
        assertTrue(!visible(R.id.heart1))
        assertTrue(visible(R.id.heart2))
    }

    @Test
    fun thirdHitSavesScoreAndOpensGameOverASecondLater() {
        startGame()
        game.lampX = plain.x.toInt() - lamp.width
        assertTrue(idleUntil { text(R.id.score) == "10" })
        for (heart in listOf(R.id.heart1, R.id.heart2, R.id.heart3)) {
            assertTrue(visible(heart))
            game.lampX = plain.x.toInt()
            game.plainY = 0 // above every gap
            assertTrue(idleUntil { !visible(heart) })
        }
        // The score is stored as 10 under "score" in the preferences named after the package.
        assertEquals(10, app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE).getInt("score", -1))
        // Game over must open between 0.8 and 1.8 s after the third heart is hidden.
        assertNull(nextScreen(game, 800))
        assertEquals(GameOverActivity::class.java.name, nextScreen(game, 1_000)!!.component!!.className)
    }

    @Test
    fun gameOverShowsStoredScoreAndTapOpensMenu() {
        // With nothing stored, the game-over screen shows 0.
        val empty = launch(Intent(app, GameOverActivity::class.java))
        assertEquals("0", empty.findViewById<TextView>(R.id.score).text.toString())
        app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE).edit().putInt("score", 30).commit()
        val over = launch(Intent(app, GameOverActivity::class.java))
        assertEquals("30", over.findViewById<TextView>(R.id.score).text.toString())
        over.findViewById<View>(R.id.tapGameOver).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(over).nextStartedActivity.component!!.className)
        assertTrue(over.isFinishing)
    }
}
