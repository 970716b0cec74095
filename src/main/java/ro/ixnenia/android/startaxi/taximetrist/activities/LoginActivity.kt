/*
 * Each tap on the login button reads the username and password and sends them to the driver API's
 * login call. On success, the session id and the driver go into AppState and AppManager is asked
 * to initialise. On failure, the button is enabled again and the error text is shown. The error
 * text is hidden again at the start of every attempt.
 */
package ro.ixnenia.android.startaxi.taximetrist.activities

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import ro.ixnenia.android.startaxi.taximetrist.AppManager
import ro.ixnenia.android.startaxi.taximetrist.AppState
import ro.ixnenia.android.startaxi.taximetrist.R
import ro.ixnenia.android.startaxi.taximetrist.api.ApiController
import unnamed.LoginRequest
import unnamed.ResultCallback

/** Signs the driver in; the driver observer of BaseActivity then opens the main screen. */
class LoginActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        val error = findViewById<TextView>(R.id.loginError)
        val button = findViewById<Button>(R.id.btnLogin)
        button.setOnClickListener {
            error.visibility = View.GONE
            // The button stays disabled until the call answers, so a second tap cannot send a
            // second login. Only the failure branch enables it again; success leaves it off.
            button.isEnabled = false
            val request = LoginRequest(
                findViewById<EditText>(R.id.username).text.toString(),
                findViewById<EditText>(R.id.password).text.toString()
            )
            ApiController.INSTANCE.driverApi.login(request).enqueue(ResultCallback({
                // The token is stored before the driver is published. Anything that reacts to
                // session then already sees isSessionVerified() as true and can send the id with
                // its calls.
                AppState.authToken = it.sessionId
                AppState.session.value = it.driver
                // This runs only after both values are set, so the initialisation starts with a
                // signed-in driver and a token.
                AppManager.requestInit()
            }, {
                button.isEnabled = true
                error.visibility = View.VISIBLE
            }))
        }
    }
}
