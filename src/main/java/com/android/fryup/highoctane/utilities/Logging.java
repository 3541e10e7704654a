package com.android.fryup.highoctane.utilities;

import android.util.Log;

/**
 * The game's log. Every message goes to the Android log (logcat) under the given tag.
 */
public class Logging {
 
 /**
  * Logs an information message.
  * 
  * @param tag Name of the part of the game that logs.
  * @param message Text to log.
  */
 public static void i(String tag, String message){
  Log.i(tag, message);
 }
 
 /**
  * Logs a debug message.
  * 
  * @param tag Name of the part of the game that logs.
  * @param message Text to log.
  */
 public static void d(String tag, String message){
  Log.d(tag, message);
 }
 
 /**
  * Logs an error message.
  * 
  * @param tag Name of the part of the game that logs.
  * @param message Text to log.
  */
 public static void e(String tag, String message){
  Log.e(tag, message);
 }
 
}
