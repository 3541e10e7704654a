package com.android.fryup.highoctane.utilities;

import android.os.Build;

import java.util.Locale;

/**
 * Texts the game shows or stores: race positions, race times and the device name.
 */
public class StringUtil {
 
 /**
  * The race position as an ordinal: 1st, 2nd, 3rd, 4th ... 11th, 12th, 13th ... 21st, 22nd.
  * 
  * @param n The position.
  * @return The number followed by st, nd, rd or th.
  */
 public static String ordinal(int n){
  int lastTwo = Math.abs(n) % 100;
  if (lastTwo >= 11 && lastTwo <= 13)
   return n + "th";
  switch (lastTwo % 10) {
  case 1:
   return n + "st";
  case 2:
   return n + "nd";
  case 3:
   return n + "rd";
  default:
   return n + "th";
  }
 }
 
 /**
  * A race time as the game shows it: minutes, seconds and hundredths, e.g. "1:05.23".
  * The hundredths are cut, not rounded, like a race clock. A negative time shows as "0:00.00".
  * 
  * @param milliSeconds The race time in milliseconds.
  * @return The time as minutes:seconds.hundredths.
  */
 public static String formatToRacingTime(long milliSeconds){
  long ms = Math.max(0, milliSeconds);
  long minutes = ms / 60000;
  int seconds = (int) (ms / 1000 % 60);
  int hundredths = (int) (ms / 10 % 100);
  StringBuilder sb = new StringBuilder();
  sb.append(minutes).append(':');
  if (seconds < 10)
   sb.append('0');
  sb.append(seconds).append('.');
  if (hundredths < 10)
   sb.append('0');
  sb.append(hundredths);
  return sb.toString();
 }
 
 /**
  * The phone's maker and model, e.g. "LGE Nexus 4". If the model already starts with the maker, just the model.
  * 
  * @return The device name.
  */
 public static String getDeviceName(){
  String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
  String model = Build.MODEL == null ? "" : Build.MODEL;
  if (model.toLowerCase(Locale.ROOT).startsWith(manufacturer.toLowerCase(Locale.ROOT)))
   return model;
  return (manufacturer + " " + model).trim();
 }
 
}
