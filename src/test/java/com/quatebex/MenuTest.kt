/*
 * Tests MainActivity, the menu: its scrolling background, the start button, and the plane picker.
 * The start button plays the tap sound and opens GameActivity. In the picker, the arrows move an
 * index through imgs and choose stores it under "index" in the package-named preferences. Menus
 * and games are launched afresh to show that they display the stored index, not the one being
 * browsed.
 */
package com.quatebex

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MenuTest {
    private val app = RuntimeEnvironment.getApplication()
    private fun menu() = launch(Intent(app, MainActivity::class.java)) as MainActivity
    /**
     * The drawable shadow records the resource a drawable was created from, which identifies the
     * plane image shown.
     */
    private fun shownImage(view: View) = shadowOf((view as ImageView).drawable).createdFromResId
    private fun planeShown(menu: MainActivity) = shownImage(menu.findViewById(R.id.plain))
    private fun click(menu: MainActivity, id: Int) = menu.findViewById<View>(id).performClick()

    @Test
    fun startPlaysTapOpensGameAndFinishesWhileBackgroundScrolls() {
        val sounds = recordSounds()
        val screen = launchController(Intent(app, MainActivity::class.java))
        val menu = screen.get() as MainActivity
        val background = menu.findViewById<View>(R.id.background_one)
        val x = background.translationX
        // Two seconds of looper time must move the background left, and after destroy it must stop
        // moving.
        idleUntil(2_000) { false }
        assertTrue(background.translationX < x)

        click(menu, R.id.menuGame)
        // Start plays only the tap sound, audiox1, then opens the game and finishes the menu.
        assertEquals(listOf(rawSound(R.raw.audiox1)), sounds.map { it.dataSource })
        assertEquals(GameActivity::class.java.name, shadowOf(menu).nextStartedActivity.component!!.className)
        assertTrue(menu.isFinishing)
        screen.pause().stop().destroy()
        val scrolled = background.translationX
        idleUntil(1_000) { false }
        assertEquals(scrolled, background.translationX)
    }

    @Test
    fun chosenPlaneIsSavedAndShownByNextMenuAndGame() {
        recordSounds()
        val menu = menu()
        click(menu, R.id.plainGame)
        assertEquals(View.INVISIBLE, menu.findViewById<View>(R.id.mainMenuRoot).visibility)
        assertEquals(View.VISIBLE, menu.findViewById<View>(R.id.plainMenuRoot).visibility)
        // Two right clicks from the first plane give index 2.
        click(menu, R.id.rMenu)
        click(menu, R.id.rMenu)
        assertEquals(imgs[2], planeShown(menu))
        click(menu, R.id.chooseMenu)
        assertEquals(View.VISIBLE, menu.findViewById<View>(R.id.mainMenuRoot).visibility)
        assertEquals(2, app.getSharedPreferences(app.packageName, Context.MODE_PRIVATE).getInt("index", 0))

        click(menu, R.id.rMenu) // browsing without choose is not kept
        assertEquals(imgs[2], planeShown(menu()))
        assertEquals(imgs[2], shownImage(launch(Intent(app, GameActivity::class.java)).findViewById(R.id.plain)))
    }

    @Test
    fun arrowsStopAtTheEndsOfImgs() {
        recordSounds()
        val menu = menu()
        // Left at index 0 stays at 0, and right never passes the last plane: 14 clicks on 12
        // planes stop at index 11.
        click(menu, R.id.lMenu)
        assertEquals(0, menu.index)
        assertEquals(imgs[0], planeShown(menu))
        repeat(imgs.size + 2) { click(menu, R.id.rMenu) }
        assertEquals(imgs.size - 1, menu.index)
        assertEquals(imgs.last(), planeShown(menu))
    }
}
