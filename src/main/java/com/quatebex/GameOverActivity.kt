/*
 * Shows the score GameActivity saved under "score" in the package-named preferences, or 0 if none
 * was saved, and returns to MainActivity on a tap.
 */
package com.quatebex

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class GameOverActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        window.decorView.systemUiVisibility = ((View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN) or View.SYSTEM_UI_FLAG_IMMERSIVE)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_game_over)
        val sharedPreferences = this.getSharedPreferences(packageName, MODE_PRIVATE)
        findViewById<TextView>(R.id.score).text = sharedPreferences.getInt("score", 0).toString()
        
        findViewById<View>(R.id.tapGameOver).setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
            // Finishing right after the start keeps this screen off the back stack, so Back from
            // MainActivity does not return here.
            finish()
        }
    }
}
