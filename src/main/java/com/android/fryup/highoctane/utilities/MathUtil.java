package com.android.fryup.highoctane.utilities;

import java.util.Random;

/**
 * Random numbers for the game logic and the effects.
 */
public class MathUtil {
 
 private static final Random RANDOM = new Random();
 
 /**
  * A random whole number from 0 to n, both included.
  * 
  * @param n Largest number that can come out. 0 or less always gives 0.
  * @return A number from 0 to n.
  */
 public static int random(int n){
  if (n <= 0)
   return 0;
  return RANDOM.nextInt(n + 1);
 }
 
 /**
  * A random number from 0 up to max.
  * 
  * @param max Upper limit (not included).
  * @return A number from 0 up to max.
  */
 public static float random(float max){
  return RANDOM.nextFloat() * max;
 }
 
 /**
  * A random number between a and b, whichever of the two is the larger.
  * 
  * @param a One limit.
  * @param b The other limit.
  * @return A number from the smaller limit up to the larger one.
  */
 public static float random(float a, float b){
  float low = Math.min(a, b);
  float high = Math.max(a, b);
  return low + RANDOM.nextFloat() * (high - low);
 }
 
}
