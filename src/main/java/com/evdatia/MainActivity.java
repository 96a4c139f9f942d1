package com.evdatia;

import android.app.Activity;

/**
 * The screen that hosts the React Native pages calling ZTOIDCardModule; the ID-card camera is started
 * from it and answers it under ZTOIDCardModule's request code.
 */
public class MainActivity extends Activity {
}
