/*
 * Launch activity that adds nothing to SplashActivity; onCreate only calls the base
 * implementation.
 */
package com.symevex.components.colorselector;

import android.os.Bundle;

import app.main.SplashActivity;

public class MainLauncher extends SplashActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	super.onCreate(savedInstanceState);
     }
}
