/*
 * Copies each accelerometer reading's three axis values into static Engine fields, where other
 * code can read them; events from other sensor types are ignored and accuracy changes do nothing.
 */
package com.welviro.tgss;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.erTool.engine.Engine;

class AccelerometerListener implements SensorEventListener {
	final ERActivity activity;

	AccelerometerListener(ERActivity act) {
		activity = act;
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			Engine.accelX = event.values[0];
			Engine.accelY = event.values[1];
			Engine.accelZ = event.values[2];
		}
	}
}
