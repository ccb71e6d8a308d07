/*
 * Sets up the home-screen widget so that tapping its image sends a broadcast back into this app.
 * onUpdate builds the views, attaches the click intent and pushes them to the widget.
 */
package com.welvatia.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.welvatia.R;

public class MyWidgetProvider extends AppWidgetProvider {

    public static PendingIntent buildButtonPendingIntent(Context context){
        Intent intent= new Intent();
        intent.setAction("pl.looksok.intent.action.CHANGE_PICTURE");
        // Restricts delivery of the tap broadcast to receivers in this app's package.
        intent.setPackage(context.getPackageName());

        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static void pushWidgetUpdate(Context context, RemoteViews remoteViews){
        // Updating by component name applies the views to every instance of this provider, not
        // only the ids passed to onUpdate.
        ComponentName myWidget = new ComponentName(context, MyWidgetProvider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(myWidget, remoteViews);
    }


    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds){
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_demo);

        remoteViews.setOnClickPendingIntent(R.id.widget_image, buildButtonPendingIntent(context));

        pushWidgetUpdate(context, remoteViews);
    }

}
