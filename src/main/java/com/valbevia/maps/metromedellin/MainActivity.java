/*
 * The app's main screen, started after a successful registration.
 */
package com.valbevia.maps.metromedellin;

import androidx.appcompat.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {
}
