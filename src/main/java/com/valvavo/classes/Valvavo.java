package com.valvavo.classes;

import android.app.Application;
import android.content.Context;

import com.valvavo.database.DBShipments;

/**
 * The application. Holds the app's one DBShipments and gives VolleySingleton the app's context.
 */
public class Valvavo extends Application {

    private static Valvavo sInstance;
    private static DBShipments sDatabase;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        sDatabase = new DBShipments(this);
    }

    public static Context getAppContext() {
        return sInstance.getApplicationContext();
    }

    public static DBShipments getWritableDatabase() {
        return sDatabase;
    }
}
