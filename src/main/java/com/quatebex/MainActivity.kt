/*
 * Shows a menu over two scrolling backgrounds, lets the player pick one of the imgs pictures and
 * starts GameActivity. index is the shared selection: onCreate loads it from SharedPreferences,
 * the arrow buttons step it, setupPlain draws it, and it is saved only when chooseMenu is tapped.
 * Two RelativeLayouts switch between the main menu and the picker, and the animator runs until
 * onDestroy cancels it.
 */
package com.quatebex

import android.animation.ValueAnimator
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity() {
    /**
     * Position of the shown picture in imgs; the arrow handlers keep it between 0 and imgs.size -
     * 1.
     */
    var index = 0
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var animator: ValueAnimator
    override fun onCreate(savedInstanceState: Bundle?) {
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_IMMERSIVE or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        sharedPreferences =
            getSharedPreferences(packageName, MODE_PRIVATE)
        index = sharedPreferences.getInt("index", 0)
        setupPlain()
        val backgroundOne = findViewById<ImageView>(R.id.background_one)
        val backgroundTwo = findViewById<ImageView>(R.id.background_two)
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            duration = 10000L
        }
        // Scroll the two background images side by side in an endless loop
        animator.addUpdateListener {
            val progress = it.animatedValue as Float
            val width = backgroundOne.width.toFloat()
            // Example: with width 1080 and progress 0.5, the first image sits at -540 and the
            // second at 540. At 1.0 the second fills the screen, and the repeat snaps back to 0,
            // where the first one does, so the loop runs without a gap.
            val translationX = width * progress
            backgroundOne.translationX = -translationX
            backgroundTwo.translationX = -translationX + width
        }
        animator.start()
        val mainMenuButton = findViewById<ImageView>(R.id.menuGame)
        mainMenuButton.setOnClickListener {
            onTapButtonSoundEffect(this)
            startActivity(Intent(this, GameActivity::class.java))
            // finish removes this menu from the back stack, so Back from the game does not return
            // here.
            finish()
        }
        val mainMenuRoot = findViewById<RelativeLayout>(R.id.mainMenuRoot)
        val plainMenuRoot = findViewById<RelativeLayout>(R.id.plainMenuRoot)
        val plainGameButton = findViewById<ImageView>(R.id.plainGame)
        plainGameButton.setOnClickListener {
            onTapButtonSoundEffect(this)
            mainMenuRoot.visibility = View.INVISIBLE
            plainMenuRoot.visibility = View.VISIBLE
        }
        val chooseButton = findViewById<ImageView>(R.id.chooseMenu)
        chooseButton.setOnClickListener {
            onTapButtonSoundEffect(this)
            // Only this button saves the choice; the arrows change index in memory only.
            sharedPreferences.edit().putInt("index", index).apply()
            mainMenuRoot.visibility = View.VISIBLE
            plainMenuRoot.visibility = View.INVISIBLE
        }
        val lMenuButton = findViewById<ImageView>(R.id.lMenu)
        lMenuButton.setOnClickListener {
            onTapButtonSoundEffect(this)
            if (index > 0) {
                index -= 1
                setupPlain()
            }
        }
        val rMenuButton = findViewById<ImageView>(R.id.rMenu)
        rMenuButton.setOnClickListener {
            onTapButtonSoundEffect(this)
            if (index < imgs.size - 1) {
                index += 1
                setupPlain()
            }
        }
    }

    private fun setupPlain() {
        findViewById<ImageView>(R.id.plain).setImageResource(imgs[index])
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        animator.cancel()
    }
}
