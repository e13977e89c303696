/*
 * Lazily created singleton whose Post starts a new background GameTrackTask for each call.
 */
package com.welraro.tracktask;

public class GameTrack {
  private static GameTrack instance;
  
  public static GameTrack getInstance() {
    if (instance == null)
      instance = new GameTrack(); 
    return instance;
  }
  
  public void Post(String deviceId, String typeKey) {
    new GameTrackTask().execute(deviceId, typeKey);
  }
}
