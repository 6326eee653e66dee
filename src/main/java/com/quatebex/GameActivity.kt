/*
 * Runs a side-scrolling game: a countdown, then a plane that climbs while the screen is held and
 * sinks otherwise, while lamps scroll in from the right, each with a gap band the plane must pass
 * through. onCreate places the plane and starts the countdown, which ends by calling startGame.
 * startGame measures the screen and starts a 15 ms timer whose ticks run gameWork on the main
 * thread. gameWork moves both views, awards score, recycles the lamp and calls check, which calls
 * decLife on a hit. The third hit calls gameOver, which saves the score to shared preferences and
 * opens GameOverActivity.
 */
package com.quatebex

import android.animation.ValueAnimator
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Point
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.Executors

class GameActivity : AppCompatActivity() {

    /**
     * Height of one vertical slot, the screen height divided by 4.45; the current lamp's gap is
     * one slot tall, running from spaceStartY to spaceEndY.
     */
    private var oneBoxHeight = 0f
    private var screenHeight = 0
    private var spaceStartY = 0f
    private var spaceEndY = 0f
    private var plainHeight = 0
    var lampXStart = 0
    var plainYStart = 0
    private var score = 0
    /**
     * Lives left; decLife hides one heart per hit and ends the game at zero.
     */
    private var countLife = 3
    var countPreviewGame = 3
    private var plain: ImageView? = null
    private var lamp: ImageView? = null
    private lateinit var sharedPreferences: SharedPreferences
    private val timer = Timer()
    private var backgroundAnimator: ValueAnimator? = null

    private var isGame = false
    /**
     * This flag and mustCheckPlainSuccessGo allow scoring only once per lamp pass; both are reset
     * when a lamp is recycled, and a hit clears mustCheckPlainSuccessGo so a struck lamp scores
     * nothing.
     */
    private var plainSuccessGo: Boolean = false
    private var mustCheckPlainSuccessGo: Boolean = true
    /**
     * Plane image choice stored under "index" in shared preferences, read in onCreate and used as
     * a position in imgs.
     */
    private var index = 0
    var plainY = 0
    var lampX = 0
    /**
     * True between touch down and touch up; gameWork climbs while it is set.
     */
    private var isTapNow = false

    override fun onCreate(savedInstanceState: Bundle?) {
        window.decorView.systemUiVisibility =
            ((View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN) or View.SYSTEM_UI_FLAG_IMMERSIVE)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game)
        // GameOverActivity reads the score from this same package-named preference file.
        sharedPreferences = this.getSharedPreferences(packageName, MODE_PRIVATE)
        index = sharedPreferences.getInt("index", 0)
        plain = findViewById(R.id.plain)
        lamp = findViewById(R.id.lamp)
        setupPlain()
        startPreviewGame()
    }

    /**
     * Each call posts one tick a second later, and that tick calls this method again. With
     * countPreviewGame at 3, the text shows 3, 2 and 1 on successive seconds, and the fourth tick,
     * at zero, hides it and starts the game. The single-thread executor only hands the post to the
     * main-looper handler and is shut down straight after.
     */
    private fun startPreviewGame() {
        val handler = Handler(Looper.getMainLooper())
        val zoom = AnimationUtils.loadAnimation(this, R.anim.zoomin)
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            handler.postDelayed({
                // A tick that comes after Back has destroyed the screen starts nothing.
                if (isDestroyed) return@postDelayed
                val tvCountPreviewGame = findViewById<TextView>(R.id.countPreviewGame)
                when (countPreviewGame) {
                    0 -> {
                        tvCountPreviewGame.visibility = View.INVISIBLE
                        startGame()
                    }
                    else -> {
                        tvCountPreviewGame.text = countPreviewGame.toString()
                        tvCountPreviewGame.visibility = View.VISIBLE
                        countPreviewGame--
                        tvCountPreviewGame.startAnimation(zoom)
                        startPreviewGame()
                    }
                }
            
            }, 1000L)
        }
        executor.shutdown()
    }


    private fun startGame() {

        /* ANIMATE BACKGROUND */
        val backgroundOne = findViewById<ImageView>(R.id.background_one)
        val backgroundTwo = findViewById<ImageView>(R.id.background_two)

        // Moves both backgrounds left by one full width every 8 seconds and repeats. The second
        // image trails one width to the right, so with a width of 1080 at value 0.5 they sit at
        // -540 and 540, covering the screen without a seam.
        backgroundAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            duration = 8000L
            addUpdateListener {
                val translationX = backgroundOne.width * -(it.animatedValue as Float)
                backgroundOne.translationX = translationX
                backgroundTwo.translationX = translationX + backgroundOne.width
            }
            start()
        }

        /* PLAIN AND LAMP POSITION Y */
        with(Point()) {
            // Example: a 1920 px tall screen with a 200 px plane gives plainYStart 860 and a slot
            // of about 431 px. lampXStart puts the lamp fully past the right edge, its own width
            // plus 10 px beyond the screen width, and the first gap uses yLamps[7].
            windowManager.defaultDisplay.getSize(this)
            screenHeight = y
            plainHeight = plain!!.height
            lampXStart = x + lamp!!.width + 10
            lampX = lamp!!.x.toInt()
            plainYStart = (screenHeight - plainHeight) / 2
            plainY = plainYStart
            oneBoxHeight = y / 4.45f
            spaceStartY = oneBoxHeight * yLamps[7]
            spaceEndY = spaceStartY + oneBoxHeight
        }

        // Reapplied now that plainY holds the centred value measured above.
        setupPlain()

        isGame = true
        val handler = Handler(Looper.getMainLooper())
        // Timer threads may not touch views, so each 15 ms tick posts gameWork to the main thread.
        timer.schedule(object : TimerTask() {
            override fun run() {
                handler.post {
                    gameWork()
                }
            }
        }, 0L, 15L)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isGame) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isTapNow = true
                }
                MotionEvent.ACTION_UP -> {
                    isTapNow = false
                }
            }
        }
        // Returning true claims the gesture, so the matching up event also arrives here.
        return true
    }

    private fun check() {
        // With a non-negative plane width, the test holds while the plane's left edge is at or
        // left of the lamp's centre and its right edge is past it. In that span the plane's top
        // must be at or below spaceStartY and its top plus 160 must be within spaceEndY, or a life
        // is lost.
        val lampEvenX = lampX + (lamp!!.width / 2f)
        val left = plain!!.x > lampEvenX
        val right = plain!!.x + plain!!.width > lampEvenX

        if ((left && !right) || (!left && right)) {
            if (plainY < spaceStartY || plainY + 160 > spaceEndY) {
                decLife()
            }
        }
    }

    private fun setupPlain() {
        plain!!.setImageResource(imgs[index])
        setupPlainY()
        plain!!.visibility = View.VISIBLE
    }

    private fun setupPlainY() {
        plain!!.y = plainY.toFloat()
    }

    private fun setupLampX() {
        lamp!!.x = lampX.toFloat()
    }

    /**
     * Stops further ticks, stores the score for GameOverActivity, then after one second opens it
     * and closes this screen.
     */
    private fun gameOver() {
        isGame = false
        timer.cancel()
        sharedPreferences.edit().putInt("score", score).apply()
        val handler = Handler(Looper.getMainLooper())
        val executor = Executors.newSingleThreadExecutor()
        executor.execute {
            handler.postDelayed({
                startActivity(Intent(this, GameOverActivity::class.java))
                finish()
            }, 1000L)
        }
        executor.shutdown()
    }

    private fun setupScore() {
        score += 10
        findViewById<TextView>(R.id.score).text = score.toString()
    }

    private fun decLife() {
        onBumpSoundEffect(this)

        // A lamp that was hit cannot also score when the plane passes it.
        mustCheckPlainSuccessGo = false

        countLife--
        when (countLife) {
            2 -> findViewById<ImageView>(R.id.heart1).visibility = View.INVISIBLE
            1 -> findViewById<ImageView>(R.id.heart2).visibility = View.INVISIBLE
            0 -> {
                findViewById<ImageView>(R.id.heart3).visibility = View.INVISIBLE
                gameOver()
            }
        }
        // Moves the plane's top to the gap's top edge after the hit.
        plainY = spaceStartY.toInt()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaving with Back stops the ticks and the background with the screen.
        timer.cancel()
        // Null when the screen closes during the countdown, before startGame has built it.
        backgroundAnimator?.cancel()
    }

    /**
     * Called every 15 ms; the lamp moves 3 px left per tick, about 200 px a second.
     */
    fun gameWork() {

        lampX -= 3

        if (mustCheckPlainSuccessGo) {
            // Adds 10 points once the plane's left edge passes the lamp's right edge.
            if (!plainSuccessGo && plain!!.x > lampX + lamp!!.width) {
                mustCheckPlainSuccessGo = false
                plainSuccessGo = true
                onSuccessSoundEffect(this)
                setupScore()
            }
        }

        // Once the lamp is fully off the left edge, it gets a random image and returns to
        // lampXStart. The same random index picks the gap slot from yLamps, so imgsLamps and
        // yLamps are indexed together, and scoring is armed again.
        if (lampX < -lamp!!.width) {
            val tempLampIndex = imgsLamps.indices.random()
            lamp!!.setImageResource(imgsLamps[tempLampIndex])
            lampX = lampXStart
            spaceStartY = oneBoxHeight * yLamps[tempLampIndex]
            spaceEndY = spaceStartY + oneBoxHeight
            mustCheckPlainSuccessGo = true
            plainSuccessGo = false
        }

        // Holding climbs 4 px per tick and stops at the top; releasing sinks 3 px per tick.
        // Falling past the bottom only plays the bump sound and puts the plane back at
        // plainYStart, without costing a life.
        if (isTapNow) {
            plainY -= 4
            if (plainY < 0) plainY = 0
        } else {
            plainY += 3
            if (plainY > screenHeight) {
                onBumpSoundEffect(this)
                plainY = plainYStart
            }
        }

        setupPlainY()
        setupLampX()
        check()
    }

}
