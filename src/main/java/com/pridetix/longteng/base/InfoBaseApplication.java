package com.pridetix.longteng.base;

import android.app.Application;

/**
 * Parent of BaseApplicatiom; it adds nothing to Application.
 */
public class InfoBaseApplication extends Application {
}
