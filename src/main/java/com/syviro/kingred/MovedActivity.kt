package com.syviro.kingred

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.startup.KillSwitchClickListener

/** Shown when the remote kill switch is set: its button opens what the switch names. */
class MovedActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_moved)
        findViewById<View>(R.id.moved_button).setOnClickListener(KillSwitchClickListener(this))
    }

    companion object {
        @JvmField
        var initialValue = 0
    }
}
