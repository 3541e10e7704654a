package com.android.fryup.highoctane.utilities;

public class FpsCounter {

 /**
  * Time in milliseconds at which the previous frame was sampled.
  */
 private static long m_timeLastSample = System.currentTimeMillis();
 public static float m_timePerFrame = 16.6f;
 public static final int FRAMERATE_SAMPLEINTERVAL_MS = 1000;
 public static int m_fps = 0;
 public static int m_FrameCounter = 0;
 /**
  * Should be called each frame. Updates the smoothed time per frame, the frames per second (fps) and the frame counter.
  */
 public static void doFps()
 {
  // Update fps counter. First get elapsed time since last sample.
  long now = System.currentTimeMillis();
  // On the first call, delta is measured from class load time, so the first samples can be large.
  long delta = now - m_timeLastSample;
  
  // Incrementally decay towards a new exact value and prevent spiking by using a newer time-per-frame value
  m_timePerFrame = (m_timePerFrame*0.9f) + ((float)(delta)*0.1f);      
  
  m_timeLastSample = now;
  // This is float division. One 100 ms frame moves 16.6 to 24.94 (16.6*0.9 + 10), giving 40 fps.
  m_fps = (int)(1000 / m_timePerFrame);

  // next frame
  m_FrameCounter++;
 }
 
}
